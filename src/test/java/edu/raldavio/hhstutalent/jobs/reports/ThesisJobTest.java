/*
 * Follows 毕业论文 for a student: the home click triggers an info check request, and the check's reply
 * decides which screen starts next. With the default reply the student's thesis tabs open, and
 * each tab requests data keyed by the student id 10086. With need_enter true a web form opens
 * instead. One test checks that a timeline reply arriving after the screen has closed is dropped.
 */
package edu.raldavio.hhstutalent.jobs.reports;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.PaperStudentActivity;
import edu.raldavio.hhstutalent.model.UserModel;

/** 毕业论文 from the home menu: the info check, then the student's thesis pages or the info form. */
public class ThesisJobTest extends ReportsJobBase {

    /** Clicks 毕业论文 in the home grid and gives the screen the check leads to. */
    protected Intent clickThesis(String checkPath) throws Exception {
        clickMenu("毕业论文");
        // The check request comes before any screen starts, so it is awaited first.
        waitForRequest(checkPath);
        return waitForStarted();
    }

    @Test
    public void aStudentWithConfirmedInfoOpensTheThesisTabs() throws Exception {
        Intent paper = clickThesis("/wap/app/api/check/student-info");
        assertEquals(PaperStudentActivity.class.getName(), paper.getComponent().getClassName());
        // The user travels as a serialized UserModel extra, and its id 10086 is the one every tab
        // sends.
        assertEquals(10086, ((UserModel) paper.getSerializableExtra("user")).getId());

        PaperStudentActivity page = open(PaperStudentActivity.class, paper);
        TabLayout tabs = page.findViewById(R.id.paper_student_tl_tabs);
        assertEquals(6, tabs.getTabCount());
        assertEquals("10086", waitForRequest("/wap/app/api/timeline").param("studentId"));
        // The audit status text fills in from the timeline reply, so the name next to it is read
        // only after this.
        waitFor(() -> "开题报告审核中".equals(text(page, R.id.stu_time_axis_audit_status)));
        assertEquals("李明", text(page, R.id.stu_time_axis_username));

        // 每个页签按学生 id 取自己的数据
        ViewPager pager = page.findViewById(R.id.paper_student_vp_pager);
        // Moving to page 2 also brings up the pages beside it, which is why three list requests
        // are awaited after a single switch.
        pager.setCurrentItem(2);
        assertEquals("10086", waitForRequest("/wap/app/student/stageInfo/list").param("studentUserId"));
        assertEquals("10086", waitForRequest("/wap/app/api/guide").param("studentId"));
        assertEquals("10086", waitForRequest("/wap/app/uploadFiles/list").param("studentUserId"));
        pager.setCurrentItem(5);
        assertEquals("10086", waitForRequest("/wap/app/student/message/list").param("studentUserId"));
        // The questions list starts from page 0.
        assertEquals("0", waitForRequest("/wap/teacher/questions/list").param("page"));
    }

    @Test
    public void aTimelineThatArrivesAfterTheThesisPagesCloseIsDropped() throws Exception {
        Intent paper = clickThesis("/wap/app/api/check/student-info");
        // The controller is kept in hand so the test can drive the screen's lifecycle to its end
        // itself.
        ActivityController<PaperStudentActivity> page = Robolectric.buildActivity(PaperStudentActivity.class, paper).setup();
        waitForRequest("/wap/app/api/timeline");
        // a pull-down asks for the timeline again (the list calls its listener when the pull is
        // let go), and the user leaves before it comes
        PullToRefreshListView timeline = page.get().findViewById(R.id.stu_time_axis_listview);
        // The refresh listener sits in a private field of PullToRefreshBase, so it is read by
        // reflection and called directly, which is the same call a released pull makes.
        java.lang.reflect.Field pulled = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        pulled.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) pulled.get(timeline)).onPullDownToRefresh(timeline);
        // 2 counts the timeline requests: one from opening the screen and one from the pull.
        closeOnceAsked(page, "/wap/app/api/timeline", 2);
    }

    @Test
    public void aStudentWhoseInfoIsMissingGetsTheInfoForm() throws Exception {
        // need_enter true in the check reply sends the student to the info form instead of the
        // tabs.
        answer("wap/app/api/check/student-info", "{\"code\":0,\"time\":1765929600,\"desc\":\"\",\"data\":{\"need_enter\":true}}");
        Intent form = clickThesis("/wap/app/api/check/student-info");
        assertEquals(CommonWebBrowseActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("信息确认", form.getStringExtra("title"));
        assertEquals("https://sdm.app-vendor.example/wap/student/info/record", form.getStringExtra("url"));
    }
}
