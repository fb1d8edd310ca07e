/*
 * Runs under Robolectric and checks that each adapter turns the models built from server-style
 * JSON into the text, colour and visibility of its item views. Each test parses a JSON envelope
 * (code, time, desc, data) with Gson, hands the data to the adapter, and reads the views back by
 * id. Each test also feeds a used view back into the adapter. This proves that binding resets
 * every field instead of relying on a freshly inflated layout.
 */
package edu.raldavio.hhstutalent.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.MeetingListModel;
import edu.raldavio.hhstutalent.model.MeetingModel;
import edu.raldavio.hhstutalent.model.MeetingRollUserModel;
import edu.raldavio.hhstutalent.model.MeetingRollcallUserModel;
import edu.raldavio.hhstutalent.model.NearbyLifeBannerImageModel;
import edu.raldavio.hhstutalent.model.ResponseNearbyLifeBanners;
import edu.raldavio.hhstutalent.view.NearbyLifeBannerView;

/**
 * Adapters of three kinds bind the models the server sends into their item views: a plain list
 * (MeetingAdapter, MeetingActivity), an expandable list (MeetingRollCallAdapter,
 * MeetingRollcallActivity) and a pager (NearbyLifeBannerViewAdapter, NearbyLifeBannerView).
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersBindModelsTest {
    /**
     * A fresh activity is built before each test to serve as the themed context for inflation and
     * for reading colours.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Throws if the id is absent, because findViewById then returns null, or if the view is not a
     * TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void meetingListBindsEachMeetingAndRebindsARecycledRow() {
        // The meetings sit two levels down, under data.meetings.content. Status 1 and status 3
        // exercise two different state texts.
        MeetingListModel response = new Gson().fromJson("{\"code\":0,\"time\":1765929600,\"desc\":\"\",\"data\":{\"create\":true,"
                + "\"meetings\":{\"content\":["
                + "{\"id\":801,\"meetingName\":\"新学期教学工作会\",\"meetingAddress\":\"行政楼302\",\"meetingDate\":\"2026-09-01\","
                + "\"startTime\":\"14:00\",\"endTime\":\"15:30\",\"status\":1},"
                + "{\"id\":802,\"meetingName\":\"期末考试监考培训会\",\"meetingAddress\":\"图书馆报告厅\",\"meetingDate\":\"2026-12-16\","
                + "\"startTime\":\"09:00\",\"endTime\":\"10:00\",\"status\":3}]}}}", MeetingListModel.class);
        List<MeetingModel> meetings = response.getData().getMeetings().getContent();
        // The adapter is attached to a real ListView so that getView gets a genuine parent to
        // inflate against.
        MeetingAdapter adapter = new MeetingAdapter(host, meetings);
        ListView parent = new ListView(host);
        parent.setAdapter(adapter);

        assertEquals(2, adapter.getCount());
        // Passing null as the convertView forces a fresh row to be inflated.
        View row = adapter.getView(0, null, parent);
        assertEquals("2026-09-01", text(row, R.id.meeting_adapter_date));
        // Status 1 shows 未开始, and status 3 shows 已结束 further down.
        assertEquals("未开始", text(row, R.id.meeting_adapter_state));
        assertEquals("新学期教学工作会", text(row, R.id.meeting_adapter_name));
        // Address and time get fixed prefixes, and the start and end times are joined with " - ",
        // so 14:00 and 15:30 show as 时间：14:00 - 15:30.
        assertEquals("地点：行政楼302", text(row, R.id.meeting_adapter_address));
        assertEquals("时间：14:00 - 15:30", text(row, R.id.meeting_adapter_time));

        // the list view hands the same row back for the next meeting
        assertSame(row, adapter.getView(1, row, parent));
        // The state, name and time all change on the reused row, so getView rebinds each of them
        // rather than inflating a new row.
        assertEquals("已结束", text(row, R.id.meeting_adapter_state));
        assertEquals("期末考试监考培训会", text(row, R.id.meeting_adapter_name));
        assertEquals("时间：09:00 - 10:00", text(row, R.id.meeting_adapter_time));
    }

    @Test
    public void rollCallListShowsAHeaderRowThenEachMemberOfItsGroup() {
        // There are two checked records and one unchecked record. Their locationDesc values "1"
        // and "2" pick the two checked states asserted below.
        MeetingRollcallUserModel response = new Gson().fromJson("{\"code\":0,\"time\":1765929600,\"desc\":\"\",\"data\":{"
                + "\"checkedRecord\":["
                + "{\"id\":7001,\"schoolIdcode\":\"T1001\",\"name\":\"王老师\",\"locationDesc\":\"1\",\"remark\":\"\"},"
                + "{\"id\":7004,\"schoolIdcode\":\"T1004\",\"name\":\"赵老师\",\"locationDesc\":\"2\",\"remark\":\"\"}],"
                + "\"uncheckedRecord\":["
                + "{\"id\":7002,\"schoolIdcode\":\"T1002\",\"name\":\"陈老师\",\"locationDesc\":\"\",\"remark\":\"请假\"}]}}",
                MeetingRollcallUserModel.class);
        // keyed by the group titles, as MeetingRollcallActivity fills them
        String[] parentDatas = {"已签到（2/3）", "未签到（1/3）"};
        // The adapter finds a group's children by that group's title, so the keys must equal the
        // strings in parentDatas.
        Map<String, List<MeetingRollUserModel>> childDatas = new HashMap<String, List<MeetingRollUserModel>>();
        childDatas.put(parentDatas[0], response.getData().getCheckedRecord());
        childDatas.put(parentDatas[1], response.getData().getUncheckedRecord());
        MeetingRollCallAdapter adapter = new MeetingRollCallAdapter(host, parentDatas, childDatas);
        ExpandableListView parent = new ExpandableListView(host);
        parent.setAdapter(adapter);

        // Each group has one child more than it has records, because child 0 is a column header: 2
        // records give 3 children and 1 record gives 2.
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals(2, adapter.getChildrenCount(1));
        assertEquals("未签到（1/3）", text(adapter.getGroupView(1, true, null, parent), R.id.meeting_rollcall_adapter_group_title));

        // Child 0 binds the column titles instead of a record.
        View header = adapter.getChildView(0, 0, false, null, parent);
        assertEquals("序号 工号 姓名 位置", text(header, R.id.meeting_rollcall_adapter_index) + " " + text(header, R.id.meeting_rollcall_adapter_number)
                + " " + text(header, R.id.meeting_rollcall_adapter_name) + " " + text(header, R.id.meeting_rollcall_adapter_state));
        // Child 1 shows record 0, and its index text is the child position, "1", not the record's
        // id.
        View checked = adapter.getChildView(0, 1, false, null, parent);
        assertEquals("1", text(checked, R.id.meeting_rollcall_adapter_index));
        assertEquals("T1001", text(checked, R.id.meeting_rollcall_adapter_number));
        assertEquals("王老师", text(checked, R.id.meeting_rollcall_adapter_name));
        // With locationDesc "1" the row reads 位置正常 in the distance colour, and with "2" it reads
        // 距离过远.
        assertEquals("位置正常", text(checked, R.id.meeting_rollcall_adapter_state));
        assertEquals(host.getResources().getColor(R.color.lesson_attend_distance_color_color),
                ((TextView) checked.findViewById(R.id.meeting_rollcall_adapter_state)).getCurrentTextColor());
        assertEquals("距离过远", text(adapter.getChildView(0, 2, true, null, parent), R.id.meeting_rollcall_adapter_state));
        // Rows in the checked group hide the state icon.
        assertEquals(View.GONE, checked.findViewById(R.id.meeting_rollcall_adapter_state_icon).getVisibility());

        // the absent group shows the remark with its icon, on a row recycled from the first group
        View absent = adapter.getChildView(1, 1, true, checked, parent);
        assertEquals("陈老师", text(absent, R.id.meeting_rollcall_adapter_name));
        // In the unchecked group the state column shows the remark in the common font colour with
        // the icon visible. The row came from group 0, so the colour and visibility set there must
        // be reset.
        assertEquals("请假", text(absent, R.id.meeting_rollcall_adapter_state));
        assertEquals(host.getResources().getColor(R.color.common_font_color),
                ((TextView) absent.findViewById(R.id.meeting_rollcall_adapter_state)).getCurrentTextColor());
        assertEquals(View.VISIBLE, absent.findViewById(R.id.meeting_rollcall_adapter_state_icon).getVisibility());
    }

    @Test
    public void bannerPagerShowsEachImageAndHandsItsBannerToTheClickListener() {
        // Two banners are used, so both a first page and a reused page can be checked.
        ResponseNearbyLifeBanners response = new Gson().fromJson("{\"code\":0,\"time\":1765929600,\"desc\":\"\",\"data\":["
                + "{\"id\":1,\"code\":\"b1\",\"name\":\"食堂新品\",\"image\":\"http://img.example.edu/b1.jpg\",\"url\":\"http://m.example.edu/1\"},"
                + "{\"id\":2,\"code\":\"b2\",\"name\":\"书店开学季\",\"image\":\"http://img.example.edu/b2.jpg\",\"url\":\"http://m.example.edu/2\"}]}",
                ResponseNearbyLifeBanners.class);
        // The listener only records its calls, which lets the test see which URL each page was
        // asked to show and what a click reported.
        final List<String> shown = new ArrayList<String>();
        final List<String> clicked = new ArrayList<String>();
        NearbyLifeBannerViewAdapter adapter = new NearbyLifeBannerViewAdapter(host, response.getData(),
                new NearbyLifeBannerView.NearbyLifeBannerViewListener() {
                    @Override
                    public void displayImage(String imageURL, ImageView imageView) {
                        shown.add(imageURL);
                    }

                    @Override
                    public void displayTitle(NearbyLifeBannerImageModel model, TextView titleView) {
                        titleView.setText(model.getName());
                    }

                    @Override
                    public void onImageClick(NearbyLifeBannerImageModel model, int postion, View imageView) {
                        clicked.add(postion + ":" + model.getUrl());
                    }
                });
        ViewPager pager = new ViewPager(host);

        // instantiateItem adds the page to the pager itself and tags it with the banner's image
        // URL.
        ImageView first = (ImageView) adapter.instantiateItem(pager, 0);
        assertSame(pager, first.getParent());
        assertEquals("http://img.example.edu/b1.jpg", first.getTag());
        // a page taken away is reused for the next one, bound to that banner
        adapter.destroyItem(pager, 0, first);
        ImageView second = (ImageView) adapter.instantiateItem(pager, 1);
        // After destroyItem, the next instantiateItem hands back the same ImageView instead of
        // building a new one.
        assertSame(first, second);
        assertEquals("http://img.example.edu/b2.jpg", second.getTag());
        // displayImage runs once for each instantiateItem, in the order the pages were made.
        assertEquals("[http://img.example.edu/b1.jpg, http://img.example.edu/b2.jpg]", shown.toString());
        second.performClick();
        // The click reports the position and banner of the page's current binding, here 1 and the
        // second banner's url, not the page's first banner.
        assertEquals("[1:http://m.example.edu/2]", clicked.toString());
        TextView title = new TextView(host);
        // displayTitle passes the banner at the given index to the listener, which puts that
        // banner's name on the view.
        adapter.displayTitle(1, title);
        assertEquals("书店开学季", title.getText().toString());
    }
}
