/*
 * Shows one of four statistics categories chosen by the integer "id" intent extra. init reads the
 * extra, then setHeader and showFragment each switch on it, one to pick the title and one to pick
 * the fragment, so the two always stay paired. Ids 2, 3 and 4 select their own pages. Id 1, a
 * missing extra (which defaults to 1) and any other value all fall to the default branch.
 */
package edu.raldavio.hhstutalent.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.fragment.CampusLifeFragment;
import edu.raldavio.hhstutalent.fragment.EducationalStatisticsFragment;
import edu.raldavio.hhstutalent.fragment.EmploymentSituationFragment;
import edu.raldavio.hhstutalent.fragment.EssentialInformationFragment;

/**
 * 统计报表分类页：id 1~4 依次为基本信息、教学统计、就业情况、校园生活，
 * 与各分类的报表编号 100101、200101、300101、400101 开头一致
 */
public class StatisticsMainActivity extends ActivityBase {

    private int id;

    @Override
    protected void init() {
        // The layout must be set before super.init(), which looks up the shared header views that
        // setHeader uses; in the reverse order those fields stay null.
        setContentView(R.layout.activity_statistics_main_layout);
        super.init();
        // Read after the header views exist but before both switches, which depend on it.
        id = getIntent().getIntExtra("id", 1);
        setHeader();
        showFragment();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        // Example: id 0 or 5 reaches the default branch and gets the essential-information title,
        // matching the fragment showFragment picks for the same id.
        switch (id) {
            case 2:
                mFirstTvTitle.setText(R.string.statistics_main_educational_statistics_str);
                break;
            case 3:
                mFirstTvTitle.setText(R.string.statistics_main_employment_situation_str);
                break;
            case 4:
                mFirstTvTitle.setText(R.string.statistics_main_campus_life_str);
                break;
            default:
                mFirstTvTitle.setText(R.string.statistics_main_essential_information_str);
                break;
        }
    }

    private void showFragment() {
        Fragment fragment;
        switch (id) {
            case 2:
                fragment = new EducationalStatisticsFragment();
                break;
            case 3:
                fragment = new EmploymentSituationFragment();
                break;
            case 4:
                fragment = new CampusLifeFragment();
                break;
            default:
                fragment = new EssentialInformationFragment();
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container already holds, so when the activity is
        // recreated and init runs again, the new instance takes its place instead of stacking on
        // top; commit is applied asynchronously on the main thread.
        transaction.replace(R.id.statistics_main_flyt_content, fragment);
        transaction.commit();
    }
}
