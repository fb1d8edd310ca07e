/*
 * Drives a student's sign-in from the course tab of MainTabActivity. The code typed in the entry
 * field goes out with the current location in the signin request, and a good answer starts
 * StudentCallActivity with the returned lesson 6001. courseTab opens the tab and waits for the
 * field; typeCodeAndCommit refocuses it, types a code and taps commit after the double-click
 * pause. The tests cover a full sign-in with a GPS fix, estimating the lesson afterwards, a blank
 * code caught before any request, and a wrong-code answer from a swapped backend layer.
 */
package edu.raldavio.hhstutalent.jobs.rollcall;

import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.LAT;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.LNG;
import static edu.raldavio.hhstutalent.jobs.rollcall.RollcallTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.LessonEstimateActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.activity.StudentCallActivity;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.LessonModel;

/** A student signs in with the teacher's code from the course tab (StudentEntryFragment → StudentCallActivity). */
public class StudentSignInJobTest extends JobTestBase {
    private MainTabActivity courseTab() throws Exception {
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.main_tab_course_llyt).performClick();
        // The entry field belongs to the course tab's fragment and shows up only after the tab
        // click has been handled, so the test waits for it.
        waitFor(() -> main.findViewById(R.id.student_entry_edt_command) != null);
        return main;
    }

    private void typeCodeAndCommit(MainTabActivity main, String code) throws Exception {
        EditText command = main.findViewById(R.id.student_entry_edt_command);
        // Dropping and then regaining focus is what makes the field ask for a location fix before
        // the code is sent.
        command.clearFocus();
        command.requestFocus();
        command.setText(code);
        pause();
        main.findViewById(R.id.student_entry_tv_commit).performClick();
    }

    @Test
    public void theTeachersCodeSignsInWithTheLocationAndShowsTheLesson() throws Exception {
        // Resets the LocationUtils singleton, grants location permissions and sets a GPS fix at
        // LAT, LNG before any screen starts.
        RollcallTestSupport.locationFix();
        MainTabActivity main = courseTab();
        EditText command = main.findViewById(R.id.student_entry_edt_command);
        command.clearFocus();
        command.requestFocus();
        // the fix that focusing the code field asks for
        waitFor(() -> AppHandler.getInstance().getLocation() != null && AppHandler.getInstance().getLocation().getLat() == LAT);
        command.setText("8531");
        pause();
        main.findViewById(R.id.student_entry_tv_commit).performClick();

        BackendStub.Request sign = waitForRequest("/bapp/bcourse/course/signin");
        assertEquals("8531", sign.param("code"));
        // The coordinates are sent as their Java string forms, e.g. "30.5123".
        assertEquals(String.valueOf(LAT), sign.param("latitude"));
        assertEquals(String.valueOf(LNG), sign.param("longitude"));
        Intent call = waitForStarted();
        assertEquals(StudentCallActivity.class.getName(), call.getComponent().getClassName());
        // The started intent carries lesson 6001 from the signin answer.
        assertEquals(6001, ((LessonModel) call.getSerializableExtra("lesson")).getLessonId());
        // After a successful sign-in the code field is cleared.
        assertEquals("", command.getText().toString());

        StudentCallActivity signed = open(StudentCallActivity.class, call);
        // Opening the signed-in screen posts the qiandao integral request.
        waitForRequest("/app/integral/add/qiandao");
        assertEquals("高等数学A(二)", ((TextView) signed.findViewById(R.id.student_call_tv_name)).getText().toString());
        assertEquals("张伟", ((TextView) signed.findViewById(R.id.student_call_tv_teacher)).getText().toString());
        assertEquals("计科2301、计科2302", ((TextView) signed.findViewById(R.id.student_call_tv_class)).getText().toString());
        assertEquals("教学楼A203,教学楼A305", ((TextView) signed.findViewById(R.id.student_call_tv_address)).getText().toString());
        // The added-points tip is shown.
        assertEquals(View.VISIBLE, signed.findViewById(R.id.student_call_sign_add_point_tv_tip).getVisibility());
    }

    @Test
    public void afterSigningInTheLessonCanBeEstimated() throws Exception {
        MainTabActivity main = courseTab();
        typeCodeAndCommit(main, "8531");
        waitForRequest("/bapp/bcourse/course/signin");
        StudentCallActivity signed = open(StudentCallActivity.class, waitForStarted());
        waitForRequest("/app/integral/add/qiandao");
        // 普通课（is_special 0）签到后可以去评价
        Thread.sleep(550); // Utils.isFastDoubleClick drops taps closer than 500 ms
        tapShown(signed.findViewById(R.id.student_call_tv_estimate));
        // nextStartedOf skips any other activities started in between.
        Intent estimate = nextStartedOf(LessonEstimateActivity.class);
        assertEquals(6001, ((LessonModel) estimate.getSerializableExtra("lesson")).getLessonId());
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        MainTabActivity main = courseTab();
        // A code of only spaces is treated as empty.
        typeCodeAndCommit(main, "  ");
        assertEquals(main.getString(R.string.student_entry_sign_code_empty_str), toast());
        // Nothing reaches the backend for a blank code.
        assertNull(backend.last("/bapp/bcourse/course/signin"));
    }

    @Test
    public void aWrongCodeGetsTheWrongCodeMessage() throws Exception {
        // 这次的后台判签到码不对（code 2001）
        backend.stop();
        // Stops the default stub and starts one with the signin-wrong-code layer over the shared
        // data directory.
        backend = new BackendStub(new File("stubs/server/layers/signin-wrong-code"), new File("stubs/server/data")).start();
        MainTabActivity main = courseTab();
        typeCodeAndCommit(main, "0000");
        assertEquals("0000", waitForRequest("/bapp/bcourse/course/signin").param("code"));
        // The error answer arrives asynchronously, so the test waits for the toast.
        waitFor(() -> main.getString(R.string.student_entry_sign_code_error_tip).equals(toast()));
        // No StudentCallActivity start is among those recorded.
        assertNull(nextStartedOf(StudentCallActivity.class));
    }

    /** The next started activity of that class among those started so far, or null. */
    private static Intent nextStartedOf(Class<?> cls) {
        Intent next;
        // Each nextStarted call takes the next recorded start, so non-matching intents are used up
        // and not seen by later calls; null ends the loop.
        while ((next = nextStarted()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
