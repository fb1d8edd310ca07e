package edu.raldavio.hhstutalent.jobs.evaluation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.StudentCoursesActivity;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.provider.MenuHelper;

/**
 * A student's course scoring records, reached from the home menu 课程评分 (MenuHelper).
 * The screen loads nothing by itself (its loadCourses is only called from the reload tip), so
 * only the way in and the screen are checked here.
 */
public class CourseScoringRecordsJobTest extends JobTestBase {
    @Test
    public void homeMenuOpensTheStudentsCourses() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MenuHelper.goToPage(home, AppHandler.getInstance().getUserInfo(), "课程评分", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudentCoursesActivity.class.getName(), started.getComponent().getClassName());

        StudentCoursesActivity courses = open(StudentCoursesActivity.class, started);
        assertEquals("我的课程", ((TextView) courses.findViewById(R.id.common_first_header_tv_title)).getText().toString());
        assertEquals(courses.getString(R.string.common_header_btn_filter_str),
                ((TextView) courses.findViewById(R.id.common_first_header_tv_do)).getText().toString());
    }
}
