/*
 * Shows a full-screen activity styled as a popup dialog, with its title, message, button layout
 * and button actions taken from Intent extras. onCreate inflates the layout and calls init, which
 * reads the extras in loadData, binds the views and picks a button layout in setView and
 * showDialogStyle, then registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS. Both buttons carry
 * the same CommonDialogBtnTag, and the click listener routes the left button to cancelBtnAction
 * and the right button to sureBtnAction, which either finish or open a download URL in a browser.
 * Outside touches, the back key and the home key dismiss the popup only when their extras enable
 * it and the window has gained focus once; the receiver is unregistered in onDestroy.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.CommonDialogBtnTag;
import edu.raldavio.hhstutalent.model.ResponseCheckVersion;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.provider.Utils;

public class CommonDialogActivity extends Activity implements View.OnTouchListener {

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {

            }
        }
    };

    /**
     * Attached to both buttons in setView. A click that Utils.isFastDoubleClick reports as too
     * quick is ignored; otherwise the button's tag goes to the left or right action. When the
     * dialog type is valid, showDialogStyle has set that tag to activityTag.
     */
    View.OnClickListener mPopupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.common_dialog_activity_btn_left) {
                cancelBtnAction((CommonDialogBtnTag) v.getTag());
            } else if (id == R.id.common_dialog_activity_btn_right) {
                sureBtnAction((CommonDialogBtnTag) v.getTag());
            }
        }
    };
    /**
     * 标题字符串
     */
    private String popTitleStr;
    /**
     * 提示内容字符串
     */
    private String popTipStr;
    /**
     * 弹出框类型
     */
    private int dialogViewType;
    /**
     * 手指是否触摸屏幕外取消弹出框
     */
    private Boolean isTouchOusideDisappear = false;
    /**
     * 手指是否点击返回键取消弹出框
     */
    private Boolean isKeyBackDisappear = false;
    /**
     * 手指是否点击home键(下滑状态栏弹出 选择切换应用时)取消弹出框
     */
    private Boolean isKeyHomeDisappear = false;
    /**
     * 用于标识当前Activity是否处于onWindowFocusChanged，当前Activity呈现与最前端时的回调事件，只初始化一次
     */
    private boolean isActivityFinish = false;
    private RelativeLayout rootrl;
    private LinearLayout popll;
    private TextView popTitle;
    private TextView popTip;
    private Button btnCancle;
    private Button btnSure;
    /**
     * Receives only touches on the root layout; its listener finishes the activity on the first
     * down event.
     */
    private GestureDetector mGestureDetector;
    /**
     * Filled from the downloadUrl extra; gotoCommonUpdate opens it in a browser and does nothing
     * when it is null or empty.
     */
    private String downloadUrl;
    /**
     * 按钮标识
     */
    private CommonDialogBtnTag btnTag = CommonDialogBtnTag.DoNothingTag;
    /**
     * 该activity标识
     */
    private CommonDialogBtnTag activityTag = CommonDialogBtnTag.DoNothingTag;
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

            }
        }
    };

    /**
     * Before the window has first gained focus, or when the isTouchOusideDisappear extra was
     * false, returns false so touches pass on. Otherwise a touch on the root layout goes to the
     * gesture detector, whose onDown finishes the activity. A touch on the content layout is
     * consumed, so a tap on the dialog body does not reach the root and close the popup.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (!isActivityFinish || !isTouchOusideDisappear) {
            return false;
        }

        int id = v.getId();
        if (id == R.id.common_dialog_activity_root_rl) {
            return mGestureDetector.onTouchEvent(event);
        }
        if (id == R.id.common_dialog_activity_content_ll) {
            return true;
        }

        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Latches to true on the first focus gain and is never reset, so later focus changes have
        // no effect; the dismiss paths in onTouch, onKeyDown and the home receiver all wait on
        // this flag.
        if (hasFocus && !isActivityFinish) {
            isActivityFinish = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reaches the superclass handling only when the isKeyBackDisappear extra is true and
        // focus has been gained. Every other key, and back in any other state, skips the
        // superclass and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && isKeyBackDisappear && isActivityFinish) {
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    /**
     * Reads the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS. A reason equal to homekey finishes
     * the activity when isKeyHomeDisappear is set and focus has been gained; recentapps is matched
     * but nothing is done for it.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    if (isKeyHomeDisappear && isActivityFinish) {
                        finish();
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表
                }
            }
        }
    };

    /**
     * The layout must be set before init, because setView looks its views up by id.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_dialog_layout);

        init();
    }

    /**
     * loadData must run before setView, since showDialogStyle reads the type, tag and strings it
     * fills in. From Build.VERSION_CODES.S onward the receiver is registered with the explicit
     * RECEIVER_EXPORTED flag; earlier versions use the two-argument call.
     */
    protected void init() {
        loadData();
        setView();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerReceiver(mHomeKeyEventReceiver, homeFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mHomeKeyEventReceiver, homeFilter);
        }
    }

    /**
     * Missing extras give a type of -1, which showDialogStyle turns into the parameter error
     * dialog, and false for all three dismiss flags.
     */
    private void loadData() {
        //数据
        popTipStr = getIntent().getStringExtra("popTipStr");
        dialogViewType = getIntent().getIntExtra("dialogViewType", -1);
        popTitleStr = getIntent().getStringExtra("popTitleStr");
        isTouchOusideDisappear = getIntent().getBooleanExtra("isTouchOusideDisappear", false);
        isKeyBackDisappear = getIntent().getBooleanExtra("isKeyBackDisappear", false);
        // The home-key flag is filled from the extra named isKeyMenuDisappear, so callers must use
        // that key to allow home-key dismissal.
        isKeyHomeDisappear = getIntent().getBooleanExtra("isKeyMenuDisappear", false);
        downloadUrl = getIntent().getStringExtra("downloadUrl");
        CommonDialogBtnTag tag = (CommonDialogBtnTag) getIntent().getSerializableExtra("activityTag");
        // A missing activityTag extra keeps the default DoNothingTag.
        if (tag != null) {
            activityTag = tag;
        }
    }

    /**
     * Both the root and the content layout use this activity as their touch listener, so onTouch
     * can tell an outside tap from a tap on the dialog body. Both buttons first get the default
     * DoNothingTag; showDialogStyle then replaces it and sets texts and visibility.
     */
    private void setView() {
        mGestureDetector = new GestureDetector(new gestureListener());

        rootrl = (RelativeLayout) findViewById(R.id.common_dialog_activity_root_rl);
        rootrl.setOnTouchListener(this);
        //preventTouchPassDown setOnTouchListener
        popll = (LinearLayout) findViewById(R.id.common_dialog_activity_content_ll);
        popll.setOnTouchListener(this);
        popTitle = (TextView) findViewById(R.id.common_dialog_activity_tv_title);
        popTip = (TextView) findViewById(R.id.common_dialog_activity_tv_tip);

        btnCancle = (Button) findViewById(R.id.common_dialog_activity_btn_left);
        btnCancle.setOnClickListener(mPopupClickListener);
        btnCancle.setTag(btnTag);
        btnSure = (Button) findViewById(R.id.common_dialog_activity_btn_right);
        btnSure.setOnClickListener(mPopupClickListener);
        btnSure.setTag(btnTag);

        showDialogStyle();
    }

    /**
     * DoNothingTag and Main_Update_Tag both just close the dialog. Any other tag,
     * Main_Deprecated_Tag included, does nothing and the dialog stays open.
     */
    private void cancelBtnAction(CommonDialogBtnTag tag) {
        switch (tag) {
            case DoNothingTag:
                finish();
                break;
            case Main_Update_Tag: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * DoNothingTag closes the dialog, Main_Update_Tag opens downloadUrl and Main_Deprecated_Tag
     * opens the URL from the stored version info; any other tag does nothing.
     */
    private void sureBtnAction(CommonDialogBtnTag tag) {
        switch (tag) {
            case DoNothingTag:
                finish();
                break;
            case Main_Update_Tag: {
                gotoCommonUpdate();
            }
            break;
            case Main_Deprecated_Tag: {
                gotoDeprecatedUpdate();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 设置弹出框的内样式
     */
    private void setDialogTypeView(int type) {
        // Type 0 shows only the left button, 1 only the right and 2 both; any other value changes
        // nothing and leaves the layout as inflated.
        switch (type) {
            case 0:
                popWithCancleBtn();
                break;

            case 1:
                popWithSureBtn();
                break;

            case 2:
                popWithTwoBtn();
                break;

            default:
                break;
        }
    }

    /**
     * A null or empty title hides the title view, while a null or empty message only blanks the
     * text. The single left button gets the single-button background, and the right button is
     * removed from the layout.
     */
    private void popWithCancleBtn() {
        if (popTitleStr != null && !"".equals(popTitleStr)) {
            popTitle.setVisibility(View.VISIBLE);
            popTitle.setText(popTitleStr);
        } else {
            popTitle.setVisibility(View.GONE);
        }
        if (popTipStr != null && !"".equals(popTipStr)) {
            popTip.setText(popTipStr);
        } else {
            popTip.setText("");
        }
        btnCancle.setVisibility(View.VISIBLE);
        btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
        btnSure.setVisibility(View.GONE);
    }

    /**
     * Mirror of popWithCancleBtn: only the right button is shown, with the single-button
     * background.
     */
    private void popWithSureBtn() {
        if (popTitleStr != null && !"".equals(popTitleStr)) {
            popTitle.setVisibility(View.VISIBLE);
            popTitle.setText(popTitleStr);
        } else {
            popTitle.setVisibility(View.GONE);
        }
        if (popTipStr != null && !"".equals(popTipStr)) {
            popTip.setText(popTipStr);
        } else {
            popTip.setText("");
        }
        btnCancle.setVisibility(View.GONE);
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
    }

    /**
     * Both buttons are shown, with separate left and right background selectors instead of the
     * single-button one.
     */
    private void popWithTwoBtn() {
        if (popTitleStr != null && !"".equals(popTitleStr)) {
            popTitle.setVisibility(View.VISIBLE);
            popTitle.setText(popTitleStr);
        } else {
            popTitle.setVisibility(View.GONE);
        }
        if (popTipStr != null && !"".equals(popTipStr)) {
            popTip.setText(popTipStr);
        } else {
            popTip.setText("");
        }
        btnCancle.setVisibility(View.VISIBLE);
        btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
    }

    /**
     * Uses the same type numbering as setDialogTypeView, so only the buttons shown for that type
     * get text and color. It runs before showDialogStyle checks the type, so with type -1 no
     * button is styled.
     */
    private void setDialogBtnStyle(int type, ColorStateList textColor, String cancleStr, String sureStr) {
        switch (type) {
            case 0:
                setCancelBtnStyle(textColor, cancleStr);
                break;

            case 1:
                setSureBtnStyle(textColor, sureStr);
                break;

            case 2:
                setCancelBtnStyle(textColor, cancleStr);
                setSureBtnStyle(textColor, sureStr);
                break;

            default:
                break;
        }
    }

    /**
     * A null or empty label keeps the button's current text. That text is then replaced with the
     * result of Utils.setBottonTextSameStyle at size 17 with the given color.
     */
    private void setCancelBtnStyle(ColorStateList textColor, String cancleStr) {
        if (cancleStr != null && !"".equals(cancleStr)) {
            btnCancle.setText(cancleStr);
        }
        btnCancle.setText(Utils.setBottonTextSameStyle(btnCancle, getApplicationContext(), 17, textColor));
    }

    private void setSureBtnStyle(ColorStateList textColor, String sureStr) {
        if (sureStr != null && !"".equals(sureStr)) {
            btnSure.setText(sureStr);
        }
        btnSure.setText(Utils.setBottonTextSameStyle(btnSure, getApplicationContext(), 17, textColor));
    }

    /**
     * With a valid type, both buttons take activityTag. With -1, the title and message become the
     * parameter error strings and only the right button is shown, tagged DoNothingTag, so pressing
     * it just closes. Example: type 2 with Main_Update_Tag shows both buttons; left closes and
     * right opens downloadUrl.
     */
    private void showDialogStyle() {
        setBtnText();

        if (-1 != dialogViewType) {
            btnTag = activityTag;
            btnCancle.setTag(btnTag);
            btnSure.setTag(btnTag);
            setDialogTypeView(dialogViewType);
        } else {
            //提示参数错误对话框
            popTitleStr = getResources().getString(R.string.common_dialog_error_param_title_str);
            popTipStr = getResources().getString(R.string.common_dialog_error_param_content_str);
            btnTag = CommonDialogBtnTag.DoNothingTag;
            btnSure.setTag(btnTag);

            setDialogTypeView(1);
        }
    }

    /**
     * Only the two update tags set labels and a fixed color. The deprecated tag passes null for
     * the left label, so that button keeps its layout text; other tags keep the layout labels on
     * both buttons.
     */
    private void setBtnText() {
        switch (activityTag) {
            case Main_Update_Tag: {
                setDialogBtnStyle(dialogViewType, ColorStateList.valueOf(0xff45bce3),
                        getResources().getString(R.string.common_dialog_btn_unupdate_str),
                        getResources().getString(R.string.common_dialog_btn_download_str));
            }
            break;

            case Main_Deprecated_Tag: {
                setDialogBtnStyle(dialogViewType, ColorStateList.valueOf(0xff45bce3),
                        null,
                        getResources().getString(R.string.common_dialog_btn_download_str));
            }
            break;

            default:
                break;
        }
    }

    private Boolean checkNetwork() {
        //检测网络是否连接
        return NetworkHelper.checkConnection(getApplicationContext());
    }

    /**
     * Without a connection, a generic error toast is shown. With a connection but a null or empty
     * URL, nothing happens and the dialog stays. The dialog finishes only after the VIEW intent is
     * started; when Utils.hasBrowser is false, a toast is shown and the dialog remains.
     */
    private void gotoCommonUpdate() {
        if (checkNetwork()) {
            if (null != downloadUrl && !downloadUrl.equals("")) {
                if (Utils.hasBrowser(CommonDialogActivity.this)) {
                    Intent downloadItent = new Intent("android.intent.action.VIEW");
                    downloadItent.setData(Uri.parse(downloadUrl));
                    startActivity(downloadItent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.app_update_no_browser_tip_str, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.common_exception_error_tip), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the URL from AppHandler's version info rather than from the extras. When the version
     * is deprecated, the URL is opened but the dialog is not finished, so it is still there when
     * the user returns; otherwise the dialog closes.
     */
    private void gotoDeprecatedUpdate() {
        //检测网络是否连接
        if (checkNetwork()) {
            ResponseCheckVersion info = AppHandler.getInstance().getVersion(false);
            if (info.isDepreceted()) {
                if (Utils.hasBrowser(CommonDialogActivity.this)) {
                    if (info.getUrl() != null) {
                        Intent downloadItent = new Intent("android.intent.action.VIEW");
                        downloadItent.setData(Uri.parse(info.getUrl()));
                        startActivity(downloadItent);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.app_update_no_browser_tip_str, Toast.LENGTH_SHORT).show();
                }
            } else {
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.common_exception_error_tip), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, which runs once per instance from onCreate.
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    /**
     * onDown finishes the activity, and every other callback is a no-op that returns true where a
     * boolean is required. Any touch-down on the root area therefore dismisses the dialog once
     * onTouch lets it through.
     */
    private class gestureListener implements GestureDetector.OnGestureListener {

        public boolean onDown(MotionEvent e) {
            finish();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    }
}
