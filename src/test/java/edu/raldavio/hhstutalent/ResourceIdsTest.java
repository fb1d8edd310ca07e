package edu.raldavio.hhstutalent;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** aapt's R keeps the values that the app's own R.java gives. */
public class ResourceIdsTest {

    @Test
    public void idsKeepTheValuesOfRJava() {
        assertEquals(0x7f0900ad, R.id.add_course_time_tv_lesson_index);
        assertEquals(0x7f09061e, R.id.meeting_create_adress);
        assertEquals(0x7f090750, R.id.post_send_visiable_class_tv);
    }
}
