/*
 * Lists guidance records ten per page, for either a teacher or one student, with pull-up loading
 * and a button that opens an edit page in a web activity. newInstance stores studentId, isShowAdd
 * and isTeacher in the arguments, and onAttach reads them back before onCreateView builds the
 * view. initData fetches on a worker thread and posts the parsed model to mHandler, which appends
 * rows to mDatas and ends the refresh. loadGeneration ties each response to the list it was
 * requested for: when a web page returns RESULT_OK, onActivityResult clears the list, bumps the
 * generation and reloads page 0, so late responses from before the reset are dropped.
 */
package edu.raldavio.hhstutalent.fragments;

import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.adapter.StuGuideRecordAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.StuGuideRecordModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生指导记录
 */

public class StuGuideRecordFragment extends Fragment {

    private PullToRefreshListView mListView;
    private View view;
    private StuGuideRecordAdapter mAdapter;
    private List<StuGuideRecordModel.StuGuideRecord> mDatas = new ArrayList<>();
    private int studentId;
    private boolean isShowAdd;
    private TextView mAddRecord;
    private boolean isTeacher;
    /**
     * Shared by the add button and row clicks, so either web page returning RESULT_OK triggers the
     * reload in onActivityResult.
     */
    private static final int REQUEST_CODE_WEB = 10;
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_FAIL = 2;
    /**
     * Counts list resets. Each request carries the value it started with in arg1, so mHandler can
     * discard responses that predate the latest reset.
     */
    private int loadGeneration = 0;

    public static StuGuideRecordFragment newInstance(int studentId, boolean isShowAdd, boolean isTeacher) {

        Bundle args = new Bundle();
        args.putInt("studentId", studentId);
        args.putBoolean("isShowAdd", isShowAdd);
        args.putBoolean("isTeacher", isTeacher);
        StuGuideRecordFragment fragment = new StuGuideRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Defaults apply when a key is absent: studentId 0 and both flags false.
        studentId = bundle.getInt("studentId", 0);
        isShowAdd = bundle.getBoolean("isShowAdd", false);
        isTeacher = bundle.getBoolean("isTeacher", false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmetn_stu_guild_fragment, null);
        // Rows are kept across view recreation; only an empty list triggers the first fetch from
        // page 0.
        if (mDatas.isEmpty()) {
            page = 0;
            initData(page);
        }
        initView();
        return view;
    }


    /**
     * Zero-based page of the most recent request. Pull-up pre-increments it and a matching failure
     * steps it back.
     */
    private int page = 0;

    private void initData(final int page) {
        // Captured on the calling thread so that a reset happening while the request is in flight
        // can be detected.
        final int generation = loadGeneration;
        new Thread() {
            public void run() {
                try {
                    String url;
                    String data;
                    // Teachers get their own records without a studentId, and students get those
                    // for studentId. Both requests send the session value from AppHandler.
                    if (isTeacher) {
                        url = "https://sdm.campus.example/wap/app/api/teacher/guide?page=" + page + "&size=10";
                        data = HttpProvider.postEmptyMessageWithSendStatus(url, AppHandler.getInstance().getSessionValue());
                    } else {
                        url = "https://sdm.campus.example/wap/app/api/guide?page=" + page + "&size=10&studentId=" + studentId;
                        data = HttpProvider.postEmptyMessageWithSendStatus(url, AppHandler.getInstance().getSessionValue());
                    }
                    StuGuideRecordModel model = JsonProvider.parseJson(data, StuGuideRecordModel.class);
                    // A null model or a null data list counts as failure and falls through to
                    // MESSAGE_FAIL.
                    if (model != null && model.getData() != null) {
                        Message message = new Message();
                        message.what = MESSAGE_SUCCESS;
                        message.obj = model;
                        message.arg1 = generation;
                        mHandler.sendMessage(message);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The failure message carries the generation in arg1 and the requested page in
                // arg2.
                mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_FAIL, generation, page));
            }
        }.start();
    }

    private void initView() {
        mListView = view.findViewById(R.id.stu_guide_record_listview);
        // Only pull-up is enabled, and each pull asks for the next page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.wushuju);
        imageView.setPadding(150, 150, 150, 400);
        mListView.setEmptyView(imageView);
        mAddRecord = view.findViewById(R.id.stu_guide_record_add);
        mAddRecord.setOnClickListener(mOnClickListener);
        mAdapter = new StuGuideRecordAdapter(getContext(), mDatas, isTeacher);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pre-increment: from page 0, the first pull requests page 1 and leaves page at 1.
                initData(++page);
            }
        });
        if (isShowAdd) {
            mAddRecord.setVisibility(View.VISIBLE);
        } else {
            mAddRecord.setVisibility(View.GONE);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), CommonWebBrowseActivity.class);
                intent.putExtra("title", "指导记录详情");
                // position - 1 skips the list's header row; targetUrl is a path appended to the
                // host.
                intent.putExtra("url", "https://sdm.campus.example" + mDatas.get(position - 1).getTargetUrl());
                startActivityForResult(intent, REQUEST_CODE_WEB);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    // A response from before the last reset only stops the indicator; its rows are
                    // not added.
                    if (msg.arg1 != loadGeneration) {
                        mListView.onRefreshComplete();
                        break;
                    }
                    StuGuideRecordModel model = (StuGuideRecordModel) msg.obj;
                    // An empty page appends nothing, and page keeps its advanced value.
                    if (model.getData().size() > 0) {
                        for (int i = 0; i < model.getData().size(); i++) {
                            mDatas.add(model.getData().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_FAIL:
                    // Steps page back only when the failure belongs to the current generation's
                    // latest request, and never below 0. For example, a pull to page 3 that fails
                    // sets page to 2, so the next pull retries 3.
                    if (msg.arg1 == loadGeneration && msg.arg2 == page && page > 0) {
                        page--;
                    }
                    mListView.onRefreshComplete();
                    break;
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.stu_guide_record_add:
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title", "指导记录");
                    if (isTeacher) {
                        // The teacher edit page takes no student id; the student page gets
                        // studentId as a query parameter.
                        intent.putExtra("url", "https://sdm.campus.example//wap/teacher/guide/process/edit");
                    } else {
                        intent.putExtra("url", "https://sdm.campus.example/wap/student/guide/process/edit?studentId=".concat(studentId + ""));
                    }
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
        // H5页面操作成功后，更新listview
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_WEB) {
            // Clearing and notifying first empties the visible list before the new page 0 arrives.
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            // Raised before the reload so responses still in flight for the old list are ignored.
            loadGeneration++;
            page = 0;
            initData(0);//返回后，重新加载数据
        }
    }
}
