/*
 * Shows a paged news list for one association, with a banner carousel as the list's header. The
 * list view's refresh and load-more callbacks call loadNews, which queries on a worker thread and
 * posts a Message to mHandler. The Message's arg1 carries whether items replace the list (ADD_TOP)
 * or are appended (ADD_BOTTOM), so the handler can stop the matching indicator. The banner is
 * fetched separately. curBanners holds a key built from the banner codes, so the carousel is
 * rebuilt only when that set changes, and the key also decides whether resume and pause cycle it.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.AssociationNewsAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BannerModel;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.TAssociationNews;
import edu.raldavio.hhstutalent.model.TAssociationSummary;
import edu.raldavio.hhstutalent.model.TImageModel;
import edu.raldavio.hhstutalent.model.TRequestAssociation;
import edu.raldavio.hhstutalent.model.TRequestAssociationNews;
import edu.raldavio.hhstutalent.model.TResponseAssociationBanners;
import edu.raldavio.hhstutalent.model.TResponseAssociationNews;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ImageCycleView;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class AssociationNewsActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {
    // Views
    private WaterfallListView mNewsView;
    private ImageCycleView mBannerView;

    private AssociationNewsAdapter adapter;
    private List<TAssociationNews> mNewsList;

    // Data
    private TAssociationSummary summary;

    @Override
    public void onRefresh() {
        getBannerDetail();
        loadNews(0, pageSize, ADD_TOP);
    }

    @Override
    public void onLoadMore() {
        loadNews(adapter.getCount(), pageSize, ADD_BOTTOM);
    }

    @Override
    public void onScroll(int firstVisibleItem) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When isReload is set, the page counter is reset and the loading starts over.
        if (isReload) {
            isReload = false;
            currentPage = 0;
            firstLoad();
        }
        // A non-empty curBanners means a banner is currently shown, so only then is the cycle
        // started or paused.
        if (mBannerView != null && curBanners != null && !curBanners.equals("")) {
            mBannerView.startImageCycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBannerView != null && curBanners != null && !curBanners.equals("")) {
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
        // setNewsView must run before firstLoad, which reads adapter.getCount(). loadDataView must
        // run first to set the summary the queries need.
        setContentView(R.layout.activity_association_news_layout);
        super.init();
        setHeader();
        loadDataView();
        setNewsView();
        firstLoad();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.associations_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void loadDataView() {
        summary = (TAssociationSummary) getIntent().getSerializableExtra("summary");
        if (summary != null) {
            mFirstTvTitle.setText(String.format(
                    getResources().getString(R.string.association_news_title_format_str),
                    summary.getName()));
        } else {
            mFirstTvTitle.setText(String.format(
                    getResources().getString(R.string.association_news_title_format_str),
                    ""));
        }
    }

    private void setNewsView() {
        // mNewsList is the list handed to the adapter. addNewsToView reads its size to choose
        // between the "no more" and "empty" tips.
        mNewsList = new ArrayList<TAssociationNews>();
        mNewsView = (WaterfallListView) findViewById(R.id.association_news_list_view);
        mNewsView.setPullLoadEnable(true);
        // The activity itself receives the refresh, load-more and scroll callbacks.
        mNewsView.setWaterfallListViewListener(this, 0);
        adapter = new AssociationNewsAdapter(this, mNewsList, R.layout.association_news_item_layout);
        adapter.setOnCustomItemClickListener(mOnCustomItemClickListener);
        setBannerHeaderView();
        mNewsView.setAdapter(adapter);
    }

    private void setBannerHeaderView() {
        // The header is inflated without a parent, given a half-screen-width banner height,
        // hidden, and added as a non-selectable header before setAdapter is called.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.association_news_header_view_layout, null, false);
        mBannerView = (ImageCycleView) headerView
                .findViewById(R.id.association_news_header_view_banner);
        mBannerView.setGuideView(5, false);
        ViewGroup.LayoutParams params = mBannerView.getLayoutParams();
        params.height = Utils.getScreenWidth(this) / 2;
        mBannerView.setLayoutParams(params);
        setBannerVisible(false, false);
        mNewsView.addHeaderView(headerView, null, false);
    }

    private void setBannerVisible(boolean isVisible, boolean isCycle) {
        if (isVisible) {
            mBannerView.setVisibility(View.VISIBLE);
            if (isCycle) {
                mBannerView.startImageCycle();
            }
        } else {
            mBannerView.pushImageCycle();
            mBannerView.setVisibility(View.GONE);
        }
    }

    private void firstLoad() {
        // If items are already present, the list view's refresh is started. On an empty list, the
        // banner is requested here and load-more is started instead.
        if (adapter.getCount() > 0) {
            mNewsView.startRefresh();
        } else {
            getBannerDetail();
            mNewsView.startLoadMore();
        }
    }

    private void addNewsToView(List<TAssociationNews> news, int opt) {
        // ADD_TOP replaces the items even with an empty page. Appending happens only for a
        // non-empty page.
        if (opt == ADD_TOP) {
            adapter.refreshItems(news);
        } else if (news != null && news.size() > 0) {
            adapter.addItemLast(news);
        }
        // The indicator is stopped before the empty checks, so it ends whether or not items
        // arrived.
        stopLoad(opt);
        // An empty page shows the "load over" tip if items are already listed, otherwise the
        // "empty" tip. Each non-empty page advances currentPage.
        if (news.size() <= 0) {
            if (mNewsList.size() > 0) {
                showToast(R.string.association_news_load_over_tip);
            } else {
                showToast(R.string.association_news_load_empty_tip);
            }
        } else {
            currentPage++;
        }
    }

    private void stopLoad(int opt) {
        // Any opt other than ADD_TOP is treated as load-more.
        if (opt == ADD_TOP) {
            mNewsView.stopRefresh();
        } else {
            mNewsView.stopLoadMore();
        }
    }

    /**
     * Shows the load-error toast. The handler calls it for WHAT_LOAD_ERROR after stopping the
     * indicator.
     */
    private void loadResult(boolean isSuccess, int opt) {
        if (isSuccess) {
            showToast(R.string.association_news_load_error_tip);
        } else {
            showToast(R.string.association_news_load_error_tip);
        }
    }


    private void updateBannerView(List<TImageModel> images) {
        // No images clears the key and hides the carousel, so onResume and onPause stop cycling
        // it.
        if (images == null || images.size() <= 0) {
            curBanners = "";
            setBannerVisible(false, false);
        } else if (curBanners == null || curBanners.equals("")) {
            curBanners = getBannerId(images);
            mBannerView.setImageResources(covertToBannerSource(images), mImageCycleViewListener);
            setBannerVisible(true, true);
        } else {
            // A later set rebuilds the carousel only if its key differs. For example, codes
            // "a","b" give "ab", and the same two codes arriving again change nothing, so the
            // cycle is not restarted.
            String bannerId = getBannerId(images);
            if (!bannerId.equals(curBanners)) {
                curBanners = bannerId;
                mBannerView.pushImageCycle();
                mBannerView.setImageResources(covertToBannerSource(images), mImageCycleViewListener);
                setBannerVisible(true, true);
            }
        }
    }

    /**
     * Page and banner state shared by the load paths and the lifecycle callbacks. pageSize is the
     * count sent with every news request.
     */
    private boolean isReload = false;
    private String curBanners = "";
    private int currentPage = 0;
    private int pageSize = 10;

    /**
     * The key is the codes of all images concatenated in list order. An empty list gives "".
     */
    private String getBannerId(List<TImageModel> images) {
        String id = "";
        for (int i = 0; i < images.size(); i++) {
            id += images.get(i).getCode();
        }
        return id;
    }

    /**
     * The image name becomes the banner arg, which the click listener uses as the page title. The
     * image link becomes the banner URL.
     */
    private List<BannerModel> covertToBannerSource(List<TImageModel> images) {
        List<BannerModel> result = new ArrayList<BannerModel>();
        BannerModel bannerModel = null;
        ImageModel imageModel = null;
        for (TImageModel image : images) {
            imageModel = new ImageModel();
            imageModel.setLocal(true);
            imageModel.setUrl(image.getImage());
            bannerModel = new BannerModel();
            bannerModel.setArg(image.getName());
            bannerModel.setImage(imageModel);
            bannerModel.setUrl(image.getUrl());
            result.add(bannerModel);
        }
        return result;
    }

    private void loadNews(int index, int count, int opt) {
        // Without a summary or network, no request is made, but the indicator is still stopped so
        // the list does not stay in its loading state.
        if (summary != null && checkNetwork()) {
            new Thread() {
                @Override
                public void run() {
                    // index, count and opt are captured by the thread and returned in the Message,
                    // so the handler knows which indicator to stop.
                    mHandler.sendMessage(searchNews(index, count, opt));
                }
            }.start();
        } else {
            stopLoad(opt);
        }
    }

    /**
     * News results use codes 1 to 3 and banner results use 4 to 6, so both worker threads can
     * share mHandler.
     */
    private final int WHAT_LOAD_SUCCESS = 1;
    private final int WHAT_LOAD_FAILED = 2;
    private final int WHAT_LOAD_ERROR = 3;
    private final int WHAT_BANNER = 4;
    private final int WHAT_BANNER_FAILED = 5;
    private final int WHAT_BANNER_ERROR = 6;

    /**
     * Placed in Message.arg1 to tell the handler whether a page replaces the list or is appended.
     */
    private static final int ADD_TOP = 1;
    private static final int ADD_BOTTOM = 2;

    /**
     * Created on the main thread, so list and banner updates posted from worker threads run there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LOAD_SUCCESS:
                    addNewsToView((List<TAssociationNews>) msg.obj, msg.arg1);
                    break;
                case WHAT_LOAD_FAILED:
                    stopLoad(msg.arg1);
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_LOAD_ERROR:
                    stopLoad(msg.arg1);
                    loadResult(true, 0);
                    break;
                case WHAT_BANNER:
                    updateBannerView((List<TImageModel>) msg.obj);
                    break;
                // A banner failure shows its description. A banner error is ignored and leaves the
                // current banner in place.
                case WHAT_BANNER_FAILED:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_BANNER_ERROR:
                    break;

                default:
                    break;
            }
        }

    };

    OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {

        @Override
        public void onCustomItemLongClick(View view, int position, Object object) {
        }

        @Override
        public void onCustomItemClick(View view, int position, Object object) {
            // Tapping an item opens CommonWebBrowseActivity with share enabled. The title and URL
            // extras are added only when they are non-null.
            if (object == null) {
                return;
            }
            TAssociationNews news = (TAssociationNews) object;
            if (news == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(AssociationNewsActivity.this, CommonWebBrowseActivity.class);
            if (news.getName() != null) {
                intent.putExtra("title", news.getName());
            }
            if (news.getUrl() != null) {
                intent.putExtra("url", news.getUrl());
            }
            intent.putExtra("share", true);
            startActivity(intent);
        }
    };

    private Message searchNews(int index, int count, int opt) {
        Message msg = new Message();
        // arg1 is set before the request, so every outcome, including exceptions, carries the opt
        // the handler needs.
        msg.arg1 = opt;
        try {
            TResponseAssociationNews response = null;
            TRequestAssociationNews request = new TRequestAssociationNews();
            request.setIndex(index);
            request.setCount(count);
            request.setId(summary.getId());
            response = AppHandler.getInstance().getAssociationNews(request);
            if (response != null) {
                // Success requires a done response with a non-null news list. A done response
                // without news counts as a failure and carries the response for its description.
                if (response.isDone() && response.getNews() != null) {
                    msg.what = WHAT_LOAD_SUCCESS;
                    msg.obj = response.getNews();
                } else {
                    msg.what = WHAT_LOAD_FAILED;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_LOAD_ERROR;
            }
        } catch (AppException e) {
            msg.what = WHAT_LOAD_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_LOAD_ERROR;
        }
        return msg;
    }

    private void getBannerDetail() {
        // There is no fallback here. Without a summary or network, the banner is simply left as it
        // is.
        if (summary != null && checkNetwork()) {
            new Thread() {
                @Override
                public void run() {
                    mHandler.sendMessage(searchBannerDetail());
                }
            }.start();
        }
    }

    /**
     * 查询信息
     */
    private Message searchBannerDetail() {
        // Runs on the worker thread and maps the result to the banner codes in the same way
        // searchNews does for news: a null response or an exception gives WHAT_BANNER_ERROR.
        TResponseAssociationBanners response = null;
        Message msg = new Message();
        try {
            TRequestAssociation request = new TRequestAssociation();
            request.setId(summary.getId());
            response = AppHandler.getInstance().getAssociationBanners(request);
            if (response != null) {
                if (response.isDone() && response.getImages() != null) {
                    msg.what = WHAT_BANNER;
                    msg.obj = response.getImages();
                } else {
                    msg.what = WHAT_BANNER_FAILED;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_BANNER_ERROR;
            }
        } catch (Exception e) {
            msg.what = WHAT_BANNER_ERROR;
        }
        return msg;
    }

    ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerModel banner, int position, View imageView) {
            // A banner tap opens its URL in the web browser activity. The arg is cast to String
            // because covertToBannerSource stores the image name there.
            if (banner == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(AssociationNewsActivity.this, CommonWebBrowseActivity.class);
            if (banner.getArg() != null) {
                intent.putExtra("title", (String) banner.getArg());
            }
            if (banner.getUrl() != null) {
                intent.putExtra("url", banner.getUrl());
            }
            intent.putExtra("share", true);
            startActivity(intent);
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
