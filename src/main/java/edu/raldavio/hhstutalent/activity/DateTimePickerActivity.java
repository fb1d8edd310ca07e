/*
 * Shows a wheel-style picker of up to five columns (year, month, day, hour, minute) and returns
 * the chosen values as strings. The caller passes an int extra "viewType" (1 date and time, 2 date
 * only, 3 time only; anything else shows an error title) and an optional string list
 * "mDateTimeList" holding starting values. onCreate calls initView, which binds the views, then
 * setPickerView to choose the visible columns and initPickerData to fill the wheels. The value
 * listener keeps the day column in step with the chosen year and month. The confirm button
 * collects the selected strings into the same list and returns it under the extra "mList" with
 * RESULT_OK.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateTimePickerActivity extends Activity {

    private TextView mTvClose;
    /**
     * The setup methods set this button's tag to the view type (1, 2, 3, or -1 for bad input), and
     * the click listener casts that tag to Integer.
     */
    private TextView mTvTadayOrNow;
    private TextView mTvTitle;
    private TextView mTvFinish;

    private LinearLayout mLlytColumn;
    private TextView mTvColumn1;
    private NumberPicker mPicker1;
    private TextView mTvColumn2;
    private NumberPicker mPicker2;
    private TextView mTvColumn3;
    private NumberPicker mPicker3;
    private TextView mTvColumn4;
    private NumberPicker mPicker4;
    private TextView mTvColumn5;
    private NumberPicker mPicker5;

    /**选择的列表类型<br>
     * 1.Date+Time  2.Date  3.Time*/
    private int viewType = -1;
    /**当前的年*/
    private int crrentYear = 0;
    /**当前的月*/
    private int crrentMonth = 0;
    /**当前的天*/
    private int crrentDay = 0;
    /**当前的小时*/
    private int crrentHour = 0;
    /**当前的分钟*/
    private int crrentMinute = 0;

    /**
     * Starting values from the intent, reused to hold the result. Entries 0–2 are year, month and
     * day; the time values are entries 0–1 of a two-entry list or entries 3–4 of a five-entry
     * list. Every entry read must parse as an int.
     */
    private ArrayList<String> mDateTimeList;
    private String titleStr;
    /**
     * Display strings for each column. A picker's value is an index into the matching array, so
     * getDateData and getTimeData read the chosen text by that index.
     */
    private String[] colArr1;
    private String[] colArr2;
    private String[] colArr3;
    private String[] colArr4;
    private String[] colArr5;
    private String colTitle1;
    private String colTitle2;
    private String colTitle3;
    private String colTitle4;
    private String colTitle5;

    /**
     * Picker indexes, though during setup the first ones briefly hold the raw year, month, day,
     * hour and minute numbers taken from the input or the clock.
     */
    private int curColIndex1;
    private int curColIndex2;
    private int curColIndex3;
    private int curColIndex4;
    private int curColIndex5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time_picker_layout);
        initView();
    }

    private void initView() {
        mTvClose = (TextView) findViewById(R.id.date_time_picker_tv_cancel);
        mTvClose.setOnClickListener(mOnClickListener);
        mTvTadayOrNow = (TextView) findViewById(R.id.date_time_picker_tv_today_or_now);
        mTvTadayOrNow.setOnClickListener(mOnClickListener);
        mTvTitle = (TextView) findViewById(R.id.date_time_picker_tv_title);
        mTvFinish = (TextView) findViewById(R.id.date_time_picker_tv_finish);
        mTvFinish.setOnClickListener(mOnClickListener);

        mLlytColumn = (LinearLayout) findViewById(R.id.date_time_picker_llyt_column);

        mTvColumn1 = (TextView) findViewById(R.id.date_time_picker_tv_column1);
        mPicker1 = (NumberPicker) findViewById(R.id.date_time_picker_np1);
        mPicker1.setFocusable(true);
        mPicker1.setFocusableInTouchMode(true);
        mPicker1.setOnValueChangedListener(mOnValueChangedListener);

        mTvColumn2 = (TextView) findViewById(R.id.date_time_picker_tv_column2);
        mPicker2 = (NumberPicker) findViewById(R.id.date_time_picker_np2);
        mPicker2.setFocusable(true);
        mPicker2.setFocusableInTouchMode(true);
        mPicker2.setOnValueChangedListener(mOnValueChangedListener);

        mTvColumn3 = (TextView) findViewById(R.id.date_time_picker_tv_column3);
        mPicker3 = (NumberPicker) findViewById(R.id.date_time_picker_np3);
        mPicker3.setOnValueChangedListener(mOnValueChangedListener);

        mTvColumn4 = (TextView) findViewById(R.id.date_time_picker_tv_column4);
        mPicker4 = (NumberPicker) findViewById(R.id.date_time_picker_np4);
        mPicker4.setOnValueChangedListener(mOnValueChangedListener);

        mTvColumn5 = (TextView) findViewById(R.id.date_time_picker_tv_column5);
        mPicker5 = (NumberPicker) findViewById(R.id.date_time_picker_np5);
        mPicker5.setOnValueChangedListener(mOnValueChangedListener);

        // A missing extra gives -1, which both setPickerView and initPickerData treat as the error
        // case: no visible columns and no data.
        viewType = getIntent().getIntExtra("viewType", -1);
        // May be null; the date columns then start at today and the hour and minute values stay 0.
        mDateTimeList = getIntent().getStringArrayListExtra("mDateTimeList");
        // setPickerView and initPickerData switch on the same viewType, so a new type has to be
        // added to both.
        setPickerView();
        //初始化选择列表数据
        initPickerData();
    }

    private void setPickerView() {
        switch (viewType) {
            case 1:
                /*初始化:Date + Time*/
                setAllVisible();
                break;
            case 2:
                /*初始化:Date*/
                setDateVisible();
                break;
            case 3:
                /*初始化:Time*/
                setTimeVisible();
                break;
            default:
                /*参数错误*/
                setAllGone();
                break;
        }
    }

    /**
     * Error layout: only the title shows, with the parameter-error string, and the column
     * container is hidden.
     */
    private void setAllGone() {
        mTvTadayOrNow.setVisibility(View.GONE);
        mTvTadayOrNow.setTag(-1);

        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.date_time_picker_param_error_title_str));

        mLlytColumn.setVisibility(View.GONE);
        mTvColumn1.setVisibility(View.GONE);
        mPicker1.setVisibility(View.GONE);
        mTvColumn2.setVisibility(View.GONE);
        mPicker2.setVisibility(View.GONE);
        mTvColumn3.setVisibility(View.GONE);
        mPicker3.setVisibility(View.GONE);
        mTvColumn4.setVisibility(View.GONE);
        mPicker4.setVisibility(View.GONE);
        mTvColumn5.setVisibility(View.GONE);
        mPicker5.setVisibility(View.GONE);
    }

    /**
     * All five columns are shown. The today/now button gets the "now" label and tag 1 but, as in
     * each of the four setup methods, stays GONE.
     */
    private void setAllVisible() {
        mTvTadayOrNow.setVisibility(View.GONE);
        mTvTadayOrNow.setText(getResources().getString(R.string.common_picker_btn_now_str));
        mTvTadayOrNow.setTag(1);

        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.date_time_picker_date_time_title_str));

        mLlytColumn.setVisibility(View.VISIBLE);
        mTvColumn1.setVisibility(View.VISIBLE);
        mPicker1.setVisibility(View.VISIBLE);
        mTvColumn2.setVisibility(View.VISIBLE);
        mPicker2.setVisibility(View.VISIBLE);
        mTvColumn3.setVisibility(View.VISIBLE);
        mPicker3.setVisibility(View.VISIBLE);
        mTvColumn4.setVisibility(View.VISIBLE);
        mPicker4.setVisibility(View.VISIBLE);
        mTvColumn5.setVisibility(View.VISIBLE);
        mPicker5.setVisibility(View.VISIBLE);
    }

    /**
     * Columns 1–3 (year, month, day) are shown and columns 4–5 hidden; the tag is 2.
     */
    private void setDateVisible() {
        mTvTadayOrNow.setVisibility(View.GONE);
        mTvTadayOrNow.setText(getResources().getString(R.string.common_picker_btn_today_str));
        mTvTadayOrNow.setTag(2);

        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.date_time_picker_date_title_str));

        mLlytColumn.setVisibility(View.VISIBLE);
        mTvColumn1.setVisibility(View.VISIBLE);
        mPicker1.setVisibility(View.VISIBLE);
        mTvColumn2.setVisibility(View.VISIBLE);
        mPicker2.setVisibility(View.VISIBLE);
        mTvColumn3.setVisibility(View.VISIBLE);
        mPicker3.setVisibility(View.VISIBLE);
        mTvColumn4.setVisibility(View.GONE);
        mPicker4.setVisibility(View.GONE);
        mTvColumn5.setVisibility(View.GONE);
        mPicker5.setVisibility(View.GONE);
    }

    /**
     * Only columns 4–5 (hour, minute) are shown; the tag is 3.
     */
    private void setTimeVisible() {
        mTvTadayOrNow.setVisibility(View.GONE);
        mTvTadayOrNow.setText(getResources().getString(R.string.common_picker_btn_now_str));
        mTvTadayOrNow.setTag(3);

        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.date_time_picker_time_title_str));

        mLlytColumn.setVisibility(View.VISIBLE);
        mTvColumn1.setVisibility(View.GONE);
        mPicker1.setVisibility(View.GONE);
        mTvColumn2.setVisibility(View.GONE);
        mPicker2.setVisibility(View.GONE);
        mTvColumn3.setVisibility(View.GONE);
        mPicker3.setVisibility(View.GONE);
        mTvColumn4.setVisibility(View.VISIBLE);
        mPicker4.setVisibility(View.VISIBLE);
        mTvColumn5.setVisibility(View.VISIBLE);
        mPicker5.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化选择器数据
     */
    private void initPickerData() {
        // Type 1 fills the date before the time. Each initializer reads only its own entries of
        // mDateTimeList, so this order does not change the result.
        switch (viewType) {
            case 1:
                /*初始化:Date + Time*/
                initPickerDateData();
                initPickerTimeData();
                break;
            case 2:
                /*初始化:Date*/
                initPickerDateData();
                break;
            case 3:
                /*初始化:Time*/
                initPickerTimeData();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化日期选择列表数据
     */
    private void initPickerDateData() {
        // The current year anchors the year column even when a start date is supplied.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy");
        crrentYear = Integer.valueOf(yearSdf.format(date));

        // A non-empty list needs at least three entries here, or get throws
        // IndexOutOfBoundsException; non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        if (mDateTimeList != null && mDateTimeList.size() > 0) {
            curColIndex1 = Integer.valueOf(mDateTimeList.get(0));
            curColIndex2 = Integer.valueOf(mDateTimeList.get(1));
            curColIndex3 = Integer.valueOf(mDateTimeList.get(2));

            crrentMonth = curColIndex2;
            crrentDay = curColIndex3;
        } else {
            curColIndex1 = crrentYear;
            // "M" gives 1–12 and "d" gives 1–31, both without leading zeros, so they parse
            // directly.
            curColIndex2 = Integer.valueOf(new SimpleDateFormat("M").format(date));
            curColIndex3 = Integer.valueOf(new SimpleDateFormat("d").format(date));

            crrentMonth = curColIndex2;
            crrentDay = curColIndex3;
        }

        //获取传入日期所在月的天数
        int dayNumber = getDayNumber(curColIndex1, curColIndex2);

        //年、月、日选择列表初始化
        colArr1 = initArr(1, crrentYear - 2, crrentYear + 1);
        // Upper bounds are exclusive: the year call above yields three years, from two years back
        // up to the current one, and this call yields "1" to "12".
        colArr2 = initArr(2, 1, 13);
        // With dayNumber + 1 as the exclusive bound the column holds "1" to dayNumber, e.g. 29
        // entries for month 2 of a leap year.
        colArr3 = initArr(3, 1, dayNumber + 1);

        setPickerDatas(mPicker1, colArr1, curColIndex1);
        int oldYear = curColIndex1;
        // The value is an index whose last entry is the current year. With current year Y the
        // array is [Y-2, Y-1, Y]: a start year of Y-1 gives index 2 - 1 = 1, and any year outside
        // that range is clamped to index 0 or 2.
        if(crrentYear == oldYear) {
            mPicker1.setValue(colArr1.length - 1);
        } else {
            mPicker1.setValue(Math.max(0, Math.min(colArr1.length - 1, colArr1.length - 1 - (crrentYear - oldYear))));
        }
        setPickerDatas(mPicker2, colArr2, curColIndex2);
        // Month 1–12 maps to index 0–11 because colArr2 starts at "1"; the day below shifts by one
        // the same way.
        mPicker2.setValue(crrentMonth - 1);
        setPickerDatas(mPicker3, colArr3, curColIndex3);
        mPicker3.setValue(crrentDay - 1);
    }

    /**
     * 初始化时间选择列表数据
     */
    private void initPickerTimeData() {
        new Date(System.currentTimeMillis());
        // Only list sizes 2 (time only) and 5 (date plus time) are read. Any other size leaves
        // hour and minute at their earlier values, 0 on first use.
        if (mDateTimeList != null && mDateTimeList.size() > 0) {
            int size = mDateTimeList.size();
            switch (size) {
                case 2:
                    curColIndex4 = Integer.valueOf(mDateTimeList.get(0));
                    curColIndex5 = Integer.valueOf(mDateTimeList.get(1));

                    crrentHour = curColIndex4;
                    crrentMinute = curColIndex5;
                    break;
                case 5:
                    curColIndex4 = Integer.valueOf(mDateTimeList.get(3));
                    curColIndex5 = Integer.valueOf(mDateTimeList.get(4));

                    crrentHour = curColIndex4;
                    crrentMinute = curColIndex5;
                    break;
                default:
                    break;
            }
        }

        // Hours "00"–"23" and minutes "00"–"59". Because these arrays start at 0, the hour or
        // minute itself is the picker index, as the setValue calls below use.
        colArr4 = initArr(4, 0, 24);
        colArr5 = initArr(5, 0, 60);

        setPickerDatas(mPicker4, colArr4, curColIndex4 - 1);
        mPicker4.setValue(crrentHour);
        setPickerDatas(mPicker5, colArr5, curColIndex5 - 1);
        mPicker5.setValue(crrentMinute);
    }

    /**
     * 设置选择器数据
     * @param numberPicker - 选择列表
     * @param displayedValues - 选择器的值数组
     * @param defaultVal - 默认值
     */
    private void setPickerDatas(NumberPicker numberPicker, String[] displayedValues, int defaultVal) {
        numberPicker.setFocusable(true);
        numberPicker.setFocusableInTouchMode(true);
        numberPicker.setDisplayedValues(displayedValues);
        // In the date path callers pass a raw year, month or day here, then follow with their own
        // setValue of the real index.
        numberPicker.setValue(defaultVal);
    }

    /**
     * 生成选择器的显示值数组
     * @param columType - 选择器类型 <br>
     *                  1.年  2.月  3.日<br>
     *                  4.时  5.分（不足两位补0）
     */
    private String[] initArr(int columType, int pickerMin, int pickerMax) {
        // The array holds pickerMax - pickerMin entries, with pickerMax exclusive: initArr(2, 1,
        // 13) gives 12 strings, "1" to "12". Any other columType leaves every entry null.
        String[] switchArr = new String[pickerMax - pickerMin];
        switch (columType) {
            case 1:
            case 2:
            case 3:
                for (int i = 0; i < switchArr.length; i++) {
                    switchArr[i] = String.valueOf(pickerMin + i);
                }
                break;
            case 4:
            case 5:
                for (int i = 0; i < switchArr.length; i++) {
                    // Padding checks the position i, not the value. This pads the values below 10
                    // only because the hour and minute arrays start at 0: index 7 becomes "07".
                    if (i < 10) {
                        switchArr[i] = "0" + String.valueOf(pickerMin + i);
                    } else {
                        switchArr[i] = String.valueOf(pickerMin + i);
                    }
                }
                break;
        }
        return switchArr;
    }

    /**
     * 获取对应月的天数
     * @param year - 年
     * @param month - 1-12月
     * @return 该月天数
     */
    public int getDayNumber(int year, int month) {
        // Lengths for a common year, January first. A month outside 1–12 makes the final index
        // throw ArrayIndexOutOfBoundsException.
        int dayCount[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Leap if divisible by 4, except a year divisible by 100 but not by 400, which is common.
        boolean isLeapYear = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        //判断是否为2月，并且是否为闰年
        if (2 == month && isLeapYear) {
            //如果是闰年，则2月份为29天
            dayCount[1] = 29;
        }
        return dayCount[month - 1];
    }

    /**
     * 刷新天数选择器
     */
    private void updateDayView() {
        // The day index is read before the day array is rebuilt, so it can be checked against the
        // old labels.
        curColIndex3 = mPicker3.getValue();

        int day = mPicker1.getValue();
        // Turns the year picker index back into a year: with three entries, index 0 gives
        // crrentYear - 2 and index 2 gives crrentYear.
        int currentYear = crrentYear - (colArr1.length - 1 - day);
        int mouth = mPicker2.getValue() + 1;
        int dayNumber = getDayNumber(currentYear, mouth);

        //所选日超出新月份的天数时，改选该月最后一天
        if(dayNumber < Integer.valueOf(colArr3[curColIndex3])) {
           // E.g. "31" is selected and the month changes to 4 (30 days): 30 < 31, so the index
           // becomes 29, which is the label "30".
           curColIndex3 = dayNumber - 1;
        }

        String[] newArr;
        newArr = new String[dayNumber];
        // colArr3 is replaced as well, so getDateData reads the day text from the new list.
        newArr = colArr3 = initArr(3, 1, dayNumber + 1);
        setPickerDatas(mPicker3, newArr, curColIndex3);
    }

    /**
     * 响应今天/现在按钮事件
     * @param viewType - 当前显示的列表类型 <br>
     *                 1.Date + Time<br>
     *                 2.Date<br>
     *                 3.Time
     */
    private void todayNowBtnAction(int viewType) {
    }

    /**
     * 确定按钮响应事件
     */
    private void btnFinishAct() {
        Intent intent = new Intent();
        // Reuses the input list, or creates one when none was passed; clear drops the starting
        // values so only the new selection is returned.
        if (mDateTimeList == null) {
            mDateTimeList = new ArrayList<String>();
        }
        mDateTimeList.clear();

        // Type 1 adds date then time, giving five entries in the order year, month, day, hour,
        // minute. This is the layout initPickerTimeData reads back when the size is 5. An invalid
        // type returns an empty list.
        switch (viewType) {
            case 1:
                getDateData();
                getTimeData();
                break;
            case 2:
                getDateData();
                break;
            case 3:
                getTimeData();
                break;
            default:
                break;
        }

        // The result key is "mList", not the input key "mDateTimeList".
        intent.putExtra("mList", mDateTimeList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取滚轮的当前日期信息
     */
    private void getDateData() {
        // Indexes become text through the column arrays, so month and day come back unpadded (e.g.
        // "3"), unlike hours and minutes ("03").
        curColIndex1 = mPicker1.getValue();
        curColIndex2 = mPicker2.getValue();
        curColIndex3 = mPicker3.getValue();
        mDateTimeList.add(colArr1[curColIndex1]);
        mDateTimeList.add(colArr2[curColIndex2]);
        mDateTimeList.add(colArr3[curColIndex3]);
    }

    /**
     * 获取滚轮的当前时间信息
     */
    private void getTimeData() {
        curColIndex4 = mPicker4.getValue();
        curColIndex5 = mPicker5.getValue();
        mDateTimeList.add(colArr4[curColIndex4]);
        mDateTimeList.add(colArr5[curColIndex5]);
    }

    NumberPicker.OnValueChangeListener mOnValueChangedListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal, EditText editText) {
            // Year or month changes rebuild the day column so its length fits the chosen month;
            // the other columns only record their index.
            int viewId = picker.getId();
            if(viewId == R.id.date_time_picker_np1) {
                curColIndex1 = mPicker1.getValue();
                updateDayView();
            }else if(viewId == R.id.date_time_picker_np2){
                curColIndex2 = mPicker2.getValue();
                updateDayView();
            }else if(viewId == R.id.date_time_picker_np3){
                curColIndex3 = mPicker3.getValue();
            }else if(viewId == R.id.date_time_picker_np4){
                curColIndex4 = mPicker4.getValue();
            }else if(viewId == R.id.date_time_picker_np5){
                curColIndex5 = mPicker5.getValue();
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if(viewId == R.id.date_time_picker_tv_cancel) {
                finish();
            }else if(viewId == R.id.date_time_picker_tv_today_or_now){
                // The tag is the Integer that the layout setup method stored for the current view
                // type.
                todayNowBtnAction((Integer) v.getTag());
            }else if(viewId == R.id.date_time_picker_tv_finish){
                btnFinishAct();
            }
        }
    };
}
