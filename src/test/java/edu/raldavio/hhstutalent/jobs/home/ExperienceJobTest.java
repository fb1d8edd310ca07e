/*
 * Covers the experience zone. Two home tiles open web pages, the page's mInfoList bridge call
 * opens the search list, and a keyword search shows results and labels, one of which opens its
 * label page. ExperienceActivity is also opened from the menu item at position 2, and a category
 * cell leads to SecretLevel2Activity. Two lifecycle tests check that a destroyed
 * ExperienceActivity makes no further index-data requests when AppHandler sends an update, and
 * that the official-account list screens remove what they added to AppHandler's listener set,
 * which listeners reads by reflection.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.ExperienceActivity;
import edu.raldavio.hhstutalent.activity.ExperienceDetailListActivity;
import edu.raldavio.hhstutalent.activity.ExperienceLableActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.OALevel2Activity;
import edu.raldavio.hhstutalent.activity.OALevel3Activity;
import edu.raldavio.hhstutalent.activity.SecretLevel2Activity;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.view.WaterfallListView;

/** The experience zone and information query tiles, the page's mInfoList search, and ExperienceActivity from the menu. */
public class ExperienceJobTest extends HomeJobBase {
    /**
     * JSON handed to the page's mInfoList bridge as if the web page had called it: type search, an
     * empty default keyword, source 全部, and the search and label URLs whose paths the test later
     * waits for.
     */
    private static final String SEARCH_PAGE_DATA = "{\"type\":\"search\",\"searchDefaultKeyword\":\"\",\"searchDefaultSource\":\"全部\","
            + "\"searchSources\":[\"全部\",\"经验分享\"],\"labelTitle\":\"相关标签\","
            + "\"infoDataUrl\":\"https://bsm.app-vendor.example/app/jingyanqu/search/list?from=app\","
            + "\"labelDataUrl\":\"https://bsm.app-vendor.example/app/jingyanqu/label/search?keyword=\","
            + "\"labelAttentionUrl\":\"\"}";

    @Test
    public void tilesOpenTheWebPagesAndThePagesSearchLeadsToALabel() throws Exception {
        MainTabActivity main = openMain();
        clearStarted();
        // The first tile opens the menus page, and only its url extra is checked.
        main.findViewById(R.id.job_hunting_llyt_view).performClick();
        assertEquals("https://bsm.app-vendor.example/more/menusInfo/index", nextStarted().getStringExtra("url"));
        main.findViewById(R.id.recruitment_fair_llyt_view).performClick();
        Intent zone = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), zone.getComponent().getClassName());
        assertEquals("https://bsm.app-vendor.example/wap/info/index", zone.getStringExtra("url"));

        CommonWebBrowseActivity web = open(CommonWebBrowseActivity.class, zone);
        // Confirms that the WebView was asked to load the intent's url before the bridge is
        // called.
        assertEquals("https://bsm.app-vendor.example/wap/info/index", loadedUrl(web));
        callBridge(web, "mInfoList", SEARCH_PAGE_DATA);
        Intent toList = nextStarted();
        assertEquals(ExperienceDetailListActivity.class.getName(), toList.getComponent().getClassName());

        ExperienceDetailListActivity list = open(ExperienceDetailListActivity.class, toList);
        list.findViewById(R.id.experience_detail_search_commit_button).performClick();
        assertEquals("请输入搜索内容", toast());

        ((EditText) list.findViewById(R.id.experience_detail_search_editor)).setText("考研");
        list.findViewById(R.id.experience_detail_search_commit_button).performClick();
        // The search starts at page 0, and its source is searchDefaultSource from the page data.
        backend.BackendStub.Request search = waitForRequest("/app/jingyanqu/search/list");
        assertEquals("考研", search.param("keyword"));
        assertEquals("全部", search.param("source"));
        assertEquals("0", search.param("page"));
        WaterfallListView results = list.findViewById(R.id.experience_detail_refresh_list);
        ViewGroup labels = list.findViewById(R.id.experience_detail_search_flow_layout);
        // The result adapter and the label flow layout both fill from responses, so they are
        // polled together until the answer's two results and one label show.
        waitFor(() -> results.getAdapter().getCount() == 2 && labels.getChildCount() == 1);
        // The label text is the label name followed by its item count in brackets.
        assertEquals("考研(12条)", ((TextView) labels.getChildAt(0)).getText().toString());
        clearStarted();

        labels.getChildAt(0).performClick();
        Intent toLabel = nextStarted();
        assertEquals(ExperienceLableActivity.class.getName(), toLabel.getComponent().getClassName());
        ExperienceLableActivity label = open(ExperienceLableActivity.class, toLabel);
        // The label page requests its list with the label's key as the label parameter, while its
        // title shows the display name.
        assertEquals("kaoyan", waitForRequest("/app/jingyanqu/label/list").param("label"));
        TextView follow = label.findViewById(R.id.experience_label_follow);
        waitFor(() -> "+ 关注".equals(follow.getText().toString()));
        assertEquals("考研", ((TextView) label.findViewById(R.id.experience_lable_title)).getText().toString());
    }

    @Test
    public void experienceZoneFromTheMenuShowsItsTabsAndOpensASecretCategory() throws Exception {
        MainTabActivity main = openMain();
        // The menu fills after the versions data arrives, and the fixed pause lets background work
        // settle before the grid is polled for the server's five items.
        waitForRequest("/app/versions/data");
        Thread.sleep(300);
        GridView menu = main.findViewById(R.id.home_menu_gridview);
        waitFor(() -> menu.getAdapter().getCount() == 5);
        clearStarted();
        // A null view with position 2 and id 2 is routed like a tap on the third item.
        menu.performItemClick(null, 2, 2);
        Intent toZone = nextStarted();
        assertEquals(ExperienceActivity.class.getName(), toZone.getComponent().getClassName());

        ExperienceActivity zone = open(ExperienceActivity.class, toZone);
        // The zone's first data request asks for index 0.
        assertEquals("0", waitForRequest("/app/jingyanqu/miji/index/data").param("index"));
        ViewGroup grid = zone.findViewById(R.id.exprience_gridview_item_viewpager);
        waitFor(() -> {
            // The pager creates its page views when it is measured, so each poll measures it at a
            // fixed 1080 by 600 before counting children.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            return grid.getChildCount() > 0;
        });
        GridView page = (GridView) grid.getChildAt(0);
        // The cell is built straight from the adapter with no recycled view, so its text can be
        // read and its click fired.
        View cell = page.getAdapter().getView(0, null, page);
        assertEquals("考研经验", ((TextView) cell.findViewById(R.id.gridview_text_item)).getText().toString());
        clearStarted();
        cell.findViewById(R.id.gridview_image_item_ll).performClick();
        Intent toLevel2 = nextStarted();
        assertEquals(SecretLevel2Activity.class.getName(), toLevel2.getComponent().getClassName());
        // The pid and name come from the first category of the index data.
        assertEquals(11, toLevel2.getIntExtra("pid", 0));
        assertEquals("考研经验", toLevel2.getStringExtra("name"));
    }

    @Test
    public void aClosedExperienceZoneTakesNoMoreUpdates() throws Exception {
        ActivityController<ExperienceActivity> zone = Robolectric.buildActivity(ExperienceActivity.class, intent(ExperienceActivity.class)).setup();
        // Waits for the first load, pauses, and then drains the main looper so that load's results
        // are applied before teardown rather than landing after destroy.
        waitForRequest("/app/jingyanqu/miji/index/data");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        zone.pause().stop().destroy();
        // The baseline is taken after destroy, so any later request counted by loads would come
        // from the update below.
        long loads = loads();
        // Sends an update through AppHandler with null and 14; a still-registered
        // ExperienceActivity would request its index data again.
        AppHandler.getInstance().enableUpdate(null, 14);
        shadowOf(Looper.getMainLooper()).idle();
        // The pause gives any background request time to reach the backend before the counts are
        // compared.
        Thread.sleep(300);
        assertEquals(loads, loads());
    }

    @Test
    public void closedOfficialAccountListsLeaveNoListenerBehind() throws Exception {
        // Both official-account list screens get pid 11 and go through the same check.
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(OALevel2Activity.class, OALevel3Activity.class)) {
            java.util.Set<Object> before = listeners();
            ActivityController<? extends android.app.Activity> list = Robolectric.buildActivity(screen, intent(screen).putExtra("pid", 11)).setup();
            // The set must change after setup, proving the screen registered, so the equality
            // after destroy is not trivially true.
            assertNotEquals(before, listeners());
            list.pause().stop().destroy();
            // After destroy, the snapshot must equal the one taken before, compared element by
            // element as HashSets.
            assertEquals(before, listeners());
        }
    }

    /** The update listeners that AppHandler holds now. */
    private static java.util.Set<Object> listeners() throws Exception {
        // Reads the private field listeners by reflection and copies it into a new HashSet, so
        // later registrations cannot change a snapshot already taken; a null field counts as
        // empty.
        java.lang.reflect.Field field = AppHandler.class.getDeclaredField("listeners");
        field.setAccessible(true);
        java.util.Collection<?> set = (java.util.Collection<?>) field.get(AppHandler.getInstance());
        return set == null ? new java.util.HashSet<>() : new java.util.HashSet<>(set);
    }

    /**
     * Counts every logged request to the index-data path since the backend started, so callers
     * compare two counts rather than rely on an absolute value.
     */
    private long loads() {
        return backend.requests().stream().filter(r -> r.path.equals("/app/jingyanqu/miji/index/data")).count();
    }
}
