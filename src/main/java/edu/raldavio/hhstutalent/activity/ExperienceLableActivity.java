/*
 * Lists a tab's articles in a waterfall list that loads more pages as the user scrolls, with a
 * follow button for the tab. Page requests and follow requests run on worker threads. They store
 * the parsed model in a field and post a Message to handler, which appends rows or updates the
 * button's text and colour on the UI thread. A tap on a row opens the article's URL in
 * CommonWebBrowseActivity, but only when a network connection is present.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ExperienceDetailListAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.ExperienceDataModel;
import edu.raldavio.hhstutalent.model.ExperienceDetail;
import edu.raldavio.hhstutalent.model.ExperienceFollowModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.view.WaterfallListView;
import edu.raldavio.hhstutalent.view.viewhelper.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 找职社详情列表界面
 */ 
public class ExperienceLableActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener{
	/**
	 * 进度条显示
	 */
	private ProgressDialog mDialog;
	private ExperienceDataModel experienceDataModel;//列表数据
	private ExperienceFollowModel experienceFollowModel;//关注
	private WaterfallListView lableList;  // 瀑布流展示ListView
	private ExperienceDetailListAdapter adapter;
	//接口
	private String dataUrl;//数据URL
	private String labAttentionUrl;//标签关注URL
	private String headName;//tab的名称
	//标签的名称
	private TextView headerName;
	//关注按钮
	private TextView followButton;
	/**
	 * Zero-based page counter; onLoadMore raises it before each request.
	 */
	private int page = 0;  // 分页
	private List<ExperienceDetail> datas = new ArrayList<ExperienceDetail>();
	private final int MESSAGE_SUCCESS=1;//成功
	private final int MESSAGE_ERROR=2;//失败
	private final int MESSAGE_NULL=3;//无数据
	private final int MESSAGE_FOLLOW_SUCCESS=4;// 关注点击成功	
	/**
	 * Copy of the requested page number that the worker thread builds its URL from.
	 */
	private int finalPage;//与服务器交互的页数
	@Override
	protected void init() {
		setContentView(R.layout.activity_experience_lable_layout);
		super.init();
		setHeader();
		initProgressDialog();
		// getData must come before firstLoad and goToFollow, which read the URLs it sets. The
		// views set up in initView are only touched in handler, whose messages are processed on
		// the main thread after init returns.
		getData();
		firstLoad(page);
		goToFollow(labAttentionUrl);
		initView();
	}
	//初始化界面
	private void initView(){
		headerName=(TextView) findViewById(R.id.experience_lable_title);
		followButton=(TextView) findViewById(R.id.experience_label_follow);
		followButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button stays disabled until a MESSAGE_FOLLOW_SUCCESS re-enables it.
				followButton.setClickable(false);
				if(experienceFollowModel!=null){
				    // The next request goes to the attention URL supplied by the last follow
				    // response, not to labAttentionUrl.
				    goToFollow(experienceFollowModel.getData().getAttentionUrl());
				}
			}
		});
		lableList=(WaterfallListView) findViewById(R.id.experience_lable_refresh_list);
		// Only loading at the bottom is enabled, which matches the empty onRefresh.
		lableList.setPullRefreshEnable(false);
		lableList.setPullRefreshScroll(false);
		lableList.setPullLoadEnable(true);
		lableList.setWaterfallListViewListener(this,0);
		headerName.setText(headName);
		lableList.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				if(NetworkHelper.checkConnection(getApplicationContext())){
					Intent intent=new Intent();
					intent.setClass(ExperienceLableActivity.this,CommonWebBrowseActivity.class);
					intent.putExtra("title", getResources().getString(R.string.experience_detail_list_name));
					// List positions are one ahead of datas, so a tap on position 1 opens
					// datas[0].
					intent.putExtra("url", datas.get(position-1).getUrl());
					intent.putExtra("share", true);
					startActivity(intent);
				}else{
					showToastMessage(getResources().getString(R.string.experience_detail_network_error));
				}
				
			}
		});
		adapter=new ExperienceDetailListAdapter(getApplicationContext(), datas);
		lableList.setAdapter(adapter);
	}
	//关注动作
	private void goToFollow(final String url){
		new Thread(){
			public void run() {
				try {
					// Posts with the session value and parses the reply. A message is sent only
					// when parsing gives a model; an exception is just logged, so the button then
					// stays as it was.
					String result=HttpProvider.postEmptyMessageWithSendStatus(url, AppHandler.getInstance().getSessionValue());
					experienceFollowModel=JsonProvider.parseJson(result, ExperienceFollowModel.class);
					if(experienceFollowModel!=null){
						Message msg=new Message();
						msg.what=MESSAGE_FOLLOW_SUCCESS;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	//加载列表数据
	private void firstLoad(int page){
		this.finalPage=page;
		openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));
		new Thread(){
			public void run() {
				try {
					// The page number and a fixed size of 10 are appended to dataUrl. For page 2
					// the request ends with &page=2&size=10.
					String result=HttpProvider.postEmptyMessageWithSendStatus(dataUrl+"&page="+finalPage+"&size=10", AppHandler.getInstance().getSessionValue());
					experienceDataModel=JsonProvider.parseJson(result, ExperienceDataModel.class);
					Message v=new Message();
					if(experienceDataModel!=null){
						// A non-empty page is handed to the handler, which appends it to datas, and an
						// empty page gives MESSAGE_NULL. An exception gives MESSAGE_ERROR.
						if(experienceDataModel.getData().size()>0){
							// Rows are copied into a fresh list carried in obj, so datas is only
							// changed by handler on the UI thread.
							List<ExperienceDetail> pageItems = new ArrayList<ExperienceDetail>();
							if(experienceDataModel!=null && experienceDataModel.getData().size() >0){
								for(int i = 0;i < experienceDataModel.getData().size();i++){
									 pageItems.add(experienceDataModel.getData().get(i));
								}
							}
							v.obj=pageItems;
							v.what=MESSAGE_SUCCESS;
							handler.sendMessage(v);
						}else{
							v.what=MESSAGE_NULL;
							handler.sendMessage(v);
						}	
					}else{
						v.what=MESSAGE_ERROR;
						handler.sendMessage(v);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MESSAGE_ERROR);
				}
			};
		}.start();
	}
			//获取传递的数据URL
	private void getData(){
		dataUrl=getIntent().getStringExtra("url");
		headName=getIntent().getStringExtra("headName");
		labAttentionUrl=getIntent().getStringExtra("labAttentionUrl");
	}
	//设置head
	private void setHeader(){
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.experience_detail_list_name);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
	}
	/**
	 * 打开进度框
	 */
	private void openProgressDialog(String mess) {
		if (mDialog != null) {
			mDialog.setMessage(mess);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}

	}
	/**
	 * 初始化进度条
	 */
	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * 关闭进度条dialog
	 */
	private void closeProgressDialog() {
		if (isFinishing()) {
			return;
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}

	}
	/**
	 * Every message, whatever its type, closes the progress dialog after the switch.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_SUCCESS:
				// New rows are appended, never replacing earlier pages, and the adapter redraws
				// from the shared datas list.
				datas.addAll((List<ExperienceDetail>) msg.obj);
				lableList.stopLoadMore();
				adapter.notifyDataSetChanged();
				break;
		
			case MESSAGE_NULL:
				lableList.stopLoadMore();
			    showToastMessage(getResources().getString(R.string.experience_detail_list_null));
				break;
				case MESSAGE_FOLLOW_SUCCESS:
					followButton.setClickable(true);
					// The button's text and background colour both come from the response; the
					// background is cast to GradientDrawable to recolour it.
					followButton.setText(experienceFollowModel.getData().getAttentionText());
					GradientDrawable g=(GradientDrawable) followButton.getBackground();
					g.setColor(Color.parseColor(experienceFollowModel.getData().getAttentionColor()));
					break;
			case MESSAGE_ERROR:
				closeProgressDialog();
				lableList.stopLoadMore();
				showToastMessage(getResources().getString(R.string.experience_detail_network_error));
				break;
			default:
				break;
			}
			closeProgressDialog();
		};
	};
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so after an empty page the next scroll asks for
		// the page after it.
		page = this.page + 1;
		firstLoad(page);
		
	}
	@Override
	public void onScroll(int firstVisibleItem) {
		
	}
}
