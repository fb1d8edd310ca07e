/*
 * Walks a teacher through one invigilation round against the backend stub. The room list asks for
 * page 0, size 20 and state 0, and the first room opens the examinee screen in editable mode for
 * room EXR-1218-01. One examinee's status is changed from 缺考 to 违纪 through a picker. The header
 * action then shows a report popup whose three counts are checked before it is committed. After
 * the commit the screen sets RESULT_OK and hides the action. Each step waits for its request
 * before it reads any view, since the screens fill in only after their replies arrive.
 */
package edu.raldavio.hhstutalent.jobs.meeting;

import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.findText;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.menu;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.ExamineeActivity;
import edu.raldavio.hhstutalent.activity.ExamineeDetailActivity;
import edu.raldavio.hhstutalent.activity.InvigilateActivity;
import edu.raldavio.hhstutalent.jobs.campus.BackendStubAsserts;

/** 监考 (a teacher): an exam room's examinees, marking one, and the room's report. */
public class InvigilateJobTest extends JobTestBase {

    @Override
    protected String user() {
        return "teacher";
    }

    /**
     * Reads a view's text. Callers pass only TextView ids, and any other view type would fail the
     * cast.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void examineesMarkOneAndReport() throws Exception {
        InvigilateActivity rooms = open(InvigilateActivity.class, menu(null, "监考", InvigilateActivity.class));
        BackendStubAsserts.params(waitForRequest("/app/teacher/index"), "page", "0", "size", "20", "state", "0");
        ListView roomList = ((PullToRefreshListView) rooms.findViewById(R.id.invigilate_list)).getRefreshableView();
        // The room list fills in only after the stubbed reply arrives, so the exam title is
        // awaited before the tap.
        waitFor(() -> findText(roomList, "高等数学（上）期末考试") != null);

        // Tapped with no row view at position 1 and id 1. The click goes straight to the list's
        // item listener.
        roomList.performItemClick(null, 1, 1);
        Intent examineesIntent = nextStarted();
        assertEquals(ExamineeActivity.class.getName(), examineesIntent.getComponent().getClassName());
        assertEquals("EXR-1218-01", examineesIntent.getStringExtra("code"));
        assertTrue(examineesIntent.getBooleanExtra("editAble", false));
        // The openRecord request comes from the room list itself, because the examinee screen is
        // only opened on the next line.
        waitForRequest("/app/teacher/openRecord/EXR-1218-01");

        ExamineeActivity examinees = open(ExamineeActivity.class, examineesIntent);
        waitForRequest("/app/teacher/students/EXR-1218-01");
        ListView list = examinees.findViewById(R.id.examinee_list);
        // The examinee rows are awaited by name before one of them is tapped.
        waitFor(() -> findText(list, "张华") != null);

        // 张华标记为违纪
        list.performItemClick(null, 1, 1);
        Intent detailIntent = nextStarted();
        assertEquals(ExamineeDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ExamineeDetailActivity detail = open(ExamineeDetailActivity.class, detailIntent);
        assertEquals("张华", text(detail.findViewById(R.id.examinee_detail_name_tv)));
        assertEquals("缺考", text(detail.findViewById(R.id.examinee_detail_sign_tv)));
        detail.findViewById(R.id.examinee_detail_sign_tv).performClick();
        // Choice 3 of the status picker is 违纪. The request path for the examinee carries 4 as the
        // new status.
        pick(3);
        waitForRequest("/app/teacher/student/ES-1002/2023002/4");
        // The label is awaited rather than read at once, because it changes after the request.
        waitFor(() -> "违纪".equals(text(detail.findViewById(R.id.examinee_detail_sign_tv))));

        // 上报：到考 1、缺考 1、缓考 1
        examinees.findViewById(R.id.common_first_header_tv_do).performClick();
        // Taken as the application's latest popup, so no other popup may open between the header
        // tap and this read.
        PopupWindow report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("1", text(report.getContentView().findViewById(R.id.examinee_report_pop_arrived_num_tv)));
        assertEquals("1", text(report.getContentView().findViewById(R.id.examinee_report_pop_miss_num_tv)));
        assertEquals("1", text(report.getContentView().findViewById(R.id.examinee_report_pop_wait_num_tv)));
        report.getContentView().findViewById(R.id.examinee_report_pop_commit_tv).performClick();
        waitForRequest("/app/teacher/EXR-1218-01/push/save");
        // The result code is awaited because the screen sets it only after the save request. The
        // header action must then be gone.
        waitFor(() -> shadowOf(examinees).getResultCode() == Activity.RESULT_OK);
        assertEquals(View.GONE, examinees.findViewById(R.id.common_first_header_tv_do).getVisibility());
    }
}
