/*
 * Lists school guide search results, one name per row. Rows are recycled through a holder cached
 * in the view tag.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.SchoolGuideSearchModel;

import java.util.List;

public class SchoolGuideSearchAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Results are read straight from the caller's list.
     */
    private List<SchoolGuideSearchModel.SchoolGuideSearch> mDatas;

    public SchoolGuideSearchAdapter(Context context, List<SchoolGuideSearchModel.SchoolGuideSearch> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if(null != mDatas && mDatas.size() > 0){
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        SearchHolder holder;
        if(view == null){
            holder = new SearchHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.school_guide_search_adapter_layout, null);
            holder.mName = (TextView) view.findViewById(R.id.school_guide_search_adapter_name);
            view.setTag(holder);
        }else{
            holder = (SearchHolder) view.getTag();
        }
        // The name is set on every bind so a recycled row never keeps an earlier result's name.
        holder.mName.setText(mDatas.get(position).getName());
        return view;
    }

    private class SearchHolder{
        private TextView mName;
    }
}
