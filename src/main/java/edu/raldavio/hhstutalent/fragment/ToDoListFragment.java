/*
 * Shows a paged list of task entries that a background thread fetches ten at a time and parses
 * into ReporTableModel. The thread reports each outcome to mHandler, which appends new entries to
 * datas, the list DeclareAdapter renders, and ends the refresh indicator. Pulling down clears the
 * list and reloads page 0, and pulling up requests the next page. Tapping an entry opens
 * CommonWebBrowseActivity with that entry's name and url, and an OK result from it clears the list
 * and reloads from page 0.
 */
package edu.raldavio.hhstutalent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.adapter.DeclareAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.ReporTableModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.util.ArrayList;
import java.util.List;

public class ToDoListFragment extends Fragment {

    private View view;
    private DeclareAdapter mAdapter;
    private PullToRefreshListView mListView;
    private ReporTableModel reporTableModel;


    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to trigger a
     * full reload.
     */
    public static final int TODO_SUCCESS = 100;

    /**
     * Zero-based index of the last requested page; pull-up pre-increments it, so after page 0 the
     * next load asks for page 1.
     */
    private int page = 0;

    /**
     * Written by the fetch thread before MESSAGE_NULL is sent, then read by the handler for the
     * toast.
     */
    private String emptyMessage;


    /**
     * Values of Message.what sent from initData and handled in mHandler.
     */
    private final int MESSAGE_NULL = 0;
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_FAIL = 2;


    /**
     * Shared by reference with mAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ReporTableModel.DataBean.ContentBean> datas = new ArrayList<>();

    public static ToDoListFragment newInstance(){
        Bundle bundle = new Bundle();
        ToDoListFragment fragment = new ToDoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout params are applied to the root view.
        view = inflater.inflate(R.layout.fragment_todo_list, null);
        // Fetching starts before initView, but results reach mListView and mAdapter only through
        // mHandler, which runs them after this method returns, so the views exist by then.
        initData(page);
        initView();
        return view;
    }

    /**
     * The page parameter shadows the field, so each thread keeps the index it was started with
     * even if the field changes meanwhile.
     */
    private  void  initData(final int page){
        Thread mThread = new Thread() {
            @Override
            public void run() {
                try {
                    String url = "https://api.example/app/workflow/tasks?page=" + page + "&size=10";
                    String result = HttpProvider.getJsonMessageWithStatus(url,
                            AppHandler.getInstance().getSessionValue());
                    // A null model becomes MESSAGE_FAIL, and any exception from the request or
                    // parsing is caught below and also reported as MESSAGE_FAIL.
                    ReporTableModel model = JsonProvider.parseJson(result, ReporTableModel.class);
                    Message message = new Message();
                    message.obj = model;
                    if (model != null) {
                        // An empty page, such as pulling up past the last page, shows the server's
                        // empty message and leaves datas unchanged.
                        if (model.getData().getContent().size() ==0){
                            emptyMessage = model.getData().getEmpty_message();
                            message.what = MESSAGE_NULL;
                            mHandler.sendMessage(message);
                        }else {
                            message.what = MESSAGE_SUCCESS;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        mHandler.sendEmptyMessage(MESSAGE_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MESSAGE_FAIL);
                }
            }
        };

        mThread.start();
    }

    private void initView() {
        mListView = (PullToRefreshListView) view.findViewById(R.id.todo_list);
        // BOTH enables pull-down (reload) and pull-up (load more) gestures.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new DeclareAdapter(getContext(), datas, 1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent  intent = new Intent();
                intent.setClass(getContext(), CommonWebBrowseActivity.class);
                // list positions are offset by one for the pull-to-refresh header
                intent.putExtra("title", datas.get(position -1).getName());
                intent.putExtra("url", datas.get(position -1).getUrl());
                // The request code lets onActivityResult reload the list when the opened page
                // returns OK.
                startActivityForResult(intent, TODO_SUCCESS);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied at once, and the fresh page 0 is appended later when its
                // message arrives.
                datas.clear();
                initData(0);
                // Resetting after starting the thread is harmless because the thread already
                // captured 0 as its argument.
                page = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                initData(++page);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment, where the fetch thread cannot touch views directly.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void  handleMessage(Message message){
            super.handleMessage(message);
            switch (message.what){
                case MESSAGE_NULL:
                    try {
                        // Guarded because getContext() returns null once the fragment is detached,
                        // and building a Toast then throws.
                        Toast.makeText(getContext(), emptyMessage, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Every branch calls onRefreshComplete so the pull indicator stops whatever
                    // the outcome.
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_SUCCESS:
                    reporTableModel = (ReporTableModel) message.obj;
                    // Appends the page's entries in order after the existing ones, so successive
                    // pages accumulate, then redraws once.
                    if (reporTableModel.getData().getContent() !=null){
                        for (int i = 0; i < reporTableModel.getData().getContent().size(); i++){
                            datas.add(reporTableModel.getData().getContent().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_FAIL:
                    try {
                        Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    mListView.onRefreshComplete();
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK ){
            switch (requestCode){
                case TODO_SUCCESS:
                    datas.clear();
                    mAdapter.notifyDataSetChanged();
                    page = 0;
                    initData(0);
                    break;
            }
        }
    }
}
