/*
 * Shows one news item's detail, with an image banner and a waterfall list of recommended items
 * below it. init builds the header bar and the list, reads the NewsSummaryModel passed as the
 * "summary" extra, and starts a load-more on the list. onLoadMore fetches the detail on a worker
 * thread and posts the result to mHandler. On success, the main thread fills the header content,
 * appends the recommendations, shows the banner when there are images, and turns off load-more. A
 * failed load leaves load-more on so it can be retried. The banner's image cycle follows onResume,
 * onPause and onDestroy.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.NewsDetailAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.handler.ShareHelper;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.BannerModel;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.NewsDetail;
import edu.raldavio.hhstutalent.model.NewsSummaryModel;
import edu.raldavio.hhstutalent.model.RequestNews;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ImageCycleView;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示新闻详情
 */
public class NewsDetailActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener{
    /**
     * Codes passed from searchNewsDetail to mHandler: detail received, null response, or
     * exception.
     */
    private final int WHAT_LOAD = 1;
    private final int WHAT_LOAD_FAILED = 2;
    private final int WHAT_LOAD_ERROR = 3;

    //瀑布流显示
    private WaterfallListView mRecommendView;
    private NewsDetailAdapter adapter;
    private List<NewsSummaryModel> mRecommendList;
    //头布局
    private ImageCycleView mBannerView;
    private RelativeLayout mRlytHeaderRecommend;
    private View mHeaderDivider;
    private LinearLayout mLlytHeaderContent;
    private TextView mTvHeaderTitle;
    private TextView mTvHeaderContent;

    /**
     * Item passed in the "summary" extra; its id is sent in the detail request.
     */
    private NewsSummaryModel newsSummary = null;
    /**
     * Images of the loaded detail, kept so a banner tap can hand the whole list to the zoom
     * screen.
     */
    private List<ImageModel> bannerImages;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The banner is set only in init, hence the null check before stopping its cycle.
        if (mBannerView!=null) {
            mBannerView.pushImageCycle();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a visible banner is restarted; it stays GONE until a detail with images loads.
        if (mBannerView!=null && mBannerView.getVisibility()==View.VISIBLE) {
            mBannerView.startImageCycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBannerView!=null && mBannerView.getVisibility()==View.VISIBLE) {
            mBannerView.pushImageCycle();
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_news_detail_layout);
        super.init();
        setHeader();
        setRecommendView();
        newsSummary = (NewsSummaryModel)getIntent().getSerializableExtra("summary");
        // Starts the list's load-more, which leads to onLoadMore and the detail request.
        firstLoad();
    }

    private void setHeader(){
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        // The "type" extra picks the title: true or absent gives the news title, false gives the
        // message title.
        boolean isNews = getIntent().getBooleanExtra("type",true);
        if(isNews){
            mFirstTvTitle.setText(R.string.news_detail_news_title_str);
        }else{
            mFirstTvTitle.setText(R.string.news_detail_message_title_str);
        }
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstIvDo.setVisibility(View.VISIBLE);
        mFirstIvDo.setImageResource(R.drawable.common_header_share_ico);
        mFirstIvDo.setOnClickListener(mOnClickListener);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utils.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.common_first_header_iv_do:
                        if(newsSummary!=null){
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void setRecommendView(){
        mRecommendList = new ArrayList<>();
        mRecommendView = (WaterfallListView) findViewById(R.id.news_detail_list_view);
        // Pull-to-refresh is off and load-more is on, and load-more is the path that requests the
        // detail.
        mRecommendView.setPullRefreshEnable(false);
        mRecommendView.setPullRefreshScroll(false);
        mRecommendView.setPullLoadEnable(true);
        mRecommendView.setWaterfallListViewListener(this,0);
        adapter = new NewsDetailAdapter(this,mRecommendList,R.layout.waterfall_news_item_layout);
        adapter.setOnNewsListener(mOnNewsListener);
        // The header holding the banner, content and recommend tip is added here, before
        // setAdapter.
        setBannerHeaderView();
        mRecommendView.setAdapter(adapter);
    }

    OnNewsListener mOnNewsListener = new OnNewsListener() {
        @Override
        public void onOpenNews(Object sender, int position, Object item) {
            NewsSummaryModel summaryModel = (NewsSummaryModel)item;
            if(summaryModel!=null){
                // Opens another instance of this screen for the chosen recommendation, so detail
                // screens stack on one another.
                Intent intent = new Intent(NewsDetailActivity.this,NewsDetailActivity.class);
                intent.putExtra("summary",summaryModel);
                startActivity(intent);
            }
        }
    };

    private void setBannerHeaderView(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.news_detail_header_view_layout,null,false);
        mBannerView = (ImageCycleView) headerView.findViewById(R.id.news_detail_header_view_banner);
        mRlytHeaderRecommend = (RelativeLayout) headerView.findViewById(R.id.news_detail_header_rlyt_recommend);
        mHeaderDivider = headerView.findViewById(R.id.news_detail_header_divider);
        mLlytHeaderContent = (LinearLayout) headerView.findViewById(R.id.news_detail_header_llyt_content);
        mTvHeaderTitle = (TextView) headerView.findViewById(R.id.news_detail_header_tv_title);
        mTvHeaderContent = (TextView) headerView.findViewById(R.id.news_detail_header_tv_content);

        ViewGroup.LayoutParams lp = mBannerView.getLayoutParams();
        // Banner height is half the screen width; for example, 1080 px wide gives 540 px tall.
        lp.height = Utils.getScreenWidth(this)/2;
        mBannerView.setLayoutParams(lp);
        // Banner, content and recommend tip start hidden until a detail arrives.
        setBannerVisible(false,false);
        updateContent(false,null);
        updateRecommendTip(false);
        // The header is added as not selectable, so it does not behave as a list item.
        mRecommendView.addHeaderView(headerView,null,false);
    }

    /**
     * Hiding always stops the cycle, while showing starts it only when cycle is true.
     */
    private void setBannerVisible(boolean visible,boolean cycle){
        if(visible){
            mBannerView.setVisibility(View.VISIBLE);
            if(cycle) {
                mBannerView.startImageCycle();
            }
        }else{
            mBannerView.pushImageCycle();
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * detail must be non-null whenever show is true.
     */
    private void updateContent(boolean show,NewsDetail detail){
        if(show){
            mLlytHeaderContent.setVisibility(View.VISIBLE);
            mTvHeaderTitle.setText(detail.getTitle());
            mTvHeaderContent.setText(detail.getText());
        }else{
            mLlytHeaderContent.setVisibility(View.GONE);
        }
    }

    private void updateRecommendTip(boolean show){
        if(show){
            mRlytHeaderRecommend.setVisibility(View.VISIBLE);
            mHeaderDivider.setVisibility(View.VISIBLE);
        }else{
            mRlytHeaderRecommend.setVisibility(View.GONE);
            mHeaderDivider.setVisibility(View.GONE);
        }
    }

    private void setShare(){
        if(newsSummary!=null) {
            ShareHelper.getInstance().setShareContent(this, newsSummary);
        }
    }

    private void firstLoad(){
        mRecommendView.startLoadMore();
    }

    @Override
    public void onLoadMore() {
        loadNewsDetail();
    }

    private void setNewsContent(NewsDetail detail){
        // A null detail changes nothing. Otherwise load-more is turned off so the detail is not
        // fetched again.
        if(detail!=null) {
            mRecommendView.setPullLoadEnable(false);
            setDetailView(detail);
            addRecommendView(detail.getRecommends());
            addBannerView(detail.getImages());
        }
    }

    private void setDetailView(NewsDetail detail){
        updateContent(true,detail);
    }

    private void addRecommendView(List<NewsSummaryModel> items){
        // The loading footer is stopped in both branches, and the recommend tip shows only for a
        // non-empty list.
        if(items!=null) {
            adapter.addItemLast(items);
            adapter.notifyDataSetChanged();
            stopLoad();
            updateRecommendTip(items.size() > 0);
        }else{
            stopLoad();
            updateRecommendTip(false);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onScroll(int index) {

    }

    private void stopLoad(){
        mRecommendView.stopLoadMore();
    }

    private void addBannerView(List<ImageModel> items){
        // A null or empty image list leaves the banner hidden.
        if(items!=null&&items.size()>0){
            bannerImages = items;
            mBannerView.setImageResources(covertToBannerSource(items),mImageCycleViewListener);
            setBannerVisible(true,true);
        }
    }

    private List<BannerModel> covertToBannerSource(List<ImageModel> items){
        List<BannerModel> data = new ArrayList<>();
        // Each image becomes one BannerModel, holding the image as both arg and image, plus its
        // url.
        for(ImageModel tip : items){
            BannerModel model = new BannerModel();
            model.setArg(tip);
            model.setImage(tip);
            model.setUrl(tip.getUrl());
            data.add(model);
        }
        return data;
    }

    ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(BannerModel model, int position, View imageView) {
            // Opens the zoom screen with all banner images, the tapped position and zoom type 1.
            if(model!=null&&bannerImages!=null){
                Intent intent = new Intent(NewsDetailActivity.this,ZoomImageActivity.class);
                intent.putExtra("images",(Serializable) bannerImages);
                intent.putExtra("imgPosition",position);
                intent.putExtra("zoomType",1);
                startActivity(intent);
            }
        }

        @Override
        public void displayImage(String url, ImageView imageView) {
            ImageProvider.Loader.displayImage(url,imageView, ImageProvider.NormalOptions);
        }

        @Override
        public void displayTitle(BannerModel model, TextView textView) {}
    };

    private void loadResult(boolean isError,int status){
        if(isError){
            showToast(R.string.news_detail_error_tip);
        }else{
            showToast(R.string.news_detail_error_tip);
        }
    }

    private void loadNewsDetail(){
        // Without a network connection the load indicator is stopped so the list does not stay in
        // the loading state.
        if(!checkNetwork()){
            stopLoad();
            return;
        }
        Thread thread = new Thread(){
            @Override
            public void run() {
                // The request runs on this worker thread, and only the resulting Message is posted
                // to the main thread.
                mHandler.sendMessage(searchNewsDetail(newsSummary.getId()));
            }
        };
        thread.start();
    }

    /**
     * Builds a request whose last field is the given id and maps the outcome to a message:
     * WHAT_LOAD with the detail in obj, WHAT_LOAD_FAILED for a null response, or WHAT_LOAD_ERROR
     * for any exception.
     */
    private Message searchNewsDetail(int last){
        Message msg = new Message();
        try {
            RequestNews request = new RequestNews();
            request.setLast(last);
            NewsDetail response = AppHandler.getInstance().getNewsDetail(request);
            if(response!=null){
                msg.what = WHAT_LOAD;
                msg.obj = response;
            }else{
                msg.what = WHAT_LOAD_FAILED;
            }
        } catch (Exception e) {
            msg.what = WHAT_LOAD_ERROR;
        }
        return msg;
    }

    /**
     * On success the views are filled. Both failure codes stop the loader and show the error
     * toast.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_LOAD:
                    setNewsContent((NewsDetail) msg.obj);
                    break;
                case WHAT_LOAD_FAILED:
                    stopLoad();
                    loadResult(false,msg.arg2);
                    break;
                case WHAT_LOAD_ERROR:
                    stopLoad();
                    loadResult(true,0);
                    break;
            }
        }
    };

}
