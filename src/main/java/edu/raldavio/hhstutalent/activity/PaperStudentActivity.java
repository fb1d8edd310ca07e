/*
 * Shows six student paper pages as swipeable tabs. init inflates the layout, reads the UserModel
 * passed under the user extra and sets the header. It then builds the fragments from that user's
 * id and type and hands them, with a title array, to a PaperFragmentAdapter on a ViewPager that
 * the TabLayout mirrors.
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
import edu.raldavio.hhstutalent.fragments.StuNoticeFragment;
import edu.raldavio.hhstutalent.fragments.StuQuestionFragment;
import edu.raldavio.hhstutalent.fragments.StuTProcessFragment;
import edu.raldavio.hhstutalent.fragments.StuTimeAxisFragment;
import edu.raldavio.hhstutalent.fragments.StuWorksFragment;
import edu.raldavio.hhstutalent.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 毕业论文（学生）：时间轴、论文流程、指导记录、作品、通知、问答六个页签，
 * 各页按传入用户（user）的 id 查询该学生的数据
 */
public class PaperStudentActivity extends ActivityBase {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;

    private UserModel user;

    @Override
    protected void init() {
        setContentView(R.layout.activity_paper_student_layout);
        super.init();
        // initView depends on this extra, so the caller must pass a UserModel under the key user
        // before the page opens.
        user = (UserModel) getIntent().getSerializableExtra("user");
        setHeader();
        initView();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.paper_student_title_str);
    }

    private void initView() {
        // The student's id feeds four of the tabs; the user's type string goes to the works and
        // question tabs.
        int studentId = user.getId();
        String userType = user.getType().toString();
        fragments.add(StuTimeAxisFragment.newInstance(studentId));
        fragments.add(StuTProcessFragment.newInstance(studentId));
        // The third argument here is false, while the teacher page passes true and uses id 0.
        fragments.add(StuGuideRecordFragment.newInstance(studentId, true, false));
        fragments.add(StuWorksFragment.newInstance(studentId, userType));
        fragments.add(StuNoticeFragment.newInstance(studentId));
        fragments.add(StuQuestionFragment.newInstance(userType));
        // The titles come from a resource array that is passed alongside the fragments to the
        // adapter, so keep its order in step with the six adds above.
        tabTitles = getResources().getStringArray(R.array.paper_student_tab_arr);

        mTabLayout = (TabLayout) findViewById(R.id.paper_student_tl_tabs);
        mViewPager = (ViewPager) findViewById(R.id.paper_student_vp_pager);
        mViewPager.setAdapter(new PaperFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // Scrollable mode lets the six titles scroll sideways instead of being squeezed; the
        // four-tab teacher page keeps the default mode.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
