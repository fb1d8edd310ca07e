/*
 * Tests two links in the header row of the teacher's lesson screen for course 301. header opens
 * CourseDetailActivity for lesson 5001, waits until its list has four rows, and returns row 0,
 * which holds the links. One test follows the resources link into ResourceDownloadActivity, checks
 * the paged request and a row, then opens a file. The other follows the notices link into the web
 * page activity.
 */
package edu.raldavio.hhstutalent.jobs.teacher;

import static edu.raldavio.hhstutalent.jobs.teacher.Steps.lessonIntent;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.openStarted;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.row;
import static edu.raldavio.hhstutalent.jobs.teacher.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.ResourceDownloadActivity;

/** A course's resources (资源下载) and its notices page (通知消息), from the teacher's lesson screen. */
public class CourseResourcesJobTest extends JobTestBase {
    @Override
    protected String user() {
        return "teacher";
    }

    private CourseDetailActivity detail;

    private View header() throws Exception {
        detail = open(CourseDetailActivity.class, lessonIntent(5001));
        ListView list = detail.findViewById(R.id.course_detail_lv_attend_info);
        // Four rows come from lesson 5001's data; waiting for them makes sure the list is built
        // before row 0 is read.
        waitFor(() -> list.getAdapter().getCount() == 4);
        return row(list, 0);
    }

    @Test
    public void resourcesAreListedAndOneOpens() throws Exception {
        tap(header().findViewById(R.id.course_detail_tv_dowload));
        Intent intent = started();
        // The course id travels under the extra name code.
        assertEquals(301, intent.getIntExtra("code", 0));
        ResourceDownloadActivity resources = openStarted(ResourceDownloadActivity.class, intent);
        assertEquals("数据结构", text(resources, R.id.common_first_header_tv_title));
        assertEquals("301", waitForRequest("/app/course/resources/list").param("courseId"));
        // The first page is numbered 0 and holds 20 items.
        assertEquals("0", backend.last("/app/course/resources/list").param("page"));
        assertEquals("20", backend.last("/app/course/resources/list").param("size"));

        ListView list = ((PullToRefreshListView) resources.findViewById(R.id.course_resource_list)).getRefreshableView();
        // At least four rows are awaited because row 2 is read below.
        waitFor(() -> list.getAdapter().getCount() >= 4);
        // Position 2 is the row held in second; its name, size and record-count fields are
        // checked.
        View second = row(list, 2);
        assertEquals("第二章 线性表.pptx", text(second, R.id.download_adapter_name));
        assertEquals("3.8MB", text(second, R.id.download_adapter_size));
        assertEquals("21", text(second, R.id.download_adapter_recordcot));

        // Clicking a file starts an ACTION_VIEW Intent on its URL and records the download by its
        // resource code.
        list.performItemClick(second, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.campus.example/course/301/ch02.pptx", view.getDataString());
        assertEquals("R301-0002", waitForRequest("/app/course/resources/downRecord").param("resourcesCode"));
        assertEquals("301", backend.last("/app/course/resources/downRecord").param("courseId"));
    }

    @Test
    public void noticesOpenTheCoursesMessagePage() throws Exception {
        tap(header().findViewById(R.id.course_detail_tv_message));
        CommonWebBrowseActivity web = openStarted(CommonWebBrowseActivity.class, started());
        WebView page = web.findViewById(R.id.common_web_browse_wv_browse);
        // Only the end of the URL is checked, and the actual URL is the failure message.
        assertTrue(page.getUrl(), page.getUrl().endsWith("/wap/course/message/301"));
        assertEquals("课程留言", text(web, R.id.common_first_header_tv_title));
    }
}
