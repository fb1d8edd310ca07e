/*
 * Shows a student's profile header above a paged timeline of history entries. Fetches run on
 * background threads and report to mHandler. The handler fills the header from each successful
 * reply, appends that page's history to mDatas and ends the refresh. Pull-down clears the list and
 * reloads page 0; pull-up asks for the next page, and a failed page rolls the counter back.
 * Tapping the header opens the student's info page in CommonWebBrowseActivity.
 */
package edu.raldavio.hhstutalent.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.adapter.StuTimeAxisAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.StuTimeAxisModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴Fragment
 */
public class StuTimeAxisFragment extends Fragment {
    private View view, headerView;
    private PullToRefreshListView mListView;
    private CircleImageView mUserImg;
    private RelativeLayout headLyout;
    private TextView mUserName, mStatus;
    private StuTimeAxisAdapter mAdapter;
    /**
     * History rows shared with the adapter; mHandler appends to it and only a pull-down clears it.
     */
    private List<StuTimeAxisModel.StuTimeAxis.HistoryBean> mDatas = new ArrayList<>();
    /**
     * Id sent in both the timeline and info URLs; stays 0 when no argument was given.
     */
    private int studentId;
    private StuTimeAxisModel stuTimeAxisModel;

    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_FAILURE = 2;
    /**
     * Last page requested; it can drop to -1 after a failed first page, as traced in mHandler.
     */
    private int page = 0;

    public static StuTimeAxisFragment newInstance(int studentId) {
        Bundle args = new Bundle();
        args.putInt("studentId", studentId);
        StuTimeAxisFragment fragment = new StuTimeAxisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        studentId = getArguments().getInt("studentId", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stu_time_axis_layout, null);
        // A non-empty list means the data survived a view rebuild, so no fetch is made and the
        // adapter is rebound to the kept rows.
        if (mDatas.isEmpty()) {
            page = 0;
            initData(page);
        }
        initView();
        return view;
    }


    /**
     * Fetches one page of ten timeline entries for studentId; page is captured as a final
     * parameter and returned as arg1 of the failure message.
     */
    private void initData(final int page) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = HttpProvider.postEmptyMessageWithSendStatus("https://talent.example/wap/app/api/timeline"
                            + "?page=" + page + "&size=10" + "&studentId=" + studentId, AppHandler.getInstance().getSessionValue());
                    StuTimeAxisModel model = JsonProvider.parseJson(result, StuTimeAxisModel.class);

                    if (model != null) {
                        Message message = new Message();
                        message.what = MESSAGE_SUCCESS;
                        message.obj = model;
                        mHandler.sendMessage(message);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after an exception or a null parse; obtainMessage sets what to
                // MESSAGE_FAILURE and arg1 to the requested page.
                mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_FAILURE, page, 0));
            }
        }.start();
    }


    private void initView() {
        mListView = view.findViewById(R.id.stu_time_axis_listview);
        // BOTH enables pull-down for a full reload and pull-up for the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_stu_time_axis_head_layout, null);
        mUserImg = headerView.findViewById(R.id.stu_time_axis_portrait);
        headLyout = headerView.findViewById(R.id.stu_time_axis_head_layout);
        mUserName = headerView.findViewById(R.id.stu_time_axis_username);
        mStatus = headerView.findViewById(R.id.stu_time_axis_audit_status);

        // The header goes into the inner ListView, so it scrolls together with the timeline rows.
        mListView.getRefreshableView().addHeaderView(headerView);

        headLyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), CommonWebBrowseActivity.class);
                // A studentId of 0 selects the first title and any other id the second; the same
                // id is appended to the info URL.
                intent.putExtra("title", studentId == 0 ? "个人信息" : "学生详情");
                intent.putExtra("url", "https://talent.example/wap/student/info" + "?id=" + studentId);
                startActivity(intent);
            }
        });

        mAdapter = new StuTimeAxisAdapter(getContext(), mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request makes the page 0 reply rebuild the list instead of
                // appending to old rows.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                initData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pre-increment: after page 0, the first pull-up requests page 1.
                initData(++page);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen has gone has nothing left to show on.
            if (!isAdded()) {
                return;
            }
            if (msg.what == MESSAGE_FAILURE) {
                // Only a failure for the current page rolls back. If page 1 fails, page becomes 0
                // and the next pull-up retries 1; if page 0 fails, page becomes -1 and the next
                // pull-up requests 0 again. A failure for any other page, such as one from before
                // a pull-down reset, is ignored.
                if (msg.arg1 == page) {
                    page = msg.arg1 - 1;
                }
                mListView.onRefreshComplete();
            }
            if (msg.what == MESSAGE_SUCCESS) {
                stuTimeAxisModel = (StuTimeAxisModel) msg.obj;
                // Every successful page, not just the first, rewrites the header avatar, name and
                // stage from its reply.
                Glide.with(getActivity())
                        .load(stuTimeAxisModel.getData().getAvt_url())
                        .centerCrop()
                        .into(mUserImg);
                mUserName.setText(stuTimeAxisModel.getData().getUsername());
                mStatus.setText(stuTimeAxisModel.getData().getUser_stage());

                // History is appended, so pages accumulate until a pull-down clears them; an empty
                // page adds nothing but still ends the refresh.
                if (stuTimeAxisModel.getData().getHistory().size() > 0) {
                    for (int i = 0; i < stuTimeAxisModel.getData().getHistory().size(); i++) {
                        mDatas.add(stuTimeAxisModel.getData().getHistory().get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }
        }
    };
}
