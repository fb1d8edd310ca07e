package edu.raldavio.hhstutalent.jobs.evaluation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.LessonModel;

/** What the evaluation tests share: a lesson as the course screens pass it, list rows, popups, taps, web pages. */
final class Screens {
    private Screens() {
    }

    /** Lesson 5001 of course 301 (数据结构), as the course schedule gives it. */
    static LessonModel lesson() {
        return new Gson().fromJson("{\"id\":5001,\"course_time\":\"周三 第1-2节\",\"course\":{\"id\":301,\"code\":\"CS2031\",\"name\":\"数据结构\","
                + "\"teacher_name_list\":\"王老师\",\"class_name_list\":\"计科2301\",\"time_list\":[\"周三 第1-2节\"],"
                + "\"position_list\":[\"教学楼A201\"],\"current_index\":0}}", LessonModel.class);
    }

    /** Lays the list out so its rows exist, and gives the row at the list position. */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String url(Activity web) {
        return ((WebView) web.findViewById(R.id.common_web_browse_wv_browse)).getUrl();
    }

    /** Calls the page's JS bridge "mDevice" as the page does. */
    static void callBridge(Activity web, String method, Object... args) throws Exception {
        WebView view = web.findViewById(R.id.common_web_browse_wv_browse);
        Object bridge = shadowOf((android.webkit.WebView) view.getView()).getJavascriptInterface("mDevice");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }
}
