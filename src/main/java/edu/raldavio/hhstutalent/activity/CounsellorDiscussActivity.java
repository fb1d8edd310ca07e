/*
 * Shows a course's discussion posts in three swipeable tabs, indexed 0 to 2, each a paging
 * waterfall list whose header is a cycling banner built from that list's first five posts. The
 * lists' refresh and load-more callbacks send a request on a new thread. The reply comes back as a
 * Message whose arg1 is the operation (1 replaces, 2 appends) and whose arg2 is the tab, and
 * mHandler then fills the adapter, stops the spinner and updates the banner. curTabIndex is the
 * shared state that decides which tab a callback loads, and it changes only through setCurPoint.
 * An AppHandler listener, added in init and removed in onDestroy, forwards flag-16 events into the
 * same handler to reload or trim lists.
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
import edu.raldavio.hhstutalent.model.ClassModel;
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

public class CounsellorDiscussActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {
    /**
     * Codes 1 to 4 are set by searchDiscusses and codes 5 to 7 by requestRemovePost. Codes 10 to
     * 20 are set by mUpdateListener. mHandler reads all of them.
     */
    private final int WHAT_LOAD = 1;
    private final int WHAT_LOAD_EMPTY = 2;
    private final int WHAT_LOAD_FAILED = 3;
    private final int WHAT_LOAD_ERROR = 4;
    private final int WHAT_REMOVE_SUCCESS = 5;
    private final int WHAT_REMOVE_FAILED = 6;
    private final int WHAT_REMOVE_ERROR = 7;

    private final int WHAT_UPDATE = 10;
    private final int WHAT_POSTUPLOADER_UPLOAD_FOR_UPDATE = 11;
    private final int WHAT_USERPOSTS_DELETE_FOR_NOTIFY = 12;
    private final int WHAT_RELOAD = 20;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final int BROWSE_POST = 1;
    private final int COUNSELLOR_SELECT_CLASS = 2;

    /**
     * Turned off only while a notify-driven tab switch runs, so the page change that switch causes
     * does not start a load.
     */
    private boolean isEnableGet = true;
    /**
     * Starts at 1, not 0, because setCurPoint ignores the tab it already holds; this is what lets
     * init's setCurPoint(0) actually run and style tab 0 as selected.
     */
    private int curTabIndex = 1;

    /**
     * Signatures from getBannerId of what each banner currently shows. An empty string means the
     * banner holds nothing and will be rebuilt from the next non-empty list.
     */
    private String curImportantBanner = "";
    private String curCounsellorBanner = "";
    private String curStudentBanner = "";

    /**
     * Number of posts asked for per request; removePostSuccess also compares list sizes against
     * it.
     */
    private int pageSize = 10;
    private int bannerCount = 5;//轮播此项数目

    /**
     * When true, the next onResume clears it and reloads the current tab.
     */
    private Boolean isReload = false;

    private boolean isTeacher = false;
    /**
     * Sent as the to_class filter and used to choose the header's extra button; -1 is the default
     * when the intent carries none.
     */
    private int lectureFlag = -1;

    private ViewPager mTabPager;
    private ViewFlipper mImportantFlipper;
    private LinearLayout mLlytImportant;
    private TextView mTvImportant;
    private ViewFlipper mCounsellorFlipper;
    private LinearLayout mLlytCounsellor;
    private TextView mTvCounsellor;
    private ViewFlipper mStudentFlipper;
    private LinearLayout mLlytStudent;
    private TextView mTvStudent;

    private WaterfallListView mImportantView;
    private WaterfallListView mCounsellorView;
    private WaterfallListView mStudentView;

    private DiscussPostAdapter importantAdapter;
    private DiscussPostAdapter counsellorAdapter;
    private DiscussPostAdapter studentAdapter;

    private List<DiscussModel> importantList;
    private List<DiscussModel> counsellorList;
    private List<DiscussModel> studentList;
    /**
     * Classes of the course; setHeader marks the one named by the intent as selected.
     */
    private List<ClassModel> ClasseList;

    private ImageCycleView mImportantBanner;
    private ImageCycleView mCounsellorBanner;
    private ImageCycleView mStudentBanner;

    private LinearLayout[] tabHeaders;

    private PopupWindow mPopupWindow;
    private Button mMenuDelete;

    private String className;
    /**
     * Class id filter sent with every list request. It is first set from the intent's class name
     * and later replaced by the class selection result.
     */
    private String classesStr;
    private CourseModel course;
    /**
     * Keeps the course as first received, so the create-post screen still gets it after a class
     * selection has replaced course.
     */
    private CourseModel courseForCreatePost;
    /**
     * Prefixes put before the banner titles of Student-mode posts to show whether each was read.
     */
    private String readedStr;
    private String unreadStr;

    /**
     * Created with the activity on the main thread, so view and list changes coming from worker
     * threads and AppHandler callbacks all run here. For load and delete codes, arg1 is the
     * operation (1 refresh, 2 load more) and arg2 is the tab.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case WHAT_LOAD: {
                    // obj is the post list from the reply; arg1 and arg2 say whether to replace or
                    // append and on which tab.
                    addDiscussesToView((List<DiscussModel>) msg.obj, msg.arg1, msg.arg2);
                    break;
                }
                case WHAT_LOAD_EMPTY: {
                    // The reply was done but carried no post list. The spinner is stopped, and the
                    // toast says either no more or empty depending on whether the tab already has
                    // posts.
                    stopLoad(msg.arg1, msg.arg2);
                    loadResult(false, msg.arg2);
                    break;
                }
                case WHAT_LOAD_FAILED: {
                    stopLoad(msg.arg1, msg.arg2);
                    // obj is the unsuccessful reply that searchDiscusses put there, and its
                    // description is shown as is.
                    BaseResponse mResponse = (BaseResponse) msg.obj;
                    showToastMessage(mResponse.getDesc());
                    break;
                }
                case WHAT_LOAD_ERROR: {
                    stopLoad(msg.arg1, msg.arg2);
                    // Covers a null reply or an exception during the request. The spinner is
                    // stopped and the generic error toast is shown.
                    loadResult(true, msg.arg2);
                    break;
                }
                case WHAT_REMOVE_SUCCESS: {
                    // obj is the boxed id of the deleted post.
                    removePostSuccess((int) msg.obj, msg.arg2);
                    break;
                }
                // A rejected delete and an exception during a delete show the same toast, and the
                // list is left unchanged.
                case WHAT_REMOVE_FAILED:
                case WHAT_REMOVE_ERROR: {
                    removePostResult();
                    break;
                }
                case WHAT_UPDATE: {
                    // Reloads the current tab as it stands.
                    firstLoad();
                    break;
                }
                case WHAT_POSTUPLOADER_UPLOAD_FOR_UPDATE: {
                    // Switches to the tab named in arg2 before loading, so the load goes to that
                    // tab.
                    setCurPoint(msg.arg2);
                    firstLoad();
                    break;
                }
                case WHAT_USERPOSTS_DELETE_FOR_NOTIFY: {
                    // setCurPoint moves the pager, and the pager's page-selected callback would
                    // start a load. Turning isEnableGet off for the switch stops that, and the
                    // deleted post is then dropped from tab 2 alone.
                    isEnableGet = false;
                    setCurPoint(2);
                    removePostSuccess((int) msg.obj, 2);
                    isEnableGet = true;
                    break;
                }
                case WHAT_RELOAD: {
                    // obj carries the class filter, which onReLoad fills from classesStr; the
                    // current tab is then reloaded.
                    classesStr = (String) msg.obj;
                    clearListRefresh();
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Handles the header buttons and the delete button inside the popup.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.common_first_header_llyt_back) {
                // Leaving through the header back button sends AppHandler the same reload request
                // as the hardware back key in onKeyDown: arg1 2 with flag 15.
                Message message = new Message();
                message.arg1 = 2;
                AppHandler.getInstance().enableReload(message, 15);
                finish();
            } else if (vId == R.id.common_first_header_iv_do) {
                Intent crInt = new Intent(CounsellorDiscussActivity.this, CreatePostActivity.class);
                // The create-post screen is told whether the user is a teacher and which lecture
                // flag applies. It always gets courseForCreatePost, not a course chosen later.
                crInt.putExtra("course", courseForCreatePost);
                crInt.putExtra("isSelect", isTeacher);
                crInt.putExtra("iscounsellor", true);
                crInt.putExtra("lectureflag", lectureFlag);
                startActivity(crInt);
            } else if (vId == R.id.common_first_header_iv_extra) {
                clickFirstBtnAct();
            } else if (vId == R.id.common_menu_dialog_btn_delete) {
                // The tag is the post id that openDialog stored. A non-positive id only closes the
                // dialog.
                int postId = (Integer) v.getTag();
                if (postId > 0) {
                    removePost(postId, curTabIndex);
                }
                closeDialog();
            }
        }
    };
    /**
     * Each tab header's tag is its index, set in setTabView, so a tap selects the page with the
     * same index.
     */
    View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            setCurPoint(position);
            mTabPager.setCurrentItem(position);
        }
    };
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // A swipe changes the tab first, so handleLoad acts on the new curTabIndex;
            // isEnableGet lets a caller suppress the load.
            setCurPoint(i);
            if (isEnableGet) {
                handleLoad();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };
    OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {
        @Override
        public void onCustomItemClick(View v, int pos, Object obj) {
            // Opens the post for a result, so the reader screen can report it back as read through
            // onActivityResult.
            DiscussModel model = (DiscussModel) obj;
            if (model != null) {
                Intent browseInt = new Intent(CounsellorDiscussActivity.this, BrowsePostActivity.class);
                browseInt.putExtra("discuss", model);
                startActivityForResult(browseInt, BROWSE_POST);
            }
        }

        @Override
        public void onCustomItemLongClick(View v, int pos, Object obj) {
            DiscussModel model = (DiscussModel) obj;
            if (model != null) {
                //删除本人的文章
                UserModel myInfo = AppHandler.getInstance().getUserInfo();
                if (myInfo != null) {
                    // Only the post's own author gets the delete menu. Any other long press, or
                    // having no logged-in user, does nothing.
                    if (myInfo.getId() == model.getUser().getId()) {
                        openDialog(model.getId());
                    }
                }
            }
        }
    };
    ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(BannerModel info, int position, View imageView) {
            if (info != null) {
                // Each banner entry carries its post in arg, put there by covertToBannerSource.
                DiscussModel discussModel = (DiscussModel) info.getArg();
                if (discussModel != null) {
                    //打开文章
                    Intent articleInt = new Intent(CounsellorDiscussActivity.this, BrowsePostActivity.class);
                    articleInt.putExtra("discuss", discussModel);
                    startActivityForResult(articleInt, BROWSE_POST);
                }
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Banner images load through ImageProvider with its normal cover options.
            ImageProvider.Loader.displayImage(imageURL, imageView, ImageProvider.NormalCoverOptions);
        }

        @Override
        public void displayTitle(BannerModel info, TextView mTitle) {
            if (info != null) {
                DiscussModel discussModel = (DiscussModel) info.getArg();
                if (discussModel != null) {
                    // The title is set only while it is shown, and only Student-mode posts get the
                    // read or unread prefix. For example, a read post titled Week 3 shows
                    // readedStr directly followed by Week 3.
                    if (mTitle.getVisibility() == View.VISIBLE) {
                        if (discussModel.getBrowseMode() == BrowseMode.Student) {
                            if (discussModel.getBrowseState()) {
                                mTitle.setText(readedStr + discussModel.getTitle());
                            } else {
                                mTitle.setText(unreadStr + discussModel.getTitle());
                            }

                        } else {
                            mTitle.setText(discussModel.getTitle());
                        }

                    }
                }
            }
        }
    };

    /**
     * Reacts only to typeFlag 16. Each callback turns the event into a Message for mHandler, so
     * the work runs on the main thread.
     */
    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        @Override
        public void onUpdate(Object msgObj, int typeFlag) {
            if (typeFlag == 16) {
                Message msg = (Message) msgObj;
                // arg1 1 means switch to the tab in arg2 and load it; any other value reloads the
                // current tab.
                if (msg.arg1 != 1) {
                    msg.what = WHAT_UPDATE;
                } else {
                    msg.what = WHAT_POSTUPLOADER_UPLOAD_FOR_UPDATE;
                }
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onReLoad(Object msgObj, int typeFlag) {
            if (typeFlag == 16) {
                // Sends the present classesStr back through the handler, so the filter stays the
                // same and only a reload happens.
                Message message = new Message();
                message.what = WHAT_RELOAD;
                message.obj = classesStr;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void onNotify(Object msgObj, int typeFlag) {
            if (typeFlag == 16) {
                Message msg = (Message) msgObj;
                // arg1 1 marks a post deletion, with the post id in obj. Other messages are
                // forwarded with the what they arrived with, and mHandler acts on that value.
                if (msg.arg1 == 1) {
                    msg.what = WHAT_USERPOSTS_DELETE_FOR_NOTIFY;
                }
                mHandler.sendMessage(msg);
            }
        }
    };
    /**
     * Any touch on the popup's backdrop view closes the popup and consumes the event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            closeDialog();
            return true;
        }
    };
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下事件
                // Menu and back both close the popup, so back does not also leave the screen while
                // the popup is open.
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * All three lists report to this one listener, so curTabIndex decides which tab a
     * pull-to-refresh loads. opt 1 makes the result replace that tab's list.
     */
    @Override
    public void onRefresh() {
        loadDiscusses(curTabIndex, pageSize, 1);
    }

    @Override
    public void onLoadMore() {
        if (curTabIndex == 0) {
            loadDiscusses(curTabIndex, pageSize, 2);
        } else {
            loadDiscusses(curTabIndex, pageSize, 2);
        }
    }

    @Override
    public void onScroll(int y) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so each setting causes a single reload.
        if (isReload) {
            isReload = false;
            firstLoad();
        }
        // Calls startImageCycle on the current tab's banner again after onPause.
        resumeBanners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the delete popup and calls pushImageCycle on the current tab's banner while the
        // screen is not in front.
        closeDialog();
        pauseBanners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the same reload request as the header back button. The key is still
        // passed on, so the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Message message = new Message();
            message.arg1 = 2;
            AppHandler.getInstance().enableReload(message, 15);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops AppHandler from calling into this finished activity; every
        // banner then gets pushImageCycle.
        AppHandler.getInstance().removeListener(mUpdateListener);
        distoryBanners();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BROWSE_POST: {
                // The reader screen returns the post, which is then marked read in its list and
                // banner.
                if (resultCode == RESULT_OK && data != null) {
                    DiscussModel discussModel = (DiscussModel) data.getSerializableExtra("discuss");
                    if (discussModel != null) {
                        updatePostState(discussModel);
                    }
                }
                break;
            }
            case COUNSELLOR_SELECT_CLASS: {
                // The result code is compared with 2, the same value as the request code. isCancel
                // defaults to true, so a result without that extra changes nothing. Otherwise the
                // new class filter and course replace the old ones and the current tab reloads.
                if (COUNSELLOR_SELECT_CLASS == resultCode) {
                    boolean isCancel = data.getBooleanExtra("isCancel", true);
                    if (!isCancel) {
                        classesStr = data.getStringExtra("classid");
                        course = (CourseModel) data.getSerializableExtra("course");
                        firstLoad();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void init() {
        // The layout is set before super.init, and the later steps depend on their order.
        // setTabView creates the pager that setListView fills, setListView creates the adapters
        // that loadDataView configures, and setCurPoint needs the tab headers.
        setContentView(R.layout.activity_counsellor_discuss_layout);
        super.init();
        setHeader();
        setTabView();
        setListView();
        initPopupDialog();
        loadDataView();
        // curTabIndex starts at 1, so this call really selects and styles tab 0.
        setCurPoint(0);
        AppHandler.getInstance().addListener(mUpdateListener);
        // The first load runs on tab 0 once the update listener is in place.
        firstLoad();
    }

    /**
     * Shows the back, title and add buttons. The extra button starts hidden, and loadDataView
     * decides whether to show it.
     */
    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstLlytBack.setOnClickListener(mOnClickListener);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstIvExtra.setVisibility(View.GONE);
        mFirstIvExtra.setOnClickListener(mOnClickListener);
        mFirstIvDo.setVisibility(View.VISIBLE);
        mFirstIvDo.setImageResource(R.drawable.common_header_discuss_add_ico);
        mFirstIvDo.setOnClickListener(mOnClickListener);

        //判断是不是老师并且取出老师所教的班级id
        className = getIntent().getStringExtra("classname");
        course = (CourseModel) getIntent().getSerializableExtra("course");
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        lectureFlag = getIntent().getIntExtra("lectureflag", -1);

        // course must be in the intent, because getClassList is called on it without a check. The
        // first class whose name equals the intent's class name becomes the filter; with no match,
        // classesStr stays null.
        ClasseList = course.getClassList();
        if (null != ClasseList && ClasseList.size() > 0) {
            for (ClassModel classModel : ClasseList) {
                // The match is exact and case-sensitive through String.equals.
                if (classModel.getName().equals(className)) {
                    classModel.setSelect(true);
                    classesStr = String.valueOf(classModel.getId());
                    break;
                }
            }
        }

        courseForCreatePost = course;
    }

    private void setTabView() {
        // Every child of the header row becomes a tab button tagged with its position, so the
        // child order must match the pager pages: important, counsellor, student.
        LinearLayout tabLlyt = (LinearLayout) findViewById(R.id.counsellor_discuss_tab_header_llyt_layout);
        int childCount = tabLlyt.getChildCount();
        tabHeaders = new LinearLayout[childCount];
        for (int i = 0; i < childCount; i++) {
            tabHeaders[i] = (LinearLayout) tabLlyt.getChildAt(i);
            // All headers start enabled; setCurPoint disables the selected one.
            tabHeaders[i].setEnabled(true);
            tabHeaders[i].setOnClickListener(mTabClickListener);
            tabHeaders[i].setTag(i);
        }

        mTabPager = (ViewPager) findViewById(R.id.counsellor_discuss_view_pager);
        mLlytImportant = (LinearLayout) findViewById(R.id.counsellor_discuss_tab_header_llyt_important);
        mLlytCounsellor = (LinearLayout) findViewById(R.id.counsellor_discuss_tab_header_llyt_counsellor);
        mLlytStudent = (LinearLayout) findViewById(R.id.counsellor_discuss_tab_header_llyt_student);

        mTvImportant = (TextView) findViewById(R.id.counsellor_discuss_tab_header_tv_important);
        mTvCounsellor = (TextView) findViewById(R.id.counsellor_discuss_tab_header_tv_counsellor);
        mTvStudent = (TextView) findViewById(R.id.counsellor_discuss_tab_header_tv_student);


    }

    /**
     * Negative positions and the current tab are ignored. The old header is re-enabled and the new
     * one disabled, so tapping the selected tab does nothing. Moving the pager here fires
     * onPageSelected, which calls back into this method; the guard stops that call because
     * curTabIndex was already updated.
     */
    private void setCurPoint(int position) {
        if (position >= 0 && curTabIndex != position) {
            tabHeaders[curTabIndex].setEnabled(true);
            tabHeaders[position].setEnabled(false);
            curTabIndex = position;
            switch (position) {
                case 0:
                    setImportantTab();
                    break;
                case 1:
                    setCounsellorTab();
                    break;
                case 2:
                    setStudentTab();
                    break;
            }
            mTabPager.setCurrentItem(position);
            // Starts the new tab's banner cycle and calls pushImageCycle on the other two.
            resumeBanners();
        }
    }

    /**
     * The selected tab gets the normal font color on the selected background, and the other two
     * are grayed on the app background. setCounsellorTab and setStudentTab follow the same scheme.
     */
    private void setImportantTab() {
        mTvImportant.setTextColor(getResources().getColor(R.color.common_font_color));
        mLlytImportant.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));

        mTvCounsellor.setTextColor(getResources().getColor(R.color.gray_color));
        mLlytCounsellor.setBackgroundColor(getResources().getColor(R.color.app_background_color));

        mTvStudent.setTextColor(getResources().getColor(R.color.gray_color));
        mLlytStudent.setBackgroundColor(getResources().getColor(R.color.app_background_color));
    }

    private void setCounsellorTab() {
        mTvImportant.setTextColor(getResources().getColor(R.color.gray_color));
        mLlytImportant.setBackgroundColor(getResources().getColor(R.color.app_background_color));

        mTvCounsellor.setTextColor(getResources().getColor(R.color.common_font_color));
        mLlytCounsellor.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));

        mTvStudent.setTextColor(getResources().getColor(R.color.gray_color));
        mLlytStudent.setBackgroundColor(getResources().getColor(R.color.app_background_color));
    }

    private void setStudentTab() {
        mTvImportant.setTextColor(getResources().getColor(R.color.gray_color));
        mLlytImportant.setBackgroundColor(getResources().getColor(R.color.app_background_color));

        mTvCounsellor.setTextColor(getResources().getColor(R.color.gray_color));
        mLlytCounsellor.setBackgroundColor(getResources().getColor(R.color.app_background_color));

        mTvStudent.setTextColor(getResources().getColor(R.color.common_font_color));
        mLlytStudent.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));
    }

    /**
     * The three list fields are created here and handed to the adapters. removePostSuccess,
     * updatePostState and searchDiscusses read and edit these same fields directly.
     */
    private void setListView() {
        importantList = new ArrayList<DiscussModel>();
        counsellorList = new ArrayList<DiscussModel>();
        studentList = new ArrayList<DiscussModel>();

        LayoutInflater mInflater = LayoutInflater.from(this);
        final View importantView = mInflater.inflate(R.layout.waterfall_course_discuss_layout, null);
        final View counsellorView = mInflater.inflate(R.layout.waterfall_course_discuss_layout, null);
        final View studentView = mInflater.inflate(R.layout.waterfall_course_discuss_layout, null);

        final ArrayList<View> views = new ArrayList<View>();
        views.add(importantView);
        views.add(counsellorView);
        views.add(studentView);
        // The three pages are kept for the activity's whole life. instantiateItem returns the
        // stored view itself, which is why isViewFromObject can compare by identity.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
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
        mTabPager.setAdapter(mPagerAdapter);
        // Swipes reach mOnPageChangeListener, which keeps curTabIndex in step with the visible
        // page.
        mTabPager.setOnPageChangeListener(mOnPageChangeListener);


        // Each page is set up the same way: a list with pull-load enabled that reports to this
        // activity, an adapter with the shared click listener, and a banner header added before
        // the adapter is set.
        mImportantFlipper = (ViewFlipper) importantView.findViewById(R.id.course_discuss_vf_flipper);

        mImportantView = (WaterfallListView) importantView.findViewById(R.id.course_discuss_waterfall_view);
        mImportantView.setPullLoadEnable(true);
        mImportantView.setWaterfallListViewListener(this, 0);
        importantAdapter = new DiscussPostAdapter(CounsellorDiscussActivity.this, importantList, R.layout.course_discuss_post_item_layout);
        importantAdapter.setOnCustonItemClickListener(mOnCustomItemClickListener);
        setImportantBannerHeaderView();
        mImportantView.setAdapter(importantAdapter);

        mCounsellorFlipper = (ViewFlipper) counsellorView.findViewById(R.id.course_discuss_vf_flipper);
        mCounsellorView = (WaterfallListView) counsellorView.findViewById(R.id.course_discuss_waterfall_view);
        mCounsellorView.setPullLoadEnable(true);
        mCounsellorView.setWaterfallListViewListener(this, 0);
        counsellorAdapter = new DiscussPostAdapter(CounsellorDiscussActivity.this, counsellorList, R.layout.course_discuss_post_item_layout);
        counsellorAdapter.setOnCustonItemClickListener(mOnCustomItemClickListener);
        setCounsellorBannerHeaderView();
        mCounsellorView.setAdapter(counsellorAdapter);

        mStudentFlipper = (ViewFlipper) studentView.findViewById(R.id.course_discuss_vf_flipper);
        mStudentView = (WaterfallListView) studentView.findViewById(R.id.course_discuss_waterfall_view);
        mStudentView.setPullLoadEnable(true);
        mStudentView.setWaterfallListViewListener(this, 0);
        studentAdapter = new DiscussPostAdapter(CounsellorDiscussActivity.this, studentList, R.layout.course_discuss_post_item_layout);
        studentAdapter.setOnCustonItemClickListener(mOnCustomItemClickListener);
        setStudentBannerHeaderView();
        mStudentView.setAdapter(studentAdapter);

    }

    /**
     * Builds the delete menu once; openDialog only shows it and stores the post id.
     */
    private void initPopupDialog() {
        /** 加载窗口布局 */
        View popupWindow_view = getLayoutInflater().inflate(R.layout.common_menu_dialog_layout, null);
        mMenuDelete = (Button) popupWindow_view.findViewById(R.id.common_menu_dialog_btn_delete);
        View touchView = popupWindow_view.findViewById(R.id.common_menu_dialog_view);
        mPopupWindow = PopupDialog.getFullPopup(popupWindow_view, null, keyListener);

        mMenuDelete.setVisibility(View.VISIBLE);
        mMenuDelete.setBackgroundResource(R.drawable.common_menu_dialog_btn_full_selector);
        touchView.setOnTouchListener(touchListener);
        mMenuDelete.setOnClickListener(mOnClickListener);

    }

    /**
     * Works as a toggle: if the popup is already open it is closed, and the new post id is not
     * stored.
     */
    private void openDialog(int postId) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // The popup is centred over the pager, and the button text is set each time it opens.
            mPopupWindow.showAtLocation(mTabPager, Gravity.CENTER, 0, 0);
            mMenuDelete.setTag(postId);
            mMenuDelete.setText(R.string.common_menu_dialog_delete_post_str);
        }
    }

    private void closeDialog() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Reads the banner prefix strings, then chooses the header's extra button and the adapters'
     * browse modes from the user's role.
     */
    private void loadDataView() {
        readedStr = getResources().getString(R.string.discuss_post_adapter_readed_tip_str);
        unreadStr = getResources().getString(R.string.discuss_post_adapter_unread_tip_str);

        if (course != null) {
            // The title is a fixed string resource; the course's own name is not used.
            mFirstTvTitle.setText(getResources().getString(R.string.counsellor_discuss_title_tip));
        }

        // Teachers with lecture flag 2 get the class selection button and Counsellor mode on tabs
        // 0 and 1. Flags -1 to 1 hide the button, and other values leave it hidden from setHeader.
        // Non-teachers get the all-posts button and Student mode. The student tab's adapter is not
        // given a mode here.
        if (isTeacher) {
            switch (lectureFlag) {
                case -1:
                case 0:
                case 1: {
                    mFirstIvExtra.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    mFirstIvExtra.setVisibility(View.VISIBLE);
                    mFirstIvExtra.setImageResource(R.drawable.common_header_select_class_ico);
                    importantAdapter.setBrowseMode(BrowseMode.Counsellor);
                    counsellorAdapter.setBrowseMode(BrowseMode.Counsellor);
                    break;
                }
            }
        } else {
            mFirstIvExtra.setVisibility(View.VISIBLE);
            mFirstIvExtra.setImageResource(R.drawable.common_header_discuss_all_ico);
            importantAdapter.setBrowseMode(BrowseMode.Student);
            counsellorAdapter.setBrowseMode(BrowseMode.Student);
        }
    }

    /**
     * The banner is half the screen width tall, for example 540 pixels on a 1080-pixel-wide
     * screen, and stays hidden until updateBannerView has posts for it. The counsellor and student
     * versions below differ only in their fields.
     */
    private void setImportantBannerHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.course_discuss_header_view_layout, null, false);
        mImportantBanner = (ImageCycleView) headerView.findViewById(R.id.course_discuss_header_view_banner);
        mImportantBanner.setGuideView(5, true);
        ViewGroup.LayoutParams params = mImportantBanner.getLayoutParams();
        params.height = Utils.getScreenWidth(this) / 2;
        mImportantBanner.setLayoutParams(params);
        setBannerVisible(false, false, mImportantBanner);
        mImportantView.addHeaderView(headerView, null, false);
    }

    private void setCounsellorBannerHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.course_discuss_header_view_layout, null, false);
        mCounsellorBanner = (ImageCycleView) headerView.findViewById(R.id.course_discuss_header_view_banner);
        mCounsellorBanner.setGuideView(5, true);
        ViewGroup.LayoutParams params = mCounsellorBanner.getLayoutParams();
        params.height = Utils.getScreenWidth(this) / 2;
        mCounsellorBanner.setLayoutParams(params);
        setBannerVisible(false, false, mCounsellorBanner);
        mCounsellorView.addHeaderView(headerView, null, false);
    }

    private void setStudentBannerHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.course_discuss_header_view_layout, null, false);
        mStudentBanner = (ImageCycleView) headerView.findViewById(R.id.course_discuss_header_view_banner);
        mStudentBanner.setGuideView(5, true);
        ViewGroup.LayoutParams params = mStudentBanner.getLayoutParams();
        params.height = Utils.getScreenWidth(this) / 2;
        mStudentBanner.setLayoutParams(params);
        setBannerVisible(false, false, mStudentBanner);
        mStudentView.addHeaderView(headerView, null, false);

    }

    /**
     * Shown and scrollable calls startImageCycle. Shown but not scrollable, or hidden, calls
     * pushImageCycle, and the hidden case then sets the view to GONE.
     */
    private void setBannerVisible(boolean visible, boolean scrollable, ImageCycleView mImageCycleView) {
        if (visible) {
            mImageCycleView.setVisibility(View.VISIBLE);
            if (scrollable) {
                mImageCycleView.startImageCycle();
            } else {
                if (mImageCycleView != null) {
                    mImageCycleView.pushImageCycle();
                }
            }
        } else {
            mImageCycleView.pushImageCycle();
            mImageCycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Calls startImageCycle only on the current tab's banner and pushImageCycle on the other two,
     * so at most one banner cycles.
     */
    private void resumeBanners() {
        switch (curTabIndex) {
            case 0: {
                if (mImportantBanner != null && curImportantBanner != null) {
                    mImportantBanner.startImageCycle();
                }
                if (mCounsellorBanner != null) {
                    mCounsellorBanner.pushImageCycle();
                }
                if (mStudentBanner != null) {
                    mStudentBanner.pushImageCycle();
                }
                break;
            }
            case 1: {
                if (mCounsellorBanner != null) {
                    mCounsellorBanner.startImageCycle();
                }
                if (mImportantBanner != null) {
                    mImportantBanner.pushImageCycle();
                }

                if (mStudentBanner != null) {
                    mStudentBanner.pushImageCycle();
                }
                break;
            }
            case 2: {
                if (mStudentBanner != null) {
                    mStudentBanner.startImageCycle();
                }

                if (mCounsellorBanner != null) {
                    mCounsellorBanner.pushImageCycle();
                }

                if (mImportantBanner != null) {
                    mImportantBanner.pushImageCycle();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Calls pushImageCycle on the current tab's banner only; resumeBanners has already done so for
     * the others.
     */
    private void pauseBanners() {
        switch (curTabIndex) {
            case 0: {
                if (mImportantBanner != null && curImportantBanner != null) {
                    mImportantBanner.pushImageCycle();
                }
                break;
            }
            case 1: {
                if (mCounsellorBanner != null && curCounsellorBanner != null) {
                    mCounsellorBanner.pushImageCycle();
                }
                break;
            }
            case 2: {
                if (mStudentBanner != null && curStudentBanner != null) {
                    mStudentBanner.pushImageCycle();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reloads the current tab without clearing it first, so handleLoad refreshes the tab if it
     * already has posts.
     */
    private void clearListRefresh() {
        firstLoad();

    }

    /**
     * Called from onDestroy. It calls pushImageCycle on every banner that exists, whichever tab is
     * current.
     */
    private void distoryBanners() {
        if (mImportantBanner != null) {
            mImportantBanner.pushImageCycle();
        }
        if (mCounsellorBanner != null) {
            mCounsellorBanner.pushImageCycle();
        }
        if (mStudentBanner != null) {
            mStudentBanner.pushImageCycle();
        }
    }

    private void firstLoad() {
        handleLoad();
    }

    /**
     * A tab that has posts is asked to start a refresh, which replaces its list. An empty tab is
     * asked to start a load-more, which appends.
     */
    private void handleLoad() {
        switch (curTabIndex) {
            case 0: {
                if (importantAdapter.getCount() > 0) {
                    mImportantView.startRefresh();
                } else {
                    mImportantView.startLoadMore();
                }
                break;
            }
            case 1: {
                if (counsellorAdapter.getCount() > 0) {
                    mCounsellorView.startRefresh();
                } else {
                    mCounsellorView.startLoadMore();
                }
                break;
            }
            case 2: {
                if (studentAdapter.getCount() > 0) {
                    mStudentView.startRefresh();
                } else {
                    mStudentView.startLoadMore();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A post with no document id belongs to the counsellor list; any other post belongs to the
     * important list. The first post with the same id is marked read. If it is among the first
     * bannerCount posts, for example index 3 with a count of 5, and its tab is current, the banner
     * is rebuilt so its title shows the read prefix; at index 7 only the list changes.
     */
    private void updatePostState(DiscussModel discussModel) {
        if (discussModel.getDocumentId() == null || discussModel.getDocumentId().equals("")) {
            boolean isBanner = false;
            for (int i = 0; i < counsellorList.size(); i++) {
                if (counsellorList.get(i).getId() == discussModel.getId()) {
                    counsellorList.get(i).setBrowseState(true);
                    counsellorAdapter.notifyDataSetChanged();
                    if (i < bannerCount) {
                        isBanner = true;
                    }
                    break;
                }
            }
            if (isBanner) {
                if (curTabIndex == 1) {
                    // The signature is recomputed so later comparisons in updateBannerView match
                    // what is now shown.
                    if (mCounsellorBanner != null && curCounsellorBanner != null) {
                        mCounsellorBanner.pushImageCycle();
                        curCounsellorBanner = getBannerId(counsellorList);
                        mCounsellorBanner.setImageResources(covertToBannerSource(counsellorList), mImageCycleViewListener);
                        setBannerVisible(true, curTabIndex == 0, mCounsellorBanner);
                    }
                }
            }
        } else {
            boolean isBanner = false;
            for (int i = 0; i < importantList.size(); i++) {
                if (importantList.get(i).getId() == discussModel.getId()) {
                    importantList.get(i).setBrowseState(true);
                    importantAdapter.notifyDataSetChanged();
                    if (i < bannerCount) {
                        isBanner = true;
                    }
                    break;
                }
            }

            if (isBanner) {
                if (curTabIndex == 0) {
                    if (mImportantBanner != null && curImportantBanner != null) {
                        mImportantBanner.pushImageCycle();
                        curImportantBanner = getBannerId(importantList);
                        mImportantBanner.setImageResources(covertToBannerSource(importantList), mImageCycleViewListener);
                        setBannerVisible(true, curTabIndex == 0, mImportantBanner);
                    }
                }
            }
        }
    }

    /**
     * opt 1 replaces the tab's posts and any other value appends them. On tabs 0 and 1 each post
     * is tagged with Counsellor or Student mode by role, while tab 2's posts keep the mode they
     * came with. The spinner is stopped before the banner is touched.
     */
    private void addDiscussesToView(List<DiscussModel> discussList, int opt, int tabIndex) {
        boolean isChangeBanner = true;
        BrowseMode browseMode = BrowseMode.Normal;
        BrowseMode curBrowseMode = isTeacher ? BrowseMode.Counsellor : BrowseMode.Student;
        switch (tabIndex) {
            case 0: {
                for (DiscussModel discussModel : discussList) {
                    discussModel.setBrowseMode(curBrowseMode);
                }
                if (opt == 1) {
                    importantAdapter.refreshItems(discussList);
                } else {
                    // On append, the banner changes only if the list was empty beforehand, such as
                    // the first page after an empty start; later pages leave it alone. A refresh
                    // always passes the new page to updateBannerView.
                    isChangeBanner = importantList.size() > 0 ? false : true;
                    importantAdapter.addItemLast(discussList);
                }
                break;
            }
            case 1: {
                for (DiscussModel discussModel : discussList) {
                    discussModel.setBrowseMode(curBrowseMode);
                }
                if (opt == 1) {
                    counsellorAdapter.refreshItems(discussList);
                } else {
                    isChangeBanner = counsellorList.size() > 0 ? false : true;
                    counsellorAdapter.addItemLast(discussList);
                }
                break;
            }
            case 2: {
                if (opt == 1) {
                    studentAdapter.refreshItems(discussList);
                } else {
                    isChangeBanner = studentList.size() > 0 ? false : true;
                    studentAdapter.addItemLast(discussList);
                }
                break;
            }
            default:
                // An unknown tab changes no list and no banner, and stopLoad does nothing for it
                // either.
                isChangeBanner = false;
                break;
        }
        stopLoad(opt, tabIndex);
        if (isChangeBanner) {
            updateBannerView(discussList, tabIndex);
        }
    }

    /**
     * Concatenates the id, update time and cover URL (when there is one) of at most the first
     * bannerCount posts. Two posts give id1, time1, url1, id2, time2, url2 run together into one
     * string. An empty list gives an empty string, which updateBannerView treats as no banner.
     */
    private String getBannerId(List<DiscussModel> discussList) {
        String id = "";
        for (int i = 0; i < discussList.size(); i++) {
            if (i >= bannerCount) {
                break;
            }
            DiscussModel model = discussList.get(i);
            if (model.getCover() != null) {
                id = id + model.getId() + model.getUpdateTime() + model.getCover().getUrl();
            } else {
                id = id + model.getId() + model.getUpdateTime();
            }
        }
        return id;
    }

    /**
     * Wraps at most bannerCount posts, so 8 posts give 5 entries and 3 posts give 3. Each entry
     * keeps its post in arg for the click and title callbacks.
     */
    private List<BannerModel> covertToBannerSource(List<DiscussModel> discussList) {
        List<BannerModel> source = new ArrayList<BannerModel>();

        for (int i = 0; i < discussList.size(); i++) {
            if (i >= bannerCount) {
                break;
            }
            BannerModel model = new BannerModel();
            model.setArg(discussList.get(i));
            model.setImage(discussList.get(i).getCover());
            source.add(model);
        }
        return source;
    }

    /**
     * For a non-empty list, its signature is compared with the stored one. The banner is rebuilt
     * only on first fill or when the signature differs, so an unchanged page does not reset it,
     * and it cycles only if its tab is current. A null or empty list clears the signature and
     * hides the banner, so the next non-empty list rebuilds it.
     */
    private void updateBannerView(List<DiscussModel> discussList, int tabIndex) {
        if (discussList != null && discussList.size() > 0) {
            switch (tabIndex) {
                case 0: {
                    // Covers the first fill, or a fill after an empty list cleared the signature.
                    if (curImportantBanner == null || curImportantBanner.equals("")) {
                        curImportantBanner = getBannerId(discussList);
                        mImportantBanner.setImageResources(covertToBannerSource(discussList), mImageCycleViewListener);
                        setBannerVisible(true, tabIndex == curTabIndex, mImportantBanner);

                    } else {
                        // This is the signature of the incoming list, compared with the stored
                        // one.
                        String oldBanner = getBannerId(discussList);
                        if (!oldBanner.equals(curImportantBanner)) {
                            curImportantBanner = oldBanner;
                            mImportantBanner.pushImageCycle();
                            mImportantBanner.setImageResources(covertToBannerSource(discussList), mImageCycleViewListener);
                            setBannerVisible(true, tabIndex == curTabIndex, mImportantBanner);
                        }
                    }
                    break;
                }
                case 1: {
                    if (curCounsellorBanner == null || curCounsellorBanner.equals("")) {
                        curCounsellorBanner = getBannerId(discussList);
                        mCounsellorBanner.setImageResources(covertToBannerSource(discussList), mImageCycleViewListener);
                        setBannerVisible(true, tabIndex == curTabIndex, mCounsellorBanner);
                    } else {
                        String oldBanner = getBannerId(discussList);
                        if (!oldBanner.equals(curCounsellorBanner)) {
                            curCounsellorBanner = oldBanner;
                            mCounsellorBanner.pushImageCycle();
                            mCounsellorBanner.setImageResources(covertToBannerSource(discussList), mImageCycleViewListener);
                            setBannerVisible(true, tabIndex == curTabIndex, mCounsellorBanner);
                        }
                    }
                    break;
                }
                case 2: {
                    if (curStudentBanner == null || curStudentBanner.equals("")) {
                        curStudentBanner = getBannerId(discussList);
                        mStudentBanner.setImageResources(covertToBannerSource(discussList), mImageCycleViewListener);
                        setBannerVisible(true, tabIndex == curTabIndex, mStudentBanner);
                    } else {
                        String oldBanner = getBannerId(discussList);
                        if (!oldBanner.equals(curStudentBanner)) {
                            curStudentBanner = oldBanner;
                            mStudentBanner.pushImageCycle();
                            mStudentBanner.setImageResources(covertToBannerSource(discussList), mImageCycleViewListener);
                            setBannerVisible(true, tabIndex == curTabIndex, mStudentBanner);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            switch (tabIndex) {
                case 0: {
                    curImportantBanner = "";
                    setBannerVisible(false, false, mImportantBanner);
                    break;
                }
                case 1: {
                    curCounsellorBanner = "";
                    setBannerVisible(false, false, mCounsellorBanner);
                    break;
                }
                case 2: {
                    curStudentBanner = "";
                    setBannerVisible(false, false, mStudentBanner);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Mirrors loadDataView. Teachers with lecture flag 2 open the class selector, and its result
     * is handled in onActivityResult. Teachers with other flags get nothing. Everyone else opens
     * UserPostsActivity with the course.
     */
    private void clickFirstBtnAct() {
        if (isTeacher) {
            switch (lectureFlag) {
                case -1:
                case 0:
                case 1: {
                    break;
                }
                case 2: {
                    Intent selClsInt = new Intent(this, SelectClassActivity.class);
                    selClsInt.putExtra("course", course);
                    startActivityForResult(selClsInt, COUNSELLOR_SELECT_CLASS);
                    break;
                }
            }
        } else {
            Intent readList = new Intent(this, UserPostsActivity.class);
            readList.putExtra("course", course);
            startActivity(readList);
        }
    }

    /**
     * Must match the load that was started: opt 1 ends a refresh and any other value ends a
     * load-more. An unknown tab does nothing.
     */
    private void stopLoad(int opt, int tabIndex) {
        switch (tabIndex) {
            case 0: {
                if (opt == 1) {
                    mImportantView.stopRefresh();
                } else {
                    mImportantView.stopLoadMore();
                }
                break;
            }
            case 1: {
                if (opt == 1) {
                    mCounsellorView.stopRefresh();
                } else {
                    mCounsellorView.stopLoadMore();
                }
                break;
            }
            case 2: {
                if (opt == 1) {
                    mStudentView.stopRefresh();
                } else {
                    mStudentView.stopLoadMore();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * An error shows the generic error toast. An empty reply shows no-more when the tab already
     * has posts and empty when it has none.
     */
    private void loadResult(boolean isError, int tabIndex) {
        if (isError) {
            showToast(R.string.counsellor_discuss_error_tip);
        } else {
            switch (tabIndex) {
                case 0: {
                    if (importantAdapter.getCount() > 0) {
                        showToast(R.string.counsellor_discuss_no_more_tip);
                    } else {
                        showToast(R.string.counsellor_discuss_empty_tip);
                    }
                    break;
                }
                case 1: {
                    if (counsellorAdapter.getCount() > 0) {
                        showToast(R.string.counsellor_discuss_no_more_tip);
                    } else {
                        showToast(R.string.counsellor_discuss_empty_tip);
                    }
                    break;
                }
                case 2: {
                    if (studentAdapter.getCount() > 0) {
                        showToast(R.string.counsellor_discuss_no_more_tip);
                    } else {
                        showToast(R.string.counsellor_discuss_empty_tip);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * When the tab holds a count other than pageSize, the first post with that id is removed in
     * place, the adapter is notified and the banner is recomputed from what remains; for example,
     * 7 posts become 6. When it holds exactly pageSize, 10, nothing is removed locally and the
     * list is refreshed from the server instead. An id that is not found still triggers the notify
     * and the banner recompute.
     */
    private void removePostSuccess(int postId, int tabIndex) {
        switch (tabIndex) {
            case 0: {
                if (importantList.size() != pageSize) {
                    for (int i = 0; i < importantList.size(); i++) {
                        if (importantList.get(i).getId() == postId) {
                            importantList.remove(i);
                            break;
                        }
                    }
                    importantAdapter.notifyDataSetChanged();
                    updateBannerView(importantList, tabIndex);
                } else {
                    if (importantList.size() > 0) {
                        mImportantView.startRefresh();
                    } else {
                        mImportantView.startLoadMore();
                    }
                }
                break;
            }
            case 1: {
                if (counsellorList.size() != pageSize) {
                    for (int i = 0; i < counsellorList.size(); i++) {
                        if (counsellorList.get(i).getId() == postId) {
                            counsellorList.remove(i);
                            break;
                        }
                    }
                    counsellorAdapter.notifyDataSetChanged();
                    updateBannerView(counsellorList, tabIndex);
                } else {
                    if (counsellorList.size() > 0) {
                        mCounsellorView.startRefresh();
                    } else {
                        mCounsellorView.startLoadMore();
                    }
                }
                break;
            }
            case 2: {
                if (studentList.size() != pageSize) {
                    for (int i = 0; i < studentList.size(); i++) {
                        if (studentList.get(i).getId() == postId) {
                            studentList.remove(i);
                            break;
                        }
                    }
                    studentAdapter.notifyDataSetChanged();
                    updateBannerView(studentList, tabIndex);
                } else {
                    if (studentList.size() > 0) {
                        mStudentView.startRefresh();
                    } else {
                        mStudentView.startLoadMore();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private void removePostResult() {
        showToast(R.string.counsellor_discuss_delete_error_tip);
    }

    /**
     * Needs a course and a network connection. The request then runs on a new thread and its
     * Message goes to mHandler. Without them the spinner is stopped at once, so the list is not
     * left loading.
     */
    private void loadDiscusses(final int searchType, final int size, final int opt) {
        if (course != null && checkNetwork()) {
            new Thread() {
                @Override
                public void run() {
                    mHandler.sendMessage(searchDiscusses(searchType, size, opt));
                }
            }.start();
        } else {
            stopLoad(opt, searchType);
        }
    }

    /**
     * Runs on the worker thread and only builds a Message. It touches no views, though it reads
     * the tab lists for paging.
     */
    private Message searchDiscusses(int searchType, int size, int opt) {
        Message message = new Message();
        message.arg1 = opt;
        message.arg2 = searchType;
        RequestDiscussList loginParam = new RequestDiscussList();
        loginParam.setCourseId(course.getId());
        loginParam.setCount(size);
        // Special courses are sent as type 1 and all others as type 0.
        if (course.getSpecial()) {
            loginParam.setType(1);
        } else {
            loginParam.setType(0);
        }

        // Lecture flag 1 sends to_class 0 and flag 2 sends to_class 1. Flags -1 and 0, or any
        // other value, leave it unset.
        switch (lectureFlag) {
            case -1:
            case 0:
                break;
            case 1: {
                loginParam.setTo_class(0);
                break;
            }
            case 2: {
                loginParam.setTo_class(1);
                break;
            }
        }

        if (!"".equals(classesStr)) {
            loginParam.setClasses(classesStr);
        } else {
            loginParam.setClasses("");
        }

        // Each tab has its own command and special flag: tab 0 uses cmd 4 with is_special 1, tab 1
        // uses cmd 3 and tab 2 uses cmd 2, both with 0. On load-more, the last shown post's id is
        // sent as the paging point; a refresh or an empty list sends none.
        switch (searchType) {
            case 0: {
                loginParam.setCmd(4);
                if (importantList.size() > 0 && opt == 2) {
                    loginParam.setLastId(importantList.get(importantList.size() - 1).getId());
                }
                loginParam.setIs_special(1);
                break;
            }
            case 1: {
                loginParam.setCmd(3);
                if (counsellorList.size() > 0 && opt == 2) {
                    loginParam.setLastId(counsellorList.get(counsellorList.size() - 1).getId());
                }
                loginParam.setIs_special(0);
                break;
            }
            case 2: {
                loginParam.setCmd(2);
                if (studentList.size() > 0 && opt == 2) {
                    loginParam.setLastId(studentList.get(studentList.size() - 1).getId());
                }
                loginParam.setIs_special(0);
                break;
            }
            default:
                break;
        }

        // A done reply with a post list gives WHAT_LOAD, even when the list is empty. Done with no
        // list gives WHAT_LOAD_EMPTY, and not done gives WHAT_LOAD_FAILED with the reply attached.
        // A null reply or any exception gives WHAT_LOAD_ERROR.
        try {
            ResponseDiscussList response = AppHandler.getInstance().getDiscussList(loginParam);
            if (response != null) {
                if (response.isDone()) {
                    if (response.getDiscusses() != null) {
                        message.what = WHAT_LOAD;
                        message.obj = response.getDiscusses();
                    } else {
                        message.what = WHAT_LOAD_EMPTY;
                    }

                } else {
                    message.what = WHAT_LOAD_FAILED;
                    message.obj = response;
                }
            } else {
                message.what = WHAT_LOAD_ERROR;
            }
        } catch (Exception e) {
            message.what = WHAT_LOAD_ERROR;
        }
        return message;
    }

    /**
     * Unlike loadDiscusses there is no fallback: without a course or network, no request is sent
     * and nothing further happens here.
     */
    private void removePost(final int postId, final int tabIndex) {
        if (course != null && checkNetwork()) {
            new Thread() {
                @Override
                public void run() {
                    mHandler.sendMessage(requestRemovePost(postId, tabIndex));
                }
            }.start();

        }
    }

    /**
     * Runs on the worker thread. arg2 carries the tab so the success handler removes from the
     * right list, and success puts the boxed post id in obj. A null or not-done reply gives
     * WHAT_REMOVE_FAILED. An AppException or any other exception gives WHAT_REMOVE_ERROR with the
     * exception in obj.
     */
    public Message requestRemovePost(int postId, int tabIndex) {
        Message message = new Message();
        message.arg2 = tabIndex;
        try {
            RequestDiscuss post = new RequestDiscuss();
            post.setId(postId);
            BaseResponse response = AppHandler.getInstance().removeDiscuss(post);
            if (response != null && response.isDone()) {
                message.what = WHAT_REMOVE_SUCCESS;
                message.obj = postId;
            } else {
                message.what = WHAT_REMOVE_FAILED;
            }
        } catch (AppException e) {
            message.what = WHAT_REMOVE_ERROR;
            message.obj = e;
        } catch (Exception e) {
            message.what = WHAT_REMOVE_ERROR;
            message.obj = e;
        }

        return message;
    }

}
