/*
 * Opens the home screen, which first shows the built-in menu with 课堂工具 first, and then, once
 * /app/menus/list/data answers, the server's five items with the school guide at position 1.
 * Position 1 opens SchoolGuideActivity, and position 4 opens the web browser with that item's
 * title and url extras.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.SchoolGuideActivity;
import edu.raldavio.hhstutalent.model.HomeMenuModel;

/** Open a home feature from the menu grid (the server's menu list, routed by MenuHelper). */
public class HomeMenuJobTest extends HomeJobBase {
    @Test
    public void serverMenuReplacesTheBuiltInsAndItsItemsOpenTheirScreens() throws Exception {
        MainTabActivity main = openMain();
        GridView grid = main.findViewById(R.id.home_menu_gridview);
        assertEquals("课堂工具", ((HomeMenuModel.HomeMenu) grid.getAdapter().getItem(0)).getName());
        waitForRequest("/app/menus/list/data");
        // The server list is applied on a later turn, so the count is polled rather than asserted
        // at once.
        waitFor(() -> grid.getAdapter().getCount() == 5);
        assertEquals("校园指南", ((HomeMenuModel.HomeMenu) grid.getAdapter().getItem(1)).getName());
        clearStarted();

        // Each click passes a null view with position and id equal, as a tap on that row would.
        grid.performItemClick(null, 1, 1);
        Intent guide = nextStarted();
        assertEquals(SchoolGuideActivity.class.getName(), guide.getComponent().getClassName());

        grid.performItemClick(null, 4, 4);
        Intent web = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("校园招聘", web.getStringExtra("title"));
        assertEquals("https://bsm.campus.example/wap/job/index?from=menu", web.getStringExtra("url"));
    }
}
