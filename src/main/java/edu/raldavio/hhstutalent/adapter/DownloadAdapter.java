/*
 * Shows each DownloadModel.DataBean as a row with its name, size and record count. Rows are
 * inflated from download_resource_adapter_layout and their three text views are cached in a
 * DownloadHolder set as the row's tag. The list is kept by reference, and a null list yields no
 * rows.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.DownloadModel;

import java.util.List;

public class DownloadAdapter extends BaseAdapter {

    private Context context;

    private List<DownloadModel.DataBean> datas;

    public DownloadAdapter(Context context, List<DownloadModel.DataBean> list) {
        this.context = context;
        this.datas = list;
    }

    @Override
    public int getCount() {
        if (datas!=null) {
            return datas.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

   // 设置数据
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
        DownloadHolder holder;
       // 使用ViewHorder类完成复用问题
       if (convertView == null) {

           holder = new DownloadHolder();
           // 使用时候把传的View对象包装进去，直接setTag，为这个view设置标签
           convertView = LayoutInflater.from(context).inflate(R.layout.download_resource_adapter_layout, null);
           holder.resourceName = (TextView) convertView.findViewById(R.id.download_adapter_name);
           holder.resourceSize = (TextView) convertView.findViewById(R.id.download_adapter_size);
           holder.resourceCount = (TextView) convertView.findViewById(R.id.download_adapter_recordcot);
           convertView.setTag(holder);
       } else {
           // A recycled row already carries its holder, so no view lookups are repeated.
           holder = (DownloadHolder) convertView.getTag();
       }
       holder.resourceName.setText(datas.get(position).getName());
       holder.resourceSize.setText(datas.get(position).getSize());
       // String.valueOf turns the count into text, because TextView.setText with an int argument
       // would look it up as a string resource id.
       holder.resourceCount.setText(String.valueOf(datas.get(position).getRecordCot()));
       return convertView;
   }

   /**
    * Caches the three text views of one row so reuse skips findViewById.
    */
   private class DownloadHolder {
       private TextView resourceName;
       private TextView resourceSize;
       private TextView resourceCount;
   }
}
