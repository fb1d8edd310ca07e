/*
 * Gathers helpers used across screens, plus one piece of shared mutable state, lastClickTime,
 * which isFastDoubleClick reads and updates for every caller in the process. The input checks use
 * precompiled patterns behind null guards, so a null string fails validation instead of throwing.
 * getMessageStr normalises a JSON response before it is parsed. The time helpers convert between
 * text, milliseconds and display strings, and the remaining methods wrap Android, Gson and ZXing
 * calls for sizing, files, versions and QR codes.
 */
package edu.raldavio.hhstutalent.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import edu.raldavio.hhstutalent.finals.ResponseFinal;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 常用工具：尺寸换算、输入校验、时间换算、应答整理、二维码等
 */
public class Utils {

    /** 两次点击的最小间隔（毫秒），间隔内的第二次点击视为连击 */
    private static final long FAST_CLICK_TIME = 500;
    /**
     * Shared by every caller, so a click on one view soon after a click on another also counts as
     * a double click; 0 means no click has been accepted yet.
     */
    private static long lastClickTime = 0;

    /** 网页中被拦截的广告请求地址关键字 */
    private static final String[] AD_HOSTS = {
            "pos.baidu.com", "cpro.baidu.com", "mobads.baidu.com", "hm.baidu.com",
            "googleads.", "googlesyndication.com", "doubleclick.net", "google-analytics.com",
            "union.sogou.com", "e.qq.com", "gdt.qq.com", "mi.gdt.qq.com",
            "cnzz.com", "adsame.com", "allyes.com", "adview.cn", "admaster.com.cn",
            "miaozhen.com", "tanx.com", "mmstat.com", "umeng.com/ad"};

    /**
     * Every pattern is anchored and used with matches(), so the whole input must fit; a trailing
     * space makes any check fail.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern VERIFY_CODE_PATTERN = Pattern.compile("^\\d{6}$");
    private static final Pattern SECURITY_CODE_PATTERN = Pattern.compile("^[A-Za-z0-9]{4}$");
    private static final Pattern NORMAL_NUMBER_PATTERN = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 表情过滤：输入中的表情字符被去掉，其余字符照常输入
     */
    public static final InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder();
            boolean removed = false;
            int i = start;
            while (i < end) {
                // Steps by code point, so a surrogate-pair emoji is removed whole and never leaves
                // half a pair; only the start..end slice is rebuilt, and the returned text
                // replaces just that slice.
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (isEmojiCodePoint(codePoint)) {
                    removed = true;
                } else {
                    builder.append(source, i, i + count);
                }
                i += count;
            }
            // 没有去掉字符时返回 null，保持原输入
            return removed ? builder.toString() : null;
        }
    };

    /**
     * Only these listed ranges count as emoji; anything outside them, such as CJK text, passes
     * through.
     */
    private static boolean isEmojiCodePoint(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // 表情、符号与象形文字
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // 杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // 箭头符号
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)  // 变体选择符
                || codePoint == 0x200D || codePoint == 0x20E3
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F);
    }

    //region 尺寸
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 3 dp at
        // density 1.5 is 4.5 and becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 指定字号的一行文字高度
     */
    public static int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height without leading,
        // rounded up.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    //endregion

    //region 点击
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime > 0 lets the very first click through, and timeD > 0 ignores a clock that
        // moved backwards. A rejected click does not update lastClickTime, so with clicks at 0,
        // 300 and 600 ms the 300 ms click is rejected and the 600 ms click is accepted.
        if (lastClickTime > 0 && 0 < timeD && timeD < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    //endregion

    //region 输入校验
    public static boolean isBlank(String str) {
        // Null, empty or whitespace-only counts as blank, e.g. "  ".
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNull(EditText editText) {
        // Only null checks; an EditText holding empty text is not "null" here.
        return editText == null || editText.getText() == null;
    }

    public static boolean isTextViewNull(TextView textView) {
        // Unlike isNull, blank text also counts as null here.
        return textView == null || textView.getText() == null || isBlank(textView.getText().toString());
    }

    public static boolean isEditTextHasText(EditText editText) {
        return editText != null && editText.getText() != null && !isBlank(editText.getText().toString());
    }

    public static boolean isTextViewHasText(TextView textView) {
        return textView != null && textView.getText() != null && !isBlank(textView.getText().toString());
    }

    /**
     * 长度不少于 minLength
     */
    public static boolean isLengthRange(String str, int minLength) {
        // Lower bound only, with no maximum; null fails.
        return str != null && str.length() >= minLength;
    }

    /**
     * 是否含有空白字符
     */
    public static boolean isHasBalnk(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace covers tabs and line breaks as well as spaces.
            if (Character.isWhitespace(str.charAt(i))) return true;
        }
        return false;
    }

    /** 11 位手机号，1 开头 */
    public static boolean isPhoneNums(String str) {
        return str != null && PHONE_PATTERN.matcher(str).matches();
    }

    /** 6 位数字短信验证码 */
    public static boolean isVerifyCode(String str) {
        return str != null && VERIFY_CODE_PATTERN.matcher(str).matches();
    }

    /** 4 位字母数字图形验证码 */
    public static boolean isSecurityCode(String str) {
        return str != null && SECURITY_CODE_PATTERN.matcher(str).matches();
    }

    /** 只由字母和数字组成的编号（学号、工号） */
    public static boolean isNomalNumber(String str) {
        return str != null && NORMAL_NUMBER_PATTERN.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL_PATTERN.matcher(str).matches();
    }
    //endregion

    //region 文字样式
    /**
     * 按钮文字：字号（sp）与颜色
     */
    public static SpannableString setBottonTextSameStyle(TextView button, Context context, float textSize, ColorStateList color) {
        return setTextSameStyle(button.getText().toString(), context, textSize, color);
    }

    public static SpannableString setTextSameStyle(String text, Context context, float textSize, ColorStateList color) {
        SpannableString spannableString = new SpannableString(text == null ? "" : text);
        // Converts sp to pixels with scaledDensity, so the user's font-size setting applies, e.g.
        // 14 sp at 2.0 gives 28 px.
        int size = (int) (textSize * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        // With a null family and style 0 the span changes only size and colour; a null color
        // leaves the text colour alone.
        spannableString.setSpan(new TextAppearanceSpan(null, 0, size, color, null), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 含表情的文字（昵称、评论、标题）转为可显示的文本，null 显示为空
     */
    public static SpannableString getEmojiStr(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
    //endregion

    //region 应答整理
    /**
     * 把应答整理为解析用的结构：code、desc、data。
     * 应答以 success / message 表示结果时换为 code / desc；data 的类型与 dataType 不符时
     * （如空串、空对象代替列表）去掉 data，避免解析失败。
     * dataType：1 对象，2 列表，4 文字，5、6 布尔值
     */
    public static String getMessageStr(String message, int dataType) {
        // Null input returns null, and text that is not JSON, or not a JSON object, comes back
        // unchanged.
        if (message == null) return null;
        JsonElement element;
        try {
            element = JsonParser.parseString(message);
        } catch (Exception e) {
            return message;
        }
        if (!element.isJsonObject()) return message;
        JsonObject obj = element.getAsJsonObject();
        // An existing code is never overwritten. success is read with getAsBoolean, so the string
        // "true" also counts as success, while a number such as 1 counts as failure.
        if (!obj.has("code") && obj.has("success") && obj.get("success").isJsonPrimitive()) {
            boolean success = obj.get("success").getAsBoolean();
            obj.addProperty("code", success ? ResponseFinal.CODE_SUCC : ResponseFinal.CODE_FAIL);
        }
        if (!obj.has("desc") && obj.has("message") && obj.get("message").isJsonPrimitive()) {
            // message is copied, not moved, so both keys remain.
            obj.addProperty("desc", obj.get("message").getAsString());
        }
        // Example with dataType 2: {"success":true,"data":""} becomes
        // {"success":true,"code":CODE_SUCC}, with data dropped because an empty string is not an
        // array.
        if (obj.has("data") && !isDataType(obj.get("data"), dataType)) {
            obj.remove("data");
        }
        return obj.toString();
    }

    private static boolean isDataType(JsonElement data, int dataType) {
        // JSON null is a mismatch for every dataType, so "data":null is always removed.
        if (data == null || data.isJsonNull()) return false;
        switch (dataType) {
            case 1:
                return data.isJsonObject();
            case 2:
                return data.isJsonArray();
            case 4:
                return data.isJsonPrimitive();
            case 5:
            case 6:
                return data.isJsonPrimitive() && data.getAsJsonPrimitive().isBoolean();
            // Any other dataType, including 3, keeps data whatever its type.
            default:
                return true;
        }
    }

    /**
     * 列表内容的标识串：内容相同的列表得到相同的串
     */
    public static String makeListIndex(List<?> list) {
        // Two lists get the same string only when element order and every serialised field match;
        // a null list gives "null".
        return new Gson().toJson(list);
    }
    //endregion

    //region 时间
    /**
     * "yyyy/MM/dd" + separator + "HH:mm:ss" 转为毫秒时间戳，日期也可用 "-" 分隔；无法解析时为 0
     */
    public static long makeTimeStr(String timeStr, String separator) {
        if (timeStr == null) return 0;
        try {
            // The separator is quoted so that characters such as "." or "|" split literally;
            // parts[0] must hold the date.
            String[] parts = timeStr.trim().split(Pattern.quote(separator));
            String[] date = parts[0].split("[/-]");
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes every field, so the hour, minute, second and millisecond stay 0
            // unless set below, instead of taking the current time.
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(date[0].trim()));
            // Months are 1-based in the text but 0-based in Calendar, hence the minus 1.
            calendar.set(Calendar.MONTH, Integer.parseInt(date[1].trim()) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2].trim()));
            if (parts.length > 1) {
                // The last part is taken as the time, so extra separator-delimited parts in
                // between are ignored.
                String[] time = parts[parts.length - 1].split(":");
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0].trim()));
                if (time.length > 1) calendar.set(Calendar.MINUTE, Integer.parseInt(time[1].trim()));
                if (time.length > 2) calendar.set(Calendar.SECOND, Integer.parseInt(time[2].trim()));
            }
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 文字时间转为毫秒时间戳；type 1 为 "yyyy年MM月dd日HH时mm分ss秒"，其余为 "yyyy-MM-dd HH:mm:ss"；无法解析时为 0
     */
    public static long getStrToUnixTime(int type, String timeStr) {
        String pattern = type == 1 ? "yyyy年MM月dd日HH时mm分ss秒" : "yyyy-MM-dd HH:mm:ss";
        try {
            // Text left over after a complete match is ignored by parse; only ParseException maps
            // to 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(timeStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 毫秒换为整秒 */
    public static int msS(int ms) {
        // Truncates, e.g. 1999 ms gives 1.
        return ms / 1000;
    }

    /** 毫秒换为 时:分:秒 */
    public static String ms2HMS(int ms) {
        int seconds = ms / 1000;
        // Example: 3725000 ms is 3725 s and prints "01:02:05"; hours are not capped at 24.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** 毫秒换为 分:秒 */
    public static String ms1HMS(int ms) {
        int seconds = ms / 1000;
        // Minutes are not folded into hours, so 3725000 ms prints "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
    //endregion

    //region 设备与应用
    /**
     * 设备标识：ANDROID_ID，取不到时用 Build.SERIAL
     */
    public static String getSerial(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            id = Build.SERIAL;
        }
        return id;
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 逐段比较版本号（如 "2.10.1" 与 "2.9"）：v1 较新为 1，相同为 0，较旧为 -1
     */
    public static int compareVersion(String version1, String version2) {
        // A null version compares as all zeros, and missing trailing parts count as 0, so "2.0"
        // equals "2".
        String[] v1 = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] v2 = version2 == null ? new String[0] : version2.trim().split("\\.");
        int length = Math.max(v1.length, v2.length);
        for (int i = 0; i < length; i++) {
            int n1 = i < v1.length ? parseVersionPart(v1[i]) : 0;
            int n2 = i < v2.length ? parseVersionPart(v2[i]) : 0;
            // Parts compare as numbers, so "2.10.1" is newer than "2.9" because 10 > 9.
            if (n1 > n2) return 1;
            if (n1 < n2) return -1;
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        StringBuilder digits = new StringBuilder();
        // Only leading digits count, so "3-beta" reads as 3 and "rc1" as 0; a digit run too long
        // for an int throws NumberFormatException.
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            digits.append(part.charAt(i));
        }
        return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
    }

    /**
     * 是否有能打开网页的应用
     */
    public static boolean hasBrowser(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        return list != null && list.size() > 0;
    }

    /**
     * GPS 是否打开
     */
    public static boolean getGpsState1(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 网页中的请求地址是否是广告
     */
    public static boolean hasAds(Context context, String url) {
        if (url == null) return false;
        // A case-insensitive substring test on the whole URL, so a listed keyword anywhere, even
        // in the query string, marks the URL as an ad.
        String lower = url.toLowerCase(Locale.ENGLISH);
        for (String host : AD_HOSTS) {
            if (lower.contains(host)) return true;
        }
        return false;
    }
    //endregion

    //region 文件与图片
    /**
     * 删除目录下的全部文件，连同目录本身
     */
    public static void clearAndDelectFile(String path) {
        if (path == null) return;
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        if (!file.exists()) return;
        // Depth-first: children are deleted before their directory because File.delete does not
        // remove a non-empty directory; if a child cannot be deleted, its parent stays too.
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, in which case only the directory itself is
            // tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    public static BitmapDrawable readBitmap(Context context, int resId) {
        // decodeResource returns null for resources that are not bitmaps, such as vector
        // drawables, and so does this method.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) return null;
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 读取本地图片文件，文件不存在或无法解码时为 null
     */
    public static BitmapDrawable readBitmap(Context context, String path) {
        if (path == null || !new File(path).exists()) return null;
        // Decodes at full size, with no sampling.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 生成边长 size 像素的二维码图片
     */
    public static Bitmap encodeAsBitmap(String content, int size) {
        if (content == null || size <= 0) return null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 keeps a one-module quiet zone instead of ZXing's default of 4.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Width and height are read back from the matrix rather than assumed, since the writer
            // may return a larger matrix than requested when size is too small for the code.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major fill; index y*width+x matches setPixels with stride width.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Content too long for a QR code raises WriterException and gives null.
            e.printStackTrace();
            return null;
        }
    }
    //endregion
}
