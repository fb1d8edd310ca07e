/*
 * Exercises a teacher's meeting screens against the backend stub. Creating a meeting fills each
 * field through its picker and checks the exact form the server gets. Two further create tests
 * check that a save with missing fields stops at a toast, and that a name with an ampersand
 * arrives whole. A meeting from the 我创建的 tab leads through its details, a roll call with auto add,
 * marking a late attendee, the statistics screen and the edit dialog. Another test checks the
 * delete entry for a status 1 meeting. The last test signs in by code from the list screen.
 */
package edu.raldavio.hhstutalent.jobs.meeting;

import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.findText;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.menu;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.MeetingActivity;
import edu.raldavio.hhstutalent.activity.MeetingCountActivity;
import edu.raldavio.hhstutalent.activity.MeetingCreateActivity;
import edu.raldavio.hhstutalent.activity.MeetingDetailsActivity;
import edu.raldavio.hhstutalent.activity.MeetingRollcallActivity;
import edu.raldavio.hhstutalent.activity.MeetingSignActivity;
import edu.raldavio.hhstutalent.jobs.campus.BackendStubAsserts;
import edu.raldavio.hhstutalent.model.MeetingModel;

/** 会议 (a teacher): list, create, detail, meeting roll call with its statistics, sign in by code. */
public class MeetingJobTest extends JobTestBase {

    @Override
    protected String user() {
        return "teacher";
    }

    /**
     * Returns the popup shown most recently, so it must be read right after the tap that opens it.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Fills in every field that the create screen asks for, the duration left as it is. */
    private static void fillInMeeting(MeetingCreateActivity create, String name) {
        ((EditText) create.findViewById(R.id.meeting_create_name)).setText(name);
        ((EditText) create.findViewById(R.id.meeting_create_adress)).setText("行政楼201");
        // Each pick call follows the click that opens its picker. Here 2026, 12, 20 becomes the
        // date text 2026-12-20, which is checked later.
        create.findViewById(R.id.meeting_create_date).performClick();
        pick(2026, 12, 20);
        create.findViewById(R.id.meeting_create_start_time).performClick();
        // The start time 9 and 0 is sent as 09:00 and the end time 10 and 30 as 10:30, both
        // zero-padded to two digits.
        pick(9, 0);
        create.findViewById(R.id.meeting_create_end_time).performClick();
        pick(10, 30);
        create.findViewById(R.id.meeting_create_department).performClick();
        // Department choice 2 is shown as 学生工作办公室 and sent as departmentId 3.
        pick(2);
        ((EditText) create.findViewById(R.id.meeting_create_number)).setText("25");
    }

    @Test
    public void createAMeetingFromTheList() throws Exception {
        MeetingActivity meetings = open(MeetingActivity.class, menu(null, "会议", MeetingActivity.class));
        BackendStubAsserts.params(waitForRequest("/app/meeting/list"), "page", "0", "size", "20");
        ListView list = ((PullToRefreshListView) meetings.findViewById(R.id.meeting_list)).getRefreshableView();
        waitFor(() -> findText(list, "期末考试监考培训会") != null);
        // A teacher must see the create action on the list's header.
        assertTrue(meetings.findViewById(R.id.common_first_header_tv_do).isShown());

        meetings.findViewById(R.id.common_first_header_tv_do).performClick();
        Intent createIntent = nextStarted();
        assertEquals(MeetingCreateActivity.class.getName(), createIntent.getComponent().getClassName());
        MeetingCreateActivity create = open(MeetingCreateActivity.class, createIntent);
        // Awaited before filling in, so the department picker has the entries it offers.
        waitForRequest("/app/meeting/departments");

        fillInMeeting(create, "新学期工作部署会");
        create.findViewById(R.id.meeting_create_duration_llyt).performClick();
        // Duration choice 1 is set here, on top of the helper's fields.
        pick(1);
        assertEquals("2026-12-20", text(create, R.id.meeting_create_date));
        assertEquals("学生工作办公室", text(create, R.id.meeting_create_department));

        create.findViewById(R.id.common_first_header_tv_do).performClick();
        // Every form field is checked. The times are zero-padded, checkTime is 10, and id is -1
        // for a screen opened without a meeting to edit.
        BackendStubAsserts.params(waitForRequest("/app/meeting/creation"),
                "meetingName", "新学期工作部署会", "meetingAddress", "行政楼201", "meetingDate", "2026-12-20",
                "startTime", "09:00", "endTime", "10:30", "departmentId", "3", "attendingCount", "25",
                "checkTime", "10", "id", "-1");
        // The screen finishes only after the creation reply, so this waits for it before reading
        // the result code.
        waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    @Test
    public void aMeetingWithoutANameOrDateIsNotSaved() throws Exception {
        // Opened without a menu intent, so the form starts empty apart from the departments it
        // loads.
        MeetingCreateActivity create = open(MeetingCreateActivity.class);
        waitForRequest("/app/meeting/departments");
        ((EditText) create.findViewById(R.id.meeting_create_adress)).setText("行政楼201");
        create.findViewById(R.id.common_first_header_tv_do).performClick();
        // With only the address filled in, the name is the first field to be refused.
        assertEquals("请输入会议名称", toast());
        // name, place and people but no date: asks for the date
        ((EditText) create.findViewById(R.id.meeting_create_name)).setText("新学期工作部署会");
        ((EditText) create.findViewById(R.id.meeting_create_number)).setText("25");
        create.findViewById(R.id.common_first_header_tv_do).performClick();
        // With name, address and people count set, the next missing field is the date, and its
        // hint string is the toast.
        assertEquals(create.getString(R.string.meeting_create_date_hint_str), toast());
        // Gives any request that the refused saves might have started time to reach the stub
        // before the check that none did.
        Thread.sleep(200);
        assertNull(backend.last("/app/meeting/creation"));
    }

    @Test
    public void aMeetingNameWithAnAmpersandReachesTheServerWhole() throws Exception {
        MeetingCreateActivity create = open(MeetingCreateActivity.class);
        waitForRequest("/app/meeting/departments");
        // Filled in through the same helper, so only the ampersand sets this name apart from a
        // valid meeting.
        fillInMeeting(create, "安全&消防演练会");
        create.findViewById(R.id.common_first_header_tv_do).performClick();
        // The name must not be cut at the ampersand on its way into the form body.
        assertEquals("安全&消防演练会", waitForRequest("/app/meeting/creation").param("meetingName"));
    }

    /** The meeting list's 我创建的 tab: taps 学院教学工作例会 and gives the Intent of its details screen. */
    private Intent openCreatedMeeting() throws Exception {
        MeetingActivity meetings = open(MeetingActivity.class, menu(null, "会议", MeetingActivity.class));
        waitForRequest("/app/meeting/list");
        ((TabLayout) meetings.findViewById(R.id.meeting_tablayout)).getTabAt(1).select();
        // Selecting tab 1 loads the created list through its own request. Both tabs share the one
        // list view.
        waitForRequest("/app/meeting/created");
        ListView list = ((PullToRefreshListView) meetings.findViewById(R.id.meeting_list)).getRefreshableView();
        waitFor(() -> findText(list, "学院教学工作例会") != null);
        // Row 1 is 学院教学工作例会, meeting 801 with status 1, which the callers' checks rely on.
        list.performItemClick(null, 1, 1);
        return nextStarted();
    }

    @Test
    public void detailRollCallAndStatistics() throws Exception {
        Intent detailIntent = openCreatedMeeting();
        assertEquals(MeetingDetailsActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(801, detailIntent.getIntExtra("meetingId", 0));
        // The intent also records which tab the meeting was opened from, here 1.
        assertEquals(1, detailIntent.getIntExtra("tabSelectId", 0));

        MeetingDetailsActivity detail = open(MeetingDetailsActivity.class, detailIntent);
        assertEquals("801", waitForRequest("/app/meeting/detail").param("meetingId"));
        waitFor(() -> "学院教学工作例会".equals(text(detail, R.id.meeting_details_name)));
        assertEquals("2026-12-18 14:30", text(detail, R.id.meeting_details_start_time));
        assertEquals("3", text(detail, R.id.meeting_details_recorded));

        // 签到：弹框里打开“自动添加”后确定，进入会议点名
        detail.findViewById(R.id.meeting_details_sign_in).performClick();
        // The sign-in confirmation holds the auto-add switch. With it on and the right button
        // pressed, the roll call intent carries autoAdd 1.
        PopupWindow confirm = latestPopup();
        ((Switch) confirm.getContentView().findViewById(R.id.people_switch)).setChecked(true);
        confirm.getContentView().findViewById(R.id.common_dialog_btn_right).performClick();
        Intent rollIntent = nextStarted();
        assertEquals(MeetingRollcallActivity.class.getName(), rollIntent.getComponent().getClassName());
        assertEquals(1, rollIntent.getIntExtra("autoAdd", 0));
        // The check time is passed on as the string 10, not as an int.
        assertEquals("10", rollIntent.getStringExtra("checkTime"));

        MeetingRollcallActivity roll = open(MeetingRollcallActivity.class, rollIntent);
        // The roll call request repeats the auto-add flag and the meeting id.
        BackendStubAsserts.params(waitForRequest("/app/meeting/rollcall"), "autoAdd", "1", "meetingId", "801");
        // Code 5927 shows once the rollcall reply arrives. It is the same code the sign-in test
        // below enters.
        waitFor(() -> "5927".equals(text(roll, R.id.rollcall_tv_command)));
        // Starting the roll call also requests attendance for roll call 9301.
        assertEquals("9301", waitForRequest("/app/meeting/attending").param("rollcallId"));

        roll.findViewById(R.id.rollcall_footer_tv_finish).performClick();
        // Finishing sends the end request for the same roll call. The end header and the attendee
        // list then become visible together.
        assertEquals("9301", waitForRequest("/app/meeting/end").param("rollcallId"));
        ExpandableListView people = roll.findViewById(R.id.meeting_roll_listview);
        waitFor(() -> roll.findViewById(R.id.rollcall_end_header_view_rlyt_layout).getVisibility() == android.view.View.VISIBLE
                && findText(people, "林老师") != null);
        // 未签到的林老师记为迟到（列表头、已签到组 2 行、未签到组标题、组内表头之后）
        people.performItemClick(null, 7, 7);
        // Choice 2 of the remark picker is 迟到. The attending request is read with last, because
        // its path was already awaited once and the new request replaces it.
        pick(2);
        waitFor(() -> "7003".equals(backend.last("/app/meeting/attending").param("recordId")));
        assertEquals("迟到", backend.last("/app/meeting/attending").param("remark"));

        // 签到统计
        Thread.sleep(100);
        // The details screen is still alive behind the roll call, so its statistics entry is
        // tapped on it directly.
        detail.findViewById(R.id.meeting_details_statistics).performClick();
        Intent countIntent = nextStarted();
        assertEquals(MeetingCountActivity.class.getName(), countIntent.getComponent().getClassName());
        MeetingCountActivity count = open(MeetingCountActivity.class, countIntent);
        assertEquals("801", waitForRequest("/app/meeting/statistics").param("meetingId"));
        // The average is awaited as its exact formatted text, with one decimal place.
        waitFor(() -> "平均出勤率：66.7%".equals(text(count, R.id.meeting_details_attendance)));
        ListView rollcalls = count.findViewById(R.id.meeting_count_listview);
        // A past roll call opens the roll call screen again in statistics mode, with id 9301 in
        // place of a meeting.
        rollcalls.performItemClick(null, 1, 1);
        Intent history = nextStarted();
        assertEquals(MeetingRollcallActivity.class.getName(), history.getComponent().getClassName());
        assertTrue(history.getBooleanExtra("isStatistics", false));
        assertEquals(9301, history.getIntExtra("id", 0));

        // 修改会议：编辑弹框的第一项打开创建页，带着会议详情
        detail.findViewById(R.id.common_first_header_tv_do).performClick();
        // The first entry of the modify popup opens the create screen for editing.
        tapShown(latestPopup().getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip1));
        Intent edit = nextStarted();
        assertEquals(MeetingCreateActivity.class.getName(), edit.getComponent().getClassName());
        // The whole meeting model travels as a serializable extra, and its id must still be 801.
        assertEquals(801, ((MeetingModel) edit.getSerializableExtra("meetingDetail")).getId());
    }

    @Test
    public void anOpenMeetingCanBeDeletedFromTheModifyDialog() throws Exception {
        Intent detailIntent = openCreatedMeeting();
        // The opened meeting has status 1, the case in which the delete entry is expected.
        assertEquals(1, detailIntent.getIntExtra("statusId", 0));
        MeetingDetailsActivity detail = open(MeetingDetailsActivity.class, detailIntent);
        waitFor(() -> "学院教学工作例会".equals(text(detail, R.id.meeting_details_name)));

        // 状态 1 的会议：修改弹框里有“删除”
        detail.findViewById(R.id.common_first_header_tv_do).performClick();
        android.view.View delete = latestPopup().getContentView().findViewById(R.id.common_dialog_mutil_tip_tv_tip2);
        // isShown also needs every parent to be visible, so the check fails if the entry is only
        // in the layout.
        assertTrue("删除 not shown for a meeting of status 1", delete.isShown());
        assertEquals(detail.getString(R.string.meeting_details_delete_pop_str), ((android.widget.TextView) delete).getText().toString());
    }

    @Test
    public void signInToAMeetingByCode() throws Exception {
        MeetingActivity meetings = open(MeetingActivity.class, menu(null, "会议", MeetingActivity.class));
        waitForRequest("/app/meeting/list");
        // An empty code only shows a toast. No check request is awaited.
        meetings.findViewById(R.id.meeting_entry_tv_commit).performClick();
        assertEquals("请输入签到码", toast());

        ((EditText) meetings.findViewById(R.id.meeting_entry_edt_command)).setText("5927");
        meetings.findViewById(R.id.meeting_entry_tv_commit).performClick();
        assertEquals("5927", waitForRequest("/app/meeting/check").param("code"));
        // waitForStarted is used because the sign screen starts only after the check reply.
        Intent signed = waitForStarted();
        assertEquals(MeetingSignActivity.class.getName(), signed.getComponent().getClassName());
        // The sign screen gets the meeting model from the check reply, which is meeting 801.
        assertEquals(801, ((MeetingModel) signed.getSerializableExtra("meeting")).getId());

        MeetingSignActivity sign = open(MeetingSignActivity.class, signed);
        assertEquals("学院教学工作例会", text(sign, R.id.student_call_tv_name));
        // The address field shows the date with the start and end times, 14:30-16:00, and the
        // class field shows the department.
        assertEquals("2026-12-18 14:30-16:00", text(sign, R.id.student_call_tv_address));
        assertEquals("教务办公室", text(sign, R.id.student_call_tv_class));
    }
}
