/*
 * Checks the home page's ad slots and article rating. The first test waits for the home data to
 * show the middle ad and the banner pager, then checks the intents that the ad and one banner
 * start. It then opens the ad page and presses share, which sends /app/integral/add/fenxiang and
 * shows a share board whose first entry is QQ. The second test opens an article with a code, waits
 * for the rating panel that follows /app/article/evaluate/valid, and checks that rating is refused
 * without stars and posted with the chosen score.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseWithBTokenActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;

/** Banner and foot-ad pages open with their URLs; share one (and the share points); rate an article. */
public class HomeAdsShareRateJobTest extends HomeJobBase {
    @Test
    public void bannerAndFootAdOpenTheirPagesAndTheAdIsShared() throws Exception {
        MainTabActivity main = openMain();
        View adA = main.findViewById(R.id.home_page_middle_advertisement_llyt_a);
        ViewGroup pager = main.findViewById(R.id.image_cycle_view_pager_banner);
        waitForRequest("/app/versions/data");
        // The ad row stays hidden until the home data arrives.
        waitFor(() -> adA.getVisibility() == View.VISIBLE);
        waitFor(() -> {
            // The banner pager adds its pages only when measured, so each poll measures it first.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
            return pager.getChildCount() > 0;
        });
        clearStarted();

        adA.performClick();
        Intent ad = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("图书馆阅读月", ad.getStringExtra("title"));
        assertEquals("https://bsm.campus.example/wap/article/view?code=ad1", ad.getStringExtra("url"));
        assertTrue(ad.getBooleanExtra("share", false));

        // The banner is found by the image address kept as each child's tag, not by index; if none
        // matches, banner stays null and the click below fails the test with a
        // NullPointerException.
        View banner = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("https://img.campus.example/banner/kaixue.jpg".equals(pager.getChildAt(i).getTag())) {
                banner = pager.getChildAt(i);
            }
        }
        banner.performClick();
        Intent bannerPage = nextStarted();
        // Banners open the B-token variant of the browser, unlike the ad.
        assertEquals(CommonWebBrowseWithBTokenActivity.class.getName(), bannerPage.getComponent().getClassName());
        assertEquals("https://bsm.campus.example/wap/article/view?code=b1", bannerPage.getStringExtra("url"));
        assertEquals("2025级新生开学典礼", bannerPage.getStringExtra("title"));

        // The ad intent captured earlier is reused to open the ad page for real.
        CommonWebBrowseActivity web = open(CommonWebBrowseActivity.class, ad);
        assertEquals("https://bsm.campus.example/wap/article/view?code=ad1",
                ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.common_web_browse_wv_browse)).getUrl());
        // On this page the header icon shares: it sends the share-points request and shows the
        // board, which is read as the latest alert dialog.
        web.findViewById(R.id.common_first_header_iv_do).performClick();
        waitForRequest("/app/integral/add/fenxiang");
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("QQ", board.getListView().getAdapter().getItem(0).toString());
        // Picks the second share target and drains the main looper so its handling runs; nothing
        // is asserted afterwards, so the test only needs that work not to throw.
        shadowOf(board).clickOnItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void anArticleIsRatedOnceAStarIsChosen() throws Exception {
        Intent intent = intent(CommonWebBrowseActivity.class);
        intent.putExtra("title", "考研经验分享");
        intent.putExtra("url", "https://bsm.campus.example/wap/article/view?code=jy101");
        intent.putExtra("code", "jy101");
        // activityid and share are set as for any article opening; the code extra is what the
        // valid request sends.
        intent.putExtra("activityid", 14);
        intent.putExtra("share", true);
        CommonWebBrowseActivity web = open(CommonWebBrowseActivity.class, intent);
        assertEquals("jy101", waitForRequest("/app/article/evaluate/valid").param("code"));
        View rating = web.findViewById(R.id.common_web_browse_rating_rl);
        waitFor(() -> rating.getVisibility() == View.VISIBLE);

        web.findViewById(R.id.common_web_browse_rating_button).performClick();
        assertEquals("请先选择评分", toast());
        // A null last request shows that the refusal happened before any network call.
        assertEquals(null, backend.last("/app/article/evaluate"));

        ((RatingBar) web.findViewById(R.id.common_web_browse_rating_grade_score)).setRating(4);
        web.findViewById(R.id.common_web_browse_rating_button).performClick();
        backend.BackendStub.Request post = waitForRequest("/app/article/evaluate");
        assertEquals("jy101", post.param("code"));
        assertEquals("4", post.param("score"));
        // On success the panel is hidden and the success toast is shown.
        waitFor(() -> rating.getVisibility() == View.GONE);
        assertEquals("评价提交成功", toast());
    }
}
