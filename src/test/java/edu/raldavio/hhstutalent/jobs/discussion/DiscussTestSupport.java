package edu.raldavio.hhstutalent.jobs.discussion;

import android.view.View;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import edu.raldavio.hhstutalent.model.DiscussModel;
import edu.raldavio.hhstutalent.model.ResponseDiscussList;

/** What the discussion job tests share: finding shown views and the stand-in's posts. */
final class DiscussTestSupport {
    private DiscussTestSupport() {
    }

    /** Lays the view out on a phone-sized box. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 2400);
    }

    /** The nearest ancestor of v (or v) with the id. */
    static View ancestor(View v, int id) {
        while (v != null && v.getId() != id) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    static void tapAfterPause(View v) throws InterruptedException {
        Thread.sleep(550); // Utils.isFastDoubleClick drops taps closer than 500 ms
        v.performClick();
    }

    /** A post of the stand-in's discussion list, as CourseDiscussActivity passes it on. */
    static DiscussModel post(int index) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/server/data/media/course-discuss/list.json").toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, ResponseDiscussList.class).getDiscusses().get(index);
    }
}
