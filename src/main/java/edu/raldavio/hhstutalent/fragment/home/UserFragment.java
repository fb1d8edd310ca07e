/*
 * Shows the signed-in user's profile page and turns taps on its rows into editors, web pages, a QR
 * scan, an avatar pick-and-crop, or logout. Edited values come back through onActivityResult and
 * are written into the views. updateProfiles then copies those view values back into the shared
 * user object and commits it on a background thread. All background work (profile commit, avatar
 * upload, message-state query) returns its outcome as a Message whose what code mHandler switches
 * on, so views are only touched on the handler's thread. The user field is reloaded from
 * AppHandler on every resume and after every commit result, and click handlers read it, so it must
 * be set before the rows are tapped.
 */
package edu.raldavio.hhstutalent.fragment.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AboutActivity;
import edu.raldavio.hhstutalent.activity.BindTipActivity;
import edu.raldavio.hhstutalent.activity.BindingListActivity;
import edu.raldavio.hhstutalent.activity.CardActivity;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.activity.ContentEditActivity;
import edu.raldavio.hhstutalent.activity.LoginActivity;
import edu.raldavio.hhstutalent.activity.MessagesActivity;
import edu.raldavio.hhstutalent.activity.ScanActivity;
import edu.raldavio.hhstutalent.activity.ZoomImageActivity;
import edu.raldavio.hhstutalent.base.BaseFragment;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.GenderType;
import edu.raldavio.hhstutalent.model.RequestMessage;
import edu.raldavio.hhstutalent.model.RequestProfile;
import edu.raldavio.hhstutalent.model.ResponseCheckVersion;
import edu.raldavio.hhstutalent.model.ResponseMessage;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.model.UserType;
import edu.raldavio.hhstutalent.provider.ActivityCollector;
import edu.raldavio.hhstutalent.provider.BitmapUtils;
import edu.raldavio.hhstutalent.provider.FileUploader;
import edu.raldavio.hhstutalent.provider.GlideEngine;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.PermissionInterceptor;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment {

    /**
     * Request code given to the QR scanner and matched in the REQ_QRCODE branch of
     * onActivityResult; any scanned text is opened as a URL in the web browser activity.
     */
    public static final int REQ_QRCODE = 0x1111;
    /**
     * Request codes for the system gallery and crop flow handled in onActivityResult; the
     * PictureSelector path in selectImg passes its own request codes and does not use these.
     */
    private static final int SELECT_PHOTO = 0x0001;
    /**
     * AppFile and Crop together name the folder under the external storage root where
     * makeCropFilePath creates crop output files and where clearFiles later deletes them.
     */
    private static final String AppFile = "RaldavioTalent";
    private static final String Crop = "Crop";

    private static final int CROP_PHOTO = 0x0002;
    /**
     * Each CHANGE_* code selects one editor result branch in onActivityResult: nick and email
     * write the returned text into a view and commit it, while phone only reloads the user.
     */
    private static final int CHANGE_NICK = 0x0003;
    private static final int CHANGE_EMAIL = 0x0004;
    private static final int CHANGE_PHONE = 0x0005;
    /**
     * tempUri and tempFile are set together by makeCropFilePath. That call must run before
     * cropPhoto, which passes tempUri as the crop output, and before the CROP_PHOTO branch decodes
     * the same URI.
     */
    private Uri imageUri;
    private Uri tempUri;
    private File tempFile;
    /**
     * Avatar waiting to be uploaded, filled either by the crop result or by the selectImg
     * callback. uploadHeader reads it and shows a failure toast instead of uploading when it is
     * null.
     */
    private Bitmap headerBitmap;

    private static final String TAG = "个人中心";

    private RelativeLayout mFirstHeader;
    private TextView mFirstTvTitle;
    private ImageView mFirstIvDo;
    private TextView mFirstTvDo;

    private RelativeLayout mRlytHeader;
    private CircleImageView mCivHeaderView;
    private TextView mTvName;
    private TextView mTvNumber;
    private RelativeLayout mRlytPhone;
    private TextView mTvPhone;
    private RelativeLayout mRlytNick;
    private TextView mTvNick;
    private RelativeLayout mRlytSex;
    private TextView mTvSex;
    private RelativeLayout mRlytEmail;
    private TextView mTvEmail;
    private RelativeLayout mRlytPassword;
    private RelativeLayout mRlytInformation;
    private RelativeLayout mRlytIdCard;
    private TextView mTvIdCard;
    private RelativeLayout mRlytThreeLogin;
    private RelativeLayout mRlytAbout;
    private TextView mTvAppVersion;
    private Button mBtnUpdate;
    private Button mBtnLogout;

    private LinearLayout mFirstLlytBack;
    private ImageView mFirstIvBack;
    private TextView mFirstTvBack;

    /**
     * Created and configured once in setUploader; its upload outcome arrives through
     * mOnUploadProcessListener.
     */
    private FileUploader uploader;
    /**
     * Shared mutable copy of the current user: setUserInfo replaces it from AppHandler, and
     * updateProfiles edits its nick, email and gender in place before a background thread sends
     * it.
     */
    private UserModel user;
    /**
     * Version info cached by AppHandler; may be null. initView uses it to decide whether the
     * update button shows, and gotoDownLoadPage reads its URL.
     */
    private ResponseCheckVersion versionBundle;

    /**
     * Codes from 0x0010 to 0x0014 report the message-state query built by searchMessageState.
     * Codes from 0x0001 to 0x0007 report profile commits, avatar uploads and message-read events.
     */
    private final int WHAT_MESSEGE_STATE_RESPONSE_DATA_SECCESS = 0x0010;
    private final int WHAT_MESSEGE_STATE_RESPONSE_DATA_NULL = 0x0011;
    private final int WHAT_MESSEGE_STATE_RESPONSE_CODE_NOT_ZERO = 0x0012;
    private final int WHAT_MESSEGE_STATE_RESPONSE_NULL = 0x0013;
    private final int WHAT_MESSEGE_STATE_EXCEPTION = 0x0014;
    private final int WHAT_UPDATE = 0x0001;
    private final int WHAT_UPDATE_FAILED = 0x0002;
    private final int WHAT_UPDATE_ERROR = 0x0003;
    private final int WHAT_PHOTO_UPLOAD = 0x0004;
    private final int WHAT_PHOTO_ERROR = 0x0005;
    private final int WHAT_MESSAGE_READED = 0x0006;
    private final int WHAT_MESSAGE_UNREAD = 0x0007;
    /**
     * Receives every Message built by the background threads and listeners, so each view change
     * caused by those results happens on the thread that owns this handler.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                // Only sent when the unread total is above zero, so false swaps in the new-message
                // icon.
                case WHAT_MESSEGE_STATE_RESPONSE_DATA_SECCESS:
                    updateHeaderView(false);
                    break;
                case WHAT_MESSEGE_STATE_RESPONSE_DATA_NULL:
                    break;
                case WHAT_MESSEGE_STATE_RESPONSE_CODE_NOT_ZERO:
                    // msg.obj is the response whose isDone was false; its description text is
                    // shown to the user as is.
                    fShowToastMsg(((BaseResponse)msg.obj).getDesc());
                    break;
                case WHAT_MESSEGE_STATE_RESPONSE_NULL:
                    fShowToast(R.string.common_exception_error_tip);
                    break;
                case WHAT_MESSEGE_STATE_EXCEPTION:
                    fShowToast(R.string.common_exception_error_tip);
                    break;
                case WHAT_UPDATE:
                    // msg.obj is the Boolean returned by AppHandler.updateProfile, so a
                    // server-side false still shows the failure toast.
                    updateResult((Boolean)msg.obj);
                    break;
                case WHAT_UPDATE_FAILED:
                    // Both failure codes end in updateResult(false), which reloads the user from
                    // AppHandler, so the edited rows fall back to the stored values.
                    updateResult(false);
                    break;
                case WHAT_UPDATE_ERROR:
                    updateResult(false);
                    break;
                case WHAT_PHOTO_UPLOAD:
                    updateHeaderResult((BaseResponse) msg.obj);
                    break;
                case WHAT_PHOTO_ERROR:
                    fShowToast(R.string.user_header_upload_failed_tip);
                    // Reloading the user redraws the avatar from the stored URL, replacing the
                    // local preview shown before the upload.
                    setUserInfo();
                    break;
                case WHAT_MESSAGE_READED:
                    // Sent by mUpdateListener on event 2, so the plain messages icon is restored.
                    updateHeaderView(true);
                    break;
                case WHAT_MESSAGE_UNREAD:
                    break;
            }
        }
    };

    /**
     * One listener shared by every clickable row and header control; it branches on the view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id == R.id.user_rlyt_header_layout){
                // The image picker opens only from onGranted; a denial only shows a toast, and the
                // avatar stays unchanged.
                XXPermissions.with(requireContext())
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_AUDIO)
                        .permission(Permission.READ_MEDIA_VIDEO)
                        .interceptor(new PermissionInterceptor("用于完成图片选择，上传头像等功能"))
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                selectImg();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                fShowToastMsg("更换头像需要访问本地图片，请打开存储权限");
                            }
                        });
            }else if(id == R.id.user_iv_header_view){   //查看预览图片
                // Opens the avatar preview with zoomType 0; the image itself is not passed in the
                // intent.
                Intent intent = new Intent(getContext(), ZoomImageActivity.class);
                intent.putExtra("zoomType", 0);
                startActivity(intent);
            }else if(id == R.id.user_rlyt_phone_layout){
                Intent intent = new Intent(getContext(), BindTipActivity.class);
                // The phone editor gets the whole user object, and its RESULT_OK only triggers
                // setUserInfo, so the new phone is expected to come from AppHandler's stored user.
                intent.putExtra("user", user);
                startActivityForResult(intent, CHANGE_PHONE);
            }else if(id == R.id.user_rlyt_nick_layout){
                Intent intent = new Intent(getContext(), ContentEditActivity.class);
                // EditType 1 with length bounds 1 to 32 for the nick; the edited text comes back
                // in the EditContent extra read by the CHANGE_NICK branch.
                intent.putExtra("EditType", 1);
                intent.putExtra("EditContent", user.getNick());
                intent.putExtra("EditMaxLength", 32);
                intent.putExtra("EditMinLength", 1);
                startActivityForResult(intent, CHANGE_NICK);
            }else if(id == R.id.user_rlyt_sex_layout){
                // The chosen label is written into mTvSex first because updateProfiles reads the
                // gender back from that text. The dialog is not cancelable, so the only way to
                // dismiss it is to pick an option.
                final String[] sex = new String[]{"男", "女"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(sex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvSex.setText(sex[which]);
                        dialog.dismiss();
                        updateProfiles();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            }else if(id == R.id.user_rlyt_email_layout){
                Intent intent = new Intent(getContext(), ContentEditActivity.class);
                // EditType 2 with length bounds 6 to 32 for the email; the result comes back to
                // the CHANGE_EMAIL branch.
                intent.putExtra("EditType", 2);
                intent.putExtra("EditContent", user.getEmail());
                intent.putExtra("EditMaxLength", 32);
                intent.putExtra("EditMinLength", 6);
                startActivityForResult(intent, CHANGE_EMAIL);
            }else if(id == R.id.user_rlyt_password_layout){

                // Password reset is a web page opened in the in-app browser; nothing returns to
                // this fragment.
                Intent intent = new Intent();
                intent.setClass(getContext(), CommonWebBrowseActivity.class);
                intent.putExtra("title", "修改密码");
                intent.putExtra("url", "https://portal.campus.example/wap/user/reset/pass/index");
                startActivity(intent);
            }else if(id == R.id.user_rlyt_information_layout){
                Intent intent = new Intent();
                intent.setClass(getContext(), CommonWebBrowseActivity.class);
                intent.putExtra("url", "https://portal.campus.example/wap/student/import_info/index");
                intent.putExtra("title", getResources().getString(R.string.user_information_str));
                startActivity(intent);
            }else if(id == R.id.user_rlyt_id_card_layout){
                // The card page title reuses the ID card row label, which setUserInfo sets to the
                // student or the teacher text; isNeedCookie asks the card activity to send the
                // session cookie.
                Intent intent = new Intent();
                intent.setClass(getContext(), CardActivity.class);
                intent.putExtra("url", "https://portal.campus.example/esidcard");
                intent.putExtra("title", mTvIdCard.getText().toString());
                intent.putExtra("isNeedCookie", true);
                startActivity(intent);
            }else if(id == R.id.user_rlyt_about_layout){
                Intent intent = new Intent();
                intent.setClass(getContext(), AboutActivity.class);
                startActivity(intent);
            }else if(id == R.id.user_btn_app_update){
                gotoDownLoadPage();
            }else if(id == R.id.user_btn_logout){
                logout(false);
            }else if(id == R.id.common_first_header_iv_do){
                Intent intent = new Intent(getContext(), MessagesActivity.class);
                startActivity(intent);
            }else if(id == R.id.common_first_header_tv_do){
                // Without a login this goes to the login page. With one, the file record URL is
                // picked by user type: the student path for UserType.Student and the teacher path
                // for every other type.
                if(AppHandler.getInstance().isLogin()){
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.user_my_files));
                    if(UserType.Student.equals(user.getType())){
                        intent.putExtra("url", "https://portal.campus.example/wap/student/record/index");
                    }else{
                        intent.putExtra("url", "https://portal.campus.example/wap/teacher/record/index");
                    }
                    startActivity(intent);
                }else{
                    gotoLoginPage();
                }
            }else if(id == R.id.common_first_header_llyt_back){
                // The scan starts only after the camera permission is granted. It uses
                // ScanActivity, accepts only QR codes, uses camera 0 and does not lock
                // orientation; the result is tagged with REQ_QRCODE.
                XXPermissions.with(requireActivity())
                        .permission(Permission.CAMERA)
                        .interceptor(new PermissionInterceptor("需要摄像头权限，以便正常使用扫描二维码功能"))
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                new IntentIntegrator(getActivity())
                                        .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                                        .setPrompt(getResources().getString(R.string.scan_tip_str))
                                        .setCameraId(0)
                                        .setOrientationLocked(false)
                                        .setCaptureActivity(ScanActivity.class)
                                        .setRequestCode(REQ_QRCODE)
                                        .initiateScan();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                // Runs the interface's default denial handling before showing the
                                // camera permission toast.
                                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                                fShowToast(R.string.permission_camera_str);
                            }
                        });
            }else if(id == R.id.user_rlyt_three_login_layout){
                Intent intent = new Intent();
                intent.setClass(getContext(), BindingListActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Only onUploadDone acts on the upload. The progress callbacks are left empty.
     */
    FileUploader.OnUploadProcessListener mOnUploadProcessListener = new FileUploader.OnUploadProcessListener() {
        @Override
        public void initUpload(int fileSize) {

        }

        @Override
        public void onUploadProcess(int uploadSize) {

        }

        @Override
        public void onUploadDone(int responseCode, String fileName, Object msg) {
            // A responseCode of 1 counts as transport success; the value passed as fileName is
            // then parsed as a BaseResponse. A parse failure is treated the same as a failed
            // upload, and both cases become WHAT_PHOTO_ERROR.
            Message message = new Message();
            if (responseCode == 1) {
                try {
                    BaseResponse response = JsonProvider.parseJson(fileName, BaseResponse.class);
                    message.what = WHAT_PHOTO_UPLOAD;
                    message.obj = response;
                } catch (Exception e) {
                    message.what = WHAT_PHOTO_ERROR;
                }
            } else {
                message.what = WHAT_PHOTO_ERROR;
            }
            mHandler.sendMessage(message);
        }
    };

    /**
     * Of the three AppHandler events, only onNotify with event 2 has an effect here: it clears the
     * new-message icon. Registered in initView and removed in onDestroy.
     */
    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        @Override
        public void onNotify(Object sender, int event) {
            if (event == 2) {
                Message message = new Message();
                message.what = WHAT_MESSAGE_READED;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void onUpdate(Object sender, int event) {

        }

        @Override
        public void onReLoad(Object sender, int event) {

        }
    };

    /**
     * Creates the fragment with an empty arguments bundle; all its data is read from AppHandler
     * instead of arguments.
     */
    public static UserFragment newInstance(){
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Routes each returned result by request code. Every branch except the QR one ignores results
     * other than RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case SELECT_PHOTO:
                if(resultCode == Activity.RESULT_OK){
                    // makeCropFilePath must run before cropPhoto so that tempUri names a fresh
                    // output file for the crop activity.
                    imageUri = data.getData();
                    makeCropFilePath();
                    cropPhoto(imageUri);
                }
                break;
            case CROP_PHOTO:
                if(resultCode == Activity.RESULT_OK){
                    // The cropped file is decoded into memory and shown as a preview before it is
                    // uploaded. The Crop folder is cleared last, which is possible because the
                    // upload works from the in-memory bitmap rather than the file.
                    headerBitmap = decodeUriAsBitmap(tempUri);
                    mCivHeaderView.setImageBitmap(headerBitmap);
                    uploadHeader();
                    clearFiles(Crop);
                }
                break;
            case CHANGE_NICK:
                if(resultCode == Activity.RESULT_OK){
                    // The raw nick goes into the view's tag and the emoji-rendered form into its
                    // text; updateProfiles reads the tag, so the committed nick is the raw string.
                    String nick = data.getCharSequenceExtra("EditContent").toString();
                    mTvNick.setTag(nick);
                    mTvNick.setText(Utils.getEmojiStr(getContext(), nick));
                    updateProfiles();
                }
                break;
            case CHANGE_EMAIL:
                if(resultCode == Activity.RESULT_OK){
                    String email = data.getCharSequenceExtra("EditContent").toString();
                    mTvEmail.setText(email);
                    updateProfiles();
                }
                break;
            case CHANGE_PHONE:
                if(resultCode == Activity.RESULT_OK){
                    // The phone flow saves the new number elsewhere, so this branch only reloads
                    // the user to show it.
                    setUserInfo();
                }
                break;
            case REQ_QRCODE:
                // for QR code
                IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
                if(result.getContents() != null) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("url", result.getContents());
                    startActivity(intent);
                }
                break;
        }
        // The superclass call comes after the switch, so it also receives the codes handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_layout;
    }

    /**
     * Order matters: the header and row views must be looked up before the policy text and
     * uploader are set up, and before onResume's setUserInfo writes into them.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setHeader(view);
        initView(view);
        initPolicy(view);

        setUploader();
    }

    @Override
    protected void initData() {

    }

    /**
     * Reloads the user on every return to this page, so edits made in other screens show up here.
     */
    @Override
    public void onResume(){
        super.onResume();
        setUserInfo();
    }

    /**
     * Unregisters the listener that initView added to the AppHandler singleton; without this, the
     * singleton would keep calling into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    /**
     * The messages icon is given an image and a click listener but hidden with GONE here;
     * updateHeaderView only changes its image.
     */
    private void setHeader(View view){
        mFirstHeader = view.findViewById(R.id.common_header_rlyt_first_header);
        mFirstTvTitle = view.findViewById(R.id.common_first_header_tv_title);
        mFirstIvDo = view.findViewById(R.id.common_first_header_iv_do);
        mFirstTvDo = view.findViewById(R.id.common_first_header_tv_do);

        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);

        mFirstTvTitle.setText(R.string.user_title_str);
        mFirstIvDo.setVisibility(View.GONE);
        mFirstIvDo.setImageResource(R.drawable.common_header_messages_ico);
        mFirstIvDo.setOnClickListener(mOnClickListener);
    }

    private void initView(View view){
        mRlytHeader = view.findViewById(R.id.user_rlyt_header_layout);
        mCivHeaderView = view.findViewById(R.id.user_iv_header_view);
        mTvName = view.findViewById(R.id.user_tv_name);
        mTvNumber = view.findViewById(R.id.user_tv_number);
        mRlytPhone = view.findViewById(R.id.user_rlyt_phone_layout);
        mTvPhone = view.findViewById(R.id.user_tv_phone);
        mRlytNick = view.findViewById(R.id.user_rlyt_nick_layout);
        mTvNick = view.findViewById(R.id.user_tv_nick);
        mRlytSex = view.findViewById(R.id.user_rlyt_sex_layout);
        mTvSex = view.findViewById(R.id.user_tv_sex);
        mRlytEmail = view.findViewById(R.id.user_rlyt_email_layout);
        mTvEmail = view.findViewById(R.id.user_tv_email);
        mRlytPassword = view.findViewById(R.id.user_rlyt_password_layout);
        mRlytInformation = view.findViewById(R.id.user_rlyt_information_layout);
        mRlytIdCard = view.findViewById(R.id.user_rlyt_id_card_layout);
        mTvIdCard = view.findViewById(R.id.user_tv_id_card);
        mRlytThreeLogin = view.findViewById(R.id.user_rlyt_three_login_layout);
        mRlytAbout = view.findViewById(R.id.user_rlyt_about_layout);
        mBtnUpdate = view.findViewById(R.id.user_btn_app_update);
        mBtnLogout = view.findViewById(R.id.user_btn_logout);

        mFirstLlytBack = view.findViewById(R.id.common_first_header_llyt_back);
        mFirstIvBack = view.findViewById(R.id.common_first_header_iv_back);
        mFirstTvBack = view.findViewById(R.id.common_first_header_tv_back);

        // The header's back slot is repurposed as the scan button: its icon is hidden, and a click
        // on the layout starts the QR scan branch.
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstIvBack.setVisibility(View.GONE);
        mFirstTvBack.setText("扫一扫");
        mFirstTvBack.setVisibility(View.VISIBLE);

        mFirstLlytBack.setOnClickListener(mOnClickListener);
        mRlytHeader.setOnClickListener(mOnClickListener);
        mCivHeaderView.setOnClickListener(mOnClickListener);
        mRlytPhone.setOnClickListener(mOnClickListener);
        mRlytNick.setOnClickListener(mOnClickListener);
        mRlytSex.setOnClickListener(mOnClickListener);
        mRlytEmail.setOnClickListener(mOnClickListener);
        mRlytPassword.setOnClickListener(mOnClickListener);
        mRlytInformation.setOnClickListener(mOnClickListener);
        mRlytIdCard.setOnClickListener(mOnClickListener);
        mRlytThreeLogin.setOnClickListener(mOnClickListener);
        mRlytAbout.setOnClickListener(mOnClickListener);
        mBtnUpdate.setOnClickListener(mOnClickListener);
        mBtnLogout.setOnClickListener(mOnClickListener);

        // Shows the installed version name, or the fallback string from getVersion.
        mTvAppVersion = view.findViewById(R.id.user_iv_app_version);
        mTvAppVersion.setText(getVersion());

        // The update button shows only when a newer version exists: if the installed 1.2.0
        // compares below a cached 1.3.0, the result is negative. It also needs a non-null URL;
        // with a null URL the visibility is left as the layout sets it. The button is hidden when
        // there is no cached info or when the versions are equal or newer.
        versionBundle = AppHandler.getInstance().getVersion(false);
        if(versionBundle != null) {
            if (Utils.compareVersion(Utils.getVersion(getContext()), versionBundle.getVersion()) < 0) {
                if (versionBundle.getUrl() != null) {
                    mBtnUpdate.setVisibility(View.VISIBLE);
                }
            } else {
                mBtnUpdate.setVisibility(View.GONE);
            }
        }else {
            mBtnUpdate.setVisibility(View.GONE);
        }

        // 注册Update监听
        AppHandler.getInstance().addListener(mUpdateListener);
    }

    /**
     * Builds one TextView that holds two tappable policy titles; each opens its own article in the
     * in-app browser, and neither title is underlined.
     */
    private void initPolicy(View view){
        TextView tv_policy = view.findViewById(R.id.policyTv);
        SpannableString spannableString = new SpannableString("《个人信息已收集清单》  《与第三方共享个人信息清单》");
        ClickableSpan clickableSpanCollectedList = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.setClass(requireContext(), CommonWebBrowseActivity.class);
                intent.putExtra("title","个人信息已收集清单");
                intent.putExtra("url","https://portal.campus.example/app/article/view?code=cb28f446-f0c7-4d9e-be21-9066205d02bb");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanSharedList = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.setClass(requireContext(), CommonWebBrowseActivity.class);
                intent.putExtra("title","与第三方共享个人信息清单");
                intent.putExtra("url","https://portal.campus.example/app/article/view?code=75c875c7-4903-44b7-9f1b-e855c47a97ae");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Offsets follow the literal text: the first bracketed title spans characters 0 to 10 (end
        // 11), two spaces sit at 11 and 12, and the second title spans 13 to 26 (end 27). Editing
        // the text means recounting these.
        spannableString.setSpan(clickableSpanCollectedList,0,11,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF45BCE3")),0,11,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF474747")),12,12,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanSharedList,13,27,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF45BCE3")),13,27,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tv_policy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_policy.setText(spannableString);
    }

    /**
     * true shows the plain messages icon and false shows the new-message icon.
     */
    private void updateHeaderView(Boolean isMessageReaded){
        if(isMessageReaded) {
            mFirstIvDo.setImageResource(R.drawable.common_header_messages_ico);
        }else{
            mFirstIvDo.setImageResource(R.drawable.common_header_messages_new_ico);
        }
    }

    /**
     * loginTo 0 tells the login activity where to go after signing in; logout uses 1 and 3 for its
     * own cases.
     */
    private void gotoLoginPage(){
        Intent intent = new Intent();
        intent.putExtra("loginTo", 0);
        intent.setClass(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Requires login and reads versionBundle without a null check; a non-null URL is handed to any
     * app that handles ACTION_VIEW.
     */
    private void gotoDownLoadPage(){
        if(AppHandler.getInstance().isLogin()) {
            if(versionBundle.getUrl() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionBundle.getUrl()));
                startActivity(intent);
            }
        }else{
            gotoLoginPage();
        }
    }

    /**
     * Makes sure the Crop folder exists and names each output file by System.currentTimeMillis()
     * plus .jpg, so each crop gets a new file. The mkdirs result is not checked.
     */
    private void makeCropFilePath(){
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppFile + File.separator + Crop;

        File cropPath = new File(basePath);
        if(!cropPath.exists()){
            cropPath.mkdirs();
        }

        File cropFile = new File(basePath + File.separator + System.currentTimeMillis() +".jpg");
        tempFile = cropFile;
        tempUri = Uri.fromFile(cropFile);
    }

    /**
     * Returns null when the URI cannot be opened or when BitmapFactory cannot decode the stream.
     * The stream is closed by try-with-resources.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Deletes the named folder under the same external root used by makeCropFilePath.
     */
    private void clearFiles(String path){
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppFile + File.separator + path;
        Utils.clearAndDelectFile(basePath);
    }

    /**
     * Reloads the user and fills every row. A missing user forces logout(true) and returns before
     * any view is touched. When not logged in, the header action text is left as it was.
     */
    private void setUserInfo(){
        user = AppHandler.getInstance().getUserInfo();
        if(user == null){
            logout(true);
            return;
        }
        if(AppHandler.getInstance().isLogin()) {
            mFirstTvDo.setVisibility(View.VISIBLE);
            mFirstTvDo.setText(R.string.user_my_files);
            mFirstTvDo.setOnClickListener(mOnClickListener);
            if(UserType.Student.equals(user.getType()) || user.getType_id() == 10009){//学生身份或 type_id 为 10009 的用户显示学生证
                mFirstTvDo.setVisibility(View.VISIBLE);
                mTvIdCard.setText(R.string.user_student_id_card_str);
            }else{
                mFirstTvDo.setVisibility(View.GONE);
                mTvIdCard.setText(R.string.user_teacher_id_card_str);
            }
        }
        mTvName.setText(user.getName());
        mTvNumber.setText(user.getAccount());
        mTvPhone.setText(user.getPhone());
        mTvNick.setTag(user.getNick());
        mTvNick.setText(Utils.getEmojiStr(getContext(), user.getNick()));
        mTvEmail.setText(user.getEmail());
        // Only GenderType.Male shows the male label; every other gender value, including null,
        // shows the female label.
        if(user.getGender() == GenderType.Male){
            mTvSex.setText(R.string.user_sex_male_str);
        }else{
            mTvSex.setText(R.string.user_sex_female_str);
        }
        ImageProvider.Loader.displayImage(user.getUrl(), mCivHeaderView, ImageProvider.HeaderOptions);
    }

    /**
     * Uploads are bounded to 240 by 240, with the limit enabled through setLimit(true).
     */
    private void setUploader(){
        uploader = new FileUploader();
        uploader.setOnUploadProcessListener(mOnUploadProcessListener);
        uploader.setReqWidth(240);
        uploader.setReqHeight(240);
        uploader.setLimit(true);
    }

    /**
     * Launches the system crop action for a square 1000 by 1000 JPEG. The output goes to tempUri
     * through EXTRA_OUTPUT, and return-data is false, so the CROP_PHOTO branch must decode the
     * file instead of reading intent extras.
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

    /**
     * The server logout runs on its own thread, and its failures are only printed; the local
     * logout does not wait for it. loginTo is 3 when the user record was missing and 1 for a
     * chosen logout. The login activity is started before finishActivitys closes the open
     * activities.
     */
    private void logout(Boolean isMissUser){
        // logout from service
        new Thread(){
            @Override
            public void run() {
                try {
                    AppHandler.getInstance().requestLogout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // logout from local
        AppHandler.getInstance().logout(getContext());
        Message message = new Message();
        message.arg1 = 4;
        // Queues a reload Message with arg1 4 and the value 15 in AppHandler before the login page
        // opens.
        AppHandler.getInstance().enableReload(message, 15);
        Intent intent = new Intent(getContext(), LoginActivity.class);
        if(isMissUser) {
            intent.putExtra("loginTo", 3);
        }else{
            intent.putExtra("loginTo", 1);
        }
        startActivity(intent);
        ActivityCollector.getInstance().finishActivitys();
    }

    /**
     * Both outcomes reload the user from AppHandler, so after a failure the views show the stored
     * values again, not the rejected edits.
     */
    private void updateResult(Boolean isUpdate){
        if(isUpdate){
            fShowToast(R.string.user_profile_update_success_tip);
            setUserInfo();
        }else{
            fShowToast(R.string.user_profile_update_failed_tip);
            setUserInfo();
        }
    }

    /**
     * After a done upload response, the profile is committed as well; a response that is not done
     * shows the failure toast and redraws the stored avatar.
     */
    private void updateHeaderResult(BaseResponse response){
        if(response.isDone()){
            updateProfiles();
        }else {
            fShowToast(R.string.user_header_upload_failed_tip);
            setUserInfo();
        }
    }

    /**
     * Type 1 is the only message query this fragment builds; it is used by searchMessageState.
     */
    private RequestMessage makeMessageStateRequest(){
        RequestMessage request = new RequestMessage();
        request.setType(1);
        return request;
    }

    /**
     * Checks the network first, then uploads headerBitmap as the avatar form field along with the
     * session value from AppHandler; the outcome comes back through mOnUploadProcessListener.
     */
    private void uploadHeader(){
        if (!checkNetwork())
            return;
        if(headerBitmap != null) {
            uploader.uploadFile(headerBitmap, "avatar", "https://campus.example/user/self/avatar", null, AppHandler.getInstance().getSessionValue());
        }else{
            fShowToastMsg("头像上传失败");
        }
    }

    /**
     * Copies the view state into the shared user: the nick from the tag and the email from the
     * text. Gender is set only when the label exactly matches one of the two dialog options; any
     * other text leaves the gender unchanged. The commit then runs on a new thread, which posts
     * its result Message to mHandler.
     */
    private void updateProfiles(){
        if(!checkNetwork())
            return;
        user.setNick((String)mTvNick.getTag());
        user.setEmail(mTvEmail.getText().toString());
        if("女".equals(mTvSex.getText().toString())){
            GenderType.Female.ordinal();
            user.setGender(GenderType.Female);
        }else if("男".equals(mTvSex.getText().toString())){
            user.setGender(GenderType.Male);
        }

        new Thread(){
            @Override
            public void run() {
                mHandler.sendMessage(commitProfiles());
            }
        }.start();
    }

    /**
     * Runs on the background thread and always returns a Message. A normal return carries
     * updateProfile's Boolean; an AppException becomes WHAT_UPDATE_FAILED, and any other exception
     * becomes WHAT_UPDATE_ERROR, both carrying the exception.
     */
    private Message commitProfiles(){
        Message message = new Message();
        try{
            RequestProfile request = new RequestProfile();
            request.setUser(user);
            Boolean result = AppHandler.getInstance().updateProfile(request);
            message.what = WHAT_UPDATE;
            message.obj = result;
        }catch(AppException e) {
            e.printStackTrace();
            message.what = WHAT_UPDATE_FAILED;
            message.obj = e;
        }catch (Exception e){
            message.what = WHAT_UPDATE_ERROR;
            message.obj = e;
        }

        return message;
    }

    /**
     * Checks the network, then queries the message state on a new thread and hands the resulting
     * Message to mHandler.
     */
    private void getMessageStatus(){
        if(!checkNetwork())
            return;
        new Thread(){
            @Override
            public void run() {
                mHandler.sendMessage(searchMessageState());
            }
        }.start();
    }

    /**
     * Maps the query outcome to one code. A null response gives RESPONSE_NULL. A response that is
     * not done gives CODE_NOT_ZERO and carries the response. A done response with a total of 3
     * gives DATA_SECCESS, which shows the new-message icon, while a total of 0 gives DATA_NULL,
     * which changes nothing. Any exception gives EXCEPTION.
     */
    private Message searchMessageState(){
        Message message = new Message();
        try{
            RequestMessage request = makeMessageStateRequest();
            ResponseMessage response = AppHandler.getInstance().getMessageState(request);
            if(response!= null) {
                if(response.isDone()) {
                    if(response != null && response.getTotal() > 0) {
                        message.what = WHAT_MESSEGE_STATE_RESPONSE_DATA_SECCESS;
                    }else{
                        message.what = WHAT_MESSEGE_STATE_RESPONSE_DATA_NULL;
                    }
                }else {
                    message.what = WHAT_MESSEGE_STATE_RESPONSE_CODE_NOT_ZERO;
                    message.obj = response;
                }
            }else{
                message.what = WHAT_MESSEGE_STATE_RESPONSE_NULL;
            }
        }catch (AppException e){
            message.what = WHAT_MESSEGE_STATE_EXCEPTION;
        }catch(Exception e) {
            message.what = WHAT_MESSEGE_STATE_EXCEPTION;
        }
        return message;
    }

    /**
     * Opens the gallery for one image, crops it with UCrop through the crop engine below, and
     * uploads the cropped file from the result callback.
     */
    private void selectImg() {

        PictureSelector.create(requireActivity())
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .setCropEngine(new CropFileEngine() {
                    @Override
                    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
                        Log.e(TAG, "============ 裁剪：" + srcUri + "  =====目标uri：" + destinationUri);
                        // UCrop gets the source, the destination and the picker's data source; its
                        // image engine loads previews through Glide.
                        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
                        uCrop.setImageEngine(new
                                UCropImageEngine() {
                                    @Override
                                    public void loadImage(Context context, String url, ImageView imageView) {
                                        Glide.with(context).load(url).into(imageView);
                                    }
                                    @Override
                                    public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                                        // Glide loads the image scaled to the requested bounds; a
                                        // cleared load reports null to the callback, and a ready
                                        // load reports the bitmap.
                                        Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                                if (call != null) {
                                                    call.onCall(null);
                                                }
                                            }
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                if (call != null) {
                                                    call.onCall(resource);
                                                }
                                            }
                                        });
                                    }
                                });
                        // Applies the 1:1 ratio and the 320 px bound from buildOptions, then
                        // starts cropping for the fragment with the request code supplied by the
                        // picker.
                        uCrop.withOptions(buildOptions());
                        uCrop.start(fragment.getActivity(), fragment, requestCode);
                    }
                }).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.e(TAG, "================== 选择照片：" + JsonProvider.createJsonString(result));
                        // An empty result is ignored, and only the first item is used. An empty
                        // cut path means no cropped file exists, so nothing is uploaded.
                        if (!result.isEmpty()) {
                            LocalMedia lm = result.get(0);
                            String cutPath = lm.getCutPath();
                            if (!TextUtils.isEmpty(cutPath)) {
                                headerBitmap = BitmapUtils.getBitmapFromPath(cutPath);
                                uploadHeader();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Limits the cropped image to at most 320 by 320 px and fixes the crop frame to a square.
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();

        // 设置压缩后的图片的最大宽/高的px
        options.withMaxResultSize(320, 320);
        // 设置原图裁剪的宽高比
        options.withAspectRatio(1, 1);

        return options;
    }

    /**
     * Reads versionName from the package manager; any failure returns the
     * can_not_find_version_name string instead.
     */
    public String getVersion(){
        String version;
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = getString(R.string.can_not_find_version_name);
        }
        return version;
    }

}
