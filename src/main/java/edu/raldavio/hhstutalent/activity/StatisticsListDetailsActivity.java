/*
 * Shows the detail page of one report: its title, a tab per report group, a like count, a like
 * entry and a share button. onCreate goes on only when the network is reachable; it reads the
 * title and report code, builds the groups request from the code and starts worker threads that
 * fetch, through JsonProvider, the tab groups, share link, like page link and like count, each
 * with the app version added. Results land in fields and are posted to myHandler as what codes 0
 * to 2, which update the views on the main thread. The fragments and tabTitle lists are filled
 * together and read by FragmentAdapter1, and onResume fetches the like count again.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import edu.raldavio.hhstutalent.Entity.StatisticsDetailsTab;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.fragments.StatisticsTabFragment;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class StatisticsListDetailsActivity extends FragmentActivity{
    private TabLayout tabLayout;
    private NoScrollViewPager noScrollViewPager;
    private LinearLayout linearLayout;
    private TextView textView;
    private TextView dianZanNum;
    private ImageButton shareButton;

    private String dianZanNumUrl;
    private String dianZanUrl;
    private String jsonTabUrl;
    private String shareUrl;
    private String code;
    private String title;
    private String dianZanCount;
    private String category_code;
    private int position;
    private int activityid;
    List<StatisticsDetailsTab> list;
    ArrayList<StatisticsDetailsTab> datas = new ArrayList<StatisticsDetailsTab>();
    ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitle = new ArrayList<>();
    private FragmentAdapter1 adapter1;

    /**
     * What codes: 0 means datas holds the tab groups, 1 means shareUrl is set and 2 means
     * dianZanCount is set.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    for (int i = 0; i < datas.size(); i++) {
                        StatisticsTabFragment fragment = new StatisticsTabFragment();
                        Bundle bundle = new Bundle();
                        // Each tab fragment gets its group code and the shared report code as
                        // arguments.
                        bundle.putString("group_code", datas.get(i).code);
                        bundle.putString("report_code", code);
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                        tabTitle.add(datas.get(i).name);
                        // Decided on the running count, so the last tab decides: four groups stay
                        // fixed, and a fifth switches to scrollable.
                        if(tabTitle.size()<=4){
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        }else {
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }
                    }
                    // Called once fragments and tabTitle hold the same number of entries, since
                    // getCount and getPageTitle index them in step.
                    adapter1.notifyDataSetChanged();
                    break;
                case 1:
                    // The sender only posts a non-null link; an empty one leaves the share button
                    // hidden.
                    if(shareUrl.length()>=1) {
                        shareButton.setVisibility(View.VISIBLE);
                        shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                                intent.putExtra("url",shareUrl);
                                intent.putExtra("title",title);
                                StatisticsListDetailsActivity.this.startActivity(intent);
                            }
                        });
                    }
                    break;
                case 2:
                    dianZanNum.setText(dianZanCount);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // dianZanNum is only set when onCreate found a connection, so onResume skips the fetch
        // otherwise.
        if (dianZanNum != null) {
            initDianZanNum();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statisticslistdetails_layout);
        // Without a connection nothing is initialised and only a toast is shown.
        if(NetworkHelper.checkConnection(getApplicationContext())){

        textView =(TextView)findViewById(R.id.statistics_listdetails__title);
        Intent intent = getIntent();
        title =intent.getStringExtra("title");
        code =intent.getStringExtra("code");
        position =intent.getIntExtra("position",0);
        textView.setText(title);

        jsonTabUrl = "https://reports.example/app/creport/groups?code="+code;
        // initView runs before the threads start: initDianZan sets the like listener from its
        // worker, which initView's empty listener must not replace.
        initView();
        initDianZan();
        initShare();
        initData();
        initDianZanNum();
        }else {
            Toast.makeText(getApplicationContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }
    private void initDianZanNum() {
        dianZanNumUrl = "https://reports.example/app/creport/like/count?report_code="+code;
        new Thread() {
            public void run() {
                try {
                    // The count goes into a field that handler case 2 reads; a null result posts
                    // nothing and keeps the old text.
                    dianZanCount = JsonProvider.jsonDianZanNum(dianZanNumUrl+"&app_version="+getVersionName());
                    if (dianZanCount != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    private void initShare(){
        shareButton =(ImageButton) findViewById(R.id.statistic_share);
        new Thread(){
            @Override
            public void run()  {
                try{

                    // The share link comes from the same groups request that supplies the tabs.
                    shareUrl = JsonProvider.jsonShare(jsonTabUrl+"&app_version="+getVersionName());
                    if(shareUrl != null){
                        Message msg = new Message();
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }
    private void initDianZan(){
        new Thread(){
            @Override
            public void run()  {
                try{
                    // The like page link is also read from the groups request.
                    dianZanUrl = JsonProvider.jsonDianZan(jsonTabUrl+"&app_version="+getVersionName());
                    if(dianZanUrl != null){

                        linearLayout = (LinearLayout)findViewById(R.id.dianzan);
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClass(getBaseContext(),CommonWebBrowseActivity.class);
                                intent.putExtra("url",dianZanUrl);
                                intent.putExtra("title",title);
                                intent.putExtra("activityid",1111);
                                StatisticsListDetailsActivity.this.startActivity(intent);
                            }
                        });

                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }
    private void initData() {
        new Thread() {
            public void run() {
                try {
                    list = JsonProvider.jsonStatisticsTab(jsonTabUrl+"&app_version="+getVersionName() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // list stays null when the fetch threw or returned nothing, and then no tabs are
                // added.
                if(list != null){
                    datas.addAll(list);
                    Message msg = new Message();
                    msg.what = 0;
                    myHandler.sendMessage(msg);
                }
            }
        }.start();
    }
    /**
     * Reads this package's versionName, sent as the app_version query value; a lookup failure is
     * thrown to the calling thread's catch.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
        String version = packInfo.versionName;
        return version;
    }
    private void initView() {
        tabLayout = (TabLayout)findViewById(R.id.statistics_tablayout);
        noScrollViewPager = (NoScrollViewPager) findViewById(R.id.noscroll_viewpager);
        linearLayout = (LinearLayout)findViewById(R.id.dianzan);
        dianZanNum =(TextView) findViewById(R.id.dianzan_num);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        noScrollViewPager.setNoScroll(true);
        // The adapter starts with the empty fragments list, which handler case 0 fills later.
        adapter1 = new FragmentAdapter1(getSupportFragmentManager());
        noScrollViewPager.setAdapter(adapter1);
        // Links the tabs to the pager so tab titles come from getPageTitle and a tab tap selects
        // its page.
        tabLayout.setupWithViewPager(noScrollViewPager);
    }
    public void back(View view) {
        finish();
    }
    /**
     * Backed directly by the outer fragments and tabTitle lists, so both must stay the same
     * length.
     */
    public class FragmentAdapter1 extends FragmentPagerAdapter {

        public FragmentAdapter1(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle.get(position);
        }
    }
}
