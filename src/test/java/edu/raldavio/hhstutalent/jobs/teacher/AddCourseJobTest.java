/*
 * Covers a teacher creating a course. start sets isAgreePrivacy, opens StartActivity, waits for
 * the static courseNameList to fill, and drains the intents it started. openAddCourse taps the
 * course tab's header button to reach AddCourseActivity and waits for the beforeUpsert choices.
 * The success test checks the name and code autocompletes, fills the form with fillCourse, and
 * adds one class row and one scene row. It then sets the scene's time in AddCourseTimeActivity,
 * hands the result back with Steps.deliver, and checks each form parameter of the add POST. The
 * other test checks the form's own refusals, none of which sends a request.
 */
package edu.raldavio.hhstutalent.jobs.teacher;

import static edu.raldavio.hhstutalent.jobs.teacher.Steps.openStarted;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.pickOne;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.pickTwo;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.row;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AddCourseActivity;
import edu.raldavio.hhstutalent.activity.AddCourseTimeActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.StartActivity;
import edu.raldavio.hhstutalent.provider.SPUtils;

/** The teacher adds a course from the "+" of the course tab. */
public class AddCourseJobTest extends JobTestBase {
    @Override
    protected String user() {
        // Overrides the base user, so each test here acts as the teacher.
        return "teacher";
    }

    /** The start: StartActivity preloads the course names, codes and places for a teacher. */
    private void start() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "isAgreePrivacy", true);
        open(StartActivity.class);
        // courseNameList is static, so the loaded names outlive StartActivity and are still there
        // when AddCourseActivity's name field is checked for suggestions.
        waitFor(() -> StartActivity.courseNameList.contains("数据库原理"));
        // Pops each intent StartActivity started until none is left, so later started() calls see
        // only intents from this job's own taps.
        while (nextStarted() != null) {
            // the splash's own redirect is not this job's business
        }
    }

    /** Course tab → "+" → AddCourseActivity with the server's choices loaded. */
    private AddCourseActivity openAddCourse() throws Exception {
        View tab = CourseScheduleJobTest.courseTab();
        waitForRequest("/app/course/courseTime/list");
        // Drains the intents started while the tab loaded, so started() after the tap returns the
        // AddCourseActivity intent.
        while (nextStarted() != null) {
        }
        tap(tab.findViewById(R.id.common_first_header_llyt_back));
        AddCourseActivity add = openStarted(AddCourseActivity.class, started());
        // The form's picker choices come from beforeUpsert, so the form is returned only after
        // that request has been seen.
        waitForRequest("/course/course/beforeUpsert");
        return add;
    }

    private static List<String> suggestions(AutoCompleteTextView field, String typed) throws Exception {
        ListAdapter adapter = field.getAdapter();
        // A one-element array lets the listener lambda set the flag, because a plain local boolean
        // cannot be assigned inside it.
        boolean[] done = new boolean[1];
        ((Filterable) adapter).getFilter().filter(typed, count -> done[0] = true);
        // The filter reports through its listener, and the adapter is read only after that
        // callback, so it holds the filtered items.
        waitFor(() -> done[0]);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf gives each item's text, and gives the text null for a null item.
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Everything but classes and scenes. */
    private void fillCourse(AddCourseActivity add) throws InterruptedException {
        ((EditText) add.findViewById(R.id.add_course_tv_name)).setText("数据库原理");
        ((EditText) add.findViewById(R.id.add_course_tv_code)).setText("CS2042");
        // pickOne picks by position, so the values sent depend on the order of the server's lists;
        // for example, position 1 of the character list shows 选修课 and goes out as type_id 2.
        pickOne(add, add.findViewById(R.id.add_course_tv_character), 1);
        ((EditText) add.findViewById(R.id.add_course_tv_number)).setText("45");
        pickOne(add, add.findViewById(R.id.add_course_tv_grade), 1);
        pickOne(add, add.findViewById(R.id.add_course_tv_institute), 0);
        // Position 1 of the semester list shows 2026-2027学年第一学期 and goes out as semester_id 8.
        pickOne(add, add.findViewById(R.id.add_course_tv_semester), 1);
        pickOne(add, add.findViewById(R.id.add_course_tv_campus), 0);
        ((EditText) add.findViewById(R.id.add_course_tv_score)).setText("2.5");
    }

    @Test
    public void aCourseWithClassAndSceneIsAdded() throws Exception {
        start();
        AddCourseActivity add = openAddCourse();

        AutoCompleteTextView name = add.findViewById(R.id.add_course_tv_name);
        waitFor(() -> name.getAdapter() != null);
        List<String> names = suggestions(name, "数据");
        // The list itself is the assertion message, so a failure shows what the filter returned.
        assertTrue(names.toString(), names.contains("数据结构") && names.contains("数据库原理"));
        assertTrue(suggestions(add.findViewById(R.id.add_course_tv_code), "CS20").contains("CS2042"));

        fillCourse(add);
        assertEquals("选修课", text(add, R.id.add_course_tv_character));
        assertEquals("2026-2027学年第一学期", text(add, R.id.add_course_tv_semester));

        // one class
        tap(add.findViewById(R.id.add_course_rlyt_add_class));
        // row(classes, 0) is the row the add tap just created, and the class name is typed into
        // its edit field.
        ListView classes = add.findViewById(R.id.add_course_wlv_class);
        ((EditText) row(classes, 0).findViewById(R.id.course_class_item_edt_name)).setText("计科2301");

        // one scene: its time in AddCourseTimeActivity, then its place
        tap(add.findViewById(R.id.add_course_rlyt_add_scene));
        ListView scenes = add.findViewById(R.id.add_course_wlv_scene);
        tap(row(scenes, 0).findViewById(R.id.course_scene_item_rlyt_time));
        Intent timeRequest = started();
        // These are the limits the form passes to the time screen: 18 weeks and 12 periods.
        assertEquals(18, timeRequest.getIntExtra("maxweek", -1));
        assertEquals(12, timeRequest.getIntExtra("maxindex", -1));
        AddCourseTimeActivity time = openStarted(AddCourseTimeActivity.class, timeRequest);
        // Week positions 0 and 15 become weeks 1-16 and period positions 2 and 3 become periods
        // 3-4, each one more than its position; day position 2 becomes 周二, sent as week_day 2.
        pickOne(time, time.findViewById(R.id.add_course_time_rlyt_lesson_week), 2);
        pickTwo(time, time.findViewById(R.id.add_course_time_rlyt_continue_week), 0, 15);
        pickOne(time, time.findViewById(R.id.add_course_time_rlyt_lesson_day), 2);
        pickTwo(time, time.findViewById(R.id.add_course_time_rlyt_lesson_index), 2, 3);
        tap(time.findViewById(R.id.common_first_header_tv_do));
        // Steps.deliver hands the time screen's result back to AddCourseActivity, and the scene
        // row shows the time only after that.
        Steps.deliver(add, timeRequest, time);
        View sceneRow = row(scenes, 0);
        assertEquals("周二 第3-4节 第1-16周", text(sceneRow, R.id.course_scene_item_tv_time_content).trim());
        ((EditText) sceneRow.findViewById(R.id.course_scene_item_edt_address)).setText("教学楼A203");

        // The header action commits the form once the name, fields, class and scene are all set.
        tap(add.findViewById(R.id.common_first_header_tv_do));
        waitForRequest("/course/course/add");
        waitFor(() -> "提交成功".equals(toast()));

        assertEquals("POST", backend.last("/course/course/add").method);
        assertEquals("数据库原理", backend.last("/course/course/add").param("name"));
        assertEquals("CS2042", backend.last("/course/course/add").param("code"));
        assertEquals("2", backend.last("/course/course/add").param("type_id"));
        assertEquals("2023", backend.last("/course/course/add").param("grade"));
        // department_id 31 comes from institute position 0, and classes is the single class name,
        // so no separator appears.
        assertEquals("31", backend.last("/course/course/add").param("department_id"));
        assertEquals("8", backend.last("/course/course/add").param("semester_id"));
        assertEquals("1", backend.last("/course/course/add").param("campus_id"));
        assertEquals("45", backend.last("/course/course/add").param("select_count"));
        assertEquals("2.5", backend.last("/course/course/add").param("point"));
        assertEquals("计科2301", backend.last("/course/course/add").param("classes"));
        String desc = backend.last("/course/course/add").param("desc");
        // desc is JSON text, and matching substrings keeps the check independent of key order.
        assertTrue(desc, desc.contains("\"week_day\":2") && desc.contains("\"begin_week\":1") && desc.contains("\"end_week\":16")
                && desc.contains("\"begin_index\":3") && desc.contains("\"end_index\":4") && desc.contains("\"category\":0")
                && desc.contains("\"position\":\"教学楼A203\""));
        // After success the form starts MainTabActivity and finishes itself.
        assertEquals(MainTabActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void theFormsOwnChecksShowTheirMessages() throws Exception {
        // start() is not called, because these checks fail before name suggestions are needed.
        AddCourseActivity add = openAddCourse();
        tap(add.findViewById(R.id.common_first_header_tv_do));
        // On an empty form the first check to fail is the course name.
        assertEquals("请输入课程名称", toast());

        fillCourse(add);
        tap(add.findViewById(R.id.common_first_header_tv_do));
        // The warning about the missing class and scene is a PopupWindow, read as the latest one
        // that Robolectric's application shadow recorded.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        assertEquals("班级和上课时间地点未填写完整，请补充后再提交", text(dialog.getContentView(), R.id.common_dialog_tv_tip));
        assertNull(backend.last("/course/course/add"));

        // a scene without a time stops the commit with its own message
        tap(dialog.getContentView().findViewById(R.id.common_dialog_btn_left));
        // With the warning closed by its left button, an empty scene row is added, and the commit
        // then stops on that scene's missing time, numbered from 1 in the message.
        tap(add.findViewById(R.id.add_course_rlyt_add_scene));
        tap(add.findViewById(R.id.common_first_header_tv_do));
        assertEquals("请选择第1次课的上课时间", toast());
        // Neither refusal sent an add request.
        assertNull(backend.last("/course/course/add"));
    }
}
