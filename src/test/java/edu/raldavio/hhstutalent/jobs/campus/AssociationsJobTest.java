/*
 * Walks the club screens end to end with the JobTestBase helpers. For each screen it opens the
 * activity from an intent, waits for the expected request to reach the backend and for the views
 * to fill, taps an item, and takes the intent that tap started as the input to the next screen.
 * The club id 32 travels from the list row through the detail intent into the detail and news
 * requests.
 */
package edu.raldavio.hhstutalent.jobs.campus;

import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.findText;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.menu;
import static edu.raldavio.hhstutalent.jobs.campus.CampusTests.up;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AssociationDetailActivity;
import edu.raldavio.hhstutalent.activity.AssociationNewsActivity;
import edu.raldavio.hhstutalent.activity.AssociationsActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.model.TAssociationSummary;

/** 社团风采: the club list, a club's detail, its news and one news page. */
public class AssociationsJobTest extends JobTestBase {

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void clubListDetailAndNews() throws Exception {
        // Opens the club list with the intent built for the 社团风采 menu entry.
        AssociationsActivity clubs = open(AssociationsActivity.class, menu(null, "社团风采", AssociationsActivity.class));
        // The first page is requested with index 0 and count 10.
        BackendStubAsserts.params(waitForRequest("/app/shetuan/level/1"), "index", "0", "count", "10");
        // The list fills only after the response arrives, so the test waits until the club's name
        // is on screen.
        waitFor(() -> findText(clubs, "摄影协会") != null);
        // The click target is the row's container with this id, not the name's TextView.
        View row = up(findText(clubs, "摄影协会"), R.id.association_item_rlyt_content);
        assertEquals("85人", text(row.findViewById(R.id.association_item_tv_persons)));

        Thread.sleep(600); // the rows ignore a second tap within 500 ms
        row.performClick();
        // The tap starts the detail screen through an intent instead of opening it. The intent is
        // captured here and opened by hand below.
        Intent detailIntent = nextStarted();
        assertEquals(AssociationDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The clicked club travels as a serialized summary extra carrying id 32.
        assertEquals(32, ((TAssociationSummary) detailIntent.getSerializableExtra("summary")).getId());

        AssociationDetailActivity detail = open(AssociationDetailActivity.class, detailIntent);
        assertEquals("32", waitForRequest("/app/shetuan/detail").param("id"));
        // The detail layout turns visible only after the detail response is bound, so the texts
        // below are read after that.
        waitFor(() -> detail.findViewById(R.id.association_detail_llyt_layout).getVisibility() == View.VISIBLE);
        assertEquals("摄影协会", text(detail.findViewById(R.id.common_first_header_tv_title)));
        assertEquals("85人", text(detail.findViewById(R.id.association_detail_tv_persons)));
        assertEquals("外联部、宣传部、活动部", text(detail.findViewById(R.id.association_detail_tv_parts)));
        assertEquals("摄影协会面向全校摄影爱好者，定期组织外拍、讲座和校园摄影展。", text(detail.findViewById(R.id.association_detail_tv_summary)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.association_detail_icv_banner).getVisibility());

        Thread.sleep(600); // the detail screen ignores a second tap within 500 ms
        detail.findViewById(R.id.association_detail_btn_news).performClick();
        Intent newsIntent = nextStarted();
        assertEquals(AssociationNewsActivity.class.getName(), newsIntent.getComponent().getClassName());

        AssociationNewsActivity news = open(AssociationNewsActivity.class, newsIntent);
        // The news screen sends two requests, the news list and the banner list, and both carry
        // the club id.
        BackendStubAsserts.params(waitForRequest("/app/shetuan/dongtai"), "id", "32", "index", "0");
        assertEquals("32", waitForRequest("/app/shetuan/lunbo").param("id"));
        waitFor(() -> findText(news, "新会员招募") != null);

        Thread.sleep(600);
        up(findText(news, "新会员招募"), R.id.association_news_item_rlyt_content).performClick();
        Intent page = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), page.getComponent().getClassName());
        // Tapping a news item opens the web page screen with that item's url and title as extras.
        assertEquals("https://bsm.campus.example/app/shetuan/article/dt-502", page.getStringExtra("url"));
        assertEquals("新会员招募", page.getStringExtra("title"));
    }
}
