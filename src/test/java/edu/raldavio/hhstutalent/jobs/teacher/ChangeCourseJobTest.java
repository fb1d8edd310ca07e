/*
 * Tests a teacher editing and deleting a course from CourseDetailActivity. openMenu opens the
 * detail of lesson 5001, waits for the attendance list and the edit-flag response, taps the header
 * action, and returns the menu with its edit option visible. The edit test changes the name and
 * size and moves the second scene's day in CourseTimeActivity. That screen has the server check
 * the new slot before it finishes, and Steps.deliver returns its result to the form. The modify
 * request must carry the new values beside the course's unchanged ones. The delete test confirms
 * the warning and expects a status POST, the detail closing, and a success toast.
 */
package edu.raldavio.hhstutalent.jobs.teacher;

import static edu.raldavio.hhstutalent.jobs.teacher.Steps.lessonIntent;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.openStarted;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.pickOne;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.popup;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.row;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.ChangeCourseActivity;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.CourseTimeActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.model.CourseModel;

/** Edit a course (ChangeCourseActivity, CourseTimeActivity) and delete it, from CourseDetailActivity's menu. */
public class ChangeCourseJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "teacher";
    }

    /** CourseDetailActivity of the Monday lesson of 数据结构, its menu open once the edit flag came. */
    private PopupWindow openMenu() throws Exception {
        CourseDetailActivity detail = open(CourseDetailActivity.class, lessonIntent(5001));
        waitForRequest("/course/attendance/allstudents");
        // The menu is opened only after the edit-flag response, because the visibility of its edit
        // option is checked next.
        waitForRequest("/app/check/course/edit/flag");
        tap(detail.findViewById(R.id.common_first_header_tv_do));
        PopupWindow menu = popup();
        assertTrue(menu.isShowing());
        // tip1 is the edit option, and the edit test taps it, so it must be visible here.
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip1).getVisibility());
        return menu;
    }

    @Test
    public void theCourseIsEditedWithANewTimeCheckedByTheServer() throws Exception {
        PopupWindow menu = openMenu();
        tap(menu.getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip1));
        Intent changeIntent = started();
        // 301 is the course of lesson 5001, and the same id goes out as course_id in the check and
        // as id in modify.
        assertEquals(301, ((CourseModel) changeIntent.getSerializableExtra("course")).getId());
        ChangeCourseActivity change = openStarted(ChangeCourseActivity.class, changeIntent);
        waitForRequest("/course/course/beforeUpsert");
        // The name field fills only after beforeUpsert, so the test waits on its text rather than
        // asserting at once.
        waitFor(() -> "数据结构".equals(text(change, R.id.change_course_tv_name)));
        assertEquals("计算机学院", text(change, R.id.change_course_tv_institute));
        assertEquals("2025-2026学年第二学期", text(change, R.id.change_course_tv_semester));

        ((EditText) change.findViewById(R.id.change_course_tv_name)).setText("数据结构与算法");
        ((EditText) change.findViewById(R.id.change_course_tv_number)).setText("60");

        // second scene (周三 3-4节) moves to Thursday
        ListView scenes = change.findViewById(R.id.change_course_wlv_scene);
        // Tapping the time cell of row 1 starts the time screen, whose result Steps.deliver feeds
        // back below.
        tap(row(scenes, 1).findViewById(R.id.course_scene_item_rlyt_time));
        Intent timeRequest = started();
        CourseTimeActivity time = openStarted(CourseTimeActivity.class, timeRequest);
        // Day position 4 gives 周四, in the same order in which position 2 gives 周二 in
        // AddCourseJobTest.
        pickOne(time, time.findViewById(R.id.course_time_rlyt_lesson_day), 4);
        assertEquals("周四", text(time, R.id.course_time_tv_lesson_day));
        tap(time.findViewById(R.id.common_first_header_tv_do));
        // Confirming first sends the new slot to the check endpoint with course 301, day 4 and the
        // unchanged periods 3 and 4.
        assertEquals("301", waitForRequest("/course/course-time-desc/check").param("course_id"));
        assertEquals("4", backend.last("/course/course-time-desc/check").param("week_day"));
        assertEquals("3", backend.last("/course/course-time-desc/check").param("begin_index"));
        assertEquals("4", backend.last("/course/course-time-desc/check").param("end_index"));
        // The test waits for the time screen to finish after the check before delivering its
        // result.
        waitFor(time::isFinishing);
        Steps.deliver(change, timeRequest, time);
        assertTrue(text(row(scenes, 1), R.id.course_scene_item_tv_time_content).startsWith("周四"));

        tap(change.findViewById(R.id.common_first_header_tv_do));
        waitForRequest("/course/course/modify");
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals("301", backend.last("/course/course/modify").param("id"));
        assertEquals("数据结构与算法", backend.last("/course/course/modify").param("name"));
        // Fields that were not edited, such as code, grade, department and classes, go out with
        // the course's existing values.
        assertEquals("CS2031", backend.last("/course/course/modify").param("code"));
        assertEquals("60", backend.last("/course/course/modify").param("select_count"));
        assertEquals("2022", backend.last("/course/course/modify").param("grade"));
        assertEquals("31", backend.last("/course/course/modify").param("department_id"));
        // Classes are joined by a comma in the request, while the detail screen shows them joined
        // by 、.
        assertEquals("计科2201,计科2202", backend.last("/course/course/modify").param("classes"));
        String desc = backend.last("/course/course/modify").param("desc");
        // The edited scene still carries id 802 beside the new week_day 4 and its existing place,
        // 教学楼B203.
        assertTrue(desc, desc.contains("\"id\":802") && desc.contains("\"week_day\":4") && desc.contains("\"position\":\"教学楼B203\""));
        assertEquals(MainTabActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theCourseIsDeletedAfterTheWarning() throws Exception {
        PopupWindow menu = openMenu();
        // The cast relies on the menu's content context being the detail activity, which gives the
        // test the activity to check later.
        CourseDetailActivity detail = (CourseDetailActivity) menu.getContentView().getContext();
        // tip2 is the delete option, and it first shows a warning popup.
        tap(menu.getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip2));
        PopupWindow warning = popup();
        assertTrue(warning.isShowing());
        assertEquals(detail.getString(R.string.course_detail_delect_course_warmming_str), text(warning.getContentView(), R.id.common_dialog_tv_tip));
        // The right button confirms, and the delete goes out as a status POST with the course id.
        tap(warning.getContentView().findViewById(R.id.common_dialog_btn_right));
        assertEquals("301", waitForRequest("/course/course/status").param("id"));
        assertEquals("POST", backend.last("/course/course/status").method);
        // The success toast is read once the detail is finishing.
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.course_detail_delect_sussess_str), toast());
    }
}
