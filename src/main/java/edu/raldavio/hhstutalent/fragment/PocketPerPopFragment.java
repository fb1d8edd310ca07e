/*
 * Shows one person's profile as a header above an expandable list of grouped details, sized from a
 * width passed in. newInstance stores the width and the ListBeanX in the arguments, and onAttach
 * reads them back. onCreateView runs initView before initData, because initData fills the header
 * views and refreshes the adapter that initView builds on titles and mDatas. Each group is a
 * title, and mDatas maps that title to its child rows.
 */
package edu.raldavio.hhstutalent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PocketPerPopFragmentAdapter;
import edu.raldavio.hhstutalent.model.PocketPerModel;
import edu.raldavio.hhstutalent.view.CustomRoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PocketPerPopFragment extends Fragment {
    private ExpandableListView mListView;
    private PocketPerPopFragmentAdapter mAdapter;
    private CustomRoundAngleImageView mImg;
    private TextView mName, mNumber, mDepartment, mIntroduce;
    private PocketPerModel.PocketPer.ListBeanX pocketPopDatas;
    private int width;
    /**
     * Keyed by title. With duplicate titles, the later list replaces the earlier one while titles
     * lists both, so both groups show the same children.
     */
    private Map<String, List<PocketPerModel.PocketPer.ListBeanX.PocketPerPopHeader.PocketPerGrouping>> mDatas = new HashMap<>();
    private List<String> titles = new ArrayList<>();


    public static PocketPerPopFragment newInstance(int widthView, PocketPerModel.PocketPer.ListBeanX pocketPopDatas) {
        Bundle args = new Bundle();
        args.putInt("width", widthView);
        args.putSerializable("data", pocketPopDatas);
        PocketPerPopFragment fragment = new PocketPerPopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        // Without arguments the width is 0 and the data stays null.
        width = null != args ? args.getInt("width") : 0;
        if (null != args)
            pocketPopDatas = (PocketPerModel.PocketPer.ListBeanX) args.getSerializable("data");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_pocket_per_pop_layout, null);
        initView(contentView);
        initData();
        return contentView;
    }

    private void initView(View view) {
        mListView = view.findViewById(R.id.pocket_per_pop_list);
        // Places the expand indicator near the right edge; a width of 400 puts it between 340 and
        // 390.
        mListView.setIndicatorBounds(width - 60, width - 10);
        View mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.pocket_per_pop_header_layout, null);
        mImg = mHeaderView.findViewById(R.id.pocket_per_pop_header_img);
        mName = mHeaderView.findViewById(R.id.pocket_per_pop_header_name);
        mNumber = mHeaderView.findViewById(R.id.pocket_per_pop_header_number);
        mDepartment = mHeaderView.findViewById(R.id.pocket_per_pop_header_department);
        mIntroduce = mHeaderView.findViewById(R.id.pocket_per_pop_header_introduce);
        ViewGroup.LayoutParams params = mImg.getLayoutParams();
        params.width = width;
        // The image keeps a 1:1.3 ratio; a width of 400 gives a height of 520.
        params.height = (int) (width * 1.3);
        mImg.setLayoutParams(params);
        // The header is added before setAdapter.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new PocketPerPopFragmentAdapter(getContext(), titles, mDatas);
        mListView.setAdapter(mAdapter);
        /**
         * 判断只能展开一个列表
         */
        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other group keeps at most one group open.
                int groupCount = mListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        mListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    private void initData() {
        // Glide loads the image URL asynchronously into the header image.
        Glide.with(getActivity()).load(pocketPopDatas.getImg_url()).into(mImg);
        mName.setText(pocketPopDatas.getName());
        mNumber.setText(String.valueOf("工号：" + pocketPopDatas.getSchool_id_code()));
        mDepartment.setText(String.valueOf("部门：" + pocketPopDatas.getDepartment_name()));
        mIntroduce.setText(pocketPopDatas.getIntro());
        // Clearing first keeps a repeated call from adding the groups twice.
        titles.clear();
        mDatas.clear();
        int contentSize = pocketPopDatas.getContent().size();
        for (int i = 0; i < contentSize; i++) {
            titles.add(pocketPopDatas.getContent().get(i).getTitle());
            mDatas.put(pocketPopDatas.getContent().get(i).getTitle(), pocketPopDatas.getContent().get(i).getList());
        }
        mAdapter.notifyDataSetChanged();
        // Opens the first group when the view is shown.
        mListView.expandGroup(0);
    }
}
