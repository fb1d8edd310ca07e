/*
 * Checks that the account rows of the 我的 tab, the two links in its policy text and the two links
 * on AboutActivity each open CommonWebBrowseActivity with the expected URL. Each click starts one
 * activity, which urlOfNextWebPage opens and reads before the next click. The order of clicks is
 * therefore the order of the URLs asserted.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AboutActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;

/** The account web pages of the 我的 tab and AboutActivity open with their URLs. */
public class AccountPagesJobTest extends HomeJobBase {
    /**
     * Fails unless the next started intent targets CommonWebBrowseActivity; otherwise it opens
     * that page and returns the URL the page loaded.
     */
    private static String urlOfNextWebPage() throws Exception {
        Intent page = nextStarted();
        assertEquals(CommonWebBrowseActivity.class.getName(), page.getComponent().getClassName());
        return loadedUrl(open(CommonWebBrowseActivity.class, page));
    }

    @Test
    public void accountRowsAndAboutOpenTheirPages() throws Exception {
        MainTabActivity main = openMain();
        View my = openMyTab(main);
        // Intents started while the main screen and the tab opened are cleared here, so the first
        // nextStarted sees the password row's intent.
        clearStarted();

        my.findViewById(R.id.user_rlyt_password_layout).performClick();
        assertEquals("https://portal.campus.example/wap/user/reset/pass/index", urlOfNextWebPage());
        my.findViewById(R.id.user_rlyt_information_layout).performClick();
        assertEquals("https://portal.campus.example/wap/student/import_info/index", urlOfNextWebPage());
        my.findViewById(R.id.common_first_header_tv_do).performClick();
        assertEquals("https://portal.campus.example/wap/student/record/index", urlOfNextWebPage());

        TextView policy = my.findViewById(R.id.policyTv);
        // The policy text carries its links as ClickableSpans, found in text order, so lists[0]
        // and lists[1] are its first and second link.
        ClickableSpan[] lists = ((Spanned) policy.getText()).getSpans(0, policy.getText().length(), ClickableSpan.class);
        lists[0].onClick(policy);
        assertEquals("https://portal.campus.example/app/article/view?code=cb28f446-f0c7-4d9e-be21-9066205d02bb", urlOfNextWebPage());
        lists[1].onClick(policy);
        assertEquals("https://portal.campus.example/app/article/view?code=75c875c7-4903-44b7-9f1b-e855c47a97ae", urlOfNextWebPage());

        my.findViewById(R.id.user_rlyt_about_layout).performClick();
        Intent toAbout = nextStarted();
        assertEquals(AboutActivity.class.getName(), toAbout.getComponent().getClassName());
        // The about screen's two pages are on a different host from the tab's pages.
        AboutActivity about = open(AboutActivity.class, toAbout);
        about.findViewById(R.id.about_privacy_tv).performClick();
        assertEquals("https://portal.talent.example/app/article/view?code=ce461eae-3a1b-40df-aea2-31012993abfc", urlOfNextWebPage());
        about.findViewById(R.id.about_cacellation_tv).performClick();
        assertEquals("https://portal.talent.example/app/article/view?code=b7e68719-4baa-419f-905d-d57fb641295f", urlOfNextWebPage());
    }
}
