/*
 * Lays out a week of lessons as tags placed inside per-day panels. initView collects the day
 * panels and the pixel height of one section; setCourseView then walks the panels and the schedule
 * by the same index, and initWeekPanel sizes and offsets a CourseTagView for each lesson from its
 * start and length. Taps on any tag reach the registered OnOpenCourseListener through one shared
 * click listener. Tags are only ever added, so clearCourseView must run before a new schedule is
 * shown in the same panels.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnOpenCourseListener;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseTimeTable extends LinearLayout {

    private Context mContext;

    private LinearLayout headerLayout;
    private List<RelativeLayout> weekPanels; // 每天的课程内容布局列表

    private List<List<LessonModel>> lessonSchedule;
    /**
     * Pixel height of one section row; every tag height and top offset is a multiple of it.
     */
    private int itemHeight;
    private OnOpenCourseListener mOnOpenCourseListener;

    public CourseTimeTable(Context context) {
        super(context);
    }

    public CourseTimeTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * 初始化视图绑定控件
     *
     * @param context
     */
    private void initView(Context context) {
        this.mContext = context;

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.course_time_table_layout, this);

        Resources mResources = this.getResources();
        this.itemHeight = mResources.getDimensionPixelSize(R.dimen.course_time_table_section_height_dimen);

        // 星期标题栏
        this.headerLayout = (LinearLayout) view.findViewById(R.id.course_time_table_llyt_weekname);

        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.course_time_table_llyt_content);
        // Panels are kept in layout order, so panel i shows lessonSchedule entry i.
        this.weekPanels = new ArrayList<RelativeLayout>();
        // 跳过第一个子视图，其余的 RelativeLayout 为每天的面板
        for (int i = 1, count = contentLayout.getChildCount(); i < count; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView instanceof RelativeLayout) {
                this.weekPanels.add((RelativeLayout) childView);
            }
        }

    }

    /**
     * 初始化一周的课程
     *
     * @param lessonSchedule 课程安排数据
     */
    public void setCourseView(List<List<LessonModel>> lessonSchedule) {
        this.lessonSchedule = lessonSchedule;
        // The schedule must hold at least as many day lists as there are panels, because each
        // panel index is looked up in it; any extra day lists are ignored.
        for (int i = 0; i < this.weekPanels.size(); i++) {
            this.initWeekPanel(this.weekPanels.get(i), lessonSchedule.get(i));
        }
    }

    /**
     * 初始化某一天的课程列表
     *
     * @param weekPanel 面板
     * @param lessons   课程列表
     */
    private void initWeekPanel(RelativeLayout weekPanel, List<LessonModel> lessons) {
        if (weekPanel == null || (lessons == null || lessons.size() <= 0))
            return;

        for (int i = 0; i < lessons.size(); i++) {
            LessonModel lesson = lessons.get(i);

            CourseTagView courseView = new CourseTagView(mContext);
            courseView.setView(lesson);
            courseView.setOnClickListener(mOnClickListener); // 点击事件
            // The height spans step2 sections minus Utils.dip2px(mContext, 1), so neighbouring
            // tags do not touch; with itemHeight 60 and step2 2 the tag is 120 px minus that
            // inset.
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, this.itemHeight * lesson.getStep2()
                    - Utils.dip2px(mContext, 1));
            // start2 counts from 1, so a lesson starting at section 3 with itemHeight 60 gets a
            // top margin of 120 px.
            relLayoutParams.setMargins(0, (lesson.getStart2() - 1) * this.itemHeight, 0, 0);
            courseView.setLayoutParams(relLayoutParams);
            weekPanel.addView(courseView);
        }
    }

    /**
     * Every tag shares this listener; it forwards the tapped view, a fixed 0 and the tag's lesson,
     * and does nothing while no listener is registered.
     */
    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            CourseTagView courseView = (CourseTagView) v;
            if (courseView != null && mOnOpenCourseListener != null) {
                mOnOpenCourseListener.onOpenCourse(v, 0, courseView.getLesson());
            }
        }
    };

    /**
     * 设置超屏（星期标题栏使用固定宽度）
     */
    public void setSuperScreen(Boolean isSuperScreen) {
        // This cast requires the header's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.headerLayout.getLayoutParams();
        if (isSuperScreen) {
            layoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.course_time_table_width_dimen);
        } else {
            layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
        }
        this.headerLayout.setLayoutParams(layoutParams);
    }

    public List<List<LessonModel>> getCourseSchedule() {
        return lessonSchedule;
    }

    /**
     * 清除课程列表
     */
    public void clearCourseView() {
        // removeAllViews drops every child of a panel, not only the tags added by initWeekPanel,
        // and lessonSchedule still holds the last data.
        for (int i = 0; i < weekPanels.size(); i++) {
            weekPanels.get(i).removeAllViews();
        }
    }

    /**
     * 设置打开课程详情的回调接口
     */
    public void setOnOpenCourseListener(OnOpenCourseListener mOnOpenCourseListener) {
        this.mOnOpenCourseListener = mOnOpenCourseListener;
    }

}
