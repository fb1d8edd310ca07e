/*
 * Uploads a post's local images one at a time and then creates or updates the post on the server.
 * start() fills a queue from the cover and the request's local images, and a background thread
 * loops while isDoing is true: each time isUpload is false it sets it back to true and calls
 * startUpload. startUpload either reuses a cached id or hands the image to FileUploader, and once
 * the queue is empty it sends the post itself. Upload callbacks and post results go through
 * handleMessage, which clears isUpload to advance, rebuilds the queue for a retry while times is
 * above zero, or ends the loop. init() must run before the setters and start(), because it resets
 * their values and creates the cache and the uploader.
 */
package edu.raldavio.hhstutalent.handler;

import android.graphics.Point;
import android.os.Message;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.RequestDiscuss;
import edu.raldavio.hhstutalent.model.ResponseDiscuss;
import edu.raldavio.hhstutalent.model.ResponsePhoto;
import edu.raldavio.hhstutalent.provider.FileUploader;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PostUploader {

    /**
     * Created only once, in the first init() call, and kept afterwards, so its listener stays
     * wired to this instance.
     */
    private FileUploader uploader;

    /**
     * Number of attempts left for the whole post; each uploadFail(true) subtracts one. For
     * example, times = 3 gives three attempts in total: 3→2 retry, 2→1 retry, 1→0 stop.
     */
    private int times;
    /**
     * Loop condition of UploadThread; it is set false on success or on the final failure, which
     * ends the thread.
     */
    private Boolean isDoing = true;
    private Queue<ImageModel> photoQueue;
    /**
     * Keyed by the image's local path; the value carries only the server id, width and height from
     * an earlier upload.
     */
    private HashMap<String, ImageModel> cacheMap;
    /**
     * Image whose upload is in flight; the photo-success branch of handleMessage writes the server
     * result into it.
     */
    private ImageModel curUpload;
    /**
     * True while a step is running; UploadThread only starts the next step after handleMessage or
     * a cache hit sets it back to false.
     */
    private Boolean isUpload = false;

    public String getSuccessResultTip() {
        return successResultTip;
    }

    public void setSuccessResultTip(String successResultTip) {
        this.successResultTip = successResultTip;
    }

    /**
     * Null or empty means uploadSuccess shows the default success string resource instead.
     */
    private String successResultTip = "";

    public int getCurTabForUpdate() {
        return curTabForUpdate;
    }

    public void setCurTabForUpdate(int curTabForUpdate) {
        this.curTabForUpdate = curTabForUpdate;
    }

    /**
     * Sent as arg2 of both update messages in uploadSuccess.
     */
    private int curTabForUpdate = 0;

    private int updateId;
    /**
     * getState() picks the path in uploadData: true creates a new post, false updates an existing
     * one.
     */
    private RequestDiscuss request;

    /**
     * Queued ahead of the other images when local; after the queue drains, its id is copied into
     * the request as the cover.
     */
    private ImageModel cover;

    /**
     * Does not create the queue, the cache or the uploader; only init() creates them.
     */
    public PostUploader() {
        times = 1;
        isDoing = true;
        isUpload = false;
    }

    //region 参数设置
    public void setUpdateId(int updateId) {
        this.updateId = updateId;
    }

    public void setRequest(RequestDiscuss request) {
        this.request = request;
    }

    /**
     * Call after init(), which resets the count to 1 (a single attempt).
     */
    public void setTimes(int times) {
        this.times = times;
    }
    public void setCover(ImageModel cover) {
        this.cover = cover;
    }
    //endregion


    public void init() {
        // Clearing cacheMap here means ids from a previous post are never reused for a new one.
        times = 1;
        updateId = -1;
        curUpload = null;
        request = null;
        cover = null;
        isDoing = true;
        isUpload = false;
        if (cacheMap == null) cacheMap = new HashMap<>();
        else cacheMap.clear();
        if (photoQueue == null) photoQueue = new LinkedList<>();
        else photoQueue.clear();
        if (uploader == null) {
            uploader = new FileUploader();
            uploader.setOnUploadProcessListener(mOnUploadProcessListener);
            uploader.setLimit(false);
        }
    }

    public void start() {
        preparePhotos();
        new UploadThread().start();
    }

    //region 内部执行方法
    private void preparePhotos() {
        // Clearing before refilling lets a retry call this again; images already uploaded have
        // local set to false, so only unfinished ones are queued again.
        if (photoQueue == null) photoQueue = new LinkedList<>();
        else photoQueue.clear();
        if (cover != null && cover.getLocal())
            photoQueue.offer(cover);
        if (request != null) {
            List<ImageModel> images = request.getImages();
            if (images != null) {
                for (ImageModel image : images) {
                    // Only images still marked local need uploading; the others already carry a
                    // server id.
                    if (image.getLocal())
                        photoQueue.add(image);
                }
            }
        }
    }

    private void startUpload() {
        if (photoQueue.size() > 0) {
            // When the path is not cached, the result comes back later through
            // mOnUploadProcessListener; until then isUpload stays true and the thread just sleeps.
            curUpload = photoQueue.poll();
            ImageModel mImg = cacheMap.get(curUpload.getUrl());
            if (mImg != null) {
                curUpload.setId(mImg.getId());
                curUpload.setWidth(mImg.getWidth());
                curUpload.setHeight(mImg.getHeight());
                // Clearing local and the path marks the image as done, so a retry's preparePhotos
                // skips it.
                curUpload.setLocal(false);
                curUpload.setUrl("");
                // A cache hit finishes at once, so isUpload is cleared here to let the loop take
                // the next image.
                isUpload = false;
            } else
                uploader.uploadFile(curUpload.getUrl(), "image", "https://campus.example/media/image/upload", null,
                        AppHandler.getInstance().getSessionValue());
        } else {
            if (cover != null) {
                request.setCover(cover.getId());
            }
            // Runs synchronously on the upload thread once every queued image has an id.
            uploadData();
        }
    }

    /**
     * For a new post, it first calls createDiscussPre, copies the returned seq into the request,
     * then calls createDiscuss; otherwise it calls updateDiscuss. Each outcome (done, not done,
     * null) maps to its own message code. AppException maps to WHAT_FAILED and any other exception
     * to WHAT_ERROR.
     */
    private void uploadData() {
        Message msg = new Message();
        try {
            if (request.getState()) {
                ResponseDiscuss pre = AppHandler.getInstance().createDiscussPre();
                if (pre != null) {
                    if (pre.isDone()) {
                        request.setSeq(pre.getSeq());
                        ResponseDiscuss discuss = AppHandler.getInstance().createDiscuss(request);
                        if (discuss != null) {
                            if (discuss.isDone()) {
                                msg.what = WHAT_CREATE_RESPONSE_DATA_SECCESS;
                                msg.obj = discuss;
                            } else {
                                msg.what = WHAT_CREATE_RESPONSE_CODE_NOT_ZERO;
                                msg.obj = discuss;
                            }
                        } else {
                            msg.what = WHAT_CREATE_RESPONSE_NULL;
                        }
                    } else {
                        msg.what = WHAT_CREATE_DISCUSS_PRE_RESPONSE_CODE_NOT_ZERO;
                        msg.obj = pre;
                    }
                } else {
                    msg.what = WHAT_CREATE_DISCUSS_PRE_RESPONSE_NULL;
                }
            } else {
                ResponseDiscuss discuss = AppHandler.getInstance().updateDiscuss(request);
                if (discuss != null) {
                    if (discuss.isDone()) {
                        msg.what = WHAT_UPDATE_RESPONSE_DATA_SECCESS;
                        msg.obj = discuss;
                    } else {
                        msg.what = WHAT_UPDATE_RESPONSE_CODE_NOT_ZERO;
                        msg.obj = discuss;
                    }
                } else {
                    msg.what = WHAT_UPDATE_RESPONSE_NULL;
                }
            }
        } catch (AppException e) {   /*捕获异常*/
            e.printStackTrace();
            msg.what = WHAT_FAILED;
            msg.obj = e;
        } catch (Exception e) {   /*捕获异常*/
            e.printStackTrace();
            msg.what = WHAT_ERROR;
            msg.obj = e;
        }
        // Called directly rather than posted to an Android Handler, so the result is handled on
        // the current thread.
        handleMessage(msg);
    }

    private FileUploader.OnUploadProcessListener mOnUploadProcessListener = new FileUploader.OnUploadProcessListener() {

        @Override
        public void onUploadDone(int responseCode, String message, Object obj) {
            Message msg = new Message();
            // Only code 1 is parsed as a server reply; any other code becomes WHAT_PHOTO_ERROR.
            if (responseCode == 1) {
                try {
                    ResponsePhoto result = JsonProvider.parseJson(message, ResponsePhoto.class);
                    if (result.isDone()) {
                        msg.what = WHAT_PHOTO_UPLOAD_RESPONSE_DATA_SECCESS;
                        // The extra object is cast to Point and its x and y become the image's
                        // width and height. A parse failure or a failed cast is caught below and
                        // becomes WHAT_PHOTO_ERROR.
                        Point value = (Point) obj;
                        result.getImage().setWidth(value.x);
                        result.getImage().setHeight(value.y);
                        msg.obj = result;
                    } else {
                        msg.what = WHAT_PHOTO_UPLOAD_RESPONSE_CODE_NOT_ZERO;
                        msg.obj = result;
                    }
                } catch (Exception e) {
                    msg.what = WHAT_PHOTO_ERROR;
                }
            } else {
                msg.what = WHAT_PHOTO_ERROR;
            }
            PostUploader.this.handleMessage(msg);
        }

        @Override
        public void onUploadProcess(int uploadSize) {
        }

        @Override
        public void initUpload(int fileSize) {
        }
    };

    /**
     * Every failure code calls uploadFail(true), so each one costs one attempt. The codes that
     * carry a response also show its description as a toast.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CREATE_DISCUSS_PRE_RESPONSE_CODE_NOT_ZERO: {
                uploadFail(true);
                AppHandler.getInstance().showToastMessage(((BaseResponse) msg.obj).getDesc());
                break;
            }
            case WHAT_CREATE_DISCUSS_PRE_RESPONSE_NULL: {
                uploadFail(true);
                break;
            }
            case WHAT_CREATE_RESPONSE_DATA_SECCESS:
            case WHAT_UPDATE_RESPONSE_DATA_SECCESS: {
                uploadSuccess();
                break;
            }
            case WHAT_CREATE_RESPONSE_CODE_NOT_ZERO:
            case WHAT_UPDATE_RESPONSE_CODE_NOT_ZERO: {
                uploadFail(true);
                AppHandler.getInstance().showToastMessage(((BaseResponse) msg.obj).getDesc());
                break;
            }
            case WHAT_CREATE_RESPONSE_NULL:
            case WHAT_UPDATE_RESPONSE_NULL: {
                uploadFail(true);
                break;
            }
            // On a photo success, the server id and size are copied into the queued image and
            // cached under its local path.
            case WHAT_PHOTO_UPLOAD_RESPONSE_DATA_SECCESS: {
                ResponsePhoto result = (ResponsePhoto) msg.obj;
                curUpload.setId(result.getImage().getId());
                curUpload.setWidth(result.getImage().getWidth());
                curUpload.setHeight(result.getImage().getHeight());

                ImageModel mImg = new ImageModel();
                mImg.setId(result.getImage().getId());
                mImg.setWidth(result.getImage().getWidth());
                mImg.setHeight(result.getImage().getHeight());
                // This must come before setUrl("") below, because the cache key is the local path
                // that setUrl("") erases.
                cacheMap.put(curUpload.getUrl(), mImg);
                curUpload.setLocal(false);
                curUpload.setUrl("");
                isUpload = false;
                break;
            }
            case WHAT_PHOTO_UPLOAD_RESPONSE_CODE_NOT_ZERO: {
                uploadFail(true);
                AppHandler.getInstance().showToastMessage(((BaseResponse) msg.obj).getDesc());
                break;
            }
            case WHAT_PHOTO_ERROR: {
                uploadFail(true);
                break;
            }
            case WHAT_ERROR: {
                uploadFail(true);
                break;
            }
            case WHAT_FAILED: {
                uploadFail(true);
                break;
            }
        }
    }

    /**
     * Stops the loop. It then passes two messages, each with arg1 = 1 and arg2 = the tab, to
     * AppHandler.enableUpdate under 11 and 16, and shows a toast.
     */
    private void uploadSuccess() {
        isDoing = false;
        Message m = new Message();
        m.arg1 = 1;
        m.arg2 = getCurTabForUpdate();
        AppHandler.getInstance().enableUpdate(m, 11);
        Message xm = new Message();
        xm.arg1 = 1;
        xm.arg2 = getCurTabForUpdate();
        AppHandler.getInstance().enableUpdate(xm, 16);
        if (getSuccessResultTip() == null || "".equals(getSuccessResultTip()))
            AppHandler.getInstance().showToast(R.string.post_upload_success_str);
        else
            AppHandler.getInstance().showToastMessage(getSuccessResultTip());
    }

    /**
     * true spends one attempt and may retry; false stops at once and is used only when
     * UploadThread itself throws.
     */
    private void uploadFail(Boolean is) {
        if (is) {
            times -= 1;
            if (times > 0) {
                // A retry restarts from the images still marked local; those already uploaded keep
                // their ids, and the post request is sent again after them.
                curUpload = null;
                preparePhotos();
                isUpload = false;
            } else {
                isDoing = false;
                AppHandler.getInstance().showToast(R.string.post_upload_failed_str);
            }
        } else {
            isDoing = false;
            AppHandler.getInstance().showToast(R.string.post_upload_failed_str);
        }
    }
    /**
     * Message codes used only within this class, compared only in handleMessage.
     */
    private final int WHAT_CREATE_DISCUSS_PRE_RESPONSE_CODE_NOT_ZERO = 18;
    private final int WHAT_CREATE_DISCUSS_PRE_RESPONSE_NULL = 19;

    private final int WHAT_CREATE_RESPONSE_DATA_SECCESS = 26;
    private final int WHAT_CREATE_RESPONSE_CODE_NOT_ZERO = 28;
    private final int WHAT_CREATE_RESPONSE_NULL = 29;

    private final int WHAT_UPDATE_RESPONSE_DATA_SECCESS = 36;
    private final int WHAT_UPDATE_RESPONSE_CODE_NOT_ZERO = 38;
    private final int WHAT_UPDATE_RESPONSE_NULL = 39;

    private final int WHAT_PHOTO_UPLOAD_RESPONSE_DATA_SECCESS = 46;
    private final int WHAT_PHOTO_UPLOAD_RESPONSE_CODE_NOT_ZERO = 48;
    private final int WHAT_PHOTO_ERROR = 50;

    private final int WHAT_FAILED = 3;
    private final int WHAT_ERROR = 4;

    /**
     * Drives the state machine by polling the flags every 100 ms while a step is in flight.
     */
    private class UploadThread extends Thread {
        @Override
        public void run() {
            try {
                while (isDoing) {
                    if (!isUpload) {
                        isUpload = true;
                        startUpload();
                    } else {
                        sleep(100);
                    }
                }
            } catch (Exception e) {
                // Any exception in a step, including an interrupted sleep, ends the upload without
                // a retry.
                uploadFail(false);
            }
        }
    }
}
