/*
 * Lists course entries, one row each, with the course name, the time, the teacher and the place
 * shown after fixed Chinese labels, and a checkbox set from the entry's isChecked flag. A new row
 * is inflated from reset_phone_adapter_layout, and its five views are cached in a ResetPhoneHolder
 * kept in the view's tag. A recycled row only rebinds its text and check state. The checkbox
 * mirrors the flag as it is at bind time.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ResetCourseDetail;

import java.util.List;

public class ResetPhoneAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Course entries to show, held as given by the constructor; a null or empty list gives zero
     * rows.
     */
    private List<ResetCourseDetail.ResetCourseModel.CourseList> mDatas;

    public ResetPhoneAdapter(Context mContext, List<ResetCourseDetail.ResetCourseModel.CourseList> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return (mDatas!=null&&mDatas.size()>0? mDatas.size():0);
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, this does no null or range check, so the position must be valid.
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ResetPhoneHolder holder=null;
        if(view==null){
            holder=new ResetPhoneHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.reset_phone_adapter_layout,null);

            holder.courseName = view.findViewById(R.id.reset_phone_adapter_course_name);
            holder.courseTime=view.findViewById(R.id.reset_phone_adapter_course_time);
            holder.courseTea=view.findViewById(R.id.reset_phone_adapter_course_tea);
            holder.courseAddress=view.findViewById(R.id.reset_phone_adapter_course_address);
            holder.checkBox=view.findViewById(R.id.reset_phone_adapter_checkbox);

            view.setTag(holder);
        }else {
            holder = (ResetPhoneHolder) view.getTag();
        }

        // Every field is rebound on each call, because a recycled row still shows the previous
        // course's text.
        holder.courseName.setText(mDatas.get(i).getName());
        holder.courseTime.setText(String.valueOf("上课时间："+ mDatas.get(i).getText()));
        holder.courseTea.setText(String.valueOf("课程教师："+ mDatas.get(i).getTeacher_name()));
        holder.courseAddress.setText(String.valueOf("上课地点："+ mDatas.get(i).getPosition()));
        // The box is set in both cases, so a recycled row never keeps the previous course's check
        // state.
        if(mDatas.get(i).isChecked()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        return view;

    }

    /**
     * Caches the row's views so that findViewById runs only once for each inflated row.
     */
    private class ResetPhoneHolder{
        private TextView courseName;
        private TextView courseTea;
        private TextView courseTime;
        private TextView courseAddress;
        private CheckBox checkBox;
    }

}
