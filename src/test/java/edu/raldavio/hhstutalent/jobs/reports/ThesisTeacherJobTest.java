/*
 * Follows 毕业论文 for a teacher: the teacher-info check leads to a four-tab screen whose marks list
 * and message list load straight away. rows and firstRow read the marks adapter past the
 * pull-to-refresh loading entries, whose items are null. The second test moves the pager away and
 * back, and checks that the marks list still holds its two rows after its view is made again.
 */
package edu.raldavio.hhstutalent.jobs.reports;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Adapter;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.PaperTeacherActivity;
import edu.raldavio.hhstutalent.model.TeaMarkModel;

/** For a teacher: 毕业论文 checks the teacher's info, then opens the teacher's thesis tabs. */
public class ThesisTeacherJobTest extends ReportsJobBase {
    @Override
    protected String user() {
        return "teacher";
    }

    @Test
    public void aTeacherOpensMarksMessagesGuidanceAndQuestions() throws Exception {
        clickMenu("毕业论文");
        waitForRequest("/wap/app/api/check/teacher-info");
        Intent paper = waitForStarted();
        assertEquals(PaperTeacherActivity.class.getName(), paper.getComponent().getClassName());

        PaperTeacherActivity page = open(PaperTeacherActivity.class, paper);
        assertEquals(4, ((TabLayout) page.findViewById(R.id.paper_teacher_tl_tabs)).getTabCount());
        waitForRequest("/wap/teacher/marked/score/record");
        waitForRequest("/wap/app/teacher/messageList");
        PullToRefreshListView marks = page.findViewById(R.id.teacher_mark_listview);
        // Counted with rows, because the raw adapter count includes the loading entries.
        waitFor(() -> rows(marks.getRefreshableView().getAdapter()) == 2);
        // firstRow gives the position of the first mark, however many loading entries come before
        // it.
        TeaMarkModel.TeaMark first = (TeaMarkModel.TeaMark) marks.getRefreshableView().getAdapter().getItem(firstRow(marks.getRefreshableView().getAdapter()));
        assertEquals("2023001", first.getSchool_idcode());
        assertEquals("86", first.getScore());
    }

    @Test
    public void theMarksKeepTheirRowsWhenTheirTabComesBack() throws Exception {
        clickMenu("毕业论文");
        waitForRequest("/wap/app/api/check/teacher-info");
        PaperTeacherActivity page = open(PaperTeacherActivity.class, waitForStarted());
        PullToRefreshListView marks = page.findViewById(R.id.teacher_mark_listview);
        waitFor(() -> rows(marks.getRefreshableView().getAdapter()) == 2);
        // the last page is far enough away that the marks page's view is dropped, and made anew on the way back
        ViewPager pager = page.findViewById(R.id.paper_teacher_vp_pager);
        // false skips the scroll animation; seen from page 3, page 0 lies outside the pages the
        // pager keeps, so its view is dropped.
        pager.setCurrentItem(3, false);
        // The marks list vanishing from the activity confirms its view really was dropped.
        waitFor(() -> page.findViewById(R.id.teacher_mark_listview) == null);
        pager.setCurrentItem(0, false);
        // A fixed 1.5 s settle is used instead of a condition, so the count is read after the
        // rebuilt page has had time to load its rows or lose them.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        PullToRefreshListView again = page.findViewById(R.id.teacher_mark_listview);
        assertEquals(2, rows(again.getRefreshableView().getAdapter()));
    }

    /** Rows of the list's data (the pull-to-refresh list adds its loading views around them). */
    static int rows(Adapter adapter) {
        int n = 0;
        // A null adapter counts as 0 rows, because the loop then never runs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Entries with null items are the loading views, not data.
            if (adapter.getItem(i) != null) {
                n++;
            }
        }
        return n;
    }

    static int firstRow(Adapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                return i;
            }
        }
        // Returns -1 when no entry holds data.
        return -1;
    }
}
