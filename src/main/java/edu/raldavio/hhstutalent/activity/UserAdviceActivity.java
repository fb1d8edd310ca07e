/*
 * Collects a feedback form (message, account, name, phone, contact time), posts it with device and
 * app-version details on a worker thread, and reports the outcome through a main-thread Handler.
 * init sets up the header, prefills the contact fields from Intent extras when logged in, wires
 * one shared click listener, and starts a background fetch of customer-service info. When the
 * fetch succeeds, message 1 fills the wx and qq labels. The customerService field is written by
 * that worker and later read by the dial and video buttons. A successful submit posts message 0,
 * which opens a confirmation dialog whose close button finishes the activity.
 */
package edu.raldavio.hhstutalent.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import edu.raldavio.hhstutalent.Entity.CustomerService;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.provider.PermissionInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//用户意见反馈
public class UserAdviceActivity extends ActivityBase{

    private EditText adviceEditText;//反馈内容
    private EditText userAccount;//用户账号
    private EditText userName;//用户名
    private EditText userPhone;//用户电话
    private EditText userTime;//联系时间
    /**
     * Contact time as read at the last submit; the handler checks it to choose between the notice
     * dialog and the success dialog.
     */
    private  String time;
    private Button commitButton;//反馈提交按钮
    /**
     * One map is reused for every submit, and each submit overwrites the same keys.
     */
    private Map<String,String> map=new HashMap<String,String>();
    private ImageButton callPhoneButton;//联系客服按钮
    private TextView wx;//公众号
    private TextView qq;//qq群
    private ImageButton movieButton;//观看视频
    private String account;
    private String name;
    private String phone;

    /**
     * Snapshot of the form and device values, taken when the submit button is tapped.
     */
    private String phoneSystem;
    private String phoneType;
    private String appVersion;
    private String name1;
    private String userNo;
    private String mobile;
    private String content;
    private String kefuPhone;
    /**
     * Stays null until the background fetch in initHelpData succeeds, so until then the video
     * button does nothing and dialing while online does nothing.
     */
    private CustomerService customerService;

    public UserAdviceActivity() {
        // Starting at "" means that if getVersionName throws on the first submit, appVersion is
        // still non-null and the request goes out with an empty version.
        appVersion = "";
    }


    //初始化
    @Override
    protected void init() {
        // Order matters here: the layout is set first, then the base init, then the header.
        // initData has to run before initView because initView reads account, name and phone.
        setContentView(R.layout.activity_user_advice_layout);
        super.init();
        //header
        setHeader();
        initData();
        initView();
        initHelpData();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so workers can post UI updates through it. A what of 0 means the submit
     * succeeded, and 1 means the customer-service info has loaded.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case 0:
                    // An empty contact time first shows a notice dialog. Both paths end at the
                    // success dialog, which is not shown once the user has left the screen.
                    if (isFinishing()) {
                        break;
                    }
                    // time is "" when the contact-time field was left blank.
                    if("".equals(time)) {
                        openDialog();
                    }else{
                        openSuccessDialog();
                    }
                    break;
                case 1:
                    // Copies the loaded values into the two labels.
                    if (customerService != null){
                        wx.setText(customerService.getWx());
                        qq.setText(customerService.getQq());
                    }
                    break;


            }

        }

    };

    // 打开输入联系时间的对话框
    private void openDialog() {
        // Runs only after the server has accepted the feedback, so both buttons leave it
        // submitted. Confirm moves on to the success dialog, and cancel only dismisses and leaves
        // the user on the form.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.advice_time_null_dialog);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                openSuccessDialog();
            }
        });
        AlertDialog dialog2 = dialog.create();
        // Taps outside the dialog do not dismiss it, but the back key can still cancel it because
        // setCancelable is left unchanged.
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
    }

    // 打开提交成功对话框
    private void openSuccessDialog(){
        // Shows the feedback image, and its only button closes the whole activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        ImageView imageView = new ImageView(this);
        imageView.setPadding(20, 10, 20, 10);
        imageView.setImageResource(R.drawable.fankui);
        dialog.setView(imageView);
        dialog.setPositiveButton("关 闭", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog1 = dialog.create();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.show();
        // getButton returns the button only after show(), so the styling has to come after the
        // dialog is shown.
        Button btnSuccess = dialog1.getButton(AlertDialog.BUTTON_POSITIVE);
        btnSuccess.setTextSize(18);
        btnSuccess.setGravity(Gravity.CENTER);
        btnSuccess.setTextColor(Color.parseColor("#FF45BCE3"));
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before pausing so that it does not stay up over the next screen.
        hideSoftKeyBoard();
        super.onPause();
    }

    //获取intent传递过来的数据
    private void initData() {
        // The extras are read only for a logged-in user; for a guest the three fields stay null
        // and the inputs are left for the user to fill.
        if (AppHandler.getInstance().isLogin()) {
            Intent intent=getIntent();
            account= intent.getStringExtra("account");
            name=intent.getStringExtra("name");
            phone=intent.getStringExtra("phone");
        }

    }
    //初始化控件
    private void initView() {
        adviceEditText= (EditText) findViewById(R.id.user_advide_edittext);
        userAccount= (EditText) findViewById(R.id.advice_usernumber);
        userName= (EditText) findViewById(R.id.advice_username);
        userPhone= (EditText) findViewById(R.id.advice_phonenumber);
        userTime= (EditText) findViewById(R.id.advice_usertime);
        wx = (TextView) findViewById(R.id.user_advice_wx);
        qq = (TextView) findViewById(R.id.user_advice_qq);
        commitButton= (Button) findViewById(R.id.advice_commit_button);
        callPhoneButton= (ImageButton) findViewById(R.id.advice_callphone);
        movieButton = (ImageButton) findViewById(R.id.advice_movie);

        // 用户没有登陆需要用户在编辑信息的时候填写
        // 如果不是游客填充用户信息
        if (account != null && name != null && phone != null) {
            userAccount.setText(account);
            userName.setText(name);
            userPhone.setText(phone);
        }

        // One listener dispatches on view id, and setHeader also attaches it to the header action.
        commitButton.setOnClickListener(clickListener);
        callPhoneButton.setOnClickListener(clickListener);
        movieButton.setOnClickListener(clickListener);

    }


    View.OnClickListener clickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /**
                 * 提交反馈
                 */
                case R.id.advice_commit_button:
                    // The values are read from the inputs at click time, so edits made after the
                    // form was prefilled are what get sent.
                    userNo=userAccount.getText().toString();
                    name1=userName.getText().toString();
                    mobile=userPhone.getText().toString();
                    time=userTime.getText().toString();
                    content=adviceEditText.getText().toString();
                    phoneSystem= Build.VERSION.RELEASE;
                    phoneType=Build.MODEL;

                    try {
                        // If the lookup throws, appVersion keeps its previous value, which is ""
                        // on the first attempt.
                        appVersion=getVersionName();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    //判断非空
                    if (!"".equals(content) && !"".equals(userNo) && !"".equals(name1) && !"".equals(mobile))  {

                        String phoneInfo = "Android手机型号："+ Build.MODEL + "；Android版本："
                                + Build.VERSION.RELEASE ;
                        if(userNo!=null&&name1!=null&&mobile!=null&&content!=null&&phoneSystem!=null&&phoneType!=null&&appVersion!=null){
                            map.put("userNo", String.valueOf(userNo));
                            map.put("name", String.valueOf(name1));
                            map.put("mobile", String.valueOf(mobile));
                            map.put("content", String.valueOf(content));
                            // phoneSystem is sent with a text prefix, and phoneInfo combines the
                            // model and the version into one string.
                            map.put("phoneSystem", String.valueOf("Android版本："+phoneSystem));
                            map.put("phoneType", String.valueOf(phoneType));
                            map.put("appVersion", String.valueOf(appVersion));
                            map.put("phoneInfo", phoneInfo);
                            // Sent even when empty, which is the case that later triggers the
                            // notice dialog.
                            map.put("contactTime", String.valueOf(time));
                            String url = "";
                            try {
                                url = "https://service.example/app/question/questionRecord?app_version=" + appVersion;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final String finalUrl = url;
                            // The request runs off the main thread because Android forbids network
                            // I/O on it. Each tap starts a new thread.
                            new Thread(){
                                public void run() {
                                    try {
                                        String msgJsonString = null;
                                        // The server replies with JSON carrying code and desc,
                                        // where code 0 means accepted. A null reply or an
                                        // exception ends this worker without any message to the
                                        // user.
                                        msgJsonString = HttpProvider.postJsonMessageWithSendStatus(
                                                finalUrl,map,AppHandler.getInstance().getSessionValue());
                                        if (msgJsonString != null) {
                                            JSONObject obj = JSONObject.parseObject(msgJsonString);
                                            int  code =obj.getIntValue("code");
                                            String desc=obj.getString("desc");
                                            if (code != 0) {
                                                // The toast is shown on the main thread, so
                                                // this worker ends.
                                                AppHandler.getInstance().showToastMessage(desc);
                                            } else {
                                                // Posting to handler moves the success path onto the
                                                // main thread so the dialogs can be shown there.
                                                Message message = new Message();
                                                message.what = 0;
                                                handler.sendMessage(message);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                };
                            }.start();
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "信息不能为空", Toast.LENGTH_SHORT)
                                .show();
                    }

                    break;

                case R.id.advice_callphone:

                    // Dialing goes through a CALL_PHONE permission request, and the interceptor
                    // shows its explanation text with the request.
                    getPermission();//权限请求

                    break;
                case R.id.advice_movie:

                    // The video URL exists only after customerService has loaded.
                    if (customerService != null){

                        Intent intent=new Intent(UserAdviceActivity.this,CommonWebBrowseActivity.class);
                        intent.putExtra("url",customerService.getVideo());
                        intent.putExtra("title" ,"操作指南");
                        startActivity(intent);

                    }

                    break;
                // This is the header's right-hand action set in setHeader, and it opens the
                // feedback-history page in the in-app browser.
                case R.id.common_first_header_tv_do:

                    Context ctx= getApplicationContext();
                    Intent intent2=new Intent(ctx,CommonWebBrowseActivity.class);
                    intent2.putExtra("title" ,"反馈历史");
                    intent2.putExtra("url"   ,"https://service.example/wap/question/list");
                    startActivity(intent2);

                    break;
                default:

                    break;
            }
        }
    };

    /**
     * 获取权限
     */
    private void getPermission(){
        //获取权限
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .interceptor(new PermissionInterceptor("获取拨打电话权限，以便可以直接联系客服"))
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        callPhone();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A denial only shows a toast; the never flag is not used.
                        showToastMessage(getResources().getString(R.string.permission_call_phone_str));
                    }
                });
    }

    /**
     * android 拨号方法调用
     */
    private void callPhone() {
        // Online with the info loaded, this dials the customer-service phone. Online without it,
        // nothing happens. Offline, it falls back to the fixed number. ACTION_DIAL opens the
        // dialer with the number filled in and does not place the call.
        if (NetworkHelper.checkConnection(getApplicationContext())) {

            if (customerService != null) {
                //联系电话
                kefuPhone = customerService.getPhone();
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                        + kefuPhone));
                startActivity(phoneIntent);
            }

        } else {
            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri
                    .parse("tel:4000000000"));
            startActivity(phoneIntent);
        }
    }
    //设置头部信息
    private void setHeader() {
        // The header shows a title, the back area with empty text, and a right action labelled as
        // history that shares clickListener.
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.advice_edit_title_str);

        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");

        mFirstTvDo.setVisibility(View.VISIBLE);
        mFirstTvDo.setText(R.string.advice_history);
        mFirstTvDo.setOnClickListener(clickListener);

    }

    //隐藏软键盘
    private void hideSoftKeyBoard() {
        try {
            // When no view has focus, getCurrentFocus returns null, and the resulting exception is
            // caught here, so the call does nothing.
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用Android系统API获取版本号
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        // Reads versionName for this app's own package. getPackageInfo throws
        // NameNotFoundException, which is passed on to the caller.
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packageInfo.versionName;
    }


    private void initHelpData() {
        // If the version lookup throws, url stays null and the worker is started with that null.
        String url = null;
        try {
            url = "https://service.example/app/help/serviceInfo?app_version=" + getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String finalUrl = url;
        new Thread() {
            @Override
            public void run() {
                try {

                    // Written on the worker thread and later read on the main thread by the
                    // handler and the click handlers. Message 1 is sent only when a value arrived.
                    customerService = JsonProvider.jsonCustomerService(finalUrl);

                    if (customerService != null) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

}
