/*
 * Shows a screen with three side-by-side pickers, set up entirely from the launching Intent, and
 * returns the chosen positions. onCreate binds the views and then calls setPicker. setPicker reads
 * the title, three column headers, three string arrays and three starting indices from the extras,
 * then fills each picker through setPickerDatas. Cancel just finishes. Finish reads each picker's
 * value, uses it as an index into the matching array, and sends both the index and its text back
 * with RESULT_OK.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.view.NumberPicker;

public class ThreePickerActivity extends Activity {
	
	private TextView mTvClose, mTvTitle, mTvFinish;
	private LinearLayout mLlytColumn;
	private TextView mTvColumn1, mTvColumn2, mTvColumn3; 
	private NumberPicker mPicker1, mPicker2, mPicker3;
	
	/**
	 * Option lists for the three pickers; each picker's value is used as an index into its array
	 * when the result is built.
	 */
	private String[] colArr1;
	private String[] colArr2;
	private String[] colArr3;
	
	private String titleStr;
	private String colTitle1;
	private String colTitle2;
	private String colTitle3;
	
	/**
	 * Starting positions from the extras, defaulting to 0, and overwritten with the picked
	 * positions when Finish is tapped.
	 */
	private int curColIndex1;
	private int curColIndex2;
	private int curColIndex3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_three_picker_layout);
		
		mTvClose = (TextView) findViewById(R.id.three_picker_tv_cancel);
		mTvClose.setOnClickListener(mOnClickListener);
		
		mTvTitle = (TextView) findViewById(R.id.three_picker_tv_title);
		
		mTvFinish = (TextView) findViewById(R.id.three_picker_tv_finish);
		mTvFinish.setOnClickListener(mOnClickListener);
		
		mLlytColumn = (LinearLayout) findViewById(R.id.three_picker_llyt_column);
		mTvColumn1 = (TextView) findViewById(R.id.three_picker_tv_column1);
		mTvColumn2 = (TextView) findViewById(R.id.three_picker_tv_column2);
		mTvColumn3 = (TextView) findViewById(R.id.three_picker_tv_column3);
		
		mPicker1 = (NumberPicker) findViewById(R.id.three_picker_np1);
		mPicker2 = (NumberPicker) findViewById(R.id.three_picker_np2);
		mPicker3 = (NumberPicker) findViewById(R.id.three_picker_np3);
		
		// Must run after every picker and header view is bound, because setPicker writes to all of
		// them.
		setPicker();
	}
	
	private void setPicker() {
		titleStr = getIntent().getStringExtra("titleStr");
		
		colTitle1 = getIntent().getStringExtra("colTitle1");
		colArr1 = getIntent().getStringArrayExtra("colArr1");
		curColIndex1 = getIntent().getIntExtra("curColIndex1", 0);
		
		colTitle2 = getIntent().getStringExtra("colTitle2");
		colArr2 = getIntent().getStringArrayExtra("colArr2");
		curColIndex2 = getIntent().getIntExtra("curColIndex2", 0);
		
		colTitle3 = getIntent().getStringExtra("colTitle3");
		colArr3 = getIntent().getStringArrayExtra("colArr3");
		curColIndex3 = getIntent().getIntExtra("curColIndex3", 0);
		
		mTvTitle.setText(titleStr == null ? "" : titleStr);
		
		// The header row is hidden only when all three column titles are null or empty. If any one
		// is set, the row shows and each missing title becomes empty text; for example titles
		// null, "Year", "" still show the row with one label.
		if ((colTitle1 == null || colTitle1.equals("")) && (colTitle2 == null || colTitle2.equals("")) && (colTitle3 == null || colTitle3.equals(""))) {
			mLlytColumn.setVisibility(View.GONE);
			setPickerDatas(mPicker1, colArr1, curColIndex1);
			setPickerDatas(mPicker2, colArr2, curColIndex2);
			setPickerDatas(mPicker3, colArr3, curColIndex3);
		} else {
			mLlytColumn.setVisibility(View.VISIBLE);
			mTvColumn1.setText(colTitle1 == null ? "" : colTitle1);
			mTvColumn2.setText(colTitle2 == null ? "" : colTitle2);
			mTvColumn3.setText(colTitle3 == null ? "" : colTitle3);
			setPickerDatas(mPicker1, colArr1, curColIndex1);
			setPickerDatas(mPicker2, colArr2, curColIndex2);
			setPickerDatas(mPicker3, colArr3, curColIndex3);
		}
	}
	
	/**
	 * Makes the picker focusable, attaches a change listener whose body does nothing, then sets
	 * the labels and afterwards the position, which the Finish handler later reads back as an
	 * array index.
	 */
	private void setPickerDatas(NumberPicker mPicker, String[] arrs, int curIndex) {
		mPicker.setFocusable(true);
		mPicker.setFocusableInTouchMode(true);
		mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal, EditText et) {
					
			}
		});
		mPicker.setDisplayedValues(arrs);
		mPicker.setValue(curIndex);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.three_picker_tv_cancel:
				finish();
				break;
			case R.id.three_picker_tv_finish:
				// Picker values are taken as indices: a value of 2 in the first picker returns
				// curColIndex1 = 2 and curColIndexStr1 = colArr1[2].
				curColIndex1 = mPicker1.getValue();
				curColIndex2 = mPicker2.getValue();
				curColIndex3 = mPicker3.getValue();
				
				//把所选的结果返回
				Intent intent = new Intent();
				intent.putExtra("curColIndex1", curColIndex1);
				intent.putExtra("curColIndexStr1", colArr1[curColIndex1]);
				intent.putExtra("curColIndex2", curColIndex2);
				intent.putExtra("curColIndexStr2", colArr2[curColIndex2]);
				intent.putExtra("curColIndex3", curColIndex3);
				intent.putExtra("curColIndexStr3", colArr3[curColIndex3]);
				// Only this path sets a result; Cancel finishes without one.
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};	
}
