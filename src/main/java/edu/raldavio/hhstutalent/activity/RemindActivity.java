/*
 * Shows the daily reminder from the extras url, json and userName. A header holds a round avatar
 * loaded by Glide, a greeting, today's date and the sentence from the JSON, above a list of
 * reminder items. The same json string is parsed twice: once into DailyReminderModel for the
 * sentence, and once with Gson for the wapReminder array that feeds RemindAdapter.
 */
package edu.raldavio.hhstutalent.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.RemindAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.model.DailyReminderModel;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 每日提醒：头像、姓名、日期和每日一句，下面是各模块的提醒列表。
 * 打开后记下今天的日期（remindData），首页当天不再自动弹出
 */
public class RemindActivity extends ActivityBase {

    private ListView mListView;
    private RemindAdapter mAdapter;
    private List<DailyReminderModel.DataBean.WapReminderBean> mDatas = new ArrayList<>();

    private String url;
    private String json;
    private String userName;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.remind_close_button) {
                finish();
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_remind_layout);
        super.init();
        url = getIntent().getStringExtra("url");
        json = getIntent().getStringExtra("json");
        userName = getIntent().getStringExtra("userName");

        // 今天已看过提醒
        SPUtils.put(getApplicationContext(), "remindData", Calendar.getInstance().get(Calendar.DATE));

        initView();
        setData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.remind_listview);
        findViewById(R.id.remind_close_button).setOnClickListener(mOnClickListener);
    }

    private void setData() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.remind_activity_header_layout, null);
        ImageView mIvPortrait = (ImageView) headerView.findViewById(R.id.remind_head_portrait);
        TextView mTvUserName = (TextView) headerView.findViewById(R.id.remind_head_username);
        TextView mTvTime = (TextView) headerView.findViewById(R.id.remind_head_time);
        TextView mTvSentence = (TextView) headerView.findViewById(R.id.remind_head_daily_reminder);

        // Glide loads the avatar from the url asynchronously and crops it to a circle.
        Glide.with(this).load(url).circleCrop().into(mIvPortrait);
        mTvUserName.setText(getResources().getString(R.string.remind_head_username_str, userName));
        // Locale.CHINA gives the weekday name in Chinese after the year, month and day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);
        mTvTime.setText(format.format(Calendar.getInstance().getTime()));

        // Only the sentence is taken from this model; a null model or null data leaves the
        // sentence text empty.
        DailyReminderModel model = JsonProvider.parseJson(json, DailyReminderModel.class);
        if (model != null && model.getData() != null) {
            mTvSentence.setText(model.getData().getSentence());
        }
        // parseReminders returns an empty list on any parse problem, so the page still shows with
        // just the header.
        mDatas.addAll(parseReminders(json));

        // The header is added before setAdapter, as older ListView versions require, and false
        // makes it not selectable.
        mListView.addHeaderView(headerView, null, false);
        mAdapter = new RemindAdapter(this, mDatas, R.layout.remind_activity_adapter_layout);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 提醒列表：data.wapReminder
     */
    private List<DailyReminderModel.DataBean.WapReminderBean> parseReminders(String json) {
        List<DailyReminderModel.DataBean.WapReminderBean> list = new ArrayList<>();
        try {
            // A json that is not an object, or whose data is not an object, throws here; the
            // exception is caught and an empty list is returned.
            JsonObject data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
            JsonElement reminders = data != null ? data.get("wapReminder") : null;
            if (reminders != null && reminders.isJsonArray()) {
                // The TypeToken keeps the generic element type, so Gson builds WapReminderBean
                // objects rather than maps.
                List<DailyReminderModel.DataBean.WapReminderBean> items = new Gson().fromJson(reminders,
                        new TypeToken<List<DailyReminderModel.DataBean.WapReminderBean>>() {}.getType());
                if (items != null) {
                    list.addAll(items);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
