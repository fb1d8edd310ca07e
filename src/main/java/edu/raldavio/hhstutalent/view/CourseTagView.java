/*
 * Shows one lesson as a tappable tag inside the timetable: the constructor inflates the tag layout
 * into this view and binds its text views, setView records the lesson and shows its name, and
 * getLesson hands the recorded lesson back to click handlers.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.LessonModel;

public class CourseTagView extends LinearLayout {
    private LessonModel curLesson;
    private TextView mCourseName;
    private TextView mCourseAddress;

    public CourseTagView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.course_tag_view_layout, this);
        mCourseName = (TextView) view.findViewById(R.id.course_tag_view_tv_name);
        mCourseAddress = (TextView) view.findViewById(R.id.course_tag_view_tv_address);
    }

    /**
     * A null lesson is still stored, so getLesson then returns null, while the name shown on
     * screen is left as it was.
     */
    public void setView(LessonModel lesson) {
        this.curLesson = lesson;
        if (lesson != null) {
            mCourseName.setText(lesson.getName());
        }
    }

    public LessonModel getLesson() {
        return this.curLesson;
    }

}
