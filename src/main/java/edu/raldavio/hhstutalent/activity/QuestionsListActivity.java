/*
 * Shows a paged, pull-to-refresh list of course tests, with a radio group that switches between a
 * current list and a history list. Course and course-time ids come from the launching intent,
 * either as a lesson object plus an extra or as an underscore-joined params string that overrides
 * them. Each load runs on a background thread and posts its result to mHandler, tagged with a
 * request number. The handler appends rows to mDatas only if that number is still the latest. The
 * page number, list mode and request counter are fields shared by the listeners, the loader and
 * the handler.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ExamAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.ExamListModel;
import edu.raldavio.hhstutalent.model.ExamModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.UserType;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionsListActivity extends ActivityBase {

    private ProgressDialog mDialog;
    private LessonModel lesson;
    private ExamModel examModel;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioAll;
    private RadioButton mRadioNow;
    private PullToRefreshListView mExamList;
    private View mRadioAllView;
    private View mRadioNowView;
    /**
     * Rows backing mExamAdapter. Each page is appended here, and the list is cleared before any
     * reload from page zero.
     */
    private List<ExamListModel> mDatas = new ArrayList<ExamListModel>();
    private ExamAdapter mExamAdapter;
    /**
     * Zero-based number of the last requested page. Pull-up increments it before requesting, and a
     * failed load steps it back.
     */
    private int page = 0;
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_NULL = 2;
    private final int MESSAGE_ERROR = 3;
    /**
     * True selects the history endpoint and false the current one; only the radio listener changes
     * it.
     */
    private boolean isAll = false;
    /**
     * Keeps the progress dialog showing only until the first response has been handled.
     */
    private boolean isFirst = true;
    private String params;
    private int courseId;
    private int courseTimeId;
    /**
     * Raised once per request. The handler compares each message's arg1 with it, so results of
     * requests that a later one has superseded are ignored.
     */
    private int mRequestId = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from scratch: the rows are emptied, paging is reset, the intent
        // values are read again, and a new dialog replaces any open one before page 0 is fetched.
        mDatas.clear();
        mExamAdapter.notifyDataSetChanged();
        page = 0;
        getData();
        closeProgressDialog();
        // initData opens this dialog only while isFirst is true, so resumes after the first
        // response load without showing it.
        initProgressDialog();
        initData(0);
    }

    @Override
    protected void init() {
        // setHeader and initView look up views, so the content view must be set before they run.
        setContentView(R.layout.activity_choose_questions_layout);
        super.init();
        setHeader();
        initView();
    }

    private void getData() {
        params = getIntent().getStringExtra("params");
        lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
        if (lesson != null) {
            // The lesson supplies the course id, and courseTimeId falls back to 0 when the extra
            // is absent.
            courseId = lesson.getCourse().getId();
        }
        courseTimeId = getIntent().getIntExtra("courseTimeId", 0);
        // A non-empty params string of the form courseId_courseTimeId overrides both ids; for
        // example "12_34" gives courseId 12 and courseTimeId 34. Both parts must parse as ints, or
        // parseInt throws.
        if (params != null && params.length() > 0) {
            String[] param = params.split("_");
            courseId = Integer.parseInt(param[0]);
            courseTimeId = Integer.parseInt(param[1]);
        }
    }

    private void initData(final int page) {
        if (isFirst) {
            openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));
        }
        // The number is captured before the thread starts, so the posted message carries this
        // call's id even if another request begins meanwhile.
        final int request = ++mRequestId;
        new Thread() {
            public void run() {
                try {
                    String json;
                    // The current list filters by course and course time, while history filters
                    // only by course. Both request 10 rows per page and use the page argument, not
                    // the field.
                    if (!isAll) {
                        json = HttpProvider.postEmptyMessageWithSendStatus("https://campus-server.example/app/courseTest/list/now?page=" + page + "&size=10&courseId=" + courseId + "&courseTimeId=" + courseTimeId, AppHandler.getInstance().getSessionValue());
                    } else {
                        json = HttpProvider.postEmptyMessageWithSendStatus("https://campus-server.example/app/courseTest/list/history?page=" + page + "&size=10&courseId=" + courseId, AppHandler.getInstance().getSessionValue());
                    }
                    if (json != null && !"".equals(json)) {
                        // examModel travels in the message because the handler reads it on the
                        // main thread once the message arrives.
                        ExamModel examModel = JsonProvider.parseJson(json, ExamModel.class);
                        // Code 0 with rows counts as success and code 0 with an empty list as no
                        // tests. Any other code, or a failed parse, is an error that carries the
                        // model, which may be null.
                        if (examModel != null && examModel.getCode() == 0) {
                            if (examModel.getData().getList().size() > 0) {
                                Message message = new Message();
                                message.what = MESSAGE_SUCCESS;
                                message.obj = examModel;
                                message.arg1 = request;
                                mHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MESSAGE_NULL;
                                message.obj = examModel;
                                message.arg1 = request;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = MESSAGE_ERROR;
                            message.obj = examModel;
                            message.arg1 = request;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        // A null or empty response is reported as an error with no model, so the
                        // handler shows the generic message.
                        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_ERROR, request, 0, null));
                    }
                } catch (Exception ex) {
                    closeProgressDialog();
                    ex.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_ERROR, request, 0, null));
                }
            }
        }.start();
    }


    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.question_radiogroup);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRadioAll = (RadioButton) findViewById(R.id.question_all);
        mRadioNow = (RadioButton) findViewById(R.id.question_now);
        mRadioAllView = findViewById(R.id.question_all_view);
        mRadioNowView = findViewById(R.id.question_now_view);
        mRadioAllView.setVisibility(View.INVISIBLE);
        mRadioNowView.setVisibility(View.VISIBLE);
        mExamList = (PullToRefreshListView) findViewById(R.id.questions_listview);
        // BOTH lets a pull-down reload the list and a pull-up fetch the next page.
        mExamList.setMode(PullToRefreshBase.Mode.BOTH);
        mExamList.setOnRefreshListener(mOnRefreshListener);
        mExamAdapter = new ExamAdapter(getApplicationContext(), mDatas);
        mExamList.setAdapter(mExamAdapter);
        mExamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//点击了哪一个
                if (NetworkHelper.checkConnection(getApplicationContext())) {
                    if (AppHandler.getInstance().getUserInfo().getType() == UserType.Student) {
                        // List positions are one ahead of mDatas, hence i - 1. Students open the
                        // test's link in a web page only when a link is set; other user types open
                        // the teacher detail for the test code.
                        if (mDatas.get(i - 1).getLink() != null) {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), ExamWebActivity.class);
                            intent.putExtra("title", getResources().getString(R.string.questions_title_str));
                            intent.putExtra("url", mDatas.get(i - 1).getLink());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), ExamTeacherDetailActivity.class);
                        intent.putExtra("courseTestCode", mDatas.get(i - 1).getCode());
                        startActivity(intent);
                    }
                } else {
                    showToastMessage(getResources().getString(R.string.common_exception_error_tip));
                }
            }
        });
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.questions_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        // Only non-student users get the header action, which opens AddExamActivity through
        // mOnclickListener.
        if (AppHandler.getInstance().getUserInfo().getType().equals(UserType.Student)) {
        } else {
            mFirstTvDo.setVisibility(View.VISIBLE);
            mFirstTvDo.setText(getResources().getString(R.string.questions_title_add_str));
            mFirstTvDo.setOnClickListener(mOnclickListener);
        }
    }

    PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
            // Pull-down discards all rows and fetches page 0. The field is reset after the call,
            // which does not affect this request because initData uses its argument.
            mDatas.clear();
            mExamAdapter.notifyDataSetChanged();
            initData(0);
            page = 0;
        }

        @Override
        public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
            mExamList.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
            // The page is incremented first, so a list already holding pages 0 and 1 asks for page
            // 2.
            initData(++page);
        }
    };

    View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int v = view.getId();
            if (v == R.id.common_first_header_tv_do) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), AddExamActivity.class);
                // The lesson's own id is used as courseTimeId when it is nonzero; otherwise the id
                // read from the intent is passed. The lesson is passed in both cases and may be
                // null.
                if (lesson != null && lesson.getLessonId() != 0) {
                    intent.putExtra("lesson", lesson);
                    intent.putExtra("courseTimeId", lesson.getLessonId());
                } else {
                    intent.putExtra("lesson", lesson);
                    intent.putExtra("courseTimeId", courseTimeId);
                }
                startActivity(intent);
            }
        }
    };


    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Switching tabs flips isAll, moves the indicator and highlight, and reloads from page
            // 0. The raised request id makes any reply still pending for the other tab be dropped.
            if (i == R.id.question_all) {
                isAll = true;
                mRadioAllView.setVisibility(View.VISIBLE);
                mRadioNowView.setVisibility(View.INVISIBLE);
                mRadioAll.setTextColor(getResources().getColor(R.color.blue_color));
                mRadioNow.setTextColor(getResources().getColor(R.color.common_font_color));
                mDatas.clear();
                mExamAdapter.notifyDataSetChanged();
                page = 0;
                initData(page);
            } else if (i == R.id.question_now) {
                isAll = false;
                mRadioNowView.setVisibility(View.VISIBLE);
                mRadioAllView.setVisibility(View.INVISIBLE);
                mRadioNow.setTextColor(getResources().getColor(R.color.blue_color));
                mRadioAll.setTextColor(getResources().getColor(R.color.common_font_color));
                mDatas.clear();
                mExamAdapter.notifyDataSetChanged();
                page = 0;
                initData(page);
            }
        }
    };


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Responses to a request that a newer one has replaced are dropped.
            if (msg.arg1 != mRequestId) {
                return;
            }
            ExamModel examModel = (ExamModel) msg.obj;
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    // Rows are appended, so successive pages build up in the order they arrive.
                    int n = examModel.getData().getList().size();
                    if (n > 0) {
                        for (int i = 0; i < n; i++) {
                            mDatas.add(examModel.getData().getList().get(i));
                        }
                        mExamAdapter.notifyDataSetChanged();

                    }
                    break;
                case MESSAGE_NULL:
                    // An empty page keeps the rows already shown and only displays the no-tests
                    // message.
                    mExamAdapter.notifyDataSetChanged();
                    showToastMessage(getResources().getString(R.string.questions_null));
                    break;
                case MESSAGE_ERROR:
                    // The server's description is shown when a model came back; otherwise a
                    // generic error is shown.
                    if (examModel != null) {
                        showToastMessage(examModel.getDesc());
                    } else {
                        showToastMessage(getResources().getString(R.string.common_exception_error_tip));
                    }
                    // The failed page is requested again on the next pull-up.
                    if (page > 0) {
                        // For example, if a pull-up for page 3 fails, page goes back to 2, so the
                        // next pull-up asks for page 3 again.
                        page--;
                    }
                    break;
                default:
                    break;
            }
            // Every current message ends the pull-to-refresh animation and closes the dialog.
            mExamList.onRefreshComplete();
            closeProgressDialog();
            // From here on initData no longer opens the dialog when loading.
            isFirst = false;
        }
    };

    private void initProgressDialog() {
        // Back can cancel the dialog, but a touch outside it cannot.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String str) {
        // Does nothing until initProgressDialog has created the dialog.
        if (mDialog != null) {
            mDialog.setMessage(str);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // The dialog is left alone while the activity is finishing.
        if (!this.isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }
}
