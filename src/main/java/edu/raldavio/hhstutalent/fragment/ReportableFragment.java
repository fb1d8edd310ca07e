/*
 * Loads the workflows the user can apply for from a fixed service URL and lists them; tapping a
 * row opens that item's URL in CommonWebBrowseActivity. The fetch and parse run on a worker
 * thread, which stores the model and any empty message in fields and then signals mHandler. The
 * handler, on the main thread, either shows the empty message as a toast or copies the content
 * into datas and refreshes the adapter.
 */
package edu.raldavio.hhstutalent.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.adapter.DeclareAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.ReporTableModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 可申报流程
 *
 */
public class ReportableFragment extends Fragment {

    private View view;
    private ListView mListView;
    private DeclareAdapter mAdapter;
    private ReporTableModel reporTableModel;
    /**
     * Codes the worker thread sends and mHandler switches on.
     */
    private final int MESSAGE_NULL = 0, MESSAGE_SUCCESS = 1;
    /**
     * The list given to the adapter; only mHandler refills it.
     */
    private List<ReporTableModel.DataBean.ContentBean> datas = new ArrayList<>();
    private String emptyMessage;

    public static ReportableFragment newInstance() {

        Bundle args = new Bundle();
        ReportableFragment fragment = new ReportableFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reportable_layout, null);
        // Starting the fetch before initView is fine, because mHandler handles messages on the
        // main thread, which reaches them only after onCreateView returns and initView has created
        // mAdapter.
        initData();
        initView();
        return view;
    }

    private void initData() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = "https://service.example/app/workflow/instances";
                    // The request carries the session value from AppHandler.
                    String json = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
                    //解析
                    reporTableModel = JsonProvider.parseJson(json, ReporTableModel.class);
                    Message message = new Message();
                    // A null model or any exception sends no message, so the list stays empty and
                    // no toast appears.
                    if (reporTableModel != null) {
                        if (reporTableModel.getData().getContent().size() == 0) {
                            // 没有申办流程
                            emptyMessage = reporTableModel.getData().getEmpty_message();
                            message.what = MESSAGE_NULL;
                            mHandler.sendMessage(message);
                        } else {
                            message.what = MESSAGE_SUCCESS;
                            mHandler.sendMessage(message);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * A Handler without a Looper argument runs handleMessage on the thread that created the
     * fragment, where touching views and the adapter is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_NULL:
                    try {
                        Toast.makeText(getContext(), emptyMessage, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MESSAGE_SUCCESS:
                    // Clearing first means a repeated result replaces the rows instead of adding
                    // to them.
                    datas.clear();
                    if (reporTableModel.getData().getContent() != null) {
                        for (int i = 0; i < reporTableModel.getData().getContent().size(); i++) {
                            datas.add(reporTableModel.getData().getContent().get(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void initView() {
        mListView = view.findViewById(R.id.reportable_list);
        mAdapter = new DeclareAdapter(getContext(), datas, 0);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), CommonWebBrowseActivity.class);
                intent.putExtra("title", datas.get(position).getName());
                intent.putExtra("url", datas.get(position).getUrl());
                startActivity(intent);
            }
        });
    }

}
