/*
 * Shows a paged list of discussion posts for the course passed in the "course" intent extra, and
 * lets the user delete a post by long-pressing it. Each network request runs on its own worker
 * thread. Its result comes back as a Message to mHandler, which updates the list on the main
 * thread. Refresh is action 1 and replaces the items; load-more is action 2 and appends after the
 * last shown post. A long press opens a full-screen popup whose delete button carries the post id
 * in its tag. An AppHandler update listener, added in init and removed in onDestroy, reloads the
 * list when it gets mask 12.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.DiscussPostAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.DiscussModel;
import edu.raldavio.hhstutalent.model.RequestDiscuss;
import edu.raldavio.hhstutalent.model.RequestDiscussList;
import edu.raldavio.hhstutalent.model.ResponseDiscussList;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class UserPostsActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {

    /**
     * The WHAT_* values are the message.what codes set by the worker methods and dispatched in
     * mHandler: loading uses 1 to 5, removal uses 15 to 18, and the update trigger uses 19. They
     * must stay distinct because a single switch handles them all.
     */
    private final int WHAT_LOAD = 1;
    private final int WHAT_LOAD_EMPTY = 2;
    private final int WHAT_LOAD_RESPONSE_CODE_NOT_ZERO = 3;
    private final int WHAT_LOAD_RESPONSE_NULL = 4;
    private final int WHAT_LOAD_ERROR = 5;

    private final int WHAT_REMOVE_SUCCESS = 15;
    private final int WHAT_REMOVE_RESPONSE_CODE_NOT_ZERO = 16;
    private final int WHAT_REMOVE_RESPONSE_NULL = 17;
    private final int WHAT_REMOVE_ERROR = 18;

    private final int WHAT_UPDATE = 19;

    private WaterfallListView mDiscussView;
    private DiscussPostAdapter adapter;
    private CourseModel course;

    private List<DiscussModel> discussList;
    /**
     * Number of posts requested per page. removePostSuccess also compares the list size against it
     * to choose between removing the post locally and reloading.
     */
    private int pageSize = 10;
    /**
     * When set, the next onResume clears it and runs firstLoad once.
     */
    private Boolean isReload = false;

    private PopupWindow mPopupWindow;
    private Button mMenuDelete;

    @Override
    public void onScroll(int scrollY) {

    }

    @Override
    public void onRefresh() {
        // Action 1 sends no lastId, and its results replace the adapter's items.
        loadDiscusses(pageSize, 1);
    }

    @Override
    public void onLoadMore() {
        // Action 2 sends the last shown post id when the list is non-empty, and its results are
        // appended.
        loadDiscusses(pageSize, 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isReload) {
            isReload = false;
            firstLoad();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the delete menu so it is not left open while the activity is in the
        // background.
        closeDialog();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops AppHandler from calling mUpdateListener after this activity is
        // gone.
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    @Override
    protected void refreshView() {
        // Asks AppHandler to dispatch an update with mask 3 and no parameters.
        AppHandler.getInstance().enableUpdate(null, 3);
    }

    @Override
    protected void init() {
        // The layout is set before the base init. The update listener is registered before the
        // first load starts.
        setContentView(R.layout.activity_user_posts_layout);
        super.init();
        setHeader();
        setDiscussView();
        initPopupDialog();
        //开始第一次加载数据
        AppHandler.getInstance().addListener(mUpdateListener);
        firstLoad();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.user_posts_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    @SuppressWarnings("unchecked")
    private void setDiscussView() {
        // course may be null. In that case loadDiscusses stops the indicator and never sends a
        // request.
        course = (CourseModel) getIntent().getSerializableExtra("course");
        discussList = new ArrayList<>();
        // Pull-up load-more is enabled. The list view reports refresh and load-more back through
        // this activity's onRefresh and onLoadMore.
        mDiscussView = (WaterfallListView) findViewById(R.id.user_posts_list_view);
        mDiscussView.setPullLoadEnable(true);
        mDiscussView.setWaterfallListViewListener(this, 0);
        adapter = new DiscussPostAdapter(UserPostsActivity.this, discussList, R.layout.course_discuss_post_item_layout);
        // Post items in this list are shown without their header part.
        adapter.setHideHeader(true);
        adapter.setOnCustonItemClickListener(mOnCustomItemClickListener);
        mDiscussView.setAdapter(adapter);
    }

    OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {
        @Override
        public void onCustomItemClick(View v, int position, Object object) {
            //讨论详细界面
            DiscussModel discuss = (DiscussModel) object;
            if (discuss != null) {
                Intent intent = new Intent(UserPostsActivity.this, BrowsePostActivity.class);
                intent.putExtra("discuss", discuss);
                startActivity(intent);
            }
        }

        @Override
        public void onCustomItemLongClick(View v, int position, Object object) {
            DiscussModel discuss = (DiscussModel) object;
            if (discuss != null) {
                // The post id travels to the delete button through openDialog, which stores it as
                // the button's tag.
                openDialog(discuss.getId());
            }
        }
    };

    private void initPopupDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.common_menu_dialog_layout, null);
        mMenuDelete = (Button) contentView.findViewById(R.id.common_menu_dialog_btn_delete);
        View mDialogMaskView = contentView.findViewById(R.id.common_menu_dialog_view);
        // The popup covers the screen. keyListener closes it on back or menu, and touchListener
        // closes it on a touch of the mask view.
        mPopupWindow = PopupDialog.getFullPopup(contentView, null, keyListener);
        mMenuDelete.setVisibility(View.VISIBLE);
        mMenuDelete.setBackgroundResource(R.drawable.common_menu_dialog_btn_full_selector);
        mDialogMaskView.setOnTouchListener(touchListener);
        mMenuDelete.setOnClickListener(mOnClickListener);
    }

    private void openDialog(int postId) {
        // If the menu is already showing, this call only dismisses it. The tag and text are set
        // only when opening, so the button always holds the id of the post that opened it.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mMenuDelete.setTag(postId);
            mMenuDelete.setText(R.string.common_menu_dialog_delete_post_str);
            mPopupWindow.showAtLocation(mDiscussView, Gravity.CENTER, 0, 0);
        }
    }

    private void closeDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.common_menu_dialog_btn_delete) {
                // The tag was set in openDialog. A non-positive id sends no request, but the menu
                // closes either way.
                int postId = (Integer) v.getTag();
                if (postId > 0) {
                    removePost(postId);
                }
                closeDialog();
            }
        }
    };


    /**
     * Used for the first load, for WHAT_UPDATE and for a pending reload in onResume. It starts the
     * list view's refresh when items are shown, and its load-more when the list is empty.
     */
    private void firstLoad() {
        if (adapter.getCount() > 0) {
            mDiscussView.startRefresh();
        } else {
            mDiscussView.startLoadMore();
        }
    }

    private void addDiscussesToView(List<DiscussModel> discusses, int action) {
        // Action 1 replaces the items and any other action appends them. stopLoad then ends the
        // indicator that matches the action.
        if (action == 1) {
            adapter.refreshItems(discusses);
        } else {
            adapter.addItemLast(discusses);
        }
        stopLoad(action);
    }

    /**
     * 停止加载
     */
    private void stopLoad(int action) {
        if (action == 1) {
            mDiscussView.stopRefresh();
        } else {
            mDiscussView.stopLoadMore();
        }
    }

    /**
     * 加载结果
     */
    private void loadResult(boolean isExpection, BaseResponse response) {
        // isExpection covers a null response as well as a thrown exception. The response is not
        // read on this path, so a null response is handled.
        if (isExpection) {
            showToast(R.string.user_posts_load_error_tip);
            return;
        }
        // Code 0 shows "no more" when items are already listed and "empty" otherwise. Code -4
        // shows the server's own description, and any other code shows the generic load error.
        switch (response.getCode()) {
            case 0:
                if (adapter.getCount() > 0) {
                    showToast(R.string.user_posts_no_more_tip);
                } else {
                    showToast(R.string.user_posts_empty_tip);
                }
                break;
            case -4:
                showToastMessage(response.getDesc());
                break;
            default:
                showToast(R.string.user_posts_load_error_tip);
                break;
        }
    }

    /**
     * 删除帖子成功
     */
    private void removePostSuccess(int postId) {
        // Example with pageSize 10: with 7 posts shown, the matching post is removed locally and 6
        // remain. With exactly 10 shown, the list is fetched again instead of being left with 9.
        if (discussList.size() != pageSize) {
            for (int i = 0; i < discussList.size(); i++) {
                // Only the first post with a matching id is removed. If none matches, the list is
                // unchanged but the adapter is still notified.
                if (discussList.get(i).getId() == postId) {
                    discussList.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            //重新加载
            if (adapter.getCount() > 0) {
                mDiscussView.startRefresh();
            } else {
                mDiscussView.startLoadMore();
            }
        }
        // The same payload (arg1 1, obj = postId) is sent with mask 11 and then with mask 16,
        // using a separate Message object for each.
        Message message = new Message();
        message.arg1 = 1;
        message.obj = postId;
        AppHandler.getInstance().enableNotify(message, 11);
        Message msg2 = new Message();
        msg2.arg1 = 1;
        msg2.obj = postId;
        AppHandler.getInstance().enableNotify(msg2, 16);
    }

    private void removePostResult() {
        showToast(R.string.user_posts_delete_error_tip);
    }

    //**********************************************************************
    private void loadDiscusses(final int pageSize, final int action) {
        // Without a course or without network, the running indicator is stopped so the list view
        // does not stay in its loading state.
        if (course == null || !checkNetwork()) {
            stopLoad(action);
        } else {
            // The request runs off the main thread. Its result is posted to mHandler so the view
            // is updated on the main thread. The last shown post id is read here, on the main
            // thread, and handed to the worker; null means no lastId is sent.
            final Integer lastId = (discussList.size() > 0 && action == 2)
                    ? discussList.get(discussList.size() - 1).getId() : null;
            new Thread() {
                public void run() {
                    mHandler.sendMessage(searchDiscusses(pageSize, action, lastId));
                }
            }.start();
        }
    }

    /**
     * Runs on the worker thread and only builds the result Message. arg1 carries the action so the
     * handler knows which indicator to stop and whether to replace or append.
     */
    private Message searchDiscusses(int pageSize, int action, Integer lastId) {
        Message msg = new Message();
        msg.arg1 = action;
        RequestDiscussList request = new RequestDiscussList();
        request.setCourseId(course.getId());
        request.setCount(pageSize);
        // Special courses request type 1 and all others type 0.
        if (course.getSpecial()) {
            request.setType(1);
        } else {
            request.setType(0);
        }
        // Only load-more on a non-empty list sends lastId, the id of the last shown post (the
        // caller passes null otherwise). A refresh never does.
        if (lastId != null) {
            request.setLastId(lastId);
        }
        request.setCmd(0);
        try {
            // The blocking network call. Any exception from building or sending the request turns
            // into WHAT_LOAD_ERROR with no obj.
            ResponseDiscussList response = AppHandler.getInstance().getDiscussList(request);
            if (response != null) {
                if (response.isDone()) {
                    // A non-empty post list becomes WHAT_LOAD with the list as obj. A null or
                    // empty list becomes WHAT_LOAD_EMPTY and carries the whole response, so
                    // loadResult can read its code.
                    if (response.getDiscusses() != null && response.getDiscusses().size() > 0) {
                        msg.what = WHAT_LOAD;
                        msg.obj = response.getDiscusses();
                    } else {
                        msg.what = WHAT_LOAD_EMPTY;
                        msg.obj = response;
                    }
                } else {
                    msg.what = WHAT_LOAD_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                // obj stays null here. The handler passes null to loadResult with isExpection
                // true, which never reads it.
                msg.what = WHAT_LOAD_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_LOAD_ERROR;
        }
        return msg;
    }

    private void removePost(final int removeDiscussId) {
        // Without network, no request is made and nothing is shown from this method.
        if (!checkNetwork()) {
            return;
        }
        new Thread() {
            public void run() {
                mHandler.sendMessage(requestRemovePost(removeDiscussId));
            }
        }.start();
    }

    /**
     * Runs on the worker thread. On success obj is the removed post id, on a not-done response it
     * is the response, and on failure it is the exception.
     */
    public Message requestRemovePost(int postId) {
        Message msg = new Message();
        try {
            RequestDiscuss request = new RequestDiscuss();
            request.setId(postId);
            BaseResponse response = AppHandler.getInstance().removeDiscuss(request);
            if (response != null) {
                if (response.isDone()) {
                    msg.what = WHAT_REMOVE_SUCCESS;
                    msg.obj = postId;
                } else {
                    msg.what = WHAT_REMOVE_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_REMOVE_RESPONSE_NULL;
            }
        } catch (AppException e) {
            msg.what = WHAT_REMOVE_ERROR;
            msg.obj = e;
        } catch (Exception e) {
            msg.what = WHAT_REMOVE_ERROR;
            msg.obj = e;
        }
        return msg;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Any touch on the mask closes the menu and is consumed, so it does not reach the list
        // underneath.
        public boolean onTouch(View v, MotionEvent event) {
            closeDialog();
            return true;
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of back or menu closes the menu and is consumed. All other keys
            // pass through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_MENU:
                        closeDialog();
                        return true;
                }
            }
            return false;
        }
    };

    /**
     * 消息处理
     **/
    @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
        // This handler is created while the activity is being constructed, so its messages are
        // handled on that thread's looper. That is why the workers post here instead of touching
        // views.
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every load result except WHAT_LOAD stops its indicator here. On WHAT_LOAD,
            // addDiscussesToView stops it.
            switch (msg.what) {
                case WHAT_LOAD:
                    addDiscussesToView((List<DiscussModel>) msg.obj, msg.arg1);
                    break;
                case WHAT_LOAD_EMPTY:
                case WHAT_LOAD_RESPONSE_CODE_NOT_ZERO:
                    stopLoad(msg.arg1);
                    loadResult(false, (BaseResponse) msg.obj);
                    break;
                case WHAT_LOAD_RESPONSE_NULL:
                case WHAT_LOAD_ERROR:
                    stopLoad(msg.arg1);
                    loadResult(true, null);
                    break;
                case WHAT_REMOVE_SUCCESS:
                    removePostSuccess((Integer) msg.obj);
                    break;
                case WHAT_REMOVE_RESPONSE_CODE_NOT_ZERO:
                    // A not-done removal shows the server's description. The list is left as it
                    // was.
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                    break;
                case WHAT_REMOVE_ERROR:
                case WHAT_REMOVE_RESPONSE_NULL:
                    removePostResult();
                    break;
                case WHAT_UPDATE:
                    firstLoad();
                    break;
            }
        }
    };

    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

        @Override
        public void onReLoad(Object params, int mask) {

        }

        @Override
        public void onUpdate(Object params, int mask) {
            // Only mask 12 reloads. The reload is posted through mHandler, so firstLoad runs on
            // the handler's thread rather than the caller's.
            if (mask == 12) {
                Message msg = new Message();
                msg.what = WHAT_UPDATE;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onNotify(Object params, int mask) {

        }
    };
}
