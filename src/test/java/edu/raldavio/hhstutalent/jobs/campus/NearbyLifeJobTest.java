/*
 * Covers 周边大家评 with a fixed GPS position. Once focused, the first screen loads its level-1
 * categories, its banner and the guessLike shops, and the guessLike request carries the device's
 * coordinates. A category tap passes that category to the shops screen, which asks for its level-2
 * entries and for a shop list near the same point. A shop tap then starts that shop's web page.
 * The second test destroys a shops screen, raises update 14 through AppHandler, and checks that no
 * further level/2 request follows.
 */
package edu.raldavio.hhstutalent.jobs.campus;

import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.findText;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.menu;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.openFocused;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.up;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.NearbyLifeActivity;
import edu.raldavio.hhstutalent.activity.NearbyLifeShopsActivity;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.VersionDataSecret;

/** 周边大家评 from the home menu: shops near the user's location, a category's shops, a shop's page. */
public class NearbyLifeJobTest extends JobTestBase {

    /** Location allowed, GPS on, and the device at 34.5, 113.625. */
    private static void gpsOn() {
        // The permission, the provider state and the last known location are all set on
        // Robolectric's shadows of the application and its LocationManager. This happens before
        // any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // 34.5 and 113.625 are exact in binary, so at six decimals they give 34.500000 and
        // 113.625000 with no rounding. These are the strings asserted on the requests.
        here.setLatitude(34.5);
        here.setLongitude(113.625);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void shopsNearMeThenACategoryThenAShopPage() throws Exception {
        gpsOn();

        // openFocused idles 1100 ms after giving the window focus. The loads that start on first
        // focus are therefore under way before the waits below.
        NearbyLifeActivity life = openFocused(NearbyLifeActivity.class, menu(null, "周边大家评", NearbyLifeActivity.class));
        waitForRequest("/app/pingjia/level/1");
        waitForRequest("/app/pingjia/lunbo");
        waitForRequest("/app/pingjia/guessLike");
        assertEquals("34.500000", backend.last("/app/pingjia/guessLike").param("latitude"));
        assertEquals("113.625000", backend.last("/app/pingjia/guessLike").param("longitude"));
        waitFor(() -> findText(life, "老王兰州拉面") != null && findText(life, "美食") != null);
        // The rating count is read inside the shop's own item, which is found by climbing up from
        // the shop's name.
        assertEquals("128人已评价", ((android.widget.TextView) up(findText(life, "老王兰州拉面"), R.id.waterfall_shop_item_rlyt_content)
                .findViewById(R.id.waterfall_shop_item_tv_had_readed)).getText().toString());
        assertEquals(View.VISIBLE, life.findViewById(R.id.nearby_life_banner_view).getVisibility());

        // 类别菜单“美食”进入该类别的商家
        ((View) findText(life, "美食").getParent()).performClick();
        Intent category = nextStarted();
        assertEquals(NearbyLifeShopsActivity.class.getName(), category.getComponent().getClassName());
        // The category travels as a serializable VersionDataSecret under the summary extra. Its id
        // 11 is the value the shops screen then sends as pid.
        assertEquals(11, ((VersionDataSecret) category.getSerializableExtra("summary")).getId());

        NearbyLifeShopsActivity shops = openFocused(NearbyLifeShopsActivity.class, category);
        // level/2 is asked with the category's id 11. The list that follows is asked for level-2
        // id 111 and the same latitude.
        assertEquals("11", waitForRequest("/app/pingjia/level/2").param("pid"));
        assertEquals("111", waitForRequest("/app/pingjia/level2/list").param("id"));
        assertEquals("34.500000", backend.last("/app/pingjia/level2/list").param("latitude"));
        waitFor(() -> findText(shops, "川味小面") != null);

        up(findText(shops, "川味小面"), R.id.waterfall_shop_item_rlyt_content).performClick();
        Intent page = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://bsm.campus.example/app/pingjia/shop/203", page.getStringExtra("url"));
        assertEquals("川味小面", page.getStringExtra("title"));
    }

    @Test
    public void aClosedCategoryTakesNoMoreUpdates() throws Exception {
        gpsOn();
        // Only the id is set on the summary, the same 11 that the category tap sent in the first
        // test.
        VersionDataSecret food = new VersionDataSecret();
        food.setId(11);
        ActivityController<NearbyLifeShopsActivity> shops = Robolectric.buildActivity(NearbyLifeShopsActivity.class,
                intent(NearbyLifeShopsActivity.class).putExtra("summary", food)).setup();
        shops.windowFocusChanged(true);
        waitForRequest("/app/pingjia/level2/list");
        shops.pause().stop().destroy();
        // The level/2 count is taken after teardown. If the destroyed screen reloaded in answer to
        // update 14, this count would rise.
        long loads = backend.requests().stream().filter(r -> r.path.equals("/app/pingjia/level/2")).count();
        // 14 is the update that a shop list's refreshView sends
        AppHandler.getInstance().enableUpdate(null, 14);
        // Both main looper time and a real 300 ms pass, leaving room for a posted or background
        // reload to reach the stub before counting again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(300);
        assertEquals(loads, backend.requests().stream().filter(r -> r.path.equals("/app/pingjia/level/2")).count());
    }
}
