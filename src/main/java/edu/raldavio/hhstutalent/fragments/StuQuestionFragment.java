/*
 * Shows a paged list of questions fetched from the server and lets users other than students open
 * a page to add one. Each fetch runs on a new background thread and reports back through mHandler.
 * The handler appends the returned items to mDatas, which is the list the adapter reads, and ends
 * the pull-to-refresh spinner. The page counter goes up before each pull-up fetch and goes back
 * down when that fetch fails. Tapping a row opens its content in CommonWebBrowseActivity, and a
 * successful return from the add page clears the list and reloads it from page 0.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.adapter.StuQuestionAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.StuQuestionModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答 Fragment
 */

public class StuQuestionFragment extends Fragment {

    /**
     * Request code for the add-question page; onActivityResult matches it to decide whether the
     * list must be reloaded.
     */
    private static final int REQUEST_CODE_WEB = 10;

    private View view;
    private PullToRefreshListView mListView;
    private TextView mAddQuestion;
    private String userType;
    private StuQuestionAdapter mAdapter;
    /**
     * Backing list shared with the adapter; only mHandler and onActivityResult change it, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<StuQuestionModel.StuQuestion> mDatas = new ArrayList<>();
    private StuQuestionModel stuQuestionModel;

    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_FAILURE = 2;
    /**
     * Index of the last page requested; it is incremented before a pull-up fetch and rolled back
     * by a failure message for that same page.
     */
    private int page = 0;

    /**
     * Stores userType in the arguments, where onAttach reads it back; onAttach relies on these
     * arguments having been set.
     */
    public static StuQuestionFragment newInstance(String userType) {
        Bundle args = new Bundle();
        args.putString("userType", userType);
        StuQuestionFragment fragment = new StuQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        userType = getArguments().getString("userType");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stu_question_layout, null);
        // A non-empty list means the fragment kept its data while its view was rebuilt, so no
        // fetch is made and initView just rebinds the adapter to the existing items.
        if (mDatas.isEmpty()) {
            page = 0;
            initData(page);
        }
        initView();
        return view;
    }

    /**
     * Fetches one page of ten questions for the session, with the page number as a query
     * parameter; the parameter is final so the thread can capture it, and it is sent back in the
     * failure message.
     */
    private void initData(final int page) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = HttpProvider.postEmptyMessageWithSendStatus("https://talent.example/wap/teacher/questions/list"
                            + "?page=" + page + "&size=10", AppHandler.getInstance().getSessionValue());
                    StuQuestionModel model = JsonProvider.parseJson(result, StuQuestionModel.class);

                    // A null parse result sends a failure message, and the list is left as it was.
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
                // Reached on an exception or a null parse; arg1 carries the requested page so the
                // handler can tell whether the failure is for the current page.
                Message failure = new Message();
                failure.what = MESSAGE_FAILURE;
                failure.arg1 = page;
                mHandler.sendMessage(failure);
            }
        }.start();
    }

    private void initView() {
        mListView = view.findViewById(R.id.stu_question_listview);
        // Only pulling from the end triggers a refresh, which loads the next page; there is no
        // pull-down reload.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAddQuestion = view.findViewById(R.id.stu_question_add);

        ImageView emptyView = new ImageView(getContext());
        // 设置ImageView对象的缩放功能
        emptyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 为ImageView对象添加图片资源
        emptyView.setImageResource(R.drawable.wushuju);
        // 设置ImageView的内边距
        emptyView.setPadding(150, 150, 150, 400);
        mListView.setEmptyView(emptyView);

        // Only a userType exactly equal to "Student" hides the add button; any other value, null
        // included, shows it.
        if ("Student".equals(userType)) {
            mAddQuestion.setVisibility(View.GONE);
        } else {
            mAddQuestion.setVisibility(View.VISIBLE);
        }

        mAddQuestion.setOnClickListener(mOnClickListener);

        mAdapter = new StuQuestionAdapter(getContext(), mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pre-increment raises page before the fetch, so starting from page 0 the first
                // pull-up asks for page 1.
                initData(++page);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkHelper.checkConnection(getContext())) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    // The row position is one ahead of the data index, so position 1 reads
                    // mDatas.get(0); that same index supplies both the title and the id appended
                    // to the content URL.
                    intent.putExtra("title", mDatas.get(position - 1).getTitle());
                    intent.putExtra("url", "https://talent.example/wap/teacher/question/content" + "?id=" +
                            mDatas.get(position - 1).getId());
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.stu_question_add) {
                Intent intent = new Intent();
                intent.setClass(getContext(), CommonWebBrowseActivity.class);
                intent.putExtra("title", "添加问题");
                intent.putExtra("url", "https://talent.example/wap/teacher/add/question");
                // Started for a result so that onActivityResult can reload the list once this page
                // returns RESULT_OK.
                startActivityForResult(intent, REQUEST_CODE_WEB);
            }
        }
    };

    /**
     * Runs fetch results on the looper of the thread that created the fragment, so mDatas and the
     * views are changed there and not on the fetch thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_FAILURE) {
                // Example: a pull-up from page 1 requests page 2; if that fails, arg1 equals page
                // and page drops back to 1, so the next pull-up asks for page 2 again. A failure
                // for page 0, or for a page other than the current one, leaves the counter
                // unchanged.
                if (msg.arg1 == page && page > 0) {
                    page--;
                }
                mListView.onRefreshComplete();
            } else if (msg.what == MESSAGE_SUCCESS) {
                stuQuestionModel = (StuQuestionModel) msg.obj;
                // Items are appended, never replaced, so each successful page extends the list; an
                // empty page adds nothing but still ends the refresh.
                if (stuQuestionModel.getData().size() > 0) {
                    for (int i = 0; i < stuQuestionModel.getData().size(); i++) {
                        mDatas.add(stuQuestionModel.getData().get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful return from the add-question page, the list
        // is rebuilt from the first page.
        if (resultCode == Activity.RESULT_OK) {
            // 返回成功
            switch (requestCode) {
                case REQUEST_CODE_WEB:
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    // Resetting page keeps later pull-ups counting on from the reloaded first
                    // page.
                    page = 0;
                    initData(0);
                    break;
            }
        }
    }
}
