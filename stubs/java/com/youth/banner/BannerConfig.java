/*
 * Stand-in for Banner 1.4.x (com.youth.banner, not served here): the banner styles.
 */
package com.youth.banner;

public class BannerConfig {

    /** 圆点指示器 */
    public static final int CIRCLE_INDICATOR = 1;
}
