/*
 * Lists AddExamListModel items as plain rows, each with a name and a check box that mirrors the
 * item's checked flag. Rows are reused through a holder kept in the view tag. The box only
 * displays the flag, and nothing here writes a tap back to the model.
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
import edu.raldavio.hhstutalent.model.AddExamListModel;

import java.util.List;

public class AddExamAdpter extends BaseAdapter {
    private Context context;
    private List<AddExamListModel> mDatas;

    public AddExamAdpter(Context context, List<AddExamListModel> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null or empty list shows zero rows.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        } else {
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
        AddExamHolder holder;
        if (convertView == null) {
            holder = new AddExamHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_exam_adapter_layout, null);
            holder.mExamTitle = (TextView) convertView.findViewById(R.id.add_exam_adapter_title);
            // Uses the same row layout as the expandable exam adapter, but reads the select view
            // here as a CheckBox.
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.add_exam_adapter_select);
            convertView.setTag(holder);
        } else {
            holder = (AddExamHolder) convertView.getTag();
        }
        holder.mExamTitle.setText(mDatas.get(position).getName());
        // Set on every bind so a reused row does not keep the previous item's checked state.
        holder.mCheckBox.setChecked(mDatas.get(position).isChecked());
        return convertView;
    }


    class AddExamHolder {
        private TextView mExamTitle;
        private CheckBox mCheckBox;
    }

}
