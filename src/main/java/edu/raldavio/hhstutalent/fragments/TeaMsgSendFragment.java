/*
 * Shows the teacher's sent messages as a list loaded ten rows per page; each pull from the bottom
 * requests the next page, and a tap opens the message in the web activity. initData fetches and
 * parses on a worker thread and always posts exactly one message, carrying the page number and
 * either the model or null. mHandler turns that message into appended rows or a step back of the
 * page counter. The page counter also serves as a staleness check: a reply is applied only if its
 * page still equals page, so after a reload resets page to 0, a late reply for a later page is
 * ignored. A RESULT_OK return from the add-message page clears the list and reloads from page 0.
 */
package edu.raldavio.hhstutalent.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.adapter.TeaMsgSendAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.TeaMsgSendModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师：消息发送
 */

public class TeaMsgSendFragment extends Fragment {

    private View view;
    //添加消息
    private TextView mAddMsg;
    //消息发送记录列表
    private PullToRefreshListView mListView;
    private TeaMsgSendAdapter mAdapter;
    /**
     * Owned here and handed to the adapter by reference; rows are appended in the handler and
     * cleared in onActivityResult.
     */
    private List<TeaMsgSendModel.TeaMsgSend> mDatas = new ArrayList<>();
    /**
     * Set from each success message's payload and used only inside the handler's success branch.
     */
    private TeaMsgSendModel teaMsgSendModel;
    //消息状态
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_FAILURE = 2;
    //页码
    private int page = 0;

    /**
     * Request code for the add-message page; only this code with RESULT_OK triggers a reload.
     */
    private static final int REQUEST_CODE_WEB = 10;

    /**
     * The argument bundle is empty, and nothing in this class reads it.
     */
    public static TeaMsgSendFragment newInstance() {
        TeaMsgSendFragment fragment = new TeaMsgSendFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null parent: the layout root's own layout params are not applied from a container.
        view = inflater.inflate(R.layout.fragment_teacher_msg_send_layout, null);
        // Rows kept from an earlier view are shown without a new request. Otherwise page 0 is
        // loaded, and because the reply goes through mHandler on this thread, initView has set up
        // the adapter and list by the time it is handled.
        if (mDatas.isEmpty()) {
            page = 0;
            initData(page);
        }
        initView();
        return view;
    }

    /**
     * 刷新请求事件，获取网络数据
     */
    private void initData(final int page) {
        //在子线程中请求网络数据
        new Thread(){
            @Override
            public void run() {
                // Stays null when the request or the parse throws, which turns the message below
                // into MESSAGE_FAILURE.
                TeaMsgSendModel model = null;
                try {
                    // page is zero-based with a fixed size of 10; page 3 asks for rows 30 to 39.
                    // An exception or a null parse posts MESSAGE_FAILURE.
                    String json = HttpProvider.postEmptyMessageWithSendStatus("https://portal.example/wap/app/teacher/messageList?page=" + page + "&size=10", AppHandler.getInstance().getSessionValue());
                    model = JsonProvider.parseJson(json, TeaMsgSendModel.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = model != null ? MESSAGE_SUCCESS : MESSAGE_FAILURE;
                // The requested page travels in arg1, so the handler can compare it with the
                // current page.
                msg.arg1 = page;
                msg.obj = model;
                //发送信息给handler更新UI
                mHandler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Handler() binds to the looper of the constructing thread, and handleMessage changes mDatas
     * and the list there.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                // Rows are appended only when the reply is for the current page; otherwise, or
                // when the page is empty, the adapter is still notified and the refresh ended.
                case MESSAGE_SUCCESS:
                    teaMsgSendModel = (TeaMsgSendModel) msg.obj;
                    //添加数据
                    if ( msg.arg1 == page && teaMsgSendModel.getData().size() > 0 ){
                        for ( int i = 0 ; i < teaMsgSendModel.getData().size(); ++ i ){
                            mDatas.add(teaMsgSendModel.getData().get(i));
                        }
                    }

                    //刷新Adapter
                    mAdapter.notifyDataSetChanged();

                    //Call onRefreshComplete when the list has been refreshed.
                    mListView.onRefreshComplete();

                    break;

                // Only a failure for the current page steps back. A failed page 3 sets page to 2,
                // so the next pull asks for page 3 again; a failed page 0 sets page to -1, so the
                // next pull asks for page 0.
                case MESSAGE_FAILURE:
                    if ( msg.arg1 == page ){
                        page = msg.arg1 - 1;
                    }
                    mListView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    private void initView() {
        mAddMsg = view.findViewById(R.id.tea_msg_send_add);
        mListView = view.findViewById(R.id.teacher_msg_send_listview);
        // Refresh starts only by pulling at the bottom, which the listener treats as loading the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAdapter = new TeaMsgSendAdapter(getContext(), mDatas);
        mListView.setAdapter(mAdapter);
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageResource(R.drawable.wushuju);
        img.setPadding(150, 150, 150, 400);
        // Shown in place of the list while there are no rows.
        mListView.setEmptyView(img);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkHelper.checkConnection(getContext()) ){
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title", "消息");

                    // position runs one ahead of the data index, so position 1 reads
                    // mDatas.get(0); the message's relative url is prefixed with the portal host.
                    intent.putExtra("url", "https://portal.example" + mDatas.get(position - 1).getUrl());
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mAddMsg.setOnClickListener(mOnClickListener);
        // Increment, then request; the handler undoes the increment if that page fails.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载下一页数据，追加到ListView上面
                ++page;
                initData(page);


            }
        });
    }

    /**
     * 点击事件
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ( v.getId()){
                case R.id.tea_msg_send_add:
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title", "添加消息");

                    intent.putExtra("url", "https://portal.example/wap/teacher/sendMessage/view");
                    // Started for a result, so a RESULT_OK return from the send page triggers the
                    // reload below.
                    startActivityForResult(intent, REQUEST_CODE_WEB);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_WEB) {
            // Clearing and notifying first makes the old rows disappear at once. Resetting page to
            // 0 also makes a late reply for any higher page fail the page check.
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            page = 0;
            initData(page);
        }
    }
}
