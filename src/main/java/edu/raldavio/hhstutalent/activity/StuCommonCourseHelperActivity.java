/*
 * Shows a read-only list of course helpers. init sets the layout, then the header, then binds an
 * adapter over a fresh empty list and appends the CourseModel list passed in the "helpers" extra.
 */
package edu.raldavio.hhstutalent.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.StuCommonCourseHelperAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.model.CourseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程助教（非助教学生查看）：列出课程详情页传来的本课程助教，只读
 */
public class StuCommonCourseHelperActivity extends ActivityBase {

	private ListView mListView;
	private TextView mTvEmpty;
	private StuCommonCourseHelperAdapter helperAdapter;
	private List<CourseModel> helperList;

	@Override
	protected void init() {
		setContentView(R.layout.activity_stu_common_course_helper_layout);
		super.init();
		setHeader();
		setCourseHelperView();
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.stu_common_course_helper_title_str);
	}

	private void setCourseHelperView() {
		mListView = (ListView) findViewById(R.id.stu_common_course_helper_lv_list);
		mTvEmpty = (TextView) findViewById(R.id.stu_common_course_helper_tv_empty);
		// The ListView shows this view whenever the adapter reports no rows, which also covers a
		// null extra.
		mListView.setEmptyView(mTvEmpty);

		helperList = new ArrayList<CourseModel>();
		helperAdapter = new StuCommonCourseHelperAdapter(this, helperList,
				R.layout.waterfall_course_helper_item_layout);
		mListView.setAdapter(helperAdapter);

		// 助教列表为空时课程详情页传 null
		List<CourseModel> helpers = (List<CourseModel>) getIntent().getSerializableExtra("helpers");
		if (helpers != null) {
			helperAdapter.addItemLast(helpers);
		}
		helperAdapter.notifyDataSetChanged();
	}
}
