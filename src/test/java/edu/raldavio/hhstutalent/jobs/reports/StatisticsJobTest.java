/*
 * Walks the report area and then checks its parts one at a time. The first test follows the menu
 * to a category, that category's report list and one report, checking the requests each screen
 * sends, the read mark, the tabs, the three item views, and the share and like pages. The second
 * test opens several categories from the category screen. The remaining tests open the report
 * screen directly through openReport, some after answer() has replaced the items reply, and each
 * checks one thing: a panel cell, the version parameter, the drawn bar colours, or the failure
 * toast.
 */
package edu.raldavio.hhstutalent.jobs.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import edu.raldavio.hhstutalent.Entity.ListOfForms;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.ShareActivity;
import edu.raldavio.hhstutalent.activity.StatisticsActivity;
import edu.raldavio.hhstutalent.activity.StatisticsListDetailsActivity;
import edu.raldavio.hhstutalent.activity.StatisticsMainActivity;

/** 统计报表 → a category → its reports → a report's tabs with panel, table and bar chart, share and like. */
public class StatisticsJobTest extends ReportsJobBase {

    @Test
    public void aTeachingReportShowsItsTabsTablesAndChartAndCanBeSharedAndLiked() throws Exception {
        clickMenu("统计报表");
        Intent home = waitForStarted();
        assertEquals(StatisticsActivity.class.getName(), home.getComponent().getClassName());
        StatisticsActivity categories = open(StatisticsActivity.class, home);
        // button2 opens category id 2, and that category's report list is requested with category
        // code 200101.
        categories.findViewById(R.id.button2).performClick();
        Intent category = nextStarted();
        assertEquals(StatisticsMainActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("id", 0));

        StatisticsMainActivity main = open(StatisticsMainActivity.class, category);
        assertEquals(main.getString(R.string.statistics_main_educational_statistics_str),
                ((TextView) main.findViewById(R.id.common_first_header_tv_title)).getText().toString());
        assertEquals("200101", waitForRequest("/app/creport/category/list").param("category_code"));
        PullToRefreshListView reports = main.findViewById(R.id.essential_students_listview);
        ListView list = reports.getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() >= 3);
        // 第 0 行是下拉刷新的头
        ListOfForms first = (ListOfForms) list.getAdapter().getItem(1);
        assertEquals("2026年11月课堂出勤统计", first.name);
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 0);
        Intent detail = nextStarted();
        assertEquals(StatisticsListDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R200101-2026-11", detail.getStringExtra("code"));
        // 未读的报表点开即记为已读
        assertEquals("R200101-2026-11", waitForRequest("/app/creport/read").param("code"));
        // The ListOfForms object held by the row is updated in place when the row is opened, so
        // reading its field again shows the read state without reloading the list.
        assertEquals("已读", first.read);

        StatisticsListDetailsActivity report = open(StatisticsListDetailsActivity.class, detail);
        assertEquals("2026年11月课堂出勤统计", ((TextView) report.findViewById(R.id.statistics_listdetails__title)).getText().toString());
        TabLayout tabs = report.findViewById(R.id.statistics_tablayout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("全校", tabs.getTabAt(0).getText().toString());
        assertEquals("R200101-2026-11", waitForRequest("/app/creport/items").param("report_code"));
        // All recorded requests are searched, so this holds for whichever items request carried
        // the first tab's group code G01.
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("/app/creport/items") && "G01".equals(r.param("group_code"))));

        // 面板、表格、柱状图按数据画出
        ListView items = report.findViewById(R.id.statistics_listview);
        // The items come in a fixed order: the panel at 0, the table at 1 and the bar chart at 2.
        // Each view is built by calling getView directly.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 3);
        ListAdapter adapter = items.getAdapter();
        View panel = adapter.getView(0, null, items);
        assertEquals(3, ((GridView) panel.findViewById(R.id.myGridView)).getAdapter().getCount());
        View table = adapter.getView(1, null, items);
        assertEquals(3, ((GridView) table.findViewById(R.id.chart_mygridview_head)).getAdapter().getCount());
        // Each part of the table is its own grid: 3 header cells, and 6 row cells, which is two
        // rows of the same 3 columns.
        assertEquals(6, ((GridView) table.findViewById(R.id.chart_mygridview_rows)).getAdapter().getCount());
        View barItem = adapter.getView(2, null, items);
        BarChart chart = barItem.findViewById(R.id.bar_chart);
        assertEquals("平均值：95", chart.getAxisLeft().getLimitLines().get(0).getLabel());
        // The top of the left axis is a custom maximum, here 103, for data whose average line
        // reads 95.
        assertEquals(103f, chart.getAxisLeft().getCustomAxisMaximum(), 0f);
        // The x formatter turns index 2 into the third x label.
        assertEquals("2025级", chart.getXAxis().getValueFormatter().getFormattedValue(2, chart.getXAxis()));
        barItem.findViewById(R.id.barchart_more).performClick();
        // The more button starts a browser intent whose url carries the item's code I03.
        assertEquals("https://reports.example/wap/creport/more?item=I03", nextStarted().getStringExtra("url"));

        // 点赞数、分享、点赞
        TextView likes = report.findViewById(R.id.dianzan_num);
        waitFor(() -> "12".equals(likes.getText().toString()));
        View share = report.findViewById(R.id.statistic_share);
        // Share is hidden at first, so the test clicks it only once it turns visible.
        waitFor(() -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        Intent shareIntent = nextStarted();
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        assertEquals("https://reports.example/wap/creport/share?code=R200101-2026-11", shareIntent.getStringExtra("url"));
        ShareActivity sharePage = open(ShareActivity.class, shareIntent);
        // The share page cuts the 14-character report title to its first 13 characters plus three
        // dots.
        assertEquals("2026年11月课堂出勤统...", ((TextView) sharePage.findViewById(R.id.share_title)).getText().toString());

        // the row opens the like page once its own answer has set the link; until then a tap does nothing
        View likeRow = report.findViewById(R.id.dianzan);
        Intent[] liked = new Intent[1];
        // performClick returns true only when the row has a click listener, and only then does the
        // assignment run. The one-element array lets the lambda hand the started intent out, and
        // the tap is repeated until both hold.
        waitFor(() -> likeRow.performClick() && (liked[0] = nextStarted()) != null);
        Intent like = liked[0];
        assertEquals(CommonWebBrowseActivity.class.getName(), like.getComponent().getClassName());
        assertEquals("https://reports.example/wap/creport/like?code=R200101-2026-11", like.getStringExtra("url"));
    }

    @Test
    public void eachCategoryListsItsOwnReportsAndItsButtonsSwitchTheList() throws Exception {
        // Each pair is a button number and the category code that category's screen must request;
        // category 2 is not in the list.
        int[][] categories = {{1, 100101}, {3, 300101}, {4, 400101}};
        StatisticsActivity home = open(StatisticsActivity.class);
        // Indexed by button number minus one; the 0 in slot 1 belongs to category 2 and is never
        // read.
        int[] buttons = {R.id.button1, 0, R.id.button3, R.id.button4};
        StatisticsMainActivity main = null;
        for (int[] c : categories) {
            home.findViewById(buttons[c[0] - 1]).performClick();
            Intent category = nextStarted();
            assertEquals(c[0], category.getIntExtra("id", 0));
            main = open(StatisticsMainActivity.class, category);
            // Copied into a local so the lambda below can use it.
            int code = c[1];
            waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/app/creport/category/list")
                    && String.valueOf(code).equals(r.param("category_code"))));
        }
        // 校园生活的第二个按钮换成 400102 的报表
        ((android.widget.RadioButton) main.findViewById(R.id.campuslife_radiobutton2)).setChecked(true);
        // main is the campus-life screen, the last one the loop opened, so the code read from
        // backend.last must change from 400101 to 400102 after the switch.
        waitFor(() -> "400102".equals(backend.last("/app/creport/category/list").param("category_code")));
    }

    /** The report screen as a report row opens it. */
    private StatisticsListDetailsActivity openReport() {
        // Builds the intent with the code and title extras a report row sends, which skips the
        // menu and the lists.
        return open(StatisticsListDetailsActivity.class, intent(StatisticsListDetailsActivity.class)
                .putExtra("code", "R200101-2026-11").putExtra("title", "2026年11月课堂出勤统计"));
    }

    /** The report's item list, once it holds the given number of items. */
    private static ListView items(StatisticsListDetailsActivity report, int count) throws InterruptedException {
        waitFor(() -> {
            // The list is looked up again on each check, since at first it may be absent or have
            // no adapter.
            ListView items = report.findViewById(R.id.statistics_listview);
            return items != null && items.getAdapter() != null && items.getAdapter().getCount() == count;
        });
        // Looked up once more so the caller gets the view the condition saw filled.
        return report.findViewById(R.id.statistics_listview);
    }

    @Test
    public void aPanelCellShowsItsValueAboveItsLabel() throws Exception {
        ListView items = items(openReport(), 3);
        GridView grid = items.getAdapter().getView(0, null, items).findViewById(R.id.myGridView);
        View cell = grid.getAdapter().getView(0, null, grid);
        // Cell 0 of the panel grid holds the first panel entry, with its number in text_value and
        // its caption in text_label.
        assertEquals("12840", text(cell, R.id.text_value));
        assertEquals("应到人次", text(cell, R.id.text_label));
    }

    @Test
    public void theReportsTabRequestCarriesTheAppVersion() throws Exception {
        StatisticsListDetailsActivity report = openReport();
        // The expected version comes from the installed package info, so the test follows whatever
        // versionName the build sets.
        String version = report.getPackageManager().getPackageInfo(report.getPackageName(), 0).versionName;
        assertEquals(version, waitForRequest("/app/creport/groups").param("app_version"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBarChartDrawsEachSeriesBesideTheOtherInItsOwnColour() throws Exception {
        // Replaces the items reply with a single bar chart: two series coloured red and blue, each
        // with values for the same two x labels.
        answer("app/creport/items", "{\"code\": 0, \"time\": 1765929600, \"desc\": \"\", \"data\": {\"content\": [{\"code\": \"I04\", "
                + "\"name\": \"男女生出勤率\", \"type\": \"chart\", \"sub_type\": \"bar\", \"empty\": 1, \"info\": \"\", \"link\": \"\", "
                + "\"content\": {\"type\": \"percent\", \"average\": 0, \"color\": [\"#FF0000\", \"#0000FF\"], "
                + "\"xAxis\": [\"2025级\", \"2026级\"], \"yAxis\": [[90, 92], [95, 97]]}}]}}");
        ListView items = items(openReport(), 1);
        View chart = items.getAdapter().getView(0, null, items).findViewById(R.id.bar_chart);
        // Native graphics mode makes drawing produce real pixels. The chart is not attached to a
        // window, so it is measured and laid out at exactly 600 by 400 before being drawn into a
        // bitmap of the same size.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        Bitmap drawn = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        int[] pixels = new int[600 * 400];
        drawn.getPixels(pixels, 0, 600, 0, 0, 600, 400);
        // the first series is the shorter one: it shows only where it is not drawn over
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.RED));
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.BLUE));
    }

    @Test
    public void aTabWhoseItemsDoNotLoadSaysSo() throws Exception {
        // An empty body as the items reply makes loading fail, and the screen reports this with
        // the 数据加载失败 toast.
        answer("app/creport/items", "");
        openReport();
        waitForRequest("/app/creport/items");
        waitFor(() -> "数据加载失败".equals(toast()));
    }
}
