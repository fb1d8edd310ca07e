/*
 * Hosts a ProgressWebView that opens a portal login page carrying the logged-in student's account
 * as a query parameter. When the network is unavailable or the page reports a load error, a reload
 * tip is shown, and tapping it retries the load, with double taps filtered out. The load is also
 * re-run when AppHandler notifies this fragment's listener with update type 10. The listener is
 * registered in initView and removed in onDestroy, and WebView timers are paused and resumed with
 * the fragment.
 */
package edu.raldavio.hhstutalent.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.BaseFragment;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.model.UserType;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ProgressWebView;

public class AdvancedFragment extends BaseFragment {
    private ProgressWebView mWebView;
    private TextView mTvReload;
    private RelativeLayout mRlytReload;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advanced_layout;
    }

    public static AdvancedFragment newInstance(){
        Bundle bundle = new Bundle();
        AdvancedFragment fragment = new AdvancedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // Builds the views first, since loadWebView needs mWebView and the tip views, then starts
        // the initial load.
        initView(root);
        loadWebView();
    }

    @Override
    protected void initData() {

    }

    //load error
    private final int WHAT_LOAD_ERROR = 0x0001;

    /**
     * WebViewClient error callbacks post here, so the tip view is updated through this handler's
     * message queue.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LOAD_ERROR:
                    setTipView(true, R.string.advanced_load_error_str);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on all WebViews in the process, not only this one, so
        // they are paired with onResume and onPause.
        mWebView.resumeTimers();
    }

    //webView重新加载
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isFastDoubleClick drops rapid repeat taps so a double tap does not start two loads.
            if (!Utils.isFastDoubleClick()) {
                loadWebView();
            }
        }
    };


    //mWebView状态的更新
    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        @Override
        public void onUpdate(Object obj, int updateType) { }

        @Override
        public void onNotify(Object obj, int updateType) {
            switch (updateType) {
                // Only update type 10 reloads the page; all other notifications are ignored.
                case 10:
                    loadWebView();
                    break;
            }
        }

        @Override
        public void onReLoad(Object obj, int updateType) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        mWebView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in initView so AppHandler stops calling into this
        // fragment after it is destroyed.
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    private void initView(View root) {
        mWebView = (ProgressWebView) root.findViewById(R.id.advanced_wv_browse);
        mWebView.getSettings().setSavePassword(false);
        // JavaScript is enabled for the loaded portal pages.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Message msg = new Message();
                msg.what = WHAT_LOAD_ERROR;
                mHandler.sendMessage(msg);
            }
        });
        mRlytReload = (RelativeLayout) root.findViewById(R.id.advanced_rlyt_reload_tip);
        mTvReload = (TextView) root.findViewById(R.id.advanced_tv_reload_tip);
        AppHandler.getInstance().addListener(mUpdateListener);
        mRlytReload.setOnClickListener(mOnClickListener);
    }

    /**
     * When hiding, resId is ignored, which is why callers pass 0.
     */
    private void setTipView(boolean visible, int resId) {
        if (visible) {
            mRlytReload.setVisibility(View.VISIBLE);
            mTvReload.setText(resId);
        } else {
            mRlytReload.setVisibility(View.GONE);
        }
    }

    private void loadWebView() {
        // Without a network, the tip replaces the page and no load is attempted; otherwise any
        // earlier tip is hidden.
        if (!checkNetwork()) {
            setTipView(true, R.string.advanced_network_error_str);
            return;
        } else {
            setTipView(false, 0);
        }

        UserModel userModel = null;
        String userCode = "";
        //account of the logged-in student, empty otherwise
        if(AppHandler.getInstance().isLogin() && (userModel = AppHandler.getInstance().getUserInfo()).getType() == UserType.Student){
            userCode = userModel.getAccount();
        }
            // %1$s is replaced by userCode, so a student account is inserted as the usercode value
            // and an empty string otherwise.
            String url = String.format("http://portal.example/cas/login?isSidLogin=true&usercode=%1$s&from=http://portal.example/hr/jf/list",
                    userCode);

        mWebView.loadUrl(url);
    }
}
