/*
 * Popup that shows either a bundled new-student image or an image loaded from the intent's image
 * extra, sized from the screen width. click opens the intent's url in CommonWebBrowseActivity and
 * canel just closes; both finish the activity. Both record the isRun flag in the version
 * preferences, except that click writes nothing for a new-student popup.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;

public class HomePopActivity extends Activity {
	private ImageView imageView;
	private ImageView canel;
	private Intent it;
	private int newStudent;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//拦截退出键
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepop_layout);
		it=getIntent();
		initView();
	}

	private void initView() {
		imageView=(ImageView)findViewById(R.id.home_pop_image);
		canel=(ImageView)findViewById(R.id.hom_pop_imageButton);
		DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example: a 1080 px wide screen gives width (int)734.4 = 734 and high (int)(734 × 1.775)
		// = 1302.
		int width=(int)(metrics.widthPixels*0.68);
		int high=(int)(width*1.775);
		String istr=it.getStringExtra("image");
		newStudent=it.getIntExtra("isNewStudent",0);
		// isNewStudent 1 loads the bundled drawable; any other value, including the default 0,
		// passes the image extra to Glide as the source.
		if (newStudent==1){
			Glide.with(getApplicationContext()).load(R.drawable.new_student_pop)
					.override(width, high)
					.fitCenter()
					.into(imageView);
			canel.setImageResource(R.drawable.ic_cancel_popup);
			canel.setVisibility(View.VISIBLE);
		}else
		{
			Glide.with(getApplicationContext()).load(istr)
					.override(width, high)
					.fitCenter()
					.into(imageView);
			canel.setImageResource(R.drawable.ic_cancel_popup);
			canel.setVisibility(View.VISIBLE);
		}
	}

	public void click(View view) {
		// Only non-new-student popups record isRun 1, and commit writes it synchronously before
		// the browser opens.
		if (newStudent!=1)
		{
			SharedPreferences sp=getApplicationContext().getSharedPreferences("version", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
			editor.putInt("isRun", 1);
			editor.commit();
		}
		String url=it.getStringExtra("url");
		Intent intent=new Intent();
		intent.putExtra("url", url);
		intent.setClass(getApplicationContext(),CommonWebBrowseActivity.class);
		startActivity(intent);
		this.finish();
	}

	public void canel(View view) {
		SharedPreferences sp=getApplicationContext().getSharedPreferences("version", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		// Cancel stores isRun 0 whatever the popup type.
		editor.putInt("isRun", 0);
		editor.commit();
		this.finish();
	}


}
