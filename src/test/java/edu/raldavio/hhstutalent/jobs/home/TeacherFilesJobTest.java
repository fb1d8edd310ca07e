/*
 * Runs as the teacher user and checks that the 我的 tab's header action starts a screen whose url
 * extra is the teacher record page.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import edu.raldavio.hhstutalent.R;

/** 我的档案 for a teacher opens the teacher's record page. */
public class TeacherFilesJobTest extends HomeJobBase {
    @Override
    protected String user() {
        return "teacher";
    }

    @Test
    public void teachersFilesOpenTheTeacherRecordPage() throws Exception {
        android.view.View my = openMyTab(openMain());
        // Cleared once the tab is shown, so the next started intent is the one from the header
        // tap.
        clearStarted();
        my.findViewById(R.id.common_first_header_tv_do).performClick();
        Intent page = nextStarted();
        assertEquals("https://portal.campus.example/wap/teacher/record/index", page.getStringExtra("url"));
    }
}
