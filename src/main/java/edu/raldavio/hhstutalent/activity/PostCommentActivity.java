/*
 * Shows the comments on one discussion post (read from the intent extra "discuss") in a paged
 * list, and lets the user add comments, reply to a comment, and copy, delete or report a comment
 * from a popup menu. Each network call runs on its own new thread, which packs the outcome into a
 * Message with one of the WHAT_* codes. mHandler receives that Message and updates the adapter,
 * the end-of-list footer and the list's loading indicators. Comment loads carry their type in arg1
 * (1 refresh, 2 load more) so the handler can stop the matching indicator. replyId is shared by
 * the click listeners, the resize listener and the add request, and it decides which comment a new
 * comment replies to.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PostCommentAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCommentClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CommentModel;
import edu.raldavio.hhstutalent.model.DiscussModel;
import edu.raldavio.hhstutalent.model.RequestComment;
import edu.raldavio.hhstutalent.model.RequestReport;
import edu.raldavio.hhstutalent.model.ResponseComment;
import edu.raldavio.hhstutalent.model.ResponseCommentList;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.ResizeLayout;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class PostCommentActivity extends ActivityBase implements
		WaterfallListView.IWaterfallListViewListener {

	/**
	 * Post whose comments are shown; while it is null, loading, adding and removing all return
	 * before making a request.
	 */
	private DiscussModel discuss;

	/**
	 * Result codes that the request methods put in Message.what. Each request method sets exactly
	 * one code from its own group, so the single handler below can route the result.
	 */
	private final int WHAT_COMMENTS_SUCCESS = 1;
	private final int WHAT_COMMENTS_EMPTY = 2;
	private final int WHAT_COMMENTS_RESPONSE_CODE_NOT_ZERO = 3;
	private final int WHAT_COMMENTS_RESPONSE_NULL = 4;
	private final int WHAT_COMMENTS_ERROR = 5;

	private final int WHAT_ADD_COMMENT_RESPONSE_DATA_SECCESS = 15;
	private final int WHAT_ADD_COMMENT_RESPONSE_DATA_NULL = 17;
	private final int WHAT_ADD_COMMENT_RESPONSE_CODE_NOT_ZERO = 18;
	private final int WHAT_ADD_COMMENT_RESPONSE_NULL = 19;
	private final int WHAT_ADD_COMMENT_ERROR = 20;

	private final int WHAT_REMOVE_COMMENT_RESPONSE_DATA_SECCESS = 27;
	private final int WHAT_REMOVE_COMMENT_RESPONSE_CODE_NOT_ZERO = 28;
	private final int WHAT_REMOVE_COMMENT_RESPONSE_NULL = 29;
	private final int WHAT_REMOVE_COMMENT_ERROR = 30;

	private PopupWindow mPopupWindow;
	private Button mMenuDelete, mMenuCopy, mMenuReport;
	private View mTopLine, mBottomLine;

	private LinearLayout mLlytFooterView;
	private TextView mTvFooterTip;

	private WaterfallListView mCommentsView;
	private List<CommentModel> mComments;
	private PostCommentAdapter commentAdapter;

	private TextView mInputCancel, mInputTitle, mInputSend;
	private EditText mInputText;
	private RelativeLayout mInputView;

	private ResizeLayout resizeLlyt;

	/**
	 * Read on the worker thread in requestAddComment: while true, replyId is attached to the new
	 * comment's request.
	 */
	private boolean isReply = true;
	/**
	 * Id of the comment being replied to, or -1 for a plain comment; setInputView resets it to -1
	 * when the input opens as a new comment.
	 */
	private int replyId = -1;

	/**
	 * Page size sent with every load; a page that returns fewer rows than this is taken as the
	 * last page.
	 */
	private int pageSize = 10;

	/**
	 * Handles the results that the worker threads post, so views and the adapter are only changed
	 * on the thread that created the activity, not on the request threads.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 得到评论列表成功
			case WHAT_COMMENTS_SUCCESS:
				// obj holds response.getComments(), and arg1 holds the load type set in
				// requestLoadComments.
				loadCommentsSuccess((List<CommentModel>) msg.obj, msg.arg1);
				break;
			case WHAT_COMMENTS_EMPTY:
				stopLoad(msg.arg1);
				loadCommentsEmpty();
				break;
			case WHAT_COMMENTS_RESPONSE_CODE_NOT_ZERO:
				stopLoad(msg.arg1);
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				break;
			case WHAT_COMMENTS_RESPONSE_NULL:
				stopLoad(msg.arg1);
				loadCommentsResult();
				break;
			case WHAT_COMMENTS_ERROR:
				stopLoad(msg.arg1);
				loadCommentsResult();
				break;

			// 添加评论成功
			case WHAT_ADD_COMMENT_RESPONSE_DATA_SECCESS:
				addCommentSuccess((CommentModel) msg.obj);
				break;
			case WHAT_ADD_COMMENT_RESPONSE_DATA_NULL:
				showToast(R.string.common_response_list_data_null_str);
				break;
			case WHAT_ADD_COMMENT_RESPONSE_CODE_NOT_ZERO:
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				break;
			case WHAT_ADD_COMMENT_RESPONSE_NULL:
				addCommentResult();
				break;
			case WHAT_ADD_COMMENT_ERROR:
				addCommentResult();
				break;

			// 删除评论成功
			case WHAT_REMOVE_COMMENT_RESPONSE_DATA_SECCESS:
				removeCommentSuccess((Integer) msg.obj);
				break;
			case WHAT_REMOVE_COMMENT_RESPONSE_CODE_NOT_ZERO:
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				break;
			case WHAT_REMOVE_COMMENT_RESPONSE_NULL:
				removeCommentResult();
				break;
			case WHAT_REMOVE_COMMENT_ERROR:
				removeCommentResult();
				break;
			}
		}

	};

	// 加载类型：1 刷新，2 加载更多
	@Override
	public void onRefresh() {
		// Type 1 replaces the list; requestLoadComments sends no lastId for it, so the first page
		// is fetched again.
		loadComments(pageSize, 1);
	}

	@Override
	public void onLoadMore() {
		// Type 2 appends rows; requestLoadComments sends the id of the last loaded comment as
		// lastId.
		loadComments(pageSize, 2);
	}

	@Override
	public void onScroll(int dy) {

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dismisses the comment menu so it is not left showing while the activity is paused.
		closeDialog();
	}

	@Override
	protected void init() {
		// Order matters here: the views exist before initView looks them up, the adapter exists
		// before firstLoad checks its count, and discuss is read before any load can run.
		setContentView(R.layout.activity_post_comment_layout);

		super.init();

		setHeader();
		initView();
		initPopupDialog();
		setCommentListView();
		loadDataView();
		// The comment list was just created empty, so this takes the load-more branch.
		firstLoad();
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.post_comment_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstIvDo.setVisibility(View.VISIBLE);
		mFirstIvDo
				.setImageResource(R.drawable.common_header_discuss_comment_ico);
		// The header icon opens the input box for a new comment (see the header case in
		// mOnClickListener).
		mFirstIvDo.setOnClickListener(mOnClickListener);
	}

	private void initView() {

		resizeLlyt = (ResizeLayout) findViewById(R.id.post_comment_rlyt_layout);
		mCommentsView = (WaterfallListView) findViewById(R.id.post_comment_list_view);
		mInputView = (RelativeLayout) findViewById(R.id.comment_input_footer_rlyt_layout);
		mInputCancel = (TextView) findViewById(R.id.comment_input_footer_tv_cancel);
		mInputTitle = (TextView) findViewById(R.id.comment_input_footer_tv_title);
		mInputSend = (TextView) findViewById(R.id.comment_input_footer_tv_send);
		mInputText = (EditText) findViewById(R.id.comment_input_footer_edt_content);

		// When the layout grows, the resize listener hides the input box.
		resizeLlyt.setOnResizeListener(mOnResizeListener);

		mInputCancel.setOnClickListener(mOnClickListener);
		mInputSend.setOnClickListener(mOnClickListener);
	}

	private void setCommentListView() {

		mComments = new ArrayList<CommentModel>();

		mCommentsView.setPullLoadEnable(true);
		commentAdapter = new PostCommentAdapter(this, mComments);
		commentAdapter.setOnCommentClickListener(mOnCommentClickListener);
		mCommentsView.setWaterfallListViewListener(this, 0);
		setFooterView();
		mCommentsView.setAdapter(commentAdapter);
	}

	private void setFooterView() {
		View mFooterView = LayoutInflater.from(this).inflate(
				R.layout.post_comment_footer_layout, null, false);
		mLlytFooterView = (LinearLayout) mFooterView
				.findViewById(R.id.post_comment_footer_llyt_content);
		mTvFooterTip = (TextView) mFooterView
				.findViewById(R.id.post_comment_footer_tv_tip);
		mTvFooterTip.setText(R.string.post_comment_over_tip_str);
		// Hidden until a load shows that the end of the comments has been reached.
		mLlytFooterView.setVisibility(View.GONE);
		mCommentsView.addFooterView(mFooterView, null, false);
	}

	private void loadDataView() {
		discuss = (DiscussModel) this.getIntent().getSerializableExtra(
				"discuss");
	}

	private void initPopupDialog() {
		View view = this.getLayoutInflater().inflate(
				R.layout.common_menu_dialog_layout, null);
		mMenuDelete = (Button) view
				.findViewById(R.id.common_menu_dialog_btn_delete);
		mMenuCopy = (Button) view.findViewById(R.id.common_menu_dialog_btn_copy);
		mMenuReport = (Button) view.findViewById(R.id.common_menu_dialog_btn_report);

		mTopLine = view.findViewById(R.id.common_menu_dialog_top_line);
		mBottomLine = view.findViewById(R.id.common_menu_dialog_bottom_line);

		View viewPop = view.findViewById(R.id.common_menu_dialog_view);

		// keyListener closes the popup on the back or menu key.
		mPopupWindow = PopupDialog.getFullPopup(view, null, keyListener);

		// A touch on this part of the menu layout dismisses the popup (see touchListener).
		viewPop.setOnTouchListener(touchListener);

		mMenuDelete.setOnClickListener(mOnClickListener);
		mMenuCopy.setOnClickListener(mOnClickListener);
		mMenuReport.setOnClickListener(mOnClickListener);
	}

	/**
	 * Acts as a toggle: if the menu is already showing, this call only dismisses it and leaves the
	 * button tags as they were.
	 */
	private void openDialog(int commentId, int dialogType) {

		setDialogView(dialogType);

		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation(mCommentsView, Gravity.CENTER, 0, 0);

			// Delete, copy and report read back this comment id in mOnClickListener.
			mMenuDelete.setTag(commentId);
			mMenuCopy.setTag(commentId);
			mMenuReport.setTag(commentId);
		}

	}

	/**
	 * Hides every button and divider first, then shows only those for the given type. The
	 * background selectors (top, middle, bottom, full) follow the position of each visible button
	 * in the group.
	 */
	private void setDialogView(int dialogType) {
		mMenuCopy.setVisibility(View.GONE);
		mMenuReport.setVisibility(View.GONE);
		mMenuDelete.setVisibility(View.GONE);
		mBottomLine.setVisibility(View.GONE);
		mTopLine.setVisibility(View.GONE);

		switch (dialogType) {
		/*
		 * 0 他人的评论，显示复制和举报；1 自己的评论，显示复制和删除；2 未登录，显示复制；
		 * 其他（帖子作者），显示复制、删除和举报
		 */
		case 0:
			mMenuCopy.setVisibility(View.VISIBLE);
			mMenuReport.setVisibility(View.VISIBLE);
			mBottomLine.setVisibility(View.GONE);
			mTopLine.setVisibility(View.VISIBLE);
			mMenuCopy
					.setBackgroundResource(R.drawable.common_menu_dialog_btn_top_selector);
			mMenuReport
					.setBackgroundResource(R.drawable.common_menu_dialog_btn_bottom_selector);
			break;
		case 1:
			mMenuCopy.setVisibility(View.VISIBLE);
			mMenuDelete.setVisibility(View.VISIBLE);
			mBottomLine.setVisibility(View.GONE);
			mTopLine.setVisibility(View.VISIBLE);
			mMenuCopy
					.setBackgroundResource(R.drawable.common_menu_dialog_btn_top_selector);
			mMenuDelete
					.setBackgroundResource(R.drawable.common_menu_dialog_btn_bottom_selector);
			break;
		case 2:
			mMenuCopy.setVisibility(View.VISIBLE);
			mMenuCopy
					.setBackgroundResource(R.drawable.common_menu_dialog_btn_full_selector);
			break;
		// Reached with type 3, which onLongClick passes when the logged-in user wrote the post.
		default:
			mMenuCopy.setVisibility(View.VISIBLE);
			mMenuReport.setVisibility(View.VISIBLE);
			mMenuDelete.setVisibility(View.VISIBLE);
			mBottomLine.setVisibility(View.VISIBLE);
			mTopLine.setVisibility(View.VISIBLE);
			mMenuCopy
					.setBackgroundResource(R.drawable.common_menu_dialog_btn_top_selector);
			mMenuDelete
					.setBackgroundResource(R.drawable.common_menu_dialog_btn_middle_selector);
			mMenuReport
					.setBackgroundResource(R.drawable.common_menu_dialog_btn_bottom_selector);
			break;
		}

	}

	private void closeDialog() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Repeated taps that come too close together are ignored, so one tap cannot send a
			// comment twice.
			if (Utils.isFastDoubleClick()) {
				return;
			}

			switch (v.getId()) {
			// 发表评论
			case R.id.common_first_header_iv_do:

				// 文本框内容清空
				Boolean isFocus = false;

				// isFocus true clears the text box. For example, with replyId 7 the unsent reply
				// text is cleared before the box opens for a new comment. With replyId -1 and the
				// draft "hello", the draft is kept.
				if (replyId != -1) {
					isFocus = true;
				} else if (mInputText.getText().toString().trim().length() <= 0) {
					isFocus = true;
				}

				// Passing isReply false makes setInputView reset replyId to -1 and set the
				// plain-comment hint.
				setInputView(true, false, isFocus);
				break;
			case R.id.comment_input_footer_tv_cancel:
				hideSoftKeyBoard();
				setInputView(false, false, true);
				break;
			case R.id.comment_input_footer_tv_send:

				hideSoftKeyBoard();

				// The raw text is sent untrimmed; checkInput only rejects null or blank text.
				String inputStr = mInputText.getText().toString();

				if (checkInput(inputStr)) {
					addComment(inputStr);
					// Runs after addComment has started its thread, which has already captured the
					// text. With show false, setInputView leaves replyId unchanged, so the request
					// still uses the reply target chosen before sending.
					setInputView(false, false, true);
				}

				break;

			// 删除评论
			case R.id.common_menu_dialog_btn_delete:
				// The tag is the comment id set in openDialog; ids of 0 or below are ignored.
				int removeId = (Integer) v.getTag();
				if (removeId > 0) {
					removeComment(removeId);
				}
				closeDialog();
				break;

			// 复制内容
			case R.id.common_menu_dialog_btn_copy:
				int copyId = (Integer) v.getTag();
				if (copyId > 0) {
					copyMessage(copyId);
					showToast(R.string.browse_post_copy_comment_tip_str);
				}
				closeDialog();
				break;

			case R.id.common_menu_dialog_btn_report:
				int reportId = (Integer) v.getTag();
				if (reportId > 0) {
					// The toast appears at once, because sendCommentReport posts no result message
					// back.
					sendCommentReport(reportId, "cdc");
					showToast(R.string.browse_post_report_comment_tip_str);
				}
				closeDialog();
				break;
			}
		}
	};

	OnCommentClickListener mOnCommentClickListener = new OnCommentClickListener() {

		@Override
		public void onLongClick(Object v, int position, Object obj) {

			// The post author is checked first. So when the author long-presses their own comment,
			// the menu gets type 3 (copy, delete and report), not type 1.
			CommentModel comment = (CommentModel) obj;

			if (AppHandler.getInstance().isLogin()) {
				if (AppHandler.getInstance().getUserInfo().getId() == discuss
						.getUser().getId()) {
					openDialog(comment.getId(), 3);
				} else if (AppHandler.getInstance().getUserInfo().getId() == comment
						.getUser().getId()) {
					openDialog(comment.getId(), 1);
				} else {
					openDialog(comment.getId(), 0);
				}
			} else {
				openDialog(comment.getId(), 2);
			}

		}

		@Override
		public void OnCommentUser(Object v) {

		}

		@Override
		public void onClick(Object v, int position, Object obj) {

			CommentModel comment = (CommentModel) obj;
			isReply = true;

			Boolean isFocus = false;

			// Tapping the same comment again keeps an unsent reply. For example, with replyId 5
			// and the draft "ok", tapping comment 5 keeps "ok", while tapping comment 8 clears it.
			if (replyId != comment.getId()) {
				isFocus = true;
			} else if (mInputText.getText().toString().trim().length() <= 0) {
				isFocus = true;
			}

			replyId = comment.getId();

			// The hint is the reply prefix plus the commenter's name and ":", passed through
			// Utils.getEmojiStr.
			mInputText.setHint(Utils.getEmojiStr(PostCommentActivity.this,
					getResources().getString(
							R.string.browse_post_reply_comment_hint_str)
							+ comment.getUser().getName() + ":"));

			// Passing isReply true keeps the replyId that was just set.
			setInputView(true, true, isFocus);
		}

	};

	ResizeLayout.OnResizeListener mOnResizeListener = new ResizeLayout.OnResizeListener() {

		@Override
		public void OnResize(int w, int h, int oldw, int oldh) {
			// The layout has grown, which happens when the soft keyboard closes. The box is hidden
			// with isFocus false, so the draft and replyId are kept. setInputView only reads the
			// isReply argument when show is true.
			if (h > oldh) {
				Boolean isReply = false;

				if (replyId != -1) {
					isReply = true;
				}

				setInputView(false, isReply, false);
			}
		}
	};

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			closeDialog();
			// Returning true consumes the touch, so it goes no further.
			return true;
		}
	};

	View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {

			// Only key-down is handled, so the key-up of the same press is not processed again.
			// Other keys return false and pass on.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_MENU
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					closeDialog();
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * Looks up the comment by id in the loaded list. If no comment has that id, nothing is copied,
	 * although the caller still shows its toast.
	 */
	private void copyMessage(int id) {

		CommentModel clickComment = null;

		for (CommentModel comment : mComments) {
			if (comment.getId() == id) {
				clickComment = comment;
				break;
			}
		}

		if (clickComment != null) {
			ClipboardManager cm = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData cd = ClipData.newPlainText("message",
					clickComment.getContent());

			cm.setPrimaryClip(cd);
		}

	}

	/**
	 * show makes the box visible, focuses the text and asks for the keyboard. In reply mode only
	 * the title changes; otherwise replyId resets to -1. isFocus clears the text whether the box
	 * is shown or hidden.
	 */
	private void setInputView(Boolean show, Boolean isReply, Boolean isFocus) {

		if (show) {
			mInputView.setVisibility(View.VISIBLE);
			if (isReply) {
				mInputTitle.setText(R.string.browse_post_reply_comment_title_str);

			} else {
				// This assigns the parameter, which hides the field of the same name, so the
				// isReply field keeps its value.
				isReply = false;
				replyId = -1;
				mInputText.setHint(R.string.browse_post_input_comment_hint_str);
				mInputTitle
						.setText(R.string.browse_post_input_comment_title_str);
			}
			mInputText.requestFocus();

			showKeyBoard();

		} else {
			// INVISIBLE, not GONE, so the box keeps its space in the layout.
			mInputView.setVisibility(View.INVISIBLE);
		}

		// 文本框内容清空
		if (isFocus) {
			mInputText.getEditableText().clear();
		}

	}

	private void showKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mInputText, 0);
	}

	private void hideSoftKeyBoard() {
		try {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() can be null; the resulting exception is caught and only printed.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean checkInput(String str) {

		// null is checked first, before Utils.isBlank sees the text.
		if (str == null || Utils.isBlank(str)) {
			showToast(R.string.browse_post_input_comment_null_tip_str);
			return false;
		}

		return true;
	}

	private void firstLoad() {
		if (commentAdapter.getCount() > 0) {
			mCommentsView.startRefresh();
		} else {
			mCommentsView.startLoadMore();
		}

	}

	private void loadCommentsSuccess(List<CommentModel> list, int type) {
		// Fewer rows than a full page means the end has been reached. For example, 7 rows show the
		// end-of-list footer and stop load-more, while 10 rows keep load-more on.
		if (list.size() < pageSize) {
			mLlytFooterView.setVisibility(View.VISIBLE);
			mCommentsView.setPullLoadEnable(false);
		} else {
			mLlytFooterView.setVisibility(View.GONE);
			mCommentsView.setPullLoadEnable(true);
		}

		if (type == 1) {
			commentAdapter.refreshComments(list);
		} else {
			commentAdapter.addComments(list);
		}

		// The indicator stops only after the adapter has been updated.
		stopLoad(type);
	}

	private void stopLoad(int type) {
		if (type == 1) {
			mCommentsView.stopRefresh();
		} else {
			mCommentsView.stopLoadMore();
		}
	}

	/**
	 * Turns off load-more. With no comments loaded it shows the empty tip; otherwise it shows the
	 * footer and the no-more tip. mComments is the list that was given to the adapter.
	 */
	private void loadCommentsEmpty() {

		mCommentsView.setPullLoadEnable(false);

		if (mComments.size() <= 0) {
			showToast(R.string.post_comment_comments_empty_tip);
		} else {
			mLlytFooterView.setVisibility(View.VISIBLE);
			showToast(R.string.post_comment_comments_no_more_tip);
		}
	}

	private void loadCommentsResult() {
		showToast(R.string.post_comment_load_comments_error_tip);
	}

	// 评论成功
	private void addCommentSuccess(CommentModel request) {
		commentAdapter.addComment(request);
	}

	// 评论失败
	private void addCommentResult() {
		showToast(R.string.post_comment_add_comment_error_tip);
	}

	// 删除评论成功
	private void removeCommentSuccess(int discussId) {
		// With at least a full page loaded, the deleted row is removed in place. With fewer, the
		// row is removed and the list is fetched again: a refresh if rows remain, or a load-more
		// from scratch if none do.
		if (mComments.size() >= pageSize) {
			// The id comes from requestRemoveComment, boxed in msg.obj, and is a comment id.
			commentAdapter.deleteComment(discussId);
		} else {
			commentAdapter.deleteComment(discussId);
			if (mComments.size() > 0) {
				mCommentsView.startRefresh();
			} else {
				mCommentsView.startLoadMore();
			}

		}

	}

	// 删除评论失败
	private void removeCommentResult() {
		showToast(R.string.post_comment_remove_comment_error_tip);
	}

	private void loadComments(final int pageSize, final int type) {
		// The indicator for this load type is stopped here; without this, it would keep spinning
		// when no request is made.
		if (!checkNetwork() || discuss == null) {
			stopLoad(type);
			return;
		}

		// Each request gets a new thread, and its only way back to the UI is a Message sent
		// through mHandler.
		new Thread() {

			public void run() {

				Message msg = requestLoadComments(pageSize, type);

				mHandler.sendMessage(msg);
			}

		}.start();

	}

	/**
	 * Builds the page request and maps every outcome to a code: done with rows gives success, done
	 * with a null or empty list gives empty, not done gives code-not-zero with the response, null
	 * gives response-null, and any exception gives error. arg1 is set before the try, so every
	 * branch carries the type. For example, with 10 rows loaded and 42 as the last id, a load-more
	 * asks for 10 comments after 42.
	 */
	private Message requestLoadComments(int pageSize, int type) {
		Message msg = new Message();
		msg.arg1 = type;

		try {
			RequestComment request = new RequestComment();
			request.setDiscussId(discuss.getId());
			request.setCount(pageSize);

			// A refresh, or a load with nothing loaded yet, sends no lastId and so starts from the
			// first page.
			if (mComments.size() > 0) {
				if (type == 2) {
					request.setLastId(mComments.get(mComments.size() - 1)
							.getId());
				}
			}

			ResponseCommentList response = AppHandler.getInstance()
					.getCommentList(request);

			if (response != null) {
				if (response.isDone()) {
					if (response.getComments() != null
							&& response.getComments().size() > 0) {
						msg.what = WHAT_COMMENTS_SUCCESS;
						msg.obj = response.getComments();
					} else {
						msg.what = WHAT_COMMENTS_EMPTY;
					}
				} else {
					msg.what = WHAT_COMMENTS_RESPONSE_CODE_NOT_ZERO;
					msg.obj = response;
				}
			} else {
				msg.what = WHAT_COMMENTS_RESPONSE_NULL;
			}

		} catch (AppException e) {
			msg.what = WHAT_COMMENTS_ERROR;
			msg.obj = e;
		} catch (Exception e) {
			msg.what = WHAT_COMMENTS_ERROR;
			msg.obj = e;
		}

		return msg;
	}

	private void addComment(final String commentStr) {

		if (!checkNetwork() || discuss == null) {
			return;
		}

		new Thread() {

			public void run() {

				Message msg = requestAddComment(commentStr);

				mHandler.sendMessage(msg);
			}

		}.start();

	}

	/**
	 * Runs on the worker thread. On success, the server's copy of the new comment goes to the
	 * handler, which adds it through the adapter.
	 */
	public Message requestAddComment(String comment) {

		Message msg = new Message();

		try {
			RequestComment request = new RequestComment();
			request.setDiscussId(discuss.getId());
			request.setComment(comment);
			// replyId is read when the request is built, so a plain comment sends -1 here.
			if (isReply) {
				request.setReplyId(replyId);
			}

			ResponseComment response = AppHandler.getInstance().createComment(
					request);

			if (response != null) {
				if (response.isDone()) {
					if (response.getComment() != null) {
						msg.what = WHAT_ADD_COMMENT_RESPONSE_DATA_SECCESS;
						msg.obj = response.getComment();
					} else {
						msg.what = WHAT_ADD_COMMENT_RESPONSE_DATA_NULL;
					}
				} else {
					msg.what = WHAT_ADD_COMMENT_RESPONSE_CODE_NOT_ZERO;
					msg.obj = response;
				}
			} else {
				msg.what = WHAT_ADD_COMMENT_RESPONSE_NULL;
			}

		} catch (AppException e) {
			msg.what = WHAT_ADD_COMMENT_ERROR;
			msg.obj = e;
		} catch (Exception e) {
			msg.what = WHAT_ADD_COMMENT_ERROR;
			msg.obj = e;
		}

		return msg;
	}

	private void removeComment(final int id) {

		if (!checkNetwork() || discuss == null) {
			return;
		}

		new Thread() {

			public void run() {

				Message msg = requestRemoveComment(id);

				mHandler.sendMessage(msg);
			}

		}.start();

	}

	/**
	 * Only the comment id is sent. On success the id is returned boxed, and the handler casts it
	 * back to Integer.
	 */
	public Message requestRemoveComment(int id) {
		Message msg = new Message();

		try {
			RequestComment request = new RequestComment();
			request.setId(id);

			BaseResponse response = AppHandler.getInstance().removeComment(
					request);

			if (response != null) {
				if (response.isDone()) {
					msg.what = WHAT_REMOVE_COMMENT_RESPONSE_DATA_SECCESS;
					msg.obj = id;
				} else {
					msg.what = WHAT_REMOVE_COMMENT_RESPONSE_CODE_NOT_ZERO;
					msg.obj = response;
				}
			} else {
				msg.what = WHAT_REMOVE_COMMENT_RESPONSE_NULL;
			}

		} catch (AppException e) {
			msg.what = WHAT_REMOVE_COMMENT_ERROR;
			msg.obj = e;
		} catch (Exception e) {
			msg.what = WHAT_REMOVE_COMMENT_ERROR;
			msg.obj = e;
		}

		return msg;
	}

	/**
	 * Sends the report without waiting for a result: it posts no message, and every exception or
	 * error is swallowed, so the user is never told the outcome.
	 */
	private void sendCommentReport(final int id, final String type) {

		if (!checkNetwork()) {
			return;
		}

		new Thread() {
			@Override
			public void run() {
				try {
					RequestReport request = new RequestReport();
					request.setType(type);
					request.setId(id);
					AppHandler.getInstance().sendReport(request);
				} catch (Error e) {
					return;
				} catch (Exception e) {
					return;
				}
			}
		}.start();
	}
}
