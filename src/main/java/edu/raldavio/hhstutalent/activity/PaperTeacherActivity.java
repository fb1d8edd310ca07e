/*
 * Shows four teacher paper pages as swipeable tabs. init inflates the layout, reads the UserModel
 * from the user extra and sets the header title. It then builds the fragments and binds them, with
 * a title array, through a PaperFragmentAdapter to a ViewPager that the TabLayout follows.
 */
package edu.raldavio.hhstutalent.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PaperFragmentAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.fragments.StuGuideRecordFragment;
import edu.raldavio.hhstutalent.fragments.StuQuestionFragment;
import edu.raldavio.hhstutalent.fragments.TeaMarkFragment;
import edu.raldavio.hhstutalent.fragments.TeaMsgSendFragment;
import edu.raldavio.hhstutalent.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 毕业论文（教师）：打分记录、消息发送、指导记录、问答四个页签
 */
public class PaperTeacherActivity extends ActivityBase {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;

    private UserModel user;

    @Override
    protected void init() {
        setContentView(R.layout.activity_paper_teacher_layout);
        super.init();
        // Only the user's type is used below, by the question tab; the caller must still pass a
        // UserModel under the key user.
        user = (UserModel) getIntent().getSerializableExtra("user");
        setHeader();
        initView();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.paper_teacher_title_str);
    }

    private void initView() {
        // The marking and message tabs take no arguments, unlike the student page, where most tabs
        // get the student's id.
        fragments.add(TeaMarkFragment.newInstance());
        fragments.add(TeaMsgSendFragment.newInstance());
        // 教师的指导记录走教师接口，不按学生过滤
        fragments.add(StuGuideRecordFragment.newInstance(0, true, true));
        fragments.add(StuQuestionFragment.newInstance(user.getType().toString()));
        // The title array is passed with the fragment list to the adapter; keep its order matching
        // the four adds above.
        tabTitles = getResources().getStringArray(R.array.paper_teacher_tab_arr);

        mTabLayout = (TabLayout) findViewById(R.id.paper_teacher_tl_tabs);
        mViewPager = (ViewPager) findViewById(R.id.paper_teacher_vp_pager);
        mViewPager.setAdapter(new PaperFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // setupWithViewPager runs after setAdapter so the tabs are created from the adapter's
        // pages and titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
