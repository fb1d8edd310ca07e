/*
 * Shows one discussion post, passed in as the "discuss" intent extra, together with its first few
 * comments, and lets the user add, reply to, copy, delete or report comments. init builds the
 * header bar, the comment list with a post header view and a "more" footer, and a popup menu. It
 * then fills the header from the post and starts loading comments. Comment loads, additions and
 * removals each run on a new background thread that turns the AppHandler result into a Message for
 * mHandler, which updates the views on the UI thread. The input panel, replyId and isReply are
 * shared state that decide what a sent text is attached to.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PostCommentAdapter;
import edu.raldavio.hhstutalent.adapter.PostTeletextAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.handler.ShareHelper;
import edu.raldavio.hhstutalent.listener.OnCommentClickListener;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BrowseMode;
import edu.raldavio.hhstutalent.model.CommentListDetail;
import edu.raldavio.hhstutalent.model.CommentModel;
import edu.raldavio.hhstutalent.model.DiscussModel;
import edu.raldavio.hhstutalent.model.GenderType;
import edu.raldavio.hhstutalent.model.RequestComment;
import edu.raldavio.hhstutalent.model.RequestReport;
import edu.raldavio.hhstutalent.model.RequestStatistic;
import edu.raldavio.hhstutalent.model.ResponseCommentList;
import edu.raldavio.hhstutalent.model.TeletextBlockModel;
import edu.raldavio.hhstutalent.model.UserType;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.TimeFormater;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircleImageView;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.ResizeLayout;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the waterfall list listener only to register itself on the comment list; its refresh,
 * load-more and scroll callbacks stay empty because pulling is turned off.
 */
public class BrowsePostActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener{

	/**
	 * Message codes posted by the worker threads: success codes carry a CommentListDetail, failed
	 * codes carry the server response (possibly null), and error codes carry the caught exception.
	 */
	private final int WHAT_COMMENTS_SUCCESS = 1;
	private final int WHAT_COMMENTS_FAILED = 2;
	private final int WHAT_COMMENTS_ERROR= 3;
	private final int WHAT_ADD_COMMENT = 4;
	private final int WHAT_ADD_COMMENT_FAILED = 5;
	private final int WHAT_ADD_COMMENT_ERROR = 6;
	private final int WHAT_REMOVE_COMMENT = 7;
	private final int WHAT_REMOVE_COMMENT_FAILED = 8;
	private final int WHAT_REMOVE_COMMENT_ERROR = 9;
	/**
	 * Number of comments asked from the server on every load, add and remove; a total above it
	 * shows the footer that leads to the full comment list.
	 */
	private int pageSize = 5; //加载留言

	private ResizeLayout resizeLlyt;
	private WaterfallListView mCommentsView;
	private PostCommentAdapter commentAdapter;
	private List<CommentModel> mComments;

	private RelativeLayout mInputView;
	private TextView mInputCancel;
	private TextView mInputTitle;
	private TextView mInputSend;
	private EditText mInputText;

	//header
	private CircleImageView mCivAuthor;
	private TextView mTvName;
	private TextView mTvRole;
	private TextView mTvDocument;
	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvBrowseCount;
	private TextView mTvCommentCount;
	private ExpandableListView mElvTeletextView;
	private TextView mTvComment;
	private ImageView mIvComment;

	//footer
	private LinearLayout mLlytFooterView;
	private TextView mTvFooterTip;

	private PostTeletextAdapter teletextAdapter;
	private List<TeletextBlockModel> mTeletexts;

	//弹出评论对话框
	private PopupWindow mPopupWindow;
	private Button mMenuDelete, mMenuCopy,mMenuReport;
	private View mTopLine, mBottomLine;

	/**
	 * Read in requestAddComment: while true, the current replyId is sent with the new comment.
	 */
	private boolean isReply = true; //是否回复
	/**
	 * Holds -1 while the panel writes a new comment; otherwise it holds the id of the comment last
	 * tapped for a reply.
	 */
	private int replyId = -1; //回复id
	private DiscussModel discuss; //文章内容
	private ImageView mIvGender; //学生性别图标
	private TextView mTvReadDetail; //查看浏览详情
	private ImageView mIvCommentTip; //评论提示图

	/**
	 * Runs on the thread that created the activity, so the worker threads only build Messages and
	 * all view changes happen here.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case WHAT_COMMENTS_SUCCESS:
				loadCommentsSuccess(msg.obj);
				break;
			case WHAT_COMMENTS_FAILED:
				BaseResponse response2 = (BaseResponse) msg.obj;
				// A failed response with a body shows the server's own description; a missing body
				// falls back to the generic load-error toast.
				if(response2 != null) showToastMessage(response2.getDesc());
				else loadCommentsResult();
				break;
			case WHAT_COMMENTS_ERROR:
				loadCommentsResult();
				break;
			case WHAT_ADD_COMMENT:
				loadCommentsSuccess(msg.obj);
				break;
			case WHAT_ADD_COMMENT_FAILED:
				BaseResponse response4 = (BaseResponse) msg.obj;
				if(response4 != null) showToastMessage(response4.getDesc());
				else addCommentsResult();
				break;
			case WHAT_ADD_COMMENT_ERROR:
				addCommentsResult();
				break;
			case WHAT_REMOVE_COMMENT:
				loadCommentsSuccess(msg.obj);
				break;
			case WHAT_REMOVE_COMMENT_FAILED:
				BaseResponse response6 = (BaseResponse) msg.obj;
				if(response6 != null) showToastMessage(response6.getDesc());
				else removeCommentsResult();
				break;
			case WHAT_REMOVE_COMMENT_ERROR:
				removeCommentsResult();
				break;
			}
		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Drops a tap that Utils.isFastDoubleClick reports as coming too soon after the
			// previous one, so one gesture cannot start two screens or two sends.
			if(!Utils.isFastDoubleClick()) { //避免多次点击
				int viewId = view.getId();
				if(viewId == R.id.common_first_header_tv_do){
					// Reports the whole post under section code "cd" through ReportActivity;
					// discuss is read directly here, so a post must have been loaded.
					doReport(discuss.getId(), "cd");//被举报的对象板块为cd
				}else if(viewId == R.id.post_comment_footer_llyt_content) {
					Intent intent = new Intent();
					intent.setClass(BrowsePostActivity.this, PostCommentActivity.class);
					intent.putExtra("discuss", discuss);
					startActivity(intent);
				}else if(viewId == R.id.browse_post_iv_comment) {
					// Keeps an unsent new-comment draft: the text is cleared only when the panel
					// was in reply mode or is blank. Example: typing "ok", letting the keyboard
					// close, then tapping the icon again keeps "ok".
					boolean needClear = replyId != -1 ||
							mInputText.getText().toString().trim().length() <= 0;
					setInputView(true, false, needClear);
				}else if(viewId == R.id.browse_post_tv_read_detail) { //跳到阅读详情列表
					Intent intent = new Intent();
					intent.setClass(BrowsePostActivity.this, ReadedDetailActivity.class);
					intent.putExtra("discuss", discuss);
					startActivity(intent);
				}else if(viewId == R.id.comment_input_footer_tv_cancel) {
					hideSoftKeyBoard();
					setInputView(false, false, true);
				}else if(viewId == R.id.comment_input_footer_tv_send) {
					hideSoftKeyBoard();
					// The text is sent untrimmed; the panel is hidden and cleared only after
					// checkInput accepts it, so rejected text stays for editing.
					String inputContent = mInputText.getText().toString();
					if(checkInput(inputContent)) {
						addComment(inputContent);
						setInputView(false, false, true);
					}
				}else if(viewId == R.id.common_menu_dialog_btn_delete) {
					// Each popup button carries the comment id set by openDialog; ids of zero or
					// below are ignored, but the popup still closes.
					int commentId = (Integer) view.getTag();
					if(commentId > 0) {
						removeComment(commentId);
					}
					closeDialog();
				}else if(viewId == R.id.common_menu_dialog_btn_copy) {
					int commentId = (Integer) view.getTag();
					if(commentId > 0) {
						copyMessage(commentId);
						showToast(R.string.browse_post_copy_comment_tip_str);
					}
					closeDialog();
				}else if(viewId == R.id.common_menu_dialog_btn_report) {
					int commentId = (Integer) view.getTag();
					if(commentId > 0) {
						sendCommentReport(commentId, "cdc"); //向后台发送举报评论信息
						showToast(R.string.browse_post_report_comment_tip_str);
					}
					closeDialog();
				}
			}
		}
	};

	OnCommentClickListener mOnCommentClickListener = new OnCommentClickListener() {

		@Override
		public void onClick(Object object, int position, Object item) {
			CommentModel commented = (CommentModel) item;
			isReply = true;
			// The draft survives only when the same comment is tapped again and text is present.
			// Example: after typing a reply to comment 12, tapping comment 15 clears the text.
			boolean needClear = replyId != commented.getId() ||
					mInputText.getText().toString().trim().length() <= 0;
			replyId = commented.getId();
			// The hint names the comment's author and is passed through Utils.getEmojiStr like the
			// other user-supplied names here.
			mInputText.setHint(
					Utils.getEmojiStr(BrowsePostActivity.this,
							BrowsePostActivity.this.getResources().
							getString(R.string.browse_post_reply_comment_hint_str)
							+ commented.getUser().getName() + ":"));
			setInputView(true, true, needClear);
		}

		@Override
		public void OnCommentUser(Object object) {

		}

		@Override
		public void onLongClick(Object object, int position, Object item) {
			CommentModel model = (CommentModel) item;
			// Picks the menu type for setDialogView. The post author gets type 3, even on their
			// own comment; the comment's writer gets type 1; other logged-in users get type 0;
			// guests get type 2.
			if(AppHandler.getInstance().isLogin()) { //用户是否登录
				if(AppHandler.getInstance().getUserInfo().getId()
						== discuss.getUser().getId()) { //文章作者显示删除，复制，举报

					openDialog(model.getId(), 3);
				}else if(AppHandler.getInstance().getUserInfo().getId()
						== model.getUser().getId()) { //自己显示删除和复制
					openDialog(model.getId(), 1);
				}else { //他人显示复制和举报
					openDialog(model.getId(), 0);
				}

			}else { //显示复制
				openDialog(model.getId(), 2);
			}
		}
	};

	/** 点击条目时发生 */
	ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {

		/**
		 * @mChildPosition 组中子控件位置
		 */
		public boolean onChildClick(ExpandableListView mParent, View view,
				int mPosition, int mChildPosition, long mId) {
			if(discuss == null || discuss.getBlock() == null) //文档为空或者文档内容为空，不响应
				return true;
			// Opens the zoom viewer on all images of the post block, passing the tapped child
			// position as the starting image index.
			Intent intent = new Intent(BrowsePostActivity.this, ZoomImageActivity.class);
			intent.putExtra("images", (Serializable)discuss.getBlock().getImages());
			intent.putExtra("imgPosition", mChildPosition);
			intent.putExtra("zoomType", 1);
			startActivity(intent);
			return true;
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touching the empty area around the menu closes it and consumes the event.
			closeDialog();
			return true;
		}
	};

	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Menu or Back closes the popup on key down; every other key passes through to normal
			// handling.
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& ((keyCode == KeyEvent.KEYCODE_MENU) || keyCode == KeyEvent.KEYCODE_BACK)) {
				closeDialog();
				return true;
			}

			return false;
		}
	};

	OnCustomItemClickListener mReportListener = new OnCustomItemClickListener() {

		@Override
		public void onCustomItemClick(View view, int position, Object item) {
			doReport(discuss.getId(), "cd");
		}

		@Override
		public void onCustomItemLongClick(View view, int position, Object item) {

		}
	};

	ResizeLayout.OnResizeListener mOnResizeListener = new ResizeLayout.OnResizeListener() {

		@Override
		public void OnResize(int w, int h, int oldw, int oldh) {
			//软键盘收下后回调函数
			if(h > oldh){
				boolean hasContent = replyId != -1;
				setInputView(false, hasContent, false);
			}
		}
	};

	@Override
	public void onBackPressed() {
		// In Student browse mode with a post not yet marked as browsed, the post goes back to the
		// caller with RESULT_OK; every other case, including no post, closes normally.
		if(discuss != null) {
			if(discuss.getBrowseMode() == BrowseMode.Student  //浏览模式为学生
					&& !discuss.getBrowseState()) {
				Intent intent = new Intent();
				intent.putExtra("discuss", discuss);
				setResult(RESULT_OK,intent);
				finish();
			}else {
				super.onBackPressed();
			}
		}else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open comment menu when the activity leaves the foreground.
		closeDialog();
	}

	@Override
	protected void init() {
		// setContentView runs before super.init, and the later order matters. The list and its
		// header views must exist before loadDataView fills them, and discuss must be read before
		// loadComments uses it.
		setContentView(R.layout.activity_browse_post_layout);
		super.init();
		setHeader();
		initView();
		initPopupDialog();
		setCommentListView();
		loadDataView();
		loadComments(); //加载跟帖评论
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.browse_post_header_do_report_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);
	}

	private void initView() {
		resizeLlyt = (ResizeLayout) findViewById(R.id.browse_post_rlyt_layout);
		mCommentsView = (WaterfallListView) findViewById(R.id.browse_post_list_view);
		mInputView = (RelativeLayout) findViewById(R.id.comment_input_footer_rlyt_layout);
		mInputCancel = (TextView) findViewById(R.id.comment_input_footer_tv_cancel);
		mInputTitle = (TextView) findViewById(R.id.comment_input_footer_tv_title);
		mInputSend = (TextView) findViewById(R.id.comment_input_footer_tv_send);
		mInputText = (EditText) findViewById(R.id.comment_input_footer_edt_content);

		resizeLlyt.setOnResizeListener(mOnResizeListener);
		mInputCancel.setOnClickListener(mOnClickListener);
		mInputSend.setOnClickListener(mOnClickListener);
	}

	private void setCommentListView() {
		mComments = new ArrayList<CommentModel>();
		// Pull refresh and load-more are off, so the list changes only through the comment calls
		// in this activity.
		mCommentsView.setPullLoadEnable(false);
		mCommentsView.setPullRefreshScroll(false);
		mCommentsView.setPullRefreshEnable(false);
		commentAdapter = new PostCommentAdapter(this, mComments);
		commentAdapter.setOnCommentClickListener(mOnCommentClickListener);
		mCommentsView.setWaterfallListViewListener(this, 0);
		commentAdapter.setLimit(true);
		setCommentHeaderView();
		setFooterView();
		mCommentsView.setAdapter(commentAdapter);
	}

	private void setCommentHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.browse_post_header_view_layout, null, false);
		mCivAuthor = (CircleImageView) headerView.findViewById(R.id.browse_post_civ_header);
		mTvName = (TextView) headerView.findViewById(R.id.browse_post_tv_name);
		mTvRole = (TextView) headerView.findViewById(R.id.browse_post_tv_role);
		mTvReadDetail = (TextView) headerView.findViewById(R.id.browse_post_tv_read_detail);
		mIvGender = (ImageView) headerView.findViewById(R.id.browse_post_iv_gender);
		mTvDocument = (TextView) headerView.findViewById(R.id.browse_post_tv_document);
		mTvTitle = (TextView) headerView.findViewById(R.id.browse_post_tv_title);
		mTvTitle.getPaint().setFakeBoldText(true);
		mTvTime = (TextView) headerView.findViewById(R.id.browse_post_tv_time);
		mTvBrowseCount = (TextView) headerView.findViewById(R.id.browse_post_tv_browse_count);
		mTvCommentCount = (TextView) headerView.findViewById(R.id.browse_post_tv_comment_count);
		mElvTeletextView = (ExpandableListView) headerView.findViewById(R.id.browse_post_elv_photos);
		mTvComment = (TextView) headerView.findViewById(R.id.browse_post_tv_comment);
		mIvComment = (ImageView) headerView.findViewById(R.id.browse_post_iv_comment);
		mIvCommentTip = (ImageView) headerView.findViewById(R.id.browse_post_iv_comment_tip);
		setTeletextView();
		mIvComment.setOnClickListener(mOnClickListener);
		mTvReadDetail.setOnClickListener(mOnClickListener);
		mCommentsView.addHeaderView(headerView);
	}

	private void setFooterView() {
		View footerView = LayoutInflater.from(this).inflate(R.layout.post_comment_footer_layout, null, false);
		mLlytFooterView = (LinearLayout) footerView.findViewById(R.id.post_comment_footer_llyt_content);
		mTvFooterTip = (TextView) footerView.findViewById(R.id.post_comment_footer_tv_tip);
		mTvFooterTip.setText(R.string.post_comment_more_tip_str);
		// Hidden until loadCommentsSuccess sees a total above pageSize.
		mLlytFooterView.setVisibility(View.GONE);
		mLlytFooterView.setOnClickListener(mOnClickListener);
		// Added as not selectable, so only the inner layout's own click listener reacts to it.
		mCommentsView.addFooterView(footerView, null, false);
	}

	private void setTeletextView() {
		mTeletexts = new ArrayList<TeletextBlockModel>();
		teletextAdapter = new PostTeletextAdapter(this, mTeletexts, mElvTeletextView);
		mElvTeletextView.setAdapter(teletextAdapter);
		mElvTeletextView.setOnChildClickListener(mOnChildClickListener);
		//屏蔽分组点击，分组不会被折叠
		mElvTeletextView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}

	/** 弹出对话框菜单 */
	private void initPopupDialog(){
		LayoutInflater inflater = getLayoutInflater();
		View pView = inflater.inflate(R.layout.common_menu_dialog_layout, null);

		mMenuDelete = (Button) pView.findViewById(R.id.common_menu_dialog_btn_delete);
		mMenuCopy = (Button) pView.findViewById(R.id.common_menu_dialog_btn_copy);
		mMenuReport = (Button) pView.findViewById(R.id.common_menu_dialog_btn_report);
		mTopLine = pView.findViewById(R.id.common_menu_dialog_top_line);
		mBottomLine = pView.findViewById(R.id.common_menu_dialog_bottom_line);
		View view = pView.findViewById(R.id.common_menu_dialog_view);
		// The popup is built once here and reused; openDialog only changes which buttons show and
		// which id they carry.
		mPopupWindow = PopupDialog.getFullPopup(pView, null, keyListener);
		view.setOnTouchListener(touchListener);
		mMenuDelete.setOnClickListener(mOnClickListener);
		mMenuCopy.setOnClickListener(mOnClickListener);
		mMenuReport.setOnClickListener(mOnClickListener);
	}

	/**
	 * setDialogView runs on every call. When the menu is already open, the call only closes it;
	 * otherwise the menu is shown centered over the list and each button gets the comment id that
	 * mOnClickListener reads back.
	 */
	private void openDialog(int id, int type){
		setDialogView(type);
		if(mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}else{
			mPopupWindow.showAtLocation(mCommentsView, Gravity.CENTER, 0, 0);
			mMenuDelete.setTag(id);
			mMenuCopy.setTag(id);
			mMenuReport.setTag(id);
		}
	}

	/** 根据不同的用户和文章设置不同的弹出对话框布局
	 * 0:代表显示复制和举报
	 * 1:代表显示复制和删除
	 * 2:显示复制
	 * 3:显示复制删除举报(文章作者)
	 * */
	private void setDialogView(int userType) {
		// Everything is hidden first. The chosen type then turns its buttons back on and picks
		// top, middle, bottom or full backgrounds so the first and last visible buttons get the
		// end shapes. Any type other than 0, 1 or 2 shows all three.
		mMenuCopy.setVisibility(View.GONE);
		mMenuReport.setVisibility(View.GONE);
		mMenuDelete.setVisibility(View.GONE);
		mBottomLine.setVisibility(View.GONE);
		mTopLine.setVisibility(View.GONE);

		switch (userType) {
		case 0:
			mMenuCopy.setVisibility(View.VISIBLE);
			mMenuReport.setVisibility(View.VISIBLE);
			mMenuDelete.setVisibility(View.GONE);
			mBottomLine.setVisibility(View.GONE);
			mTopLine.setVisibility(View.VISIBLE);
			mMenuCopy.setBackgroundResource(
					R.drawable.common_menu_dialog_btn_top_selector);
			mMenuReport.setBackgroundResource(
					R.drawable.common_menu_dialog_btn_bottom_selector);
			break;
		case 1:
			mMenuCopy.setVisibility(View.VISIBLE);
			mMenuDelete.setVisibility(View.VISIBLE);
			mMenuReport.setVisibility(View.GONE);
			mBottomLine.setVisibility(View.GONE);
			mTopLine.setVisibility(View.VISIBLE);
			mMenuCopy.setBackgroundResource(
					R.drawable.common_menu_dialog_btn_top_selector);
			mMenuDelete.setBackgroundResource(
					R.drawable.common_menu_dialog_btn_bottom_selector);
			break;
		case 2:
			mMenuCopy.setVisibility(View.VISIBLE);
			mMenuDelete.setVisibility(View.GONE);
			mMenuReport.setVisibility(View.GONE);
			mBottomLine.setVisibility(View.GONE);
			mTopLine.setVisibility(View.GONE);
			mMenuCopy.setBackgroundResource(
					R.drawable.common_menu_dialog_btn_full_selector);
			break;
		default:
			mMenuCopy.setVisibility(View.VISIBLE);
			mMenuDelete.setVisibility(View.VISIBLE);
			mMenuReport.setVisibility(View.VISIBLE);
			mBottomLine.setVisibility(View.VISIBLE);
			mTopLine.setVisibility(View.VISIBLE);
			mMenuCopy.setBackgroundResource(
					R.drawable.common_menu_dialog_btn_top_selector);
			mMenuDelete.setBackgroundResource(
					R.drawable.common_menu_dialog_btn_middle_selector);
			mMenuReport.setBackgroundResource(
					R.drawable.common_menu_dialog_btn_bottom_selector);
			break;
		}
	}

	/** 关闭弹出对话框*/
	private void closeDialog(){
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}

	/** 加载主界面数据 */
	private void loadDataView() {
		// Without a post extra the header stays empty, and because loadComments checks discuss, no
		// comments are requested.
		discuss = (DiscussModel) getIntent().getSerializableExtra("discuss");
		if(discuss == null) return;
		// The raw content is parsed once here into the block that drives the image list and the
		// zoom viewer.
		discuss.setBlock(AppHandler.getInstance().parseDiscussContent(discuss.getContent()));
		mFirstTvTitle.setText(discuss.getTitle());
		ImageProvider.Loader.displayImage(discuss.getUser().getUrl(), mCivAuthor, ImageProvider.HeaderOptions);
		String name = discuss.getUser().getName();
		String nick =  discuss.getUser().getNick();
		// With no name, only the nick is shown; otherwise nick and name both go into the format
		// string, in that order.
		if(name == null||name.equals(""))
			mTvName.setText(nick == null? "" : Utils.getEmojiStr(this, nick));
		else
			mTvName.setText(String.format(getResources().getString(R.string.browse_post_author_nick_name_str), nick == null? "" : Utils.getEmojiStr(this, nick),name));
		//设置作者的角色和性别
		if(discuss.getUser().getType() == UserType.Student) {
			mIvGender.setVisibility(View.VISIBLE);
			if(discuss.getUser().getGender() == GenderType.Male)
				mIvGender.setImageResource(R.drawable.user_male_ico);
			else
				mIvGender.setImageResource(R.drawable.user_female_ico);

			mTvRole.setBackgroundDrawable(getResources().getDrawable(R.drawable.browse_post_tv_student_role_background_shape));
		    mTvRole.setText(getResources().getString(R.string.browse_post_author_student_str));
		}else {
			mIvGender.setVisibility(View.GONE);
			mTvRole.setBackgroundDrawable(getResources().getDrawable(R.drawable.browse_post_tv_teacher_role_background_shape));
			mTvRole.setText(getResources().getString(R.string.browse_post_author_teacher_str));
		}
		if(discuss.getDocumentId() == null || discuss.getDocumentId().equals("")) { //无文档号
			mTvDocument.setVisibility(View.GONE);
		}else { //有文档号
			mTvDocument.setVisibility(View.VISIBLE);
			mTvDocument.setText(String.format(
					getResources().getString(R.string.browse_post_document_id_str),
					discuss.getDocumentId()));
		}
		// Only Counsellor browse mode shows the read-detail link, with the browse rate appended to
		// its label.
		if(discuss.getBrowseMode() == BrowseMode.Counsellor) {
			mTvReadDetail.setVisibility(View.VISIBLE);
			mTvReadDetail.setText(getResources().getString(R.string.browse_post_tv_read_detail_str) + discuss.getBrowseRate());
		}else {
			mTvReadDetail.setVisibility(View.GONE);
		}
		mTvTitle.setText(discuss.getTitle());
		mFirstTvTitle.setText(discuss.getTitle());
		mTvTime.setText(TimeFormater.getInstance().getFormatString(discuss.getCreateTime(),"yyyy/MM/dd HH:mm"));
		mTvBrowseCount.setText(String.valueOf(discuss.getViewCount()));
		mTvCommentCount.setText(String.valueOf(discuss.getCommentCount()));
		// Fills the image list; the browse-count update that follows runs on every entry,
		// regardless of the comment load.
		updateTeletextView(discuss.getBlock());
		updateBrowse(); //更新浏览量
	}

	/**
	 * Shows or hides the bottom input panel. A shown panel in reply mode keeps the hint set by the
	 * comment tap. In new-comment mode replyId returns to -1 and the default hint and title come
	 * back. isClear empties the text in either case.
	 */
	private void setInputView(Boolean isShow, Boolean isReply, Boolean isClear) {
		if(isShow) {
			mInputView.setVisibility(View.VISIBLE);
			if(isReply) {
				mInputTitle.setText(R.string.browse_post_reply_comment_title_str);
			}else {
				isReply = false;
				replyId = -1;
				mInputText.setHint(R.string.browse_post_input_comment_hint_str);
				mInputTitle.setText(R.string.browse_post_input_comment_title_str);
			}
			// Focus goes to the EditText before the keyboard is requested, because showSoftInput
			// acts on a focused view.
			mInputText.requestFocus();
			showKeyBoard();
		}else {
			mInputView.setVisibility(View.INVISIBLE);
		}
		if(isClear) {
			mInputText.getEditableText().clear();
		}
	}

	private void showKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mInputText, 0);
	}

	private void hideSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can be null when nothing holds focus; the resulting exception is
			// caught and only printed.
			imm.hideSoftInputFromWindow(BrowsePostActivity.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private boolean checkInput(String content) {
		// Null text, or text that Utils.isBlank rejects, counts as empty.
		if(content == null || Utils.isBlank(content)) {
			showToast(R.string.browse_post_input_comment_null_tip_str);
			return false;
		}else if(content.length() > 220) {
			showToast(R.string.browse_post_input_number_is_too_much_str);
			return false;
		}
		return true;
	}

	//实现文本复制功能
	private void copyMessage(int commentId) {
		CommentModel model = null;
		// Linear search by id in the list given to the adapter; when no comment matches, the
		// clipboard is left unchanged.
		for(CommentModel item : mComments) {
			if(item.getId() == commentId) {
				model = item;
				break;
			}
		}
		if(model != null) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("message", model.getContent());
			cmb.setPrimaryClip(clipData);
		}
	}

	/** 刷新ExpandableListView中的数据 */
	private void updateTeletextView(TeletextBlockModel block) {
		// A null block keeps the previous contents. Each group with at least one image is
		// expanded, then the list height is fixed to its content so the whole block shows inside
		// the comment list's header.
		if(block != null) {
			mTeletexts.clear();
			mTeletexts.add(block);
			teletextAdapter.notifyDataSetChanged();
		}
		for (int i = 0; i < mTeletexts.size(); i++)
		{
			if(mTeletexts.get(i).getImages() != null && mTeletexts.get(i).getImages().size()> 0)
				mElvTeletextView.expandGroup(i);
		}
		if(block != null && block.getImages() != null && block.getImages().size() > 0)
			updateTeletextViewHeight();
	}

	/** 刷新可扩展ListView根据内容设置高度 */
	private void updateTeletextViewHeight() {

		// 获取listview的适配器
		BaseExpandableListAdapter listAdapter = (BaseExpandableListAdapter) mElvTeletextView.getExpandableListAdapter();
		int totalHeight = 0;
		int groupCount = listAdapter.getGroupCount();
		for(int i = 0; i < groupCount; i++) {
			// Each group view, and each child of an expanded group, is built fresh and measured
			// with unspecified size, measure(0, 0), to get its natural height.
			View groupItem = listAdapter.getGroupView(i, true, null, mElvTeletextView);
			groupItem.measure(0, 0);
			totalHeight += groupItem.getMeasuredHeight(); //获得每个组件的高度
			for(int j = 0; mElvTeletextView.isGroupExpanded(i) //判断是否扩展，扩展则加上子控件的高度
					&&j<listAdapter.getChildrenCount(i); j++) {
				View listItem = listAdapter.getChildView(i, j, false, null, mElvTeletextView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
			}
		}
		// Example: one 40 px group with three 200 px children and a 2 px divider gives 40 + 600 +
		// 0 = 640 px, because a single group has no divider.
		totalHeight += mElvTeletextView.getDividerHeight() * (listAdapter.getGroupCount() - 1); //加上分隔线的高度
		ViewGroup.LayoutParams params = mElvTeletextView.getLayoutParams();
		params.height = totalHeight;
		mElvTeletextView.setLayoutParams(params);
	}

	/** viewType:被举报的对象板块，如cd */
	private void doReport(int reportId, String viewType) {
		// Only opens ReportActivity with the reported id and its section code; no network call
		// happens here.
		Intent intent = new Intent();
		intent.setClass(BrowsePostActivity.this, ReportActivity.class);
		intent.putExtra("reportId", reportId);
		intent.putExtra("type", viewType);
		startActivity(intent);
	}

	private void setShare() {

		// Hands the loaded post to ShareHelper; nothing happens when no post was loaded.
		if(discuss != null) {
			ShareHelper.getInstance().setShareContent(BrowsePostActivity.this, discuss);
		}
	}

	/**
	 * Left empty because setCommentListView disables pull refresh and load-more.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}


	@Override
	public void onScroll(int scrollY) { //每次滚动后的位置

	}

	/************************** 评论的操作*********************************/

	private void loadCommentsSuccess(Object obj) {
		// A null detail or a null comment list leaves the current list and counters untouched.
		// Example: a total of 8 with pageSize 5 shows the footer; a total of 5 hides it.
		if(obj != null) {
			CommentListDetail detail = (CommentListDetail) obj;
			if(detail.getComments() != null) {
				mTvComment.setText(String.format(getResources().getString(R.string.browse_post_comment_str), detail.getTotal()));
				if(detail.getTotal() > pageSize) {
					mLlytFooterView.setVisibility(View.VISIBLE);
				}else {
					mLlytFooterView.setVisibility(View.GONE);
				}
				if(detail.getComments().size() > 0) {
					mIvCommentTip.setVisibility(View.VISIBLE);
				}else {
					mIvCommentTip.setVisibility(View.GONE);
				}
				commentAdapter.refreshComments(detail.getComments());
			}
		}
	}

	// 加载评论失败
	private void loadCommentsResult() {
		showToast(R.string.browse_post_load_comment_error_tip);
	}

	//添加内容失败
	private void addCommentsResult() {
		showToast(R.string.browse_post_add_comment_error_tip);
	}

	//删除内容失败
	private void removeCommentsResult() {
		showToast(R.string.browse_post_remove_comment_error_tip);
	}

	/** 启动一个线程加载评论 */
	private void loadComments() {
		// Needs a network check and a loaded post; the result reaches mHandler as a Message built
		// off the UI thread.
		if(!checkNetwork() || discuss == null) return;
		new Thread() {
			public void run() {
				mHandler.sendMessage(requestLoadComments(pageSize));
			};
		}.start();
	}

	/** 向服务器请求加载评论内容 */
	private Message requestLoadComments(int count) {
		Message message = new Message();
		try {
			//请求获取留言信息
			RequestComment requestComment = new RequestComment();
			// Asks for this post's comments with count as the page size.
			requestComment.setDiscussId(discuss.getId());
			requestComment.setCount(count);
			ResponseCommentList response = AppHandler.getInstance().getCommentList(requestComment);
			// A null or unfinished response is posted as failed with that same response, possibly
			// null, so the handler can show its description when present.
			if(response != null && response.isDone()) {
				message.what = WHAT_COMMENTS_SUCCESS;
				message.obj = response.getDetail();
			}else {
				message.what = WHAT_COMMENTS_FAILED;
				message.obj = response;
			}
		} catch (AppException e) {
			message.what = WHAT_COMMENTS_ERROR;
			message.obj = e;
		}catch(Exception e) {
			message.what = WHAT_COMMENTS_ERROR;
			message.obj = e;
		}
		return message;
	}

	/** 添加评论一个线程 */
	private void addComment(String content) {
		// Only the text is captured here; the reply target is read from isReply and replyId later,
		// when the worker thread builds the request.
		if(!checkNetwork() || discuss == null) return;
		new Thread() {
			public void run() {
				mHandler.sendMessage(requestAddComment(content, pageSize));
			};
		}.start();
	}

	/**
	 * 向服务器请求添加评论内容
	 * @param content : 发表内容
	 * @param count : 评论数量
	 * */
	public Message requestAddComment(String content, int count) {
		Message message = new Message();
		try {
			RequestComment requestComment = new RequestComment();
			requestComment.setDiscussId(discuss.getId());
			requestComment.setComment(content);
			// replyId is sent as it stands, including -1 when the panel was in new-comment mode.
			if(isReply) {
				requestComment.setReplyId(replyId);
			}
			requestComment.setCount(count);
			// The response carries a comment list detail, which the handler shows in the same way
			// as a fresh load.
			ResponseCommentList createComment = AppHandler.getInstance().createRetrunComments(requestComment);
			if(createComment != null && createComment.isDone()) {
				message.what = WHAT_COMMENTS_SUCCESS;
				message.obj = createComment.getDetail();
			}else {
				message.what = WHAT_ADD_COMMENT_FAILED;
				message.obj = createComment;
			}
		} catch (AppException e) {
			message.what = WHAT_ADD_COMMENT_ERROR;
			message.obj = e;
		}catch(Exception e) {
			message.what = WHAT_ADD_COMMENT_ERROR;
			message.obj = e;
		}
		return message;
	}

	private void removeComment(int commentId) {
		// Follows the same pattern as addComment. The request carries only the comment id and the
		// page size, and the returned list replaces the shown comments.
		if(!checkNetwork() || discuss == null) return;
		new Thread() {
			public void run() {
				mHandler.sendMessage(requestRemoveComment(commentId, pageSize));
			};
		}.start();
	}

	//向服务器请求删除评论
	public Message requestRemoveComment(int commentId, int count) {
		Message message = new Message();
		try {
			RequestComment requestComment = new RequestComment();
			requestComment.setId(commentId);
			requestComment.setCount(count);
			ResponseCommentList createComment = AppHandler.getInstance().removeReturnComments(requestComment);
			if(createComment != null && createComment.isDone()) {
				message.what = WHAT_REMOVE_COMMENT;
				message.obj = createComment.getDetail();
			}else {
				message.what = WHAT_REMOVE_COMMENT_FAILED;
				message.obj = createComment;
			}
		} catch (AppException e) {
			message.what = WHAT_REMOVE_COMMENT_ERROR;
			message.obj = e;
		}catch(Exception e) {
			message.what = WHAT_REMOVE_COMMENT_ERROR;
			message.obj = e;
		}
		return message;
	}

	//更新浏览数(只要点进来就刷新)
	private void updateBrowse() {
		// Runs once and ignores the result; any failure, including an Error, is only printed.
		if(discuss == null || checkNetwork() == false) return;
		new Thread() {
			public void run() {
				try {
					RequestStatistic updateDto = new RequestStatistic();
					updateDto.setId(discuss.getId());
					AppHandler.getInstance().updateDiscussBrowse(updateDto);
				} catch (Error e) {
					e.printStackTrace();
				}  catch (AppException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/** 举报评论 */
	private void sendCommentReport(int id, String type) {
		// Only the network is checked. The user already saw the confirmation toast, and any
		// failure in the thread is silently dropped.
		if(!checkNetwork())
			return;
		new Thread() {
			public void run() {
				try {
					RequestReport report = new RequestReport();
					report.setType(type);
					report.setId(id);
					AppHandler.getInstance().sendReport(report);
				} catch (Error e) {
				} catch (Exception e) {
				}
			};
		}.start();
	}
}
