/*
 * Previews the photo file named by the imagePath extra, decoded at a sample size chosen from the
 * screen width. The header's cancel and confirm buttons share one listener that sets the activity
 * result and finishes.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.provider.Utils;

/**
 * 拍照后的照片预览：确定时把 imagePath 原样返回给相册页，取消时不返回结果
 */
public class PhotoDetailActivity extends ActivityBase {

	private ImageView mIvPhoto;
	private String imagePath;

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps that Utils.isFastDoubleClick reports as too quick are ignored, so the result is
			// set and finish is called once.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			int id = v.getId();
			if (id == R.id.common_first_header_llyt_back) {
				// 取消：相册页按未确认处理
				setResult(RESULT_CANCELED);
				finish();
			} else if (id == R.id.common_first_header_tv_do) {
				// 确定：返回照片路径
				Intent intent = new Intent();
				intent.putExtra("imagePath", imagePath);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_photo_detail_layout);
		super.init();
		imagePath = getIntent().getStringExtra("imagePath");
		setHeader();
		setPhotoView();
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstIvBack.setVisibility(View.GONE);
		mFirstTvBack.setText(R.string.common_header_btn_cancel_str);
		mFirstLlytBack.setOnClickListener(mOnClickListener);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.photo_detail_title_str);
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.common_header_btn_ensure_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);
	}

	private void setPhotoView() {
		mIvPhoto = (ImageView) findViewById(R.id.photo_detail_iv_view);
		// With no path, nothing is decoded and the image view stays empty.
		if (imagePath == null || imagePath.length() <= 0) {
			return;
		}
		// 按屏幕宽度缩小采样，避免相机原图占用过多内存
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options.outWidth, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int screenWidth = Utils.getScreenWidth(this);
		int sampleSize = 1;
		if (screenWidth > 0) {
			// Doubles the sample size while half the current scaled width still reaches the screen
			// width. Example: a 4000-pixel-wide photo on a 1080 screen: 4000/2=2000 ≥ 1080 gives
			// 2; 4000/4=1000 < 1080 stops, so the photo decodes about 2000 wide. A screen width of
			// 0 or less keeps full size.
			while (options.outWidth / (sampleSize * 2) >= screenWidth) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// The second pass decodes the pixels; if decoding returns null, the view is left
		// unchanged.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		if (bitmap != null) {
			mIvPhoto.setImageBitmap(bitmap);
		}
	}
}
