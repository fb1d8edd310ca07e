package edu.raldavio.hhstutalent.jobs.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CourseDetailActivity;
import edu.raldavio.hhstutalent.activity.DataPickerActivity;
import edu.raldavio.hhstutalent.activity.DoublePickerActivity;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.ResponseLessonTable;
import edu.raldavio.hhstutalent.view.NumberPicker;

/** What the teacher's job tests do as a user: tap (slower than the app's double-tap guard), pick in the pickers. */
final class Steps {
    private Steps() {
    }

    /** A lesson of the teacher's timetable as the stand-in serves it (what the course tab puts in "lesson"). */
    static LessonModel lesson(int lessonId) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/users/teacher/app/course/courseTime/list.json")), StandardCharsets.UTF_8);
        for (LessonModel lesson : new Gson().fromJson(json, ResponseLessonTable.class).getLessons()) {
            if (lesson.getLessonId() == lessonId) {
                return lesson;
            }
        }
        throw new AssertionError("no lesson " + lessonId);
    }

    /** The Intent the course tab sends to CourseDetailActivity for a lesson. */
    static Intent lessonIntent(int lessonId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("lesson", lesson(lessonId));
        return intent;
    }

    /** The popup the screen showed last. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** How many requests the stand-in got for a path so far. */
    static long requests(BackendStub backend, String path) {
        return backend.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /** The Intent the app started last, or fails. */
    static Intent started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    /**
     * An Intent as another activity gets it on a device: its extras went through a Parcel, so a
     * Serializable extra arrives as a copy (Robolectric alone would hand over the same object).
     */
    static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    static <T extends Activity> T openStarted(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, parcelled(intent)).setup().get();
    }

    /** Gives the picker's result back to the caller that started it. */
    static void deliver(Activity caller, Intent request, Activity picker) {
        ShadowActivity shadow = shadowOf(picker);
        assertEquals("picker did not finish", true, picker.isFinishing());
        shadowOf(caller).receiveResult(request, shadow.getResultCode(), parcelled(shadow.getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps trigger, picks the row at index in the DataPickerActivity it opens and confirms. */
    static Intent pickOne(Activity caller, View trigger, int index) throws InterruptedException {
        JobTestBase.tap(trigger);
        Intent request = started();
        DataPickerActivity picker = openStarted(DataPickerActivity.class, request);
        ((NumberPicker) picker.findViewById(R.id.data_picker_np_picker)).setValue(index);
        picker.findViewById(R.id.data_picker_tv_sure).performClick();
        deliver(caller, request, picker);
        return request;
    }

    /** Taps trigger, picks left and right in the DoublePickerActivity it opens and confirms. */
    static Intent pickTwo(Activity caller, View trigger, int left, int right) throws InterruptedException {
        JobTestBase.tap(trigger);
        Intent request = started();
        DoublePickerActivity picker = openStarted(DoublePickerActivity.class, request);
        ((NumberPicker) picker.findViewById(R.id.double_picker_np_left)).setValue(left);
        ((NumberPicker) picker.findViewById(R.id.double_picker_np_right)).setValue(right);
        picker.findViewById(R.id.double_picker_tv_finish).performClick();
        deliver(caller, request, picker);
        return request;
    }

    /** Lays a list out so that its rows exist as views. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 720, Math.max(v.getMeasuredHeight(), 1280));
    }

    /** The row views a list shows now (after layout). */
    static View row(ListView list, int position) {
        layout(list);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("no row " + position, row);
        return row;
    }
}
