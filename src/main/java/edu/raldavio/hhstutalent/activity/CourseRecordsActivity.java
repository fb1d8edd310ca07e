/*
 * Shows a paged list of records for the course passed in the launching intent. Pages are fetched
 * on a background thread and applied on the UI thread. The list view's refresh and load-more
 * callbacks both go through loadCourses, and searchData turns the server response into a Message
 * posted to mHandler. The handler switches on msg.what and uses msg.arg1 (1 for refresh, 2 for
 * load more) to choose between replacing and appending items and to pick which spinner to stop.
 * curPage counts non-empty pages and is reset to 0 on refresh. Tapping a record opens
 * LessonEstimateRecordActivity for that record's course.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseRecordAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseRecordModel;
import edu.raldavio.hhstutalent.model.OpenCourseModel;
import edu.raldavio.hhstutalent.model.RequestCourseRecords;
import edu.raldavio.hhstutalent.model.ResponseCourseRecords;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class CourseRecordsActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {

    //------------------------------------刷新处理结果------------------------------------//
    private final int WHAT_LOAD_SUCCESS = 1;
    /**
     * Message.what codes set by searchData and switched on in mHandler. On success obj holds the
     * record list, on failure it holds the response, and on error it holds nothing.
     */
    private final int WHAT_LOAD_FAILED = 2;
    private final int WHAT_LOAD_ERROR = 3;

    private WaterfallListView mRecordsView;
    private OpenCourseModel course;
    /**
     * curPage is the next page to request. The server offset is curPage * pageSize, so with a page
     * size of 20, page 2 starts at record 40.
     */
    private int pageSize = 20, curPage = 0;
    /**
     * -1 means the extra was missing from the intent. The filters are sent only when both values
     * are set.
     */
    private int grade = -1, departId = -1;

    private CourseRecordAdapter adapter;
    private List<CourseRecordModel> recordList;

    @Override
    public void onRefresh() {
        // Refresh restarts from page 0, and opt 1 makes searchSuccess replace the list instead of
        // appending to it.
        curPage = 0;
        loadCourses(curPage, pageSize, 1);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for curPage, which searchSuccess advanced after the last non-empty page.
        loadCourses(curPage, pageSize, 2);
    }

    @Override
    public void onScroll(int position) {

    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_course_records_layout);
        super.init();

        setHeader();
        initView();
        setRecordsView();

        firstLoad();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mRecordsView = (WaterfallListView) findViewById(R.id.course_records_list_view);

        // If no course was passed, the title is left unchanged and loadCourses stops every load
        // before any request is made.
        course = (OpenCourseModel) getIntent().getSerializableExtra("course");
        grade = getIntent().getIntExtra("grade", -1);
        departId = getIntent().getIntExtra("departId", -1);

        if (course != null) {
            mFirstTvTitle.setText(course.getCourseName());
        }
    }

    private void setRecordsView() {
        recordList = new ArrayList<CourseRecordModel>();
        adapter = new CourseRecordAdapter(this, recordList, R.layout.course_record_item_layout);
        adapter.setMode(false);
        adapter.setOnCustomItemClickListener(mOnCustomItemClickListener);

        mRecordsView.setPullLoadEnable(true);
        mRecordsView.setWaterfallListViewListener(this, 0);
        mRecordsView.setAdapter(adapter);
    }

    private void firstLoad() {
        // Starts the list view's refresh when the adapter already holds items, and its load-more
        // otherwise.
        if (adapter.getCount() > 0) {
            mRecordsView.startRefresh();
        } else {
            mRecordsView.startLoadMore();
        }
    }

    private void searchSuccess(List<CourseRecordModel> datas, int opt) {

        // opt 1 (refresh) replaces all items; any other value appends the page to the end.
        if (opt == 1) {
            adapter.refreshItems(datas);
        } else {
            adapter.addItemLast(datas);
        }

        // Pull-to-refresh is switched off after every successful load.
        mRecordsView.setPullRefreshEnable(false);
        mRecordsView.setPullRefreshScroll(false);
        stopLoad(opt);

        // An empty page leaves curPage unchanged, so the next load-more asks for the same page
        // again. The toast tells "no more records" apart from "no records at all".
        if (datas.size() <= 0) {
            if (adapter.getCount() > 0) {
                showToast(R.string.course_records_load_over_tip);
            } else {
                showToast(R.string.course_records_load_empty_tip);
            }

        } else {
            // The page counter advances only when the page held records.
            curPage++;
        }
    }

    private void stopLoad(int opt) {
        if (opt == 1) {
            mRecordsView.stopRefresh();
        } else {
            mRecordsView.stopLoadMore();
        }
    }

    /**
     * Only a response code of -4 shows the server's own description. Every other failure,
     * including isError, gets the generic error toast.
     */
    private void searchResult(boolean isError, BaseResponse rsp) {
        if (isError) {
            showToast(R.string.course_records_load_error_tip);

        } else if (rsp.getCode() != -4) {
            showToast(R.string.course_records_load_error_tip);

        } else {
            showToastMessage(rsp.getDesc());
        }
    }

    /*
     * 加载课程
     */
    private void loadCourses(final int index, final int size, final int opt) {

        // Without a course or a network connection the spinner is stopped right away, so the list
        // does not stay in its loading state.
        if (course == null || !checkNetwork()) {
            stopLoad(opt);
            return;
        }

        // The request runs off the UI thread. The Message returned by searchData carries opt in
        // arg1 back to mHandler.
        new Thread() {

            public void run() {
                mHandler.sendMessage(searchData(index, size, opt));
            }

        }.start();
    }

    /**
     * 获取课程信息
     */
    private Message searchData(final int index, final int size, final int opt) {
        Message msg = new Message();
        msg.arg1 = opt;

        try {
            RequestCourseRecords req = new RequestCourseRecords();
            req.setCommand(2);
            // Index is a record offset, not a page number: page 3 with size 20 requests records
            // starting at 60.
            req.setIndex(index * size);
            req.setCount(size);
            req.setCode(course.getCourseCode());
            if (grade != -1 && departId != -1) {
                req.setGrade(grade);
                req.setDepartment(departId);
            }

            ResponseCourseRecords rsp = AppHandler.getInstance().getCourseRecords(req);
            // A null response counts as an error. A done response with null records, or a response
            // that is not done, counts as a failure and keeps the response so its code and
            // description can be shown.
            if (rsp == null) {
                msg.what = WHAT_LOAD_ERROR;
            } else if (rsp.isDone()) {
                if (rsp.getRecords() != null) {
                    msg.what = WHAT_LOAD_SUCCESS;
                    msg.obj = rsp.getRecords();
                } else {
                    msg.what = WHAT_LOAD_FAILED;
                    msg.obj = rsp;
                }
            } else {
                msg.what = WHAT_LOAD_FAILED;
                msg.obj = rsp;
            }
        } catch (AppException e) {
            msg.what = WHAT_LOAD_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_LOAD_ERROR;
        }

        return msg;
    }

    /**
     * Created as an activity field on the main thread, so handleMessage runs there and all adapter
     * and view updates happen on the UI thread.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_LOAD_SUCCESS:
                    searchSuccess((List<CourseRecordModel>) msg.obj, msg.arg1);
                    break;

                case WHAT_LOAD_FAILED:
                    stopLoad(msg.arg1);
                    searchResult(false, (BaseResponse) msg.obj);
                    break;

                case WHAT_LOAD_ERROR:
                    stopLoad(msg.arg1);
                    showToast(R.string.course_records_load_error_tip);
                    break;

                default:
                    break;
            }
        }
    };

    OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {
        @Override
        public void onCustomItemClick(View view, int position, Object objItem) {
            // A click on a null item is ignored.
            if (objItem == null) {
                return;
            }

            CourseRecordModel record = (CourseRecordModel) objItem;
            if (record == null) {
                return;
            }

            // Opens the lesson-estimate screen for the course attached to the clicked record.
            Intent intent = new Intent();
            intent.setClass(CourseRecordsActivity.this, LessonEstimateRecordActivity.class);
            intent.putExtra("loadType", 1);
            intent.putExtra("course", record.getCourse());
            startActivity(intent);
        }

        @Override
        public void onCustomItemLongClick(View view, int position, Object objItem) {

        }
    };

}
