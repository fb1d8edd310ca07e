package edu.raldavio.hhstutalent.provider;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import edu.raldavio.hhstutalent.R;

/**
 * 图片加载：Loader 由 AppHandler.setImageLoader 初始化，各 Options 为不同场景的显示配置
 */
public class ImageProvider {

    public static final ImageLoader Loader = ImageLoader.getInstance();

    /** 普通图片（新闻、帖子、轮播） */
    public static final DisplayImageOptions NormalOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.empty_photo)
            .showImageForEmptyUri(R.drawable.empty_photo)
            .showImageOnFail(R.drawable.empty_photo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** 封面与宫格图标 */
    public static final DisplayImageOptions NormalCoverOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image_while_online_image_empty)
            .showImageForEmptyUri(R.drawable.default_image_while_online_image_empty)
            .showImageOnFail(R.drawable.default_image_while_online_image_empty)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** 列表中的小头像 */
    public static final DisplayImageOptions HeaderOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.answer_head_img)
            .showImageForEmptyUri(R.drawable.answer_head_img)
            .showImageOnFail(R.drawable.answer_head_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** 大图查看的头像，保留原图清晰度 */
    public static final DisplayImageOptions NormalHeaderOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.answer_head_img)
            .showImageForEmptyUri(R.drawable.answer_head_img)
            .showImageOnFail(R.drawable.answer_head_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /** 相册中的本地图片（file://、drawable://），圆形显示 */
    public static final DisplayImageOptions CircleOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.empty_photo)
            .showImageForEmptyUri(R.drawable.empty_photo)
            .showImageOnFail(R.drawable.empty_photo)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new CircleBitmapDisplayer())
            .build();
}
