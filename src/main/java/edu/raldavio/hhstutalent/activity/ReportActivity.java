/*
 * Runs a two-step report screen inside a ViewFlipper. The user picks one reason from a list built
 * from a string array, and Next moves to the following page only once a reason is chosen. Commit
 * sends the reason, the trimmed detail text and the reportId and type from the launching Intent on
 * a worker thread. The worker posts exactly one Message to mHandler, which advances the flipper on
 * success or shows a toast. The reportReason field is the shared state: the item listener writes
 * it, and both the Next check and sendReport read it.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ReportReasonAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.GroupModel;
import edu.raldavio.hhstutalent.model.RequestReport;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.WrapListView;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends ActivityBase {

    private int reportId;
    private String reportType;
    private WrapListView mReasonView;
    private List<GroupModel> reasons;
    private ReportReasonAdapter adapter;
    private Button mBtnNext, mBtnCommit, mBtnSure;
    private EditText mEdtDetail;
    private TextView mTvSurplus;
    private ViewFlipper mFlipper;
    /**
     * Message codes that sendReport posts and mHandler switches on; they only need to differ from
     * each other.
     */
    private final int WHAT_REPORT_SUCCESS = 1;
    private final int WHAT_REPORT_RESPONSE_CODE_NOT_ZERO = 18;
    private final int WHAT_REPORT_RESPONSE_NULL = 19;
    private final int WHAT_REPORT_FAILED = 2;

    @Override
    protected void onPause() {
        // Closes the soft keyboard before the screen loses focus, so it does not stay up over the
        // next screen.
        hideSoftKeyBoard();
        super.onPause();
    }

    @Override
    protected void init() {
        // The layout must be set before initView runs findViewById, so this order has to stay.
        setContentView(R.layout.activity_report_layout);
        super.init();
        setHeader();
        initView();
        setReasonsView();
        // Runs last because only sendReport needs these values; it reads nothing from the views.
        loadDataView();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.report_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mFlipper = findViewById(R.id.report_vf_flipper);
        mBtnNext = findViewById(R.id.report_btn_next);
        mEdtDetail = findViewById(R.id.report_edt_detail);
        mTvSurplus = findViewById(R.id.report_tv_detail_surplus);
        mBtnCommit = findViewById(R.id.report_btn_commit);
        mBtnSure = findViewById(R.id.report_btn_sure);
        mReasonView = findViewById(R.id.report_wlv_reasons);
        mBtnNext.setOnClickListener(mOnClickListener);
        mBtnCommit.setOnClickListener(mOnClickListener);
        mBtnSure.setOnClickListener(mOnClickListener);
        // Input passes the emoji filter, then a length cap of mMaxLength; that field initializer
        // runs at construction, so the cap is already 50 here.
        InputFilter[] f1 = {Utils.emojiFilter, new InputFilter.LengthFilter(mMaxLength)};
        mEdtDetail.setFilters(f1);
        // Fills the counter with the current text length (0 for an empty box); mTextWatcher
        // repeats this after every edit.
        mTvSurplus.setText(String.format(getResources().getString(R.string.report_detail_surplus_str), mEdtDetail.getText().toString().length()));
        mEdtDetail.addTextChangedListener(mTextWatcher);
    }

    private void setReasonsView() {
        reasons = new ArrayList<>();
        String[] strings = getResources().getStringArray(R.array.report_reasons_arr);
        // Adds one GroupModel per array entry in order, so a list position equals the index in
        // reasons.
        for (int i = 0; i < strings.length; i++) {
            GroupModel model = new GroupModel();
            model.setGroupName(strings[i]);
            reasons.add(model);
        }
        adapter = new ReportReasonAdapter(this, reasons, R.layout.report_reason_item_layout);
        mReasonView.setAdapter(adapter);
        mReasonView.setOnItemClickListener(mItemClickListener);
    }

    private void loadDataView() {
        reportId = getIntent().getIntExtra("reportId", 0);
        reportType = getIntent().getStringExtra("type");
    }

    /**
     * Stays null until a reason row is clicked, which is why Next checks for both null and empty.
     */
    private String reportReason;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When isFastDoubleClick() returns true the click is ignored, so a quick second tap
            // does not send a second report.
            if (!Utils.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.report_btn_next: {
                        if (reportReason != null && !reportReason.equals("")) {
                            int value = mFlipper.getDisplayedChild();
                            // With three children, showing index 0 moves to 1; at the last index
                            // (2) the click does nothing.
                            if (value >= mFlipper.getChildCount() - 1) {
                                //已经到最后一页
                            } else {
                                //滑动到下一页
                                mFlipper.setDisplayedChild(++value);
                            }
                        } else {
                            // No reason selected yet, so the flipper stays on the reason list.
                            showToast(R.string.report_reason_empty_tip_str);
                        }
                        break;
                    }
                    case R.id.report_btn_commit: {
                        //举报详情发送
                        hideSoftKeyBoard();
                        sendReport();
                        break;
                    }
                    case R.id.report_btn_sure: {
                        // The button on the final page simply leaves the screen.
                        onBackPressed();
                        break;
                    }
                }
            }
        }
    };

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Keeps a single selection: the clicked row is marked and its name stored, and every
            // other row is cleared. Clicking position 2 selects reasons[2] only.
            for (int i = 0; i < reasons.size(); i++) {
                if (position == i) {
                    reportReason = reasons.get(position).getGroupName();
                    reasons.get(i).setSelected(true);
                } else {
                    reasons.get(i).setSelected(false);
                }
            }
            // Redraws the rows so the new selection state shows.
            adapter.notifyDataSetChanged();
        }
    };

    private int mMaxLength = 50;

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit, including emoji removal by the filter; the length filter keeps
            // the value between 0 and 50.
            mTvSurplus.setText(String.format(getResources().getString(R.string.report_detail_surplus_str), mEdtDetail.getText().toString().length()));
        }
    };

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyBoard() {
        try {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus; the catch absorbs the
            // resulting exception so onPause and the commit click still finish.
            imm.hideSoftInputFromWindow(ReportActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 发送举报请求
     */
    private void sendReport() {
        // If checkNetwork() returns false, nothing is sent and no thread starts.
        if (!checkNetwork()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // One Message is filled on every path and posted once at the end, so the handler
                // always gets a single outcome.
                Message msg = new Message();
                try {
                    RequestReport report = new RequestReport();
                    report.setType(reportType);
                    report.setId(reportId);
                    report.setReason(reportReason);
                    // Leading and trailing whitespace is dropped; an untouched box sends an empty
                    // description.
                    report.setDescription(mEdtDetail.getText().toString().trim());
                    // A blocking network call, which is why this runs off the main thread.
                    BaseResponse response = AppHandler.getInstance().sendReport(report);
                    if (response != null) {
                        if (response.isDone()) {
                            msg.what = WHAT_REPORT_SUCCESS;
                        } else {
                            msg.what = WHAT_REPORT_RESPONSE_CODE_NOT_ZERO;
                            // The response travels in obj so the handler can show its description
                            // text.
                            msg.obj = response;
                        }
                    } else {
                        msg.what = WHAT_REPORT_RESPONSE_NULL;
                    }
                } catch (Error | AppException ae) {
                    msg.what = WHAT_REPORT_FAILED;
                } catch (Exception ex) {
                    msg.what = WHAT_REPORT_FAILED;
                }
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and can touch
     * views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_REPORT_SUCCESS: {
                    //跳到下一页
                    int value = mFlipper.getDisplayedChild();
                    // On success the flipper moves one page forward, unless it already shows its
                    // last child.
                    if (value >= mFlipper.getChildCount() - 1) {
                        return;
                    } else {
                        //滑动到下一页
                        mFlipper.setDisplayedChild(++value);
                    }
                    break;
                }
                case WHAT_REPORT_RESPONSE_CODE_NOT_ZERO: {
                    // Shows the server's own description for a response that isDone() rejected.
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                }
                case WHAT_REPORT_RESPONSE_NULL: {
                    // A null response and a thrown failure share the same generic error toast.
                    showToast(R.string.common_exception_error_tip);
                    break;
                }
                case WHAT_REPORT_FAILED: {
                    showToast(R.string.common_exception_error_tip);
                    break;
                }
            }
        }
    };
}
