/*
 * Hosts a barcode scanning view and forwards lifecycle, permission and key events to a
 * CaptureManager, which owns the camera and the decoding.
 */
package edu.raldavio.hhstutalent.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;

/**
 * 扫一扫：zxing 的扫码界面（IntentIntegrator.setCaptureActivity 指定），
 * 扫到的内容由 CaptureManager 按 IntentIntegrator.parseActivityResult 的格式返回
 */
public class ScanActivity extends ActivityBase {

	private CaptureManager capture;
	private DecoratedBarcodeView mBarcodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 读取 IntentIntegrator 传入的扫码格式、提示语、摄像头等设置后开始扫码
		capture = new CaptureManager(this, mBarcodeView);
		capture.initializeFromIntent(getIntent(), savedInstanceState);
		// decode starts a single scan; when a code is read, CaptureManager sets the result and
		// closes the page.
		capture.decode();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_scan_layout);
		super.init();
		setHeader();
		mBarcodeView = (DecoratedBarcodeView) findViewById(R.id.scan_dbv_scanner);
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.scan_title_str);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle callback is passed on so the camera opens on resume and is released on
		// pause and destroy.
		capture.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		capture.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		capture.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		capture.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded so CaptureManager can act on the answer to its camera permission request.
		capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 音量键开关闪光灯
		return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
