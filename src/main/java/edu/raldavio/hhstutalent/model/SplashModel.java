/*
 * Splash screen response with the image url, its update time and how long the image is shown on
 * Android.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 开机图
 */
public class SplashModel extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Address of the splash image to fetch.
         */
        private String url;
        //开机图的更新时间，也作下载文件名
        private long update_time;
        //开机图显示时长
        private int android_time;

        public String getUrl() {
            return url;
        }

        /**
         * A long value, so it is wide enough for large time values without overflow.
         */
        public long getUpdate_time() {
            return update_time;
        }

        public int getAndroid_time() {
            return android_time;
        }
    }
}
