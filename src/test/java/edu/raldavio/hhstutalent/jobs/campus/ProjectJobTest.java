/*
 * Opens 创业项目 from the home menu and checks the first list request: an empty keyword, page 0, size
 * 10. It then types 教材 and taps search. The search must resend the list request with that keyword
 * and page 0. A tap on a listed project must then start the web page titled 创业项目详情 with that
 * project's URL.
 */
package edu.raldavio.hhstutalent.jobs.campus;

import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.findText;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.menu;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.ProjectActivity;

/** 创业项目: the project list, a keyword search, one project's page. */
public class ProjectJobTest extends JobTestBase {

    @Test
    public void listSearchAndOpenAProject() throws Exception {
        ProjectActivity projects = open(ProjectActivity.class, menu(null, "创业项目", ProjectActivity.class));
        BackendStubAsserts.params(waitForRequest("/app/venture-project/list"), "keyword", "", "page", "0", "size", "10");
        ListView list = ((PullToRefreshListView) projects.findViewById(R.id.project_list)).getRefreshableView();
        waitFor(() -> findText(list, "二手教材循环站") != null);

        ((EditText) projects.findViewById(R.id.project_search_edt)).setText("教材");
        projects.findViewById(R.id.project_search_tv).performClick();
        // Polls the latest list request rather than the first, because the initial request used
        // this same path with an empty keyword.
        waitFor(() -> "教材".equals(backend.last("/app/venture-project/list").param("keyword")));
        // A new keyword starts again from page 0.
        assertEquals("0", backend.last("/app/venture-project/list").param("page"));
        waitForRequest("/app/venture-project/list");

        // Position 2 gives the project whose id 102 ends the asserted URL.
        list.performItemClick(null, 2, 2);
        Intent page = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("创业项目详情", page.getStringExtra("title"));
        assertEquals("https://bsm.campus-service.example/app/venture-project/view/102", page.getStringExtra("url"));
    }
}
