/*
 * Banner image loader that hands any path object Glide accepts, such as a URL, resource or file,
 * to Glide and shows empty_photo if loading fails.
 */
package edu.raldavio.hhstutalent.provider;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import edu.raldavio.hhstutalent.R;

/**
 * 轮播图的图片加载（Glide）
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).error(R.drawable.empty_photo).into(imageView);
    }
}
