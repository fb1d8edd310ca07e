package edu.raldavio.hhstutalent.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.DataPickerActivity;

/** NumberPicker on the screen that uses it (DataPickerActivity): range, wrap and the value it reports. */
@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {
    private static final String[] SEMESTERS = {"2022-2023 第一学期", "2022-2023 第二学期", "2023-2024 第一学期",
            "2023-2024 第二学期", "2024-2025 第一学期"};

    private Activity screen;
    private NumberPicker picker;
    /** {oldVal, newVal, shown text} of each change the picker reported */
    private final List<String> changes = new ArrayList<String>();
    private long time = SystemClock.uptimeMillis();

    private void open(String[] values, int selectIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataPickerActivity.class);
        intent.putExtra("pickDatas", values);
        intent.putExtra("selectIndex", selectIndex);
        intent.putExtra("title", "选择学期");
        screen = Robolectric.buildActivity(DataPickerActivity.class, intent).setup().get();
        picker = (NumberPicker) screen.findViewById(R.id.data_picker_np_picker);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal, EditText etValue) {
                changes.add(oldVal + ">" + newVal + ":" + etValue.getText());
            }
        });
    }

    private void touch(int action, float y) {
        // slow moves (a second apart) so lifting the finger does not fling the wheel
        time += 1000;
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time, action, picker.getWidth() / 2f, y, 0));
    }

    private void tap(float y) {
        touch(MotionEvent.ACTION_DOWN, y);
        touch(MotionEvent.ACTION_UP, y);
    }

    private float rowHeight() {
        return 44 * screen.getResources().getDisplayMetrics().density;
    }

    private String shownText() {
        return ((EditText) picker.getChildAt(0)).getText().toString();
    }

    @Test
    public void draggingUpOneRowSelectsTheNextValueAndTheScreenReturnsIt() {
        open(SEMESTERS, 1);
        assertEquals(1, picker.getValue());
        assertEquals("2022-2023 第二学期", shownText());

        float center = picker.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, center);
        touch(MotionEvent.ACTION_MOVE, center - rowHeight() / 4);
        touch(MotionEvent.ACTION_MOVE, center - rowHeight());
        touch(MotionEvent.ACTION_UP, center - rowHeight());
        assertEquals(2, picker.getValue());
        assertEquals("[1>2:2023-2024 第一学期]", changes.toString());

        screen.findViewById(R.id.data_picker_tv_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(2, result.getIntExtra("curIndex", -1));
        assertEquals("2023-2024 第一学期", result.getStringExtra("curValue"));
    }

    @Test
    public void moreThanThreeValuesWrapAroundBothEnds() {
        open(SEMESTERS, 4);
        tap(picker.getHeight() - 1); // the row below the middle
        assertEquals(0, picker.getValue());
        tap(1); // the row above the middle
        assertEquals(4, picker.getValue());
        assertEquals("[4>0:2022-2023 第一学期, 0>4:2024-2025 第一学期]", changes.toString());
        picker.setValue(6);
        assertEquals(1, picker.getValue());
    }

    @Test
    public void threeValuesStopAtTheirEnds() {
        open(new String[]{"男", "女", "保密"}, 2);
        tap(picker.getHeight() - 1);
        assertEquals(2, picker.getValue());
        float center = picker.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, center);
        touch(MotionEvent.ACTION_MOVE, center - rowHeight() / 4);
        touch(MotionEvent.ACTION_MOVE, center - 2 * rowHeight());
        touch(MotionEvent.ACTION_UP, center - 2 * rowHeight());
        assertEquals(2, picker.getValue());
        assertEquals("no change reported at the end", "[]", changes.toString());
        tap(1);
        assertEquals(1, picker.getValue());
        picker.setValue(5);
        assertEquals(2, picker.getValue());
        assertEquals("保密", shownText());
    }
}
