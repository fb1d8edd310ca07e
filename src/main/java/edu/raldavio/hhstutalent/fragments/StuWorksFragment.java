/*
 * Shows a student's uploaded works as a list that grows one page at a time: onCreateView starts a
 * first load when the list is empty, and each pull from the bottom asks for the next page.
 * initData fetches and parses on a background thread, stores the parsed model in a shared field
 * and posts a message. mHandler then appends that model's rows to mDatas, which the adapter
 * shares, and ends the refresh. The page counter is the only paging state, and a failed load steps
 * it back so the same page is asked for again. Tapping a row opens its page in the web activity,
 * and a RESULT_OK return from the add page clears the list and reloads from page 0.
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

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.adapter.StuWorksAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.StuWorksModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生作品
 */

public class StuWorksFragment extends Fragment {
    private View view;
    private PullToRefreshListView mListView;
    //添加作品按钮
    private TextView addWorks;
    private StuWorksAdapter mAdapter;
    /**
     * Owned by this fragment and handed to the adapter by reference; rows are appended only in the
     * handler and cleared only in onActivityResult, so the adapter has to be notified after each
     * change.
     */
    private List<StuWorksModel.DataBeanX.DataBean> mDatas = new ArrayList<>();
    /**
     * Written by the worker thread in initData and read by the handler on a success message; that
     * message carries no payload, so the handler reads whichever model was stored last.
     */
    private StuWorksModel stuWorksModel;
    //消息状态
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_FAIL = 2;
    /**
     * Student whose works are listed; read from the arguments in onAttach and sent as
     * studentUserId in every request, or 0 if the argument is missing.
     */
    private int studentId;
    //用户类型
    private String userType;
    //页码
    private int page = 0;

    /**
     * Request code for the add-works page; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_WEB = 10;

    /**
     * Both values go into the argument bundle, which the platform keeps when it recreates the
     * fragment, and onAttach reads them back from there.
     */
    public static StuWorksFragment newInstance(int studentId, String userType) {
        StuWorksFragment fragment = new StuWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("studentId", studentId);
        bundle.putString("userType", userType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        studentId = getArguments().getInt("studentId", 0);
        userType = getArguments().getString("userType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not applied
        // from a container.
        view = inflater.inflate(R.layout.fragment_stu_works_layout, null);
        // mDatas outlives the view, so when the view is rebuilt with rows already loaded, no
        // request is sent and the kept rows are shown again.
        if (mDatas.isEmpty()) {
            page = 0;
            // The load starts before initView, but its reply is handled through mHandler on this
            // same thread only after onCreateView returns, by which time mListView and mAdapter
            // exist.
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
                try {
                    // page is zero-based and size is fixed at 10, so page 2 asks for rows 20 to
                    // 29. Only a non-null parsed model posts a success message; an exception or a
                    // null parse posts a failure message carrying the page.
                    String json = HttpProvider.postEmptyMessageWithSendStatus("https://portal.example/wap/app/uploadFiles/list?page=" + page + "&size=10&studentUserId=" + studentId, AppHandler.getInstance().getSessionValue());
                    stuWorksModel = JsonProvider.parseJson(json, StuWorksModel.class);
                    if ( stuWorksModel != null ){
                        Message msg = new Message();
                        msg.what = MESSAGE_SUCCESS;
                        //发送信息给handler更新UI
                        mHandler.sendMessage(msg);

                    } else {
                        // The failure message carries the requested page in arg1 so the handler
                        // can tell whether that page is still the current one.
                        mHandler.obtainMessage(MESSAGE_FAIL, page, 0).sendToTarget();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mHandler.obtainMessage(MESSAGE_FAIL, page, 0).sendToTarget();
                }
            }
        }.start();

    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and handleMessage
     * changes mDatas and the list views on that thread.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                // Rows of the last stored model are appended after the existing ones; an empty
                // page adds nothing but still notifies the adapter and ends the refresh.
                case MESSAGE_SUCCESS:
                    //添加数据
                    if ( stuWorksModel.getData().getData().size() > 0 ){
                        for ( int i = 0 ; i < stuWorksModel.getData().getData().size(); ++ i ){
                            mDatas.add(stuWorksModel.getData().getData().get(i));
                        }
                    }

                    //刷新Adapter
                    mAdapter.notifyDataSetChanged();

                    //Call onRefreshComplete when the list has been refreshed.
                    mListView.onRefreshComplete();

                    break;

                // The step back happens only when the failed page is still the current one; if
                // page 0 fails, page becomes -1 and the next pull increments it to 0, so page 0 is
                // requested again.
                case MESSAGE_FAIL:
                    // Step back so the next pull asks for the failed page again.
                    if (msg.arg1 == page) page = msg.arg1 - 1;
                    mListView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    private void initView() {
        mListView = view.findViewById(R.id.stu_works_listview);
        // Refresh starts only by pulling at the bottom, which the listener treats as loading the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        addWorks =  view.findViewById(R.id.stu_works_add);
        // The add button shows only when userType equals "Student" exactly; a null or any other
        // value hides it.
        if ("Student".equals(userType)) {
            addWorks.setVisibility(View.VISIBLE);
        } else {
            addWorks.setVisibility(View.GONE);
        }

        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageResource(R.drawable.wushuju);
        img.setPadding(150, 150, 150, 400);
        // Shown in place of the list while the adapter has no rows.
        mListView.setEmptyView(img);
        addWorks.setOnClickListener(mOnClickListener);
        // The adapter gets mDatas itself, so rows appended in the handler show up after
        // notifyDataSetChanged.
        mAdapter = new StuWorksAdapter(getContext(), mDatas);
        mListView.setAdapter(mAdapter);
        // Each pull increments page first and then requests it; the handler steps page back if
        // that request fails.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载下一页数据，追加到ListView上面
                ++page;
                initData(page);


            }
        });

        //设置item点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With no connection, a toast is shown and nothing opens.
                if (NetworkHelper.checkConnection(getContext()) ){
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    // position runs one ahead of the data index, so position 1 reads
                    // mDatas.get(0); the row's server-relative url is then prefixed with the
                    // portal host.
                    intent.putExtra("title", mDatas.get(position-1).getTitle());

                    intent.putExtra("url", "https://portal.example" + mDatas.get(position-1).getUrl());
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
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
                case R.id.stu_works_add:
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("url", "https://portal.example/wap/student/add/uploadFile/view");
                    // Started for a result, so a RESULT_OK return triggers the full reload in
                    // onActivityResult.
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
            // Clearing and notifying first makes the old rows vanish at once; page then returns to
            // 0 and the first page is fetched again.
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            page = 0;
            initData(page);
        }
    }
}
