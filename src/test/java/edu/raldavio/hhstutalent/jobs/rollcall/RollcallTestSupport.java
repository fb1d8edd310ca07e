package edu.raldavio.hhstutalent.jobs.rollcall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.DataPickerActivity;
import edu.raldavio.hhstutalent.model.CourseAttendModel;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.LessonAttendModel;
import edu.raldavio.hhstutalent.provider.LocationUtils;
import edu.raldavio.hhstutalent.view.NumberPicker;

/** What the roll-call job tests share: the lesson the timetable hands over, a location fix, popups, lists. */
final class RollcallTestSupport {
    /** Lesson 5001 of course 301 (数据结构) as the teacher's timetable (/app/course/courseTime/list) gives it. */
    static final String LESSON_JSON = "{\"id\":5001,\"begin_time\":1773619200,\"end_time\":1773624600,"
            + "\"course_time\":\"2026-03-16 周一 第1-2节\","
            + "\"description\":{\"id\":801,\"week_day\":1,\"begin_week\":1,\"end_week\":16,\"begin_index\":1,\"end_index\":2,\"position\":\"教学楼A101\",\"time_desc\":\"1-16周 周一 第1-2节\"},"
            + "\"course\":{\"id\":301,\"code\":\"CS2031\",\"name\":\"数据结构\",\"grade\":\"2022\",\"teacher_name_list\":\"王老师\","
            + "\"class_name_list\":\"计科2201、计科2202\",\"select_code\":\"A7K2Q9\",\"select_count\":3,\"attend_count\":3,\"current_index\":0,"
            + "\"time_list\":[\"1-16周 周一 第1-2节\",\"1-16周 周三 第3-4节\"],\"position_list\":[\"教学楼A101\",\"教学楼B203\"],"
            + "\"class_list\":[{\"id\":11,\"code\":\"220101\",\"class_id\":11,\"class_name\":\"计科2201\",\"grade\":2022},"
            + "{\"id\":12,\"index\":1,\"code\":\"220102\",\"class_id\":12,\"class_name\":\"计科2202\",\"grade\":2022}],"
            + "\"semester\":{\"id\":7,\"name\":\"2025-2026学年第二学期\",\"max_week\":20},\"type\":{\"id\":1,\"name\":\"必修课\"},\"point\":3.0}}";

    static final double LAT = 30.5123;
    static final double LNG = 114.4121;

    private RollcallTestSupport() {
    }

    /** The student's lesson 6001 of 高等数学A(二) (course 501), as the sign-in answer and the student's timetable give it. */
    static LessonModel studentLesson() throws Exception {
        String json = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data/bapp/bcourse/course/signin.POST.json")), "UTF-8");
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
        return new Gson().fromJson(data.get("course_time"), LessonModel.class);
    }

    static LessonModel lesson() {
        return new Gson().fromJson(LESSON_JSON, LessonModel.class);
    }

    /** Location granted and a GPS fix at (LAT, LNG); LocationUtils (a process singleton) starts again on this run's application. */
    static void locationFix() throws Exception {
        Field instance = LocationUtils.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The popup the screen showed last (the app's confirm dialogs are PopupWindows). */
    static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView();
    }

    /** Utils.isFastDoubleClick drops a second tap within 500 ms. */
    static void pause() throws InterruptedException {
        Thread.sleep(550);
    }

    static String names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String name = null;
            if (item instanceof LessonAttendModel) {
                name = ((LessonAttendModel) item).getStudent().getName();
            } else if (item instanceof CourseAttendModel) {
                name = ((CourseAttendModel) item).getStudent().getName();
            } else if (item instanceof CourseModel) {
                name = ((CourseModel) item).getUser().getName();
            }
            if (name != null) {
                if (sb.length() > 0) sb.append(',');
                sb.append(name);
            }
        }
        return sb.toString();
    }

    /** Picks the row at index in the DataPickerActivity the screen started and hands its answer back to the screen. */
    static void pick(Activity screen, Intent pickerIntent, int index) {
        DataPickerActivity picker = Robolectric.buildActivity(DataPickerActivity.class, delivered(pickerIntent)).setup().get();
        ((NumberPicker) picker.findViewById(R.id.data_picker_np_picker)).setValue(index);
        picker.findViewById(R.id.data_picker_tv_sure).performClick();
        shadowOf(screen).receiveResult(pickerIntent, Activity.RESULT_OK, delivered(shadowOf(picker).getResultIntent()));
    }

    /** The Intent as another activity gets it: through a Parcel, so its extras are copies, not the sender's objects. */
    static Intent delivered(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The row view the list shows for the item at position (as the adapter binds it). */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
