/*
 * Shows a QR code for the signed-in user. initQR requests an encrypted username with the session
 * value on a worker thread, stores it in qrText and posts MESSAGE_SUCCESS. mHandler then draws it
 * on the main thread as a bitmap sized from the screen width and reveals the hint text. checkFile
 * and the MESSAGE_DOWLOAD_SUCCESS branch form a second path: they decode touxiang.png from the
 * external-storage folder into testImg, or download an image, save it there through the handler
 * and then display it.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.SkinUtils;
import edu.raldavio.hhstutalent.provider.Utils;

public class ElectronicStudentActivity extends ActivityBase {

    private ImageView qrImgView;
    private TextView qrTextHint;
    private ImageView testImg;

    /**
     * Written on the QR worker thread before MESSAGE_SUCCESS is posted, and read only in that
     * branch.
     */
    private String qrText;
    private DisplayMetrics dm;
    private int widthPixels;

    /**
     * What-codes for mHandler; they must differ because handleMessage switches on them.
     */
    private final int MESSAGE_SUCCESS = 0;
    private final int MESSAGE_DOWLOAD_SUCCESS = 1;

    /**
     * Handed from the download thread to the handler; the message only signals that it is ready.
     */
    private Bitmap imageInputStream;
    private String path;

    @Override
    protected void init() {
        setContentView(R.layout.activity_electronic_student_layout);
        super.init();
        setHeader();
        initQR();
        initView();
    }

    private void checkFile(){
        // Folder that holds touxiang.png; SkinUtils.createFile runs before the existence check.
        path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/RaldavioTalent/theme";
        SkinUtils.createFile();
        //判断该文件（头像）是否存在手机
        boolean flippingFile = SkinUtils.fileIsExists(path + "/touxiang.png");
        //1、存在就直接显示
        if(flippingFile){
            Bitmap bitmap = BitmapFactory.decodeFile(path + "/touxiang.png");
            testImg.setImageBitmap(bitmap);
        }else{
            //2、否则就去下载
            new Thread(){
                @Override
                public void run() {
                    String imgUrl = "http://korea.people.com.cn/NMediaFile/2016/0713/" +
                            "FOREIGN201607130819000359343628549.jpg";
                    // The download runs off the main thread; saving and decoding happen later in
                    // the handler.
                    imageInputStream = SkinUtils.getImageInputStream(imgUrl);
                    Message message = new Message();
                    message.what = MESSAGE_DOWLOAD_SUCCESS;
                    mHandler.sendMessage(message);
                }
            }.start();
        }
    }

    private void initQR(){
        new Thread(){
            @Override
            public void run() {
                try {
                    // Any failure, including a non-JSON reply, is caught and logged, and no
                    // message is posted, so the QR view is never updated.
                    String response = HttpProvider.getJsonMessageWithStatus("https://campus-api.example/app/username/encrypt",
                            AppHandler.getInstance().getSessionValue());
                    JSONObject jsonObject = JSON.parseObject(response);
                    int code = jsonObject.getIntValue("code");
                    // Only code 0 posts the message; any other code leaves the screen unchanged.
                    if (code == 0){
                        qrText = jsonObject.getString("data");
                        Message message = new Message();
                        message.what = MESSAGE_SUCCESS;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initView() {

        qrImgView = (ImageView) findViewById(R.id.electronic_qr_img);
        qrTextHint = (TextView) findViewById(R.id.electronic_qr_hint);
        testImg = (ImageView) findViewById(R.id.test_img);
        //创建并获取屏幕分辨率对象
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case MESSAGE_SUCCESS:
                    // UI change
                    qrImgView.setImageBitmap(Utils.encodeAsBitmap(qrText, (int) (widthPixels * 0.6)));
                    qrTextHint.setVisibility(View.VISIBLE);
                    break;
                case MESSAGE_DOWLOAD_SUCCESS:
                    // Saves the bitmap under the name touxiang and then decodes path/touxiang.png
                    // from disk, the same file checkFile looks for before downloading.
                    SkinUtils.savaImage(imageInputStream, path, "touxiang");
                    Bitmap bitmap = BitmapFactory.decodeFile(path + "/touxiang.png");
                    testImg.setImageBitmap(bitmap);
                    break;
            }
        }
    };

    private void setHeader() {
        //返回与标题显示
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.activity_electronic_student_title);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }
}
