/*
 * Stand-in for uCrop, the PictureSelector fork's API (com.yalantis.ucrop, not served here): crops
 * the picked image without a crop screen. start() loads the source (through the image engine when
 * one is set), cuts the largest centred part with the asked aspect ratio, scales it down to the
 * max result size, writes it to the destination as JPEG, and then gives the fragment
 * onActivityResult(requestCode, RESULT_OK, data) with the output Uri, size, offsets and ratio under
 * the "com.yalantis.ucrop." keys that PictureSelector reads; a failure gives RESULT_ERROR (96) with
 * the Throwable under "com.yalantis.ucrop.Error".
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stands in for the crop screen: start() reads the source, either through the engine or by
 * down-sampled decoding, and crop() picks a fixed centred region itself, so the user never moves
 * or zooms a frame as in uCrop's own crop activity. The result reaches the fragment by a posted
 * direct call to onActivityResult rather than through startActivityForResult, so the result code
 * is only RESULT_OK or RESULT_ERROR (96) and never RESULT_CANCELED.
 */
public class UCrop {

    private static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    private static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    private static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = EXTRA_PREFIX + ".CropAspectRatio";
    private static final String EXTRA_OUTPUT_IMAGE_WIDTH = EXTRA_PREFIX + ".ImageWidth";
    private static final String EXTRA_OUTPUT_IMAGE_HEIGHT = EXTRA_PREFIX + ".ImageHeight";
    private static final String EXTRA_OUTPUT_OFFSET_X = EXTRA_PREFIX + ".OffsetX";
    private static final String EXTRA_OUTPUT_OFFSET_Y = EXTRA_PREFIX + ".OffsetY";
    private static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private UCropImageEngine imageEngine;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    /** dataSource：同一次选择中全部待裁剪的路径；这里一次裁剪 source 这一张 */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public void setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(Activity activity, final Fragment fragment, final int requestCode) {
        final Context context = activity.getApplicationContext();
        final int maxW = options.maxResultWidth > 0 ? options.maxResultWidth : Integer.MAX_VALUE;
        final int maxH = options.maxResultHeight > 0 ? options.maxResultHeight : Integer.MAX_VALUE;
        if (imageEngine != null) {
            final boolean[] done = {false};
            imageEngine.loadImage(context, source, options.maxResultWidth, options.maxResultHeight,
                    new UCropImageEngine.OnCallbackListener<Bitmap>() {
                        @Override
                        public void onCall(Bitmap bitmap) {
                            // 引擎可能在取消加载时再回调一次 null，只用第一次的结果
                            if (done[0]) {
                                return;
                            }
                            done[0] = true;
                            deliver(fragment, requestCode, bitmap == null
                                    ? error(new IOException("无法读取图片 " + source))
                                    : crop(context, bitmap, maxW, maxH));
                        }
                    });
        } else {
            Intent result;
            try {
                Bitmap bitmap = decode(context, source, maxW, maxH);
                result = bitmap == null ? error(new IOException("无法读取图片 " + source))
                        : crop(context, bitmap, maxW, maxH);
            } catch (IOException e) {
                result = error(e);
            }
            deliver(fragment, requestCode, result);
        }
    }

    /** 按宽高比取居中的最大区域，再缩到最大尺寸以内，写到 destination */
    private Intent crop(Context context, Bitmap bitmap, int maxW, int maxH) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The region is fixed here, where uCrop takes it from the user's frame: a 4000x3000 bitmap
        // at ratio 1:1 gives cropH 4000, more than 3000, so the region becomes 3000x3000 at offset
        // (500, 0), and a 1080x1080 limit gives scale 0.36 and a 1080x1080 result.
        float ratio = options.aspectRatioX > 0 && options.aspectRatioY > 0
                ? options.aspectRatioX / options.aspectRatioY : (float) w / h;
        int cropW = w;
        int cropH = Math.round(w / ratio);
        if (cropH > h) {
            cropH = h;
            cropW = Math.round(h * ratio);
        }
        int offsetX = (w - cropW) / 2;
        int offsetY = (h - cropH) / 2;
        float scale = Math.min(1f, Math.min((float) maxW / cropW, (float) maxH / cropH));
        int outW = Math.max(1, Math.round(cropW * scale));
        int outH = Math.max(1, Math.round(cropH * scale));

        Bitmap cropped = Bitmap.createBitmap(bitmap, offsetX, offsetY, cropW, cropH);
        Bitmap out = Bitmap.createScaledBitmap(cropped, outW, outH, true);
        try {
            OutputStream os = openOutput(context, destination);
            try {
                out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            return error(e);
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_OUTPUT_URI, destination);
        data.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) outW / outH);
        data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, outW);
        data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, outH);
        data.putExtra(EXTRA_OUTPUT_OFFSET_X, offsetX);
        data.putExtra(EXTRA_OUTPUT_OFFSET_Y, offsetY);
        return data;
    }

    private static Intent error(Throwable t) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ERROR, t);
        return data;
    }

    /** 结果像裁剪页返回一样，稍后交给发起的 fragment */
    private static void deliver(final Fragment fragment, final int requestCode, final Intent data) {
        final int resultCode = data.hasExtra(EXTRA_ERROR) ? RESULT_ERROR : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    private static Bitmap decode(Context context, Uri uri, int maxW, int maxH) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = openInput(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        // 先按 2 的倍数缩小读入，不小于最大尺寸
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (bounds.outWidth / (opts.inSampleSize * 2) >= maxW && bounds.outHeight / (opts.inSampleSize * 2) >= maxH) {
            opts.inSampleSize *= 2;
        }
        in = openInput(context, uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    private static InputStream openInput(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(new File(uri.getPath()));
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法打开 " + uri);
        }
        return in;
    }

    private static OutputStream openOutput(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            return new FileOutputStream(file);
        }
        OutputStream os = context.getContentResolver().openOutputStream(uri);
        if (os == null) {
            throw new IOException("无法写入 " + uri);
        }
        return os;
    }

    public static class Options {
        private int maxResultWidth;
        private int maxResultHeight;
        private float aspectRatioX;
        private float aspectRatioY;

        /** 结果图的最大宽、高（px） */
        public void withMaxResultSize(int width, int height) {
            this.maxResultWidth = width;
            this.maxResultHeight = height;
        }

        /** 裁剪的宽高比 */
        public void withAspectRatio(float x, float y) {
            this.aspectRatioX = x;
            this.aspectRatioY = y;
        }
    }
}
