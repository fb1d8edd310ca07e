/*
 * Reaches the sport user's account screen through the sports home, the report web page and its
 * header action. It then checks what the screen shows, where each row leads, the logout, and the
 * avatar flow from picking a photo through cropping to upload and profile update. Activity results
 * are fed back with receiveResult, so no picker or crop app runs; writeImage supplies the files
 * they would produce. openAccount asserts at each hop so a broken step fails where it happens.
 */
package edu.raldavio.hhstutalent.jobs.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BindTipActivity;
import edu.raldavio.hhstutalent.activity.BindingListActivity;
import edu.raldavio.hhstutalent.activity.ChangePasswordActivity;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.activity.SportsHomeActivity;
import edu.raldavio.hhstutalent.activity.SportsUserActivity;
import edu.raldavio.hhstutalent.activity.SportsWebViewActivity;
import edu.raldavio.hhstutalent.handler.AppHandler;

/** The sport-school user's account settings, reached through 我的 and 信息维护. */
public class SportsUserJobTest extends JobTestBase {
    /**
     * Holds the picked photo; the cropped image goes to the path the crop intent names.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Override
    protected String user() {
        return "sport";
    }

    /** SportsHome → avatar → 我的 (the report page) → 信息维护 → SportsUser. */
    private SportsUserActivity openAccount() throws InterruptedException {
        SportsHomeActivity home = open(SportsHomeActivity.class);
        // The avatar is clicked only after the static data has drawn the user name, so the home is
        // populated first.
        waitForRequest("/sportapp/sport-app/app/index/static/data");
        waitFor(() -> "李明".equals(((TextView) home.findViewById(R.id.sports_home_user_name_tv)).getText().toString()));
        home.findViewById(R.id.sports_home_img).performClick();
        Intent mine = nextStarted();
        assertEquals("我的", mine.getStringExtra("title"));
        SportsWebViewActivity web = open(SportsWebViewActivity.class, mine);
        // The report page address ends with the user's id as a query parameter.
        assertEquals("http://b.campus-service.example/sportapp/h5/report/index?userId=10086",
                ((WebView) web.findViewById(R.id.common_web_browse_wv_browse)).getUrl());
        // The header action view of the web page is checked for visibility and text before it is
        // clicked.
        TextView maintain = web.findViewById(R.id.common_first_header_tv_do);
        assertEquals(View.VISIBLE, maintain.getVisibility());
        assertEquals("信息维护", maintain.getText().toString());
        maintain.performClick();
        Intent account = nextStarted();
        assertEquals(SportsUserActivity.class.getName(), account.getComponent().getClassName());
        return open(SportsUserActivity.class, account);
    }

    @Test
    public void accountShowsTheUserOpensItsSettingsAndLogsOut() throws Exception {
        SportsUserActivity account = openAccount();
        assertEquals("李明", text(account, R.id.sports_user_tv_name));
        assertEquals("13800000000", text(account, R.id.sports_user_tv_phone));
        // The sex row shows the app's male string, which the update request later sends as 1.
        assertEquals(account.getString(R.string.user_sex_male_str), text(account, R.id.sports_user_tv_sex));

        account.findViewById(R.id.sports_user_rlyt_phone_layout).performClick();
        Intent phone = nextStarted();
        assertEquals(BindTipActivity.class.getName(), phone.getComponent().getClassName());
        // The phone row opens the bind tip screen with the isSports flag set to true.
        assertTrue(phone.getBooleanExtra("isSports", false));

        account.findViewById(R.id.sports_user_rlyt_password_layout).performClick();
        Intent password = nextStarted();
        assertEquals(ChangePasswordActivity.class.getName(), password.getComponent().getClassName());
        // The account screen uses changeType 0, while the other tests here start the change screen
        // with 1 and 2.
        assertEquals(0, password.getIntExtra("changeType", -1));

        account.findViewById(R.id.sports_user_rlyt_three_login_layout).performClick();
        assertEquals(BindingListActivity.class.getName(), nextStarted().getComponent().getClassName());

        account.findViewById(R.id.sports_user_btn_logout).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // After logout the login screen is started with loginTo 1 and the account's phone as an
        // extra.
        assertEquals(1, login.getIntExtra("loginTo", 0));
        assertEquals("13800000000", login.getStringExtra("phone"));
        // The local session is gone at once, while the logout request to the stub is awaited
        // afterwards.
        assertFalse(AppHandler.getInstance().isLogin());
        waitForRequest("/logout");
    }

    @Test
    public void aPickedAndCroppedPhotoBecomesTheAvatar() throws Exception {
        SportsUserActivity account = openAccount();
        account.findViewById(R.id.sports_user_rlyt_header_layout).performClick();
        Intent pick = nextStarted();
        // The header row starts a pick intent, not a camera capture.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = folder.newFile("photo.png");
        // The picked photo is a 400-pixel square PNG.
        writeImage(photo, 400);
        // The pick result carries the photo's file URI as its data, as a picker app would return
        // it.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent carries the picked photo's URI as its data.
        assertEquals(Uri.fromFile(photo), crop.getData());

        // 裁剪应用把结果写到 EXTRA_OUTPUT
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped image is written at 1000 pixels to the crop intent's EXTRA_OUTPUT path. The
        // crop result below has no intent, so that file is where the activity reads the image.
        writeImage(new File(output.getPath()), 1000);
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);

        // The multipart upload names the file avatar.jpg.
        assertTrue(waitForRequest("/user/self/avatar").body.contains("filename=\"avatar.jpg\""));
        // After the upload, a profile update is sent that carries sex as 1.
        assertEquals("1", waitForRequest("/user/self/update").param("sex"));
        waitFor(() -> account.getString(R.string.user_profile_update_success_tip).equals(toast()));
    }

    /**
     * Writes a size-by-size bitmap filled blue as a PNG, creating parent folders first. PNG is
     * lossless, so the quality of 100 has no effect.
     */
    private static void writeImage(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
