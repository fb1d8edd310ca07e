/*
 * Shows a course's discussion posts in three swipeable tabs (index 0 course work, 1 teacher, 2
 * student), each a paged WaterfallListView with a header banner that cycles its first bannerCount
 * posts. A pull or scroll end calls onRefresh or onLoadMore, and loadDiscusses then starts a
 * background thread. That thread builds a per-tab request, calls AppHandler and posts a Message to
 * mHandler: arg1 is the load kind (1 refresh, 2 append) and arg2 is the tab. mHandler then updates
 * that tab's list, banner and spinner on the main thread. curTabIndex is the shared state that
 * decides which tab loads, which banner cycles and which tab a delete applies to. Update and
 * notify callbacks from AppHandler come back in through the same handler.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.DiscussPostAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BannerModel;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BrowseMode;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.DiscussModel;
import edu.raldavio.hhstutalent.model.RequestDiscuss;
import edu.raldavio.hhstutalent.model.RequestDiscussList;
import edu.raldavio.hhstutalent.model.ResponseDiscussList;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ImageCycleView;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程帖子页面
 */
public class CourseDiscussActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {
	
	/**
	 * Message codes for list-load results built by searchDiscusses and for delete results built by
	 * requestRemovePost; mHandler consumes all of them.
	 */
	private final int WHAT_LOAD              = 0x01;
	private final int WHAT_LOAD_EMPTY        = 0x02;
	private final int WHAT_LOAD_FAILED       = 0x03;
	private final int WHAT_LOAD_ERROR        = 0x04;
	private final int WHAT_REMOVE_SUCCESS    = 0x05;
	private final int WHAT_REMOVE_FAILED     = 0x06;
	private final int WHAT_REMOVE_ERROR      = 0x07;
	
	/**
	 * Codes that mUpdateListener writes onto the Messages it forwards; their values differ from
	 * the load and delete codes, so both sets can share the one switch in mHandler.
	 */
	private final int WHAT_UPDATE                       = 0x0a;
	private final int WHAT_POSTUPLOADER_UPLOAD_FOR_UPDATE         = 0x0b;
	private final int WHAT_USERPOSTS_DELETE_FOR_NOTIFY  = 0x0c;
	
	/**
	 * Request code for BrowsePostActivity, checked in onActivityResult. It shares a value with
	 * WHAT_LOAD, but the two are compared in unrelated places.
	 */
	private final int BROWSE_POST            = 0x01;
	
	/**
	 * Read from the launching intent in setHeader; while it is null, loadDiscusses and removePost
	 * return without sending any request.
	 */
	private CourseModel course;
	
	private List<DiscussModel> courseWorkList;
	private DiscussPostAdapter courseWorkAdapter;
	/**
	 * Cleared only around the programmatic tab switch in the delete-notify case, so onPageSelected
	 * skips its load during that switch.
	 */
	private boolean isEnableGet = true;
	
	private List<DiscussModel> teacherList;
	private DiscussPostAdapter teacherAdapter;
	
	private List<DiscussModel> studentList;
	private DiscussPostAdapter studentAdapter;
	
	private PopupWindow mPopupWindow;
	
	private TextView mTvCourseWork;
	private TextView mTvTeacher;
	private TextView mTvStudent;
	
	private LinearLayout mLlytCourseWork;
	private LinearLayout mLlytTeacher;
	private LinearLayout mLlytStudent;
	
	private LinearLayout[] tabHeaders;
	
	private ViewPager mTabPager;
	
	private ViewFlipper mCourseWorkFlipper;
	private WaterfallListView mCourseWorkView;
	private ImageCycleView mCourseWorkBanner;
	
	private ViewFlipper mTeacherFlipper;
	private WaterfallListView mTeacherView;
	private ImageCycleView mTeacherBanner;
	
	private ViewFlipper mStudentFlipper;
	private WaterfallListView mStudentView;
	private ImageCycleView mStudentBanner;
	
	private View courseWorkView;
	private View teacherView;
	private View studentView;
	
	private Button mMenuDelete;
	
	/**
	 * Starts at 1 rather than 0, so the setCurPoint(0) call in init passes the equal-index check,
	 * swaps the header enabled states and applies the first tab's colours.
	 */
	private int curTabIndex = 1;
	
	/**
	 * Set by the add methods when a load should rebuild the banner. Nothing here resets it, so
	 * after the first such load every later load also goes through updateBannerView, where the
	 * signature comparison skips unchanged banners.
	 */
	private boolean isUpdateBanner = false;
	
	/**
	 * Signatures from getBannerId for the posts each banner currently shows. The empty string
	 * means no banner has been built, so the next update builds it without comparing.
	 */
	private String curCourseWorkBanner = "";
	private String curTeacherBanner    = "";
	private String curStudentBanner    = "";
	
	/**
	 * Sent as the request count. It is also the list size at which a delete reloads the tab
	 * instead of removing the row locally.
	 */
	private int pageSize  = 10;
	/**
	 * Number of leading posts each banner shows; getBannerId, covertToBannerSource and
	 * updatePostState all use it as their limit.
	 */
	private int bannerCount = 5;
	
	/**
	 * Boxed Boolean, unboxed by the if in onResume.
	 */
	private Boolean isReload                = false;
	private boolean isTeacher               = false;
	private boolean isCounsellorMode        = false;
	
	private String readedStr;
	private String unreadStr;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads the current tab only when isReload is set, and clears the flag first so the
		// reload happens once.
		if (isReload) {
			isReload = false;
			firstLoad();
		}
		// Starts the current tab's banner cycle and calls pushImageCycle on the other two.
		resumeBanners();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the delete popup so it does not stay open over a paused screen. Only the
		// current tab's banner is paused, because resumeBanners already called pushImageCycle on
		// the others.
		closeDialog();
		pauseBanners();
	}
	
	@Override
	protected void onDestroy() {
		// AppHandler is a shared singleton, so the listener is removed here; otherwise its
		// callbacks would keep reaching mHandler after this activity is gone.
		AppHandler.getInstance().removeListener(mUpdateListener);
		distoryBanners();
		super.onDestroy();
	}
	
	/**
	 * Prepares the shared header: back button, title, a hidden user-posts icon (loadDataView
	 * decides whether to show it) and the create-post icon. It then reads the course and the
	 * isTeacher flag from the intent, which loadDataView and every request depend on.
	 */
	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		
		mFirstTvTitle.setVisibility(View.VISIBLE);		
		
		mFirstIvExtra.setVisibility(View.GONE);
		mFirstIvExtra.setImageResource(R.drawable.common_header_discuss_all_ico);
		mFirstIvExtra.setOnClickListener(mOnClickListener);
		
		mFirstIvDo.setVisibility(View.VISIBLE);
		mFirstIvDo.setImageResource(R.drawable.common_header_discuss_add_ico);
		mFirstIvDo.setOnClickListener(mOnClickListener);
		
		Intent intent = getIntent();
		course = (CourseModel) intent.getSerializableExtra("course");
		
		isTeacher = intent.getBooleanExtra("isTeacher", false);
	}
	
	private void setTabView() {
		// Collects the header children into tabHeaders in layout order. Each child's tag is its
		// index, which mTabClickListener reads back as the tab to select, so the child order must
		// match the pager's page order.
		LinearLayout mHeaderLayout = (LinearLayout) findViewById(R.id.course_discuss_tab_header_llyt_layout);
		int count = mHeaderLayout.getChildCount();
		tabHeaders = new LinearLayout[count];

		for (int i = 0; i < count; i++) {
			tabHeaders[i] = (LinearLayout) mHeaderLayout.getChildAt(i);
			tabHeaders[i].setEnabled(true);
			tabHeaders[i].setTag(i);
			tabHeaders[i].setOnClickListener(mTabClickListener);
		}
		
		mTvCourseWork  = (TextView) findViewById(R.id.course_discuss_tab_header_tv_coursework);
		mLlytCourseWork= (LinearLayout) findViewById(R.id.course_discuss_tab_header_llyt_coursework);
		
		mTvTeacher     = (TextView) findViewById(R.id.course_discuss_tab_header_tv_teacher);
		mLlytTeacher   = (LinearLayout) findViewById(R.id.course_discuss_tab_header_llyt_teacher);
		
		mTvStudent     = (TextView) findViewById(R.id.course_discuss_tab_header_tv_student);
		mLlytStudent   = (LinearLayout) findViewById(R.id.course_discuss_tab_header_llyt_student);
	}
	
	/**
	 * Inflates three pages from the same layout, so each page's flipper, list and banner are
	 * looked up inside its own page view rather than in the activity.
	 */
	private void setListView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		
		courseWorkView = mLayoutInflater.inflate(R.layout.waterfall_course_discuss_layout, null);
		teacherView    = mLayoutInflater.inflate(R.layout.waterfall_course_discuss_layout, null);
		studentView    = mLayoutInflater.inflate(R.layout.waterfall_course_discuss_layout, null);
	
		final List<View> views = new ArrayList<View>();
		views.add(courseWorkView);
		views.add(teacherView);
		views.add(studentView);
		
		// Keeps all three views in a fixed list and adds or removes them as the pager asks.
		// isViewFromObject can compare by identity because instantiateItem returns the view itself
		// as the key.
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public int getCount() {
				return views.size();
			}
			
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		
		mTabPager = (ViewPager) findViewById(R.id.course_discuss_view_pager);
		mTabPager.setAdapter(mPagerAdapter);
		mTabPager.setOnPageChangeListener(mOnPageChangeListener);
		
		// These must run after the three page views above exist, since each one finds its widgets
		// inside its page.
		setCourseWorkListView();
		setTeacherListView();
		setStudentListView();
	}
	
	private void setCourseWorkListView() {
		// Creates the tab-0 list. The same list object is what the remove methods edit before
		// calling notifyDataSetChanged, and what the banner and request builders read.
		courseWorkList = new ArrayList<DiscussModel>();
		
		mCourseWorkFlipper = (ViewFlipper) courseWorkView.findViewById(R.id.course_discuss_vf_flipper);
		
		mCourseWorkView = (WaterfallListView) courseWorkView.findViewById(R.id.course_discuss_waterfall_view);
		mCourseWorkView.setPullLoadEnable(true);
		// Reports refresh and load-more events to this activity; onRefresh and onLoadMore then use
		// curTabIndex to decide which tab loads.
		mCourseWorkView.setWaterfallListViewListener(this, 0);
		
		courseWorkAdapter = new DiscussPostAdapter(this, courseWorkList, R.layout.course_discuss_post_item_layout);
		courseWorkAdapter.setOnCustonItemClickListener(mOnCustomItemClickListener);
		
		// The banner header is added before the adapter is set on the list.
		setCourseWorkBannerHeaderView();
		
		mCourseWorkView.setAdapter(courseWorkAdapter);
	}
	
	/**
	 * Builds the tab-0 banner header. Its height is half the screen width, e.g. 1080 px wide gives
	 * 540 px, and it stays hidden until a load supplies posts.
	 */
	private void setCourseWorkBannerHeaderView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View mSetView = mLayoutInflater.inflate(R.layout.course_discuss_header_view_layout, null, false);
		
		mCourseWorkBanner = (ImageCycleView) mSetView.findViewById(R.id.course_discuss_header_view_banner);
		mCourseWorkBanner.setGuideView(5, true);
		
		ViewGroup.LayoutParams mLayoutParams = mCourseWorkBanner.getLayoutParams();
		mLayoutParams.height = Utils.getScreenWidth(this) / 2;
		mCourseWorkBanner.setLayoutParams(mLayoutParams);
		
		setBannerVisible(false, false, mCourseWorkBanner);
		
		mCourseWorkView.addHeaderView(mSetView, null, false);
	}
	
	/**
	 * Wires tab 1 the same way as tab 0, with its own list, adapter and banner header.
	 */
	private void setTeacherListView() {
		teacherList = new ArrayList<DiscussModel>();
		
		mTeacherFlipper = (ViewFlipper) teacherView.findViewById(R.id.course_discuss_vf_flipper);
		
		mTeacherView = (WaterfallListView) teacherView.findViewById(R.id.course_discuss_waterfall_view);
		mTeacherView.setPullLoadEnable(true);
		mTeacherView.setWaterfallListViewListener(this, 0);
		
		teacherAdapter = new DiscussPostAdapter(this, teacherList, R.layout.course_discuss_post_item_layout);
		teacherAdapter.setOnCustonItemClickListener(mOnCustomItemClickListener);
		
		setTeacherBannerHeaderView();
		
		mTeacherView.setAdapter(teacherAdapter);	
	}
	
	/**
	 * Tab-1 banner header, sized and initially hidden the same way as the tab-0 one.
	 */
	private void setTeacherBannerHeaderView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View mSetView = mLayoutInflater.inflate(R.layout.course_discuss_header_view_layout, null, false);
		
		mTeacherBanner = (ImageCycleView) mSetView.findViewById(R.id.course_discuss_header_view_banner);
		mTeacherBanner.setGuideView(5, true);
		
		ViewGroup.LayoutParams mLayoutParams = mTeacherBanner.getLayoutParams();
		mLayoutParams.height = Utils.getScreenWidth(this) / 2;
		mTeacherBanner.setLayoutParams(mLayoutParams);
		
		setBannerVisible(false, false, mTeacherBanner);
		
		mTeacherView.addHeaderView(mSetView, null, false);
	}
	
	/**
	 * Wires tab 2 the same way as tab 0.
	 */
	private void setStudentListView() {
		studentList = new ArrayList<DiscussModel>();
		
		mStudentFlipper = (ViewFlipper) studentView.findViewById(R.id.course_discuss_vf_flipper);
		
		mStudentView = (WaterfallListView) studentView.findViewById(R.id.course_discuss_waterfall_view);
		mStudentView.setPullLoadEnable(true);
		mStudentView.setWaterfallListViewListener(this, 0);
		
		studentAdapter = new DiscussPostAdapter(this, studentList, R.layout.course_discuss_post_item_layout);
		studentAdapter.setOnCustonItemClickListener(mOnCustomItemClickListener);
		
		setStudentBannerHeaderView();
		
		mStudentView.setAdapter(studentAdapter);
	}
	
	/**
	 * Tab-2 banner header, sized and initially hidden the same way as the tab-0 one.
	 */
	private void setStudentBannerHeaderView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View mSetView = mLayoutInflater.inflate(R.layout.course_discuss_header_view_layout, null, false);
		
		mStudentBanner = (ImageCycleView) mSetView.findViewById(R.id.course_discuss_header_view_banner);
		mStudentBanner.setGuideView(5, true);
		
		ViewGroup.LayoutParams mLayoutParams = mStudentBanner.getLayoutParams();
		mLayoutParams.height = Utils.getScreenWidth(this) / 2;
		mStudentBanner.setLayoutParams(mLayoutParams);
		
		setBannerVisible(false, false, mStudentBanner);
		
		mStudentView.addHeaderView(mSetView, null, false);
	}
	
	/**
	 * When showing, isFirst (passed true only when the banner's tab is current) chooses
	 * startImageCycle; otherwise pushImageCycle is called. Hiding calls pushImageCycle before
	 * setting GONE.
	 */
	private void setBannerVisible(boolean isVisible, boolean isFirst, ImageCycleView view) {
		if (isVisible) {
			view.setVisibility(View.VISIBLE);
			if (isFirst) {
				view.startImageCycle();
			} else {
				if (view != null) {
					view.pushImageCycle();
				}
			}
		} else {
			view.pushImageCycle();
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the full-screen popup once, with only the delete button shown. Touching its dim area
	 * (touchListener) or pressing back or menu (keyListener) closes it.
	 */
	private void initPopupDialog() {
		View mPopupView = getLayoutInflater().inflate(R.layout.common_menu_dialog_layout, null);
		
		mMenuDelete = (Button) mPopupView.findViewById(R.id.common_menu_dialog_btn_delete);
		
		View mDialogView = mPopupView.findViewById(R.id.common_menu_dialog_view);
		
		mPopupWindow = PopupDialog.getFullPopup(mPopupView, null, keyListener);
		
		mMenuDelete.setVisibility(View.VISIBLE);
		mMenuDelete.setBackgroundResource(R.drawable.common_menu_dialog_btn_full_selector);
		
		mDialogView.setOnTouchListener(touchListener);
		
		mMenuDelete.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Acts as a toggle: a call while the popup is showing only dismisses it. When it opens, the
	 * post id is stored in the delete button's tag, and mOnClickListener reads it back from there.
	 */
	private void openDialog(int discussId) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation(mTabPager, Gravity.CENTER, 0, 0);
			mMenuDelete.setTag(discussId);
			mMenuDelete.setText(R.string.common_menu_dialog_delete_post_str);
		}
	}
	
	/**
	 * Does nothing when the popup was never built or is not showing, so onPause can call it at any
	 * time.
	 */
	private void closeDialog() {
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
		}
	}
	
	private void loadDataView() {
		// Read/unread prefixes that displayTitle puts in front of banner titles in Student browse
		// mode.
		readedStr = getResources().getString(R.string.discuss_post_adapter_readed_tip_str);
		unreadStr = getResources().getString(R.string.discuss_post_adapter_unread_tip_str);
		
		if (course != null) {
			// Names longer than 12 characters are cut; a 15-character name shows its first 12
			// followed by "...".
			if (course.getName().length() > 12) {
				mFirstTvTitle.setText(course.getName().substring(0, 12)+"...");
			} else {
				mFirstTvTitle.setText(course.getName());
			}
			
			isCounsellorMode = course.getSpecial();
		}
		
		// The user-posts icon is shown only to non-teachers.
		if (isTeacher) {
			mFirstIvExtra.setVisibility(View.GONE);
		} else {
			mFirstIvExtra.setVisibility(View.VISIBLE);
		}
		
		// Picks tab 1's browse mode: in counsellor mode (course.getSpecial()) teachers get
		// Counsellor and everyone else Student; otherwise Normal. addDiscussesToTeacherView
		// applies the same rule to each loaded post, and the tab label changes to match.
		if (isCounsellorMode) {
			if (isTeacher) {
				teacherAdapter.setBrowseMode(BrowseMode.Counsellor);
			} else {
				teacherAdapter.setBrowseMode(BrowseMode.Student);
			}
			
			mTvTeacher.setText(R.string.course_discuss_tab_header_counsellor_str);
		} else {
			teacherAdapter.setBrowseMode(BrowseMode.Normal);
			
			mTvTeacher.setText(R.string.course_discuss_tab_header_teacher_str);
		}
	}
	
	/**
	 * Ignores negative or already-current indices. curTabIndex is updated before
	 * mTabPager.setCurrentItem, so when the pager calls back through onPageSelected, this method
	 * returns at the equality check instead of repeating the switch.
	 */
	private void setCurPoint(int index) {
		if (index < 0 || curTabIndex == index) {
			return;
		}
		
		tabHeaders[curTabIndex].setEnabled(true);
		tabHeaders[index].setEnabled(false);
		
		curTabIndex = index;
		
		switch (curTabIndex) {
		case 0:
			setCourseWorkTab();
			break;
		case 1:
			setTeacherTab();
			break;
		case 2:
			setStudentTab();
			break;
		default:
			break;
		}
		mTabPager.setCurrentItem(index);
		
		resumeBanners();
	}
	
	/**
	 * Highlights header 0 and greys the other two; the three setXTab methods differ only in which
	 * header gets the selected colours.
	 */
	private void setCourseWorkTab() {
		mTvCourseWork.setTextColor(getResources().getColor(R.color.common_font_color));
		mLlytCourseWork.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));
		
		mTvTeacher.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytTeacher.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		
		mTvStudent.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytStudent.setBackgroundColor(getResources().getColor(R.color.app_background_color));
	}
	
	private void setTeacherTab() {
		mTvCourseWork.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytCourseWork.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		
		mTvTeacher.setTextColor(getResources().getColor(R.color.common_font_color));
		mLlytTeacher.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));
		
		mTvStudent.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytStudent.setBackgroundColor(getResources().getColor(R.color.app_background_color));
	}
	
	private void setStudentTab() {
		mTvCourseWork.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytCourseWork.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		
		mTvTeacher.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytTeacher.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		
		mTvStudent.setTextColor(getResources().getColor(R.color.common_font_color));
		mLlytStudent.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));
	}
	
	/**
	 * Starts the current tab's banner and calls pushImageCycle on the other two, so only one
	 * banner cycles at a time.
	 */
	private void resumeBanners() {
		switch (curTabIndex) {
		case 0:
			resumeCourseWorkBanners();
			break;
		case 1:
			resumeTeacherBanners();
			break;
		case 2:
			resumeStudentBanners();
			break;
		default:
			break;
		}
	}
	
	private void resumeCourseWorkBanners() {
		if (mCourseWorkBanner != null) {
			if (curCourseWorkBanner != null) {
				mCourseWorkBanner.startImageCycle();
			}
		}
		if (mTeacherBanner != null) {
			mTeacherBanner.pushImageCycle();
		}
		if (mStudentBanner != null) {
			mStudentBanner.pushImageCycle();
		}
	}
	
	private void resumeTeacherBanners() {
		if (mCourseWorkBanner != null) {
			mCourseWorkBanner.pushImageCycle();
		}
		if (mTeacherBanner != null) {
			if (curTeacherBanner != null) {
				mTeacherBanner.startImageCycle();
			}
		}
		if (mStudentBanner != null) {
			mStudentBanner.pushImageCycle();
		}
	}
	
	private void resumeStudentBanners() {
		if (mCourseWorkBanner != null) {
			mCourseWorkBanner.pushImageCycle();
		}
		if (mTeacherBanner != null) {
			mTeacherBanner.pushImageCycle();
		}
		if (mStudentBanner != null) {
			if (curStudentBanner != null) {
				mStudentBanner.startImageCycle();
			}
		}
	}
	
	/**
	 * Only the current tab's banner gets pushImageCycle here; the others already got it when this
	 * tab became current.
	 */
	private void pauseBanners() {
		switch (curTabIndex) {
		case 0:
			pauseCourseWorkBanners();
			break;
		case 1:
			pauseTeacherBanners();
			break;
		case 2:
			pauseStudentBanners();
			break;
		default:
			break;
		}
	}
	
	private void pauseCourseWorkBanners() {
		if (mCourseWorkBanner != null) {
			if (curCourseWorkBanner != null) {
				mCourseWorkBanner.pushImageCycle();
			}
		}
	}
	
	private void pauseTeacherBanners() {
		if (mTeacherBanner != null) {
			if (curTeacherBanner != null) {
				mTeacherBanner.pushImageCycle();
			}
		}
	}
	
	private void pauseStudentBanners() {
		if (mStudentBanner != null) {
			if (curStudentBanner != null) {
				mStudentBanner.pushImageCycle();
			}
		}
	}
	
	/**
	 * Calls pushImageCycle on all three banners regardless of which tab is current.
	 */
	private void distoryBanners() {
		if (mCourseWorkBanner != null) {
			mCourseWorkBanner.pushImageCycle();
		}
		if (mTeacherBanner != null) {
			mTeacherBanner.pushImageCycle();
		}
		if (mStudentBanner != null) {
			mStudentBanner.pushImageCycle();
		}
	}
	
	private void firstLoad() {
		handleLoad();
	}
	
	/**
	 * Picks a refresh when the current tab already holds posts and a load-more when it is empty. A
	 * load-more on an empty list sends no lastId (see makeCourseWorkParameter), so it fetches the
	 * first page.
	 */
	private void handleLoad() {
		switch (curTabIndex) {
		case 0:
			handleCourseWorkLoad();
			break;
		case 1:
			handleTeacherLoad();
			break;
		case 2:
			handleStudentLoad();
			break;
		default:
			break;
		}
	}
	
	private void handleCourseWorkLoad() {
		if (courseWorkAdapter.getCount() > 0) {
			mCourseWorkView.startRefresh();
		} else {
			mCourseWorkView.startLoadMore();
		}
	}
	
	private void handleTeacherLoad() {
		if (teacherAdapter.getCount() > 0) {
			mTeacherView.startRefresh();
		} else {
			mTeacherView.startLoadMore();
		}
	}
	
	private void handleStudentLoad() {
		if (studentAdapter.getCount() > 0) {
			mStudentView.startRefresh();
		} else {
			mStudentView.startLoadMore();
		}
	}
	
	/**
	 * Marks the matching tab-1 post as read after BrowsePostActivity returns; posts in the other
	 * tabs are not searched. The banner is rebuilt only when the match is among the first
	 * bannerCount posts, so its read/unread prefix changes. For example, a match at index 3
	 * rebuilds the banner, while one at index 7 only refreshes the list.
	 */
	private void updatePostState(DiscussModel discuss) {
		Boolean isUpdate = false;
		for (int i = 0; i < teacherList.size(); i++) {
			if (teacherList.get(i).getId() == discuss.getId()) {
				teacherList.get(i).setBrowseState(true);
				teacherAdapter.notifyDataSetChanged();
				
				if (i < bannerCount) {
					isUpdate = true;
				}
				break;
			}
		}
		if (isUpdate) {
			if (mTeacherBanner != null) {
				if (curTeacherBanner != null) {
					mTeacherBanner.pushImageCycle();
					// Recomputing the signature here means later loads compare against what the
					// banner now shows; the cycle starts only when tab 1 is current.
					curTeacherBanner = getBannerId(teacherList);
					mTeacherBanner.setImageResources(covertToBannerSource(teacherList), mImageCycleViewListener);
					setBannerVisible(true, curTabIndex == 1 ? true : false, mTeacherBanner);
				}
			}
		}
	}
	
	/**
	 * Entry point for WHAT_LOAD. searchType is the tab the request was made for, which may no
	 * longer be current if the user switched tabs during the load. Posts go into that tab, its
	 * spinner stops, and the banner is rebuilt from that tab's whole list.
	 */
	private void addDiscussesToView(List<DiscussModel> discusses, int isRefresh, int searchType) {
		switch (searchType) {
		case 0:
			addDiscussesToCourseWorkView(discusses, isRefresh);
			break;
		case 1:
			addDiscussesToTeacherView(discusses, isRefresh);
			break;
		case 2:
			addDiscussesToStudentView(discusses, isRefresh);
			break;
		default:
			break;
		}
		
		stopLoad(isRefresh, searchType);
		
		if (isUpdateBanner) {
			updateBannerView(getTabList(searchType), searchType);
		}
	}
	
	private List<DiscussModel> getTabList(int searchType) {
		switch (searchType) {
		case 0:
			return courseWorkList;
		case 1:
			return teacherList;
		case 2:
			return studentList;
		default:
			return null;
		}
	}
	
	/**
	 * Kind 1 replaces the list and flags a banner update. Kind 2 appends and flags an update only
	 * when the tab was empty, so the first page builds the banner. Any other kind adds nothing
	 * here, while the teacher and student versions append for every kind other than 1.
	 */
	private void addDiscussesToCourseWorkView(List<DiscussModel> discusses, int isRefresh) {
		switch (isRefresh) {
		case 1:
			isUpdateBanner = true;
			courseWorkAdapter.refreshItems(discusses);
			break;
		case 2:
			if (courseWorkList.size() <= 0) {
				isUpdateBanner = true;
			}
			courseWorkAdapter.addItemLast(discusses);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stamps each incoming post with the tab's browse mode before adding it, so displayTitle can
	 * choose a read/unread prefix per post.
	 */
	private void addDiscussesToTeacherView(List<DiscussModel> discusses, int isRefresh) {
		BrowseMode mode = BrowseMode.Normal;
		if (isCounsellorMode) {
			mode = isTeacher ? BrowseMode.Counsellor : BrowseMode.Student;
		}
		for (DiscussModel discuss : discusses) {
			discuss.setBrowseMode(mode);
		}
		
		if (isRefresh == 1) {
			isUpdateBanner = true;
			teacherAdapter.refreshItems(discusses);
		} else {
			if (teacherList.size() <= 0) {
				isUpdateBanner = true;
			}
			teacherAdapter.addItemLast(discusses);
		}
	}

	private void addDiscussesToStudentView(List<DiscussModel> discusses, int isRefresh) {
		if (isRefresh == 1) {
			isUpdateBanner = true;
			studentAdapter.refreshItems(discusses);
		} else {
			if (studentList.size() <= 0) {
				isUpdateBanner = true;
			}
			studentAdapter.addItemLast(discusses);
		}
	}
		
	/**
	 * Ends whichever indicator matches the load kind (refresh for 1, load-more otherwise) on the
	 * given tab's list.
	 */
	private void stopLoad(int isRefresh, int searchType) {
		switch (searchType) {
		case 0:
			stopCourseWorkLoad(isRefresh, searchType);
			break;
		case 1:
			stopTeacherLoad(isRefresh, searchType);
			break;
		case 2:
			stopStudentLoad(isRefresh, searchType);
			break;
		default:
			break;
		}
	}
	
	private void stopCourseWorkLoad(int isRefresh, int searchType) {
		if (isRefresh == 1) {
			mCourseWorkView.stopRefresh();
		} else {
			mCourseWorkView.stopLoadMore();
		}
	}
	
	private void stopTeacherLoad(int isRefresh, int searchType) {
		if (isRefresh == 1) {
			mTeacherView.stopRefresh();
		} else {
			mTeacherView.stopLoadMore();
		}
	}
	
	private void stopStudentLoad(int isRefresh, int searchType) {
		if (isRefresh == 1) {
			mStudentView.stopRefresh();
		} else {
			mStudentView.stopLoadMore();
		}
	}
	
	/**
	 * Builds a change signature from the id, update time and, when present, cover URL of the first
	 * bannerCount posts; a list of 12 contributes only its first 5. Equal signatures let the
	 * update methods skip rebuilding the banner.
	 */
	private String getBannerId(List<DiscussModel> discusses) {
		String bannerId = "";
		DiscussModel discuss;
		for (int i = 0; i < discusses.size() && i < bannerCount; i++) {
			discuss = discusses.get(i);
			if (discuss.getCover() != null) {
				bannerId += discuss.getId() + discuss.getUpdateTime() + discuss.getCover().getUrl();
			} else {
				bannerId += discuss.getId() + discuss.getUpdateTime();
			}
		}
		return bannerId;
	}
	
	/**
	 * Wraps up to bannerCount posts as BannerModels. Each keeps its post as arg so the click and
	 * title callbacks can recover it; the image is the post's cover, which may be null.
	 */
	private List<BannerModel> covertToBannerSource(List<DiscussModel> discusses) {
		List<BannerModel> banners = new ArrayList<BannerModel>();
		for (int i = 0; i < discusses.size() && i < bannerCount; i++) {
			BannerModel model = new BannerModel();
			model.setArg(discusses.get(i));
			model.setImage(discusses.get(i).getCover());
			banners.add(model);
		}
		return banners;
	}
	
	/**
	 * A null or empty list hides that tab's banner and clears its signature; otherwise the
	 * matching per-tab rebuild runs.
	 */
	private void updateBannerView(List<DiscussModel> discusses, int searchType) {
		boolean isEmpty = true;
		if (discusses != null && discusses.size() > 0) {
			isEmpty = false;
		}
		if (isEmpty) {
			switch (searchType) {
			case 0:
				updateNullCourseWorkBannerView();
				break;
			case 1:
				updateNullTeacherBannerView();
				break;
			case 2:
				updateNullStudentBannerView();
				break;
			default:
				break;
			}
		} else {
			switch (searchType) {
			case 0:
				updateCourseWorkBannerView(discusses, searchType);
				break;
			case 1:
				updateTeacherBannerView(discusses, searchType);
				break;
			case 2:
				updateStudentBannerView(discusses, searchType);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * With a stored signature, the banner is rebuilt only when the signature changed, calling
	 * pushImageCycle before the images are swapped. With an empty one it is built straight away.
	 * Cycling starts only if searchType is the current tab; otherwise pushImageCycle is called
	 * until resumeBanners starts it.
	 */
	private void updateCourseWorkBannerView(List<DiscussModel> discusses, int searchType) {
		if (curCourseWorkBanner != null && !curCourseWorkBanner.equals("")) {
			String bannerId = getBannerId(discusses);
			if (!bannerId.equals(curCourseWorkBanner)) {
				curCourseWorkBanner = bannerId;
				mCourseWorkBanner.pushImageCycle();
				mCourseWorkBanner.setImageResources(covertToBannerSource(discusses), mImageCycleViewListener);
				setBannerVisible(true, searchType == curTabIndex ? true : false, mCourseWorkBanner);
			}
		} else {
			curCourseWorkBanner = getBannerId(discusses);
			mCourseWorkBanner.setImageResources(covertToBannerSource(discusses), mImageCycleViewListener);
			setBannerVisible(true, searchType == curTabIndex ? true : false, mCourseWorkBanner);
		}
	}
	
	/**
	 * Same rebuild rule as updateCourseWorkBannerView, for tab 1.
	 */
	private void updateTeacherBannerView(List<DiscussModel> discusses, int searchType) {
		if (curTeacherBanner != null && !curTeacherBanner.equals("")) {
			String bannerId = getBannerId(discusses);
			if (!bannerId.equals(curTeacherBanner)) {
				curTeacherBanner = bannerId;
				mTeacherBanner.pushImageCycle();
				mTeacherBanner.setImageResources(covertToBannerSource(discusses), mImageCycleViewListener);
				setBannerVisible(true, searchType == curTabIndex ? true : false, mTeacherBanner);
			}
		} else {
			curTeacherBanner = getBannerId(discusses);
			mTeacherBanner.setImageResources(covertToBannerSource(discusses), mImageCycleViewListener);
			setBannerVisible(true, searchType == curTabIndex ? true : false, mTeacherBanner);
		}
	}
	
	/**
	 * Same rebuild rule as updateCourseWorkBannerView, for tab 2.
	 */
	private void updateStudentBannerView(List<DiscussModel> discusses, int searchType) {
		if (curStudentBanner != null && !curStudentBanner.equals("")) {
			String bannerId = getBannerId(discusses);
			if (!bannerId.equals(curStudentBanner)) {
				curStudentBanner = bannerId;
				mStudentBanner.pushImageCycle();
				mStudentBanner.setImageResources(covertToBannerSource(discusses), mImageCycleViewListener);
				setBannerVisible(true, searchType == curTabIndex ? true : false, mStudentBanner);
			}
		} else {
			curStudentBanner = getBannerId(discusses);
			mStudentBanner.setImageResources(covertToBannerSource(discusses), mImageCycleViewListener);
			setBannerVisible(true, searchType == curTabIndex ? true : false, mStudentBanner);
		}
	}
	
	/**
	 * Clearing the signature to "" makes the next non-empty update rebuild without comparing.
	 */
	private void updateNullCourseWorkBannerView() {
		curCourseWorkBanner = "";
		setBannerVisible(false, false, mCourseWorkBanner);
	}
	
	private void updateNullTeacherBannerView() {
		curTeacherBanner = "";
		setBannerVisible(false, false, mTeacherBanner);
	}
	
	private void updateNullStudentBannerView() {
		curStudentBanner = "";
		setBannerVisible(false, false, mStudentBanner);
	}
	
	/**
	 * For an empty page the toast depends on what the tab already holds: "no more" when it has
	 * posts, "empty" when it has none. isError shows the generic error toast instead.
	 */
	private void loadResult(boolean isError, int searchType) {
		if (isError) {
			showToast(R.string.course_discuss_error_tip);
		} else {
			switch (searchType) {
			case 0:
				loadCourseWorkResult();
				break;
			case 1:
				loadTeacherResult();
				break;
			case 2:
				loadStudentResult();
				break;
			default:
				break;
			}
		}
	}
	
	private void loadCourseWorkResult() {
		if (courseWorkAdapter.getCount() > 0) {
			showToast(R.string.course_discuss_no_more_tip);
		} else {
			showToast(R.string.course_discuss_empty_tip);
		}
	}
	
	private void loadTeacherResult() {
		if (teacherAdapter.getCount() > 0) {
			showToast(R.string.course_discuss_no_more_tip);
		} else {
			showToast(R.string.course_discuss_empty_tip);
		}
	}
	
	private void loadStudentResult() {
		if (studentAdapter.getCount() > 0) {
			showToast(R.string.course_discuss_no_more_tip);
		} else {
			showToast(R.string.course_discuss_empty_tip);
		}
	}
	
	/**
	 * searchType is curTabIndex at the time the delete button was clicked, or 2 for a delete
	 * notification.
	 */
	private void removePostSuccess(int discussId, int searchType) {
		switch (searchType) {
		case 0:
			removeCourseWorkPostSuccess(discussId, searchType);
			break;
		case 1:
			removeTeacherPostSuccess(discussId, searchType);
			break;
		case 2:
			removeStudentPostSuccess(discussId, searchType);
			break;
		default:
			break;
		}
	}
	
	/**
	 * When the held count differs from pageSize, the first post with the id is removed locally and
	 * the banner is rebuilt (7 posts become 6). When exactly pageSize (10) are held, the tab is
	 * re-fetched instead of edited in place. An id that is not found leaves the list unchanged,
	 * but the adapter is still notified.
	 */
	private void removeCourseWorkPostSuccess(int discussId, int searchType) {
		if (courseWorkList.size() != pageSize) {
			for (int i = 0; i < courseWorkList.size(); i++) {
				if (courseWorkList.get(i).getId() == discussId) {
					courseWorkList.remove(i);
					break;
				}
			}
			
			courseWorkAdapter.notifyDataSetChanged();
			updateBannerView(courseWorkList, searchType);
		} else {
			if (courseWorkList.size() > 0) {
				mCourseWorkView.startRefresh();
			} else {
				mCourseWorkView.startLoadMore();
			}
		}
	}
	
	/**
	 * Same rule as removeCourseWorkPostSuccess, for tab 1.
	 */
	private void removeTeacherPostSuccess(int discussId, int searchType) {
		if (teacherList.size() != pageSize) {
			for (int i = 0; i < teacherList.size(); i++) {
				if (teacherList.get(i).getId() == discussId) {
					teacherList.remove(i);
					break;
				}
			}
			
			teacherAdapter.notifyDataSetChanged();
			updateBannerView(teacherList, searchType);
		} else {
			if (teacherList.size() > 0) {
				mTeacherView.startRefresh();
			} else {
				mTeacherView.startLoadMore();
			}
		}
	}
	
	/**
	 * Same rule as removeCourseWorkPostSuccess, for tab 2.
	 */
	private void removeStudentPostSuccess(int discussId, int searchType) {
		if (studentList.size() != pageSize) {
			for (int i = 0; i < studentList.size(); i++) {
				if (studentList.get(i).getId() == discussId) {
					studentList.remove(i);
					break;
				}
			}
			
			studentAdapter.notifyDataSetChanged();
			updateBannerView(studentList, searchType);
		} else {
			if (studentList.size() > 0) {
				mStudentView.startRefresh();
			} else {
				mStudentView.startLoadMore();
			}
		}
	}
	
	/**
	 * The same toast covers both an unsuccessful response and an exception.
	 */
	private void removePostResult() {
		showToast(R.string.course_discuss_delete_error_tip);
	}
	
	/**
	 * Runs on the loader thread and reads the tab's list to find lastId. Every request carries
	 * count, type 0 and to_class 0, plus courseId when a course is set. Per tab: 0 sends
	 * is_special 1 and cmd 1, 1 sends is_special 0 and cmd 1, and 2 sends is_special 0 and cmd 2.
	 */
	private RequestDiscussList makeRequestParameter(int searchType, int count, int isRefresh) {
		RequestDiscussList model = new RequestDiscussList();
		
		if (course != null) {
			model.setCourseId(course.getId());
		}
		model.setCount(count);
		
		model.setType(0);
		model.setTo_class(0);
		
		switch (searchType) {
		case 0:
			makeCourseWorkParameter(model, isRefresh);
			break;
		case 1:
			makeTeacherParameter(model, isRefresh);
			break;
		case 2:
			makeStudentParameter(model, isRefresh);
			break;
		default:
			break;
		}
		
		return model;
	}
	
	/**
	 * For an append (kind 2) on a non-empty list, lastId is the id of the last post held, so the
	 * next page follows it. Refreshes and empty lists send no lastId.
	 */
	private void makeCourseWorkParameter(RequestDiscussList model, int isRefresh) {
		model.setIs_special(1);
		model.setCmd(1);
		if (courseWorkList.size() > 0) {
			if (isRefresh == 2) {
				model.setLastId(courseWorkList.get(courseWorkList.size()-1).getId());
			}
		}
	}
	
	private void makeTeacherParameter(RequestDiscussList model, int isRefresh) {
		model.setIs_special(0);
		model.setCmd(1);
		if (teacherList.size() > 0) {
			if (isRefresh == 2) {
				model.setLastId(teacherList.get(teacherList.size()-1).getId());
			}
		}
	}
	
	private void makeStudentParameter(RequestDiscussList model, int isRefresh) {
		model.setIs_special(0);
		model.setCmd(2);
		if (studentList.size() > 0) {
			if (isRefresh == 2) {
				model.setLastId(studentList.get(studentList.size()-1).getId());
			}
		}
	}
	
	private void loadDiscusses(final int searchType, final int count, final int isRefresh) {
		// Without a course or a network connection, the spinner is stopped at once so the list
		// does not stay in its loading state.
		if (course == null || !checkNetwork()) {
			stopLoad(isRefresh, searchType);
			return;
		}
		
		// The blocking request runs off the main thread, and its result returns through mHandler
		// so that all view changes happen on the main thread.
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(searchDiscusses(searchType, count, isRefresh));
			}
		}.start();
	}
	
	/**
	 * arg1 (load kind) and arg2 (tab) are set first so every outcome can stop the right spinner.
	 * Outcomes: done with posts gives WHAT_LOAD with the list; done with none gives
	 * WHAT_LOAD_EMPTY; not done gives WHAT_LOAD_FAILED with the response, for its description; a
	 * null response or any exception gives WHAT_LOAD_ERROR.
	 */
	private Message searchDiscusses(int searchType, int count, int isRefresh) {
		Message msg = new Message();
		msg.arg1 = isRefresh;
		msg.arg2 = searchType;
		RequestDiscussList model = makeRequestParameter(searchType, count, isRefresh);
		try {
			ResponseDiscussList dModel = AppHandler.getInstance().getDiscussList(model);
			if (dModel != null) {
				if (dModel.isDone()) {
					if (dModel.getDiscusses() != null && dModel.getDiscusses().size() > 0) {
						msg.what = WHAT_LOAD;
						msg.obj = dModel.getDiscusses();
					} else {
						msg.what = WHAT_LOAD_EMPTY;
					}
				} else {
					msg.what = WHAT_LOAD_FAILED;
					msg.obj = dModel;
				}
			} else {
				msg.what = WHAT_LOAD_ERROR;
			}
		} catch (Exception e) {
			msg.what = WHAT_LOAD_ERROR;
		}
		return msg;
	}
	
	private void removePost(final int discussId, final int searchType) {
		// Returns without a toast when there is no course or no network.
		if (course == null || !checkNetwork()) {
			return;
		}
		
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(requestRemovePost(discussId, searchType));
			}
		}.start();
	}
	
	/**
	 * arg2 carries the tab. On success obj is the boxed id, which the handler casts back to
	 * Integer; an unsuccessful response gives REMOVE_FAILED, and an exception gives REMOVE_ERROR
	 * with the exception in obj.
	 */
	private Message requestRemovePost(int discussId, int searchType) {
		Message msg = new Message();
		msg.arg2 = searchType;
		try {
			RequestDiscuss model = new RequestDiscuss();
			model.setId(discussId);
			BaseResponse dModel = AppHandler.getInstance().removeDiscuss(model);
			if (dModel != null && dModel.isDone()) {
				msg.what = WHAT_REMOVE_SUCCESS;
				msg.obj = discussId;
			} else {
				msg.what = WHAT_REMOVE_FAILED;
			}
		} catch (AppException e) {
			msg.what = WHAT_REMOVE_ERROR;
			msg.obj = e;
		} catch (Exception e) {
			msg.what = WHAT_REMOVE_ERROR;
			msg.obj = e;
		}
		return msg;
	}
	
	/**
	 * Built with the no-argument constructor while the activity is being constructed on the main
	 * thread, so it handles messages from the loader threads and AppHandler callbacks on the main
	 * thread's Looper.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_LOAD:
				addDiscussesToView((List<DiscussModel>) msg.obj, msg.arg1, msg.arg2);
				break;
			case WHAT_LOAD_EMPTY:
				stopLoad(msg.arg1, msg.arg2);
				loadResult(false, msg.arg2);
				break;
			case WHAT_LOAD_FAILED:
				stopLoad(msg.arg1, msg.arg2);
				// obj is the ResponseDiscussList that searchDiscusses attached to the message.
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				break;
			case WHAT_LOAD_ERROR:
				stopLoad(msg.arg1, msg.arg2);
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_REMOVE_SUCCESS:
				removePostSuccess((Integer) msg.obj, msg.arg2);
				break;
			case WHAT_REMOVE_FAILED:
			case WHAT_REMOVE_ERROR:
				removePostResult();
				break;
			case WHAT_UPDATE:
				firstLoad();
				break;
			case WHAT_POSTUPLOADER_UPLOAD_FOR_UPDATE:
				// arg2 from the forwarded message names the tab to show before the reload.
				setCurPoint(msg.arg2);
				firstLoad();
				break;
			case WHAT_USERPOSTS_DELETE_FOR_NOTIFY:
				// The switch to tab 2 triggers onPageSelected, and with isEnableGet off that
				// callback does not also start a load. The deleted post, whose id is in obj, is
				// then removed from tab 2.
				isEnableGet = false;
				setCurPoint(2);
				removePostSuccess((Integer) msg.obj, 2);
				isEnableGet = true;
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The extra icon opens UserPostsActivity. The do icon opens CreatePostActivity, passing
	 * isTeacher as "isSelect". The delete button reads the id that openDialog put in its tag and
	 * deletes only positive ids, from the current tab; the popup closes in either case.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			if (id == R.id.common_first_header_iv_extra) {
				Intent intent = new Intent(CourseDiscussActivity.this, UserPostsActivity.class);
				intent.putExtra("course", course);
				startActivity(intent);
			} else if (id == R.id.common_first_header_iv_do) {
				Intent mIntent = new Intent(CourseDiscussActivity.this, CreatePostActivity.class);
				mIntent.putExtra("course", course);
				mIntent.putExtra("isSelect", isTeacher);
				startActivity(mIntent);
			} else if (id == R.id.common_menu_dialog_btn_delete) {
				int postId = (Integer) v.getTag();
				if (postId > 0) {
					removePost(postId, curTabIndex);
				}
				closeDialog();
			}
		}
	};
	
	private View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the index set in setTabView. The load itself comes from onPageSelected
			// when the pager moves to that tab.
			int index = (Integer) v.getTag();
			setCurPoint(index);
		}
	};
	
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// After a tab click, curTabIndex already equals position, so setCurPoint returns early;
		// after a swipe it does the header and banner switch. A load follows unless isEnableGet is
		// off.
		@Override
		public void onPageSelected(int position) {
			setCurPoint(position);
			
			if (isEnableGet) {
				handleLoad();
			}
		}
	};
	
	/**
	 * A tap opens the post for a result, which feeds updatePostState. A long press opens the
	 * delete popup only when the signed-in user's id equals the post author's id.
	 */
	private OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {
		@Override
		public void onCustomItemClick(View view, int position, Object data) {
			DiscussModel discuss = (DiscussModel) data;
			if (discuss != null) {
				Intent intent = new Intent(CourseDiscussActivity.this, BrowsePostActivity.class);
				intent.putExtra("discuss", discuss);
				startActivityForResult(intent, BROWSE_POST);
			}
		}
		@Override
		public void onCustomItemLongClick(View view, int position, Object data) {
			DiscussModel discuss = (DiscussModel) data;
			if (discuss != null) {
				UserModel user = AppHandler.getInstance().getUserInfo();
				if (user != null && user.getId() == discuss.getUser().getId()) {
					openDialog(discuss.getId());
				}
			}
		}
	};
	
	/**
	 * A banner click opens its post the same way a list tap does. Titles are set only while the
	 * title view is visible; Student-mode posts get the read or unread prefix according to their
	 * browse state.
	 */
	private ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(BannerModel banner, int position, View imageView) {
			if (banner != null) {
				DiscussModel discuss = (DiscussModel) banner.getArg();
				if (discuss != null) {
					Intent intent = new Intent(CourseDiscussActivity.this, BrowsePostActivity.class);
					intent.putExtra("discuss", discuss);
					startActivityForResult(intent, BROWSE_POST);
				}
			}
		}
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageProvider.Loader.displayImage(imageURL, imageView, ImageProvider.NormalCoverOptions);
		}
		@Override
		public void displayTitle(BannerModel banner, TextView titleView) {
			if (banner != null) {
				DiscussModel discuss = (DiscussModel) banner.getArg();
				if (discuss != null && titleView.getVisibility() == View.VISIBLE) {
					if (discuss.getBrowseMode() == BrowseMode.Student) {
						if (discuss.getBrowseState()) {
							titleView.setText(readedStr+discuss.getTitle());
						} else {
							titleView.setText(unreadStr+discuss.getTitle());
						}
					} else {
						titleView.setText(discuss.getTitle());
					}
				}
			}
		}
	};
	
	/**
	 * Both callbacks act only on updateType 11 and expect obj to be a Message. They overwrite what
	 * on that same Message and send it to mHandler.
	 */
	private AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

		@Override
		public void onReLoad(Object obj, int updateType) {

		}

		@Override
		public void onUpdate(Object obj, int updateType) {
			if (updateType == 11) {
				Message msg = (Message) obj;
				// arg1 1 means switch to tab arg2 and then load; any other value reloads the
				// current tab.
				if (msg.arg1 == 1) {
					msg.what = WHAT_POSTUPLOADER_UPLOAD_FOR_UPDATE;
				} else {
					msg.what = WHAT_UPDATE;
				}
				mHandler.sendMessage(msg);
			}
		};

		@Override
		public void onNotify(Object obj, int updateType) {
			if (updateType == 11) {
				Message msg = (Message) obj;
				// arg1 1 becomes a delete notification for tab 2; otherwise the message is
				// forwarded with whatever what it already carries.
				if (msg.arg1 == 1) {
					msg.what = WHAT_USERPOSTS_DELETE_FOR_NOTIFY;
				}
				mHandler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * Any touch on the popup's view closes it and consumes the event.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			closeDialog();
			return true;
		}
	};

	/**
	 * Back or menu pressed down closes the popup and consumes the key; other keys are passed on.
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
					closeDialog();
					return true;
				}
			}
			return false;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only RESULT_OK with a non-null "discuss" extra updates a post's read state.
		if (requestCode == BROWSE_POST && resultCode == RESULT_OK) {
			if (intent != null) {
				DiscussModel discuss = (DiscussModel) intent.getSerializableExtra("discuss");
				if (discuss != null) {
					updatePostState(discuss);
				}
			}
		}
	}

	/**
	 * The call order matters. setListView must run before loadDataView, which sets
	 * teacherAdapter's mode. setTabView must run before setCurPoint, which indexes tabHeaders. The
	 * popup must exist before any long press can open it. The listener is registered and then tab
	 * 0 makes its first load.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_course_discuss_layout);
		
		super.init();
		
		setHeader();
		setTabView();
		setListView();
		initPopupDialog();
		loadDataView();
		
		setCurPoint(0);
		
		AppHandler.getInstance().addListener(mUpdateListener);
		
		firstLoad();
	}

	/**
	 * A pull on the current tab loads its first page as kind 1, which replaces the list.
	 */
	@Override
	public void onRefresh() {
		loadDiscusses(curTabIndex, pageSize, 1);
	}

	/**
	 * Kind 2 appends the page that follows the last held post.
	 */
	@Override
	public void onLoadMore() {
		loadDiscusses(curTabIndex, pageSize, 2);
	}

	@Override
	public void onScroll(int visibleItemCount) {

	}
}
