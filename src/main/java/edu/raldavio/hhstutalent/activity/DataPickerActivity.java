/*
 * Shows a list of strings in a NumberPicker and returns the chosen one to the caller. onCreate
 * binds the views, then setPicker loads "pickDatas", "selectIndex" and an optional "title" from
 * the intent. Confirm returns "curIndex" and "curValue" with RESULT_OK, while cancel finishes
 * without setting a result.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.view.NumberPicker;

public class DataPickerActivity extends Activity{
	
	private TextView mTvSure, mTvCancel,mTvTitle;
	private NumberPicker mDataPicker;
	private int selectIndex=0;
	private String[] mDatas;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.data_picker_tv_cancel) {
				finish();
			} else if (id == R.id.data_picker_tv_sure) {
				// The picker value is used as an index into mDatas, so it must match positions in
				// that array.
				int index = mDataPicker.getValue();
				Intent  intent = new Intent();
				intent.putExtra("curIndex", index);
				intent.putExtra("curValue", mDatas[index]);
				// Any "arg" the caller passed in is copied into the result unchanged.
				if(getIntent().getSerializableExtra("arg") != null)
					intent.putExtra("arg", getIntent().getSerializableExtra("arg")); 
				setResult(RESULT_OK,intent);
				finish();
			}
		
		}
	};
	
	NumberPicker.OnValueChangeListener mOnValueChangedListener = new NumberPicker.OnValueChangeListener() {


		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal,
				EditText editText) {
			if (picker.getId() == R.id.data_picker_np_picker) {
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_picker_layout);	
		mTvSure = (TextView) findViewById(R.id.data_picker_tv_sure);
		mTvCancel = (TextView) findViewById(R.id.data_picker_tv_cancel);
		mTvTitle = (TextView) findViewById(R.id.data_picker_tv_title);
		mDataPicker = (NumberPicker) findViewById(R.id.data_picker_np_picker);
		mTvSure.setOnClickListener(mOnClickListener);
		mTvCancel.setOnClickListener(mOnClickListener);
		setPicker();
	}
	
	private void setPicker() {
		selectIndex= getIntent().getIntExtra("selectIndex", 0);
		
		mDatas = getIntent().getStringArrayExtra("pickDatas");

		String title = getIntent().getStringExtra("title");
		// A missing or empty title is hidden with INVISIBLE, which keeps its space in the layout.
		if(title == null || title.equals(""))
			mTvTitle.setVisibility(View.INVISIBLE);
		else {
			mTvTitle.setVisibility(View.VISIBLE);
			mTvTitle.setText(title);
		}
		
		mDataPicker.setFocusable(true);	
		mDataPicker.setFocusableInTouchMode(true);
		mDataPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal,
					EditText text) {
				
			}
		});
		
		// Displayed values are set before setValue, so selectIndex refers to a position in mDatas;
		// it defaults to 0.
		mDataPicker.setDisplayedValues(mDatas);
		mDataPicker.setValue(selectIndex);    
	}

	

}
