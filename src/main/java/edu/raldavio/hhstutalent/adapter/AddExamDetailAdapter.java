/*
 * Shows AddExamDetailSubjects as a numbered list, each row with the subject name and a check box
 * that mirrors the model's checked flag. Rows are reused through a holder stored in the view tag.
 * The box is only set from the model here and never read back.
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
import edu.raldavio.hhstutalent.model.AddExamDetailSubjects;

import java.util.List;

public class AddExamDetailAdapter extends BaseAdapter {
    private Context context;
    private List<AddExamDetailSubjects> mDatas;

    public AddExamDetailAdapter(Context context, List<AddExamDetailSubjects> datas){
        this.context=context;
        this.mDatas=datas;
    }

    @Override
    public int getCount() {
        // A null or empty list shows zero rows.
        if (mDatas!=null&&mDatas.size()>0){
            return mDatas.size();
        }else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddExamDetailHolder holder;
        if (convertView==null){
            holder=new AddExamDetailHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.add_exam_detail_adapter_layout,null);
            holder.mExamTitle=(TextView) convertView.findViewById(R.id.add_exam_detail_adapter_title);
            holder.mCheckBox=(CheckBox)convertView.findViewById(R.id.add_exam_detail_adapter_select);
            convertView.setTag(holder);
        }else {
            holder=(AddExamDetailHolder) convertView.getTag();
        }
        // Numbering starts at 1 from the zero-based position, so position 0 shows "1." followed by
        // the name.
        holder.mExamTitle.setText((position+1)+"."+mDatas.get(position).getName());
        // Set on each bind so a reused row shows this item's checked state and not the previous
        // one.
        holder.mCheckBox.setChecked(mDatas.get(position).isChecked());
        return convertView;
    }

    class AddExamDetailHolder{
        private TextView mExamTitle;
        private CheckBox mCheckBox;
    }

}
