/*
 * Shows the second-class hub screen: entries to create or browse activities, to apply for
 * recognition, and to list applications. init sets the header (which reads userType), binds the
 * views, builds the progress dialog and then calls initData. initData runs getSecondList on a
 * worker thread and posts the result to mHandler. mHandler shows or hides entries by user type and
 * server permissions, stores the apply URL in targetUrl and loads both banner images. The click
 * listener routes taps to web pages or other screens, and reloads first if the apply URL has not
 * arrived yet.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.SecondClassModel;

/**
 * 功能：第二课堂页面
 *
 */
public class SecondClassActivity extends ActivityBase {
    /**
     * Message codes that getSecondList sets in what and mHandler switches on.
     */
    private final static int MESSAGE_SUCCESS = 0;
    private final static int MESSAGE_ERROR = 1;
    private final static int MESSAGE_EXCEPTION = 2;
    private RelativeLayout mActivitiesRlyt;
    private RelativeLayout mResultRlyt;
    private ImageView mActivityImg;
    private ImageView mResultImg;
    private LinearLayout mActivityCreateLlyt;
    private LinearLayout mActivityListLlyt;
    private LinearLayout mApplyLlyt;
    private LinearLayout mResultListLlyt;
    private ProgressDialog mDialog;

    /**
     * Stays null until a SUCCESS message arrives. Tapping the apply entry before then loads the
     * data again.
     */
    private  String targetUrl;
    /**
     * Read from the launching intent in setHeader, so it is set before initView and mHandler use
     * it; also passed on to ApplyListActivity.
     */
    private String userType;


    @Override
    protected void init() {
        setContentView(R.layout.activity_second_class_layout);
        // setHeader and initView both run after super.init; initProgressDialog must run before
        // initData, because openProgressDialog does nothing while mDialog is null.
        super.init();
        setHeader();
        initView();
        initProgressDialog();
        initData();
    }

    /**
     * Shared by all six tappable views bound in initView; the image and the list row of each
     * section open the same screen.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id == R.id.second_class_activity_create_llyt) {
                // 创建活动
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                intent.putExtra("title","创建活动");
                // The create page uses a fixed URL; only the apply page's URL comes from the
                // server response.
                intent.putExtra("url","https://campus.example/wap/activity/add/view");
                startActivity(intent);

            } else if(id == R.id.second_class_activity_img || id == R.id.second_class_activity_list_llyt) {
                // 查看活动
                startActivity(new Intent(getApplicationContext(),ActivitiesActivity.class));

            } else if(id == R.id.second_class_result_create_llyt) {
                // 申请认定
                if (targetUrl == null) {
                    // The apply URL is not known yet, so the data is fetched again (with the
                    // progress dialog) instead of opening a page; the user must tap again once it
                    // loads.
                    initData();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                intent.putExtra("title","填写申请");
                intent.putExtra("url",targetUrl);
                startActivity(intent);

            } else if(id == R.id.second_class_result_img || id == R.id.second_class_result_list_llyt) {
                // 申请列表
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),ApplyListActivity.class);
                intent.putExtra("userType",userType);
                startActivity(intent);
            }
        }
    };


    private void setHeader() {
        userType = getIntent().getStringExtra("userType");
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.second_class_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView(){
        mActivitiesRlyt = findViewById(R.id.second_class_activities);
        mResultRlyt = findViewById(R.id.second_class_result);
        mActivityImg = findViewById(R.id.second_class_activity_img);
        mActivityCreateLlyt =  findViewById(R.id.second_class_activity_create_llyt);
        mActivityListLlyt = findViewById(R.id.second_class_activity_list_llyt);
        mResultImg = findViewById(R.id.second_class_result_img);
        mApplyLlyt =  findViewById(R.id.second_class_result_create_llyt);
        mResultListLlyt = findViewById(R.id.second_class_result_list_llyt);

        mActivityCreateLlyt.setOnClickListener(mOnClickListener);
        mActivityListLlyt.setOnClickListener(mOnClickListener);
        mApplyLlyt.setOnClickListener(mOnClickListener);
        mResultListLlyt.setOnClickListener(mOnClickListener);
        mActivityImg.setOnClickListener(mOnClickListener);
        mResultImg.setOnClickListener(mOnClickListener);

        // 若当前用户为学生，则显示出申请入口
        if (userType.equals("Student")) {
            mApplyLlyt.setVisibility(View.VISIBLE);
        } else {
            mApplyLlyt.setVisibility(View.GONE);
        }
    }

    private void initData(){
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        // The network call runs off the main thread; the result comes back as a Message so that
        // views are only touched inside mHandler.
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(getSecondList());
            }
        }.start();
    }

    /**
     * Turns the server reply into one of three messages: a done reply gives SUCCESS, a reply that
     * is not done gives ERROR with the reply kept in obj, and a null reply or any thrown exception
     * gives EXCEPTION with no obj.
     */
    private Message getSecondList() {
        Message mess = new Message();
        try {
            SecondClassModel response = AppHandler.getInstance().getSecondClass();


            if (response != null) {
                if (response.isDone()) {
                    mess.what = MESSAGE_SUCCESS;
                    mess.obj = response;
                } else {
                    mess.what = MESSAGE_ERROR;
                    mess.obj = response;
                }
            } else {
                mess.what = MESSAGE_EXCEPTION;
            }
        } catch (Exception e) {
            mess.what = MESSAGE_EXCEPTION;
            e.printStackTrace();
        }
        return mess;
    }

    /**
     * Built with the no-argument Handler while the activity is constructed, so messages sent from
     * the worker thread are handled on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    closeProgressDialog();
                    SecondClassModel responseSecondClass = (SecondClassModel) msg.obj;

                    // 判断用户权限 (比如，当前学生用户有创建活动权限，那么可以显示出填写活动内容，否则没有创建活动权限的学生则只可以看已有的活动)
                    if ("Student".equals(userType)){
                        // 若为学生
                        mResultRlyt.setVisibility(View.VISIBLE);
                    } else {
                        // 若为老师
                        mApplyLlyt.setVisibility(View.GONE);
                        // Non-student users see the results section only when the server reports
                        // the student-records flag; otherwise it keeps its layout visibility.
                        if(responseSecondClass.getData().isStudentRecordsState()){
                            // 若有权限
                            mResultRlyt.setVisibility(View.VISIBLE);
                            mResultListLlyt.setVisibility(View.VISIBLE);
                        }
                    }
                    // The create entry is only ever made visible here, never hidden, so without
                    // create permission it keeps its layout visibility.
                    if (responseSecondClass.getData().isCreatePermission()){
                        mActivityCreateLlyt.setVisibility(View.VISIBLE);
                    }

                    // 获取申请认定的链接，用于打开web页面
                    targetUrl = responseSecondClass.getData().getStudentApplyUrl();

                    // 根据图片链接加载图片
                    Glide.with(getApplicationContext()).load(responseSecondClass.getData().getCreatePermissionPhotosUrl()).into(mActivityImg);
                    Glide.with(getApplicationContext()).load(responseSecondClass.getData().getStudentRecordsPhotosUrl()).into(mResultImg);
                    break;
                case MESSAGE_ERROR:
                    closeProgressDialog();
                    // For ERROR, obj holds the SecondClassModel, read here through its
                    // BaseResponse type to show the server's description.
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                    break;
                case MESSAGE_EXCEPTION:
                    closeProgressDialog();
                    showToast(R.string.common_exception_error_tip);
                    break;
            }
        }
    };

    private void initProgressDialog(){
        mDialog = new ProgressDialog(this);
        // The back key can dismiss the dialog, but a touch outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String message) {
        if (mDialog != null) {
            mDialog.setMessage(message);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skips the dialog when the activity is finishing, since the reply can arrive after the
        // user has left the screen.
        if (!isFinishing()) {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.cancel();
                }
            }
        }
    }
}
