/*
 * Binds a list of DiscussModel posts to list rows, inflating the row layout given at construction
 * and caching its child views in a ViewHolder stored as the row's tag. The hidden-header flag and
 * the BrowseMode shape a row's layout only when it is first inflated. At bind time the mode also
 * picks whether the browse field shows view count or browse rate, and whether a read or unread tip
 * is drawn. refreshItems replaces the backing list position by position and addItemLast appends
 * posts by id, and both call notifyDataSetChanged only when something changed. Clicks and long
 * clicks on a row's content area go to the listener with the row's current position and model.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.BrowseMode;
import edu.raldavio.hhstutalent.model.DiscussModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.TimeFormater;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.Iterator;
import java.util.List;

/**
 *
 * 讨论帖子列表适配器
 *
 */

public class DiscussPostAdapter extends BaseAdapter {

    /**
     * Read and unread tip strings, loaded once in the constructor and shown only in Student mode.
     */
    private String unreadStr;
    private String readedStr;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list itself, not a copy, so refreshItems and addItemLast modify the list passed
     * to the constructor.
     */
    private List<DiscussModel> mItems;
    /**
     * Layout resource inflated for every row; the casts in getView assume it contains each
     * looked-up id with the matching view type.
     */
    private int mItemResource;

    /**
     * When true, newly inflated rows collapse the avatar and hide the name and header bar, and
     * avatar and name are never loaded.
     */
    private boolean hideState = false;

    private BrowseMode mode = BrowseMode.Normal;

    public DiscussPostAdapter(Context context, List<DiscussModel> items, int itemResource){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemResource = itemResource;
        this.mItems = items;

        readedStr = context.getResources().getString(R.string.discuss_post_adapter_readed_tip_str);
        unreadStr = context.getResources().getString(R.string.discuss_post_adapter_unread_tip_str);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mItems == null? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < mItems.size()? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View v;

        //-- 若convertView为null则创建视图，否则复用
        if (convertView == null){
            holder = new ViewHolder();
            v = mInflater.inflate(mItemResource, null);
            holder.civHeader = (CircleImageView) v.findViewById(R.id.course_discuss_post_item_civ_header);
            holder.tvName = (TextView) v.findViewById(R.id.course_discuss_post_item_tv_name);
            holder.llytHeader = (LinearLayout) v.findViewById(R.id.course_discuss_post_item_llyt_header);
            holder.tvTitle = (TextView) v.findViewById(R.id.course_discuss_post_item_tv_title);
            holder.tvTime = (TextView) v.findViewById(R.id.course_discuss_post_item_tv_time);
            holder.tvBrowseState = (TextView) v.findViewById(R.id.course_discuss_post_item_tv_browse_state);
            holder.ivBrowse = (ImageView) v.findViewById(R.id.course_discuss_post_item_iv_browse);
            holder.tvBrowse = (TextView) v.findViewById(R.id.course_discuss_post_item_tv_browse);

            holder.tvComment = (TextView) v.findViewById(R.id.course_discuss_post_item_tv_comment);

            holder.rlytContent = (RelativeLayout) v.findViewById(R.id.course_discuss_post_item_rlyt_content);
            // Listeners are attached once per inflated view; they read curPosition, which every
            // bind refreshes, so a recycled row reports its current item.
            holder.rlytContent.setOnClickListener(holder.mOnClickListener);
            holder.rlytContent.setOnLongClickListener(holder.mOnLongClickListener);

            // The collapse runs only at inflation, so calling setHideHeader after rows exist
            // affects only rows inflated later.
            if (hideState){ //-- 隐藏头部信息
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.civHeader.getLayoutParams();
                params.width = 0;
                // The avatar width is zeroed and its height halved, for example 80 px becomes 40
                // px, so the avatar shows nothing but still takes some height.
                params.height = params.height / 2;
                holder.civHeader.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.tvName.getLayoutParams();
                // The name keeps a width equal to the header bar's left plus right padding and is
                // then made invisible, so it holds space without showing.
                params2.width = holder.llytHeader.getPaddingLeft() + holder.llytHeader.getPaddingRight();
                holder.tvName.setLayoutParams(params2);

                holder.tvName.setVisibility(View.INVISIBLE);
                holder.llytHeader.setVisibility(View.INVISIBLE);
            }

            // Mode styling of the browse icon, its text color and the state tip's visibility is
            // likewise applied only when the row is inflated.
            switch (mode){
                case Normal:
                    holder.ivBrowse.setImageResource(R.drawable.course_discuss_post_browse_ico);
                    holder.tvBrowse.setTextColor(mContext.getResources().getColor(R.color.common_hint_color));
                    holder.tvBrowseState.setVisibility(View.GONE);
                    break;
                case Counsellor:
                    holder.ivBrowse.setImageResource(R.drawable.course_discuss_counsellor_browse_ico);
                    holder.tvBrowse.setTextColor(mContext.getResources().getColor(R.color.common_font_color));
                    holder.tvBrowseState.setVisibility(View.GONE);
                    break;
                case Student:
                    holder.ivBrowse.setImageResource(R.drawable.course_discuss_post_browse_ico);
                    holder.tvBrowse.setTextColor(mContext.getResources().getColor(R.color.common_hint_color));
                    holder.tvBrowseState.setVisibility(View.VISIBLE);
                    break;
            }

            v.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        //-- 设置当前位置position
        holder.setPosition(position);

        //-- 获取讨论列表对应位置的数据
        DiscussModel discuss = mItems.get(position);

        // Text and images are refilled only when the post's hashCode differs from the one stored
        // in the holder, so rebinding an object with the same hash skips this block; a fresh
        // holder's code starts at 0.
        if (discuss.hashCode() != holder.getCode()) {
            holder.setCode(discuss.hashCode());

            // With the header hidden, avatar and name are left untouched.
            if (!hideState){
                //-- 填充头像
                ImageProvider.Loader.displayImage(
                        discuss.getUser().getUrl(),
                        holder.civHeader,
                        ImageProvider.HeaderOptions);

                //-- 填充发布讨论用户
                if (discuss.getUser().getNick() == null || discuss.getUser().getNick().equals(""))
                    holder.tvName.setText(discuss.getUser().getName());
                else
                    holder.tvName.setText(Utils.getEmojiStr(mContext, discuss.getUser().getNick()));
            }

            //-- 填充讨论题目标题
            switch (mode){
                // Normal and Student show the view count, while Counsellor shows the browse rate
                // in the same field.
                case Normal:
                    holder.tvTitle.setText(discuss.getTitle());
                    holder.tvBrowse.setText(String.valueOf(discuss.getViewCount()));
                    break;
                case Counsellor:
                    holder.tvTitle.setText(discuss.getTitle());
                    holder.tvBrowse.setText(String.valueOf(discuss.getBrowseRate()));
                    break;
                case Student:
                    holder.tvTitle.setText(discuss.getTitle());
                    holder.tvBrowse.setText(String.valueOf(discuss.getViewCount()));
                    break;
            }

            //-- 填充评论数
            holder.tvComment.setText(String.valueOf(discuss.getCommentCount()));

            //-- 填充时间
            holder.tvTime.setText(TimeFormater.getInstance().getFormatString(discuss.getCreateTime(), "yyyy/MM/dd"));
        }

        // The read state is written on every bind, outside the hash check, so a changed
        // getBrowseState shows even when the post's hash is unchanged.
        if (mode == BrowseMode.Student) {
            //-- 填充题目讨论帖浏览状态
            if (discuss.getBrowseState()){
                //-- 已读
                holder.tvBrowseState.setTextColor(mContext.getResources().getColor(R.color.common_font_color));
                // Read posts use the normal font color and unread posts the login button color, so
                // the two tips differ in both text and color.
                holder.tvBrowseState.setText(readedStr);
            }
            else {
                //-- 未读
                holder.tvBrowseState.setTextColor(mContext.getResources().getColor(R.color.login_btn_normal_color));
                holder.tvBrowseState.setText(unreadStr);
            }
        }

        return v;
    }

    public void setHideHeader(boolean state){
        hideState = state;
    }

    /**
     * Both setters only store a value and do not notify the list; inflation-time styling from them
     * reaches only rows created afterward.
     */
    public void setBrowseMode(BrowseMode mode){
        this.mode = mode;
    }

    /**
     *
     * 刷新数据
     *
     */

    public void refreshItems(List<DiscussModel> items){
        boolean flag = false;

        // refreshCount is the shorter length. With 5 old and 3 new items, 3 positions are
        // compared, old positions 3 and 4 are removed and nothing is added. With 2 old and 4 new
        // items, 2 are compared and new items 2 and 3 are appended.
        int refreshCount = items.size() <= mItems.size()? items.size() : mItems.size();

        //-- 逐个比较更新数据项是否有区别
        for (int i = 0; i < refreshCount; ++i){
            DiscussModel oldModel = mItems.get(i);
            DiscussModel newModel = items.get(i);

            // A position is replaced only when checkUpdate reports a difference; otherwise the old
            // object stays, so its hash still matches the code stored in the row's holder.
            if (checkUpdate(oldModel, newModel)) {
                mItems.set(i, newModel);
                flag = true;
            }
        }

        //-- 移除多余的原有数据项
        while (mItems.size() > refreshCount) {
            // Removing at refreshCount repeatedly drops the tail, since each removal shifts the
            // next extra item down to that index.
            mItems.remove(refreshCount);
            flag = true;
        }

        //-- 新增未有的更新数据项
        if (items.size() >= refreshCount) {
            // diff is the count of new items past the compared range, appended in their order.
            for (int diff = items.size() - refreshCount, i = 0; i < diff; ++i) {
                mItems.add(items.get(i + refreshCount));
                flag = true;
            }
        }

        // Without any replacement, removal or addition, the list view is not notified.
        if (flag)
            notifyDataSetChanged();
    }

    //-- 追加尚未存在（按id判断）的数据项
    public void addItemLast(List<DiscussModel> items){
        boolean flag = false;

        for (int i = 0; i < items.size(); i++){
            // mItems is scanned from the start for each incoming item, including items appended
            // earlier in this loop. An id repeated within items is therefore added once, provided
            // the ids compare equal with ==, and the cost grows as old size times new size.
            Iterator<DiscussModel> it = mItems.iterator();
            boolean found = false;

            while (it.hasNext()){
                if (it.next().getId() == items.get(i).getId()){
                    found = true;
                    break;
                }
            }

            if (!found){
                mItems.add(items.get(i));
                flag = true;
            }
        }

        if (flag)
            notifyDataSetChanged();
    }

    /**
     *
     * 检测讨论帖是否有区别
     *
     */

    private boolean checkUpdate(DiscussModel item1, DiscussModel item2){
        // Reports a difference when the id, the update time, the author's update date, the view
        // count or the comment count differ. A change in any other field, such as the title or
        // browse state, counts as no update.
        if (item1.getId() != item2.getId() || item1.getUpdateTime() != item2.getUpdateTime())
            return true;
        if (item1.getUser().getUpdateDate() != item2.getUser().getUpdateDate())
            return true;
        if (item1.getViewCount() != item2.getViewCount())
            return true;
        if (item1.getCommentCount() != item2.getCommentCount())
            return true;

        return false;
    }

    /**
     * May be null, in which case clicks and long clicks are ignored.
     */
    private OnCustomItemClickListener mOnCustomItemClickListener;
    public void setOnCustonItemClickListener(OnCustomItemClickListener listener){
        this.mOnCustomItemClickListener = listener;
    }

    private class ViewHolder {
        CircleImageView civHeader;                      //-- 讨论用户头像
        TextView tvName;                                //-- 讨论用户昵称
        LinearLayout llytHeader;
        TextView tvTitle;                               //-- 评论标题
        TextView tvTime;                                //-- 讨论帖发布时间
        TextView tvBrowseState;                         //-- 讨论帖浏览状态提示
        ImageView ivBrowse;
        TextView tvBrowse;                              //-- 讨论帖浏览量
        TextView tvComment;                             //-- 讨论帖评论数

        RelativeLayout rlytContent;                     //-- 讨论帖所在布局区域

        /**
         * curPosition is the row's current position and code the hash of the post last filled into
         * the views.
         */
        private int curPosition;
        private int code;

        public void setPosition(int position){
            this.curPosition = position;
        }

        public void setCode(int code){
            this.code = code;
        }

        public int getCode(){
            return this.code;
        }

        //-- 置于ViewHolder类中，设置单击、长按事件，按当前位置取得对应的Model对象
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is read from mItems at click time, so it reflects any refresh done
                // since the row was bound.
                if (mOnCustomItemClickListener != null)
                    mOnCustomItemClickListener.onCustomItemClick(view, curPosition, mItems.get(curPosition));
            }
        };

        View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnCustomItemClickListener != null)
                    mOnCustomItemClickListener.onCustomItemLongClick(view, curPosition, mItems.get(curPosition));

                // Returning true consumes the long press, so no plain click is delivered after it.
                return true;
            }
        };
    }
}
