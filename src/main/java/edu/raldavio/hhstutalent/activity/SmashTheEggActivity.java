/*
 * Fetches an egg-smash reward for the id given in the "jdId" extra and plays a reveal animation
 * before showing the outcome. init sets up the header, the progress dialog and the views, then
 * starts a background thread that calls the server and parses the reply into smashTheEggModel. The
 * thread posts one of three message codes to mHandler, which closes the dialog and either starts
 * the animation or shows a toast. On success, a timer hides the animation and fills in the result
 * images and text. onDestroy cancels that timer.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.APPVersionCodeUtils;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.SmashTheEggModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

public class SmashTheEggActivity extends ActivityBase{

    /*工具*/
    private ProgressDialog mDialog;							// 加载等待对话框
    /**
     * Delays showing the result until the animation has played; it is cancelled in onDestroy.
     */
    private CountDownTimer mDownTimer;
    private AnimationDrawable animationDrawable;

    /*标识*/
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_ERROR=2;
    private final int MESSAGE_NETWORK_ERROR = 3;

    /*私有成员*/
    private ImageView mResult;
    private TextView mBonus;
    private ImageView mState;
    private TextView mBottomText;
    private ImageView mSmashAnimImg;


    /*数据层面*/
    private int jdId;
    /**
     * Screen width in pixels, used as both the width and height of the animation image, so the
     * image is square.
     */
    private int widthPixels;
    /**
     * Written by the worker thread and read on the UI thread only after a message has been sent.
     */
    private SmashTheEggModel smashTheEggModel;

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread and may touch views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_SUCCESS:// 连接成功返回
                    closeProgressDialog();

                    ViewGroup.LayoutParams layoutParams = mSmashAnimImg.getLayoutParams();
                    layoutParams.width = widthPixels;
                    layoutParams.height = widthPixels;
                    mSmashAnimImg.setLayoutParams(layoutParams);

                    mSmashAnimImg.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_cartoon_list);
                    mSmashAnimImg.setBackground(animationDrawable);
                    animationDrawable.start();

                    // Total is 2400 ms with ticks every 1000 ms, but onTick is empty, so the
                    // result appears 2.4 seconds after the success message.
                    mDownTimer = new CountDownTimer(2400,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            animationDrawable.stop();
                            mSmashAnimImg.setVisibility(View.GONE);
                            if(smashTheEggModel!=null){
                                // Success value 0 shows the try-again image and hides the bonus;
                                // any other value shows the money text.
                                if(smashTheEggModel.getData().getSuccess()==0){
                                    mResult.setImageResource(R.drawable.come_on);
                                    mBonus.setVisibility(View.GONE);
                                    mState.setImageResource(R.drawable.challenge_failure);

                                    mBottomText.setText(smashTheEggModel.getData().getCenterText());
                                }else{
                                    mResult.setImageResource(R.drawable.get_bonuses);
                                    mBonus.setVisibility(View.VISIBLE);
                                    mBonus.setText(smashTheEggModel.getData().getMoney());
                                    mState.setImageResource(R.drawable.challenge_success);

                                    mBottomText.setText(smashTheEggModel.getData().getCenterText());
                                }
                            }
                        }
                    }.start();
                    break;
                case MESSAGE_ERROR: {
                    closeProgressDialog();
                    // The server's description is shown only when it is non-empty.
                    if(smashTheEggModel!=null && !smashTheEggModel.getDesc().isEmpty())
                        showToastMessage(smashTheEggModel.getDesc());
                    break;
                }
                case MESSAGE_NETWORK_ERROR:
                    closeProgressDialog();
                    showToastMessage("数据加载失败，请检查网络是否连接或者重试");
                    break;
            }
        }
    };


    @Override
    protected void init() {
        setContentView(R.layout.activity_smash_the_egg_layout);
        super.init();

        setHeader();
        initProgressDialog();
        // initView must run before initData, because it reads jdId, which the request URL uses.
        initView();
        initData();
    }

    private void initData() {
        // The dialog opened here is closed by every branch of mHandler.
        openProgressDialog(getResources().getString(R.string.get_the_hammer_str));
        new Thread(){

            @Override
            public void run() {
                try
                {
                    Message msg = new Message();
                    // The URL joins the base path, the app version name and "&id=" plus jdId; the
                    // session value goes along with the request.
                    String jsonData = HttpProvider.getJsonMessageWithStatus("https://app-server.example/api/app/jd/reward"
                            + APPVersionCodeUtils.getVerName(getApplicationContext())
                            + "&id="+jdId, AppHandler.getInstance().getSessionValue());
                    // An empty reply, like any exception below (parse errors included), is
                    // reported as a network error.
                    if (!jsonData.isEmpty()) {
                        smashTheEggModel = JsonProvider
                                .parseJson(jsonData, SmashTheEggModel.class);
                        // Code 0 means the server handled the request; any other code goes to
                        // MESSAGE_ERROR, which can show the description.
                        if (smashTheEggModel.getCode() == 0) {//执行成功
                            msg.what = MESSAGE_SUCCESS;
                        }else{//执行失败
                            msg.what = MESSAGE_ERROR;
                        }
                    }
                    else {
                        msg.what = MESSAGE_NETWORK_ERROR;
                    }

                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();

    }

    private void initView() {
        // jdId is 0 when the extra is missing.
        jdId = getIntent().getIntExtra("jdId",0);
        mResult = (ImageView)findViewById(R.id.smash_result_img);
        mBonus = (TextView)findViewById(R.id.smash_bonus);
        mState = (ImageView)findViewById(R.id.smash_state_img);
        mBottomText = (TextView)findViewById(R.id.smash_bottom_tips);

        mSmashAnimImg = (ImageView)findViewById(R.id.smash_eggs_img);


        widthPixels= getResources().getDisplayMetrics().widthPixels;

    }

    /**
     * 设置栏栏目
     *
     */
    private void setHeader()
    {
        mHeaderLayout.setVisibility(View.VISIBLE);
        mHeaderLayout.setBackgroundColor(Color.parseColor("#96000000"));
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.reward_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }
    /**
     * 初始化等待圈
     */
    private void initProgressDialog(){
        mDialog = new ProgressDialog(this);
        // The back key can dismiss the dialog, but a touch outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 打开等待圈
     *
     * @param msg 提示信息
     */
    private void openProgressDialog(String msg){
        if (mDialog != null) {
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * 关闭等待圈
     */
    private void closeProgressDialog() {
        // The dialog is left alone while the activity is finishing.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from updating views after the activity is destroyed.
        if(mDownTimer!=null){
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }
}
