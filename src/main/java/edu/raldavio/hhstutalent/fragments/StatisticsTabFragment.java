package edu.raldavio.hhstutalent.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import edu.raldavio.hhstutalent.Entity.ReportTab;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ReportItemViewAdapter;
import edu.raldavio.hhstutalent.provider.JsonProvider;

/**
 * 统计信息Tab详情
 */
public class StatisticsTabFragment extends Fragment {

    private View view;
    private String url;
    private ListView listView;
    private ReportTab reportTab;
    private ReportItemViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        String group_code = bundle.getString("group_code");
        String report_code = bundle.getString("report_code");


        // For example, group "g1" and report "r1" give
        // "items?group_code=g1&report_code=r1&app_version=" followed by the version name.
        try {
            url = "https://bsm.campus.example/app/creport/items?group_code=" + group_code
                    +"&report_code="+report_code+"&app_version="+getVersionName();
        } catch (Exception e) {
        }


        view = inflater.inflate(R.layout.statistics_tab_details_layout, null);

        fetchTabData();
        return view;
    }


    // 异步获取数据，填充ReportTab实例
    private void fetchTabData() {
        // A message is posted when the request returns without throwing; what is 1 when no tab came
        // back (jsonGetReportTab gives null on a failed request). On an exception, a message with
        // what 1 is posted too, and the view is left without a list adapter.
        new Thread() {
            public void run() {
                try {
                    reportTab = JsonProvider.jsonGetReportTab(url);
                    final Message message = new Message();
                    if (reportTab == null) message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    /**
     * A message with what 1 shows a load error; any other message rebuilds the list. The handler runs on the looper of
     * the thread that created the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            initView();
        }
    };


    private void initView() {
        if (reportTab != null && reportTab.getContent() != null) {
            listView = view.findViewById(R.id.statistics_listview);

            // Empty content sets no new adapter. A previously created adapter, if any, is still
            // notified below.
            if (reportTab.getContent().size() != 0) {
                adapter = new ReportItemViewAdapter(reportTab, getContext());
                listView.setAdapter(adapter);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }


    }


    /**
     * Looks up this app's own package. A lookup failure is only logged.
     */
    private String getVersionName() {
        //获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }
}
