/*
 * Uploads one image as a multipart form, on a new thread for each call. The file-path overload
 * either sends the file bytes unchanged or, with the limit on, decodes, shrinks and re-encodes the
 * image as JPEG. The Bitmap overload always encodes to JPEG and shrinks the image first if the
 * limit is on. Both end in upload, which builds the form from params plus the file part, posts it
 * through OkHttp and reports through sendResult. The listener and limit settings are read on the
 * worker thread, so set them before calling uploadFile.
 */
package edu.raldavio.hhstutalent.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：以 multipart/form-data 在后台线程提交，结果经 OnUploadProcessListener.onUploadDone 交回
 * （回调在后台线程）。responseCode 为 UPLOAD_SUCCESS_CODE 时 message 是服务器应答，
 * extra 是上传图片的宽高（Point）。setLimit(true) 时图片先缩小到 reqWidth × reqHeight 之内。
 */
public class FileUploader {

    /**
     * These codes reach onUploadDone as responseCode; a missing file and an image that cannot be
     * decoded both report UPLOAD_FILE_NOT_EXISTS_CODE.
     */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message, Object extra);

        /**
         * Called once, after the response arrives, with the full size; there is no intermediate
         * progress.
         */
        void onUploadProcess(int uploadSize);

        /**
         * Called before the request with the byte count to be sent: the JPEG length, or the raw
         * file length cast to int.
         */
        void initUpload(int fileSize);
    }

    private static final MediaType IMAGE_JPEG = MediaType.parse("image/jpeg");

    private OnUploadProcessListener mListener;
    private boolean mLimit = false;
    private int mReqWidth = 480;
    private int mReqHeight = 800;

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        mListener = listener;
    }

    public void setLimit(boolean limit) {
        mLimit = limit;
    }

    public void setReqWidth(int reqWidth) {
        mReqWidth = reqWidth;
    }

    public void setReqHeight(int reqHeight) {
        mReqHeight = reqHeight;
    }

    /**
     * 上传本地图片文件
     *
     * @param filePath   图片路径
     * @param fileKey    表单中文件字段名
     * @param requestURL 上传地址
     * @param params     其余表单字段，可为 null
     * @param cookie     会话 Cookie，可为 null
     */
    public void uploadFile(final String filePath, final String fileKey, final String requestURL,
                           final Map<String, String> params, final String cookie) {
        new Thread() {
            @Override
            public void run() {
                File file = filePath == null ? null : new File(filePath);
                // A null path and a missing file both end here, and no upload is attempted.
                if (file == null || !file.exists()) {
                    sendResult(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", null);
                    return;
                }
                byte[] data;
                Point size;
                if (mLimit) {
                    Bitmap bitmap = decodeScaled(filePath);
                    if (bitmap == null) {
                        sendResult(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", null);
                        return;
                    }
                    size = new Point(bitmap.getWidth(), bitmap.getHeight());
                    data = toJpeg(bitmap);
                } else {
                    // Without the limit, only the bounds are decoded, to report the width and
                    // height; data stays null, so upload streams the original file.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, options);
                    size = new Point(options.outWidth, options.outHeight);
                    data = null;
                }
                upload(file, data, file.getName(), size, fileKey, requestURL, params, cookie);
            }
        }.start();
    }

    /**
     * 上传内存中的图片（以 JPEG 提交，文件名为 fileKey.jpg）
     */
    public void uploadFile(final Bitmap bitmap, final String fileKey, final String requestURL,
                           final Map<String, String> params, final String cookie) {
        new Thread() {
            @Override
            public void run() {
                if (bitmap == null) {
                    sendResult(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", null);
                    return;
                }
                Bitmap upload = bitmap;
                // Example: a 1080 × 1920 bitmap with bounds of 480 × 800 gives scale min(0.444,
                // 0.417) = 0.417 and is sent as 450 × 800. A bitmap already within the bounds is
                // sent unscaled.
                if (mLimit && (bitmap.getWidth() > mReqWidth || bitmap.getHeight() > mReqHeight)) {
                    float scale = Math.min(mReqWidth / (float) bitmap.getWidth(), mReqHeight / (float) bitmap.getHeight());
                    // Math.max(1, ...) keeps each side at least one pixel after rounding.
                    upload = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                }
                Point size = new Point(upload.getWidth(), upload.getHeight());
                upload(null, toJpeg(upload), fileKey + ".jpg", size, fileKey, requestURL, params, cookie);
            }
        }.start();
    }

    private void upload(File file, byte[] data, String fileName, Point size, String fileKey, String requestURL,
                        Map<String, String> params, String cookie) {
        try {
            int fileSize = data != null ? data.length : (int) file.length();
            if (mListener != null) {
                mListener.initUpload(fileSize);
            }
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null parameter values are sent as empty strings rather than dropped.
                    builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            // In-memory JPEG bytes are sent as image/jpeg; otherwise the file is streamed with a
            // type guessed from its extension.
            RequestBody fileBody = data != null ? RequestBody.create(IMAGE_JPEG, data)
                    : RequestBody.create(guessType(fileName), file);
            builder.addFormDataPart(fileKey, fileName, fileBody);
            Request.Builder request = new Request.Builder().url(HttpProvider.backendUrl(requestURL)).post(builder.build());
            if (cookie != null && cookie.length() > 0) {
                request.addHeader("Cookie", cookie);
            }
            // A new client is built for each upload, with a 60-second write timeout for the
            // request body.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            Response response = client.newCall(request.build()).execute();
            if (mListener != null) {
                mListener.onUploadProcess(fileSize);
            }
            if (response.isSuccessful()) {
                // On success the body text becomes message and the uploaded width and height go in
                // extra as a Point; string() also closes the response.
                sendResult(UPLOAD_SUCCESS_CODE, response.body().string(), size);
            } else {
                response.close();
                sendResult(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + response.code(), null);
            }
        } catch (Exception e) {
            // Network errors and other exceptions become UPLOAD_SERVER_ERROR_CODE with the
            // exception's message.
            e.printStackTrace();
            sendResult(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage(), null);
        }
    }

    private static MediaType guessType(String fileName) {
        // Matches .png and .gif regardless of case; every other name, including .jpg or a name
        // with no extension, is labelled image/jpeg.
        String lower = fileName.toLowerCase();
        if (lower.endsWith(".png")) return MediaType.parse("image/png");
        if (lower.endsWith(".gif")) return MediaType.parse("image/gif");
        return IMAGE_JPEG;
    }

    /**
     * 按 reqWidth × reqHeight 缩小解码
     */
    private Bitmap decodeScaled(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Doubles the sample size while both halved sides still reach the bounds. Example: a 4000
        // × 3000 image with bounds of 480 × 800 reaches sample 2; the next halving gives 1000 ×
        // 750, which fails the height test, so the image decodes at about 2000 × 1500.
        while (options.outWidth / (sample * 2) >= mReqWidth && options.outHeight / (sample * 2) >= mReqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // A file that BitmapFactory cannot decode yields null, which uploadFile reports as a
        // missing file.
        if (bitmap == null) return null;
        // Sampling only reaches powers of two, so an exact scale follows. For example, 2000 × 1500
        // gives min(0.24, 0.533) = 0.24 and ends at 480 × 360.
        if (bitmap.getWidth() > mReqWidth || bitmap.getHeight() > mReqHeight) {
            float scale = Math.min(mReqWidth / (float) bitmap.getWidth(), mReqHeight / (float) bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 90; the JPEG format keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private void sendResult(int code, String message, Object extra) {
        if (mListener != null) {
            mListener.onUploadDone(code, message, extra);
        }
    }
}
