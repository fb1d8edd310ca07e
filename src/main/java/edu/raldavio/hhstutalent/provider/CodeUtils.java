/*
 * Generates a random four-character code, keeps it in the shared instance and draws it onto a
 * 200×80 bitmap. Each character gets its own colour, boldness and skew, and three random lines are
 * drawn on top. Each createBitmap call replaces the stored code, so getCode returns the code of
 * the latest image and holds only the initial value before the first call.
 */
package edu.raldavio.hhstutalent.provider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 登录的本地图形验证码：createBitmap 生成新的 4 位验证码并画成图片，getCode 取最近一次的验证码
 */
public class CodeUtils {

    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    private static final int CODE_LENGTH = 4;
    private static final int LINE_NUMBER = 3;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 50;

    private static CodeUtils sInstance;

    public static CodeUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CodeUtils();
        }
        return sInstance;
    }

    private final Random random = new Random();
    private String code = "";

    public Bitmap createBitmap() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // step is 200 / 5 = 40, so character i gets an x from 40i + 20 to 40i + 39; for example i
        // = 3 lands between 140 and 159. The baseline y is 40 + 16.7 + nextInt(13), which gives
        // 56.7 to 68.7.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // The skew runs from -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX((random.nextInt(11) - 5) / 10f);
            float x = step * i + step / 2f + random.nextInt(step / 2);
            float y = HEIGHT / 2f + FONT_SIZE / 3f + random.nextInt(HEIGHT / 6);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return builder.toString();
    }

    private int randomColor() {
        // Each channel stays within 0 to 159, which is always darker than the 0xEE (238) grey
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
