/*
 * Turns a ShareModel, NewsSummaryModel or DiscussModel into share data (title, description, link
 * and optional thumbnail) and opens a UMeng share board listing QQ and WeChat. Both public entry
 * points build a ShareModel and an optional UMImage, then the private overload opens the board.
 * The web link is only built and shared once the user picks a platform. A single shared instance
 * is created on first use.
 */
package edu.raldavio.hhstutalent.handler;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import edu.raldavio.hhstutalent.model.DiscussModel;
import edu.raldavio.hhstutalent.model.NewsSummaryModel;
import edu.raldavio.hhstutalent.model.ShareModel;

public class ShareHelper {
    private static ShareHelper mInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ShareHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ShareHelper();
        }
        return mInstance;
    }

    /**
     * 分享
     *
     * @param activity activity
     * @param obj      数据源
     */
    public void setShareContent(Activity activity, Object obj) {

        // Any other type of obj leaves this model empty, so the share has no title, content, link
        // or cover.
        ShareModel shareData = new ShareModel();
        if (obj instanceof ShareModel) {
            shareData = (ShareModel) obj;
        } else if (obj instanceof NewsSummaryModel) {
            NewsSummaryModel m = (NewsSummaryModel) obj;
            shareData.setTitle(m.getTitle());
            shareData.setContent(m.getDigest());
            // Link directory is the id modulo 10; for example id 1234 gives 1234 % 10 = 4, so the
            // link ends in /art/v1/4/1234.html.
            shareData.setUrl(String.format("http://campus.example/art/v1/%1$d/%2$d.html", m.getId() % 10, m.getId()));
            shareData.setCover(m.getCover());
        } else if (obj instanceof DiscussModel) {
            DiscussModel m = (DiscussModel) obj;
            shareData.setTitle(m.getTitle());
            // Content stays unset when the discussion has no block or no block text.
            if (m.getBlock() != null && m.getBlock().getText() != null)
                shareData.setContent(m.getBlock().getText());
            shareData.setUrl(String.format("http://campus.example/art/v1/%1$d/%2$d.html", m.getId() % 10, m.getId()));
            shareData.setCover(m.getCover());
        }

        // With no cover the thumbnail stays null.
        UMImage image = null;
        if (shareData.getCover() != null)
            image = new UMImage(activity, shareData.getCover().getUrl());

        setShareContent(activity, shareData, image);
    }

    /**
     * 分享
     *
     * @param activity activity
     * @param obj      数据源
     */
    public void setShareContent2(Activity activity, Object obj) {

        ShareModel shareData = new ShareModel();

        // Casts without checking, so a non-ShareModel argument throws ClassCastException; the
        // fields are copied into a new model.
        ShareModel mObj = (ShareModel) obj;
        shareData.setTitle(mObj.getTitle());
        shareData.setContent(mObj.getContent());
        shareData.setUrl(mObj.getUrl());
        shareData.setCover(mObj.getCover());
        UMImage image = null;
        if (shareData.getCover() != null)
            image = new UMImage(activity, shareData.getCover().getUrl());

        setShareContent(activity, shareData, image);
    }

    /**
     * 分享
     *
     * @param activity activity
     * @param obj      数据源
     * @param image    分享的图片
     */
    private void setShareContent(final Activity activity, final ShareModel obj, final UMImage image) {
        // The board only lists QQ and WeChat; the click callback shares to whichever of them the
        // user picks.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).
                setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The link, title, description and thumbnail come from the captured
                        // ShareModel and image at click time.
                        UMWeb web = new UMWeb(obj.getUrl());
                        web.setTitle(obj.getTitle());
                        web.setDescription(obj.getContent());
                        web.setThumb(image);
                        // All share callbacks are empty, so success, error and cancel give the
                        // user no feedback.
                        new ShareAction(activity).withMedia(web).setPlatform(share_media)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA media) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA media) {

                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {

                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {

                                    }
                                }).share();
                    }
                }).open();

    }
}
