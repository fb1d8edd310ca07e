/*
 * Follows a student through course assessment. The student goes from the course tab of the main
 * screen into the list of assessable courses, is refused on a course already assessed, and opens
 * the web page of an unassessed course. After that page is left with back, its result is handed to
 * the list. The list must then report the course to the backend as assessed and relabel that row,
 * while the other rows keep their labels.
 */
package edu.raldavio.hhstutalent.jobs.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CourseMultipleEstimateActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.MultipleEstimateActivity;

/** Course assessment (综合评价) of this term's courses (Main → 课程 → 评价). */
public class CourseAssessmentJobTest extends JobTestBase {

    /**
     * Reads a row's assessment label; callers fetch the row again each time because the list may
     * rebuild its children.
     */
    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.multiple_estimate_course_item_tv_state)).getText().toString();
    }

    @Test
    public void studentAssessesACourseOnItsPageAndTheListMarksIt() throws Exception {
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.main_tab_course_llyt).performClick();
        // The assessment entry exists only after the course tab's content is built, so the test
        // waits for it to appear.
        waitFor(() -> main.findViewById(R.id.student_entry_rlyt_estimate_layout) != null);
        tap(main.findViewById(R.id.student_entry_rlyt_estimate_layout));
        // The entry first calls canAssess, and the list screen is started after that.
        waitForRequest("/course/assessment/canAssess");
        Intent toList = waitForStarted();
        assertEquals(MultipleEstimateActivity.class.getName(), toList.getComponent().getClassName());

        MultipleEstimateActivity list = open(MultipleEstimateActivity.class, toList);
        assertEquals("student", waitForRequest("/course/assessment/listCourse").param("cmd"));
        ListView courses = list.findViewById(R.id.multiple_estimate_list_course);
        waitFor(() -> courses.getAdapter().getCount() == 3);
        View english = Screens.row(courses, 1);
        assertEquals("大学英语（三）", ((TextView) english.findViewById(R.id.multiple_estimate_course_item_tv_title)).getText().toString());
        assertEquals("刘芳", ((TextView) english.findViewById(R.id.multiple_estimate_course_item_tv_teacher)).getText().toString());
        assertEquals("未评价", state(english));
        assertEquals("已评价", state(Screens.row(courses, 2)));

        while (shadowOf(list).getNextStartedActivityForResult() != null) {
            // the start of this screen itself
        }
        // a course already assessed does not open
        courses.performItemClick(Screens.row(courses, 2), 2, 2);
        // The assessed row at position 2 only shows a toast and starts nothing.
        assertEquals("该课程已评价", toast());
        assertNull(shadowOf(list).getNextStartedActivityForResult());

        courses.performItemClick(english, 1, 1);
        ShadowActivity.IntentForResult toPage = shadowOf(list).getNextStartedActivityForResult();
        CourseMultipleEstimateActivity page = open(CourseMultipleEstimateActivity.class, toPage.intent);
        assertEquals("大学英语（三）", ((TextView) page.findViewById(R.id.common_first_header_tv_title)).getText().toString());
        assertEquals("https://edu-portal.example/wap/assessment/course?courseId=302",
                ((WebView) page.findViewById(R.id.course_multiple_estimate_wv_browse)).getUrl());
        page.onBackPressed();
        // The page's own result after back is passed to the list unchanged, and this is what
        // triggers the assessed call for course 302.
        shadowOf(list).receiveResult(toPage.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("302", waitForRequest("/course/assessment/assessed").param("course_id"));
        // Row 1 is fetched again on each poll because the adapter redraws it once the assessed
        // call returns.
        waitFor(() -> "已评价".equals(state(Screens.row(courses, 1))));
        // Row 0 must keep its own label, so only the assessed course changes.
        assertEquals("未评价", state(Screens.row(courses, 0)));
    }
}
