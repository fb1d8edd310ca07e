/*
 * Backs an ExpandableListView of meeting attendance grouped under the titles in parentDatas, with
 * each group's users looked up in childDatas by title. Every group starts with a header row at
 * child index 0, so user k of a group sits at child k+1. Group 0 shows each user's location code
 * as a coloured label, while the other groups show the user's remark next to a visible status
 * icon. Label strings and colours are read from resources once in the constructor and reused on
 * every bind.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.MeetingRollUserModel;

import java.util.List;
import java.util.Map;

/**
 * 会议考勤列表
 */
public class MeetingRollCallAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private String[] parentDatas;
    /**
     * Keyed by group title; each list holds that group's users in row order, without the header
     * row.
     */
    private Map<String, List<MeetingRollUserModel>> childDatas;

    private String[] distances;
    private int distanceColor;
    private int distanceQuestionColor;


    public MeetingRollCallAdapter(Context mContext, String[] parentDatas, Map<String, List<MeetingRollUserModel>> childDatas) {
        this.mContext = mContext;
        this.parentDatas = parentDatas;
        this.childDatas = childDatas;

        // The location switch reads this array at indexes 0, 1 and 2, so the resource must hold at
        // least three entries.
        distances = this.mContext.getResources().getStringArray(R.array.lesson_attend_adapter_arr);
        // Used only for location code "1"; codes "0" and "2" both use distanceQuestionColor.
        distanceColor = this.mContext.getResources().getColor(R.color.lesson_attend_distance_color_color);
        distanceQuestionColor = this.mContext.getResources().getColor(R.color.common_footer_selected_color);
    }

    @Override
    public int getGroupCount() {
        return parentDatas.length;
    }

    @Override
    public int getChildrenCount(int i) {
        // An empty map gives every group zero rows, header included; otherwise a group with 3
        // users reports 4 children, and every title must then be a key in the map.
        if (childDatas.size() > 0) {
            return childDatas.get(parentDatas[i]).size() + 1;
        } else {
            return 0;
        }

    }

    @Override
    public Object getGroup(int i) {
        return parentDatas[i];
    }

    @Override
    public Object getChild(int i, int i1) {
        // Child 0 is the header row and has no entry.
        if (i1 == 0) {
            return null;
        }
        return childDatas.get(parentDatas[i]).get(i1 - 1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids are positions within a group, so the same id repeats across groups;
        // hasStableIds reports false accordingly.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupHolder holder = null;
        if (view == null) {
            holder = new GroupHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_meeting_rollcall_group_layout, null);
            holder.mGroupTitle = view.findViewById(R.id.meeting_rollcall_adapter_group_title);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        // The group row shows only the title; nothing here reflects whether the group is expanded.
        holder.mGroupTitle.setText(parentDatas[i]);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildHoler holer = null;
        if (view == null) {
            holer = new ChildHoler();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_meeting_rollcall_layout, null);
            holer.mIndex = view.findViewById(R.id.meeting_rollcall_adapter_index);
            holer.mNumber = view.findViewById(R.id.meeting_rollcall_adapter_number);
            holer.mName = view.findViewById(R.id.meeting_rollcall_adapter_name);
            holer.mState = view.findViewById(R.id.meeting_rollcall_adapter_state);
            holer.mStateImageView = view.findViewById(R.id.meeting_rollcall_adapter_state_icon);

            view.setTag(holer);
        } else {
            holer = (ChildHoler) view.getTag();
        }


        // Each branch sets all five row views, so a recycled row from another group or a header
        // keeps no stale content, except the location label for an unknown code.
        if (i == 0) {
            if (i1 == 0) {
                holer.mIndex.setText(R.string.meeting_details_adapter_serial_number_str);
                holer.mNumber.setText(R.string.meeting_details_adapter_job_number_str);
                holer.mName.setText(R.string.meeting_details_adapter_name_str);
                holer.mState.setText(R.string.meeting_rollcall_adapter_location_str);
                // The caption is reset to the common font colour because a recycled data row may
                // still carry a location colour.
                holer.mState.setTextColor(mContext.getResources().getColor(R.color.common_font_color));
                holer.mStateImageView.setVisibility(View.GONE);
            } else {
                // The serial number shown is the child position, so the first user, at child 1, is
                // numbered 1.
                holer.mIndex.setText(String.valueOf(i1));
                // String.valueOf ensures text is passed, so a numeric id code is not taken as a
                // string resource id by setText.
                holer.mNumber.setText(String.valueOf(childDatas.get(parentDatas[i]).get(i1 - 1).getSchoolIdcode()));
                holer.mName.setText(childDatas.get(parentDatas[i]).get(i1 - 1).getName());


                String locationDesc = childDatas.get(parentDatas[i]).get(i1 - 1).getLocationDesc();
                // A null code is treated as an unknown value. Code "1" uses
                // distances[2] and "2" uses distances[1], so array order differs from code order.
                // Any other value keeps the recycled row's text and colour.
                switch (locationDesc == null ? "" : locationDesc) {
                    case "0":
                        holer.mState.setText(distances[0]);
                        holer.mState.setTextColor(distanceQuestionColor);
                        break;
                    case "1":
                        holer.mState.setText(distances[2]);
                        holer.mState.setTextColor(distanceColor);
                        break;
                    case "2":
                        holer.mState.setText(distances[1]);
                        holer.mState.setTextColor(distanceQuestionColor);
                        break;
                }


                holer.mStateImageView.setVisibility(View.GONE);
            }
        } else {
            if (i1 == 0) {
                holer.mIndex.setText(R.string.meeting_details_adapter_serial_number_str);
                holer.mNumber.setText(R.string.meeting_details_adapter_job_number_str);
                holer.mName.setText(R.string.meeting_details_adapter_name_str);
                holer.mState.setText(R.string.meeting_rollcall_adapter_state_str);
                holer.mState.setTextColor(mContext.getResources().getColor(R.color.common_font_color));
                holer.mStateImageView.setVisibility(View.GONE);
            } else {
                holer.mIndex.setText(String.valueOf(i1));
                holer.mNumber.setText(String.valueOf(childDatas.get(parentDatas[i]).get(i1 - 1).getSchoolIdcode()));
                holer.mName.setText(childDatas.get(parentDatas[i]).get(i1 - 1).getName());
                holer.mState.setText(childDatas.get(parentDatas[i]).get(i1 - 1).getRemark());
                holer.mState.setTextColor(mContext.getResources().getColor(R.color.common_font_color));
                // The icon shows only on user rows outside group 0; every header row and every
                // group 0 row hides it.
                holer.mStateImageView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Only user rows outside group 0 are selectable; all headers and every group 0 row are
        // not.
        if (i != 0 && i1 != 0) {
            return true;
        } else {
            return false;
        }
    }

    private class GroupHolder {
        private TextView mGroupTitle;
        private ImageView mStateImageView;
    }

    private class ChildHoler {
        private TextView mIndex;
        private TextView mNumber;
        private TextView mName;
        private TextView mState;
        private ImageView mStateImageView;
    }
}
