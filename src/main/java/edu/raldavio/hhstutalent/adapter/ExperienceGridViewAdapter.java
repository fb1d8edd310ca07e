/*
 * Shows one page of a larger ExperienceBasicData list in a grid, so several instances over the
 * same list, each with its own page index, can split it into pages. The page size is twice the
 * integer resource HomePageHeaderColumn. getItem, getItemId and getView each shift the grid's
 * position by mIndex * mPageSize into the shared list. A click on a cell's layout reports the
 * absolute list index and its record to the OnGridItemClickListener.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ExperienceBasicData;
import edu.raldavio.hhstutalent.provider.ImageProvider;

import java.util.List;

public class ExperienceGridViewAdapter extends BaseAdapter {
    private List<ExperienceBasicData> mDatas;
    private LayoutInflater mLayoutInflater;
    private int mIndex;// 当前页, 从0开始计数
    private int mPageSize;// 每页显示的最大的数量

    public interface OnGridItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    private OnGridItemClickListener mOnGridItemClickListener;

    public void setOnGridItemClickListener(OnGridItemClickListener onGridItemClickListener) {
        this.mOnGridItemClickListener = onGridItemClickListener;
    }

    public ExperienceGridViewAdapter(Context context,
                                     List<ExperienceBasicData> datas, int index) {
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
        mIndex = index;
        // For example, a value of 4 for HomePageHeaderColumn gives pages of 8 cells, which is two
        // rows of four.
        mPageSize = context.getResources().getInteger(R.integer.HomePageHeaderColumn) * 2;
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        }
        // With 10 items and a page size of 8: page 0 gives remain = 2, so it shows a full 8 cells;
        // page 1 gives remain = -6, so it shows 10 - 8 = 2 cells.
        int remain = mDatas.size() - (mIndex + 1) * mPageSize;
        if (remain >= 0) {
            return mPageSize;
        } else {
            return mDatas.size() - mIndex * mPageSize;
        }
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return null;
        } else {
            // Returns the record at the page-offset index, not at the grid-local position.
            return mDatas.get(position + mIndex * mPageSize);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are absolute list indices, so they differ across pages.
        return position + mIndex * mPageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The parent is passed so the cell gets layout params from it, but attachToRoot is
            // false, leaving the grid to attach the view.
            convertView = mLayoutInflater.inflate(R.layout.basic_image_and_text_item_gridview_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.gridview_image_item_ll);
            viewHolder.itemTitle = (TextView) convertView.findViewById(R.id.gridview_text_item);
            viewHolder.itemImage = (ImageView) convertView.findViewById(R.id.gridview_image_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The absolute index and its record are captured as final values so the click listener
        // below reports this cell.
        final int pos = position + mIndex * mPageSize;
        final ExperienceBasicData itemData = mDatas.get(pos);
        // A new listener is attached on every bind, replacing the one from the recycled cell's
        // previous record.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so it must be set before any cell is
                // clicked.
                ExperienceGridViewAdapter.this.mOnGridItemClickListener.onItemClick(v, pos, itemData);
            }
        });

        viewHolder.itemTitle.setText(mDatas.get(pos).getName());

        // An empty image string shows the bundled placeholder; any other value, including null,
        // goes to the image loader.
        if (!"".equals(mDatas.get(pos).getImage())) {
            ImageProvider.Loader.displayImage(
                    mDatas.get(pos).getImage(),
                    viewHolder.itemImage,
                    ImageProvider.NormalCoverOptions
            );
        } else {
            viewHolder.itemImage.setImageResource(
                    R.drawable.default_image_while_online_image_empty);
        }
        return convertView;
    }

    class ViewHolder {
        public LinearLayout itemLayout;
        public ImageView itemImage;
        public TextView itemTitle;
    }
}
