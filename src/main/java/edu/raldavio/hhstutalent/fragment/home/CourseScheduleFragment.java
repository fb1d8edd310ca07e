/*
 * Shows a weekly course timetable for a week offset held in diff and lets the user page between
 * weeks, open a lesson, add a course or open the course list. initView wires the header and grid,
 * builds the dialogs and starts the first load. loadLessonTable runs searchData on a new thread,
 * and searchData posts its result Message to mHandler, which updates the title, the shared mDatas
 * list and the reload tip on the handler's thread. reloadTag is set by the handler's reload
 * message or by the home-key receiver, and onResume acts on it once and then resets it.
 */
package edu.raldavio.hhstutalent.fragment.home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.Entity.CourseBean;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AddCourseActivity;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.CourseListActivity;
import edu.raldavio.hhstutalent.activity.CoursesActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.base.BaseFragment;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseScheduleModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.ResponseLessonTable;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.model.UserType;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CourseScheduleLayout;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose views are found in initView, so every handler and click path below assumes
 * initView has already run.
 */
public class CourseScheduleFragment extends BaseFragment {

    private CourseBean courseBean;

    //第一个通用头
    private RelativeLayout mFirstHeader;
    private LinearLayout mFirstLlytBack;
    private ImageView mFirstIvBack;
    private TextView mFirstTvBack;
    private TextView mFirstTvTitle;
    private ImageView mFirstTvTitleLeft;
    private ImageView mFirstTvTitleRight;
    private TextView mFirstTvDo;

    private CourseScheduleLayout mCttView;
    private RelativeLayout mRlytReloadTip;
    /**
     * Message codes. The three LOAD codes come from searchData on the worker thread; RELOAD and
     * UPDATE come from mUpdateListener when AppHandler sends type 4.
     */
    private final int WHAT_RELOAD = 1;
    private final int WHAT_LOAD_SUCCESS = 2;
    private final int WHAT_LOAD_FAILED = 3;
    private final int WHAT_LOAD_ERROR = 4;
    private final int WHAT_UPDATE = 5;

    /**
     * Last response that came back done, kept so the course-list button and counsellor-lesson
     * clicks can read its lecture flag; it stays null until the first successful load.
     */
    private ResponseLessonTable lessonResponse = null;
    private Boolean isReload = false;
    /**
     * onResume does nothing for DoNothingTag and reloads the current week for both other values.
     */
    public enum ResumeType{
        DoNothingTag,
        CommonTag,
        IsHomeKey
    }
    /**
     * Set by the WHAT_RELOAD message or the home-key receiver, and put back to DoNothingTag at the
     * end of onResume, so each request causes at most one reload.
     */
    private ResumeType reloadTag = ResumeType.DoNothingTag ;
    /**
     * Handed to mCttView once in setCourseTableView; later loads clear and refill this same list
     * and then call notifyDataSetChanged, so it should not be replaced with a new list.
     */
    private List<CourseScheduleModel> mDatas = new ArrayList<>();
    private ProgressDialog mDialog;     //加载进度显示
    /**
     * Starts at 0; the left arrow subtracts one and the right arrow adds one, and the value is
     * passed unchanged to getLessonTable.
     */
    private int diff = 0;   //周差
    public static CourseScheduleFragment newInstance(){
        Bundle args = new Bundle();

        CourseScheduleFragment fragment = new CourseScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_schedule_layout;
    }

    @Override
    protected void initView(View view,Bundle bundle){
        setHeader(view);
        setCourseTableView(view);
        initPopupDialog();  //初始化弹窗
        initProgressDialog();//初始化加载弹窗
        loadLessonTable(diff);
        AppHandler.getInstance().addListener(mUpdateListener);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S){
            getActivity().registerReceiver(mHomeKeyEventReceiver,filter,Context.RECEIVER_EXPORTED);
        }else{
            getActivity().registerReceiver(mHomeKeyEventReceiver,filter);
        }
    }
    @Override
    protected void initData() { }

    @Override
    public void onResume(){
        super.onResume();

        switch(reloadTag){
            case DoNothingTag:
                break;
            case CommonTag:
                loadLessonTable(diff);
                break;
            case IsHomeKey:
                loadLessonTable(diff);
                break;
        }
        UserModel user = AppHandler.getInstance().getUserInfo();
        if(user != null && user.getType()== UserType.Student){
            Message msg = new Message();
            msg.arg1 = 3;
            AppHandler.getInstance().enableUpdate(msg,1);
            Intent intent = new Intent(getContext(), MainTabActivity.class);
            startActivity(intent);
        }
        reloadTag = ResumeType.DoNothingTag;
    };
    @Override
    public void onPause(){
        closeProgressDialog();
        closeDialog();
        super.onPause();
    };
    @Override
    public void onDestroy() {
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }
    /**
     * The back slot is used as the add-course button with the add icon and empty text, the two
     * title arrows page weeks, and the right button opens the course list; every click goes to
     * mOnClickListener, which tells them apart by view id.
     */
    private void setHeader(View view) {
        mFirstHeader = (RelativeLayout) view.findViewById(R.id.common_header_rlyt_first_header);
        mFirstLlytBack = (LinearLayout) view.findViewById(R.id.common_first_header_llyt_back);
        mFirstIvBack = (ImageView) view.findViewById(R.id.common_first_header_iv_back);
        mFirstTvBack = (TextView) view.findViewById(R.id.common_first_header_tv_back);
        mFirstTvTitle = (TextView) view.findViewById(R.id.common_first_header_tv_title);
        mFirstTvTitleLeft = (ImageView) view.findViewById(R.id.common_first_header_iv_title_left);
        mFirstTvTitleRight = (ImageView) view.findViewById(R.id.common_first_header_iv_title_right);
        mFirstTvDo = (TextView) view.findViewById(R.id.common_first_header_tv_do);

        //设置顶部导航
        mFirstHeader.setVisibility(View.VISIBLE);   //显示头部

        mFirstLlytBack.setVisibility(View.VISIBLE);  //显示返回按钮
        mFirstIvBack.setImageResource(R.drawable.course_schedule_add_ico);
        mFirstTvBack.setText("");
        mFirstLlytBack.setOnClickListener(mOnClickListener);

        mFirstTvTitle.setVisibility(View.VISIBLE);//显示标题
        mFirstTvTitle.setText(R.string.course_schedule_title_str);

        mFirstTvTitleLeft.setVisibility(View.VISIBLE);//显示左箭头
        mFirstTvTitleLeft.setOnClickListener(mOnClickListener);
        mFirstTvTitleLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_title_left));

        mFirstTvTitleRight.setVisibility(View.VISIBLE);//显示右箭头
        mFirstTvTitleRight.setOnClickListener(mOnClickListener);
        mFirstTvTitleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_title_right));

        mFirstTvDo.setVisibility(View.VISIBLE); //显示按钮
        mFirstTvDo.setText(R.string.common_header_btn_course_list_str);
        mFirstTvDo.setOnClickListener(mOnClickListener);
    }
    private void setCourseTableView(View view) {
        mCttView = (CourseScheduleLayout)  view.findViewById(R.id.course_schedule_ctt_view);
        mRlytReloadTip = (RelativeLayout)  view.findViewById(R.id.course_schedule_rlyt_reload_tip);
        mCttView.setData(mDatas);
        mCttView.setOnClickCourseListener(mClickCourseListener);
        mRlytReloadTip.setOnClickListener(mOnClickListener);
    }
    /**
     * Uses type 4, the same type mUpdateListener filters on.
     */
    protected void refreshView() {

        AppHandler.getInstance().enableUpdate(null, 4);
    }
    /**
     * Clicks that Utils.isFastDoubleClick reports as too quick are dropped. The reload tip hides
     * itself before loading and searchResult shows it again if that load fails.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!Utils.isFastDoubleClick()) {  //注意，会影响点击事件
                int id = v.getId();
                if (id == R.id.common_first_header_tv_do) {
                    gotoCourseListPage();
                } else if (id == R.id.course_schedule_rlyt_reload_tip) {
                    mRlytReloadTip.setVisibility(View.GONE);
                    loadLessonTable(diff);
                } else if (id == R.id.common_first_header_llyt_back) {    //添加课程
                    gotoAddCoursePage();
                } else if (id == R.id.common_first_header_iv_title_left) {    //点击上一周
                    diff--;
                    loadLessonTable(diff);
                } else if (id == R.id.common_first_header_iv_title_right) {   //点击下一周
                    diff++;
                    loadLessonTable(diff);
                }
            }
        }
    };

    /**
     * Empty cells (null model) are ignored. Counsellor lessons open CoursesActivity with the
     * lecture flag of the last response; other lessons open CourseDetailActivity. Both get the
     * LessonModel under "lesson".
     */
    CourseScheduleLayout.OnClickCourseListener mClickCourseListener = new CourseScheduleLayout.OnClickCourseListener() {
        @Override
        public void onClickCourse(TextView view, CourseScheduleModel model, int row, int column, int span) {
           if(model!=null){
                Intent intent = new Intent();
                // 辅导员课进入其班级列表
                if(model.getLessonModel().getSpecial()){
                    intent.setClass(getContext(), CoursesActivity.class);
                    intent.putExtra("lectureflag",lessonResponse.getLectureFlag());
                }else{
                    intent.setClass(getContext(), CourseDetailActivity.class);
                }
                intent.putExtra("lesson",model.getLessonModel());
                startActivity(intent);
           }
        }
    };

    /**
     * WHAT_RELOAD only clears mDatas and marks reloadTag, so the fetch waits for the next
     * onResume. WHAT_LOAD_SUCCESS uses the response title, or the default title string when it is
     * null. The progress dialog is closed after every message.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case WHAT_RELOAD:
                    mDatas.clear();
                    reloadTag = ResumeType.CommonTag;
                    break;
                case WHAT_LOAD_SUCCESS:
                    if(((ResponseLessonTable)msg.obj).getData().getTitle()==null){
                        mFirstTvTitle.setText(R.string.course_schedule_title_str);
                    }else{
                        mFirstTvTitle.setText(((ResponseLessonTable)msg.obj).getData().getTitle());
                    }

                    searchSuccess((ResponseLessonTable) msg.obj);
                    break;
                case WHAT_LOAD_FAILED:
                    searchResult(false,(BaseResponse) msg.obj);
                    break;
                case WHAT_LOAD_ERROR:
                    searchResult(true,null);
                    break;
                case WHAT_UPDATE:
                    loadLessonTable(diff);
                    break;
                default:
                    break;
            }
            closeProgressDialog();

        }
    };
    /**
     * Only type 4 is acted on. Each call is turned into a Message, so the work runs on mHandler's
     * thread and not on the caller's.
     */
    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        @Override
        public void onNotify(Object obj, int type) {

        }

        @Override
        public void onReLoad(Object obj, int type) {
            if(type == 4){
                Message msg = new Message();
                msg.what = WHAT_RELOAD;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onUpdate(Object obj, int type) {
            if(type == 4){
                Message msg = new Message();
                msg.what = WHAT_UPDATE;
                mHandler.sendMessage(msg);
            }
        }
    };
    //初始化弹窗
    private PopupWindow pop;
    /**
     * Only the confirm button of the popup layout is wired, and it dismisses the popup.
     */
    View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.advanced_dialog_btn_sure){
                closeDialog();
            }
        }
    };
    /**
     * The popup content is inflated from advanced_dialog_layout, and the touch and key listeners
     * below are passed to PopupDialog.getFullPopup to handle outside touches and keys.
     */
    private void initPopupDialog(){
        View conentView = getLayoutInflater().inflate(R.layout.advanced_dialog_layout, null);
        View btn = conentView.findViewById(R.id.advanced_dialog_btn_sure);
        btn.setOnClickListener(mPopupClickListener);
        pop = PopupDialog.getFullPopup(conentView,touchListener,keyListener);
    }

    //弹窗外部点击及按键处理
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch outside the popup dismisses it and is consumed; any other touch is passed
            // on.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                closeDialog();
                //popupWindow消失
                return true;
            }
            return false;
        }
    };
    /**
     * On key down, Back and Menu dismiss the popup and are consumed; other keys and key-up events
     * are passed on.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_MENU:
                        closeDialog();
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Does nothing when the popup was never built or is not showing, so onPause can call it at any
     * time.
     */
    private void closeDialog(){
        if(pop!=null && pop.isShowing()){
            pop.dismiss();
        }
    }
    /**
     * The loading dialog can be dismissed with Back but not by touching outside it.
     */
    private void initProgressDialog() {
        mDialog = new ProgressDialog(getContext());
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * The message is updated even when the dialog is already showing, so a second load only
     * changes its text.
     */
    private void openProgressDialog(String str) {
        if (mDialog != null) {
            mDialog.setMessage(str);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }
    private void closeProgressDialog() {
        // Nothing is done once the fragment is detached. Nothing is cancelled while the
        // activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }
    //处理事件
    private void gotoCourseListPage(){
        // With no response yet, or a lecture flag of -1, an error toast is shown instead of
        // opening the course list.
        if(lessonResponse == null || -1 == lessonResponse.getLectureFlag() ){
           fShowToast(R.string.common_exception_error_tip);
        }else{
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            intent.putExtra("lecture_flag",lessonResponse.getLectureFlag());
            startActivity(intent);
        }
    }
    private void gotoAddCoursePage(){
        Intent intent = new Intent(getContext(), AddCourseActivity.class);
        startActivity(intent);
    }

    /**
     * A week value of 0 is stored as 7, so a lesson on weekDay 0 lands in column 7 while weekDay 3
     * stays 3. step is the number of periods the lesson covers.
     */
    private CourseScheduleModel getCourseScheduleModel(int week,String name,int start,int step,LessonModel model) {

        CourseScheduleModel c = new CourseScheduleModel();
        if(week==0){
            c.setWeek(7);
        }else{

        	c.setWeek(week);
        }

        c.setName(name);
        c.setStart(start);
        c.setStep(step);
        c.setLessonModel(model);

        return c;
    }
    /**
     * bool is true for an exception or a null response, which gets the generic toast. When it is
     * false the response is not null, because searchData sets WHAT_LOAD_FAILED only for a non-null
     * response; code -4 shows the server's own text. The reload tip is shown in both cases.
     */
    private void searchResult(boolean bool, BaseResponse response){
        mRlytReloadTip.setVisibility(View.VISIBLE);

        if(bool){   //失败
            fShowToast(R.string.course_schedule_load_error_tip);
        }else{
            if(response.getCode() == -4){
                fShowToastMsg(response.getDesc());
            }else{
                fShowToast(R.string.course_schedule_load_error_tip);
            }
        }

    }
    /**
     * Rebuilds mDatas from scratch and resets the row labels from maxTimes. Span is end minus
     * start plus one, so a lesson with start 3 and end 4 gets step 2. An empty or null lesson list
     * still clears the grid and then shows the empty toast.
     */
    private void fillSchedule(ResponseLessonTable response){

        if(response.getLessons()!=null && response.getLessons().size()>0) {

            mDatas.clear();
            mCttView.setCourseTimeLabels(getTimeLables(response.getData().getMaxTimes()));
            for (int pos = 0; pos < response.getLessons().size(); pos++) {
                mDatas.add(getCourseScheduleModel(response.getLessons().get(pos).getScene().getWeekDay()
                        , response.getLessons().get(pos).getName()
                        , response.getLessons().get(pos).getScene().getStartIndex()
                        , response.getLessons().get(pos).getScene().getEndIndex() - response.getLessons().get(pos).getScene().getStartIndex() + 1
                        ,response.getLessons().get(pos)));
            }
            mCttView.notifyDataSetChanged();
        }else{
            mDatas.clear();

            mCttView.setCourseTimeLabels(getTimeLables(response.getData().getMaxTimes()));
            mCttView.notifyDataSetChanged();
            fShowToast(R.string.course_schedule_load_empty_tip);
        }
    }

    /**
     * A value of "5" gives the labels "1" to "5", and "0" gives an empty array. A null or
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String[] getTimeLables(String times){
        String[] tl = new String[Integer.parseInt(times)];
        for(int pos = 0;pos<Integer.parseInt(times);pos++){
            tl[pos] = (pos+1)+"";
        }
        return tl;
    }

    //搜索成功处理
    private void searchSuccess(ResponseLessonTable response){

        mRlytReloadTip.setVisibility(View.GONE);
        lessonResponse = response;
        if(response.hasCounsellorLesson()){
            LessonModel lecture = response.getCounsellorLesson();
            fillSchedule(response);
            // 辅导员课排入课表
            if(lecture != null && lecture.getScene() != null){
                mDatas.add(getCourseScheduleModel(lecture.getScene().getWeekDay(), lecture.getName(), lecture.getStart(),
                        lecture.getScene().getEndIndex() - lecture.getScene().getStartIndex() + 1, lecture));
                mCttView.notifyDataSetChanged();
            }
        }else{
            fillSchedule(response);
        }

        //显示添加课程按钮
        if(response.getData().isEditFlag()){
            mFirstLlytBack.setVisibility(View.VISIBLE);
        }else{
            mFirstLlytBack.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens, and no dialog opens, when checkNetwork fails. The parameter hides the
     * field, so the thread uses the week value passed in at call time.
     */
    private void loadLessonTable(int diff){

        if(!checkNetwork()){ return; }
        openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));
        new Thread(){
            @Override
            public void run() {
                mHandler.sendMessage(searchData(diff));
            }
        }.start();
    }
    /**
     * Runs on the worker thread and never throws. A null response or any exception gives
     * WHAT_LOAD_ERROR; a response that isDone gives WHAT_LOAD_SUCCESS and any other response gives
     * WHAT_LOAD_FAILED, and both of these carry the response as obj.
     */
    private Message searchData(int diff){

        Message msg = new Message();
        try {
            ResponseLessonTable response = AppHandler.getInstance().getLessonTable(diff);
            if(response!=null){
                if(response!=null && response.isDone()){
                    msg.what = WHAT_LOAD_SUCCESS;
                    msg.obj = response;
                }else{
                    msg.what = WHAT_LOAD_FAILED;
                    msg.obj = response;
                }
            }else{
                msg.what = WHAT_LOAD_ERROR;
            }
        }catch (AppException e){
            msg.what = WHAT_LOAD_ERROR;
        }catch (Exception e){
            msg.what = WHAT_LOAD_ERROR;
        }
        return msg;
    }
    //点击Home键后，返回时重载页面

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver(){
        // The receiver reads the "reason" extra of the close-system-dialogs broadcast. "homekey"
        // sets reloadTag so the next onResume reloads the week, and "recentapps" changes nothing.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if(TextUtils.equals(reason, SYSTEM_HOME_KEY)){
                    reloadTag = ResumeType.IsHomeKey;
                }else if(TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)){

                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getActivity()!=null){
            getActivity().unregisterReceiver(mHomeKeyEventReceiver);
        }
    }
}
