/*
 * Shows one association's detail page: the summary passed in the launching Intent fills the
 * header, time and member count right away. A worker thread then fetches the full record and posts
 * the outcome as a Message to mHandler, which runs on the main thread. mHandler either fills the
 * parts, banner and summary views or shows a tap-to-reload tip, and it always closes the progress
 * dialog. The banner carousel is started and paused together with the activity's resume and pause,
 * but only while it is visible.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BannerModel;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.TAssociationModel;
import edu.raldavio.hhstutalent.model.TAssociationSummary;
import edu.raldavio.hhstutalent.model.TRequestAssociation;
import edu.raldavio.hhstutalent.model.TResponseAssociationDetail;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.TimeFormater;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

public class AssociationDetailActivity extends ActivityBase {
    // Views

    private TextView mTvTime;
    private TextView mTvPersons;
    private Button mBtnNew;
    private TextView mTvParts;
    private LinearLayout mLlytSummary;
    private TextView mTvSummary;
    private ImageCycleView mBannerView;
    private RelativeLayout mRlytReloadTip;
    private LinearLayout mDetailLayout;

    // Data
    private ProgressDialog mDialog;

    private TAssociationSummary summary;

    @Override
    protected void onResume() {
        super.onResume();
        // The carousel is only cycled while visible, and it is made visible only once banners have
        // loaded.
        if (mBannerView != null && mBannerView.getVisibility() == View.VISIBLE) {
            mBannerView.startImageCycle();
        }
    }

    @Override
    protected void onPause() {
        // Dismissing the dialog here keeps it from staying on screen while the activity is in the
        // background.
        closeProgressDialog();
        super.onPause();
        if (mBannerView != null && mBannerView.getVisibility() == View.VISIBLE) {
            mBannerView.pushImageCycle();
        }
    }

    @Override
    protected void onDestroy() {
        if (mBannerView != null) {
            mBannerView.pushImageCycle();
        }
        super.onDestroy();
    }

    @Override
    protected void init() {
        // The layout must be set before initView looks up its views. loadDataView must run before
        // loadAssociationDetail, which needs summary. initProgressDialog must also run before it,
        // because openProgressDialog does nothing while mDialog is null.
        setContentView(R.layout.activity_association_detail_layout);
        super.init();
        setHeader();
        initView();
        loadDataView();
        initProgressDialog();
        loadAssociationDetail();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mBannerView = (ImageCycleView) findViewById(R.id.association_detail_icv_banner);
        mTvTime = (TextView) findViewById(R.id.association_detail_tv_time);
        mBtnNew = (Button) findViewById(R.id.association_detail_btn_news);
        mTvPersons = (TextView) findViewById(R.id.association_detail_tv_persons);
        mTvParts = (TextView) findViewById(R.id.association_detail_tv_parts);
        mTvSummary = (TextView) findViewById(R.id.association_detail_tv_summary);
        mRlytReloadTip = (RelativeLayout) findViewById(R.id.association_detail_rlyt_reload_tip);
        mLlytSummary = (LinearLayout) findViewById(R.id.association_detail_llyt_summary);
        mDetailLayout = (LinearLayout) findViewById(R.id.association_detail_llyt_layout);
        // The banner height is half the screen width, so a 1080-pixel-wide screen gives a
        // 540-pixel banner. The detail block and the banner stay hidden until a successful load
        // shows them.
        mBannerView.setGuideView(5, false);
        ViewGroup.LayoutParams params = mBannerView.getLayoutParams();
        params.height = Utils.getScreenWidth(this) / 2;
        mBannerView.setLayoutParams(params);
        mDetailLayout.setVisibility(View.GONE);
        setBannerVisible(false, false);
        mBtnNew.setOnClickListener(mOnClickListener);
        mRlytReloadTip.setOnClickListener(mOnClickListener);
    }

    private void loadDataView() {
        // The summary comes from the "summary" extra. If it is absent, the views keep their layout
        // defaults, and every later load shows the reload tip instead of querying.
        summary = (TAssociationSummary) getIntent().getSerializableExtra("summary");
        if (summary != null) {
            mTvTime.setText(TimeFormater.getInstance()
                    .getFormatString(
                            summary.getTime(),
                            getResources().getString(
                                    R.string.association_detail_time_format_str)));
            mTvPersons.setText(String.format(
                    getResources().getString(R.string.association_detail_persons_format_str),
                    summary.getPersonNum()));
            mFirstTvTitle.setText(summary.getName());
        }
    }

    private void updateAssociationView(TAssociationModel association) {
        mDetailLayout.setVisibility(View.VISIBLE);
        // An empty or null parts string leaves whatever text mTvParts already has.
        if (association.getParts() != null && !association.getParts().equals("")) {
            mTvParts.setText(association.getParts());
        }

        // With no banners, the banner stays hidden as initView left it.
        addBannerView(association.getBanners());

        if (association.getSummary() != null && !association.getSummary().equals("")) {
            mLlytSummary.setVisibility(View.VISIBLE);
            mTvSummary.setText(association.getSummary());
        } else {
            mLlytSummary.setVisibility(View.GONE);
        }
    }

    private void addBannerView(List<String> banners) {
        // Banners are set and cycling starts only for a non-empty list.
        if (banners != null && banners.size() > 0) {
            mBannerView.setImageResources(covertToBannerSource(banners), mImageCycleViewListener);
            setBannerVisible(true, true);
        }
    }

    /**
     * Wraps each image string in an ImageModel flagged as local, and uses that same model as both
     * the banner's arg and its image.
     */
    private List<BannerModel> covertToBannerSource(List<String> images) {
        List<BannerModel> result = new ArrayList<BannerModel>();
        BannerModel bannerModel = null;
        ImageModel imageModel = null;
        for (String image : images) {
            imageModel = new ImageModel();
            imageModel.setLocal(true);
            imageModel.setUrl(image);
            bannerModel = new BannerModel();
            bannerModel.setArg(imageModel);
            bannerModel.setImage(imageModel);
            result.add(bannerModel);
        }
        return result;
    }

    private void setBannerVisible(boolean isVisible, boolean isCycle) {
        if (isVisible) {
            mBannerView.setVisibility(View.VISIBLE);
            if (isCycle) {
                mBannerView.startImageCycle();
            }
        } else {
            // Hiding also pauses the cycle, the same pairing used in onPause.
            mBannerView.pushImageCycle();
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化progressDialog
     */
    private void initProgressDialog() {
        mDialog = new ProgressDialog(AssociationDetailActivity.this);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 打开progressDialog
     */
    private void openProgressDialog(String tip) {

        if (mDialog != null) {
            mDialog.setMessage(tip);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * 关闭progressDialog
     */
    private void closeProgressDialog() {
        // Skipped while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * 加载成功
     */
    private void loadSuccess(TAssociationModel model) {
        // A response that succeeds but carries no association keeps the detail block hidden and
        // only shows the empty-result toast.
        mRlytReloadTip.setVisibility(View.GONE);
        if (model != null) {
            updateAssociationView(model);
        } else {
            showToast(R.string.association_detail_load_empty_str);
        }
    }


    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are ignored, so one tap cannot open two news screens or start two
            // loads.
            if (Utils.isFastDoubleClick()) {
                return;
            }

            switch (view.getId()) {
                case R.id.association_detail_btn_news:
                    if (summary != null) {
                        Intent intent = new Intent();
                        intent.setClass(AssociationDetailActivity.this, AssociationNewsActivity.class);
                        // The same summary is forwarded, so the news screen can query by its id
                        // and show its name.
                        intent.putExtra("summary", summary);
                        startActivity(intent);
                    }
                    break;
                case R.id.association_detail_rlyt_reload_tip:
                    // The tip is hidden before retrying. loadAssociationDetail shows it again if
                    // it cannot query.
                    mRlytReloadTip.setVisibility(View.GONE);
                    loadAssociationDetail();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Result codes put in msg.what by searchAssociationDetail: 1 is success, WHAT_LOAD_FAILED (2)
     * is a server-side failure, and WHAT_LOAD_ERROR (3) is a null response or an exception.
     */
    private final int WHAT_LOAD = 1;
    /**
     * The Handler is created on the main thread, so results posted from the worker thread update
     * views safely there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LOAD:
                    loadSuccess((TAssociationModel) msg.obj);
                    break;
                case WHAT_LOAD_FAILED:
                    mRlytReloadTip.setVisibility(View.VISIBLE);
                    // For a failure, msg.obj is the whole response, so its description can be
                    // shown.
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_LOAD_ERROR:
                    mRlytReloadTip.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Runs for every message code, so the dialog opened by loadAssociationDetail is always
            // closed.
            closeProgressDialog();
        }

    };

    /**
     * 执行加载动作
     */
    private void loadAssociationDetail() {
        // Without a summary or network, no request is made and the reload tip offers a retry.
        if (summary != null && checkNetwork()) {
            openProgressDialog(getResources().getString(R.string.association_detail_loading_progress_str));
            new Thread() {
                @Override
                public void run() {
                    // The network call runs off the main thread. Only the resulting Message
                    // crosses back, through mHandler.
                    mHandler.sendMessage(searchAssociationDetail(summary.getId()));
                }
            }.start();
        } else {
            mRlytReloadTip.setVisibility(View.VISIBLE);
        }
    }

    private final int WHAT_LOAD_FAILED = 2;
    private final int WHAT_LOAD_ERROR = 3;

    /**
     * 查询信息
     */
    private Message searchAssociationDetail(int id) {
        // Runs on the worker thread. It always returns a Message: a null response and any
        // exception both become WHAT_LOAD_ERROR with no obj.
        TResponseAssociationDetail response = null;
        Message msg = new Message();
        try {
            TRequestAssociation request = new TRequestAssociation();
            request.setId(id);
            response = AppHandler.getInstance().getAssociationDetail(request);
            if (response != null) {
                if (response.isDone()) {
                    msg.what = WHAT_LOAD;
                    // The association may be null even when the response is done; loadSuccess
                    // handles that case.
                    msg.obj = response.getAssociation();
                } else {
                    msg.what = WHAT_LOAD_FAILED;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_LOAD_ERROR;
            }
        } catch (Exception e) {
            msg.what = WHAT_LOAD_ERROR;
        }
        return msg;
    }

    /**
     * Banner taps and titles do nothing here. Images are loaded from their URL with the shared
     * normal display options.
     */
    ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerModel banner, int position, View imageView) {
        }

        @Override
        public void displayTitle(BannerModel banner, TextView textView) {
        }

        @Override
        public void displayImage(String url, ImageView imageView) {
            ImageProvider.Loader.displayImage(url, imageView, ImageProvider.NormalOptions);
        }
    };
}
