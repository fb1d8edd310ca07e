package edu.raldavio.hhstutalent.view;

import static edu.raldavio.hhstutalent.JobTestBase.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import edu.raldavio.hhstutalent.view.viewhelper.PLA_AdapterView;

/** WaterfallListView: items go under the shortest of two columns, and the list loads more at its end. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallListViewTest {
    private AppCompatActivity host;
    private WaterfallListView list;
    private HeightsAdapter adapter;
    private final int[] loads = new int[1];

    /** Rows of fixed heights, as an item layout of the app gives them. */
    private class HeightsAdapter extends BaseAdapter {
        final List<Integer> heights = new ArrayList<Integer>();

        @Override
        public int getCount() {
            return heights.size();
        }

        @Override
        public Object getItem(int position) {
            return heights.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(host);
            view.setText("帖子" + position);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights.get(position)));
            return view;
        }
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new WaterfallListView(host);
        adapter = new HeightsAdapter();
        // as the screens do (AssociationsActivity): load more on, the screen itself is the listener
        list.setWaterfallListViewListener(new WaterfallListView.IWaterfallListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }

            @Override
            public void onScroll(int firstVisibleItem) {
            }
        }, 0);
        list.setAdapter(adapter);
    }

    private void layout(int width, int height) {
        list.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }

    private View item(int index) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && ("帖子" + index).equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no item " + index);
    }

    @Test
    public void headerSpansBothColumnsAndEachItemGoesUnderTheShorterColumn() {
        TextView header = new TextView(host);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        list.addHeaderView(header);
        adapter.heights.addAll(Arrays.asList(100, 50, 80, 60, 30));
        adapter.notifyDataSetChanged();
        list.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, list.getMeasuredHeight());

        assertEquals(0, header.getLeft());
        assertEquals(400, header.getWidth());
        assertEquals(0, header.getTop());
        // {left, top} of item 0..4: columns are 200 wide and start under the header (40)
        int[][] expected = {{0, 40}, {200, 40}, {200, 90}, {0, 140}, {200, 170}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("left of item " + i, expected[i][0], item(i).getLeft());
            assertEquals("top of item " + i, expected[i][1], item(i).getTop());
            assertEquals("width of item " + i, 200, item(i).getWidth());
        }
        // both columns end at 200; load more is off, so its bar takes no room
        assertEquals(200, list.getMeasuredHeight());
    }

    @Test
    public void scrollingToTheLastItemLoadsMoreOnceAndTheNewPageGoesBelow() {
        list.setPullLoadEnable(true);
        adapter.heights.addAll(Arrays.asList(100, 100, 100, 100, 100, 100));
        adapter.notifyDataSetChanged();
        layout(400, 200);

        list.scrollTo(0, 50);
        assertEquals("last item (bottom 300) not yet in view", 0, loads[0]);
        list.scrollTo(0, 100);
        assertEquals(1, loads[0]);
        assertNotNull(find(list, "正在加载..."));
        list.scrollTo(0, 140);
        assertEquals("no second request while loading", 1, loads[0]);

        // the screen's request comes back: it appends the page and stops loading
        adapter.heights.addAll(Arrays.asList(100, 100));
        adapter.notifyDataSetChanged();
        list.stopLoadMore();
        layout(400, 200);
        assertEquals(0, item(6).getLeft());
        assertEquals(300, item(6).getTop());
        assertEquals(200, item(7).getLeft());
        assertEquals(300, item(7).getTop());
        assertNotNull(find(list, "查看更多"));
        list.scrollTo(0, 250);
        assertEquals(2, loads[0]);
    }

    @Test
    public void tappingTheLoadBarOfAShortListLoadsMore() {
        list.setPullLoadEnable(true);
        adapter.heights.addAll(Arrays.asList(100, 100));
        adapter.notifyDataSetChanged();
        layout(400, 600);

        ((View) find(list, "查看更多").getParent()).performClick();
        assertEquals(1, loads[0]);
    }

    @Test
    public void tapOnAnItemReportsItsPositionAfterTheRefreshHeader() {
        adapter.heights.addAll(Arrays.asList(100, 50, 80));
        adapter.notifyDataSetChanged();
        layout(400, 600);
        final int[] clicked = {-1};
        list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
            }
        });

        // item 2 sits in the right column at 50..130; the screens read datas.get(position - 1)
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 100, 0));
        assertEquals(3, clicked[0]);
    }
}
