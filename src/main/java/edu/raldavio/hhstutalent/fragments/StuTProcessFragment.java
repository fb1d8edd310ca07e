/*
 * Shows a student's process stages as an expandable list, with stages as groups and children that
 * link to web pages. A background thread fetches the stages for studentId into the
 * stuTProcessModel field and posts MESSAGE_SUCCESS. mHandler then copies the stages into
 * groupDatas, the adapter's list, expands every group and stops groups from collapsing. The
 * adapter calls onclick with a path to confirm an action, which shows a waiting dialog, posts the
 * request, and on success clears and reloads the stages. A RESULT_OK return from a child's web
 * page also clears and reloads them.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.adapter.StuTprocessAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnStuProcessListener;
import edu.raldavio.hhstutalent.model.PaperBaseModel;
import edu.raldavio.hhstutalent.model.StuTProcessModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生流程 fragment
 */
public class StuTProcessFragment extends Fragment implements OnStuProcessListener {

    /**
     * Request code for the child web pages; a RESULT_OK return with this code reloads the stages.
     */
    private static final int REQUEST_CODE_WEB = 10;

    private View view;
    private ExpandableListView mListView;
    private StuTprocessAdapter mAdapter;
    /**
     * Group list shared with the adapter; it is cleared before every reload so the appended stages
     * don't pile up on top of the old ones.
     */
    private List<StuTProcessModel.DataBean.StateInfoBean> groupDatas = new ArrayList<>();
    /**
     * Student whose stages are loaded; stays 0 when the argument is absent.
     */
    private int studentId = 0;
    /**
     * Written by the fetch thread and read by mHandler once MESSAGE_SUCCESS arrives; the message
     * itself carries no data.
     */
    private StuTProcessModel stuTProcessModel;
    /**
     * Waiting dialog from the latest onclick; the handler dismisses it only while it is still
     * showing.
     */
    private AlertDialog dialog;

    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_ADOPT_SUCCESS = 2;
    private final int MESSAGE_ADOPT_ERROR = 3;

    public static StuTProcessFragment newInstance(int studentId) {
        Bundle args = new Bundle();
        args.putInt("studentId", studentId);
        StuTProcessFragment fragment = new StuTProcessFragment();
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
        view = inflater.inflate(R.layout.fragment_stu_tprocess_layout, null);
        // A non-empty list means the data survived a view rebuild, so initView rebinds the adapter
        // without a new fetch.
        if (groupDatas.isEmpty()) {
            initData();
        }
        initView();
        return view;
    }

    /**
     * Unlike the paged lists, this fetch has no page parameter and posts only a success message.
     */
    private void initData() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = HttpProvider.postEmptyMessageWithSendStatus("https://talent.example/wap/app/student/stageInfo/list" + "?" +
                            "studentUserId=" + studentId, AppHandler.getInstance().getSessionValue());
                    stuTProcessModel = JsonProvider.parseJson(result, StuTProcessModel.class);

                    if (stuTProcessModel != null) {
                        Message message = new Message();
                        message.what = MESSAGE_SUCCESS;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initView() {
        mListView = view.findViewById(R.id.stu_tprocess_listview);
        // Removes the default expand arrow; groups stay expanded anyway once mHandler has run.
        mListView.setGroupIndicator(null);
        ImageView emptyView = new ImageView(getContext());
        // 设置ImageView对象的缩放功能
        emptyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 为ImageView对象添加图片资源
        emptyView.setImageResource(R.drawable.wushuju);
        // 设置ImageView的内边距
        emptyView.setPadding(150, 150, 150, 400);
        mListView.setEmptyView(emptyView);

        // Passing this registers the fragment as the adapter's OnStuProcessListener, so the
        // adapter's action calls arrive at onclick.
        mAdapter = new StuTprocessAdapter(getContext(), groupDatas, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), CommonWebBrowseActivity.class);
                // Title and URL come from the tapped child; the child's URL is a path appended to
                // the site root.
                intent.putExtra("title", groupDatas.get(groupPosition).getChildren().get(childPosition).getTitle());
                intent.putExtra("url", "https://talent.example" +
                        groupDatas.get(groupPosition).getChildren().get(childPosition).getUrl());
                startActivityForResult(intent, REQUEST_CODE_WEB);
                // Returning true marks the child click as handled.
                return true;
            }
        });

    }

    @Override
    public void onclick(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认中。。。 请稍等");
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    String result = HttpProvider.postEmptyMessageWithSendStatus("https://talent.example" + url,
                            AppHandler.getInstance().getSessionValue());
                    PaperBaseModel model = JsonProvider.parseJson(result, PaperBaseModel.class);

                    // Success needs a non-empty reply whose parsed code is 0, and any other code
                    // posts MESSAGE_ADOPT_ERROR. A null reply, or a null model with a non-empty
                    // reply, throws instead, and the catch posts the same error.
                    if (result.isEmpty() || model.getCode() != 0) {
                        Message message = new Message();
                        message.what = MESSAGE_ADOPT_ERROR;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MESSAGE_ADOPT_SUCCESS;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MESSAGE_ADOPT_ERROR);
                }
            }
        }.start();


    }

    /**
     * Handles both fetch and action outcomes on the looper of the thread that created the
     * fragment, where groupDatas and the views are changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    // Stages are appended only when the reply has some; with none, the adapter
                    // isn't notified and no group is expanded.
                    if (stuTProcessModel.getData().getStateInfo().size() > 0) {
                        for (int i = 0; i < stuTProcessModel.getData().getStateInfo().size(); i++) {
                            groupDatas.add(stuTProcessModel.getData().getStateInfo().get(i));
                        }
                        mAdapter.notifyDataSetChanged();

                        // Expansion comes after notifyDataSetChanged so that every group index
                        // from 0 to size-1 already exists in the list.
                        for (int i = 0; i < groupDatas.size(); i++) {
                            mListView.expandGroup(i);
                        }

                        // A group click listener that returns true consumes the click, so tapping
                        // an expanded group can't collapse it.
                        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                return true;
                            }
                        });
                    }

                    break;
                case MESSAGE_ADOPT_SUCCESS:
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // After a confirmed action the stages are cleared and fetched again, so the
                    // list shows their new state.
                    groupDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    initData();
                    break;
                case MESSAGE_ADOPT_ERROR:
                    // The toast appears only when the dialog was still showing and the fragment
                    // still has a context; otherwise the error passes silently.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "通过失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the web page reloads the stages.
        if (resultCode == Activity.RESULT_OK) {
            // 返回成功
            switch (requestCode) {
                case REQUEST_CODE_WEB:
                    groupDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    initData();
                    break;
            }
        }
    }
}
