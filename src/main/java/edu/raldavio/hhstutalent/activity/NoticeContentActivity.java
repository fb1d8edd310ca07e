/*
 * Loads one notice, identified by the "code" intent extra, and shows its fields; it also lets the
 * user forward the notice to CreatePostActivity. After init reads the extras and builds the views,
 * firstLoad calls getNoticeContent, which checks login and network, opens a progress dialog and
 * runs searchStuInfo on a background thread. The Message that thread produces goes to mHandler on
 * the main thread, which fills the views and closes the dialog. The loaded notice is kept in
 * mNoticeData, which is shared between the handler and the forward button; returning from the
 * forward screen makes AppHandler enable a reload with message type 24.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ClassModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.TResponseNoticeViewBean;
import edu.raldavio.hhstutalent.model.TResponseNoticeViewData;
import edu.raldavio.hhstutalent.model.TResquestNoticeViewBean;

import java.util.List;

public class NoticeContentActivity extends ActivityBase {

    /**
     * Message codes that searchStuInfo writes into msg.what; mHandler only acts on success,
     * exception and non-zero code, and for the others it just closes the dialog.
     */
    private final int WHAT_NOTICE_VIEW_RESPONSE_DATA_SECCESS = 6;
    private final int WHAT_NOTICE_VIEW_RESPONSE_DATA_NULL = 7;
    private final int WHAT_NOTICE_VIEW_RESPONSE_CODE_NOT_ZERO = 8;
    private final int WHAT_NOTICE_VIEW_RESPONSE_NULL = 9;
    private final int WHAT_NOTICE_VIEW_EXCEPTION = 10;
    private TextView noticeTitle;
    private TextView noticeState;
    private TextView noticeSourse;
    private TextView noticeTel;
    private TextView noticeScheme;
    private TextView noticeTime;
    private TextView noticeRemark;
    private TextView noticeDetail;
    private Button transmitBtn;
    private RelativeLayout mRlytReloadTip;
    /**
     * Set from the intent in setHeader; getNoticeContent only sends a request when it is non-null
     * and not empty.
     */
    private String code = null;
    /**
     * Last notice loaded successfully; it stays null until the first success, and while it is null
     * gotoCreatePostPage refuses to forward.
     */
    private TResponseNoticeViewData mNoticeData;
    private List<ClassModel> ClasseList;
    private String classID;
    /**
     * Read from the "lectureflag" extra with -1 as the default, and passed unchanged to
     * CreatePostActivity.
     */
    private int lectureFlag = -1;
    private ProgressDialog mDialog;
    private LessonModel lesson;
    private static final int TRANSMIT_CODE = 1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshView() {
        // The reload tip is hidden after getNoticeContent returns, so it ends hidden whichever
        // path that call took.
        super.refreshView();
        getNoticeContent();
        mRlytReloadTip.setVisibility(View.GONE);
    }

    /**
     * Created with no Looper argument while the activity is built on the main thread, so
     * handleMessage runs there and may update views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NOTICE_VIEW_RESPONSE_DATA_SECCESS:

                    mNoticeData = (TResponseNoticeViewData) msg.obj;
                    addDataToUI(mNoticeData);
                    break;
                case WHAT_NOTICE_VIEW_EXCEPTION:
                    showToast(R.string.notice_content_load_error_tip);
                    break;
                case WHAT_NOTICE_VIEW_RESPONSE_CODE_NOT_ZERO:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
            }
            // Runs for every message code, including those with no case above.
            closeProgressDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are ignored; any return from the forward screen sends a message
        // with arg1 = 1 as type 24.
        if (requestCode == TRANSMIT_CODE) {
            Message message = new Message();
            message.arg1 = 1;
            AppHandler.getInstance().enableReload(message, 24);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void init() {
        // The layout must be set before initUIView runs findViewById.
        setContentView(R.layout.activity_notice_content_layout);
        super.init();
        setHeader();
        initProgressDialog();
        initUIView();
        hideSoftKeyBoard();

        // Must come after setHeader, which reads code, and after initUIView, because
        // stopViewRefresh uses mRlytReloadTip.
        firstLoad();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.notice_content_activity_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");

        lectureFlag = getIntent().getIntExtra("lectureflag", -1);
        code = getIntent().getStringExtra("code");
        lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
    }

    private void initUIView() {
        noticeTitle = (TextView) findViewById(R.id.notice_content_title);
        noticeState = (TextView) findViewById(R.id.notice_content_state_tv);
        noticeSourse = (TextView) findViewById(R.id.notice_content_sourse_tv);
        noticeTel = (TextView) findViewById(R.id.notice_content_tel_tv);
        noticeScheme = (TextView) findViewById(R.id.notice_content_scheme_tv);
        noticeTime = (TextView) findViewById(R.id.notice_content_time_tv);
        noticeRemark = (TextView) findViewById(R.id.notice_content_remark_tv);
        noticeDetail = (TextView) findViewById(R.id.notice_content_detail_tv);

        transmitBtn = (Button) findViewById(R.id.notice_content_button_transmit);
        transmitBtn.setOnClickListener(mOnClickListener);

        mRlytReloadTip = (RelativeLayout) findViewById(R.id.notice_content_rlyt_reload_tip);
        mRlytReloadTip.setOnClickListener(mOnClickListener);

        // When there is no network the reload tip is shown at once; getNoticeContent checks the
        // network again and makes no request.
        if (!checkNetwork()) {
            stopViewRefresh();
        }
    }

    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the NullPointerException this
            // causes is caught below.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.notice_content_button_transmit:
                    gotoCreatePostPage();
                    break;
                case R.id.notice_content_rlyt_reload_tip:
                    mRlytReloadTip.setVisibility(View.GONE);
                    getNoticeContent();
                    break;
            }
            closeProgressDialog();
        }
    };

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // Neither the back key nor an outside touch dismisses it, so only closeProgressDialog
        // removes it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String value) {
        if (null != mDialog) {
            mDialog.setMessage(value);
            // The one dialog is reused; a call made while it is showing only replaces its message.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skipped when the activity is finishing or the dialog is not showing.
        if (!isFinishing() && null != mDialog && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    private void firstLoad() {
        getNoticeContent();
    }


    private void gotoLoginPage() {
        Intent intent = new Intent();
        intent.putExtra("loginTo", 0);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }


    private void stopViewRefresh() {
        mRlytReloadTip.setVisibility(View.VISIBLE);
    }

    private void gotoCreatePostPage() {

        // Forwarding needs a loaded notice whose title, content and document number are not "".
        if (null != mNoticeData && !("".equals(mNoticeData.getTitle()) || "".equals(mNoticeData.getContent()) || "".equals(mNoticeData.getDocument_no()))) {
            // Every class of the lesson's course is marked selected and its id is appended with a
            // trailing comma, e.g. ids 3 and 7 give "3,7,".
            ClasseList = lesson.getCourse().getClassList();
            StringBuilder classIDStringBuilder = new StringBuilder();
            if (null != ClasseList && ClasseList.size() > 0) {
                for (ClassModel atClass : ClasseList) {
                    classIDStringBuilder.append(atClass.getId()).append(',');
                    atClass.setSelect(true);
                }
            }
            // The trailing comma is removed, so "3,7," becomes "3,7"; with no classes the builder
            // is empty and classID becomes "".
            if (classIDStringBuilder.length() > 1) {
                classID = classIDStringBuilder.deleteCharAt(classIDStringBuilder.length() - 1).toString();
            } else {
                classID = "";
            }

            Intent intent = new Intent(this, CreatePostActivity.class);
            // The course object is passed with all its classes already set as selected by the loop
            // above.
            intent.putExtra("course", lesson.getCourse());
            intent.putExtra("isSelect", true);
            intent.putExtra("lectureflag", lectureFlag);
            intent.putExtra("title", mNoticeData.getTitle().toString().trim());
            intent.putExtra("content", mNoticeData.getContent().toString().trim());
            intent.putExtra("scheme", mNoticeData.getDocument_no());
            intent.putExtra("isnotice", true);
            // TRANSMIT_CODE is the request code that onActivityResult matches on when this screen
            // returns.
            startActivityForResult(intent, TRANSMIT_CODE);
        } else {
            showToast(R.string.notice_content_untransmit_empty_tip);
        }
    }

    private void addDataToUI(TResponseNoticeViewData mNoticeData) {
        noticeTitle.setText(mNoticeData.getTitle().toString().trim());
        // is_send chooses between the forwarded and not-forwarded state texts.
        if (mNoticeData.getIs_send()) {
            noticeState.setText(getResources().getString(R.string.notice_content_transmited_tip));
        } else {
            noticeState.setText(getResources().getString(R.string.notice_content_untransmit_tip));
        }
        noticeSourse.setText(mNoticeData.getSource().toString().trim());
        noticeTel.setText(mNoticeData.getPhone().toString().trim());
        noticeScheme.setText(mNoticeData.getDocument_no().toString().trim());
        noticeTime.setText(mNoticeData.getSend_time().toString().trim());
        noticeRemark.setText(mNoticeData.getRemark().toString().trim());
        noticeDetail.setText(mNoticeData.getContent().toString().trim());
    }

    private void getNoticeContent() {
        // The login page is started and no request is made.
        if (!AppHandler.getInstance().isLogin()) {
            gotoLoginPage();
            stopViewRefresh();
            return;
        }

        // Without a network connection the reload tip is shown and no request is made.
        if (!checkNetwork()) {
            stopViewRefresh();
            return;
        }

        // A missing or empty code does nothing: no dialog opens and no request is made.
        if (null != code && !"".equals(code)) {
            openProgressDialog(getResources().getString(R.string.notice_content_load_progress_tip_str));

            // The network call runs off the main thread, and only its result Message is posted
            // back to mHandler.
            new Thread() {

                @Override
                public void run() {
                    mHandler.sendMessage(searchStuInfo());
                }
            }.start();
        }
    }

    /**
     * Builds a request holding code and calls getNoticeView, then maps the outcome to a message: a
     * null response gives RESPONSE_NULL, a response that is not done gives CODE_NOT_ZERO with the
     * response as obj so its desc can be shown, done with data gives success with the data as obj,
     * and done without data gives DATA_NULL. Any exception gives EXCEPTION.
     */
    private Message searchStuInfo() {
        Message msg = new Message();
        try {
            TResquestNoticeViewBean tResquestNoticeViewBean = new TResquestNoticeViewBean();
            tResquestNoticeViewBean.setCode(code);
            TResponseNoticeViewBean tResponseNoticeViewBean = AppHandler.getInstance().getNoticeView(tResquestNoticeViewBean);

            if (null != tResponseNoticeViewBean) {
                if (tResponseNoticeViewBean.isDone()) {
                    if (null != tResponseNoticeViewBean.getData()) {
                        msg.what = WHAT_NOTICE_VIEW_RESPONSE_DATA_SECCESS;
                        msg.obj = tResponseNoticeViewBean.getData();
                    } else {
                        msg.what = WHAT_NOTICE_VIEW_RESPONSE_DATA_NULL;
                    }
                } else {
                    msg.what = WHAT_NOTICE_VIEW_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = tResponseNoticeViewBean;
                }
            } else {
                msg.what = WHAT_NOTICE_VIEW_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_NOTICE_VIEW_EXCEPTION;
        }
        return msg;
    }
}
