/*
 * Lists the semesters passed in by the launching intent and opens HistoryCourseItemActivity for a
 * tapped semester. setHeader reads the semester list and the student flag from the intent, and
 * setCourseListView binds the list only when it is present. The item listener checks login, then
 * either passes the semester id and student flag on or sends the user to the login page.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.HistoryCoursesAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.SemesterModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

/**
 * 历史课程
 */
public class HistoryCoursesActivity extends ActivityBase {
    private LinearLayout mFooterLayout;
    private TextView mFooterTip;
    private ListView mCourseListView;
    private HistoryCoursesAdapter courseAdapter;
    List<SemesterModel> semestersList;
    private boolean isStudent = false;
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_history_course_layout);
        super.init();
        setHeader();
        setCourseListView();
    }

    /**
     * 初始化Header
     */
    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.history_course_activity_title_str);
        // The extra key "semeter" matches what HistoryCourseItemActivity puts; the list stays null
        // when the extra is absent.
        semestersList= (List<SemesterModel>) getIntent().getSerializableExtra("semeter");

        isStudent = getIntent().getBooleanExtra("isstudent", false);
    }

    /**
     * 初始化课程列表
     */
    private void setCourseListView() {
        // With no semester list, the list view gets no adapter or listener and stays empty.
        if(semestersList!= null) {
            mCourseListView = (ListView) findViewById(R.id.history_course_lv_result);
            courseAdapter = new HistoryCoursesAdapter(this, semestersList, R.layout.history_course_item_layout);
            mCourseListView.setAdapter(courseAdapter);
            mCourseListView.setOnItemClickListener(mOnItemClickListener);
        }
    }

    /**
     * 跳转到登录界面
     */
    private void gotoLoginPage() {
        Intent intent = new Intent();
        intent.putExtra("loginTo", 0);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转历史课程item页
     */
    private void gotoItemPage(SemesterModel model){
        Intent intent =new Intent(this,HistoryCourseItemActivity.class);
        // isstudent is only put when true, and the receiver defaults it to false. The id is read
        // there as the semester extra, with -1 when absent.
        if (isStudent){
            intent.putExtra("isstudent", true);
        }
        intent.putExtra("semester",model.getId());
        startActivity(intent);
    }

    /**
     * 动态加载页尾状态
     */
    private void setFooterView(Boolean flag, int type) {
        if (flag) {
            mFooterLayout.setVisibility(View.VISIBLE);
            mFooterTip.setTag(type);
            switch (type) {
                case 1:
                    mFooterTip.setText(R.string.choose_school_footer_clear_browse_str);
                    break;
                case 2:
                    mFooterTip.setText(R.string.choose_school_footer_load_more_str);
                    break;
                case 3:
                    mFooterTip.setText(R.string.choose_school_footer_load_over_str);
                    break;
                case 4:
                    mFooterTip.setText(R.string.course_schedule_reload_tip_try_again_str);
                    break;
                default:
                    mFooterLayout.setVisibility(View.GONE);
            }
        } else {
            mFooterLayout.setVisibility(View.GONE);
        }
    }

    private void listViewReloadByTag(int tag) {
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utils.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.choose_school_footer_view_tv_tip: {
                        break;
                    }
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position >= 0 && position <= semestersList.size()) {
                SemesterModel mModel= semestersList.get(position);
                if(mModel != null && !mModel.equals("")) {
                    // Login is checked at tap time; a logged-out user goes to LoginActivity with
                    // loginTo 0 instead.
                    if (AppHandler.getInstance().isLogin()){
                        gotoItemPage(mModel);
                    }else {
                        gotoLoginPage();
                    }

                }
            }
        }
    };


}
