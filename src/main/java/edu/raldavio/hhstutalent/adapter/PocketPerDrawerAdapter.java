/*
 * Builds the rows of a filter drawer for the alumni list. Row 0 is a work-years range with start
 * and end year fields, and each later row shows one screening category from mDatas as selectable
 * tags. Tag choices are stored in selectedMap, keyed by category index (row position minus one),
 * and the typed years are stored in two strings. The caller restores state through the setters,
 * reads it back through commit and the getters, and clears it with reset.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.PocketPerScreenModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @function 口袋校友列表筛选类别
 */
public class PocketPerDrawerAdapter extends BaseAdapter {
    private Context mContext;
    private List<PocketPerScreenModel.PerScreen> mDatas;
    //存储被选中的条目位置
    private Map<Integer, Set<Integer>> selectedMap = new HashMap<>();
    //起止年限
    private String mStartYearStr = "";
    /**
     * Both year strings hold the raw text typed into the row-0 fields and start out empty. Nothing
     * here checks that they are numbers.
     */
    private String mEndYearStr = "";

    public PocketPerDrawerAdapter(Context mContext, List<PocketPerScreenModel.PerScreen> mDatas, Map<Integer, Set<Integer>> selectedMap) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        // The caller's map replaces the default HashMap and is shared, not copied. Drawer
        // selections therefore show up in the caller's map, and reset clears it.
        this.selectedMap = selectedMap;
    }

    @Override
    public int getCount() {
        // One extra row holds the work-years range at position 0, so three categories give four
        // rows. A null list gives no rows, not even the range row.
        if (mDatas != null)
            return mDatas.size() + 1;
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 has no category and returns null; position n maps to mDatas[n - 1].
        return position == 0 ? null : mDatas.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PerDrawerHolder holder;
        if (convertView == null) {
            holder = new PerDrawerHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pocket_per_drawer_adapter_layout, null);
            holder.mTitle = convertView.findViewById(R.id.pocket_per_drawer_adapter_title);
            holder.mTypeName = convertView.findViewById(R.id.pocket_per_drawer_adapter_tagfllyt);
            holder.mSearchLlyt = convertView.findViewById(R.id.pocket_per_drawer_adapter_search_llyt);
            holder.mStartYear = convertView.findViewById(R.id.pocket_per_drawer_adapter_search_start_year);
            holder.mEndYear = convertView.findViewById(R.id.pocket_per_drawer_adapter_search_end_year);
            convertView.setTag(holder);
        } else
            holder = (PerDrawerHolder) convertView.getTag();

        //设置数据,0 位置为工龄
        if (position == 0) {
            // Row 0 shows the year fields and hides the tags, and other rows do the reverse. Both
            // are set because a recycled view may come from either kind of row.
            holder.mTitle.setText("工作年限");
            holder.mSearchLlyt.setVisibility(View.VISIBLE);
            holder.mTypeName.setVisibility(View.GONE);
        } else {
            holder.mSearchLlyt.setVisibility(View.GONE);
            holder.mTypeName.setVisibility(View.VISIBLE);
            holder.mTitle.setText(mDatas.get(position - 1).getTitle());
            //获取列表
            List<String> typeName = new ArrayList<>(mDatas.get(position - 1).getList());
            final TagAdapter<String> perTypeAdapter = new TagAdapter<String>(typeName) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView typeNamelabel = (TextView) LayoutInflater.from(mContext).inflate(R.layout.pocket_per_drawer_lable_layout, parent, false);
                    typeNamelabel.setText(s);
                    return typeNamelabel;
                }
            };

            //执行适配
            holder.mTypeName.setAdapter(perTypeAdapter);
            //被选中的项目，回显状态
            perTypeAdapter.setSelectedList(selectedMap.get(position - 1));
            holder.mTypeName.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // Here position is the row's position, not the tag's. The set from the layout
                    // replaces the category's earlier entry.
                    selectedMap.put(position - 1, selectPosSet);
                }
            });

        }
        // Each bind adds new watchers, so the old ones are removed first or they would pile up on
        // a recycled field. Removing them before setText also keeps the restored text from firing
        // them.
        holder.mStartYear.removeTextChangedListener(holder.mStartWatcher);
        holder.mEndYear.removeTextChangedListener(holder.mEndWatcher);
        holder.mStartYear.setText(mStartYearStr);
        holder.mEndYear.setText(mEndYearStr);
        // Every row has the year fields, even where they are hidden, and all of them write to the
        // same two strings.
        holder.mStartYear.addTextChangedListener(holder.mStartWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mStartYearStr = s.toString();
            }
        });

        holder.mEndYear.addTextChangedListener(holder.mEndWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEndYearStr = s.toString();
            }
        });

        return convertView;
    }

    /**
     * Only the stored values change here. Views already on screen are not rebound, so the list has
     * to be redrawn to show the cleared fields and tags.
     */
    public void reset() {
        //重置
        mStartYearStr = "";
        mEndYearStr = "";

        selectedMap.clear();
    }

    //提交数据
    public Map<Integer, Set<Integer>> commit() {
        // Returns the live map, so later drawer changes still reach the caller.
        return selectedMap;
    }

    public void setmStartYearStr(String mStartYearStr) {
        this.mStartYearStr = mStartYearStr;
    }

    public void setmEndYearStr(String mEndYearStr) {
        this.mEndYearStr = mEndYearStr;
    }

    public String getmStartYearStr() {
        return mStartYearStr;
    }

    public String getmEndYearStr() {
        return mEndYearStr;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are disabled as list items, but the tags and text fields inside them still take
        // input.
        return false;
    }

    private class PerDrawerHolder {
        private TextView mTitle;
        private TagFlowLayout mTypeName;
        private LinearLayout mSearchLlyt;
        private EditText mStartYear;
        private EditText mEndYear;
        private TextWatcher mStartWatcher;
        private TextWatcher mEndWatcher;

    }

}
