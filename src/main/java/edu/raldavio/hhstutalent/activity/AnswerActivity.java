/*
 * Shows the home screen of a quiz match. It reads a match code and an ended flag from the
 * launching intent, fetches the match summary over HTTP on a worker thread, and passes the outcome
 * to a main-thread handler that fills in the title, help menu, marquee, avatar, score, card
 * counters and advert banner. One shared click listener sends taps on the avatar, ranking, QR,
 * answer, invitation, score, golden-egg and dialog buttons to web pages, to the answering screen
 * or to a camera QR scan. Results from started screens may replace the match code, and every
 * resume after the first clears the lists and reloads the data.
 */
package edu.raldavio.hhstutalent.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AnswerIndexModel;
import edu.raldavio.hhstutalent.provider.GlideImageLoader;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.PermissionInterceptor;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName     AnswerActivity
 * @Description   答题首页
 */

@SuppressWarnings("deprecation")
public class AnswerActivity extends ActivityBase {
    //扫描二维码请求码
    public static final int REQ_QRCODE  =   0x1111;
    /**
     * Request code for the answering and web screens started here; a RESULT_OK reply under it
     * carries a new match code. It differs from REQ_QRCODE so onActivityResult can tell the two
     * apart.
     */
    private static final int REQUEST_CODE = 100;
    //显示广告
    private Banner mBanner;
    /**
     * Advert image URLs in billboard order, so a banner position indexes straight into the
     * billboard list on click; emptied before each reload so images don't pile up.
     */
    private List<String> aDImageUrls = new ArrayList<>();
    /**
     * Parsed match summary, null until a response has been parsed, which is why several click
     * branches check it first. It is written on the fetch thread in initData and read on the main
     * thread after the handler message.
     */
    private AnswerIndexModel answerIndexModel;
    /**
     * Container of the marquee text; its width is where the scroll starts.
     */
    private HorizontalScrollView horizontalListView;
    /**
     * Loading dialog opened when a fetch starts and closed by the handler on each of its three
     * outcomes.
     */
    private ProgressDialog mDialog;
    //匹配标识
    private String matchCode;
    //是否答题结束
    private boolean isEnd;
    /*总分数*/
    private TextView mUserScore;
    /*跑马灯*/
    private TextView mMarrTv;
    /*头像框*/
    private ImageView mFrame;
    /*头像*/
    private CircleImageView mUserLogo;
    /*排行榜*/
    private ImageView mRankList;
    //QRCode
    private ImageView qrCodeBtn;
    /*分数栏*/
    private FrameLayout mUserScoreLayout;
    /*进入页面*/
    private TextView mAnswerGoIn;
    /**
     * Shows the invitation card counts; a tap with cards left starts a QR scan.
     */
    private TextView mAnswerInvitation;
    /**
     * Shows the server's refresh text.
     */
    private TextView mRefresh;
    //金蛋答题卡(领取)
    private LinearLayout mgEggsLayout;
    /**
     * Shows the golden-egg card count as "× n"; its text is read back on click to detect zero.
     */
    private Button mgEggs;
    //点击 ImageButton
    private PopupWindow mPopWindow;
    /**
     * Help menu layout, inflated once in initPop and reused by each new popup.
     */
    private View menuView;
    private ListView mHeipList;
    /**
     * Menu item names behind menuAdapter; positions line up with the model's menu list because
     * they are added in the same order.
     */
    private List<String> mDatas = new ArrayList<>();
    private ArrayAdapter<String> menuAdapter;
    //alertDialog
    private AlertDialog eggsDialog;
    /**
     * Cancel and confirm buttons of the golden-egg dialog; they share mOnClickListener, which
     * tells them apart by view id.
     */
    private TextView  eggsNo;
    private TextView  eggsYes;
    /*刷新标识是否第一次进入，不是刷新进入界面*/
    private boolean isFirst=false;

    /*消息标识*/
    private final int MESSAGE_SUCCESS = 0x01;
    /**
     * Sent when the server answers with a non-zero code; the handler then shows the model's
     * description.
     */
    private final int MESSAGE_ERROR   = 0x02;
    /**
     * Sent when the response is empty or when the request or parsing throws.
     */
    private final int MESSAGE_NETWORK_ERROR = 0x03;
    /*跑马灯*/
    private TranslateAnimation mRigthToLeftAnim;
    /**
     * Marquee speed in pixels per millisecond; the animation duration is the travel distance
     * divided by this value.
     */
    private static final float SCOLL_V = 0.2f;

    @Override
    protected void onResume() {
        super.onResume();
       // The first resume is skipped because init already started a load. Later resumes, such as
       // after returning from a started screen, hide and stop the banner, clear the advert and
       // menu lists so setData can refill them without duplicates, and fetch again with the
       // current matchCode.
       if (isFirst) {
           mBanner.setVisibility(View.GONE);
           mBanner.stopAutoPlay();
           aDImageUrls.clear();
           mDatas.clear();
           initData();
       }
       isFirst=true;
    }

    @Override
    protected void init() {
        // The layout is set first so the lookups by id made during the rest of init find their
        // views.
        setContentView(R.layout.activity_answer_layout);
        super.init();
        setHeader();
        initProgressDialog();
        // getData must run before initData, whose request URL embeds matchCode. The fetch result
        // is handled later through the main thread's message queue, not inside this method, so
        // ininView and initPop have bound the views and menu adapter that setData needs.
        getData();
        initData();
        ininView();
        initPop();
    }

   private void getData(){
        // Defaults to false when the extra is absent, which leaves the answer, invitation and
        // golden-egg entries available.
        isEnd=getIntent().getBooleanExtra("isEnd",false);
        //matchCode 赋值
        matchCode=getIntent().getStringExtra("matchCode");
   }
   
    @SuppressLint("UseCompatLoadingForDrawables")
    private void ininView() {
        horizontalListView=(HorizontalScrollView)findViewById(R.id.answer_horizontal_scroll);
        mMarrTv=(TextView)findViewById(R.id.answer_marquee_text);
        mFrame=(ImageView)findViewById(R.id.answer_home_frame);
        mUserLogo=(CircleImageView)findViewById(R.id.answer_user_logo);
        mRankList=(ImageView)findViewById(R.id.answer_ranking_list);
        qrCodeBtn=(ImageView)findViewById(R.id.answer_qr_code);
        mUserScoreLayout=(FrameLayout)findViewById(R.id.answer_user_score_layout);
        mUserScore=(TextView)findViewById(R.id.answer_user_score);
        mAnswerGoIn=(TextView)findViewById(R.id.answer_go_in);
        mAnswerInvitation=(TextView)findViewById(R.id.answer_invitation);
        mRefresh=(TextView)findViewById(R.id.answer_home_refresh_time);
        mgEggsLayout=(LinearLayout)findViewById(R.id.answer_golden_eggs_layout);
        mgEggs=(Button)findViewById(R.id.answer_golden_eggs);
        mBanner=(Banner)findViewById(R.id.answer_index_advert);
        //判断代表答题结束
        if (isEnd){
            mAnswerGoIn.setVisibility(View.GONE);
            mAnswerInvitation.setVisibility(View.GONE);
            mgEggsLayout.setVisibility(View.GONE);
        }
        mUserLogo.setOnClickListener(mOnClickListener);
        mRankList.setOnClickListener(mOnClickListener);
        qrCodeBtn.setOnClickListener(mOnClickListener);
        mAnswerGoIn.setOnClickListener(mOnClickListener);
        mAnswerInvitation.setOnClickListener(mOnClickListener);
        mUserScoreLayout.setOnClickListener(mOnClickListener);
        mgEggs.setOnClickListener(mOnClickListener);
        //logo 动画
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.answer_head_frame_anim);
        animation.setInterpolator(new LinearInterpolator());
        mFrame.startAnimation(animation);
    }

    private void setHeader() {
        mHeaderLayout.setVisibility(View.VISIBLE);
        mHeaderLayout.setBackgroundColor(Color.parseColor("#96000000"));
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        // The help icon stays hidden until setData has loaded the menu items it lists.
        mFirstIvDo.setVisibility(View.GONE);
        mFirstIvDo.setOnClickListener(mOnClickListener);
        mFirstIvDo.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_activity_help));
    }

    @SuppressLint("InflateParams")
    private void showGEggsTips(String tip){
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.answer_golden_eggs_tips_dialog_layout, null);
        TextView tips=(TextView)view.findViewById(R.id.eggs_tips);
        tips.setText(tip);
        eggsNo=(TextView)view.findViewById(R.id.golden_no);
        eggsYes=(TextView)view.findViewById(R.id.golden_yes);
        GradientDrawable no_drawable=new GradientDrawable();
        no_drawable.setCornerRadius(10.0f);
        no_drawable.setColor(getResources().getColor(R.color.gray_color));
        eggsNo.setTextColor(getResources().getColor(R.color.white_color));
        eggsNo.setBackgroundDrawable(no_drawable);
        GradientDrawable yes_drawable=new GradientDrawable();
        yes_drawable.setCornerRadius(10.0f);
        yes_drawable.setColor(Color.parseColor("#00ffff"));
        eggsYes.setTextColor(Color.BLACK);
        eggsYes.setBackgroundDrawable(yes_drawable);
        eggsNo.setOnClickListener(mOnClickListener);
        eggsYes.setOnClickListener(mOnClickListener);
        //创建对话框
        AlertDialog.Builder builder=new AlertDialog.Builder(this, R.style.answer_invitation_pop_style);
        builder.setView(view);
        eggsDialog = builder.create();
        //触摸外部不关闭
        eggsDialog.setCanceledOnTouchOutside(false);
        eggsDialog.show();
    }

    @SuppressLint("InflateParams")
    private void initPop() {
        // Inflates the help menu once and binds mDatas to its list; the list stays empty until
        // setData adds names and notifies the adapter.
        menuView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.answer_help_open_layout,null);
        mHeipList=(ListView)menuView.findViewById(R.id.help_listview);
        menuAdapter=new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_expandable_list_item_1,mDatas);
        mHeipList.setAdapter(menuAdapter);
    }

   /**
    * Runs on the main thread after a successful fetch and copies answerIndexModel onto the screen.
    * It appends to mDatas and aDImageUrls, so those lists have to be emptied before a reload,
    * which onResume does.
    */
   @SuppressLint("SetTextI18n")
    private void setData(){
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(answerIndexModel.getData().getMatchName());
        if (!isEnd){
            // The golden-egg row appears only when the match hasn't ended and the server marks it
            // with jdMatch 1.
            if (answerIndexModel.getData().getJdMatch()==1){
                mgEggsLayout.setVisibility(View.VISIBLE);
            }
        }
        mFirstIvDo.setVisibility(View.VISIBLE);
        // Names are added in menu order, so a list position later maps to the same menu entry for
        // its URL.
        for (int i = 0; i < answerIndexModel.getData().getMenus().size(); i++) {
           mDatas.add(answerIndexModel.getData().getMenus().get(i).getName());
        }
        menuAdapter.notifyDataSetChanged();
        // With an empty message the marquee is left untouched.
        if (!answerIndexModel.getData().getMessage().isEmpty()){
            horizontalListView.setVisibility(View.VISIBLE);
            mMarrTv.setText(answerIndexModel.getData().getMessage());
            // Posted so the widths are read after layout; before layout they may still be zero.
            mMarrTv.post(new Runnable() {
                @Override
                public void run() {
                    // The text starts at the container's right edge and ends once its own right
                    // edge passes the left edge, so it travels container width plus text width.
                    mRigthToLeftAnim = new TranslateAnimation(horizontalListView.getWidth(), -mMarrTv.getWidth(), 0, 0);
                    // A repeat count of -1 is Animation.INFINITE, so the text loops without end.
                    mRigthToLeftAnim.setRepeatCount(-1);
                    mRigthToLeftAnim.setInterpolator(new LinearInterpolator());
                    // Keeps the speed at SCOLL_V: a 1000 px container and 600 px text give (1000 +
                    // 600) / 0.2 = 8000 ms.
                    mRigthToLeftAnim.setDuration((long) ((horizontalListView.getWidth() + mMarrTv.getWidth()) / SCOLL_V));
                    mMarrTv.startAnimation(mRigthToLeftAnim);
                }
            });
        }
        // Glide loads the avatar cropped to fill and falls back to the bundled head image if
        // loading fails.
        Glide.with(getApplicationContext()).load(answerIndexModel.getData().getUserLogo()).centerCrop().error(R.drawable.answer_head_img).into(mUserLogo);
        mUserScore.setText(String.valueOf(answerIndexModel.getData().getMatchScore()));
        // Shown as "(self/all)"; for example dtkSelf 2 and dtkAll 5 give "(2/5)".
        mAnswerGoIn.setText(String.valueOf("("+answerIndexModel.getData().getDtkSelf()+"/"+answerIndexModel.getData().getDtkAll()+")"));
        mAnswerInvitation.setText(String.valueOf("("+answerIndexModel.getData().getYqkSelf()+"/"+answerIndexModel.getData().getYqkAll()+")"));
        mRefresh.setText(answerIndexModel.getData().getRefreshStr());
        // The golden-egg click branch matches this format and treats exactly "× 0" as having no
        // cards.
        mgEggs.setText(String.valueOf("× "+answerIndexModel.getData().getJdkNumber()));
        //显示广告...
        if (answerIndexModel.getData().getBillboard().size()>0){
                if (!isFinishing()) {
                    mBanner.setVisibility(View.VISIBLE);
                    for (int j = 0; j < answerIndexModel.getData().getBillboard().size(); j++) {
                        aDImageUrls.add(answerIndexModel.getData().getBillboard().get(j).getImg());
                    }
                    //设置指示器样式
                    mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    mBanner.setImageLoader(new GlideImageLoader());
                    //设置图片集合
                    mBanner.setImages(aDImageUrls);
                    mBanner.setBannerAnimation(Transformer.Default);
                    mBanner.isAutoPlay(true);
                    // The banner turns to the next image every 2000 ms.
                    mBanner.setDelayTime(2000);
                    mBanner.start();
                    mBanner.setVisibility(View.VISIBLE);
                }
            //点击事件..
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent=new Intent();
                    intent.setClass(AnswerActivity.this, CommonWebBrowseActivity.class);
                    intent.putExtra("url",answerIndexModel.getData().getBillboard().get(position).getUrl());
                    intent.putExtra("title",answerIndexModel.getData().getBillboard().get(position).getName());
                    intent.putExtra("activityid",2222);
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * @Description  菜单点击事件监听
     */

     View.OnClickListener mOnClickListener=new View.OnClickListener() {
       @SuppressLint("InflateParams")
       @Override
       public void onClick(View view) {
           // One listener serves the header help icon, the screen buttons and the golden-egg
           // dialog buttons, branching on the clicked view's id.
           int id = view.getId();

               //help
               if (id == R.id.common_first_header_iv_do) {
                   // A new popup is made on each tap around the same inflated menuView and dropped
                   // below the help icon.
                   mPopWindow = new PopupWindow(menuView);
                   mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                   mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                   mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
                   mPopWindow.setOutsideTouchable(false);//设置点击屏幕外可否消失
                   mPopWindow.setFocusable(true);//获得焦点
                   mPopWindow.showAsDropDown(mFirstIvDo);
                   // An item click closes the popup and opens that menu entry's URL in the web
                   // screen; the position matches the menus list as built in setData.
                   mHeipList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                       @Override
                       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                           if (mPopWindow.isShowing()){
                               mPopWindow.dismiss();
                           }
                           Intent intent=new Intent();
                           intent.setClass(AnswerActivity.this,CommonWebBrowseActivity.class);
                           intent.putExtra("title",answerIndexModel.getData().getMenus().get(position).getName());
                           intent.putExtra("url",answerIndexModel.getData().getMenus().get(position).getUrl());
                           intent.putExtra("activityid",2222);
                           startActivity(intent);
                       }
                   });

               }

               //排行榜..
               else if (id == R.id.answer_ranking_list) {
                   // Passes the current matchCode, which a REQUEST_CODE result may have replaced.
                   Intent intent=new Intent();
                   intent.setClass(AnswerActivity.this,RankingListActivity.class);
                   intent.putExtra("matchCode",matchCode);
                   startActivity(intent);
               }

               //QR
               else if (id == R.id.answer_qr_code) {
                   // Opens only after data has loaded and the model's match code is non-empty; the
                   // page address uses the model's code, and the screen is started for a result
                   // that may change matchCode.
                   if (answerIndexModel!=null && !answerIndexModel.getData().getMatchCode().isEmpty()){
                       Intent intent1=new Intent();
                       intent1.setClass(AnswerActivity.this,CommonWebBrowseActivity.class);
                       String JumpUrl = "https://quiz.answer-platform.example/wap/master/disciple/index?matchCode=" +  answerIndexModel.getData().getMatchCode();
                       intent1.putExtra("url",JumpUrl);
                       intent1.putExtra("title",getResources().getString(R.string.answer_disciple_str));
                       intent1.putExtra("activityid",2222);
                       startActivityForResult(intent1,REQUEST_CODE);
                   }
               }

               //进入答题
               else if (id == R.id.answer_go_in) {
                   // A zero dtkSelf counts as no answer cards left and only shows a toast. jdAble
                   // 0 marks a normal entry, while the golden-egg confirm sends 1.
                   if (answerIndexModel!=null && answerIndexModel.getData().getDtkSelf()!=0){
                       Intent intent1 = new Intent();
                       intent1.setClass(AnswerActivity.this, AnswerGoInActivity.class);
                       intent1.putExtra("matchCode", matchCode);
                       intent1.putExtra("isInvite", false);
                       intent1.putExtra("jdAble", 0);
                       startActivityForResult(intent1, REQUEST_CODE);
                   }else {
                       //答题卡已用完
                       showToastMessage(getResources().getString(R.string.answer_card_has_been_exhausted_str));
                   }
               }

               //邀请函
               else if (id == R.id.answer_invitation) {
                   // Needs a non-zero yqkSelf, then asks for the camera permission through
                   // XXPermissions, with PermissionInterceptor showing why it is needed.
                   if (answerIndexModel!=null && answerIndexModel.getData().getYqkSelf()!=0){
                       XXPermissions.with(AnswerActivity.this).permission(Manifest.permission.CAMERA)
                               .interceptor(new PermissionInterceptor("需要摄像头权限，以便正常使用扫描二维码功能"))
                               .request(new OnPermissionCallback() {
                                   @Override
                                   public void onGranted(List<String> permissions, boolean allGranted) {
                                       // Starts a ZXing scan limited to QR codes in ScanActivity
                                       // with camera id 0; the result returns to onActivityResult
                                       // under REQ_QRCODE.
                                       IntentIntegrator integrator = new IntentIntegrator(AnswerActivity.this);
                                       integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                                       integrator.setPrompt(getResources().getString(R.string.scan_tip_str));
                                       integrator.setCameraId(0);
                                       integrator.setOrientationLocked(false);
                                       integrator.setCaptureActivity(ScanActivity.class);
                                       integrator.setRequestCode(REQ_QRCODE);
                                       integrator.initiateScan();
                                   }

                                   @Override
                                   public void onDenied(List<String> permissions, boolean never) {
                                       // Keeps the interface's default denial handling, then tells
                                       // the user the camera permission is required.
                                       OnPermissionCallback.super.onDenied(permissions, never);
                                       showToast(R.string.permission_camera_str);
                                   }
                               });
                   }else {
                       //邀请卡已用完
                       showToastMessage(getResources().getString(R.string.invitation_card_has_been_exhausted_str));
                   }
               }

               //抽奖
               else if (id == R.id.answer_user_score_layout) {
                   // Opens the points draw page for the model's match code; nothing happens before
                   // data has loaded.
                   if (answerIndexModel!=null){
                       Intent intent1=new Intent();
                       intent1.setClass(AnswerActivity.this,CommonWebBrowseActivity.class);
                       intent1.putExtra("activityid",2222);
                       intent1.putExtra("title",getResources().getString(R.string.answer_integral_draw));
                       intent1.putExtra("url","https://quiz.answer-platform.example/wap/ld/index?matchCode="+answerIndexModel.getData().getMatchCode());
                       startActivity(intent1);
                   }
               }

               //头像
               else if (id == R.id.answer_user_logo) {
                   // Without loaded data a network error toast is shown; with data but an empty
                   // integralUrl the tap does nothing.
                   if (answerIndexModel!=null) {
                       if (!answerIndexModel.getData().getIntegralUrl().isEmpty()) {
                           Intent intent1 = new Intent();
                           intent1.setClass(AnswerActivity.this, CommonWebBrowseActivity.class);
                           intent1.putExtra("activityid", 2222);
                           intent1.putExtra("title", getResources().getString(R.string.answer_integral_record));
                           intent1.putExtra("url", answerIndexModel.getData().getIntegralUrl());
                           intent1.putExtra("isMatch", true);
                           intent1.putExtra("matchCode", answerIndexModel.getData().getMatchCode());
                           startActivity(intent1);
                       }
                   }else {
                       showToastMessage("数据加载失败，请检查网络是否连接或者重试");
                   }
               }
               //金蛋
               else if (id == R.id.answer_golden_eggs) {
                   // Reads the count back from the button text written in setData: "× 3" goes on,
                   // "× 0" shows the shortage toast. The dialog opens only after data has loaded
                   // and jdTip is non-empty.
                   String mgString = mgEggs.getText().toString();
                   if (!"× 0".equals(mgString)) {
                       if (answerIndexModel!=null && !answerIndexModel.getData().getJdTip().isEmpty()){
                           showGEggsTips(answerIndexModel.getData().getJdTip());
                       }
                   }else {
                       //金蛋答题卡不足
                       showToastMessage("金蛋答题卡不足");
                   }
               }

               //no
               else if (id == R.id.golden_no) {
                   // Only closes the dialog, and does so only while the activity isn't finishing.
                   if (!isFinishing()){
                       if (eggsDialog.isShowing()){
                           eggsDialog.dismiss();
                       }
                   }
               }

               //yes
               else if (id == R.id.golden_yes) {
                   // Confirm closes the dialog and enters answering with jdAble 1, the golden-egg
                   // mode; if the dialog isn't showing, nothing happens.
                   if (!isFinishing()){
                       if (eggsDialog.isShowing()){
                           eggsDialog.dismiss();
                           Intent intent1=new Intent();
                           intent1.setClass(AnswerActivity.this,AnswerGoInActivity.class);
                           intent1.putExtra("matchCode",matchCode);
                           intent1.putExtra("isInvite", false);
                           intent1.putExtra("jdAble",1);
                           startActivityForResult(intent1,REQUEST_CODE);
                       }
                   }
               }
       }
   };

   //处理数据加载结果
   @SuppressLint("HandlerLeak")
   private Handler mHandler = new Handler() {
        // Created with the activity on the main thread, so messages sent by the fetch thread are
        // handled there, where views may be changed. Each outcome closes the loading dialog first.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    closeProgressDialog();
                    setData();
                    break;
                case MESSAGE_ERROR:
                    closeProgressDialog();
                    // desc is the server's message from the parsed response; this case only
                    // follows a successful parse.
                    showToastMessage(answerIndexModel.getDesc());
                    break;
                case MESSAGE_NETWORK_ERROR:
                    closeProgressDialog();
                    showToastMessage("数据加载失败，请检查网络是否连接或者重试");
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        // Shows the loading dialog, then runs the request on a new thread because Android doesn't
        // allow network calls on the main thread.
        openProgressDialog(getResources().getString(R.string.answer_data_loading));
        new Thread(){
            @Override
            public void run() {
                try {
                    String httpUrl="https://quiz.answer-platform.example/api/app/match/index?matchCode="+matchCode;
                    // The session value kept by AppHandler is sent with the request.
                    String sessionValue = AppHandler.getInstance().getSessionValue();
                    String json = HttpProvider.getJsonMessageWithStatus(httpUrl,sessionValue);
                    Message msg=new Message();
                    // An empty body counts as a network failure; otherwise code 0 means success
                    // and any other code an error that carries a description.
                    if (!json.isEmpty()){
                        answerIndexModel=JsonProvider.parseJson(json,AnswerIndexModel.class);
                        if (answerIndexModel.getCode()==0){
                            msg.what=MESSAGE_SUCCESS;
                        }else {
                            msg.what=MESSAGE_ERROR;
                        }
                    }else {
                        msg.what=MESSAGE_NETWORK_ERROR;
                    }
                    mHandler.sendMessage(msg);
                }catch (Exception e){
                    // Any exception, a parse failure included, is reported as a network error so
                    // the loading dialog still closes.
                    Message msg=new Message();
                    msg.what=MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * @Description  接受回调
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. A REQUEST_CODE reply replaces matchCode, and the
        // onResume that follows this callback reloads with the new code.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE:
                    String titleT = data.getStringExtra("matchCode");
                    matchCode=titleT;
                    break;
                case REQ_QRCODE:
                    // ZXing extracts the scan result; null contents open nothing, otherwise the
                    // scanned text goes to the invitation page as the key together with the
                    // current matchCode.
                    IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
                    if (scanResult.getContents() !=null) {
                        Intent intent=new Intent();
                        intent.setClass(this,CommonWebBrowseActivity.class);
                        intent.putExtra("url","https://quiz.answer-platform.example/wap/invite/scan?matchCode="+matchCode+"&key="+scanResult.getContents());
                        intent.putExtra("activityid",2222);
                        intent.putExtra("title","邀请好友");
                        startActivity(intent);
                    }
                    break;
            }
        }
    }


    /**
     * @function 停止广告轮播
     */

    @Override
    protected void onStop() {
        super.onStop();
        // Stops banner rotation while the screen is hidden; setData starts it again when a reload
        // brings adverts.
        mBanner.stopAutoPlay();
    }


    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key may cancel the dialog, but a touch outside it does not.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String message) {
        // Does nothing before initProgressDialog has run; otherwise it updates the message and
        // shows the dialog only if it isn't showing yet.
        if (mDialog != null) {
            mDialog.setMessage(message);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skipped while the activity is finishing.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

}
