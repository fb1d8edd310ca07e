/*
 * Test helper that finds the browse activity's web view by its layout id and calls its JavaScript
 * bridge the way page script would, using reflection. After each call it drains the main looper so
 * the call's effects are in place before the caller asserts.
 */
package edu.raldavio.hhstutalent.jobs.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;

import edu.raldavio.hhstutalent.R;

/** The page side of CommonWebBrowseActivity: its URL and the JS bridge "mDevice" called as a page does. */
final class WebBridge {
    private WebBridge() {
    }

    static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.common_web_browse_wv_browse);
    }

    static String url(Activity activity) {
        return web(activity).getUrl();
    }

    static void call(Activity activity, String method, Object... args) throws Exception {
        // The bridge object is read from the shadow of the platform WebView that the wrapper
        // returns from getView.
        Object bridge = shadowOf((android.webkit.WebView) web(activity).getView()).getJavascriptInterface("mDevice");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            // Methods are matched by name and argument count only, so overloads of equal count are
            // not told apart. The first match in reflection's order is the one invoked.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                // Runs the UI work the bridge method posted to the main thread, so views and
                // started intents are updated when call returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no declared method has this name with this many parameters.
        throw new NoSuchMethodException(method);
    }
}
