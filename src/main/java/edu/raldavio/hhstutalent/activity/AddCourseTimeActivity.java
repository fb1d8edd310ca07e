/*
 * Lets the user edit one course time slot, held in a SceneModel passed in through the launching
 * Intent: which weeks it runs in (a category), a begin–end week range, a weekday and a begin–end
 * lesson range. Tapping a row opens DataPickerActivity or DoublePickerActivity for a result.
 * onActivityResult writes the choice into the scene, refreshes that row's text and calls
 * updateScene to rebuild the scene's time description. The finish button checks that every row
 * shows text, then goBack returns the scene with isset=true. A separate path sends the scene to
 * AppHandler.checkCourseTime on a worker thread and hands the outcome to mHandler on the main
 * thread, which either shows a message or returns via goBack.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.RequestCheckTime;
import edu.raldavio.hhstutalent.model.ResponseCheckTime;
import edu.raldavio.hhstutalent.model.SceneModel;
import edu.raldavio.hhstutalent.provider.Utils;

public class AddCourseTimeActivity extends ActivityBase {
    /**
     * Message.what codes set by sendCheckCommand and read by mHandler; they share numbers with the
     * request codes below, but the two sets are only ever compared within their own switch.
     */
    private final int WHAT_CHECK_SUCCESS = 1;
    private final int WHAT_CHECK_FAILED = 2;
    private final int WHAT_CHECK_ERROR = 3;

    /**
     * Used when the server answered but isDone() was false; the response's description is shown as
     * a toast.
     */
    private final int WHAT_CHECK_RESPONSE_CODE_NOT_ZERO = 18;

    private LinearLayout mLlytLessonWeek;
    private TextView mTvLessonWeek;
    private LinearLayout mLlytContinueWeek;
    private TextView mTvContinueWeek;
    private LinearLayout mLlytLessonDay;
    private TextView mTvLessonDay;
    private LinearLayout mLlytLessonIndex;
    private TextView mTvLessonIndex;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to learn which
     * picker answered.
     */
    private final int ADD_CHOOSE_LESSON_WEEK = 1;
    private final int ADD_CHOOSE_CONTINUE_WEEK = 2;
    private final int add_CHOOSE_LESSON_DAY = 3;
    private final int ADD_CHOOSE_LESSON_INDEX = 4;
    /**
     * Category labels loaded in loadData; position 0 stands for category 1, position 1 for
     * category 2 and position 2 for category 0, as mapped in setLessonWeek and updateLessonWeek.
     */
    private String[] lessonWeekArr;

    /**
     * Weekday labels; scene.getWeekDay() is used directly as a zero-based position in this array,
     * so a weekday outside its range throws when the text is built.
     */
    private String[] weekDayArr;

    /**
     * True when the caller passes an already filled scene; only then does loadData pre-fill the
     * rows.
     */
    private boolean isSet;
    /**
     * Both default to -1 when the extra is missing, and the matching range picker then refuses to
     * open.
     */
    private int maxWeek;
    private int maxIndex;
    /**
     * The slot being edited; every picker result changes it in place and goBack returns it to the
     * caller.
     */
    private SceneModel scene;

    private ProgressDialog mDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Single-choice pickers answer with curIndex/curValue and range pickers with zero-based
        // leftIndex/rightIndex. The range values get +1 to become the 1-based numbers stored in
        // the scene, so leftIndex 0 becomes week 1, and a missing extra also becomes 1.
        switch (requestCode) {
            case ADD_CHOOSE_LESSON_WEEK: {
                if (Activity.RESULT_OK == resultCode) {
                    updateLessonWeek(data.getIntExtra("curIndex", 0), data.getStringExtra("curValue"));
                }
            }
            break;

            case ADD_CHOOSE_CONTINUE_WEEK: {
                if (Activity.RESULT_OK == resultCode) {
                    updateContinueWeek(data.getIntExtra("leftIndex", 0) + 1,
                            data.getIntExtra("rightIndex", 0) + 1);
                }
            }
            break;

            case add_CHOOSE_LESSON_DAY: {
                if (Activity.RESULT_OK == resultCode) {
                    updateLessonDay(data.getIntExtra("curIndex", 0), data.getStringExtra("curValue"));
                }
            }
            break;

            case ADD_CHOOSE_LESSON_INDEX: {
                if (Activity.RESULT_OK == resultCode) {
                    updateLessonIndex(data.getIntExtra("leftIndex", 0) + 1,
                            data.getIntExtra("rightIndex", 0) + 1);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void init() {
        // The layout is set before initView looks up its views. setHeader also reads the Intent
        // extras that loadData depends on, so these calls must keep this order.
        setContentView(R.layout.activity_add_course_time_layout);
        super.init();
        setHeader();

        initView();
        initProgressDialog();
        loadData();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.course_time_title_str);
        mFirstTvDo.setVisibility(View.VISIBLE);
        mFirstTvDo.setText(R.string.common_header_btn_finish_str);
        mFirstTvDo.setOnClickListener(mOnClickListener);

        // Reading the extras here means isSet, maxWeek, maxIndex and scene are ready before
        // loadData and any click handler run.
        Intent intent = getIntent();
        isSet = intent.getBooleanExtra("isset", false);
        maxWeek = intent.getIntExtra("maxweek", -1);
        maxIndex = intent.getIntExtra("maxindex", -1);
        scene = (SceneModel) intent.getSerializableExtra("scene");
    }

    private void initView() {
        mLlytLessonWeek = (LinearLayout) findViewById(R.id.add_course_time_rlyt_lesson_week);
        mLlytLessonWeek.setOnClickListener(mOnClickListener);
        mTvLessonWeek = (TextView) findViewById(R.id.add_course_time_tv_lesson_week);

        mLlytContinueWeek = (LinearLayout) findViewById(R.id.add_course_time_rlyt_continue_week);
        mLlytContinueWeek.setOnClickListener(mOnClickListener);
        mTvContinueWeek = (TextView) findViewById(R.id.add_course_time_tv_continue_week);

        mLlytLessonDay = (LinearLayout) findViewById(R.id.add_course_time_rlyt_lesson_day);
        mLlytLessonDay.setOnClickListener(mOnClickListener);
        mTvLessonDay = (TextView) findViewById(R.id.add_course_time_tv_lesson_day);

        mLlytLessonIndex = (LinearLayout) findViewById(R.id.add_course_time_rlyt_lesson_index);
        mLlytLessonIndex.setOnClickListener(mOnClickListener);
        mTvLessonIndex = (TextView) findViewById(R.id.add_course_time_tv_lesson_index);
    }

    private void loadData() {
        lessonWeekArr = getResources().getStringArray(R.array.course_time_lesson_week_arr);
        weekDayArr = getResources().getStringArray(R.array.course_time_week_day_arr);

        // Rows are pre-filled only for an existing slot; otherwise they stay empty and checkCommit
        // refuses to finish until each one shows text.
        if (isSet && scene != null) {
            setLessonWeek(scene.getCategory());
            setContinueWeek();
            mTvLessonDay.setText(weekDayArr[scene.getWeekDay()]);
            setLessonIndex();
        }
    }

    private void setLessonWeek(int category) {
        // Maps the stored category to a label position: 1 to 0, 2 to 1, and 0 or any other value
        // to 2.
        switch (category) {
            case 0:
                mTvLessonWeek.setText(lessonWeekArr[2]);
                break;

            case 1:
                mTvLessonWeek.setText(lessonWeekArr[0]);
                break;

            case 2:
                mTvLessonWeek.setText(lessonWeekArr[1]);
                break;

            default:
                mTvLessonWeek.setText(lessonWeekArr[2]);
                break;
        }
    }

    private void setContinueWeek() {
        // Shows the single-week text when begin and end match (3 and 3 gives it with "3"),
        // otherwise the range text with both numbers; getString with arguments does the
        // substitution.
        if (scene.getBeginWeek() == scene.getEndWeek()) {
            mTvContinueWeek.setText(String.format(getResources().getString(R.string.add_course_time_week_single_str,
                    String.valueOf(scene.getBeginWeek()))));
        } else {
            mTvContinueWeek.setText(String.format(getResources().getString(R.string.add_course_time_continue_week_tip_str,
                    scene.getBeginWeek(), scene.getEndWeek())));
        }
    }

    private void setLessonIndex() {
        // Same single-or-range choice as setContinueWeek, applied to the lesson numbers.
        if (scene.getStartIndex() == scene.getEndIndex()) {
            mTvLessonIndex.setText(String.format(getResources().getString(R.string.add_course_time_index_single_str,
                    String.valueOf(scene.getStartIndex()))));
        } else {
            mTvLessonIndex.setText(String.format(getResources().getString(R.string.add_course_time_index_double_str,
                    scene.getStartIndex(), scene.getEndIndex())));
        }
    }

    private void initProgressDialog() {
        // The dialog cannot be dismissed by the back key or an outside tap, so it stays until
        // closeProgressDialog cancels it.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String tip) {
        // The message is replaced even when the dialog is already showing, so a second call only
        // changes the text.
        if (mDialog != null) {
            mDialog.setMessage(tip);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skipped once the activity is finishing, so the dialog is not touched while the window
        // goes away.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * Builds the 1-based labels for a range picker: max 4 gives {"1","2","3","4"}, so label
     * position i means value i+1. A max of 0 gives an empty array, and a negative max throws.
     */
    private String[] getMaxArr(int max) {
        String[] arr = new String[max];
        for (int i = 0; i < max; i++) {
            arr[i] = String.valueOf(i + 1);
        }
        return arr;
    }

    private void chooseLessonWeek() {
        if (scene != null) {
            Intent intent = new Intent();
            intent.setClass(this, DataPickerActivity.class);
            // The picker starts on the current category, using the same mapping as setLessonWeek
            // for 0, 1 and 2; any other category starts at position 0.
            intent.putExtra("pickDatas", lessonWeekArr);
            if (scene != null) {
                int zero_one_two = 2;
                switch (scene.getCategory()) {
                    case 0:
                        zero_one_two = 2;
                        break;

                    case 1:
                        zero_one_two = 0;
                        break;

                    case 2:
                        zero_one_two = 1;
                        break;

                    default:
                        zero_one_two = 0;
                        break;
                }
                intent.putExtra("selectIndex", zero_one_two);
            }
            startActivityForResult(intent, ADD_CHOOSE_LESSON_WEEK);
        }
    }

    private void chooseContinueWeek() {
        // Needs a known maxWeek. The current begin and end weeks become zero-based positions, so
        // week 1 preselects position 0; isCompare is passed to the picker along with both columns.
        if (-1 != maxWeek && scene != null) {
            Intent intent = new Intent();
            intent.setClass(this, DoublePickerActivity.class);

            intent.putExtra("leftArr", getMaxArr(maxWeek));
            intent.putExtra("leftIndex", scene.getBeginWeek() - 1);
            intent.putExtra("columnLeft", getResources().getString(R.string.add_course_time_start_week_str));

            intent.putExtra("rightArr", getMaxArr(maxWeek));
            intent.putExtra("rightIndex", scene.getEndWeek() - 1);
            intent.putExtra("columnRight", getResources().getString(R.string.add_course_time_end_week_str));

            intent.putExtra("isCompare", true);
            startActivityForResult(intent, ADD_CHOOSE_CONTINUE_WEEK);
        }
    }

    private void chooseLessonDay() {
        if (scene != null) {
            Intent intent = new Intent();
            intent.setClass(this, DataPickerActivity.class);
            intent.putExtra("pickDatas", weekDayArr);
            if (scene != null) {
                // The stored weekday is already a zero-based array position, so it is passed
                // unchanged.
                intent.putExtra("selectIndex", scene.getWeekDay());
            }
            startActivityForResult(intent, add_CHOOSE_LESSON_DAY);
        }
    }

    private void chooseLessonIndex() {
        // Same scheme as chooseContinueWeek, but over lesson numbers 1..maxIndex.
        if (-1 != maxIndex && scene != null) {
            Intent intent = new Intent();
            intent.setClass(this, DoublePickerActivity.class);

            intent.putExtra("leftArr", getMaxArr(maxIndex));
            intent.putExtra("leftIndex", scene.getStartIndex() - 1);
            intent.putExtra("columnLeft", getResources().getString(R.string.add_course_time_start_index_str));

            intent.putExtra("rightArr", getMaxArr(maxIndex));
            intent.putExtra("rightIndex", scene.getEndIndex() - 1);
            intent.putExtra("columnRight", getResources().getString(R.string.add_course_time_end_index_str));

            intent.putExtra("isCompare", true);
            startActivityForResult(intent, ADD_CHOOSE_LESSON_INDEX);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps for which Utils.isFastDoubleClick() returns true are ignored before any
            // dispatch.
            if (Utils.isFastDoubleClick()) {
                return;
            }

            switch (v.getId()) {
                // Finish returns to the caller only after checkCommit accepts all four rows;
                // otherwise its toast names the first missing row.
                case R.id.common_first_header_tv_do: {
                    if (checkCommit()) {
                        goBack();
                    }
                }
                break;

                case R.id.add_course_time_rlyt_lesson_week:
                    chooseLessonWeek();
                    break;

                case R.id.add_course_time_rlyt_continue_week:
                    chooseContinueWeek();
                    break;

                case R.id.add_course_time_rlyt_lesson_day:
                    chooseLessonDay();
                    break;

                case R.id.add_course_time_rlyt_lesson_index:
                    chooseLessonIndex();
                    break;

                default:
                    break;
            }
        }
    };

    private void updateLessonWeek(int index, String value) {
        // Inverse of setLessonWeek: picker positions 0, 1 and 2 become categories 1, 2 and 0. Any
        // other position leaves the category unchanged, but the label is still shown.
        switch (index) {
            case 0:
                scene.setCategory(1);
                break;

            case 1:
                scene.setCategory(2);
                break;

            case 2:
                scene.setCategory(0);
                break;

            default:
                break;
        }

        mTvLessonWeek.setText(value);

        // Each picker update ends with updateScene, so the scene's time text follows the latest
        // fields.
        updateScene();
    }

    private void updateContinueWeek(int begin, int end) {
        scene.setBeginWeek(begin);
        scene.setEndWeek(end);

        setContinueWeek();

        updateScene();
    }

    private void updateLessonDay(int index, String value) {
        // The picker position is stored as the weekday, matching the weekDayArr lookups in
        // loadData and updateScene.
        scene.setWeekDay(index);
        mTvLessonDay.setText(value);

        updateScene();
    }

    private void updateLessonIndex(int begin, int end) {
        scene.setStartIndex(begin);
        scene.setEndIndex(end);

        setLessonIndex();

        updateScene();
    }

    private boolean checkCommit() {
        // Checks run in row order and stop at the first empty row, so each tap shows at most one
        // toast.
        if (!Utils.isTextViewHasText(mTvLessonWeek)) {
            showToast(R.string.add_course_time_lesson_week_unchoose_str);
            return false;
        }
        if (!Utils.isTextViewHasText(mTvContinueWeek)) {
            showToast(R.string.add_course_time_continue_week_unchoose_str);
            return false;
        }
        if (!Utils.isTextViewHasText(mTvLessonDay)) {
            showToast(R.string.add_course_time_lesson_day_unchoose_str);
            return false;
        }
        if (!Utils.isTextViewHasText(mTvLessonIndex)) {
            showToast(R.string.add_course_time_lesson_index_unchoose_str);
            return false;
        }

        return true;
    }

    private void updateScene() {
        // Builds the text from four pieces: the weekday label, the lesson range, the week range
        // and the category phrase, each in single or range form depending on whether begin equals
        // end. Example: weekday 0, lessons 3–4, only week 5 and category 0 fill the tip format
        // with the first weekday label, the lesson-range text for 3 and 4, the single-week text
        // for 5 and the empty-category phrase.
        String timeTemp = "";
        String time = "";
        String weekDay = weekDayArr[scene.getWeekDay()];
        String week = "";
        if (scene.getBeginWeek() == scene.getEndWeek()) {
            week = String.format(getResources().getString(R.string.add_course_time_week_single_str), scene.getBeginWeek());
        } else {
            week = String.format(getResources().getString(R.string.add_course_time_week_double_str),
                    scene.getBeginWeek(), scene.getEndWeek());
        }
        String index = "";
        if (scene.getStartIndex() == scene.getEndIndex()) {
            index = String.format(getResources().getString(R.string.add_course_time_index_single_str),
                    scene.getStartIndex());
        } else {
            index = String.format(getResources().getString(R.string.course_time_index_double_str),
                    scene.getStartIndex(), scene.getEndIndex());
        }
        String lessonWeek = "";
        // Categories 1 and 2 put their label into a phrase, and 0 uses a fixed phrase; any other
        // value leaves lessonWeek empty.
        switch (scene.getCategory()) {
            case 1:
                lessonWeek = String.format(getResources().getString(R.string.add_course_time_lesson_week_single_str), lessonWeekArr[0]);
                break;

            case 2:
                lessonWeek = String.format(getResources().getString(R.string.add_course_time_lesson_week_single_str), lessonWeekArr[1]);
                break;

            case 0:
                lessonWeek = getResources().getString(R.string.add_course_time_lesson_week_empty_str);
                break;
        }

        timeTemp = getResources().getString(R.string.add_course_time_desc_time_tip_str);
        // The four pieces are passed by position, so the format resource must expect them in this
        // order.
        time = String.format(timeTemp, weekDay, index, week, lessonWeek);
        scene.setTime(time);
    }

    private void goBack() {
        // Acts only while the base class reports the activity active and it is not already
        // finishing, so a second call after finish() does nothing.
        if (getActiveState() && !isFinishing()) {
            // A scene that was never changed on this screen has no time text yet, so the text is
            // built before returning.
            if (scene.getTime() == null || scene.getTime().equals("")) {
                updateScene();
            }

            Intent intent = new Intent();
            intent.putExtra("scene", scene);
            intent.putExtra("isset", true);
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_CHECK_RESPONSE_CODE_NOT_ZERO:
                    BaseResponse res = (BaseResponse) msg.obj;
                    showToastMessage(res.getDesc());
                    break;

                case WHAT_CHECK_SUCCESS:
                    checkSuccess((ResponseCheckTime) msg.obj);
                    break;

                case WHAT_CHECK_FAILED:
                    // sendCheckCommand never sets arg2, so it is 0 here. checkResult ignores both
                    // arguments and returns the scene whether the check failed or hit an error.
                    checkResult(false, msg.arg2);
                    break;

                case WHAT_CHECK_ERROR:
                    checkResult(true, msg.arg2);
                    break;

                default:
                    break;
            }
        }
    };

    private void checkSuccess(ResponseCheckTime res) {
        closeProgressDialog();
        // A conflict keeps the user on the screen with the server's notice; no conflict returns
        // the scene.
        if (res.getConflict()) {
            // 冲突.
            showToastMessage(res.getNotice());
        } else {
            goBack();
        }
    }

    private void checkResult(boolean isError, int res) {
        closeProgressDialog();

        goBack();
    }

    private void checkCourseTime() {
        // Does nothing without a scene or when checkNetwork fails. The request runs on a new
        // thread, and only the resulting Message crosses back to mHandler.
        if (scene != null && checkNetwork()) {
            openProgressDialog(getResources().getString(R.string.course_time_check_progress_tip_str));

            new Thread() {
                @Override
                public void run() {
                    Message msg = sendCheckCommand();
                    mHandler.sendMessage(msg);
                }
            }.start();
        }
    }

    private Message sendCheckCommand() {
        // Every outcome is encoded in msg.what. A null response means failure, and isDone()
        // chooses between success and the not-zero-code case. AppException maps to failure and any
        // other exception to error, so exceptions from the request become messages instead of
        // leaving the worker thread.
        Message msg = new Message();
        try {
            RequestCheckTime req = new RequestCheckTime();
            req.setScene(scene);
            ResponseCheckTime res = AppHandler.getInstance().checkCourseTime(req);

            if (res != null) {
                if (res.isDone()) {
                    msg.what = WHAT_CHECK_SUCCESS;
                    msg.obj = res;
                } else {
                    msg.what = WHAT_CHECK_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = res;
                }
            } else {
                msg.what = WHAT_CHECK_FAILED;
            }

        } catch (AppException ex) {
            msg.what = WHAT_CHECK_FAILED;
        } catch (Exception ex) {
            msg.what = WHAT_CHECK_ERROR;
        }

        return msg;
    }
}
