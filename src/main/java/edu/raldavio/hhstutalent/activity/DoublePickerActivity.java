/*
 * Modal screen that lets the caller pick one entry from each of two string arrays passed in the
 * launching Intent. onCreate binds the views and setPicker loads the arrays, starting indices,
 * optional column captions and an isCompare flag from the extras. Pressing finish returns both
 * indices and their strings with RESULT_OK. When isCompare is set and the left index is above the
 * right one, a toast is shown instead and the screen stays open. Close finishes without setting a
 * result.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.view.NumberPicker;

public class DoublePickerActivity extends Activity {
	private TextView mTvFinish;
	private TextView mTvClose;
	private LinearLayout mLlytColumn;
	private TextView mTvColumnLeft;
	private TextView mTvColumnRight;
	private NumberPicker mLeftPicker;
	private NumberPicker mRightPicker;
	private String[] leftArr;
	private String[] rightArr;
	private int leftIndex;
	private int rightIndex;
	/**
	 * When true, finish refuses a left index greater than the right index; the comparison is on
	 * positions, not on the strings.
	 */
	private boolean isCompare = false;
	private String columnLeft;
	private String columnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_double_picker_layout);

		mTvFinish = (TextView) findViewById(R.id.double_picker_tv_finish);
		mTvClose = (TextView) findViewById(R.id.double_picker_tv_close);
		mLlytColumn = (LinearLayout) findViewById(R.id.double_picker_llyt_column);
		mTvColumnLeft = (TextView) findViewById(R.id.double_picker_tv_column_left);
		mTvColumnRight = (TextView) findViewById(R.id.double_picker_tv_column_right);
		mLeftPicker = (NumberPicker) findViewById(R.id.double_picker_np_left);
		mRightPicker = (NumberPicker) findViewById(R.id.double_picker_np_right);

		mTvFinish.setOnClickListener(mOnClickListener);
		mTvClose.setOnClickListener(mOnClickListener);

		setPicker();
	}

	private void setPicker() {
		leftArr = getIntent().getStringArrayExtra("leftArr");
		rightArr = getIntent().getStringArrayExtra("rightArr");
		// Starting indices default to 0, the first entry, when the caller does not pass them.
		leftIndex = getIntent().getIntExtra("leftIndex", 0);
		rightIndex = getIntent().getIntExtra("rightIndex", 0);
		isCompare = getIntent().getBooleanExtra("isCompare", false);
		columnLeft = getIntent().getStringExtra("columnLeft");
		columnRight = getIntent().getStringExtra("columnRight");
		// The caption row is hidden only when both captions are missing or empty. If either one is
		// given, both are shown, with a missing one shown as empty text.
		if ((columnLeft == null || columnLeft.equals(""))
				&& (columnRight == null || columnRight.equals(""))) {
			mLlytColumn.setVisibility(View.GONE);

			setPickerDatas(mLeftPicker, leftArr, leftIndex);

			setPickerDatas(mRightPicker, rightArr, rightIndex);
		} else {
			mLlytColumn.setVisibility(View.VISIBLE);
			mTvColumnLeft.setText(columnLeft == null ? "" : columnLeft);
			mTvColumnRight.setText(columnRight == null ? "" : columnRight);

			setPickerDatas(mLeftPicker, leftArr, leftIndex);

			setPickerDatas(mRightPicker, rightArr, rightIndex);
		}

	}

	/**
	 * Shows arr in the picker and preselects index. The change listener does nothing, so the
	 * chosen value is read only when finish is pressed.
	 */
	private void setPickerDatas(NumberPicker picker, String[] arr, int index) {
		picker.setFocusable(true);
		picker.setFocusableInTouchMode(true);
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
									  int newVal, EditText etValue) {
			}
		});
		picker.setDisplayedValues(arr);
		picker.setValue(index);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.double_picker_tv_close:
					// Finishing without setResult leaves the caller with the default
					// RESULT_CANCELED and no data.
					DoublePickerActivity.this.finish();
					break;
				case R.id.double_picker_tv_finish:

					int left = mLeftPicker.getValue();
					int right = mRightPicker.getValue();

					// Example: with isCompare on, left 3 and right 1, the toast names both columns
					// and the method returns. Nothing is sent back, and the picker stays open.
					if (isCompare && left > right) {
						Toast.makeText(
								DoublePickerActivity.this,
								String.format(
										getResources()
												.getString(
														R.string.double_picker_compare_tip_str),
										columnLeft == null ? "" : columnLeft,
										columnRight == null ? "" : columnRight),
								Toast.LENGTH_SHORT).show();
						return;
					}

					Intent intent = new Intent();
					// Each index is returned together with the string at that index in the
					// matching array, so the caller gets both without a lookup.
					intent.putExtra("leftIndex", left);
					intent.putExtra("leftValue", leftArr[left]);
					intent.putExtra("rightIndex", right);
					intent.putExtra("rightValue", rightArr[right]);
					setResult(RESULT_OK, intent);

					DoublePickerActivity.this.finish();
					break;
			}
		}
	};

	NumberPicker.OnValueChangeListener mOnValueChangedListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal, EditText editText) {
			switch (picker.getId()) {
				case R.id.double_picker_np_left:
					break;

				case R.id.double_picker_np_right:
					break;
			}

		}
	};
}
