/*
 * Lets the user link or unlink WeChat and QQ accounts for the current session. On start, checkBind
 * fetches the current binding state on a worker thread. Binding first goes through the UMeng SDK
 * to get the platform openid (plus unionid for WeChat) and then calls goBind; unbinding calls
 * unBind directly. Each worker stores its parsed reply in a field (bindListModel, baseResponse or
 * response) and posts a MESSAGE_* code to mHandler, which runs on the main thread, closes the
 * progress dialog and restyles a button or shows a toast. The button label itself records the
 * state: the click listener chooses bind or unbind by comparing the current text.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BindListModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.util.Map;

public class BindingListActivity extends ActivityBase {

    /**
     * Message codes shared by the worker threads and mHandler; each worker path sends exactly one
     * of them per request.
     */
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_ERROR = 2;
    private final int MESSAGE_BIND_SUCCESS = 3;
    private final int MESSAGE_BIND_ERROR = 4;
    private final int MESSAGE_NETWORK_ERROR = 5;
    private final int MESSAGE_UNBIND_SUCCESS = 6;
    private final int MESSAGE_UNBIND_ERROR = 7;

    private TextView mBindWeChat;
    private TextView mBindQQ;

    private ProgressDialog mDialog;

    /**
     * Written by the checkBind thread and read on the main thread. It is non-null once any reply
     * has been parsed, even one with a non-zero code.
     */
    private BindListModel bindListModel;
    /**
     * Reply of the latest bind request from goBind. The unbind reply goes into response instead,
     * so the two flows do not overwrite each other's description.
     */
    private BaseResponse baseResponse;
    private BaseResponse response;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.binding_wechat) {
                // Clicks do nothing until checkBind has parsed a reply, so the buttons cannot act
                // before a state has been loaded.
                if (bindListModel != null) {
                    // A label equal to this literal starts the bind flow; any other text sends the
                    // unbind request. The style methods set the label from string resources, so
                    // the bind resource's text decides which branch a click takes.
                    if ("绑定".equals(mBindWeChat.getText().toString())) {
                        bindWeChat();
                    } else {
                        unBind("weixin");
                    }
                }
            } else if (id == R.id.binding_qq) {
                if (bindListModel != null) {
                    if ("绑定".equals(mBindQQ.getText().toString())) {
                        bindQq();
                    } else {
                        unBind("qq");
                    }
                }
            }
        }
    };

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch views. The fields it reads are assigned by the worker before
     * sendMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message ends a request, so the dialog opened by checkBind, goBind or unBind is
            // closed first, whatever the outcome.
            closeProgressDialog();
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    if (bindListModel != null) {
                        // "0" means the platform is not linked, so the button offers binding; any
                        // other value gets the unbind style. Example: weixin "0" and qq "1" give a
                        // filled WeChat bind button and an outlined QQ unbind button.
                        if (bindListModel.getData().getWeixin().equals("0")) {
                            weChatBindStyle();
                        } else {
                            weiChatUnBindStyle();
                        }

                        if (bindListModel.getData().getQq().equals("0")) {
                            qqBindStyle();
                        } else {
                            qqUnbindStyle();
                        }
                    }
                    break;
                case MESSAGE_ERROR:
                    if (bindListModel != null) {
                        showToastMessage(bindListModel.getDesc());
                    }
                    break;
                case MESSAGE_BIND_SUCCESS:
                    if (baseResponse != null) {
                        // The type that goBind put in the message Bundle picks which button
                        // switches to the unbind style. The server's description is shown in
                        // either case.
                        String type = msg.getData().getString("type");
                        if (type != null && type.equals("weixin")) {
                            weiChatUnBindStyle();
                        } else if (type != null && type.equals("qq")) {
                            qqUnbindStyle();
                        }
                        showToastMessage(baseResponse.getDesc());
                    }
                    break;
                case MESSAGE_BIND_ERROR:
                    if (baseResponse != null) {
                        showToastMessage(baseResponse.getDesc());
                    }
                    break;
                case MESSAGE_NETWORK_ERROR:
                    // Used both for an empty reply body and for any exception in a worker,
                    // including a JSON parse failure.
                    showToastMessage("数据加载失败，请检查网络是否连接或者重试");
                    break;
                case MESSAGE_UNBIND_SUCCESS:
                    if (response != null) {
                        // A successful unbind switches the matching button back to the bind style
                        // and shows no toast.
                        String type = msg.getData().getString("type");
                        if (type != null && type.equals("weixin")) {
                            weChatBindStyle();
                        } else if (type != null && type.equals("qq")) {
                            qqBindStyle();
                        }
                    }
                    break;
                case MESSAGE_UNBIND_ERROR:
                    if (response != null) {
                        showToastMessage(response.getDesc());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_binding_list_layout);
        super.init();

        setHeader();
        // Must run before checkBind, which opens this dialog straight away.
        initProgressDialog();

        initView();
        checkBind();
    }

    private void initView() {
        mBindWeChat = (TextView) findViewById(R.id.binding_wechat);
        mBindQQ = (TextView) findViewById(R.id.binding_qq);

        mBindWeChat.setOnClickListener(mOnClickListener);
        mBindQQ.setOnClickListener(mOnClickListener);

    }

    /**
     * Sends the unbind request for type ("weixin" or "qq", as passed by the click listener) on a
     * new thread, with the type filling the %1$s path slot. Reply code 0 posts
     * MESSAGE_UNBIND_SUCCESS with the type attached, any other code posts MESSAGE_UNBIND_ERROR,
     * and an empty body or an exception posts MESSAGE_NETWORK_ERROR.
     */
    private void unBind(final String type) {
        openProgressDialog(getResources().getString(R.string.unbinding_prompt_str));
        new Thread() {
            @Override
            public void run() {
                try {
                    // The session value from AppHandler is sent with the request.
                    String json = HttpProvider.getJsonMessageWithStatus(String.format("https://oauth.app-service.example/app/oauth/unbind/%1$s/account",type), AppHandler.getInstance().getSessionValue());
                    Message msg = new Message();
                    if (!json.isEmpty()) {
                        response = JsonProvider.parseJson(json, BaseResponse.class);

                        if (response.getCode() == 0) {
                            msg.what = MESSAGE_UNBIND_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            msg.setData(bundle);
                        } else {
                            msg.what = MESSAGE_UNBIND_ERROR;
                        }

                    } else {
                        msg.what = MESSAGE_NETWORK_ERROR;
                    }
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Asks the UMeng SDK to authorize with QQ and fetch the user's info. On completion, the openid
     * from the result map goes to goBind with an empty unionid.
     */
    private void bindQq() {
        UMShareConfig config = new UMShareConfig();
        // Makes getPlatformInfo perform authorization as part of fetching the user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // A null map is ignored without a message; no dialog is open yet, because goBind
                // is what opens it.
                if (data != null) {
                    String openId = data.get("openid").toString();
                    goBind("qq", openId, "");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Failure and cancel only show a toast; no request is sent and the button keeps
                // its bind style.
                showToastMessage("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                showToastMessage("授权取消");
            }
        };
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);

    }

    /**
     * Same flow as bindQq but for WeChat, except that both openid and unionid are read from the
     * result map and passed to goBind.
     */
    private void bindWeChat() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data != null) {
                    String openId = data.get("openid").toString();
                    String unionId = data.get("unionid").toString();
                    goBind("weixin", openId, unionId);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                showToastMessage("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                showToastMessage("授权取消");
            }
        };
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    /**
     * Sends the bind request on a new thread, with type, openid and unionid filling the three
     * positional format slots. Example: type "qq", openid "A" and unionid "" put qq into the path
     * and end the query with unionid=. Reply code 0 posts MESSAGE_BIND_SUCCESS with the type in a
     * Bundle, another code posts MESSAGE_BIND_ERROR, and an empty body or an exception posts
     * MESSAGE_NETWORK_ERROR.
     */
    private void goBind(final String type, final String openid, final String unionid) {
        openProgressDialog(getResources().getString(R.string.binding_prompt_str));
        new Thread() {
            @Override
            public void run() {
                try {
                    String json = HttpProvider.getJsonMessageWithStatus(String.format("https://oauth.app-service.example/app/oauth/bind/%1$s/account?openId=%2$s&unionid=%3$s",type,openid,unionid), AppHandler.getInstance().getSessionValue());
                    Message msg = new Message();
                    if (!json.isEmpty()){
                        baseResponse = JsonProvider.parseJson(json, BaseResponse.class);

                        if (baseResponse.getCode() == 0) {
                            msg.what = MESSAGE_BIND_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("type",type);
                            msg.setData(bundle);
                        } else {
                            msg.what = MESSAGE_BIND_ERROR;
                        }
                    } else {
                        msg.what = MESSAGE_NETWORK_ERROR;
                    }
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Outlined style for a linked account: 2 px blue stroke, 10 px corners, blue text and the
     * unbind label.
     */
    private void weiChatUnBindStyle() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setStroke(2,getResources().getColor(R.color.blue_color));
        mBindWeChat.setBackgroundDrawable(drawable);
        mBindWeChat.setVisibility(View.VISIBLE);
        mBindWeChat.setText(getResources().getString(R.string.unbinding_list_btn_str));
        mBindWeChat.setTextColor(getResources().getColor(R.color.blue_color));
    }

    /**
     * Filled style for an unlinked account: blue fill, white text and the bind label. qqBindStyle
     * and qqUnbindStyle mirror these two for the QQ button.
     */
    private void weChatBindStyle() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(R.color.blue_color));
        mBindWeChat.setBackgroundDrawable(drawable);
        mBindWeChat.setVisibility(View.VISIBLE);
        mBindWeChat.setText(getResources().getString(R.string.binding_list_btn_str));
        mBindWeChat.setTextColor(getResources().getColor(R.color.white_color));
    }

    private void qqBindStyle() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(R.color.blue_color));
        mBindQQ.setBackgroundDrawable(drawable);
        mBindQQ.setVisibility(View.VISIBLE);
        mBindQQ.setText(getResources().getString(R.string.binding_list_btn_str));
        mBindQQ.setTextColor(getResources().getColor(R.color.white_color));
    }

    private void qqUnbindStyle() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setStroke(2,getResources().getColor(R.color.blue_color));
        mBindQQ.setBackgroundDrawable(drawable);
        mBindQQ.setVisibility(View.VISIBLE);
        mBindQQ.setText(getResources().getString(R.string.unbinding_list_btn_str));
        mBindQQ.setTextColor(getResources().getColor(R.color.blue_color));
    }

    /**
     * Loads the current binding state on a new thread using the session value. Code 0 posts
     * MESSAGE_SUCCESS, another code posts MESSAGE_ERROR, and an empty body or an exception posts
     * MESSAGE_NETWORK_ERROR. bindListModel is assigned before the message is sent so the handler
     * can read it.
     */
    private void checkBind() {
        openProgressDialog(getResources().getString(R.string.answer_data_loading));
        new Thread(){
            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    String json = HttpProvider.getJsonMessageWithStatus("https://oauth.app-service.example/app/oauth/check/bind", AppHandler.getInstance().getSessionValue());

                    if (!json.isEmpty()) {
                        bindListModel = JsonProvider.parseJson(json, BindListModel.class);
                        if (bindListModel.getCode() == 0) {
                            msg.what = MESSAGE_SUCCESS;
                        } else {
                            msg.what = MESSAGE_ERROR;
                        }
                    } else {
                        msg.what = MESSAGE_NETWORK_ERROR;
                    }
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);

        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.binding_list_title_str);

        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");

        // A missing extra counts as false; true paints the header a fixed dark colour.
        boolean isSports = getIntent().getBooleanExtra("isSports", false);
        if (isSports) {
            mFirstHeader.setBackgroundColor(Color.parseColor("#334186"));
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        // 点击进度条外的区域,进度条不会消失
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing while the activity is finishing. If the dialog is already showing, only its
     * message changes, so overlapping requests share one dialog.
     */
    private void openProgressDialog(String msg) {
        if (mDialog != null && !isFinishing()) {
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // With overlapping requests, the first message to arrive closes the shared dialog.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the result of the authorization screen to the UMeng SDK so it can finish the flow
        // started by getPlatformInfo and call the matching UMAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
