/*
 * Lets a user review and change attendance states for two groups of people in an expandable list,
 * using placeholder rows built in code. initData fills two child lists and stores them in dataSet
 * under the two group labels. initView hands groupDatas and dataSet to ActiveSingAdapter. A child
 * click opens a one-wheel picker of four states, and the chosen state either moves the row between
 * the two lists or only rewrites its shown state, after which notifyDataSetChanged redraws the
 * list.
 */
package edu.raldavio.hhstutalent.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;

import com.bigkoo.pickerview.OptionsPickerView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ActiveSingAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveSignInActivity extends ActivityBase {
    private OptionsPickerView pickerView;
    private List<String> signDatas;
    private ActiveSingAdapter adapter;
    private ExpandableListView activeListView;

    private List<String> tempArray1;
    private List<String> tempArray2;

    /**
     * These labels are also the dataSet keys used in initData. The counts inside them are fixed
     * text and do not follow the list sizes.
     */
    private String[] groupDatas = {"已签到0/20","未签到9/20"};
    private Map<String, List<List<String>>> dataSet = new HashMap<>();
    private List<List<String>> childDatas;
    /**
     * These are the same list objects put into dataSet, so adding or removing rows here changes
     * the data the adapter was given.
     */
    private List<List<String>> childList1 = new ArrayList<>(); // 已签到
    private List<List<String>> childList2 = new ArrayList<>(); // 未签到

    @Override
    protected void init() {
        setContentView(R.layout.activity_active_singin_layout);
        super.init();
        setHeader();
        initData();
        initView();
    }

    /**
     * Builds 5 signed rows and 10 unsigned rows, each a four-field list of name, number, college
     * and state, with the outer index prefixed to the name.
     */
    private void initData() {
        // 虚拟数据
        // 已签到人员
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 4; j++) {
                tempArray1 = new ArrayList<>();
                tempArray1.add(i + "欧阳娜娜");
                tempArray1.add("1203120045");
                tempArray1.add("信息工程学院");
                tempArray1.add("已签到");
            }
            childList1.add(tempArray1);
        }
        // 未签到人员
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 4; j++) {
                tempArray2 = new ArrayList<>();
                tempArray2.add(i + "张三");
                tempArray2.add("1302563300");
                tempArray2.add("国际学院");
                tempArray2.add("未签到");
            }
            childList2.add(tempArray2);
        }
        dataSet.put(groupDatas[0], childList1);
        dataSet.put(groupDatas[1], childList2);
        // The order fixes the picker indexes: options1 of 0 is the signed state, and 1 to 3 are
        // the other states.
        signDatas = new ArrayList<>();
        signDatas.add("已签到");
        signDatas.add("未签到");
        signDatas.add("病假");
        signDatas.add("迟到");
    }

    private void initView() {
        activeListView = (ExpandableListView)findViewById(R.id.active_signin_expandable_listview);
        adapter = new ActiveSingAdapter(getApplicationContext(), groupDatas, dataSet);
        activeListView.setAdapter(adapter);
        activeListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 根据点击的子选项弹出选择器
                openSelectSignState(v, groupPosition, childPosition);
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    /*
     * 选择指定人员的签到状态
     */
    private void openSelectSignState(final View v, final int groupPosition, final int childPosition) {
        // A new picker is built on every click, and its callback captures the clicked view, group
        // and child positions for use when a choice is made.
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
            // In group 0 (signed), any choice except the signed state moves the row to the end of
            // childList2. In the other group, choosing the signed state moves the row to
            // childList1, and any other choice only changes the displayed text.
            if (groupPosition == 0) {
                // 选择的不是已签到
                if(!"已签到".equals(signDatas.get(options1))) {
                    // 将已签到的选项划分到未签到中
                    childList2.add(childList1.get(childPosition - 1));
                    childList1.remove(childPosition - 1);
                    // 通知刷新
                    adapter.notifyDataSetChanged();
                }
            } else {
                if("已签到".equals(signDatas.get(options1))) {
                    // 将未签到的选项划分到已签到中
                    childList1.add(childList2.get(childPosition - 1));
                    childList2.remove(childPosition - 1);
                    // 通知刷新
                    adapter.notifyDataSetChanged();
                } else {
                    // This cast requires that the adapter tagged each child view with a
                    // ChildHolder. Only the view's text changes; the row's stored state field
                    // keeps its old value.
                    ActiveSingAdapter.ChildHolder holder = (ActiveSingAdapter.ChildHolder)v.getTag();
                    holder.state.setText(signDatas.get(options1));
                }
            }
            }
        })
        .setTitleText(getResources().getString(R.string.active_activity_select_absent_reason))//标题
        .setContentTextSize(20)//设置滚轮文字大小
        .setDividerColor(Color.BLUE)//设置分割线的颜色
        .setSelectOptions(0)//默认选中项
        .setBgColor(Color.WHITE)
        .isCenterLabel(false)
        .setBackgroundId(0x66000000) //设置外部遮罩颜色
        .setCyclic(false, true, true)
        .build();
        // Given one list, the picker shows a single wheel, so only options1 carries the choice.
        // setSelectOptions(0) starts it on the signed entry.
        pickerView.setPicker(signDatas);
        pickerView.show();
    }


    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.active_activity_name);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }
}
