/*
 * Tests a teacher's student resume list against the backend stub. The screen loads its select
 * info, then the first page of ten with the saved filter: year 2023, level 本科 and an empty search.
 * The drawer must refuse a major before a college is chosen. It then picks the photo and college
 * filters and saves them as the new cache, after which the list reloads with them. Asking for
 * majors twice must not double the picker's entries. A name search and one resume's detail follow.
 * A second test closes the screen while the save fails and expects no toast.
 */
package edu.raldavio.hhstutalent.jobs.meeting;

import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.findText;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.menu;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.PocketFilesDetailActivity;
import edu.raldavio.hhstutalent.activity.PocketFilesListActivity;
import edu.raldavio.hhstutalent.jobs.campus.BackendStubAsserts;

/** 口袋简历 (a teacher): the resume list with the saved filter, a new filter from the drawer, a search, one resume. */
public class PocketFilesJobTest extends JobTestBase {

    @Override
    protected String user() {
        return "teacher";
    }

    @Test
    public void filterSearchAndOpenAResume() throws Exception {
        PocketFilesListActivity files = open(PocketFilesListActivity.class, menu(null, "口袋简历", PocketFilesListActivity.class));
        waitForRequest("/app/get/students/getSelectInfo");
        BackendStubAsserts.params(waitForRequest("/app/get/students/list"),
                "rxnf", "2023", "xlcc", "本科", "page", "0", "size", "10", "value", "");
        ListView list = ((PullToRefreshListView) files.findViewById(R.id.pocket_per_list)).getRefreshableView();
        waitFor(() -> findText(list, "何斌") != null);

        // 抽屉：照片信息选“有照片”，院系选“计算机学院”，确定
        files.findViewById(R.id.common_first_header_tv_do).performClick();
        // 专业 before 院系: asks for the college and sends nothing
        files.findViewById(R.id.pocket_files_drawer_zy_tv).performClick();
        // With no college chosen the major tap stops at this toast, and the sleep gives any major
        // request time to show up before the check that none was sent.
        assertEquals("请选择学院", toast());
        Thread.sleep(200);
        assertNull(backend.last("/app/get/majors/byDepartmentId"));
        ViewGroup photoTags = files.findViewById(R.id.pocket_files_drawer_zpxx_tagfllyt);
        // Child 0 of the photo tag group is the 有照片 tag, which the cache save below carries.
        photoTags.getChildAt(0).performClick();
        files.findViewById(R.id.pocket_files_drawer_xy_tv).performClick();
        // College choice 1 is 计算机学院, the text checked next.
        pick(1);
        assertEquals("计算机学院", ((TextView) files.findViewById(R.id.pocket_files_drawer_xy_tv)).getText().toString());
        files.findViewById(R.id.fragment_pocket_files_commit).performClick();
        BackendStubAsserts.params(waitForRequest("/app/save/students/cache"),
                "zpxx", "有照片", "rxnf", "2023", "xlcc", "本科", "yx", "计算机学院", "zy", "");
        // The reloaded list is recognised by its new college value, and its photo filter is
        // checked after it.
        waitFor(() -> "计算机学院".equals(backend.last("/app/get/students/list").param("yx")));
        assertEquals("有照片", backend.last("/app/get/students/list").param("zpxx"));

        // 专业 asked twice for the chosen college: the picker lists its three majors once
        files.findViewById(R.id.common_first_header_tv_do).performClick();
        // Each pass remembers the current dialog and waits for the tap to show a new one, so the
        // second picker is built after the first has finished. Doubled entries would make the
        // count below exceed 3.
        for (int asked = 0; asked < 2; asked++) {
            Dialog shown = ShadowDialog.getLatestDialog();
            files.findViewById(R.id.pocket_files_drawer_zy_tv).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != shown);
        }
        // find searches the dialog's decor view for a NumberPicker. Its displayed values are the
        // majors of the chosen college.
        NumberPicker majors = (NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null);
        assertEquals(3, majors.getDisplayedValues().length);

        // 按姓名搜索
        ((EditText) files.findViewById(R.id.pocket_per_search_edit)).setText("何斌");
        // The screen button sends the search box text as the list's value parameter.
        files.findViewById(R.id.pocket_per_screen_tv).performClick();
        waitFor(() -> "何斌".equals(backend.last("/app/get/students/list").param("value")));
        // One further list request is awaited before the rows are read.
        waitForRequest("/app/get/students/list");
        waitFor(() -> findText(list, "何斌") != null);

        // Position 2 is 何斌's row, student 5102, the id the detail screen is opened with.
        list.performItemClick(null, 2, 2);
        Intent detailIntent = nextStarted();
        assertEquals(PocketFilesDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(5102, detailIntent.getIntExtra("studentId", 0));
        PocketFilesDetailActivity detail = open(PocketFilesDetailActivity.class, detailIntent);
        assertEquals("5102", waitForRequest("/app/get/students/byId").param("studentId"));
        // The detail fills in after the byId reply, so its text is awaited rather than read at
        // once.
        waitFor(() -> findText(detail, "学号：2023102") != null);
        // The major line must be visible, not only present in the layout.
        assertEquals(View.VISIBLE, findText(detail, "专业：网络工程").getVisibility());
        waitFor(() -> findText(detail, "获奖情况") != null);
    }

    @Test
    public void aSaveThatFailsAfterTheScreenIsGoneShowsNothing() throws Exception {
        // setup runs the screen through create, start and resume. The controller is kept so the
        // screen can be closed while the save is in flight.
        ActivityController<PocketFilesListActivity> screen = Robolectric.buildActivity(PocketFilesListActivity.class, menu(null, "口袋简历", PocketFilesListActivity.class)).setup();
        waitForRequest("/app/get/students/list");
        // The screen is closed while the cache save fails, and the toast check then requires the
        // failure to show nothing.
        closeWhileRequestFails(screen, R.id.fragment_pocket_files_commit, "/app/save/students/cache");
        assertNull(toast());
    }
}
