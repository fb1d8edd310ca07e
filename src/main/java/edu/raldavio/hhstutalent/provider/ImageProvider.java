/*
 * Holds the shared Universal Image Loader instance and five display option sets built by one
 * helper. The sets differ only in placeholder drawable, scale type and bitmap config, and
 * CircleOptions adds its own settings. RGB_565 uses half the memory of ARGB_8888 and drops
 * transparency. EXACTLY scales to the view size, while IN_SAMPLE_POWER_OF_2 downsamples only by
 * powers of two.
 */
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

    /**
     * The same singleton instance is returned to every caller; the option sets below are only
     * configurations and take effect only when passed to it.
     */
    public static final ImageLoader Loader = ImageLoader.getInstance();

    /** 普通图片（新闻、帖子、轮播） */
    public static final DisplayImageOptions NormalOptions = options(R.drawable.empty_photo, ImageScaleType.IN_SAMPLE_POWER_OF_2, Bitmap.Config.RGB_565)
            .build();

    /** 封面与宫格图标 */
    public static final DisplayImageOptions NormalCoverOptions = options(R.drawable.default_image_while_online_image_empty, ImageScaleType.IN_SAMPLE_POWER_OF_2, Bitmap.Config.RGB_565)
            .build();

    /** 列表中的小头像 */
    public static final DisplayImageOptions HeaderOptions = options(R.drawable.answer_head_img, ImageScaleType.EXACTLY, Bitmap.Config.RGB_565)
            .build();

    /** 大图查看的头像，保留原图清晰度 */
    public static final DisplayImageOptions NormalHeaderOptions = options(R.drawable.answer_head_img, ImageScaleType.IN_SAMPLE_POWER_OF_2, Bitmap.Config.ARGB_8888)
            .build();

    /** 相册中的本地图片（file://、drawable://），圆形显示 */
    public static final DisplayImageOptions CircleOptions = options(R.drawable.empty_photo, ImageScaleType.EXACTLY, Bitmap.Config.RGB_565)
            .cacheOnDisk(false)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /** 加载中、无地址、失败都显示 image；缓存在内存与磁盘 */
    private static DisplayImageOptions.Builder options(int image, ImageScaleType scaleType, Bitmap.Config config) {
        // Returns the Builder unbuilt so that a caller can chain more settings. CircleOptions does
        // this, and its cacheOnDisk(false) overrides the true set here because the later call
        // wins. considerExifParams applies the EXIF orientation when decoding.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(image)
                .showImageForEmptyUri(image)
                .showImageOnFail(image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(scaleType)
                .bitmapConfig(config);
    }
}
