/*
 * Exercises the open-course screens against BackendStub: the course-code list and its filter, a
 * course's teacher records, a record's evaluation history, and a teacher's own courses. Each test
 * reads the started intents and opens the next screen from them, checking the request each screen
 * sends and the rows it shows. row lays a list out at a fixed size to find a row by its text.
 * tapAfterPause spaces out taps that would otherwise be dropped as double clicks.
 */
package edu.raldavio.hhstutalent.jobs.student;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CoursePickerActivity;
import edu.raldavio.hhstutalent.activity.CourseRecordsActivity;
import edu.raldavio.hhstutalent.activity.LessonEstimateRecordActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.OpenCoursesActivity;
import edu.raldavio.hhstutalent.activity.UserCoursesActivity;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.OpenCourseModel;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.view.NumberPicker;

/** All open courses, their teachers' evaluation records and a teacher's courses. */
public class OpenCoursesJobTest extends JobTestBase {

    /** Lays the list out and gives the row that shows the text, or null. */
    static View row(ViewGroup list, String text) {
        // Measures and lays out at 720x1800 px, so the list has created its child rows before they
        // are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1800);
        // Only existing children are searched; in a recycling list these are the rows that fit
        // within 1800 px, and rows further down give null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tapAfterPause(View v) throws InterruptedException {
        Thread.sleep(550); // Utils.isFastDoubleClick drops taps closer than 500 ms
        v.performClick();
    }

    @Test
    public void openCoursesListAndACourseOpensItsRecords() throws Exception {
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.main_tab_course_llyt).performClick();
        // The course tab's content appears after the tab tap, so the entry is polled for first.
        waitFor(() -> main.findViewById(R.id.student_entry_rlyt_all_courses_layout) != null);
        // Paused because the tab tap just before would otherwise make this tap count as a double
        // click.
        tapAfterPause(main.findViewById(R.id.student_entry_rlyt_all_courses_layout));
        Intent opens = waitForStarted();
        assertEquals(OpenCoursesActivity.class.getName(), opens.getComponent().getClassName());

        OpenCoursesActivity courses = open(OpenCoursesActivity.class, opens);
        BackendStub.Request first = waitForRequest("/course/course-code/list");
        // The first load has no filter: cmd my_department, start 0 and count 20.
        assertEquals("my_department", first.param("cmd"));
        assertEquals("1", first.param("grade_department"));
        assertEquals("0", first.param("start"));
        assertEquals("20", first.param("count"));
        ViewGroup list = courses.findViewById(R.id.open_courses_list_view);
        waitFor(() -> row(list, "高等数学A(二)") != null);
        // A course with records shows their count; 程序设计基础, tapped next, has none.
        assertNotNull(find(row(list, "高等数学A(二)"), "2条记录"));

        // a course without records is not opened
        row(list, "程序设计基础").findViewById(R.id.open_course_item_rlyt_layout).performClick();
        // A course with no records only shows this toast and starts nothing, so the next
        // waitForStarted sees the records screen.
        assertEquals("暂无可筛选的年级或院系", toast());
        row(list, "高等数学A(二)").findViewById(R.id.open_course_item_rlyt_layout).performClick();
        Intent records = waitForStarted();
        assertEquals(CourseRecordsActivity.class.getName(), records.getComponent().getClassName());
        // The whole OpenCourseModel travels as a serializable extra, and its code keys the next
        // request.
        assertEquals("MATH1202", ((OpenCourseModel) records.getSerializableExtra("course")).getCourseCode());

        CourseRecordsActivity recordScreen = open(CourseRecordsActivity.class, records);
        BackendStub.Request byCode = waitForRequest("/course/course/list");
        // The records screen asks by course code, cmd=code, using the code from the extra.
        assertEquals("code", byCode.param("cmd"));
        assertEquals("MATH1202", byCode.param("code"));
        assertEquals("高等数学A(二)", text(recordScreen, R.id.common_first_header_tv_title));
        ViewGroup recordList = recordScreen.findViewById(R.id.course_records_list_view);
        waitFor(() -> row(recordList, "授课教师：张伟") != null);
        View zhang = row(recordList, "授课教师：张伟");
        assertNotNull(find(zhang, "58人评价"));
        // Compares the float rating with a 0.01 tolerance.
        assertEquals(4f, ((RatingBar) zhang.findViewById(R.id.course_record_item_rb_score)).getRating(), 0.01);

        zhang.findViewById(R.id.course_record_item_rlyt_layout).performClick();
        Intent estimate = waitForStarted();
        assertEquals(LessonEstimateRecordActivity.class.getName(), estimate.getComponent().getClassName());
        // The records screen sends loadType 1; the teacher's courses screen further down sends 2
        // to the same estimate screen.
        assertEquals(1, estimate.getIntExtra("loadType", 0));
        assertEquals(501, ((CourseModel) estimate.getSerializableExtra("course")).getId());
    }

    @Test
    public void theFilterAsksForTheChosenGradeAndDepartment() throws Exception {
        OpenCoursesActivity courses = open(OpenCoursesActivity.class);
        waitForRequest("/course/course-code/list");
        ViewGroup list = courses.findViewById(R.id.open_courses_list_view);
        waitFor(() -> row(list, "高等数学A(二)") != null);

        tapAfterPause(courses.findViewById(R.id.common_first_header_tv_do));
        Intent pick = waitForStarted();
        assertEquals(CoursePickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's options arrive as two string arrays in the intent.
        assertArrayEquals(new String[] {"2023级", "2024级"}, pick.getStringArrayExtra("pickGrades"));
        assertArrayEquals(new String[] {"计算机学院", "外国语学院"}, pick.getStringArrayExtra("pickDeparts"));

        CoursePickerActivity picker = open(CoursePickerActivity.class, pick);
        ((NumberPicker) picker.findViewById(R.id.course_picker_np_grades)).setValue(1);
        ((NumberPicker) picker.findViewById(R.id.course_picker_np_departs)).setValue(0);
        picker.findViewById(R.id.course_picker_tv_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker's result is handed back by hand, and this triggers a filtered reload.
        shadowOf(courses).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Polled on cmd because the first, unfiltered request used the same path; last gives the
        // newest one.
        waitFor(() -> "grade_department".equals(backend.last("/course/course-code/list").param("cmd")));
        BackendStub.Request filtered = backend.last("/course/course-code/list");
        assertEquals("2024", filtered.param("grade"));
        // Grades value 1 picks 2024级, which is sent as 2024; departments value 0 picks 计算机学院, id
        // 31. The title below confirms both choices.
        assertEquals("31", filtered.param("department_id"));
        // Applying a filter restarts paging at 0.
        assertEquals("0", filtered.param("start"));
        assertEquals("2024级计算机学院开放课程", text(courses, R.id.common_first_header_tv_title));
    }

    @Test
    public void evaluationRecordLeadsToTheTeachersCourses() throws Exception {
        // Reads the default data file for /course/course/list, so the extra holds the same course
        // the records screen would pass.
        String json = new String(java.nio.file.Files.readAllBytes(new java.io.File("stubs/server/data/course/course/list.json").toPath()), "UTF-8");
        // The first entry of that list has id 501, which is checked as course_id below.
        CourseModel course = new com.google.gson.Gson().fromJson(json, edu.raldavio.hhstutalent.model.TResponseCourseListBean.class)
                .getCourseList().get(0).getCourse();
        Intent intent = intent(LessonEstimateRecordActivity.class);
        intent.putExtra("loadType", 1);
        intent.putExtra("course", course);
        LessonEstimateRecordActivity record = open(LessonEstimateRecordActivity.class, intent);
        assertEquals("501", waitForRequest("/course/lecture-assessment/history").param("course_id"));
        // Polled because the count only arrives with the history answer.
        waitFor(() -> "共58人评价".equals(text(record, R.id.lesson_estimate_record_tv_count)));
        assertEquals(4f, ((RatingBar) record.findViewById(R.id.lesson_estimate_record_rb_multiple)).getRating(), 0.01);
        assertEquals("高等数学A(二)", text(record, R.id.lesson_estimate_record_tv_name));
        ListView items = record.findViewById(R.id.lesson_estimate_record_lv_list);
        // row finds only laid-out rows, so this comment's row must fit within the 1800 px.
        assertNotNull(row(items, "教师讲课条理清晰，重点突出"));
        assertEquals("张伟老师的全部课程", text(record, R.id.lesson_estimate_record_tv_teacher_name));

        tapAfterPause(record.findViewById(R.id.lesson_estimate_record_rlyt_teacher));
        Intent teacherIntent = waitForStarted();
        assertEquals(UserCoursesActivity.class.getName(), teacherIntent.getComponent().getClassName());
        // The teacher with id 20002 is taken from the record, and that id is sent as teacher_id
        // next.
        assertEquals(20002, ((UserModel) teacherIntent.getSerializableExtra("teacher")).getId());

        UserCoursesActivity teacher = open(UserCoursesActivity.class, teacherIntent);
        BackendStub.Request byTeacher = waitForRequest("/course/course/list");
        // Same endpoint as the records screen, but with cmd=teacher and filtered by the teacher's
        // id.
        assertEquals("teacher", byTeacher.param("cmd"));
        assertEquals("20002", byTeacher.param("teacher_id"));
        assertEquals("张伟的课程", text(teacher, R.id.common_first_header_tv_title));
        ViewGroup courses = teacher.findViewById(R.id.user_courses_list_view);
        waitFor(() -> row(courses, "高等数学A(二)") != null);
        assertNotNull(find(row(courses, "高等数学A(二)"), "2025-2026学年第二学期"));

        row(courses, "高等数学A(二)").findViewById(R.id.course_record_item_rlyt_layout).performClick();
        Intent again = waitForStarted();
        assertEquals(LessonEstimateRecordActivity.class.getName(), again.getComponent().getClassName());
        // loadType 2 marks the entry from the teacher's courses; course 501 is the same course as
        // before.
        assertEquals(2, again.getIntExtra("loadType", 0));
        assertEquals(501, ((CourseModel) again.getSerializableExtra("course")).getId());
    }
}
