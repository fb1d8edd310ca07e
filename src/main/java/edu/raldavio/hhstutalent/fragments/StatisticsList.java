/*
 * Shows a pull-to-refresh list of statistics report entries for one category, fetched page by page
 * from a remote JSON endpoint on worker threads. onAttach reads the category id and starts loading
 * page 0. Each fetch posts its page to handler on the fragment's creating thread, which appends it
 * to datas, the list backing the adapter built in initView. Pull-down clears datas and reloads
 * page 0, and pull-up requests the next page; each pull also starts a one-second timer whose
 * message to hand ends the refresh animation. Tapping a row opens its details screen and, for an
 * unread row, marks it read locally and on the server.
 */
package edu.raldavio.hhstutalent.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.Entity.ListOfForms;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.StatisticsListDetailsActivity;
import edu.raldavio.hhstutalent.adapter.StatisticsListViewAdapter;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class StatisticsList extends Fragment {
    private View view;
    private String url;

    /**
     * Static, so every instance of this class shares it; the id from the most recently attached
     * fragment is the one later requests use.
     */
    private static int category_code;
    ArrayList<ListOfForms> datas = new ArrayList<>();
    ArrayList<ListOfForms> refreshDatas = new ArrayList<>();
    private PullToRefreshListView listView;
    private StatisticsListViewAdapter adapter;
    private static final int FIRST_PAGE = 0;
    /**
     * Next page to request on pull-up; onPullUpToRefresh and loadDown move it together.
     */
    private int page = 0;
    private boolean isMore = true;
    List<ListOfForms> list;
    /**
     * Latches to 1 on the first pull-up, after which onPullUpToRefresh stops incrementing page and
     * leaves that to loadDown.
     */
    private int state = 0;
    private int position = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must hold an int under "id", since a null bundle makes this call throw.
        // The first page is requested here at attach time, so it is already loading when
        // onCreateView runs.
        category_code = getArguments().getInt("id");
        initData(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.essential_students_layout, null);
        initView();
        return view;
    }

    /**
     * Fetches one page on a background thread and posts it in message 0 so the handler appends it
     * to datas and refreshes the adapter. A null result appends nothing and posts nothing.
     */
    private void initData(final int finalPage) {
        new Thread() {
            public void run() {
                List<ListOfForms> pageList = null;
                try {
                    // page and category_code go into the query and the app's versionName is added
                    // as app_version. If that lookup throws, the exception is caught and no
                    // message is posted.
                    url = "https://bsm.campus.example/app/creport/category/list?page="
                            + finalPage + "&category_code=" + category_code;

                    pageList = JsonProvider.jsonStatisticsList(url + "&app_version=" + getVersionName());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pageList != null) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = pageList;
                    handler.sendMessage(message);
                }
            }
        }.start();
        position = 1;
    }

    /**
     * Created with no looper argument, so it runs on the thread that built the fragment; adapter
     * changes from the worker threads are routed through here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:
                    // Pages are appended in arrival order, so callers that want a fresh list clear
                    // datas before fetching.
                    datas.addAll((List<ListOfForms>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    TextView state = (TextView) getView().findViewById(R.id.statistics_item_state);
                    state.setText("已读");
                    state.setTextColor(Color.RED);
                    break;
            }
        }
    };

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.essential_students_listview);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.wushuju);
        imageView.setPadding(150, 150, 150, 400);
        // The image appears in place of the list while the adapter has no rows.
        listView.setEmptyView(imageView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time, with date, time and abbreviated names, becomes the
                // last-updated label.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                loadMore();
                // Set after loadMore so the next pull-up continues at page 1: pull-down fetches 0,
                // then pull-up fetches 1 and leaves page at 2.
                page = FIRST_PAGE + 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                // On the very first pull-up, page goes from 0 to 1 and state becomes 1. loadDown
                // then requests page 1 and advances page to 2, and later pull-ups request 2, 3 and
                // so on through loadDown alone.
                if (state == 0) {
                    page++;
                    state = 1;
                }
                loadDown();

            }
        });


        adapter = new StatisticsListViewAdapter(datas, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                boolean connected = NetworkHelper.checkConnection(getContext());
                if(connected){

                    // The row index is position - 1 because the pull-to-refresh list places one
                    // header row ahead of the data.
                    String title = datas.get(position - 1).name;

                    String code = datas.get(position - 1).code;

                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    intent.putExtra("code", code);
                    intent.putExtra("position", position);
                    intent.setClass(getActivity(), StatisticsListDetailsActivity.class);
                    startActivity(intent);

                    // Only an unread row changes. Its holder is updated at once, so the label
                    // turns gray without waiting for the adapter, and the model field is changed
                    // so a rebind keeps it.
                    if ("未读".equals(datas.get(position - 1).read)) {
                        final StatisticsListViewAdapter.ViewHolder tag = (StatisticsListViewAdapter.ViewHolder) view.getTag();
                        tag.state.setText("已读");
                        tag.state.setTextColor(Color.GRAY);
                        datas.get(position - 1).read = "已读";
                        // Stays null if the version lookup throws.
                        String readUrl = null;
                        try {
                            readUrl = "https://bsm.campus.example/app/creport/read?code=" + code
                                    + "&app_version=" + getVersionName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String finalReadUrl = readUrl;
                        // The read call runs off the UI thread; its result is ignored and failures
                        // are only printed.
                        new Thread() {
                            public void run() {
                                try {
                                    JsonProvider.jsonState(finalReadUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    }
                }else {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void loadDown() {
        // Only a load of page 0 clears the existing rows; any other page is appended.
        if (page == FIRST_PAGE) {
            datas.clear();
        }
        // Post-increment: requests the current page, then moves page to the one after it.
        initData(page++);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The one-second delay is not tied to the fetch, so hand ends the refresh
                    // animation whether or not the page has arrived.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
                hand.sendEmptyMessage(0);
            }
        }.start();
    }

    private void loadMore() {
        // Clears rows before the reload of page 0 so the fresh first page replaces them instead of
        // being appended.
        datas.clear();
        initData(FIRST_PAGE);
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
                hand.sendEmptyMessage(0);
            }
        }.start();
    }


    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            // Stops the pull-to-refresh indicator; every message does the same whatever its what
            // value.
            listView.onRefreshComplete();
        }
    };

    private String getVersionName() throws Exception{
        //获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        // Needs the fragment attached, since getActivity() supplies the package manager and name.
        // An unknown package name throws NameNotFoundException, which both callers catch.
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),0);
        return packInfo.versionName;
    }


}
