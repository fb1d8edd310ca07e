/*
 * Shows the classes of the lesson passed in through the intent as a list under a header row giving
 * the teacher text and the record count. setHeader must run first: it reads the "lesson" and
 * "lectureflag" extras that setListView, loadDataView and every page opened from here depend on.
 * Header actions open a notice page or, for special lessons, a job statistics web page behind a
 * login check. Tapping a class opens its detail page. A listener registered with the AppHandler
 * singleton in init and removed in onDestroy turns one reload notice into a flag update through
 * mHandler.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.AssistantClassesAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.ClassModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程界面
 */

public class CoursesActivity extends ActivityBase {
    /**
     * Message code that mHandler turns into isReload = true.
     */
    private final int WHAT_RELOAD = 4;

    private AssistantClassesAdapter mACAdapter;
    private ListView mAttendInfoView;
    private RelativeLayout mRlytReloadTip;      //重载提示
    private List<ClassModel> AssistantClasses;
    /**
     * Stays -1 when the intent has no "lectureflag" extra; it is only forwarded unchanged to the
     * pages started from here.
     */
    private int lectureFlag=-1;
    private LessonModel lesson;
    /**
     * Set to true on mHandler's thread when a reload message arrives; onResume sets it back to
     * false.
     */
    private Boolean isReload=false;
    private TextView mTvCourseTeacher,mTvCourseInput;

    @Override
    protected void onResume() {
        super.onResume();
        if(isReload){
            isReload=false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in init, so the AppHandler singleton stops holding a
        // reference to this finished activity.
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    @Override
    protected void init() {

        setContentView(R.layout.activity_courses_layout);

        // The layout is set before super.init(), and the header fields used by setHeader come from
        // the base class after that call.
        super.init();

        setHeader();
        // The order matters: initView finds the ListView that setListView fills, and setListView
        // creates the header TextViews that loadDataView writes.
        initView();
        setListView();
        loadDataView();
        AppHandler.getInstance().addListener(mUpdateListener);

    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.courses_title_tip_str);
        // lesson may be null when the extra is absent; setListView and loadDataView then leave the
        // list and header text empty.
        lesson = (LessonModel)(getIntent().getSerializableExtra("lesson"));
        lectureFlag=getIntent().getIntExtra("lectureflag", -1);
    }

    private void  initView(){
        mAttendInfoView = (ListView) findViewById(R.id.courses_lv_attend_info);
        mRlytReloadTip = (RelativeLayout)findViewById(R.id.courses_rlyt_reload_tip);
        mRlytReloadTip.setOnClickListener(mOnClickListener);
    }

    private void setListView() {
        // The adapter holds this list, and the item click handler indexes into it, so it must
        // match the rows shown.
        AssistantClasses=new ArrayList<ClassModel>();
        if(lesson!=null) {
            for (ClassModel classModel : lesson.getCourse().getClassList()) {
                    AssistantClasses.add(classModel);
            }
        }
        mACAdapter = new AssistantClassesAdapter(this,AssistantClasses,R.layout.assistant_classes_item_layout);
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView after an adapter is set.
        setAttendHeaderView();
        mAttendInfoView.setAdapter(mACAdapter);
        mAttendInfoView.setOnItemClickListener(mACOnItemClickListener);
    }

    private void setAttendHeaderView() {

        View view = LayoutInflater.from(this).inflate(R.layout.courses_header_view_layout, null, false);

        mTvCourseTeacher = (TextView)view.findViewById(R.id.courses_tv_teacher);
        mTvCourseInput = (TextView)view.findViewById(R.id.courses_tv_inputed);
        // Passing false makes the header not selectable; it still takes list position 0, which the
        // item click handler subtracts.
        mAttendInfoView.addHeaderView(view,null,false);
    }


    public int getViewHeight(View view){
        // UNSPECIFIED specs let the view measure at its natural size, unconstrained by any parent,
        // so the result is the height it wants.
        int width_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width_spec, height_spec);
        int height = view.getMeasuredHeight();
        return height;

    }

    /**
     * 加载数据
     */
    private void loadDataView() {
        if(lesson!=null) {
            if(lesson.getSpecial()){
                mFirstTvDo.setVisibility(View.VISIBLE);
                mFirstTvDo.setText(R.string.courses_job_statistics_str);
                mFirstTvDo.setOnClickListener(mOnClickListener);
            }
            // 学校通知：转发给本讲座的班级
            mFirstIvDo.setVisibility(View.VISIBLE);
            mFirstIvDo.setImageResource(R.drawable.common_header_messages_ico);
            mFirstIvDo.setOnClickListener(mOnClickListener);
            mTvCourseTeacher.setText(lesson.getCourse().getTeacherStr());
            mTvCourseInput.setText(String.valueOf(lesson.getCourse().getRecord()));
        }
    }

    /**
     * 根据List获取显示地址
     * @param strs      数组
     * @return
     */
    private String getArrayStr(List<String> strs){
        // Joins entries with "\n" and no trailing newline: ["A","B","C"] gives "A\nB\nC", and an
        // empty list gives "".
        String arrayStr = "";
        for(int i = 0; i < strs.size(); i++){
            if(i != strs.size() - 1){
                arrayStr = arrayStr + strs.get(i) + "\n";
            } else{
                arrayStr = arrayStr + strs.get(i);
            }
        }
        return arrayStr;
    }

    /**
     * 根据List获取显示地址
     * @param strs      数组
     * @param index     当前数组索引
     * @return
     */
    private SpannableStringBuilder getAddressStr(List<String> strs, int index){
        // For ["A","B","C"] with index 1 the result is "A\n" in black, then "B" in the common font
        // color, then the "current" label plus "\n" in the button color, then "C" in the common
        // font color. An index outside the list adds no label.
        SpannableStringBuilder sp = new SpannableStringBuilder();
        List<SpannableString> _strs = new ArrayList<>();
        for(int i = 0; i < strs.size(); i++){
            if(i == index){
                _strs.add(getSpannableStr(strs.get(i), 15, R.color.common_font_color));
                if(i != strs.size() - 1){
                    _strs.add(getSpannableStr(getResources().getString(R.string.courses_current_str) + "\n", 15, R.color.login_btn_normal_color));
                } else{
                    _strs.add(getSpannableStr(getResources().getString(R.string.courses_current_str), 15, R.color.login_btn_normal_color));
                }
            } else{
                if(i != strs.size() - 1){
                    _strs.add(getSpannableStr(strs.get(i) + "\n", 15, R.color.black_color));
                } else{
                    _strs.add(getSpannableStr(strs.get(i), 15, R.color.common_font_color));
                }
            }
        }
        for (SpannableString s : _strs){
            sp.append(s);
        }
        return sp;
    }

    private SpannableString getSpannableStr(String str, int size, int color){
        //绑定样式
        SpannableString spString = new SpannableString(str);
        // The true flag makes size a dp value; both spans cover the whole string, and color is a
        // resource id resolved through getResources().
        AbsoluteSizeSpan _span = new AbsoluteSizeSpan(size, true);
        spString.setSpan(_span, 0, spString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan _color = new ForegroundColorSpan(getResources().getColor(color));
        spString.setSpan(_color, 0, spString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spString;
    }

    /**
     *
     * @param rightTime 正确签到范围时间
     * @return
     */
    private SpannableStringBuilder getRollcallTip(String rightTime){
        // Builds three pieces: the time error tip in black, the allowed time filled into its
        // format string in the button color, then the start tip in black.
        SpannableStringBuilder sp = new SpannableStringBuilder();
        List<SpannableString> _strs = new ArrayList<>();
        _strs.add(getSpannableStr(getResources().getString(R.string.courses_rollcall_time_error_tip), 15, R.color.black_color));
        _strs.add(getSpannableStr(String.format(getResources().getString(R.string.courses_rollcall_right_time_tip), rightTime), 15, R.color.login_btn_normal_color));
        _strs.add(getSpannableStr(getResources().getString(R.string.courses_start_rollcall_tip), 15, R.color.black_color));
        for (SpannableString s : _strs){
            sp.append(s);
        }
        return sp;
    }

    /****************************listener方法区********************************/

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case WHAT_RELOAD:
                    // The flag is only written here, so a reload notice delivered on any thread is
                    // applied on the thread that owns mHandler.
                    isReload =true;
                    break;

                default:
                    break;
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks for which Utils.isFastDoubleClick() returns true are dropped before any
            // branch runs.
            if(Utils.isFastDoubleClick())
                return;
            switch (v.getId()){

                case R.id.courses_rlyt_reload_tip:
                    mRlytReloadTip.setVisibility(View.GONE);
                    break;
                // This header text button is only made visible when lesson.getSpecial() is true.
                case R.id.common_first_header_tv_do: //就业统计
                    gotoJobStisticsPage();
                    break;
                case R.id.common_first_header_iv_do: //学校通知
                    Intent notice = new Intent(CoursesActivity.this, SchooleNoticeActivity.class);
                    // The notice page gets the same lesson and flag this page received.
                    notice.putExtra("lesson", lesson);
                    notice.putExtra("lectureflag", lectureFlag);
                    startActivity(notice);
                    break;

                default:
                    break;
            }
        }
    };

    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

        @Override
        public void onUpdate(Object obj, int type) {
        }

        @Override
        public void onNotify(Object obj, int type) {

        }

        @Override
        public void onReLoad(Object obj, int type) {
            // Only reload notices of type 23 are forwarded; every other type is ignored.
            if(type == 23){
                Message msg = new Message();
                msg.what = WHAT_RELOAD;
                mHandler.sendMessage(msg);
            }
        }
    };

    private void gotoLoginPage(){
        Intent intent = new Intent();
        intent.putExtra("loginTo", 0);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    private void goToWebBrowse(String title,String url){

        Intent i = new Intent();
        i.setClass(this, CommonWebBrowseActivity.class);
        // A null title or url is left out of the intent instead of being stored as a null extra.
        if(title!=null)
            i.putExtra("title",title);
        if(url!=null)
            i.putExtra("url",url);
        startActivity(i);
    }

    private void gotoJobStisticsPage(){
        // The page needs a logged-in session; otherwise the login page opens with loginTo 0.
        if(AppHandler.getInstance().isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, CommonWebBrowseActivity.class);
            intent.putExtra("title",getResources().getString(R.string.courses_job_statistics_str));
            intent.putExtra("url", "https://bsm.campus-portal.example/wap/counselor/jy/report");
            // Tells the web page to send the session cookie with its request.
            intent.putExtra("isNeedCookie",true);
            startActivity(intent);
        }else{
            gotoLoginPage();
        }
    }
    AdapterView.OnItemClickListener mACOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Offsets the header row: a tap on the first class row gives position 1, which becomes
            // index 0.
            int mPosition = position - 1;
            // Taps on the header (index -1), or on any position past the class list, open nothing.
            if (mPosition < 0 || mPosition >= AssistantClasses.size())
                return;
            Intent intent =new Intent(CoursesActivity.this,CounsellorCourseDetailActivity.class);
            intent.putExtra("classname", AssistantClasses.get(mPosition).getName());
            intent.putExtra("classid", AssistantClasses.get(mPosition).getClass_id());
            intent.putExtra("lectureflag", lectureFlag);
            intent.putExtra("lesson", lesson);
            startActivity(intent);
        }
    };
}
