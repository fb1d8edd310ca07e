/*
 * Shows a student's notices in a list that loads ten per page and grows on pull-up, and opens a
 * notice's page in a web activity when it is tapped. newInstance puts studentId in the arguments
 * and onAttach reads it back. initData fetches a page on a worker thread and posts the parsed
 * model to mHandler. mHandler appends its message entries to mDatas, the list the adapter reads,
 * and ends the refresh. A failure instead steps page back so the next pull retries the same page.
 */
package edu.raldavio.hhstutalent.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.adapter.StuNoticeAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.StuNoticeModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生通知Fragment
 */

public class StuNoticeFragment extends Fragment {

    private PullToRefreshListView mListView;
    private View view;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case MESSAGE_SUCCESS:
                    StuNoticeModel stuNoticeModel = (StuNoticeModel) msg.obj;
                    // Entries are appended after the existing rows, and the adapter is notified
                    // even when the page brings none.
                    if (stuNoticeModel.getData().getMessageInfo().size()>0){
                        for (int i = 0; i<stuNoticeModel.getData().getMessageInfo().size();i++){
                            mDatas.add(stuNoticeModel.getData().getMessageInfo().get(i));
                        }
                    }
                    stuNoticeAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    break;

                case MESSAGE_FAILURE:
                    // Only a failure of the latest requested page steps back. A pull to page 2
                    // that fails sets page to 1. A failed first load of page 0 sets it to -1, so
                    // the next pull requests 0 again.
                    if (msg.arg1 == page){
                        page = msg.arg1 - 1;
                    }
                    mListView.onRefreshComplete();
                    break;

                    default:break;
            }

        }
    };
    private List<StuNoticeModel.StuNotice.MessageInfoBean> mDatas = new ArrayList<>();
    private StuNoticeAdapter stuNoticeAdapter;
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_FAILURE = 2;
    private int studentId;

    public static StuNoticeFragment newInstance(int studentId) {

        Bundle args = new Bundle();
        args.putInt("studentId",studentId);
        StuNoticeFragment fragment = new StuNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Defaults to 0 when the argument is absent; it is sent as studentUserId in the request.
        studentId = bundle.getInt("studentId",0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stu_notice_layout, null);
        // Rows survive view recreation; only an empty list fetches page 0.
        if (mDatas.isEmpty()) {
            page = 0;
            initData(page);
        }
        initView();
        return view;
    }

    private void initView() {
        mListView = view.findViewById(R.id.stu_notice_listview);
        // Pull-up only; each pull pre-increments page and requests that page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.wushuju);
        imageView.setPadding(150, 150, 150, 400);
        mListView.setEmptyView(imageView);

        stuNoticeAdapter = new StuNoticeAdapter(getContext(),mDatas);
        mListView.setAdapter(stuNoticeAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's holder label is changed directly, before the web page opens.
                StuNoticeAdapter.StuNoticeHolder stuNoticeHolder = (StuNoticeAdapter.StuNoticeHolder) view.getTag();
                stuNoticeHolder.mState.setText("已阅读");
                stuNoticeHolder.mState.setTextColor(Color.parseColor("#008000"));
                Intent intent = new Intent();
                intent.setClass(getContext(),CommonWebBrowseActivity.class);
                // position - 1 maps past the list's header row; the notice's url path is appended
                // to the host.
                intent.putExtra("title",mDatas.get(position-1).getTitle());
                intent.putExtra("url","https://sdm.campus.example"+mDatas.get(position-1).getUrl());
                startActivity(intent);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(++page);
            }
        });
    }

    /**
     * page is 0-based; it steps back only when loading the latest page fails.
     */
    private int page = 0;
    private void initData(final int page) {
        new Thread(){
            public void run(){
                try {
                    // Asks for ten entries per page, with studentId sent as studentUserId.
                    String url = "https://sdm.campus.example/wap/app/student/message/list?page="+page+"&size=10&studentUserId="+studentId;
                    String data = HttpProvider.postEmptyMessageWithSendStatus(url, AppHandler.getInstance().getSessionValue());
                    StuNoticeModel model = JsonProvider.parseJson(data, StuNoticeModel.class);
                    // MESSAGE_SUCCESS carries a non-null model. Otherwise MESSAGE_FAILURE
                    // carries the requested page.
                    if (model != null){
                        Message message = new Message();
                        message.what = MESSAGE_SUCCESS;
                        message.obj = model;
                        mHandler.sendMessage(message);
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Also reached after any exception in the request or the parse.
                mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_FAILURE, page, 0));
            }
        }.start();
    }
}
