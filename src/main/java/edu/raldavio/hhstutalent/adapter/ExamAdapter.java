/*
 * Lists exams from ExamListModel entries. Each row shows the name, the creation time, a summary of
 * question and answer counts, and one of two state tags. Rows come from
 * questions_activity_adapter_layout and are reused through a ViewHolder kept in the tag, and a
 * null list shows no rows.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ExamListModel;

import java.util.List;

public class ExamAdapter extends BaseAdapter {

    private Context context;

    private List<ExamListModel> mDatas;

    public ExamAdapter(Context context, List<ExamListModel> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflation runs only for a new row; a reused row takes its holder from the tag below.
            convertView = LayoutInflater.from(context).inflate(R.layout.questions_activity_adapter_layout, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.questions_adapter_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.questions_adapter_title);
            holder.answerView = (TextView) convertView.findViewById(R.id.questions_adapter_answer);
            holder.startView = (TextView) convertView.findViewById(R.id.questions_adapter_state_start);
            holder.endView = (TextView) convertView.findViewById(R.id.questions_adapter_state_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(mDatas.get(position).getName());
        holder.timeView.setText(mDatas.get(position).getCreate_time());
        // The summary joins the two counts with fixed text; for example 10 questions and 3 answers
        // shows as 10道题/3人已答.
        holder.answerView.setText(mDatas.get(position).getSubject_count() + "道题/" + mDatas.get(position).getAnswered_count() + "人已答");
        // State 2 shows the end tag and any other value shows the start tag. Both visibilities are
        // set on every bind because a reused row may still show the other tag.
        if (mDatas.get(position).getState()==2) {
            holder.endView.setVisibility(View.VISIBLE);
            holder.startView.setVisibility(View.GONE);
        } else {
            holder.startView.setVisibility(View.VISIBLE);
            holder.endView.setVisibility(View.GONE);
        }
        return convertView;
    }

   /**
    * Holds the five text views of one row so they are looked up once per inflation.
    */
   class ViewHolder {
       private TextView titleView;
       private TextView timeView;
       private TextView answerView;
       private TextView startView;
       private TextView endView;
   }
}
