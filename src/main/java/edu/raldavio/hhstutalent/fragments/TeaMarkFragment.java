/*
 * Lists the teacher's scoring records page by page: a pull from the bottom loads the next page,
 * and a tap opens that record's edit page in the web activity. initData runs the request on a
 * worker thread and posts the parsed model to mHandler, tagged with the current load generation.
 * mHandler appends the model's rows to mDatas and ends the refresh. mLoadGeneration ties each
 * reply to its load: onActivityResult bumps it before clearing and reloading from page 0, so
 * replies from earlier requests are not appended and their failures do not move page. The add
 * button and row taps both start the web activity for a result, so a RESULT_OK return from either
 * refreshes the list.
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
import edu.raldavio.hhstutalent.adapter.TeaMarkAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.TeaMarkModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师：打分记录
 */

public class TeaMarkFragment extends Fragment {

    private View view;
    //打分记录列表
    private PullToRefreshListView mListView;
    //打分记录添加按钮
    private TextView mAddMark;
    private TeaMarkAdapter teaMarkAdapter;
    /**
     * Owned here and shared with the adapter by reference; rows are appended in the handler and
     * cleared in onActivityResult.
     */
    private List<TeaMarkModel.TeaMark> mDatas = new ArrayList<>();
    //消息状态
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_FAILURE = 2;
    //请求批次，重新加载时递增，旧批次的结果不再追加
    private int mLoadGeneration = 0;
    //页码
    private int page = 0;

    /**
     * Shared by the add and modify pages, so a RESULT_OK from either one clears and reloads the
     * list.
     */
    private static final int REQUEST_CODE_WEB = 10;

    /**
     * Sets an empty argument bundle; nothing in this class reads arguments.
     */
    public static TeaMarkFragment newInstance() {
        TeaMarkFragment fragment = new TeaMarkFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null parent: the layout root's own layout params are not applied from a container.
        view = inflater.inflate(R.layout.fragment_teacher_mark_layout, null);
        // Rows kept from an earlier view are reused and no request is sent. Otherwise page 0 is
        // loaded before initView, whose views exist by the time mHandler handles the reply on this
        // thread.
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
        // Captured on the calling thread, so the reply is tagged with the generation that was
        // current when the request began, not when it finished.
        final int generation = mLoadGeneration;
        //在子线程中请求网络数据
        new Thread(){
            @Override
            public void run() {
                try {
                    // page is zero-based with 10 rows per page; page 1 covers rows 10 to 19. A
                    // null parse or an exception posts MESSAGE_FAILURE.
                    String json = HttpProvider.postEmptyMessageWithSendStatus("https://portal.example/wap/teacher/marked/score/record?page=" + page + "&size=10", AppHandler.getInstance().getSessionValue());
                    TeaMarkModel model = JsonProvider.parseJson(json, TeaMarkModel.class);
                    if ( model != null ){
                        Message msg = new Message();
                        msg.what = MESSAGE_SUCCESS;
                        msg.obj = model;
                        msg.arg1 = generation;
                        //发送信息给handler更新UI
                        mHandler.sendMessage(msg);
                        // Returning here means the failure message below is sent only when the
                        // parse gave null or an exception was thrown.
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // arg1 carries the generation for the failure check in the handler.
                mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_FAILURE, generation, 0));
            }
        }.start();

    }

    /**
     * handler消息处理
     */
    private Handler mHandler = new Handler(){
        // Runs on the looper of the thread that constructed the fragment, which is where mDatas
        // and the list views are changed.
        public void handleMessage(Message msg){
            switch (msg.what){
                // A stale generation still notifies the adapter and ends the refresh, but its rows
                // are dropped. For example, once a reload raises mLoadGeneration from 0 to 1, a
                // late page-2 reply tagged 0 adds nothing.
                case MESSAGE_SUCCESS:
                    TeaMarkModel teaMarkModel = (TeaMarkModel) msg.obj;
                    //添加数据
                    if ( msg.arg1 == mLoadGeneration && teaMarkModel.getData().size() > 0 ){
                        for ( int i = 0 ; i < teaMarkModel.getData().size(); ++ i ){
                            mDatas.add(teaMarkModel.getData().get(i));
                        }
                    }

                    //刷新Adapter
                    teaMarkAdapter.notifyDataSetChanged();

                    //Call onRefreshComplete when the list has been refreshed.
                    mListView.onRefreshComplete();

                    break;

                // page steps back only for the current generation and never below 0. A failed page
                // 2 leaves page at 1, so the next pull asks for page 2 again; a failed page 0
                // stays at 0, so the next pull asks for page 1.
                case MESSAGE_FAILURE:
                    if ( msg.arg1 == mLoadGeneration && page > 0 ){
                        --page;
                    }
                    mListView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    private void initView() {
        mListView = view.findViewById(R.id.teacher_mark_listview);
        mAddMark = view.findViewById(R.id.tea_mark_add);
        // Refresh starts only by pulling at the bottom, which the listener treats as loading the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        teaMarkAdapter = new TeaMarkAdapter(getContext(), mDatas);

        mListView.setAdapter(teaMarkAdapter);

        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageResource(R.drawable.wushuju);
        img.setPadding(150, 150, 150, 400);
        // Shown instead of the list while there are no rows.
        mListView.setEmptyView(img);
        mAddMark.setOnClickListener(mOnClickListener);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkHelper.checkConnection(getContext()) ){
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title", "修改打分");

                    // position runs one ahead of the data index, so position 1 reads
                    // mDatas.get(0); that record's idcode and role type form the edit page's
                    // query.
                    intent.putExtra("url", "https://portal.example/wap/teacher/modify/score?key=" + mDatas.get(position-1).getSchool_idcode() + "&role=" + mDatas.get(position-1).getRole_type());
                    // Started for a result, so a RESULT_OK return after editing triggers a reload.
                    startActivityForResult(intent, REQUEST_CODE_WEB);
                }else {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each pull increments page and then requests it; if that request fails in the current
        // generation, the handler steps page back.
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
                case R.id.tea_mark_add:
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title", "打分");

                    intent.putExtra("url", "https://portal.example/wap/teacher/select/role");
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
            mDatas.clear();
            teaMarkAdapter.notifyDataSetChanged();
            page = 0;
            // Bumped before the new request, so initData captures the new value and any reply
            // still in flight from the old generation is ignored.
            ++mLoadGeneration;
            initData(page);
        }
    }
}
