/*
 * Binds a list of teacher-score entries to rows that show a person's name with their role, an
 * identification code and a score. The list is held by reference, so the caller's changes appear
 * once the owning view refreshes. getView follows the holder pattern: it looks up the views once
 * when a row is first inflated, stores them in the row's tag, and reuses them when the list
 * recycles the row.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.TeaMarkModel;

import java.util.List;

/**
 * 老师评分
 */
public class TeaMarkAdapter extends BaseAdapter {

    private List<TeaMarkModel.TeaMark> mDatas;

    private Context context;

    public TeaMarkAdapter(Context context, List<TeaMarkModel.TeaMark> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }
    class TeaMarkHolder{

        private TextView mUserName, number, score;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeaMarkHolder mHolder = null;
        if(convertView == null){
            mHolder = new TeaMarkHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tea_mark_adapter_layout, null);
            mHolder.mUserName = (TextView) convertView.findViewById(R.id.tea_mark_adapter_username);
            mHolder.number = (TextView) convertView.findViewById(R.id.tea_mark_adapter_number);
            mHolder.score = (TextView) convertView.findViewById(R.id.tea_mark_adapter_score);
            convertView.setTag(mHolder);
        }else{
            // Recycled rows were tagged with a TeaMarkHolder when inflated, which makes this cast
            // hold for rows this adapter created.
            mHolder = (TeaMarkHolder) convertView.getTag();
        }
        // Produces text like "Name（Role）" with full-width parentheses.
        mHolder.mUserName.setText(mDatas.get(position).getName() + "（" +mDatas.get(position).getRole() +"）");
        mHolder.number.setText(mDatas.get(position).getSchool_idcode());
        // String.valueOf hands setText a string. If the score is an int, passing it directly would
        // pick the resource-id overload instead.
        mHolder.score.setText(String.valueOf(mDatas.get(position).getScore()));
        return convertView;
    }
}
