/*
 * Shows a scrolling news list with refresh and load-more, topped by an image carousel of banner
 * news that stays hidden until banner data arrives. Refresh and load-more callbacks, plus
 * AppHandler update callbacks, start background threads that fetch banners and pages of news
 * through AppHandler. When offline or when a request fails, they fall back to stored copies and
 * encode the outcome as a Message code. Each Message is posted to mHandler, whose switch updates
 * the adapter, stops the indicator named by arg1, and shows or hides the carousel. Request mode 1
 * means refresh from index 0; any other mode appends after the items already shown.
 */
package edu.raldavio.hhstutalent.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.adapter.NewsAdapter;
import edu.raldavio.hhstutalent.base.BaseFragment;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.BannerModel;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.NewsDataModel;
import edu.raldavio.hhstutalent.model.NewsDetail;
import edu.raldavio.hhstutalent.model.NewsSummaryModel;
import edu.raldavio.hhstutalent.model.RequestNews;
import edu.raldavio.hhstutalent.model.ResponseNewsList;
import edu.raldavio.hhstutalent.provider.CacheHelper;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ImageCycleView;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as the list's listener, so the list's refresh and load-more
 * callbacks land directly in onRefresh and onLoadMore.
 */
public class NewsFragment extends BaseFragment implements WaterfallListView.IWaterfallListViewListener {

    private ImageCycleView mBannerView;
    private WaterfallListView mNewsView;
    /**
     * Backing list handed to the adapter. It is cleared on refresh and reload, and searchNews uses
     * its size to decide whether a request counts as a first load.
     */
    private List<NewsSummaryModel> mNewsList;
    private NewsAdapter adapter;
    /**
     * Factory that attaches an empty arguments Bundle, so getArguments() returns non-null after
     * construction.
     */
    public static NewsFragment newInstance() {
        Bundle args = new Bundle ();
        NewsFragment fragment = new NewsFragment ();
        fragment.setArguments (args);
        return fragment;
    }
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //安卓标题栏
        setHeader(view);
        // Must run before firstLoad, which reads adapter.getCount() and drives mNewsView; both are
        // created here.
        setNewsView(view);
        // Registered before the first load so update and reload callbacks are not missed;
        // onDestroy removes it again.
        AppHandler.getInstance ().addListener (mUpdateListener);
        firstLoad();
    }

  @Override
    public void onResume() {
        super.onResume();
        // reloadNewsView sets this flag. Clearing it here means the next return to the foreground
        // triggers exactly one fresh load.
        if(isReload) {
            isReload = false;
            firstLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // curBanners becomes non-null only after updateBannerView has shown a banner set, so
        // cycling is paused only once it has been started.
        if(mBannerView != null && curBanners != null)
            mBannerView.pushImageCycle ();//暂停图片轮播
    }
    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops AppHandler from posting further updates into
        // this fragment's handler.
        AppHandler.getInstance ().removeListener (mUpdateListener);
        if(mBannerView != null)
            mBannerView.pushImageCycle ();
        super.onDestroy ();
    }




    private  RelativeLayout mFirstHeader;
   private  TextView mFirstTvTitle;

    private void setHeader(View view) {
        mFirstHeader = (RelativeLayout) view.findViewById(R.id.common_header_rlyt_first_header);
        mFirstTvTitle = (TextView) view.findViewById(R.id.common_first_header_tv_title);
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.news_title_str);
    }

    private void setNewsView(View view) {
        mNewsList = new ArrayList<NewsSummaryModel> ();
       // mNewsView must be assigned before setBannerHeaderView runs, because that method adds the
       // carousel header to it.
       mNewsView = (WaterfallListView) view.findViewById(R.id.news_list_view);
        mNewsView.setPullLoadEnable (true);
        mNewsView.setWaterfallListViewListener (this,0);
        adapter = new NewsAdapter(getContext (),mNewsList,R.layout.waterfall_news_item_layout);
        adapter.setOnNewsListener (mOnNewsListener);
        setBannerHeaderView();
        mNewsView.setAdapter (adapter);
    }
    private void setBannerHeaderView() {
        View mHeader = LayoutInflater.from(getContext ()).inflate (R.layout.news_header_view_layout,null,false);
       mBannerView= (ImageCycleView) mHeader.findViewById(R.id.news_header_view_banner);
        mBannerView.setGuideView (5,true);//设置底部圆点样式
        ViewGroup.LayoutParams params = mBannerView.getLayoutParams ();
        // Gives the carousel a 2:1 shape; for example, a 1080-pixel-wide screen yields a
        // 540-pixel-high banner.
        params.height = Utils.getScreenWidth (getContext ()) / 2;
        mBannerView.setLayoutParams (params);
        // Stays hidden until updateBannerView receives a non-empty banner set.
        setBannerVisible (false, false);//隐藏头部视图
        mNewsView.addHeaderView (mHeader,null,false);//添加头部组件
    }
    /***********************************图片轮播控件**************************************/
   public void onScroll(int scrollY){

   }
    @Override
    public void onRefresh() { //刷新
        // A refresh reloads the banners as well and requests the first page (index 0, mode 1),
        // which replaces the whole list.
        getBanner();
        getNews (0, pageSize,1);//获取最新消息
    }

    @Override
    public void onLoadMore() { //加载更多
        // The adapter's item count serves as the next start index. With 20 items shown and
        // pageSize 10, the request asks for index 20, count 10, and mode 2 appends the result.
        getNews (adapter.getCount(), pageSize,2);//获取更多消息
    }

    /**
     * Showing starts the cycle only when animate is true. Hiding always pauses the cycle before
     * setting GONE, so a hidden carousel does not keep rotating.
     */
    private void setBannerVisible(boolean bf,boolean animate){
      if(bf) {
          mBannerView.setVisibility (View.VISIBLE);
         if(animate) mBannerView.startImageCycle();//启动加载图片
      }else{
          mBannerView.pushImageCycle();//暂停图片轮播
          mBannerView.setVisibility (View.GONE);
      }
    }


    /**
     * Wraps each summary in a BannerModel and keeps the summary itself as arg, so the click and
     * title callbacks can cast it back. Every item needs a non-null getCover(), or a
     * NullPointerException is thrown.
     */
    private List<BannerModel> covertToBannerSource(List<NewsSummaryModel> news){
        List<BannerModel> ds = new ArrayList<BannerModel>();
        for(NewsSummaryModel data : news) {
            ImageModel image = new ImageModel();
            image.setLocal(true);
            image.setUrl(data.getCover().getImage());
            BannerModel banner = new BannerModel();
            banner.setArg(data);
            banner.setImage(image);
            banner.setUrl(data.getUrl());
            ds.add(banner);
        }
        return ds;
    }
    protected void refreshView() {
        // 3 is the same update code that mUpdateListener answers to.
        AppHandler.getInstance().enableUpdate(null,3);
    }

    /**
     * Key of the banner set currently displayed, built by makeBannnerIndex; "" means no set is
     * shown.
     */
    private String curBannerStr = "";
    /**
     * Rebuilds the carousel only when the key of the incoming set differs from curBannerStr, so
     * repeated identical results do not restart it. A null or empty set hides the carousel and
     * resets the key to "", so the next non-empty set is always shown.
     */
    private void updateBannerView(NewsDetail newbanners ){
        if( newbanners != null && newbanners.getNews()!= null && newbanners.getNews().size() > 0){//有新内容

            String name = makeBannnerIndex(newbanners.getNews());
              if(!name.equals(curBannerStr)){
                mBannerView.setImageResources(covertToBannerSource(newbanners.getNews()), mImageCycleViewListener);//显示新内容
                setBannerVisible(true,true);//显示banner广告
                  curBanners = newbanners;
                  curBannerStr = name;
            }
        }else{
            setBannerVisible(false, false);
            curBannerStr = "";
        }
    }
    /**
     * Concatenates id then update time for each non-null item. For example, items with id 5, time
     * 100 and id 7, time 200 give "51007200". A null or empty list gives "".
     */
    public String  makeBannnerIndex(List<NewsSummaryModel> newbanners ){
        StringBuilder sb = new StringBuilder();
        if( newbanners != null  && newbanners.size() > 0){//有新内容
            for(NewsSummaryModel data : newbanners) {
                if (data != null) {
                    sb.append(data.getId());
                    sb.append(data.getUpdateTime());
                }
            }
        }else{
            sb.append("");
        }
        return sb.toString();
    }
    private void updateBannerView1(NewsDetail newbanners ){
        if( newbanners != null ){
            if(curBanners == null) {//没有图片时
                curBanners = newbanners;

                mBannerView.setImageResources(covertToBannerSource(newbanners.getNews()), mImageCycleViewListener);//显示新内容
                setBannerVisible(true,true);//显示banner广告
            }else if(curBanners.getUpdateTime() != newbanners.getUpdateTime()){//广告有更新
                curBanners = newbanners;

                mBannerView.pushImageCycle();//暂停图片轮播
                mBannerView.setImageResources(covertToBannerSource(newbanners.getNews()), mImageCycleViewListener);//显示新内容
                setBannerVisible(true,true);//显示banner广告
            }//广告没用更新时结束
        }

    }


    /**
     * Receives the outcome codes posted by the worker threads in getNews and getBanner, and
     * performs every view update for them on the handler's thread.
     */
    private Handler mHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {//处理新闻列表
            super.handleMessage (msg);

            switch (msg.what)
            {
                case WHAT_LOAD://内容正常加载
                    // arg1 carries the request mode from searchNews, so the right indicator is
                    // stopped and refresh can replace the list.
                    addNewsToView((List<NewsSummaryModel>)msg.obj,msg.arg1);
                    break;
                case WHAT_LOAD_EMPTY://无内容返回
                    stopLoad (msg.arg1);//停止刷新
                    // Mode 0 makes loadResult choose between the "no more" tip and the "empty" tip
                    // based on whether the adapter already holds items.
                    loadResult(false,0);//提示信息

                    break;
                case WHAT_LOAD_FAILED://加载失败
                    stopLoad (msg.arg1);//停止刷新
                    // For this code, searchNews puts the failed response itself in msg.obj.
                    fShowToastMsg(((BaseResponse) msg.obj).getDesc ());
                    break;
                case WHAT_LOAD_ERROR://加载失败
                    stopLoad (msg.arg1);//停止刷新
                    loadResult(true,0);//提示错误信息

                    break;
                case WHAT_RELOAD://重新加载
                    reloadNewsView();//重载视图
                    break;
                case WHAT_UPDATE:
                   firstLoad();
                    break;
                /****************滑动广告******************************************************************/
                case WHAT_BANNER_NETWORK_DISCONNECT_GET_STORE_NEWS_EXIST://网络断开，上次广告数据存在
                    // The EXIST codes redisplay the stored banners that searchBanner read. The
                    // EMPTY codes null localBannerList, which makes updateBannerView hide the
                    // carousel and clear its key.
                    updateBannerView(localBannerList);
                    break;
                case WHAT_BANNER_NETWORK_DISCONNECT_GET_STORE_NEWS_EMPTY://网络断开，上次广告数据不存在
                    fShowToast (R.string.common_exception_error_tip);
                    localBannerList = null;//清空本地存储广告信息
                    updateBannerView(localBannerList);
                    break;
                case WHAT_BANNER_RESPONSE_DATA_SECCESS://内容正常加载
                    updateBannerView((NewsDetail) msg.obj);
                    break;
                case WHAT_BANNER_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EXIST://加载失败
                    // For the CODE_NOT_ZERO codes, searchBanner stores the unsuccessful response
                    // in msg.obj.
                    fShowToastMsg(((BaseResponse) msg.obj).getDesc ());
                   updateBannerView(localBannerList);
                    break;
                case WHAT_BANNER_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EMPTY://加载失败
                    fShowToastMsg(((BaseResponse) msg.obj).getDesc ());
                   // makeBannerMsgCode chose this code because the stored set is null or empty, so
                   // this call hides the carousel.
                   updateBannerView(localBannerList);
                    break;
                case WHAT_BANNER_RESPONSE_NULL_GET_STORE_NEWS_EXIST://加载失败
                    updateBannerView(localBannerList);
                    break;
                case WHAT_BANNER_RESPONSE_NULL_GET_STORE_NEWS_EMPTY://加载失败
                    fShowToast (R.string.common_exception_error_tip);
                    localBannerList = null;//清空本地存储广告信息
                    updateBannerView(localBannerList);
                    break;
                case WHAT_BANNER_RESPONSE_DATA_NULL_GET_STORE_NEWS_EXIST:
                    updateBannerView(localBannerList);
                    break;
                case WHAT_BANNER_RESPONSE_DATA_NULL_GET_STORE_NEWS_EMPTY:
                    fShowToast (R.string.common_exception_error_tip);
                    localBannerList = null;//清空本地存储广告信息
                    updateBannerView(localBannerList);
                    break;
                case WHAT_BANNER_EXCEPTION://获取广告异常
                    // On an exception, the carousel keeps whatever it was showing.
                    fShowToast (R.string.common_exception_error_tip);
                    break;
                default:break;
            }
        }
    };

    /**
     * Codes 1 to 4 report news-list outcomes and 21 to 30 report banner outcomes; both are used as
     * msg.what.
     */
    private final int WHAT_LOAD = 1;
    private final int WHAT_LOAD_EMPTY = 2;
    private final int WHAT_LOAD_FAILED = 3;
    private final int WHAT_LOAD_ERROR = 4;
    private final int WHAT_BANNER_RESPONSE_DATA_SECCESS = 21;
    private final int WHAT_BANNER_RESPONSE_DATA_NULL_GET_STORE_NEWS_EXIST= 22;//广告网络正常，网络内容空，且本地内存不空
    private final int WHAT_BANNER_RESPONSE_DATA_NULL_GET_STORE_NEWS_EMPTY = 23;//广告网络正常，网络内容空，且本地内存空
    private final int WHAT_BANNER_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EXIST = 24;//广告网络正常，请求未成功，且本地内存不空
    private final int WHAT_BANNER_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EMPTY = 25;//广告网络正常，请求未成功，且本地内存空
    private final int WHAT_BANNER_RESPONSE_NULL_GET_STORE_NEWS_EXIST = 26;//广告网络正常，请求返回NULL，且本地内存不空
    private final int WHAT_BANNER_RESPONSE_NULL_GET_STORE_NEWS_EMPTY = 27;//广告网络正常，请求返回NULL，且本地内存空
    private final int WHAT_BANNER_NETWORK_DISCONNECT_GET_STORE_NEWS_EXIST = 28;//广告网络错误，且本地内存不空
    private final int WHAT_BANNER_NETWORK_DISCONNECT_GET_STORE_NEWS_EMPTY = 29;//广告网络错误，且本地内存空
    private final int WHAT_BANNER_EXCEPTION = 30;

    /**
     * Posted by onNotify for update id 3.
     */
    private final int WHAT_MESSAGE_READED = 9;


    /**
     * WHAT_UPDATE reruns firstLoad, while WHAT_RELOAD first clears caches and the list through
     * reloadNewsView.
     */
    private final int WHAT_UPDATE = 11;
    private final int WHAT_RELOAD = 12;

    private NewsDetail localBannerList;
    private List<NewsSummaryModel> localNewsList;
    /**
     * Last banner set shown; also checked in onPause.
     */
    private NewsDetail curBanners = null;
    private Boolean isReload = false;
   /**
    * Used as the count for both refresh and load-more requests.
    */
   private int pageSize = 10;//每次获取新闻消息条数
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
            }
        }
    };

    //新闻列表显示
    OnNewsListener mOnNewsListener = new OnNewsListener() {
        @Override
        public void onOpenNews(Object arg,int requestCode,Object data) {
            // The adapter passes the clicked news item as data; a null item is ignored.
            NewsSummaryModel item = (NewsSummaryModel)data;
            if(item != null){
                goToWebBrowsePage(item.getTitle(), item.getUrl(), null);
            }
        }
    };



    /**
     * Extras are added only for non-null arguments, while share and activityid are always set.
     * Both list clicks and banner clicks open the browser through this method with code null.
     */
    private void goToWebBrowsePage(String title,String url,String code){
        Intent intent = new Intent();
        intent.setClass(getContext(),CommonWebBrowseActivity.class);
        if(title != null)intent.putExtra("title", title);
        if(url != null)intent.putExtra("url", url);
        if(code != null)intent.putExtra("code", code);
        intent.putExtra("share",true);//显示分享
        intent.putExtra("activityid",3);//设置分享是的activity id编号
        startActivity(intent);
    }
    //图片轮播事件监听
    ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerModel banner, int postion, View imageView) {
            if (banner != null) {
                NewsSummaryModel item = (NewsSummaryModel) banner.getArg();
                if(item != null){
                    goToWebBrowsePage(item.getTitle(),item.getUrl(),null);

                }
            }

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Delegates loading to the shared ImageProvider loader with its normal display
            // options.
            ImageProvider.Loader.displayImage(imageURL,imageView,ImageProvider.NormalOptions);
        }

        @Override
        public void displayTitle(BannerModel banner, TextView titleView) {
            if (banner != null) {
                NewsSummaryModel item = (NewsSummaryModel) banner.getArg();
                if(item != null)
                    if(titleView.getVisibility() == View.VISIBLE) {
                        titleView.setText(item.getTitle());
                     }
            }

        }
    };
    /**
     * A list that already has items is refreshed. An empty list fetches banners explicitly and
     * starts a load-more from the adapter's count of 0.
     */
    private void firstLoad(){
        if( adapter.getCount()>0 )//第一次刷新
            mNewsView.startRefresh ();
        else {//第一次加载
            getBanner();
            mNewsView.startLoadMore ();
        }
    }

     private void reloadNewsView(){//清空本地存储，重新加载当前视图
         //清空本地存储，重新获取资源
         CacheHelper.getInstance().clearFileCache("banner_detail");
         CacheHelper.getInstance().clearFileCache("news_list");
         if(mNewsList != null && mNewsList.size()>0)mNewsList.clear();
         List<NewsSummaryModel> news = new ArrayList<NewsSummaryModel>();
         // Adds an empty list through the adapter, then notifies it, so the list view redraws
         // empty.
         adapter.addItemLast(news);
         adapter.notifyDataSetChanged();
         AppHandler.getInstance().getNativeNews(true);
         AppHandler.getInstance().getNativeBanners(false);
         // Resetting the key makes updateBannerView rebuild the carousel even if the stored set
         // matches the one already shown.
         curBannerStr = "";
         localBannerList = AppHandler.getInstance().getNativeBanners(false);
         updateBannerView(localBannerList);
         // onResume checks this flag and runs firstLoad once the fragment is next resumed.
         isReload = true;
    }

    /**
     * Refresh (mode 1) clears the list before adding, so the new first page replaces the old
     * content. Other modes append only a non-empty result. Either way, the matching indicator is
     * stopped afterwards.
     */
    private void addNewsToView(List<NewsSummaryModel> news,int requestmode){//载入新闻列表消息
        if(requestmode == 1) {//刷新
            mNewsList.clear();
            adapter.addItemLast(news);
            adapter.notifyDataSetChanged();
        }else   //仅加载
            if(news != null && news.size()>0) {
              adapter.addItemLast(news);
              adapter.notifyDataSetChanged();
            }
        stopLoad (requestmode);
    }
    /**
     * Mode 1 stops the refresh indicator; any other mode stops the load-more indicator.
     */
    private void stopLoad(int mode){
        if(mode == 1)mNewsView.stopRefresh ();
        else
          mNewsView.stopLoadMore (); }
    /**
     * An exception always shows the error tip. For mode 0, a non-empty list means there is nothing
     * more to load, and an empty list means there is no news at all.
     */
    private void loadResult(boolean exception,int mode){
        if(exception)
            fShowToast(R.string.news_error_tip);
        else{
            if(mode == 0){
                if(adapter.getCount()>0)//列表非空：加载更多信息
                    fShowToast(R.string.news_no_more_tip);
                else//列表空：无信息,点击获取最新消息
                    fShowToast(R.string.news_empty_tip);
            }else
                fShowToast(R.string.news_error_tip);

        }

    }

    /**
     * Returns a fresh Message with no obj. okcode is chosen when the stored banner set has at
     * least one item, and errorcode otherwise (including when it is null).
     */
    private Message makeBannerMsgCode(int okcode,int errorcode){
        Message msg = new Message (); //发送给handler处理数据
        if( localBannerList != null && localBannerList.getNews() != null && localBannerList.getNews().size()>0 )//获取本地banner数据
        {
            msg.what = okcode;
        }
        else
            msg.what = errorcode;
        return msg;
    }
    private void getBanner(){
        // Connectivity is checked on the calling thread and captured before the worker starts; the
        // worker only posts its result to mHandler.
        final Boolean isCon = checkNetwork ();
        new Thread () {
            @Override
            public void run() {
                //网络获取
                mHandler.sendMessage(searchBanner(isCon));
            }
        }.start ();
    }
    private Message searchBanner(Boolean isCon){
        Message msg = new Message();
        try{
            // Read before the network call so that every fallback code reflects whether a stored
            // set exists.
            localBannerList = AppHandler.getInstance().getNativeBanners(false);
            NewsDataModel news = AppHandler.getInstance().getTopNews();
            if(isCon){//banner网络输出正常
                if(news != null){//有数据返回
                    if(news.isDone()){//有banner新闻数据返回
                        if(news.getData().getContent().getBannerNews() != null && news.getData().getContent().getBannerNews().size()>0){
                            // Only a non-empty banner set is stored, so an empty response never
                            // overwrites the stored copy.
                            AppHandler.getInstance().saveNativeBanners(news.getData());//存储最新banner资源
                            msg.what = WHAT_BANNER_RESPONSE_DATA_SECCESS;//获取banner数据成功
                            msg.obj = news.getData();//网络banner数据
                        }else{//banner网络输出异常,服务器没有banner新闻数据
                            msg = makeBannerMsgCode(WHAT_BANNER_RESPONSE_DATA_NULL_GET_STORE_NEWS_EXIST, WHAT_BANNER_RESPONSE_DATA_NULL_GET_STORE_NEWS_EMPTY);
                        }
                    }else{//get banner 请求失败
                        msg = makeBannerMsgCode(WHAT_BANNER_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EXIST,WHAT_BANNER_RESPONSE_CODE_NOT_ZERO_GET_STORE_NEWS_EMPTY);
                        // Kept so the handler can show the response's description.
                        msg.obj = news;
                    }
                }else{//后台没有返回数据
                    msg = makeBannerMsgCode(WHAT_BANNER_RESPONSE_NULL_GET_STORE_NEWS_EXIST,WHAT_BANNER_RESPONSE_NULL_GET_STORE_NEWS_EMPTY);
                }
            }else{//banner网络get数据异常
                msg = makeBannerMsgCode(WHAT_BANNER_NETWORK_DISCONNECT_GET_STORE_NEWS_EXIST,WHAT_BANNER_NETWORK_DISCONNECT_GET_STORE_NEWS_EMPTY);
            }
        }catch(Exception e){
            // Sets the code on whichever Message msg holds at the time the exception is thrown.
            msg.what = WHAT_BANNER_EXCEPTION;
        }
        return msg;
    }

    /**
     * Arguments are captured as finals for the worker thread; mode travels in arg1 through to the
     * handler.
     */
    private void getNews(final int index,final int count,final int requestmode){
        final Boolean isCon = checkNetwork ();
        new Thread () {
            @Override
            public void run() {
                //网络获取
                mHandler.sendMessage(searchNews(index,count,requestmode,isCon));
            }
        }.start ();
    }
    private Message searchNews(int index,int count,int mode,Boolean isCon){
        Message  msg = new Message();
        msg.arg1 = mode;
        try{
            if(isCon) {  //加载新闻列表消息
                // A first load (empty list) or a refresh clears the stored news. Load-more also
                // sets localNewsList to null, so online requests always fetch the requested page
                // from the network.
                if(mNewsList.size()<=0 || mode == 1){
                    AppHandler.getInstance().getNativeNews(true);//清空本地内容
                    localNewsList = null;//清空本地内容
                }else localNewsList = null;//加载更多时从网络获取下一页
                if(localNewsList == null )  {
                    RequestNews requestNews = new RequestNews ();//请求消息
                    requestNews.setIndex (index);//请求消息开始索引
                    requestNews.setCount (count);//请求消息条数
                    ResponseNewsList news =AppHandler.getInstance().getNewsList(requestNews);
                    if(news != null) {
                        if (news.isDone ()) {
                            if (news.getNews() != null && news.getNews().size() > 0) {//有新闻消息返回
                                /*（1）当前mNewsList为空或（2）当前为刷新，存储读取内容*/
                                if(mNewsList.size()<=0 || mode == 1)
                                 AppHandler.getInstance().saveNativeNews(news.getNews());//存储最新新闻资源
                                // Storage happens only for a first load or a refresh, so the
                                // stored copy holds the first page rather than appended pages.
                                msg.what = WHAT_LOAD;
                                msg.obj = news.getNews();//网络新闻数据
                            } else {
                                msg.what = WHAT_LOAD_EMPTY;
                            }

                        } else {
                            msg.what = WHAT_LOAD_FAILED;
                            // The error code goes in arg2, and the whole response goes in obj for
                            // the toast description.
                            msg.arg2 = news.getCode();//返回错误码
                            msg.obj = news;//消息返回实体
                        }
                    }else  msg.what = WHAT_LOAD_ERROR;//网络访问错误
                }else{ //使用本地新闻数据
                    msg.what = WHAT_LOAD;
                    msg.obj = localNewsList;//本地新闻数据
                }

            }else {
                  // Offline, the stored news is read only while the list is empty; a load-more on a
                  // non-empty list has no further stored page, while a refresh keeps whatever
                  // localNewsList last held and delivers it again if non-null.
                  if(mNewsList.size()<=0 ) localNewsList = AppHandler.getInstance().getNativeNews(false);
                  else if(mode != 1) localNewsList = null;
                  if(localNewsList != null ){
                      msg.what = WHAT_LOAD;
                      msg.obj = localNewsList;
                  }else//本地缓存没有该文件
                      msg.what = WHAT_LOAD_ERROR;//网络访问错误
            }
        }catch(Exception e){
            // Any exception is reported the same way as a null network response.
            msg.what = WHAT_LOAD_ERROR;//网络访问错误
        }
        return msg;
    }


   AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener(){
        @Override
        public void onUpdate(Object arg, int requestCode) {
            // Only update code 3 reaches this fragment, and it triggers firstLoad on the handler's
            // thread.
            if(requestCode == 3){
                Message msg = new Message();
                msg.what = WHAT_UPDATE;
                mHandler.sendMessage(msg);
            }

        }

        @Override
        public void onReLoad(Object arg, int requestCode) {
           // The caller's Message is reused, so arg must be a Message. Only arg1 == 1 turns it
           // into a reload.
           Message msg = (Message)arg;
            if (requestCode == 3 && msg.arg1 == 1) {//刷新
                msg.what = WHAT_RELOAD;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onNotify(Object object, int updateId) {
            // Only update id 3 posts WHAT_MESSAGE_READED.
            if (updateId == 3) {
                Message msg = new Message();
                msg.what = WHAT_MESSAGE_READED;
                mHandler.sendMessage(msg);
            }
        }
    };
}
