/*
 * Screen with two tabs, chosen by a RadioGroup, that each load a fragment into one container; the
 * first tab is shown on creation. At startup a background thread asks a web endpoint for a task
 * count. When that count is above zero it posts to a main-thread Handler that shows a red dot, and
 * the dot is hidden again when the second tab is picked. The header's back area closes the screen
 * and its action text opens DeclareHistoryActivity. Each onResume checks the network and shows a
 * toast when there is no connection.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.fragment.ReportableFragment;
import edu.raldavio.hhstutalent.fragment.ToDoListFragment;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

public class DeclareActivity extends AppCompatActivity {

    /**
     * Indicator bars under the two tabs; exactly one is VISIBLE at a time. INVISIBLE keeps the
     * hidden bar's layout space.
     */
    private View view1;
    private View view2;
    private ImageView redImageView;

    /**
     * Connection result from the latest onResume.
     */
    private boolean isCon;

    private RelativeLayout mFirstHeader;
    private TextView mFirstTvTitle;
    private LinearLayout mFirstLlytBack;
    private TextView mFirstTvBack;
    private TextView mFirstTvDo;

    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private FrameLayout mFrameLayout;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity (the
     * main thread), so handleMessage may touch views. Any message shows the red dot; its contents
     * are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            redImageView.setVisibility(View.VISIBLE);
        }
    };

    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if(checkedId == R.id.declare_radiobutton1){
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                // replace discards whichever fragment is in the container, so each tab switch
                // installs a new fragment.
                change(ReportableFragment.newInstance());
            }else if(checkedId == R.id.declare_radiobutton2) {
                // Opening the second tab hides the red dot with GONE.
                redImageView.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                change(ToDoListFragment.newInstance());
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.common_first_header_llyt_back) {
                DeclareActivity.this.finish();
            } else if (viewId == R.id.common_first_header_tv_do) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), DeclareHistoryActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: the first one after onCreate and each return from
        // DeclareHistoryActivity.
        isCon = NetworkHelper.checkConnection(getApplicationContext());
        if (!isCon) {
            Toast.makeText(getApplicationContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare_layout);
        // initView must run first, because setHeader and the background thread's handler use the
        // views it binds. The first fragment matches view1 starting as the visible bar.
        initView();
        initRedData();
        setHeader();
        change(ReportableFragment.newInstance());
    }

    private void initRedData(){
        // Network access runs off the main thread, and the result reaches the UI only through
        // mHandler.
        new Thread(){
            @Override
            public void run() {
                try {
                    final String url = "https://api.campus.example/app/workflow/tasks/count";
                    // The session value from AppHandler is passed along with the URL.
                    String s = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
                    // Reads the integer field "data". fastjson's getIntValue gives 0 for a missing
                    // field, so the dot then stays hidden.
                    int data = JSONObject.parseObject(s).getIntValue("data");
                    if(data>0){
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    // Any network or parse failure is only printed, and the dot stays hidden.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initView() {
        mFirstHeader = (RelativeLayout) findViewById(R.id.common_header_rlyt_first_header);
        mFirstTvTitle = (TextView) findViewById(R.id.common_first_header_tv_title);
        mFirstLlytBack = (LinearLayout) findViewById(R.id.common_first_header_llyt_back);
        mFirstTvBack = (TextView) findViewById(R.id.common_first_header_tv_back);
        mFirstTvDo = (TextView) findViewById(R.id.common_first_header_tv_do);

        mRadioGroup = (RadioGroup) findViewById(R.id.declare_radiogroup);
        mRadioButton1 = (RadioButton) findViewById(R.id.declare_radiobutton1);
        mRadioButton2 = (RadioButton) findViewById(R.id.declare_radiobutton2);
        mFrameLayout = (FrameLayout) findViewById(R.id.declare_frame);
        redImageView = (ImageView) findViewById(R.id.declare_red_dot);

        view1 = findViewById(R.id.declare_view1);
        view2 = findViewById(R.id.declare_view2);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.INVISIBLE);

        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.activity_declare_title);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstLlytBack.setOnClickListener(mOnClickListener);
        // The back label is blanked; clicks go to the whole back LinearLayout, not to the label.
        mFirstTvBack.setText("");
        mFirstTvDo.setVisibility(View.VISIBLE);
        mFirstTvDo.setText(R.string.advice_history);
        mFirstTvDo.setOnClickListener(mOnClickListener);
    }

    private void change(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.declare_frame, fragment);
        // commit schedules the swap on the main thread rather than running it at once.
        ft.commit();
    }
}
