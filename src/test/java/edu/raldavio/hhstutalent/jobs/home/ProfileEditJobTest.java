/*
 * Edits the profile from the 我的 tab. The nickname row starts ContentEditActivity with the current
 * nick, and an empty value is refused with a toast and no request. A new value is returned as the
 * editor's result, which the test passes to the main screen itself with receiveResult. The main
 * screen then posts /user/self/update with the nick, the email and sex 1, and shows the new nick.
 * Choosing the second sex option posts sex 2.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.ContentEditActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;

/** Edit the profile on the 我的 tab: nickname (ContentEditActivity) and sex, saved through /user/self/update. */
public class ProfileEditJobTest extends HomeJobBase {
    @Test
    public void nicknameAndSexAreEditedAndSaved() throws Exception {
        MainTabActivity main = openMain();
        View my = openMyTab(main);
        // Clears the intents left from startup so the nickname row's intent is the next one read.
        clearStarted();

        my.findViewById(R.id.user_rlyt_nick_layout).performClick();
        Intent toEdit = nextStarted();
        assertEquals(ContentEditActivity.class.getName(), toEdit.getComponent().getClassName());
        assertEquals("小明", toEdit.getStringExtra("EditContent"));
        ContentEditActivity edit = open(ContentEditActivity.class, toEdit);
        EditText text = edit.findViewById(R.id.content_edit_edt_text);
        text.setText("");
        edit.findViewById(R.id.common_first_header_tv_do).performClick();
        assertEquals(edit.getString(R.string.content_edit_content_empty_str), toast());
        // A null last update shows that the empty nick was refused before any request.
        assertNull(backend.last("/user/self/update"));

        text.setText("明明同学");
        Thread.sleep(1100);
        edit.findViewById(R.id.common_first_header_tv_do).performClick();
        // The editor must finish with RESULT_OK; its result intent is what the main screen
        // receives next.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(main).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        backend.BackendStub.Request update = waitForRequest("/user/self/update");
        assertEquals("明明同学", update.param("nick"));
        assertEquals("liming@campus.example", update.param("email"));
        // The sex is sent as 1 alongside the edited nick and the email.
        assertEquals("1", update.param("sex"));
        waitFor(() -> "资料修改成功".equals(toast()));
        assertEquals("明明同学", ((TextView) my.findViewById(R.id.user_tv_nick)).getText().toString());

        my.findViewById(R.id.user_rlyt_sex_layout).performClick();
        // List item 1 is the second choice, sent as sex 2; the save is asynchronous, so the last
        // update is polled.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "2".equals(backend.last("/user/self/update").param("sex")));
    }
}
