/*
 * Lets the user pick a grade and a department from two string arrays passed in the intent, then
 * hands the chosen positions back to the caller. The intent also supplies the starting positions
 * and a status flag. On Finish, status true returns the positions only when one of them changed,
 * while status false always returns them. Close finishes without setting a result.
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

public class CoursePickerActivity extends Activity {
	private TextView mTvFinish;
	private TextView mTvClose;
	private NumberPicker mGradePicker;
	private NumberPicker mDepartPicker;
	private String[] mGrades;
	private String[] mDeparts;
	private int gradeIndex;
	private int departIndex;
	private boolean status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_picker_layout);
		mTvFinish = (TextView) findViewById(R.id.course_picker_tv_finish);
		mTvClose = (TextView) findViewById(R.id.course_picker_tv_close);
		mGradePicker = (NumberPicker) findViewById(R.id.course_picker_np_grades);
		mDepartPicker = (NumberPicker) findViewById(R.id.course_picker_np_departs);
		mTvFinish.setOnClickListener(mOnClickListener);
		mTvClose.setOnClickListener(mOnClickListener);
		setPicker();
	}
	
	private void setPicker(){
		// Both arrays and start indexes come from the caller; a missing index defaults to 0.
		mGrades =this.getIntent().getStringArrayExtra("pickGrades");
		mDeparts =this.getIntent().getStringArrayExtra("pickDeparts");
		gradeIndex = this.getIntent().getIntExtra("gradeIndex", 0);
		departIndex = this.getIntent().getIntExtra("departIndex", 0);
		status = this.getIntent().getBooleanExtra("status", false);
		setPickerDatas(mGradePicker, mGrades, gradeIndex);
		setPickerDatas(mDepartPicker, mDeparts, departIndex);
	}
	
	// 设置选择器的显示数据和初始选中项
	private void setPickerDatas(NumberPicker mNP, String[] grades, int index) {
		mNP.setFocusable(true);
		mNP.setFocusableInTouchMode(true);
		mNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker arg0, int arg1, int arg2,EditText editText) {
			}
		});
		// The values are shown before the start position is set, so the index refers to a position
		// in the array just given.
		mNP.setDisplayedValues(grades);
		mNP.setValue(index);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.course_picker_tv_close) {
				finish();
			} else if (viewId == R.id.course_picker_tv_finish) {
				// Locals shadow the fields; the fields keep the starting positions used for the
				// change check.
				int gradeIndex = mGradePicker.getValue();
				int departIndex = mDepartPicker.getValue();
				Intent mIntent = new Intent();
				// When status is true and nothing changed, no result is set, so the caller gets
				// the default canceled result without extras. Example: opened at 2 and 0 and
				// finished at 2 and 0, nothing is returned.
				if(status){
					if(gradeIndex != CoursePickerActivity.this.gradeIndex || departIndex != CoursePickerActivity.this.departIndex){//选择条件有变化	
						mIntent.putExtra("gradeIndex", gradeIndex);
						mIntent.putExtra("departIndex", departIndex);
						CoursePickerActivity.this.setResult(RESULT_OK, mIntent);
					}
				}else{
					mIntent.putExtra("gradeIndex", gradeIndex);
					mIntent.putExtra("departIndex", departIndex);
					CoursePickerActivity.this.setResult(RESULT_OK, mIntent);
				}
				finish();
			}
		}
	};
}
