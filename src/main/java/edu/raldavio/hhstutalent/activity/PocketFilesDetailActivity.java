/*
 * Shows one student's profile: a header row with a photo, a name and three labelled fields,
 * followed by an expandable list of titled groups. init builds the views and hands the shared
 * collections mTitles and mDatas to the adapter. It then fetches the details on a background
 * thread, using the studentId extra as the key. The result comes back as a Message to mHandler,
 * which fills the header row, appends each group's title and child list in place, and notifies the
 * adapter. Tapping the small photo shows an overlay loaded from max_img, and tapping the overlay
 * hides it.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PocketFilesDetailAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.PocketFilesDetailsModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PocketFilesDetailActivity extends ActivityBase {
    /**
     * Values of msg.what. Success and error carry the response in msg.obj, and the error case
     * reads its description; exception carries no object.
     */
    private static final int WHAT_DETAIL_SUCCESS = 0, WHAT_DETAIL_ERROR = 1, WHAT_DETAIL_EXCEPTION = 2;
    private ImageView mImgIv,mMaxImg;
    private TextView mNameTv, mNumberTv, mDepartmentTv, mMajorTv;
    private RelativeLayout mImgRlyt;
    private ExpandableListView mListView;
    private ProgressDialog mDialog;
    private PocketFilesDetailAdapter mAdapter;
    /**
     * The adapter receives these exact mTitles and mDatas instances, so they must be filled in
     * place and never reassigned. If two groups share a title, mTitles holds it twice while mDatas
     * keeps only the later group's list.
     */
    private List<String> mTitles = new ArrayList<>();
    /**
     * Scratch reference to the child list being built for the current group; each finished list is
     * stored in mDatas under its title.
     */
    private List<PocketFilesDetailsModel.PocketFilesDetails.Student.Content.GroupModel> mChildDatas;
    private Map<String, List<PocketFilesDetailsModel.PocketFilesDetails.Student.Content.GroupModel>> mDatas = new HashMap<>();
    /**
     * Defaults to 0 when the intent has no studentId extra, and that 0 is then sent as the request
     * parameter.
     */
    private int studentId;
    /**
     * Stays null until a detail request succeeds.
     */
    private String max_img;
    @Override
    protected void init() {
        // The content view is set first, and super.init() runs before setHeader, which uses header
        // fields inherited from ActivityBase. initProgressDialog must precede initData, because
        // openProgressDialog does nothing while mDialog is null.
        setContentView(R.layout.activity_pocket_files_detail_layout);
        super.init();
        setHeader();
        initView();
        initProgressDialog();
        initData();
    }

    private void setHeader() {
        studentId = getIntent().getIntExtra("studentId",0);
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(getIntent().getStringExtra("name"));
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        int width = Utils.getWindowWidth(PocketFilesDetailActivity.this);
        mImgRlyt = findViewById(R.id.pocket_files_detail_big_img_rlyt);
        mMaxImg = findViewById(R.id.pocket_files_detail_big_img_iv);
        mListView = findViewById(R.id.pocket_files_detail_list);
        // Puts the group indicator in a band near the right edge; on a window 1080 pixels wide it
        // spans x 1020 to 1070.
        mListView.setIndicatorBounds(width - 60, width - 10);
        // The profile row is inflated without a parent and added as a list header, so it scrolls
        // with the groups. Its views are kept as fields for mHandler to fill later.
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_pocket_per_list_layout, null);
        mImgIv = inflate.findViewById(R.id.adapter_pocket_per_list_img);
        mNameTv = inflate.findViewById(R.id.adapter_pocket_per_list_name);
        mNumberTv = inflate.findViewById(R.id.adapter_pocket_per_list_number);
        mDepartmentTv = inflate.findViewById(R.id.adapter_pocket_per_list_department);
        mMajorTv = inflate.findViewById(R.id.adapter_pocket_per_list_state);
        mListView.addHeaderView(inflate);
        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding group 2 of 4 collapses groups 0, 1 and
                // 3.
                int groupCount = mListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        mListView.collapseGroup(i);
                    }
                }
            }
        });
        mImgIv.setOnClickListener(mOnClickListener);
        mImgRlyt.setOnClickListener(mOnClickListener);
        mAdapter = new PocketFilesDetailAdapter(getApplicationContext(),mTitles,mDatas);
        mListView.setAdapter(mAdapter);
    }
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // One listener serves both the photo and the overlay, so it dispatches on the view id.
            if (id == R.id.adapter_pocket_per_list_img){
                mImgRlyt.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(max_img).into(mMaxImg);
            }else if (id == R.id.pocket_files_detail_big_img_rlyt){
                mImgRlyt.setVisibility(View.GONE);
            }
        }
    };

    private void initData() {
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        // The network call runs off the main thread; mHandler, created with the activity on the
        // main thread, applies the result there.
        new Thread(){
            @Override
            public void run() {
                mHandler.sendMessage(getDetails());
            }
        }.start();
    }

    /**
     * Sorts the outcome into three cases: a null response or a thrown exception gives the
     * exception code, a response whose isDone is false gives the error code, and any other
     * response gives success.
     */
    private Message getDetails() {
        Message message = new Message();
        Map<String,String> map = new HashMap<>();
        map.put("studentId", String.valueOf(studentId));
        try{
            PocketFilesDetailsModel response = AppHandler.getInstance().getPocketFilesDetails(map);
            if (response!=null){
                if (response.isDone()){
                    message.what = WHAT_DETAIL_SUCCESS;
                    message.obj = response;
                }else {
                    message.what = WHAT_DETAIL_ERROR;
                    message.obj = response;
                }
            }else {
                message.what = WHAT_DETAIL_EXCEPTION;
            }
        }catch (Exception e){
            message.what = WHAT_DETAIL_EXCEPTION;
            e.printStackTrace();
        }
        return message;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DETAIL_SUCCESS:
                    closeProgressDialog();
                    PocketFilesDetailsModel response2 = (PocketFilesDetailsModel) msg.obj;
                    max_img = response2.getData().getMap().getStudent().getMax_img();
                    Glide.with(getApplicationContext()).load(response2.getData().getMap().getStudent().getAvg_img()).into(mImgIv);
                    mNameTv.setText(response2.getData().getMap().getStudent().getStudent_name());
                    mNumberTv.setText(String.valueOf("学号："+response2.getData().getMap().getStudent().getSchool_idcode()));
                    mDepartmentTv.setText(String.valueOf("院系："+response2.getData().getMap().getStudent().getDepartment_name()));
                    mMajorTv.setText(String.valueOf("专业："+response2.getData().getMap().getStudent().getMajor_name()));
                    // Appends to mTitles and mDatas without clearing them; initData requests the
                    // details once per init.
                    for (int i = 0; i < response2.getData().getMap().getContent().size(); i++) {
                        mTitles.add(response2.getData().getMap().getContent().get(i).getTitle());
                        // each group gets its own child list, also when it has no entries
                        mChildDatas = new ArrayList<>();
                        for (int i1 = 0; i1 < response2.getData().getMap().getContent().get(i).getList().size(); i1++) {
                            mChildDatas = new ArrayList<>();
                            mChildDatas.addAll(response2.getData().getMap().getContent().get(i).getList());
                        }
                        mDatas.put(response2.getData().getMap().getContent().get(i).getTitle(),mChildDatas);
                    }
                    // The adapter reads the collections it was given, so this call is enough to
                    // show the new groups.
                    mAdapter.notifyDataSetChanged();
                    break;
                case WHAT_DETAIL_ERROR:
                    closeProgressDialog();
                    PocketFilesDetailsModel error = (PocketFilesDetailsModel) msg.obj;
                    showToastMessage(error.getDesc());
                    break;
                case WHAT_DETAIL_EXCEPTION:
                    closeProgressDialog();
                    showToast(R.string.common_exception_error_tip);
                    break;
            }
        }
    };

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // Back dismisses the dialog without stopping the request, and its result is still handled
        // when it arrives.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String msg) {
        // Does nothing until initProgressDialog has run; if the dialog is already showing, only
        // its message changes.
        if (mDialog != null) {
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Dismissal is skipped while the activity is finishing.
        if (!isFinishing()){
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }
}
