/*
 * Flattens a list of sections (TResponseSecretLevel3Data) into one list view, where each section
 * contributes a header row followed by its article rows. Every position lookup walks the sections
 * in order, subtracting each section's getItemCountWithCategory (header included) until the
 * position falls inside one. getItemViewType uses this walk to tell headers from content, getItem
 * to fetch the article, and getCategoryHeader to find the section behind a header. getView builds
 * headers and article cards from separate layouts and forwards card clicks to the OnNewsListener
 * given by setOnNewsListener.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    //项目Context对象
    private Context mContext = null;

    //LayoutInflater对象实例
    private LayoutInflater mInflater = null;

    //分类类型
    private final static int CATEGORY_HEADER_TYPE   = 0;

    //内容类型
    private final static int CATEGORY_CONTENT_TYPE  = 1;

    //项目最大高度
    private int maxItemHeight = 0;

    //程序数据源
    private List<TResponseSecretLevel3Data> mItems = null;

    //OnNewsListener对象引用
    private OnNewsListener mOnNewsListener = null;

    /**
     * 构造函数
     *
     * @param context 项目Context对象
     */
    public CategoryAdapter(Context context, List<TResponseSecretLevel3Data> items) {
        // Keeps the caller's list itself, so sections appended by addItemLast appear after
        // notifyDataSetChanged.
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItems = items;
        maxItemHeight = getItemHeight();
    }

    @Override
    public int getCount() {
        // The row count is the sum of section counts, each already including its header row; e.g.
        // sections of 3 and 4 give 7 rows.
        int count = 0;
        if (mItems != null && mItems.size() > 0) {
            for (TResponseSecretLevel3Data item : mItems) {
                count += item.getItemCountWithCategory();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Walks the sections keeping offset as the first position of the current one. With
        // sections of 3 and 4, position 4 skips the first (4 ≥ 3, offset becomes 3) and lands at 1
        // in the second, which is passed to getSelectArticlesItem. The in-section index counts the
        // header slot as 0. A position beyond every section returns null.
        if (mItems != null && position >= 0 && position <= getCount()) {
            if (mItems != null && mItems.size() > 0) {
                int temp = 0;
                int offset = 0;
                for (TResponseSecretLevel3Data item : mItems) {
                    int itemCount = item.getItemCountWithCategory();
                    temp = position - offset;
                    if (temp < itemCount) {
                        return item.getSelectArticlesItem(temp);
                    }
                    offset += itemCount;
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a header when it equals some section's starting offset; with sections of 3
        // and 4, headers sit at 0 and 3 and everything else is content.
        if (mItems != null && position >= 0 && position <= getCount()) {
            if (mItems != null && mItems.size() > 0) {
                int temp = 0;
                int offset = 0;
                for (TResponseSecretLevel3Data item : mItems) {
                    int itemCount = item.getItemCountWithCategory();
                    temp = position - offset;
                    if (temp == 0) {
                        return CATEGORY_HEADER_TYPE;
                    }
                    offset += itemCount;
                }
            }
        }
        return CATEGORY_CONTENT_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Two types give the list view separate recycle pools, so a convertView handed to getView
        // was built from the layout of the requested type.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        if (getItemViewType(position) == CATEGORY_HEADER_TYPE) {
            return false;
        }
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list view consult isEnabled for each position.
        return false;
    }

    @Override
    public View getView(final int mPosition, View view, ViewGroup viewGroup) {

        // 不同的块，不同的绘制方式
        int itemType = getItemViewType(mPosition);
        // Both branches share the ViewHolder class but fill only the fields of their own layout;
        // the tag cast relies on the per-type recycling.
        switch (itemType) {
            case CATEGORY_HEADER_TYPE: {
                ViewHolder mHolder = null;
                if (view == null) {
                    // 块头部
                    view = mInflater.inflate(R.layout.expandable_category_layout, null);
                    mHolder = new ViewHolder();
                    //设置块头部标题
                    mHolder.categoty_header = (TextView) view.findViewById(R.id.expandable_category_header_category_tv);
                    //设置块头部备注
                    mHolder.category_remark = (TextView) view.findViewById(R.id.expandable_category_remark);
                    mHolder.categoty_header_bottom_divider = view.findViewById(R.id.expandable_category_header_ll_bottom_divider);
                    view.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) view.getTag();
                }
                // Maps this header position to the index of its section in mItems.
                int cur_section = getCategoryHeader(mPosition);
                TResponseSecretLevel3Data category = mItems.get(cur_section);
                if (category != null) {
                    // A null or empty name hides the title; a null or empty remark hides both the
                    // remark and its divider. Each visibility is set in both branches so a
                    // recycled header does not keep the previous section's state.
                    if (category.getName() != null && !"".equals(category.getName())) {
                        mHolder.categoty_header.setVisibility(View.VISIBLE);
                        mHolder.categoty_header.setText(category.getName());
                    } else {
                        mHolder.categoty_header.setVisibility(View.GONE);
                    }
                    if (category.getRemark() != null && !"".equals(category.getRemark())) {
                        mHolder.category_remark.setVisibility(View.VISIBLE);
                        mHolder.category_remark.setText(category.getRemark());
                        mHolder.categoty_header_bottom_divider.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.category_remark.setVisibility(View.GONE);
                        mHolder.categoty_header_bottom_divider.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case CATEGORY_CONTENT_TYPE: {
                ViewHolder mHolder = null;
                if (view == null) {
                    view = mInflater.inflate(R.layout.waterfall_secret_level3_item_layout, null);
                    mHolder = new ViewHolder();
                    //设置展示的图片
                    mHolder.newsImage = (ImageView) view.findViewById(R.id.secret_megazine_list_items_iv_view);
                    //设置标题与概述
                    mHolder.newsTitle = (TextView) view.findViewById(R.id.secret_megazine_list_items_tv_title);
                    mHolder.newsSummary = (TextView) view.findViewById(R.id.secret_megazine_list_items_tv_summary);
                    //设置评分
                    mHolder.score = (RatingBar) view.findViewById(R.id.secret_megazine_list_items_rb_grade_score);
                    // Indicator mode makes the rating bar display-only.
                    mHolder.score.setIsIndicator(true);
                    //设置评论人数
                    mHolder.readed = (TextView) view.findViewById(R.id.secret_megazine_list_items_tv_had_readed);
                    //设置Item项布局
                    mHolder.newsLayout = (RelativeLayout) view.findViewById(R.id.secret_megazine_list_items_rlyt_content);
                    view.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) view.getTag();
                }
                final TResponseSecretLevel3ArticlesData oneItem = (TResponseSecretLevel3ArticlesData) getItem(mPosition);
                // The listener is replaced on every bind and captures this position and item, so a
                // recycled card opens the article it currently shows.
                mHolder.newsLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnNewsListener != null) {
                            mOnNewsListener.onOpenNews(v, mPosition, oneItem);
                        }
                    }

                });
                // 设置图片
                ImageProvider.Loader.displayImage(oneItem.getImage(), mHolder.newsImage, ImageProvider.NormalOptions);
                // 设置标题
                mHolder.newsTitle.setText(oneItem.getName());
                //设置summary
                mHolder.newsSummary.setText(oneItem.getSummary());
                //设置评分
                mHolder.score.setRating(oneItem.getScore());
                //设置评论人数
                mHolder.readed.setText(oneItem.getEvaluate_num() + "人已评");
                break;
            }
        }
        return view;
    }

    /**
     * 获取类别Item的高度
     *
     * @return 按字体高度与间距换算出的像素高度
     */
    private int getItemHeight() {
        int height = 0;
        // Adds up a text block height: two lines at font size 15 plus 2.5 dp, two at 14 plus 3.5
        // dp, one at 13 plus 2 dp, and 10 dp of extra space, each part converted by Utils.dip2px.
        height += Utils.dip2px(mContext, Utils.getFontHeight(15) * 2) + Utils.dip2px(mContext, 2.5f);
        height += Utils.dip2px(mContext, Utils.getFontHeight(14) * 2) + Utils.dip2px(mContext, 3.5f);
        height += Utils.dip2px(mContext, Utils.getFontHeight(13)) + Utils.dip2px(mContext, 2.0f);
        height += Utils.dip2px(mContext, 10.0f);
        return height;
    }

    /**
     * 设置OnNewsListener事件监听
     *
     * @param listener
     */
    public void setOnNewsListener(OnNewsListener listener) {
        // Passing null clears it; onClick checks for null, so clicks then do nothing.
        mOnNewsListener = listener;
    }

    private class ViewHolder {
        //第3级块名称
        TextView categoty_header;
        //第3级块备注
        TextView category_remark;
        //第3级头部的下端分割线
        View categoty_header_bottom_divider;

        //单个图片
        ImageView newsImage;
        //标题
        TextView newsTitle;
        //概述
        TextView newsSummary;
        //用户评分
        RatingBar score;
        //评论人数（已评）
        TextView readed;
        //单个项目的布局
        RelativeLayout newsLayout;
    }

    /**
     * 添加列表项下一批内容
     *
     * @param items
     */
    public void addItemLast(List<TResponseSecretLevel3Data> items) {
        // Null or empty input leaves the list unchanged; otherwise sections are appended in order
        // after the existing ones, and the list view only shows them after notifyDataSetChanged.
        if (items != null && items.size() > 0) {
            for (int temp_index = 0; temp_index < items.size(); temp_index++) {
                mItems.add(items.get(temp_index));
            }
        }
    }

    /**
     * 获取当前index所属的区块的header_index
     * @param index
     * @return
     */
    public int getCategoryHeader(int index) {
        int header = -1;
        if (mItems != null && index >= 0 && index <= getCount()) {
            if (mItems != null && mItems.size() > 0) {
                int temp = 0;
                // Position 0 is the first section's header.
                if (index == 0) {
                    return 0;
                }
                header = 0;
                // temp accumulates section ends and header counts the sections passed, so when
                // index equals the end of section k, it belongs to section k+1. With sections of 3
                // and 4, index 3 gives temp 3 and header 1. The header < size check skips the
                // match at the end of the last section.
                for (TResponseSecretLevel3Data item : mItems) {
                    int itemCount = item.getItemCountWithCategory();
                    temp += itemCount;
                    header++;
                    if (index == temp) {
                        if (header < mItems.size()) {
                            return header;
                        }
                    }
                }
            }
        }
        // Reached when index is not a header position: -1 if the guards fail or the list is empty,
        // otherwise the number of sections.
        return header;
    }
}
