/*
 * Loads and shows the result of one finished answer match. init sets up the header, progress
 * dialog and views, then initData asks the settlement endpoint on a background thread for the
 * match whose code came in the intent. That thread parses the reply into mData and posts one of
 * three message codes to mHandler. On the main thread the handler closes the dialog and either
 * shows a toast or switches the views to the failure or success layout. mData is written on the
 * worker thread before the message is sent, so the handler reads it only after it is set.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.SettlementModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

/*******************************************************************
 * description ： 答题结算界面 
 *******************************************************************/

public class AnswerSettlementActivity extends ActivityBase {

    private ImageView mChallenge;// 挑战结果
    private ImageView mPicture;	// 成功或失败图片
    private TextView mBonus;	// 奖金额

    private TextView mTips;	// 提示
    private String matchUserCode; // 比赛用户编码

    private final int MESSAGE_SUCCESS = 1; // 连接成功
    private final int MESSAGE_ERROR = 2; // 连接失败
    private final int MESSAGE_NETWORK_ERROR = 3;	// 网络故障

    private SettlementModel mData; // Model

    private ProgressDialog mDialog;

    @Override
    protected void init() {
        setContentView(R.layout.activity_answer_settlement_layout);
        super.init();
        setHeader();
        // Order matters here. The dialog must exist before initData, because openProgressDialog
        // does nothing while mDialog is null. initView must run before initData because it reads
        // matchUserCode, which the request URL needs.
        initProgressDialog();
        initView();
        initData();
    }

    /************************************************
     * method description ： 设置Header
     ***********************************************/

    private void setHeader() {
        mHeaderLayout.setVisibility(View.VISIBLE);
        // This ARGB colour has alpha 0x96 (150 of 255), so the header is black at about 59%
        // opacity over the content.
        mHeaderLayout.setBackgroundColor(Color.parseColor("#96000000"));
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        // The back text is cleared while its container stays visible.
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.answer_settlement);
    }

    /************************************************
     * method description ： 初始化 View
     ***********************************************/
    private void initView() {
        // If the extra is missing this is null, and the string concatenation in initData then
        // appends the text "null".
        matchUserCode = getIntent().getStringExtra("matchUserCode");
        mChallenge = (ImageView) findViewById(R.id.challenge_results);
        mBonus = (TextView) findViewById(R.id.settlement_bonus);
        mPicture = (ImageView) findViewById(R.id.settlement_picture);
        mTips = (TextView) findViewById(R.id.settlement_tips);
    }

    /************************************************
     * method description ： 获取接口需要的数据
     ***********************************************/
    private void initData() {
        openProgressDialog(getResources().getString(R.string.in_the_settlement_str) );
        new Thread() {
            @Override
            public void run() {
                try {
                    // The match code is sent as a query parameter with an empty body, together
                    // with the session value held by AppHandler.
                    String url = "https://service.example/api/app/match/user/jd?matchUserCode=" + matchUserCode;
                    String json = HttpProvider.postEmptyMessageWithSendStatus(url, AppHandler.getInstance().getSessionValue());
                    Message message = new Message();
                    // An empty reply counts as a network failure. A null reply throws here and
                    // reaches the catch below, which gives the same result.
                    if (!json.isEmpty()) {
                        mData = JsonProvider.parseJson(json, SettlementModel.class);
                        // Only a code of 0 counts as success; any other code goes to the error
                        // branch, which shows the model's desc.
                        if (mData.getCode() == 0) {
                            message.what = MESSAGE_SUCCESS;
                        } else {
                            message.what = MESSAGE_ERROR;
                        }
                    } else {
                        message.what = MESSAGE_NETWORK_ERROR;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    // Any exception, including a parse failure, is reported as a network error so
                    // that the dialog still gets closed.
                    Message message = new Message();
                    message.what = MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /************************************************
     * method description ： Handler()
     ***********************************************/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    closeProgressDialog();
                    // A non-empty msg takes precedence over the result layout: only the toast is
                    // shown and the views keep their inflated state. For example, success=1 with
                    // an empty msg shows the money in mBonus and the centerText in mTips.
                    if (mData.getData().getSuccess() == 0) { // 挑战失败
                        if ( !mData.getData().getMsg().isEmpty()) {
                            showToastMessage(mData.getData().getMsg());
                        } else {
                            mChallenge.setImageResource(R.drawable.come_on);
                            mBonus.setVisibility(View.GONE);
                            mPicture.setImageResource(R.drawable.challenge_failure);
                            mTips.setVisibility(View.GONE);
                        }
                    } else {
                        if (!mData.getData().getMsg().isEmpty()) {
                            showToastMessage(mData.getData().getMsg());
                        } else { // 恭喜你，成功过关
                            mChallenge.setImageResource(R.drawable.get_bonuses);
                            mBonus.setVisibility(View.VISIBLE);
                            mBonus.setText(String.valueOf(mData.getData().getMoney()));
                            mPicture.setImageResource(R.drawable.challenge_success);
                            mTips.setText(mData.getData().getCenterText());
                            mTips.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case MESSAGE_ERROR:
                    closeProgressDialog();
                    // If desc is empty, the dialog just closes with no message.
                    if (mData!=null && !mData.getDesc().isEmpty()){
                        showToastMessage(mData.getDesc());
                    }
                    break;
                case MESSAGE_NETWORK_ERROR:
                    closeProgressDialog();
                	showToastMessage("数据加载失败，请检查网络是否连接或者重试");
                    break;
            }
        }
    };


    /*******************************************************************
     * method description ：初始化ProgressDialog
     *******************************************************************/
    private void initProgressDialog() {
        this.mDialog = new ProgressDialog(this);
        // The dialog can be dismissed with the back key but not by a touch outside it.
        this.mDialog.setCancelable(true);
        this.mDialog.setCanceledOnTouchOutside(false);
    }

    /*******************************************************************
     * method description ：打开ProgressDialog
     *******************************************************************/
    private void openProgressDialog(String message) {
        if (mDialog != null) {
            // The message is updated even when the dialog is already showing, so a second call
            // only changes the text.
            mDialog.setMessage(message);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /*******************************************************************
     * method description ：关闭ProgressDialog
     *******************************************************************/
    private void closeProgressDialog() {
        // The dialog is left alone while the activity is finishing, so a reply that arrives during
        // shutdown does not touch it.
        if (!this.isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }
}
