/*
 * Shows the signed-in user's name, account, phone, gender, avatar and the app version, and sends
 * taps on its rows to other screens: an avatar picker, an enlarged avatar view, phone change,
 * password change, account bindings, and logout. The profile is re-read from AppHandler on every
 * resume and after every update attempt, and a missing profile forces an expired-session logout. A
 * new avatar moves through several steps: pick an image, crop it into a timestamped file, decode
 * it, show it, upload it with FileUploader, then commit the profile. Worker threads never touch
 * views; they post WHAT_* messages to mHandler, which runs the UI step on the main thread.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.utils.GlobalVariable;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.GenderType;
import edu.raldavio.hhstutalent.model.RequestProfile;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.FileUploader;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能描述：
 * 1. 显示校园侠用户信息
 * 3. 修改用户密码
 * 8. 注销登录
 */
public class SportsUserActivity extends ActivityBase {

    /**
     * Message codes for mHandler. The WHAT_UPDATE codes come from commitProfiles, and the photo
     * codes come from the upload listener.
     */
    private final int WHAT_UPDATE = 1;
    private final int WHAT_UPDATE_FAILED = 2;
    private final int WHAT_UPDATE_ERROR = 3;
    private final int WHAT_PHOTO_UPLOAD = 4;
    private final int WHAT_PHOTO_ERROR = 5;

    private CircleImageView mCivHeaderView;
    private RelativeLayout mRlytHeader, mRlytPhone, mRlytPassword, mRlytSex, mRlytThreeLogin;
    private Button mBtnLogout;
    private TextView mTvName, mTvNumber, mTvPhone, mTvSex, mVersionName;

    /**
     * Request codes for onActivityResult. Values 1 and 2 repeat WHAT_* values, but the two sets
     * are only compared in separate places, so they never clash.
     */
    private static final int SELECT_PHOTO = 1;
    private static final int CROP_PHOTO = 2;
    private static final int CHANGE_PHONE = 5;
    /**
     * Folder names joined under external storage, giving <external storage>/RaldavioTalent/Crop
     * for cropped avatars.
     */
    private static final String AppFile = "RaldavioTalent";
    private static final String Crop = "Crop";
    private UserModel user;
    private BLEServiceOperate mBLEServiceOperate;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;


    @Override
    protected void onResume() {
        super.onResume();
        setUserInfo();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_sports_user_layout);
        // initBle must run before anything can reach logout, because logout uses
        // mBLEServiceOperate and editor.
        super.init();
        setHeader();
        initView();
        initBle();
        setUploader();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstHeader.setBackgroundColor(Color.parseColor("#334186"));
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.user_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mRlytHeader = (RelativeLayout) findViewById(R.id.sports_user_rlyt_header_layout);
        mCivHeaderView = (CircleImageView) findViewById(R.id.sports_user_iv_header_view);
        mTvName = (TextView) findViewById(R.id.sports_user_tv_name);
        mTvNumber = (TextView) findViewById(R.id.sports_user_tv_number);
        mRlytPhone = (RelativeLayout) findViewById(R.id.sports_user_rlyt_phone_layout);
        mTvPhone = (TextView) findViewById(R.id.sports_user_tv_phone);
        mRlytSex = (RelativeLayout) findViewById(R.id.sports_user_rlyt_sex_layout);
        mTvSex = (TextView) findViewById(R.id.sports_user_tv_sex);
        mRlytPassword = (RelativeLayout) findViewById(R.id.sports_user_rlyt_password_layout);
        mRlytThreeLogin = (RelativeLayout) findViewById(R.id.sports_user_rlyt_three_login_layout);
        mVersionName = (TextView) findViewById(R.id.sports_user_iv_app_version);
        mBtnLogout = (Button) findViewById(R.id.sports_user_btn_logout);

        mVersionName.setText(getVersion());

        mRlytHeader.setOnClickListener(mOnClickListener);
        mCivHeaderView.setOnClickListener(mOnClickListener);
        mRlytPhone.setOnClickListener(mOnClickListener);
        mRlytPassword.setOnClickListener(mOnClickListener);
        mRlytThreeLogin.setOnClickListener(mOnClickListener);
        mBtnLogout.setOnClickListener(mOnClickListener);
    }

    private void initBle() {
        mBLEServiceOperate = BLEServiceOperate.getInstance(getApplicationContext());
        // The same settings file the pedometer SDK names, so logout can reset its "ble_connected"
        // flag.
        sp = getApplication().getSharedPreferences(GlobalVariable.SettingSP, MODE_PRIVATE);
        editor = sp.edit();
    }

    private void setUploader() {
        uploader = new FileUploader();
        uploader.setOnUploadProcessListener(mOnUploadProcessListener);
        // Asks FileUploader for a 240 by 240 size with its limit flag on; how these settings are
        // applied is up to FileUploader.
        uploader.setReqWidth(240);
        uploader.setReqHeight(240);
        uploader.setLimit(true);
    }

    /**
     * Built as a field, so it binds to the looper of the thread constructing the activity, the
     * main thread. Posting here is how results from worker threads reach the views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_UPDATE:
                    updateResult((Boolean) msg.obj);
                    break;

                // Both failure kinds end the same way; the exception in msg.obj is not read.
                case WHAT_UPDATE_FAILED:
                    updateResult(false);
                    break;

                case WHAT_UPDATE_ERROR:
                    updateResult(false);
                    break;

                case WHAT_PHOTO_UPLOAD:
                    updateHeaderResult((BaseResponse) msg.obj);
                    break;

                case WHAT_PHOTO_ERROR:
                    showToast(R.string.user_header_upload_failed_tip, Toast.LENGTH_SHORT);
                    setUserInfo();
                    break;
            }
        }
    };

    /**
     * A successful upload is not the end of the flow: it goes on to commit the profile to the
     * server. A failed upload reloads the stored profile, so the avatar shown locally is replaced.
     */
    private void updateHeaderResult(BaseResponse response) {
        if (response.isDone()) {
            updateProfiles();
        } else {
            showToast(R.string.user_header_upload_failed_tip, Toast.LENGTH_SHORT);
            setUserInfo();
        }
    }

    private void updateProfiles() {

        // With no network, nothing is sent and no result message is posted.
        if (!checkNetwork()) {
            return;

        } else {
            new Thread() {
                @Override
                public void run() {
                    mHandler.sendMessage(commitProfiles());
                }
            }.start();
        }
    }

    /**
     * Runs on the worker thread and always returns a message. WHAT_UPDATE carries the server's
     * Boolean; an AppException or any other exception maps to a failure code.
     */
    private Message commitProfiles() {
        Message message = new Message();
        try {
            RequestProfile request = new RequestProfile();
            request.setUser(user);
            Boolean isDone = AppHandler.getInstance().updateProfile(request);

            message.what = WHAT_UPDATE;
            message.obj = isDone;

        } catch (AppException e) {
            e.printStackTrace();
            message.what = WHAT_UPDATE_FAILED;
            message.obj = e;

        } catch (Exception e) {
            message.what = WHAT_UPDATE_ERROR;
            message.obj = e;
        }
        return message;
    }


    /**
     * Both branches reload from AppHandler, so the screen shows the stored state whatever the
     * outcome.
     */
    private void updateResult(Boolean updated) {
        if (updated) {
            showToast(R.string.user_profile_update_success_tip, Toast.LENGTH_SHORT);
            setUserInfo();

        } else {
            showToast(R.string.user_profile_update_failed_tip, Toast.LENGTH_SHORT);
            setUserInfo();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.sports_user_rlyt_header_layout) {
                // Opens the system image picker over external media; the chosen image returns
                // under SELECT_PHOTO.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, SELECT_PHOTO);

            } else if (id == R.id.sports_user_iv_header_view) {
                Intent intent = new Intent(SportsUserActivity.this, ZoomImageActivity.class);
                intent.putExtra("zoomType", 0);
                startActivity(intent);

            } else if (id == R.id.sports_user_rlyt_phone_layout) {
                Intent intent = new Intent(SportsUserActivity.this, BindTipActivity.class);
                intent.putExtra("isSports", true);
                intent.putExtra("user", user);
                // Passes the current user. A RESULT_OK under CHANGE_PHONE reloads the profile.
                startActivityForResult(intent, CHANGE_PHONE);

            } else if (id == R.id.sports_user_rlyt_password_layout) {
                Intent intent = new Intent();
                intent.setClass(SportsUserActivity.this, ChangePasswordActivity.class);
                intent.putExtra("isSports", true);
                intent.putExtra("changeType", 0);
                startActivity(intent);

            } else if (id == R.id.sports_user_rlyt_three_login_layout) {
                Intent intent = new Intent();
                intent.setClass(SportsUserActivity.this, BindingListActivity.class);
                intent.putExtra("isSports", true);
                startActivity(intent);

            } else if (id == R.id.sports_user_btn_logout) {
                // false gives loginTo 1, the manual-logout case.
                logout(false);

            }
        }
    };

    /**
     * Also called from onResume, so edits made on other screens appear on return.
     */
    private void setUserInfo() {
        user = AppHandler.getInstance().getUserInfo();
        if (user == null) {
            // No stored profile is treated as an expired session.
            logout(true);

        } else {
            mTvName.setText(user.getName());
            mTvNumber.setText(user.getAccount());
            mTvPhone.setText(user.getPhone());
            // Any gender other than Male shows the female label.
            if (user.getGender() == GenderType.Male) {
                mTvSex.setText(R.string.user_sex_male_str);

            } else {
                mTvSex.setText(R.string.user_sex_female_str);
            }
            // Glide shows the default portrait icon when the URL fails to load.
            Glide.with(getApplicationContext())
                    .load(user.getUrl())
                    .error(R.drawable.sports_home_portrait_icon)
                    .into(mCivHeaderView);
        }
    }

    /**
     * @param expired 超时
     */
    private void logout(Boolean expired) {
        // Order matters: disconnect the band, record it as disconnected, notify the server, clear
        // the local session, then open login.
        mBLEServiceOperate.disConnect();
        editor.putBoolean("ble_connected", false);
        // commit writes synchronously, so the flag is saved before the login screen starts.
        editor.commit();
        new Thread() {
            @Override
            public void run() {
                try {
                    // The server call runs off the main thread. Any failure is only printed, and
                    // the local logout goes ahead anyway.
                    AppHandler.getInstance().requestLogout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        AppHandler.getInstance().logout(this);
        Intent intent = new Intent(SportsUserActivity.this, LoginActivity.class);
        // On an expired session user is null, so no phone is pre-filled.
        if (user != null) {
            intent.putExtra("phone", user.getPhone().toString().trim());
        }

        // loginTo is 3 for an expired session and 1 for a manual logout.
        if (expired) {
            intent.putExtra("loginTo", 3);
        } else {
            intent.putExtra("loginTo", 1);
        }
        startActivity(intent);
    }

    /**
     * State shared across the pick-and-crop round trip. tempFile and tempUri are set in
     * makeCropFilePath before the crop starts and read when CROP_PHOTO returns; headerBitmap is
     * what uploadHeader sends.
     */
    private Bitmap headerBitmap;
    private Uri imageUri, tempUri;
    private File tempFile;
    private FileUploader uploader;
    private FileUploader.OnUploadProcessListener mOnUploadProcessListener = new FileUploader.OnUploadProcessListener() {

        @Override
        public void initUpload(int fileSize) {
        }

        @Override
        public void onUploadDone(int responseCode, String message, Object extra) {

            Message msg = new Message();
            if (responseCode == 1) {
                try {
                    BaseResponse response = JsonProvider.parseJson(message, BaseResponse.class);
                    msg.what = WHAT_PHOTO_UPLOAD;
                    msg.obj = response;

                } catch (Exception e) {
                    msg.what = WHAT_PHOTO_ERROR;
                }

            } else {
                msg.what = WHAT_PHOTO_ERROR;
            }
            mHandler.sendMessage(msg);
        }

        @Override
        public void onUploadProcess(int uploadSize) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The picked image's content Uri; the crop reads from it and writes to a fresh
                    // tempUri.
                    imageUri = data.getData();
                    makeCropFilePath();
                    cropPhoto(imageUri);
                }
                break;

            case CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The cropper wrote to tempUri through EXTRA_OUTPUT, because return-data is
                    // false, so the bitmap is read from that file.
                    headerBitmap = decodeUriAsBitmap(tempUri);
                    mCivHeaderView.setImageBitmap(headerBitmap);
                    uploadHeader();
                    // Runs after the bitmap is handed to uploadHeader, which sends headerBitmap
                    // rather than the file, and empties the Crop folder.
                    clearFiles(Crop);
                }
                break;

            case CHANGE_PHONE:
                if (resultCode == RESULT_OK) {
                    setUserInfo();
                }
                break;
        }

    }


    /**
     * Returns null if the Uri cannot be opened, and also when BitmapFactory cannot decode the
     * stream. The stream is closed in finally on every path.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private void makeCropFilePath() {
        // <external storage>/RaldavioTalent/Crop, the same folder that clearFiles(Crop) empties.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppFile + File.separator + Crop;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Named by the current milliseconds, for example <millis>.jpg, so each pick writes a new
        // file.
        tempFile = new File(dir + File.separator + System.currentTimeMillis() + ".jpg");
        tempUri = Uri.fromFile(tempFile);
    }


    /**
     * Requires tempUri to be set by makeCropFilePath first. Asks the system cropper for a square
     * 1:1 JPEG scaled to 1000 by 1000, saved to tempUri instead of being returned in the result
     * Intent.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 1000);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, CROP_PHOTO);
    }

    private void clearFiles(String file) {
        // Builds the same path as makeCropFilePath, so clearFiles(Crop) targets the crop folder.
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppFile + File.separator + file;
        Utils.clearAndDelectFile(folder);
    }

    private void uploadHeader() {
        if (!checkNetwork()) {
            return;

        } else {
            // headerBitmap is null when decoding failed, and then nothing is uploaded. Otherwise
            // the result arrives through mOnUploadProcessListener, with the image sent as the
            // "avatar" field under the current session value.
            if (headerBitmap != null) {
                uploader.uploadFile(headerBitmap, "avatar",
                        "https://app-server.example/user/self/avatar",
                        null, AppHandler.getInstance().getSessionValue());
            }
        }
    }

    /**
     * Returns the installed versionName, or a fallback string if the package lookup throws.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return this.getString(R.string.can_not_find_version_name);
        }
    }

}
