/*
 * Stand-in for Banner 1.4.x (com.youth.banner, not served here): shows one banner image; the app
 * supplies the loading (e.g. with Glide).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
