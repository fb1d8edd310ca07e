/*
 * Shows a paged list of notices that grows when the user pulls past the end, and opens a tapped
 * notice in CommonWebBrowseActivity. Each load runs getNotice on a new thread, which wraps the
 * outcome in a Message for mHandler. The handler then appends rows, shows toasts, closes the
 * shared progress dialog and ends the refresh animation. The pull listener and the handler share
 * the page field. Tapping an unread row marks it read locally and posts that to the server on
 * another thread.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ImportantNoticeAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ImportantNoticeModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>｛通知｝</p>
 *
 */

public class ImportantNoticeActivity extends ActivityBase {
	
	/**************************************************************************
	 ***		引用数据类型变量-定义列表
	**************************************************************************/
	private ImportantNoticeAdapter adapter;
	/**
	 * Backing list shared with the adapter; rows are added only in the handler's success branch,
	 * so earlier pages stay on screen as later ones arrive.
	 */
	private List<ImportantNoticeModel.ImportantNotice> datas = new ArrayList<ImportantNoticeModel.ImportantNotice>();
	
	/**************************************************************************
	 ***		引用数据类型变量-自定义类型数据变量
	**************************************************************************/
	private PullToRefreshListView mListView;
	/**
	 * One dialog reused by every load; init builds it before the first initData call, so
	 * openProgressDialog finds it non-null.
	 */
	private ProgressDialog mDialog;
	
	/**************************************************************************
	 ***		基本数据类型变量
	**************************************************************************/
	private int page = 0;
	
	/**************************************************************************
	 ***		Handler请求结果反馈“常量”
	**************************************************************************/
	private final int WHAT_LIST_SUCCESS = 0X1;
	private final int WHAT_LIST_ERROR = 0X2;
	private final int WHAT_LIST_EXCEPTION = 0X3;
	
	/**
	 * Built with no looper argument, so it runs on the thread that constructs the activity, which
	 * is where datas and the views are changed rather than on the loader threads.
	 */
	private Handler mHandler = new Handler()
	{
		/**
		 * 接受来自子线程的消息
		 */
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case WHAT_LIST_SUCCESS:
				closeProgressDialog();
				ImportantNoticeModel model = (ImportantNoticeModel)msg.obj;
				// A successful but empty page adds nothing and only tells the user there is
				// nothing to show.
				if(model.getData().size() > 0){
					datas.addAll(model.getData());
					adapter.notifyDataSetChanged();
				}else{
					showToast(R.string.important_notice_list_null);
				}

				//停止刷新动作
				mListView.onRefreshComplete();
				
				break;
			
			case WHAT_LIST_ERROR:
				closeProgressDialog();
				page--;
				// The error branch reads the model as a BaseResponse to show the server's
				// description text.
				BaseResponse errorResponse = (BaseResponse)msg.obj;
				showToastMessage(errorResponse.getDesc());
				mListView.onRefreshComplete();
				
				break;
			
			case WHAT_LIST_EXCEPTION:
				closeProgressDialog();
				page--;
				showToast(R.string.common_exception_error_tip);
				mListView.onRefreshComplete();
				
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void init()
	{
		setContentView(R.layout.activity_important_notice_layout);
		// initProgressDialog must run before initData, which opens the dialog; with page still 0
		// the first request asks for page 0.
		super.init();
		
		//初始化标题
		setHeader();
		
		//初始化视图
		initView();
		
		//初始化对话框
		initProgressDialog();
				
		//初始化数据
		initData(page);
	}
	
	/**
	 * 设置头部布局
	 */
	private void setHeader()
	{
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.important_notice_title_str);
		
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
	}
	
	/**
	 * 初始化视图对象
	 */
	private void initView()
	{
		mListView = (PullToRefreshListView)findViewById(R.id.important_notice_list);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new ImportantNoticeAdapter(getApplicationContext(), datas);
		
		//设置无数据时的显示界面
		ImageView emptyView = new ImageView(this);
		emptyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		emptyView.setImageResource(R.drawable.wushuju);
		emptyView.setPadding(150,150,150,400);
		// The image takes the list's place while the adapter has no rows, e.g. before the first
		// page arrives or when page 0 comes back empty.
		mListView.setEmptyView(emptyView);
		
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi,
					long id) {
				
				goToDetails(posi);
			}
			
		});
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// page advances before the load. A failed load steps it back so that page is asked
				// for again, while after an empty page the next pull asks for the one after it.
				initData(++page);
			}
			
		});
	}
	
	/**
	 * 这里是跳转到通知发布内容界面
	 * @param position
	 */
	private void goToDetails(int position){
		Intent intent = new Intent();
		intent.setClass(ImportantNoticeActivity.this, CommonWebBrowseActivity.class);
		// position is reduced by one to index datas, so the row at position 1 maps to
		// datas.get(0).
		intent.putExtra("title", datas.get(position - 1).getTitle());
		intent.putExtra("url", datas.get(position - 1).getTarget_url());
		startActivity(intent);
		
		//这里要执行将该消息标为已读的操作
		if(!datas.get(position - 1).isRead()){
			// The flag is set before the server call, so the row redraws as read whether or not
			// the post succeeds; an already read notice sends nothing.
			datas.get(position - 1).setRead(true);
			adapter.notifyDataSetChanged();
			new Thread(){
				@Override
				public void run()
				{
					try
					{
						// Sends the notice's message id with the session value; any exception is
						// only printed, so the user sees no error.
						HttpProvider.postEmptyMessageWithSendStatus("https://portal.example/app/notice/read?messageId=" + datas.get(position - 1).getMessage_id(), AppHandler.getInstance().getSessionValue());
						
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(int page)
	{
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		new Thread(){
			@Override
			public void run() 
			{
				mHandler.sendMessage(getNotice(page));
			}
			
		}.start();
	}
	
	/**
	 * 获取{@link ImportantNoticeModel}通知列表
	 * @return
	 */
	private Message getNotice(int page)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(20));
		
		Message message = new Message();
		
		try
		{
			ImportantNoticeModel model = AppHandler.getInstance().getImportantNotice(params);
			// A done model gives success and a model that is not done gives an error carrying its
			// description. A null model or any thrown exception gives the exception case, which
			// has no obj.
			if(model != null)
			{
				if (model.isDone())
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
	 * 初始化对话框
	 */
	private void initProgressDialog()
	{
		mDialog = new ProgressDialog(this);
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
			// share one dialog and the first reply closes it.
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
		// Skipped once the activity is finishing, so a reply that lands during teardown leaves the
		// dialog alone.
		if (!this.isFinishing() && mDialog != null && mDialog.isShowing())
		{
			mDialog.cancel();
		}
	}
}
