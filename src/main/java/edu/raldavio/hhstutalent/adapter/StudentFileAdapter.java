/*
 * Lists students from TResponseSearchDataStudent items, showing code and name per row, and reports
 * taps on a row's container to an optional OnFileListener. addItemLast appends new entries into
 * the same list the adapter displays and skips any student whose code is already present. The
 * listener may be set before or after rows are bound, because each click reads the field at click
 * time.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.TResponseSearchDataStudent;

import java.util.List;

public class StudentFileAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int mItemResource;
    private List<TResponseSearchDataStudent> mItems;
    private OnFileListener mOnFileListener;

    public StudentFileAdapter(Context context, List<TResponseSearchDataStudent> items, int resource) {
        mInflater = LayoutInflater.from(context);
        this.mItemResource = resource;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        if (mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int mPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mItemResource, null);
            holder.tvcode = (TextView) convertView.
                    findViewById(R.id.student_file_item_tv_code);
            holder.tvName = (TextView) convertView.
                    findViewById(R.id.student_file_item_tv_name);
            holder.fileRL = (RelativeLayout) convertView.
                    findViewById(R.id.student_file_item_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //唯一标识 学号
        final TResponseSearchDataStudent studentFile = mItems.get(mPosition);
        // A new listener is attached on every bind, so a recycled row reports the position and
        // student it currently shows, not the ones it was created for.
        holder.fileRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFileListener != null) {
                    mOnFileListener.onOpenFile(view, mPosition, studentFile);
                }
            }
        });
        holder.tvcode.setText(studentFile.getCode());
        holder.tvName.setText(studentFile.getName());
        return convertView;
    }

    /**
     * 动态ListView Add添加数据项，学号已存在的项不再添加
     */
    public void addItemLast(List<TResponseSearchDataStudent> addAll) {
        // The label lets a match in the inner loop skip straight to the next candidate instead of
        // only ending the inner loop. Candidates are checked against mItems as it grows, so
        // repeats inside addAll are dropped too: with existing codes A, B and input B, C, C, only
        // one C is appended. It adds into the list given to the constructor and does not notify
        // observers itself.
        tag:
        for (int i = 0; i < addAll.size(); i++) {
            for (TResponseSearchDataStudent ms : mItems) {
                if (ms.getCode().equals(addAll.get(i).getCode())) {
                    continue tag;
                }
            }
            mItems.add(addAll.get(i));
        }
    }

    private class ViewHolder {
        TextView tvcode;
        TextView tvName;
        RelativeLayout fileRL;
    }

    public void setmOnFileListener(OnFileListener mOnFileListener) {
        this.mOnFileListener = mOnFileListener;
    }

    public interface OnFileListener {
        /**
         * Receives the tapped container view, the row position and that row's
         * TResponseSearchDataStudent, all typed loosely as Object or int.
         */
        void onOpenFile(Object view, int position, Object data);
    }
}
