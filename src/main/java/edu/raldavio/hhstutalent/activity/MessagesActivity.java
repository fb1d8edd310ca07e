/*
 * Shows the user's messages in a paged list that supports pull-to-refresh and load-more. The list
 * view's callbacks call requestMessages, which works on a new thread: online it fetches a page
 * through AppHandler and may save it as the native copy, and offline it falls back to that copy
 * only while the list is empty. The thread posts one Message to mHandler, whose arg1 carries the
 * mode (1 for refresh, 2 for load-more), so the main thread can replace or append the items and
 * stop the matching loading indicator. Taps on system messages open the attached news, and copy
 * actions on activity join or leave messages put the sender's phone number on the clipboard.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ViewFlipper;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.WaterfallMessageAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnClickableListener;
import edu.raldavio.hhstutalent.listener.OnMessageListener;
import edu.raldavio.hhstutalent.model.ActivityModel;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.DiscussModel;
import edu.raldavio.hhstutalent.model.MessageModel;
import edu.raldavio.hhstutalent.model.MessageType;
import edu.raldavio.hhstutalent.model.MessagesDetail;
import edu.raldavio.hhstutalent.model.NewsSummaryModel;
import edu.raldavio.hhstutalent.model.RequestMessage;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.消息界面
 */

public class MessagesActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {
    /**
     * The same list instance is handed to the adapter in setListView, and setMessageView clears it
     * on refresh, so the adapter and this activity share one set of items.
     */
    private List<MessageModel> mMessages;
    private WaterfallMessageAdapter mMessageAdapter;
    private WaterfallListView mMessageView;
    private ViewFlipper mMessageFlipper;

    private final int WHAT_MESSAGE_SUCCESS = 1;
    private final int WHAT_MESSAGE_FAILED = 2;
    private final int WHAT_MESSAGE_ERROR = 3;
    private final int WHAT_MESSAGE_EMPTY = 4;

    /**
     * Number of pages loaded so far. Load-more asks for offset currentPage*pageSize, so after two
     * successful pages of 10 the next request starts at 20.
     */
    private int currentPage = 0;
    private int pageSize = 10;

    private Boolean isReload = false;

    /**
     * Created while the activity is constructed, so it runs on the main thread. Results from the
     * request threads reach the views only through this handler.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_MESSAGE_SUCCESS:
                    setMessageView((MessagesDetail) msg.obj, msg.arg1);

                    Message m_e = new Message();
                    m_e.arg1 = 1;
                    AppHandler.getInstance().enableNotify(m_e, 2);

                    Message m_m = new Message();
                    m_m.arg1 = 1;
                    AppHandler.getInstance().enableNotify(m_m, 3);
                    break;
                // FAILED comes from a null result or an AppException, and ERROR from any other
                // exception. Both only stop the indicator chosen by arg1 and leave the list as it
                // is.
                case WHAT_MESSAGE_FAILED:
                    stopLoad(msg.arg1);
                    showToast(R.string.messages_load_error_tip);
                    break;
                case WHAT_MESSAGE_ERROR:
                    stopLoad(msg.arg1);
                    showToast(R.string.messages_load_failed_tip);
                    break;
                default:
                    break;
            }
        }
    };

    OnClickableListener mOnClickableListener = new OnClickableListener() {
        @Override
        public void onClick(Object sender, Object data) {
            if(data instanceof  UserModel) {

            } else if(data instanceof DiscussModel) {

            } else if(data instanceof ActivityModel) {

            }
        }
    };

    OnMessageListener mOnMessageListener = new OnMessageListener() {
        @Override
        public void onCopy(Object sender, int index, Object data) {
            MessageModel m = (MessageModel)data;
            // Only activity join and leave messages are copied; other types ignore the copy
            // gesture.
            if(m.getType() == MessageType.ActivityJoin || m.getType() == MessageType.ActivityOut) {
                copyMessage(m.getSender().getPhone());
            }
        }

        @Override
        public void onClick(Object sender, int index, Object data) {
            MessageModel m = (MessageModel)data;
            // Only System messages react to a tap, and only when they carry a news summary. The
            // summary is passed to NewsDetailActivity along with a false "type" extra.
            switch(m.getType()) {
                case System:
                    NewsSummaryModel n = m.getNews();
                    if(n != null) {
                        Intent intent = new Intent(MessagesActivity.this, NewsDetailActivity.class);
                        intent.putExtra("summary", n);
                        intent.putExtra("type", false);
                        MessagesActivity.this.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onHeaderClick(Object sender, int index, Object data) {

        }

        @Override
        public void onLongClick(Object sender, int index, Object data) {

        }
    };

    @Override
    public void onRefresh() {
        // Refresh always asks for the first page with mode 1, so a successful result replaces the
        // whole list.
        requestMessages(0, pageSize, 1);

    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page not yet loaded, with mode 2, so its results are
        // appended.
        requestMessages(currentPage, pageSize, 2);

    }

    @Override
    public void onScroll(int position) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is set, paging restarts from 0 and loading begins again on return to the
        // screen.
        if(isReload) {
            isReload = false;
            currentPage = 0;
            firstLoad();
        }
    }

    @Override
    protected void init() {
        // The layout is set before super.init(), and the base class header fields are used only
        // after that call.
        setContentView(R.layout.activity_messages_layout);
        super.init();

        setHeader();
        setListView();
        firstLoad();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.messages_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void setListView() {
        mMessages = new ArrayList<>();
        mMessageFlipper = (ViewFlipper)findViewById(R.id.messages_vf_flipper);
        mMessageView = (WaterfallListView)findViewById(R.id.messages_waterfall_view);
        mMessageView.setPullLoadEnable(true);
        mMessageView.setWaterfallListViewListener(this, 0);
        mMessageAdapter = new WaterfallMessageAdapter(this, mMessages, R.layout.message_item_layout);
        mMessageAdapter.setOnClickableListener(mOnClickableListener);
        mMessageAdapter.setOnMessageListener(mOnMessageListener);
        mMessageView.setAdapter(mMessageAdapter);
    }

    /**
     * Any exception from the clipboard is swallowed, and in that case no toast is shown.
     */
    private void copyMessage(String phone) {
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("message", phone));
            showToast(R.string.messages_enroller_phone_copy_str);
        } catch (Exception e) {
        }
    }

    /**
     * With items on screen the refresh indicator is started; with an empty list the load-more
     * indicator is started instead.
     */
    private void firstLoad() {
        if(mMessages.size() > 0) {
            mMessageView.startRefresh();
        } else {
            mMessageView.startLoadMore();
        }
    }

    private void stopLoad(int opt) {
        // Mode 1 stops the refresh indicator; any other value stops load-more.
        if(opt == 1) {
            mMessageView.stopRefresh();
        } else {
            mMessageView.stopLoadMore();
        }
    }

    private void setMessageView(MessagesDetail md, int opt) {
        // An empty page leaves the list untouched and only warns when nothing is shown at all. On
        // refresh the list is cleared and currentPage is reset before adding, then incremented.
        // For example, a refresh returning 10 messages leaves currentPage at 1, so the next
        // load-more uses offset 10.
        List<MessageModel> messages = md.getMessages();

        if(messages.size() > 0) {
            if (opt == 1) {
                mMessages.clear();
                currentPage = 0;
                mMessageAdapter.addMessages(messages);
            } else {
                mMessageAdapter.addMessages(messages);
            }

            currentPage++;
        } else {
            if(!(mMessages.size() > 0)) {
                showToast(R.string.messages_load_empty_tip);
            }
        }

        stopLoad(opt);
    }

    private void requestMessages(final int index, final int count, final int opt) {
        // The network check runs on the calling thread, and its result is captured for the worker
        // thread.
        final Boolean isCon = checkNetwork();

        new Thread() {
            @Override
            public void run() {
                Message m_msg = new Message();
                try {
                    MessagesDetail md = null;
                    if(isCon) {
                        RequestMessage rm = new RequestMessage();
                        rm.setType(1);
                        // An item offset is sent, not a page number: page 2 with count 10 becomes
                        // index 20.
                        rm.setIndex(index*count);
                        rm.setCount(count);
                        rm.setIsAll(true);
                        md = AppHandler.getInstance().getMessages(rm);
                        // The native copy is written only for a load into an empty list or for a
                        // refresh, so it holds a first page rather than a later one.
                        if(md != null && (mMessages.size() <= 0 || opt == 1)) {
                            AppHandler.getInstance().saveNativeMessage(md);
                        }
                    } else {
                        // Offline, the saved copy is read only when nothing is shown; otherwise md
                        // stays null and the result is reported as FAILED.
                        if(mMessages.size() <= 0) {
                            md = AppHandler.getInstance().getNativeMessage(false);
                        }
                    }

                    if(md != null) {
                        m_msg.what = WHAT_MESSAGE_SUCCESS;
                        m_msg.obj = md;
                        m_msg.arg1 = opt;
                    } else {
                        m_msg.what = WHAT_MESSAGE_FAILED;
                        m_msg.arg1 = opt;
                    }

                } catch(AppException e) {
                    m_msg.what = WHAT_MESSAGE_FAILED;
                    m_msg.arg1 = opt;
                } catch(Exception e) {
                    m_msg.what = WHAT_MESSAGE_ERROR;
                    m_msg.arg1 = opt;
                }

                // One message is sent per request on every path, so the handler gets to stop the
                // loading indicator whatever the outcome.
                mHandler.sendMessage(m_msg);
            }
        }.start();
    }
}
