/*
 * Lists invigilation entries page by page, filtered by a state that the checkbox sets to 1 when
 * checked and 0 otherwise, and opens an entry's examinee screen when tapped. Loads run
 * getInvigilateList on a new thread and send back a Message tagged with the generation and page
 * that were asked for. mHandler, on the thread that built the activity, drops messages from an
 * older generation; otherwise it appends rows and advances page. Toggling the checkbox, or coming
 * back from the examinee screen with RESULT_OK, empties the list, bumps generation and reloads
 * from page 0 with the current state.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.InvigilateAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.InvigilateModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvigilateActivity extends ActivityBase{
	
	/**************************************************************************
	 ***		引用数据类型变量-定义列表
	**************************************************************************/
	private List<InvigilateModel.Invigilate> mDatas = new ArrayList<InvigilateModel.Invigilate>();
	
	//布局
	private CheckBox mCheckBox;
	private PullToRefreshListView mListView;
	
	//适配器
	private InvigilateAdapter mAdapter;
	
	//对话框
	private ProgressDialog mDialog;
	
	/**
	 * Request code for the examinee screen; onActivityResult reloads only for this code together
	 * with RESULT_OK.
	 */
	private final static int JUMP_REQUEST_CODE = 0;
	
	/**
	 * Last page that loaded successfully; it is set from the reply's arg2, not when the request is
	 * made.
	 */
	private int page = 0;
	/**
	 * Query state sent with every request: 1 when the checkbox is checked, 0 otherwise.
	 */
	private int state = 0;
	
	/**
	 * Bumped whenever the list is emptied, so responses to earlier requests are dropped.
	 */
	private int generation = 0;
	
	//请求常量
	private final int WHAT_LIST_SUCCESS = 0X1;
	private final int WHAT_LIST_ERROR = 0X2;
	private final int WHAT_LIST_EXCEPTION = 0X3;
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Stale replies are dropped before the switch, so they neither add rows nor close the
			// dialog or end the refresh. E.g. a pull sends page 1 tagged with generation 0, then
			// the checkbox is toggled and generation becomes 1. The page 1 reply arrives tagged 0
			// and is ignored, while the page 0 reply tagged 1 is shown.
			if(msg.arg1 != generation){
				return;
			}
			switch(msg.what)
			{
			//成功
			case WHAT_LIST_SUCCESS:
				closeProgressDialog();
				InvigilateModel model = (InvigilateModel)msg.obj;
				// arg2 is the page the request asked for, so a success for page 3 sets page to 3
				// and the next pull asks for 4.
				page = msg.arg2;
				mDatas.addAll(model.getData());
				mAdapter.notifyDataSetChanged();
				
				//停止刷新动作
				mListView.onRefreshComplete();
				break;
				
			// Errors and exceptions leave page and mDatas as they were; the error branch reads the
			// model as a BaseResponse for its description.
			case WHAT_LIST_ERROR:
				closeProgressDialog();
				BaseResponse errorResponse = (BaseResponse)msg.obj;
				showToastMessage(errorResponse.getDesc());
				mListView.onRefreshComplete();
				break;
				
			case WHAT_LIST_EXCEPTION:
				closeProgressDialog();
				showToast(R.string.common_exception_error_tip);
				mListView.onRefreshComplete();
				break;
			}
		}
	};
	
	@Override
	protected void init() {
		//设置布局内容
		setContentView(R.layout.activity_invigilate_layout);
		//调用父方法
		super.init();
		//设置头部布局
		setHeader();
		//初始化视图
		initView();
		//初始化对话框
		initProgressDialog();
		//获取监考信息
		initData(page, state);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// The emptied list is reloaded from page 0.
			if(requestCode == JUMP_REQUEST_CODE && resultCode == RESULT_OK){
				//返回成功时重新加载列表
				mDatas.clear();
				// Clearing and notifying first shows the empty view while the fresh page 0 loads.
				mAdapter.notifyDataSetChanged();
				generation++;
				page = 0;
				initData(page, state);
			}
	}
	
	/*
	 * 初始化控件
	 */
	private void initView()
	{
		mCheckBox = (CheckBox)findViewById(R.id.invigilate_check);
		mListView = (PullToRefreshListView)findViewById(R.id.invigilate_list);
		mAdapter = new InvigilateAdapter(this.getApplicationContext(), mDatas);
		
		ImageView iv = null;
		
		//设置无数据时的显示界面
		iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageResource(R.drawable.wushuju);
		iv.setPadding(150, 150, 150, 400);
		mListView.setEmptyView(iv);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setAdapter(mAdapter);
		
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Any change, checked or unchecked, starts a fresh list instead of filtering the
				// rows already loaded.
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
				generation++;
				page = 0;
				if(isChecked){
					state = 1;
				}else{
					state = 0;
				}
				initData(page, state);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ExamineeActivity.class);
				// position is reduced by one to index mDatas, so the row at position 1 maps to
				// mDatas.get(0).
				intent.putExtra("title", mDatas.get(position - 1).getName());
				intent.putExtra("code", mDatas.get(position - 1).getEsiCode());
				intent.putExtra("editAble", mDatas.get(position - 1).isEditAble());
				// Starting for a result lets onActivityResult reload the list when the examinee
				// screen reports RESULT_OK; openRecord is sent alongside and does not wait for
				// that screen.
				startActivityForResult(intent, JUMP_REQUEST_CODE);
				//开放考生录入功能
				openRecord(mDatas.get(position - 1).getEsiCode());
			}
		});
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// page advances only when the load succeeds, so a failed page is requested again
				// on the next pull.
				initData(page + 1, state);
			}
			
		});
	}
	
	/**
	 * 设置头部布局
	 */
	private void setHeader()
	{
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.invigilate_activity_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
	}
	
	/**
	 * 初始化数据
	 * @param page 页码
	 * @param state 由mCheckBox选中状态决定的查询状态
	 */
	private void initData(final int page, final int state)
	{
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		// The generation is read on the calling thread before the loader starts, so a reset made
		// after this call marks the reply stale.
		final int gen = generation;
		new Thread(){
			
			@Override
			public void run(){
				Message message = getInvigilateList(page, state);
				message.arg1 = gen;
				// The page travels back in arg2 because the handler sets page only on success.
				message.arg2 = page;
				mHandler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 获取监考列表
	 * @param page 页码
	 * @param state 查询状态
	 * @return
	 */
	private Message getInvigilateList(int page, int state)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(20));
		// Each request asks for 20 entries of the given page and state.
		params.put("state", String.valueOf(state));
		
		Message message = new Message();
		
		try
		{
			InvigilateModel model = AppHandler.getInstance().getInvigilateList(params);
			// A done model is a success and a model that is not done is an error carrying its
			// description. A null model or a thrown exception becomes the exception case with no
			// obj.
			if(model != null)
			{
				if(model.isDone())
				{	
					
					message.what = WHAT_LIST_SUCCESS;
					message.obj = model;
				}
				else
				{
					message.what = WHAT_LIST_ERROR;
					message.obj = model;
				}
			}
			else
			{
				message.what = WHAT_LIST_EXCEPTION;
			}
		}
		catch (Exception e)
		{
			message.what = WHAT_LIST_EXCEPTION;
			e.printStackTrace();
		}
	
		return message;
	}
	
	/**
	 * 开放考生信息录入功能
	 * @param esiCode
	 */
	private void openRecord(final String esiCode){
		new Thread(){
			public void run() {
				try {
					// The entry's esiCode is appended to the path and the session value is sent
					// with the post; an IOException is printed and not shown to the user.
					HttpProvider.postEmptyMessageWithSendStatus("https://portal.example/app/teacher/openRecord/" + esiCode, AppHandler.getInstance().getSessionValue());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * 初始化对话框
	 */
	private void initProgressDialog()
	{
		mDialog = new ProgressDialog(this);
		// The back key can cancel the dialog, but a touch outside it cannot.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 开启对话框
	 */
	private void openProgressDialog(String message)
	{
		if (mDialog != null)
		{
			mDialog.setMessage(message);
			
			// A load started while the dialog is up only updates its text, so overlapping loads
			// share it and the first non-stale reply closes it.
			if (!mDialog.isShowing())
			{
				mDialog.show();
			}
		}
	}
	
	/**
	 * 关闭对话框
	 */
	private void closeProgressDialog()
	{
		// Skipped once the activity is finishing, so a late reply leaves the dialog alone.
		if (!this.isFinishing() && mDialog != null && mDialog.isShowing())
		{
			mDialog.cancel();
		}
	}


}
