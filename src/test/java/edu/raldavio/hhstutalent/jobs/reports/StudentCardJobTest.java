/*
 * Covers two ways to the student card. The 我的 tab row opens a titled web page at the card address.
 * The 电子学生证 menu item opens a screen that asks the server to encrypt the user name and draws the
 * reply as a QR code. The second test reads that code back out of the image's pixels with ZXing
 * and compares it with the stub's reply.
 */
package edu.raldavio.hhstutalent.jobs.reports;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CardActivity;
import edu.raldavio.hhstutalent.activity.ElectronicStudentActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;

/** The electronic student card from 我的, and 电子学生证's QR code of the encrypted user name. */
public class StudentCardJobTest extends ReportsJobBase {

    @Test
    public void theMyTabOpensTheStudentCardPage() throws Exception {
        MainTabActivity main = openMain();
        View my = openMyTab(main);
        // Called before the click so that nextStarted below returns the card page rather than
        // something started while the main screen opened.
        clearStarted();
        assertEquals(main.getString(R.string.user_student_id_card_str),
                ((android.widget.TextView) my.findViewById(R.id.user_tv_id_card)).getText().toString());
        my.findViewById(R.id.user_rlyt_id_card_layout).performClick();
        Intent card = nextStarted();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(main.getString(R.string.user_student_id_card_str), card.getStringExtra("title"));
        CardActivity page = open(CardActivity.class, card);
        // The card page loads a fixed portal address in its WebView, while the menu path below
        // builds its content from a server reply.
        assertEquals("https://portal.campus.example/esidcard", ((WebView) page.findViewById(R.id.common_web_browse_wv_browse)).getUrl());
    }

    @Test
    public void theElectronicCardShowsTheEncryptedNameAsAQrCode() throws Exception {
        clickMenu("电子学生证");
        Intent intent = waitForStarted();
        assertEquals(ElectronicStudentActivity.class.getName(), intent.getComponent().getClassName());
        ElectronicStudentActivity page = open(ElectronicStudentActivity.class, intent);
        waitForRequest("/app/username/encrypt");
        // Waiting on the hint means the bitmap is read only after the screen has reacted to the
        // encrypt reply.
        waitFor(() -> page.findViewById(R.id.electronic_qr_hint).getVisibility() == View.VISIBLE);

        // 二维码里正是服务端给的加密用户名
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.electronic_qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels copies ARGB ints row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it;
        // decode throws if no code is found, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("Q0FNUFVTLTIwMjMwMDEtbGltaW5nLTIwMjYxMjE3", text);
    }
}
