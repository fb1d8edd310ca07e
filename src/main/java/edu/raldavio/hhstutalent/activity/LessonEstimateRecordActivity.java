/*
 * Shows one course's details and the evaluation results recorded for it, using the "course" and
 * "loadType" extras. init builds a list whose non-selectable header holds the course info, rating
 * and teacher row, then fills that header from the extras. It then fetches the evaluation on a
 * background thread. The result comes back as a Message to mHandler. On success, searchSuccess
 * fills the rating and the numbered item list. Load failures show a reload tip that retries the
 * fetch when tapped. In load type 1, tapping the teacher row opens UserCoursesActivity for that
 * teacher.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.LessonEstimateAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.EstimateItemModel;
import edu.raldavio.hhstutalent.model.EstimateModel;
import edu.raldavio.hhstutalent.model.RequestLessonEstimate;
import edu.raldavio.hhstutalent.model.ResponseLessonEstimate;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:    课程评教
 */
public class LessonEstimateRecordActivity extends ActivityBase {

    private RelativeLayout mRlytMultiple;
    private RatingBar mRbScore;
    private TextView mTvCount;
    private View mDivider;

    private RelativeLayout mRlytReloadTip;
    private RelativeLayout mRlytEstimateTip;
    private ListView mEstimateView;
    private CircleImageView mCivTeacherHeader;

    private RelativeLayout mRlytTeacher;
    private TextView mTvCourseName;
    private TextView mTvCourseCode;
    private TextView mTvCourseTeacher;
    private TextView mTvCourseClass;
    private TextView mTvCourseTime;
    private TextView mTvCourseAddress;


    private LessonEstimateAdapter adapter;
    private List<EstimateItemModel> estimateItems;

    private CourseModel course;

    private TextView mTvTeacherName;

    /**
     * Message codes that searchEstimateDetail uses to tell mHandler which outcome happened.
     */
    private final int WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_SECCESS = 1;
    private final int WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_NULL = 2;
    private final int WHAT_ESTIMATE_DETAIL_RESPONSE_CODE_NOT_ZERO = 3;
    private final int WHAT_ESTIMATE_DETAIL_RESPONSE_NULL = 4;
    private final int WHAT_ESTIMATE_DETAIL_ERROR = 5;

    /**
     * Picks the header mode in loadDataView: 0 shows the evaluation tip, 1 shows a clickable
     * teacher row, and 2 hides both and uses the course name as the title.
     */
    private int loadType = 0;

    /**
     * Created on the main thread, so the view updates here are safe. The load-failure cases
     * (not-done response, null response and exception) show the reload tip so the user can retry.
     * An empty estimate only gets a toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_SECCESS:
                    searchSuccess((EstimateModel) msg.obj);
                    break;
                case WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_NULL:
                    showToast(R.string.common_response_list_data_null_str);
                    break;
                case WHAT_ESTIMATE_DETAIL_RESPONSE_CODE_NOT_ZERO:
                    mRlytReloadTip.setVisibility(View.VISIBLE);
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_ESTIMATE_DETAIL_RESPONSE_NULL:
                    mRlytReloadTip.setVisibility(View.VISIBLE);
                    showToast(R.string.lesson_estimate_record_load_error_tip);
                    break;
                case WHAT_ESTIMATE_DETAIL_ERROR:
                    mRlytReloadTip.setVisibility(View.VISIBLE);
                    showToast(R.string.lesson_estimate_record_load_error_tip);
                    break;
            }
        }
    };


    @Override
    protected void init() {
        // The layout must be set before the base init, which in turn comes before setHeader uses
        // the header fields.
        setContentView(R.layout.activity_lesson_estimate_record_layout);
        super.init();
        setHeader();
        initView();
        // The order matters: the header views must exist before loadDataView writes into them, and
        // loadEstimate needs the course that loadDataView reads.
        setEstimateListView();
        loadDataView();
        loadEstimate();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.lesson_estimate_record_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mRlytReloadTip = (RelativeLayout) findViewById(R.id.lesson_estimate_record_rlyt_reload_tip);

        mEstimateView = (ListView) findViewById(R.id.lesson_estimate_record_lv_list);

        mRlytReloadTip.setOnClickListener(mOnClickListener);
    }

    private void setEstimateListView() {
        estimateItems = new ArrayList<>();
        adapter = new LessonEstimateAdapter(this, estimateItems, R.layout.lesson_estimate_item_layout);
        // Turns rating off in the adapter, so the evaluation items are only shown.
        adapter.setEnableRate(false);
        setEstimateHeaderView();
        mEstimateView.setAdapter(adapter);
    }

    private void setEstimateHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.lesson_estimate_record_header_view_layout, null, false);
        mTvCourseName = (TextView) headerView.findViewById(R.id.lesson_estimate_record_tv_name);
        mTvCourseCode = (TextView) headerView.findViewById(R.id.lesson_estimate_record_tv_code);
        mTvCourseTeacher = (TextView) headerView.findViewById(R.id.lesson_estimate_record_tv_teacher);
        mTvCourseClass = (TextView) headerView.findViewById(R.id.lesson_estimate_record_tv_class);
        mTvCourseTime = (TextView) headerView.findViewById(R.id.lesson_estimate_record_tv_time);
        mTvCourseAddress = (TextView) headerView.findViewById(R.id.lesson_estimate_record_tv_address);

        mRlytEstimateTip = (RelativeLayout) headerView.findViewById(R.id.lesson_estimate_record_rlyt_tip);

        mRlytTeacher = (RelativeLayout) headerView.findViewById(R.id.lesson_estimate_record_rlyt_teacher);
        mCivTeacherHeader = (CircleImageView) headerView.findViewById(R.id.lesson_estimate_record_iv_teacher_header);
        mTvTeacherName = (TextView) headerView.findViewById(R.id.lesson_estimate_record_tv_teacher_name);

        mRlytMultiple = (RelativeLayout) headerView.findViewById(R.id.lesson_estimate_record_rlyt_multiple);
        mRbScore = (RatingBar) headerView.findViewById(R.id.lesson_estimate_record_rb_multiple);
        mTvCount = (TextView) headerView.findViewById(R.id.lesson_estimate_record_tv_count);
        mDivider = headerView.findViewById(R.id.lesson_estimate_record_divider);

        // Makes the overall rating display-only, so the user cannot change it.
        mRbScore.setIsIndicator(true);
        // Added before setAdapter runs in setEstimateListView. Passing false makes the header rows
        // not selectable, so only evaluation items respond to taps.
        mEstimateView.addHeaderView(headerView, null, false);
    }

    private void loadDataView() {
        // Defaults to 0 (the tip mode) when the extra is missing.
        loadType = getIntent().getIntExtra("loadType", 0);
        course = (CourseModel) getIntent().getSerializableExtra("course");
        if (course != null) {
            mTvCourseName.setText(course.getName());
            mTvCourseCode.setText(course.getCode());
            mTvCourseTeacher.setText(course.getTeacherStr());
            mTvCourseClass.setText(course.getClasses());
            mTvCourseTime.setText(getArrayStr(course.getTimes()));
            mTvCourseAddress.setText(getArrayStr(course.getPositions()));
        }
        // Any loadType other than 0, 1 or 2 leaves both views and the title as the layout and
        // setHeader set them.
        switch (loadType) {
            case 0:
                mRlytEstimateTip.setVisibility(View.VISIBLE);
                mRlytTeacher.setVisibility(View.GONE);
                mFirstTvTitle.setText(R.string.lesson_estimate_record_title_str);
                break;
            case 1:
                mRlytEstimateTip.setVisibility(View.GONE);
                mRlytTeacher.setVisibility(View.VISIBLE);
                if (course != null && course.getTeacher() != null) {
                    // Puts the teacher's name into the format string, and loads the photo into the
                    // round image with the header display options.
                    mTvTeacherName.setText(String.format(getResources().getString(R.string.lesson_estimate_record_all_courses_tip_str), course.getTeacher().getName()));
                    ImageProvider.Loader.displayImage(course.getTeacher().getUrl(), mCivTeacherHeader, ImageProvider.HeaderOptions);
                }
                // Registered even when the course or its teacher is null, in which case the name
                // and photo above were not filled in.
                mRlytTeacher.setOnClickListener(mOnClickListener);
                mFirstTvTitle.setText(R.string.lesson_estimate_record_detail_title_str);
                break;
            case 2:
                mRlytEstimateTip.setVisibility(View.GONE);
                mRlytTeacher.setVisibility(View.GONE);
                if (course != null) {
                    mFirstTvTitle.setText(course.getName());
                }
                break;
        }
    }

    /**
     * Joins the entries with a newline between them, with none at the end. For example, ["Mon
     * 1-2", "Wed 3-4"] gives "Mon 1-2\nWed 3-4", and an empty list gives "".
     */
    private String getArrayStr(List<String> str) {
        String temp = "";
        for (int i = 0; i < str.size(); i++) {
            if (i != str.size() - 1) {
                temp += str.get(i) + "\n";
            } else {
                temp += str.get(i);
            }
        }
        return temp;
    }


    /**
     * A null or empty list leaves the rows already shown unchanged, instead of clearing them.
     */
    private void updateEstimateListView(List<EstimateItemModel> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Numbers the items from 1 in order, for example, three items get 1, 2 and 3. The
                // incoming models are changed directly.
                list.get(i).setIndex(i + 1);
            }
            estimateItems.clear();
            estimateItems.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void setEstimateView(EstimateModel model) {
        mRlytMultiple.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
        mRbScore.setRating(model.getScore());
        // Totals above 10000 show a fixed summary text instead of the number. For example, 12000
        // shows the summary, while 10000 is still formatted into the count text.
        if (model.getTotal() > 10000)
            mTvCount.setText(R.string.lesson_estimate_record_multiple_summary_count_str);
        else
            mTvCount.setText(String.format(getResources().getString(R.string.lesson_estimate_record_multiple_count_str), model.getTotal()));
    }

    /**
     * Shows the reload tip and the same load-error toast whether or not empty is set.
     */
    private void searchResult(boolean empty, int errorCode) {
        mRlytReloadTip.setVisibility(View.VISIBLE);
        if (empty)
            showToast(R.string.lesson_estimate_record_load_error_tip);
        else {
            showToast(R.string.lesson_estimate_record_load_error_tip);
        }
    }

    private void searchSuccess(EstimateModel model) {
        // Hidden first, so that a success after an earlier failed load removes the retry tip.
        mRlytReloadTip.setVisibility(View.GONE);
        if (model != null) {
            setEstimateView(model);
            updateEstimateListView(model.getItems());
        }
    }

    private void loadEstimate() {
        // With no network or no course, no request is made and mHandler gets no message, so
        // neither the results nor the reload tip appear.
        if (checkNetwork() && course != null) {
            new Thread() {
                @Override
                public void run() {
                    mHandler.sendMessage(searchEstimateDetail());
                }
            }.start();
        }
    }

    /**
     * Runs on the worker thread and turns each outcome into one message code. A done response with
     * an estimate carries that estimate, a done response without one gives DATA_NULL, a not-done
     * response carries the response so its description can be shown, a null response gives
     * RESPONSE_NULL, and any exception gives ERROR.
     */
    private Message searchEstimateDetail() {
        Message msg = new Message();
        try {
            RequestLessonEstimate paload = new RequestLessonEstimate();
            // The request carries only the course id.
            paload.setCourseId(course.getId());
            ResponseLessonEstimate response = AppHandler.getInstance().getLessonEstimateRecord(paload);
            if (response != null) {
                if (response.isDone()) {
                    if (response.getEstimate() != null) {
                        msg.what = WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_SECCESS;
                        msg.obj = response.getEstimate();
                    } else {
                        msg.what = WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_NULL;
                    }
                } else {
                    msg.what = WHAT_ESTIMATE_DETAIL_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_ESTIMATE_DETAIL_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_ESTIMATE_DETAIL_ERROR;
        }
        return msg;
    }


    /**
     * One listener serves both the teacher row and the reload tip, and the view id picks the
     * action.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Drops a tap that follows another too quickly, so a double tap does not open two
            // screens or start two loads.
            if (Utils.isFastDoubleClick())
                return;
            switch (v.getId()) {
                case R.id.lesson_estimate_record_rlyt_teacher:
                    Intent intent_teacher = new Intent();
                    intent_teacher.setClass(LessonEstimateRecordActivity.this, UserCoursesActivity.class);
                    // Hands the course's teacher object to UserCoursesActivity under the "teacher"
                    // key.
                    intent_teacher.putExtra("teacher", course.getTeacher());
                    startActivity(intent_teacher);
                    break;
                case R.id.lesson_estimate_record_rlyt_reload_tip:
                    // Hidden before the retry; the handler shows it again if this load fails too.
                    mRlytReloadTip.setVisibility(View.GONE);
                    loadEstimate();
                    break;
            }
        }
    };
}
