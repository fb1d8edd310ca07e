/*
 * Renders ReporTableModel content beans in one fixed layout, in one of three styles chosen by the
 * flag given at construction. Flag 0 shows the name and the during period in red. Flag 1 shows the
 * name, model, start user and start time. Flag 2 shows the name, start user, start time and a
 * status text colored from the bean's own status color. Views are cached in a DeclareHolder stored
 * in the row's tag.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ReporTableModel;

import java.util.List;

public class DeclareAdapter extends BaseAdapter {
    private Context context;
    private List<ReporTableModel.DataBean.ContentBean> datas;
    private int flag;

    public DeclareAdapter(Context context, List<ReporTableModel.DataBean.ContentBean> datas,int flag) {
        this.context = context;
        this.datas = datas;
        this.flag=flag;
    }

    @Override
    public int getCount() {
        // The list is used directly, with no null check.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so an out-of-range position throws from the list itself.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeclareHolder declareholder;
        if(convertView==null){
            declareholder=new DeclareHolder();
            // The layout is fixed here rather than passed in.
            convertView= LayoutInflater.from(context).inflate(R.layout.declare_adapter_layout,null);
            declareholder.declTitle=(TextView)convertView.findViewById(R.id.declare_adapter_title);
            declareholder.declMatter=(TextView)convertView.findViewById(R.id.declare_adapter_matter);
            declareholder.declUser=(TextView)convertView.findViewById(R.id.declare_adapter_user);
            declareholder.declTime=(TextView)convertView.findViewById(R.id.declare_adapter_time);
            declareholder.declState=(TextView)convertView.findViewById(R.id.declare_adapter_state);
            convertView.setTag(declareholder);
        }else{
            declareholder=(DeclareHolder)convertView.getTag();
        }
        // The flag never changes after construction, so views hidden in one branch stay hidden on
        // recycled rows. A flag other than 0, 1 or 2 leaves rows with no text set.
        if(flag==0) {
            //学年时间
            declareholder.declTitle.setText(datas.get(position).getName());
            // setTextSize(float) uses sp units, so the title is 20sp here and 18sp for flag 1.
            declareholder.declTitle.setTextSize(20);
            declareholder.declTime.setText(datas.get(position).getDuring());
            declareholder.declTime.setTextColor(Color.parseColor("#FF0000"));
            declareholder.declMatter.setVisibility(View.GONE);
            declareholder.declUser.setVisibility(View.GONE);
            declareholder.declState.setVisibility(View.GONE);
        }else if(flag==1){
            //申报记录
            declareholder.declTitle.setText(datas.get(position).getName());
            declareholder.declTitle.setTextSize(18);
            declareholder.declMatter.setText(datas.get(position).getModel());
            declareholder.declUser.setText(datas.get(position).getStart_user());
            declareholder.declTime.setText(datas.get(position).getStart_time());
            declareholder.declState.setVisibility(View.GONE);
        }else if(flag==2){
            //各单位申报
            declareholder.declState.setVisibility(View.VISIBLE);
            declareholder.declState.setText(datas.get(position).getStatus());
            // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or named colors, and
            // throws IllegalArgumentException for any string it cannot parse.
            declareholder.declState.setTextColor(Color.parseColor(datas.get(position).getStatusColor()));
            declareholder.declTitle.setText(datas.get(position).getName());
            declareholder.declUser.setText(datas.get(position).getStart_user());
            declareholder.declTime.setText(datas.get(position).getStart_time());
            declareholder.declMatter.setVisibility(View.GONE);
        }
        return convertView;
    }
    private class DeclareHolder{
        private TextView declTitle;
        private TextView declMatter;
        private TextView declUser;
        private TextView declTime;
        private TextView declState;
    }
}
