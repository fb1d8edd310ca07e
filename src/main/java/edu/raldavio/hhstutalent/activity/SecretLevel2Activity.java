/*
 * Shows a paged list of level-2 secret entries under a parent id passed in the intent, and opens
 * SecretLevel3Activity for a tapped entry. Pull-to-refresh and load-more callbacks both call
 * getSecretLevel2 with an action code, 1 for refresh and 2 for load more. That method checks the
 * network, then runs searchSecretLevel2 on a worker thread, which carries the action in arg1 of
 * the result Message. mHandler adds the rows or shows a toast, and always stops the indicator that
 * matches the action. An AppHandler update listener, added in init and removed in onDestroy,
 * starts a reload through the same handler.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.SecretLevel2Adapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.TRequestExperienceBean;
import edu.raldavio.hhstutalent.model.TResponseSecretLevel2Bean;
import edu.raldavio.hhstutalent.model.TResponseSecretLevel2Data;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class SecretLevel2Activity extends ActivityBase
        implements WaterfallListView.IWaterfallListViewListener {

    // listview
    private WaterfallListView mSecretLevel2View;
    /**
     * Passed to the adapter at construction and cleared by addSecretLevel2ToView on a refresh.
     */
    private List<TResponseSecretLevel2Data> secretLevel2List;
    private SecretLevel2Adapter secretLevel2Adapter;

    // 获取秘籍的返回结果
    private final int WHAT_SECRET_LEVEL2_RESPONSE_DATA_SECCESS = 1;
    private final int WHAT_SECRET_LEVEL2_RESPONSE_DATA_NULL = 2;
    private final int WHAT_SECRET_LEVEL2_RESPONSE_CODE_NOT_ZERO = 3;
    private final int WHAT_SECRET_LEVEL2_RESPONSE_NULL = 4;
    private final int WHAT_SECRET_LEVEL2_EXCEPTION = 5;
    /**
     * Posted by mUpdateListener so that firstLoad runs on mHandler's thread rather than on the
     * thread that called the listener.
     */
    private final int WHAT_UPDATE = 11;

    private int pageSize = 10;

    private Boolean isReload = false;

    /**
     * Parent id from the launching intent, defaulting to 0, sent with every page request.
     */
    private int getFromActivityPid = 0;
    private String getFromActivityName = null;

    @Override
    public void onRefresh() {
        // 1：下拉刷新
        getSecretLevel2(0, pageSize, 1, getFromActivityPid);
    }

    @Override
    public void onLoadMore() {
        // 2：加载更多
        getSecretLevel2(secretLevel2Adapter.getCount(), pageSize, 2, getFromActivityPid);
    }

    @Override
    public void onScroll(int position) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading so the reload happens once per set.
        if(isReload) {
            isReload = false;
            firstLoad();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //取消已注册监听
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_secret_level2_layout);
        super.init();

        getFromActivityPid = getIntent().getIntExtra("pid", 0);
        getFromActivityName = getIntent().getStringExtra("name");
        setHeader();
        setsSecretLevel2View();
        // Added before the first load so update events that arrive while loading are not missed.
        AppHandler.getInstance().addListener(mUpdateListener);
        firstLoad();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(getFromActivityName);
    }

    private void setsSecretLevel2View() {
        secretLevel2List = new ArrayList<>();
        mSecretLevel2View = (WaterfallListView) findViewById(R.id.secret_level2_list_view);
        mSecretLevel2View.setPullLoadEnable(true);
        mSecretLevel2View.setLastPositionForLoadMore(false);
        mSecretLevel2View.setWaterfallListViewListener(this, 0);
        secretLevel2Adapter = new SecretLevel2Adapter(this, secretLevel2List, R.layout.waterfall_secret_level2_item_layout);
        secretLevel2Adapter.setOnNewsListener(mOnNewsListener);
        mSecretLevel2View.setAdapter(secretLevel2Adapter);
    }

    private void firstLoad() {
        // With rows already shown the list starts a refresh; an empty list starts a load-more
        // instead.
        if (secretLevel2Adapter.getCount() > 0) {
            mSecretLevel2View.startRefresh();//已有数据时下拉刷新
        } else {
            mSecretLevel2View.startLoadMore();
        }
    }

    private void addSecretLevel2ToView(List<TResponseSecretLevel2Data> list, int action) {
        if (action == 1) {
            // A refresh replaces the rows: the list is cleared and the new page appended, so an
            // empty or null page leaves an empty list. A load-more only appends when the page has
            // rows.
            secretLevel2List.clear();
            secretLevel2Adapter.addItemLast(list);
            secretLevel2Adapter.notifyDataSetChanged();
        } else {
            if (list != null && list.size() > 0) {
                secretLevel2Adapter.addItemLast(list);
                secretLevel2Adapter.notifyDataSetChanged();
            }
        }
        // Runs for every action so the pull or load indicator never stays spinning.
        stopLoad(action);
    }

    private void stopLoad(int action) {
        if (action == 1) {
            mSecretLevel2View.stopRefresh();
        } else {
            mSecretLevel2View.stopLoadMore();
        }
    }

    private TRequestExperienceBean makeSecretLevel2Request(final int pageIndex, final int pageSize, final int pid) {

        //创建请求类
        TRequestExperienceBean mSecretLevel2Request = new TRequestExperienceBean();
        mSecretLevel2Request.setIndex(pageIndex);
        mSecretLevel2Request.setCount(pageSize);
        mSecretLevel2Request.setPid(pid);
        return mSecretLevel2Request;
    }

    private boolean checkSecretLevel2() {
        if (!checkNetwork()) {
            showToast(R.string.common_exception_error_tip);
            return false;
        }
        return true;
    }

    private void getSecretLevel2(final int pageIndex, final int pageSize, final int action, final int pid) {
        if (!checkSecretLevel2()) {
            // Without a network the request is not sent, but the indicator that started it is
            // stopped.
            stopLoad(action);
            return;
        }

        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(searchSecretLevel2(pageIndex, pageSize, action, pid));
            }
        }.start();
    }

    private Message searchSecretLevel2(final int pageIndex, final int pageSize, final int action, final int pid) {
        Message msg = new Message();
        // The action travels in arg1 so that mHandler knows which indicator to stop and whether to
        // replace or append rows.
        msg.arg1 = action;
        try {
            TRequestExperienceBean requestParams = makeSecretLevel2Request(pageIndex, pageSize, pid);
            TResponseSecretLevel2Bean body = AppHandler.getInstance().getSecretLevel2(requestParams);
            if (body != null) {
                if (body.isDone()) {
                    // A done reply with a null or empty data list counts as no results, not as
                    // success.
                    if (body.getData() != null && body.getData().size() > 0) {
                        msg.what = WHAT_SECRET_LEVEL2_RESPONSE_DATA_SECCESS;
                        msg.obj = body.getData();
                    } else {
                        //查询结果为空的情况
                        msg.what = WHAT_SECRET_LEVEL2_RESPONSE_DATA_NULL;
                    }
                } else {
                    msg.what = WHAT_SECRET_LEVEL2_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = body;
                }
            } else {
                msg.what = WHAT_SECRET_LEVEL2_RESPONSE_NULL;
            }
        } catch (AppException e) {
            msg.what = WHAT_SECRET_LEVEL2_EXCEPTION;
        } catch (Exception e) {
            msg.what = WHAT_SECRET_LEVEL2_EXCEPTION;
        }
        return msg;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SECRET_LEVEL2_RESPONSE_DATA_SECCESS:
                    @SuppressWarnings("unchecked")
                    List<TResponseSecretLevel2Data> list = (List<TResponseSecretLevel2Data>) msg.obj;
                    addSecretLevel2ToView(list, msg.arg1);
                    break;
                case WHAT_SECRET_LEVEL2_RESPONSE_DATA_NULL:
                    stopLoad(msg.arg1);
                    // The empty-result toast differs by whether rows are already shown, so the
                    // user can tell the end of the list from a list with nothing in it.
                    if (secretLevel2Adapter.getCount() > 0)
                        showToast(R.string.common_response_list_data_null_view_not_empty_str);
                    else
                        showToast(R.string.common_response_list_data_null_str);
                    break;
                case WHAT_SECRET_LEVEL2_RESPONSE_CODE_NOT_ZERO:
                    stopLoad(msg.arg1);
                    BaseResponse response2 = (BaseResponse) msg.obj;
                    showToastMessage(response2.getDesc());
                    break;
                case WHAT_SECRET_LEVEL2_RESPONSE_NULL:
                    stopLoad(msg.arg1);
                    showToast(R.string.common_exception_error_tip);
                    break;
                case WHAT_SECRET_LEVEL2_EXCEPTION:
                    stopLoad(msg.arg1);
                    showToast(R.string.common_exception_error_tip);
                    break;
                case WHAT_UPDATE:
                    firstLoad();
                    break;
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            }
        }
    };

    SecretLevel2Adapter.OnSecretMegazineListener mOnNewsListener = new SecretLevel2Adapter.OnSecretMegazineListener() {
        @Override
        public void onOpenNews(View view, int pos, Object data) {
            // Opens the next level with the tapped entry's id as the new pid and its name as the
            // title; a null entry is ignored.
            TResponseSecretLevel2Data iData = (TResponseSecretLevel2Data) data;
            if (iData != null) {
                Intent mIntent = new Intent(SecretLevel2Activity.this, SecretLevel3Activity.class);
                mIntent.putExtra("pid", iData.getId());
                mIntent.putExtra("name", iData.getName());
                SecretLevel2Activity.this.startActivity(mIntent);
            }
        }
    };

    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

        @Override
        public void onUpdate(Object data, int type) {
            // Only updates of type 19 start a reload; all other types are ignored.
            if (type == 19) {
                Message mess = new Message();
                mess.what = WHAT_UPDATE;
                mHandler.sendMessage(mess);
            }
        }

        @Override
        public void onNotify(Object data, int type) {

        }

        @Override
        public void onReLoad(Object data, int type) {

        }
    };
}
