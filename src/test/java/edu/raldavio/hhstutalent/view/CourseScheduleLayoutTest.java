/*
 * Builds CourseScheduleLayout in a Robolectric activity with eight time labels and three lessons,
 * then checks where each lesson view lands and what a tap reports. The width is 28dp for the
 * labels plus 700 px, which makes each of the seven day columns 100 px wide. A lesson's view spans
 * from label column + (week − 1) × 100 and header + (start − 1) × row to the end of its span,
 * inset by a 1dp gap on each side, with a 32dp header and 56dp rows. A lesson past the last label
 * makes the grid grow, and taps are found by hit-testing the children as a touch would.
 */
package edu.raldavio.hhstutalent.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import edu.raldavio.hhstutalent.model.CourseScheduleModel;

/** CourseScheduleLayout: a lesson sits in its week-day column from its start index over its span. */
@RunWith(RobolectricTestRunner.class)
public class CourseScheduleLayoutTest {
    private AppCompatActivity host;
    private CourseScheduleLayout schedule;
    private final List<CourseScheduleModel> datas = new ArrayList<CourseScheduleModel>();
    /**
     * Kept so a click can be checked to report this same instance.
     */
    private CourseScheduleModel maths;

    /**
     * Rounds as Android's dp conversion does: at density 1.5, 28dp is 42.0 + 0.5 → 42 px.
     */
    private int dp(float value) {
        return (int) (value * host.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** As the schedule screens build it from a lesson: week day (Sunday stored as 7), start index, end - start + 1. */
    private static CourseScheduleModel course(String name, int week, int start, int step) {
        CourseScheduleModel model = new CourseScheduleModel();
        model.setName(name);
        model.setWeek(week);
        model.setStart(start);
        model.setStep(step);
        return model;
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        schedule = new CourseScheduleLayout(host);
        // screens hand over their list first and fill it when the lessons arrive
        schedule.setData(datas);
        schedule.setCourseTimeLabels(new String[]{"1", "2", "3", "4", "5", "6", "7", "8"});
        maths = course("高等数学", 3, 3, 2);
        datas.add(maths);
        datas.add(course("大学英语", 7, 1, 1));
        datas.add(course("晚间体育", 1, 9, 2));
        schedule.notifyDataSetChanged();
        // a label column of 28dp, then 7 columns of 100 px each
        int width = dp(28) + 700;
        // An UNSPECIFIED height lets the layout take the height its rows need.
        schedule.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        schedule.layout(0, 0, width, schedule.getMeasuredHeight());
    }

    private TextView courseView(String name) {
        for (int i = 0; i < schedule.getChildCount(); i++) {
            View child = schedule.getChildAt(i);
            // getText returns a CharSequence that need not be a String, so contentEquals compares
            // the characters.
            if (child instanceof TextView && name.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** What a finger at (x, y) hits: the topmost child there. */
    private View childAt(int x, int y) {
        // Children added later lie on top, so the search runs backwards and returns the view that
        // is uppermost at that point.
        for (int i = schedule.getChildCount() - 1; i >= 0; i--) {
            View child = schedule.getChildAt(i);
            // Bounds are half-open, so a point on a shared edge belongs to the right or lower
            // child.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        throw new AssertionError("nothing at " + x + "," + y);
    }

    @Test
    public void lessonIsPlacedByWeekDayAndLessonIndex() {
        // Traced for 高等数学, week 3, start 3, step 2: left = labels + 2 × 100 + gap, right = labels
        // + 300 − gap, top = header + 2 rows + gap, bottom = header + 4 rows − gap.
        int labels = dp(28);
        int header = dp(32);
        int row = dp(56);
        int gap = dp(1);
        TextView mathsView = courseView("高等数学");
        // Wednesday = third column, lessons 3 and 4
        assertEquals(labels + 200 + gap, mathsView.getLeft());
        assertEquals(labels + 300 - gap, mathsView.getRight());
        assertEquals(header + 2 * row + gap, mathsView.getTop());
        assertEquals(header + 4 * row - gap, mathsView.getBottom());
        // Sunday = last column, lesson 1
        TextView englishView = courseView("大学英语");
        assertEquals(labels + 600 + gap, englishView.getLeft());
        assertEquals(header + gap, englishView.getTop());
        assertEquals(header + row - gap, englishView.getBottom());
        // lessons 9-10 go past the 8 labels: the grid grows to 10 rows
        assertEquals(header + 10 * row, schedule.getMeasuredHeight());
        assertEquals(header + 8 * row + gap, courseView("晚间体育").getTop());
    }

    @Test
    public void tapOnALessonReportsItsModelAndOnAnEmptyCellNone() {
        final List<Object[]> clicks = new ArrayList<Object[]>();
        schedule.setOnClickCourseListener(new CourseScheduleLayout.OnClickCourseListener() {
            @Override
            public void onClickCourse(TextView view, CourseScheduleModel model, int row, int column, int span) {
                // Records the model and the row, column and span reported for each tap.
                clicks.add(new Object[]{model, row, column, span});
            }
        });
        int header = dp(32);
        int row = dp(56);
        // the lower half of 高等数学 (lesson 4, Wednesday)
        childAt(dp(28) + 250, header + 3 * row + row / 2).performClick();
        // Tuesday lesson 5: empty
        childAt(dp(28) + 150, header + 4 * row + row / 2).performClick();

        assertEquals(2, clicks.size());
        assertSame(maths, clicks.get(0)[0]);
        // A tap anywhere in a lesson reports its start row 3, column 3 and span 2. The empty
        // Tuesday cell reports a null model, row 5, column 2 and span 1.
        assertEquals("[3, 3, 2]", java.util.Arrays.toString(java.util.Arrays.copyOfRange(clicks.get(0), 1, 4)));
        assertNull(clicks.get(1)[0]);
        assertEquals("[5, 2, 1]", java.util.Arrays.toString(java.util.Arrays.copyOfRange(clicks.get(1), 1, 4)));
    }
}
