/*
 * Adapts a list of learning-evaluation entries to ListView rows showing a school id, a student
 * name and two scores. Row backgrounds alternate between two colors. getView reuses a recycled row
 * through the ViewHolder kept in its tag and inflates the layout only for new rows.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.LearningEvaluationModel;

import java.util.List;

public class LearningEvaluationAdapter extends BaseAdapter {
    /*
     * 所有的数据都保存在这个集合
     * */
    private List<LearningEvaluationModel.DataBean> datas;
    private Context context;

    public LearningEvaluationAdapter(List<LearningEvaluationModel.DataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        if (datas!=null){
            return datas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty or null list, so callers get no item rather than an exception.
        if (datas!=null&&datas.size()>0){
            return datas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //这个方法是用来绘制ListView条目布局的
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The lookups by id run once per new row; a recycled row brings its holder back through
        // getTag.
        if (convertView == null) {
            //创建一个对象用来保存控件
            holder = new ViewHolder();
            //只加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.learning_evaluation_adapter_ietm, null);
            //加载条目布局控件
            holder.layout = (LinearLayout) convertView.findViewById(R.id.learning_evaluation_item);
            holder.number = (TextView) convertView.findViewById(R.id.learning_evaluation_item_number);
            holder.name = (TextView) convertView.findViewById(R.id.learning_evaluation_item_name);
            holder.plus = (TextView) convertView.findViewById(R.id.learning_evaluation_item_plus);
            holder.reduction = (TextView) convertView.findViewById(R.id.learning_evaluation_item_reduction);
            convertView.setTag(holder);
        } else {
            //复用view对象
            holder = (ViewHolder) convertView.getTag();
        }

        //进行判断，实现条目背景颜色交替
        if (position % 2==0){
            holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            holder.layout.setBackgroundColor(Color.parseColor("#EFEFEF"));
        }
        // Each value is wrapped in String.valueOf so setText always gets text; an int passed
        // directly would be read as a string resource id.
        holder.number.setText(String.valueOf(datas.get(position).getSchool_idcode()));
        holder.name.setText(datas.get(position).getStudent_name());
        holder.plus.setText(String.valueOf(datas.get(position).getAdd_score()));
        holder.reduction.setText(String.valueOf(datas.get(position).getSub_score()));

        return convertView;
    }

    /**
     * Holds the row's views so each bind skips findViewById.
     */
    public class ViewHolder {
        //定义控件对象
        //listview条目布局
        private  LinearLayout layout;
        private  TextView number;
        private  TextView name;
        public  TextView plus;
        public  TextView reduction;
    }
}
