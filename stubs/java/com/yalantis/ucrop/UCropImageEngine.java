/*
 * Stand-in for uCrop, the PictureSelector fork's API (com.yalantis.ucrop, not served here): how
 * the crop loads images; UCrop reads the picked image through loadImage(Context, Uri, ...).
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface UCropImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
