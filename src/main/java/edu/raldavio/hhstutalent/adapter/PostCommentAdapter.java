/*
 * Binds a list of comments to rows showing avatar, author, time, content and an optional reply
 * target. Clicks on the avatar, clicks on the content and long clicks on the content all go to one
 * OnCommentClickListener. Each row keeps the hash code of the comment it shows, so a recycled row
 * that already shows the same comment skips reloading the image and texts. The list passed in is
 * used as is and is changed in place by addComment, addComments, refreshComments and
 * deleteComment, each of which then calls notifyDataSetChanged. setLimit changes the background
 * only of rows inflated after it is called, so it must be set before the list first draws.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnCommentClickListener;
import edu.raldavio.hhstutalent.model.CommentModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.TimeFormater;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.Calendar;
import java.util.List;

/**
 * 处理帖子评论数据适配器
 */

public class PostCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentModel> mComments;
    private LayoutInflater mInflater;
    /**
     * When true, row content gets contentBackground and the last row's divider is hidden.
     */
    private boolean isLimit = false;
    private OnCommentClickListener mOnCommentClickListener;
    private Drawable contentBackground;

    public PostCommentAdapter(Context mContext, List<CommentModel> mComments) {
        this.mComments = mComments;
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentBackground = mContext.getResources().getDrawable(R.drawable.post_comment_item_background);
    }

    @Override
    public int getCount() {
        return mComments == null ? 0 : mComments.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= mComments.size()) return null;
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View item;
        if (convertView == null) {
            holder = new ViewHolder();
            item = mInflater.inflate(R.layout.post_comment_item_layout, null);
            holder.mCivHeader = (CircleImageView) item.findViewById(R.id.post_comment_item_civ_header);
            holder.mTvAuthor = (TextView) item.findViewById(R.id.post_comment_item_tv_author);
            holder.mTvReviewer = (TextView) item.findViewById(R.id.post_comment_item_tv_reviewer);
            holder.mTvReply = (TextView) item.findViewById(R.id.post_comment_item_tv_reply);
            holder.mTvTime = (TextView) item.findViewById(R.id.post_comment_item_tv_time);
            holder.mTvContent = (TextView) item.findViewById(R.id.post_comment_item_tv_content);
            holder.mLlytContent = (LinearLayout) item.findViewById(R.id.post_comment_item_llyt_content);
            holder.mDivider = item.findViewById(R.id.post_comment_item_divider);
            if (isLimit) {
                holder.mLlytContent.setBackgroundDrawable(contentBackground);
            }
            // The Boolean tags let the one shared click listener tell the avatar (true) from the
            // content block (false).
            holder.mCivHeader.setTag(true);
            holder.mLlytContent.setTag(false);
            holder.mCivHeader.setOnClickListener(holder.mOnClickListener);
            holder.mLlytContent.setOnClickListener(holder.mOnClickListener);
            holder.mLlytContent.setOnLongClickListener(holder.mOnLongClickListener);
            item.setTag(holder);
        } else {
            item = convertView;
            holder = (ViewHolder) item.getTag();
        }
        // Position is stored on every bind, even when the hash-code check below skips rebinding,
        // so click callbacks on a recycled row report the item it shows now.
        holder.setPosition(position);
        final CommentModel comment = mComments.get(position);
        // Divider visibility depends on the position, not on the comment, so it is set outside the
        // hash-code check.
        if (isLimit && position == mComments.size() - 1) {
            holder.mDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        // A new holder starts with code 0, so its first bind always fills the row unless the
        // comment's hash code is itself 0.
        if (holder.getCode() != comment.hashCode()) {
            holder.setCode(comment.hashCode());
            ImageProvider.Loader.displayImage(comment.getHeader(), holder.mCivHeader, ImageProvider.HeaderOptions);
            holder.mTvContent.setText(Utils.getEmojiStr(mContext, comment.getContent()));
            // Falls back to the account name when the nickname is null or empty.
            if (comment.getUser().getNick() == null || comment.getUser().getNick().equals("")) {
                holder.mTvAuthor.setText(comment.getUser().getName());
            } else {
                holder.mTvAuthor.setText(Utils.getEmojiStr(mContext, comment.getUser().getNick()));
            }
            // Comments dated today show only hours and minutes. Earlier comments also show month
            // and day, so one from yesterday at 14:05 shows its MM/dd date followed by 14:05.
            if (isToday(comment.getDate())) {
                holder.mTvTime.setText(TimeFormater.getInstance().getFormatString(comment.getDate(), "HH:mm"));
            } else {
                holder.mTvTime.setText(TimeFormater.getInstance().getFormatString(comment.getDate(), "MM/dd HH:mm"));
            }
            // The reply marker and reviewer name appear only for replies. Both are hidden
            // otherwise, so a recycled row does not keep them.
            if (comment.isReply()) {
                holder.mTvReply.setVisibility(View.VISIBLE);
                holder.mTvReviewer.setVisibility(View.VISIBLE);
                holder.mTvReviewer.setText(Utils.getEmojiStr(mContext, comment.getReplyName()));
            } else {
                holder.mTvReply.setVisibility(View.GONE);
                holder.mTvReviewer.setVisibility(View.GONE);
            }
        }
        return item;

    }

    /**
     * 添加评论
     * @param comment
     */
    public void addComment(CommentModel comment) {
        // A comment whose id is already in the list is not added again. The adapter is still
        // notified either way.
        boolean isNeedNotify = true;
        for (CommentModel item : mComments) {
            if (item.getId() == comment.getId()) {
                isNeedNotify = false;
                break;
            }
        }
        if (isNeedNotify) {
            // Single new comments go to the top, at index 0.
            mComments.add(0, comment);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加评论
     * @param comments
     */
    public void addComments(List<CommentModel> comments) {
        // Each incoming comment is checked against the list as it grows, so a duplicate within the
        // same batch is also added only once. Comments that pass the check are appended at the end
        // in their given order.
        for (int i = 0; i < comments.size(); i++) {
            boolean isNeedNotify = true;
            for (CommentModel item : mComments) {
                if (item.getId() == comments.get(i).getId()) {
                    isNeedNotify = false;
                    break;
                }
            }
            if (isNeedNotify) {
                mComments.add(comments.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新评论
     * @param comments
     */
    public void refreshComments(List<CommentModel> comments) {
        // The existing list object is refilled rather than replaced, so the reference held here
        // and by the caller stays the same.
        mComments.clear();
        mComments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * 删除评论
     * @param id
     */
    public void deleteComment(int id) {
        for (CommentModel item : mComments) {
            if (item.getId() == id) {
                // The loop breaks straight after the removal, so the for-each iterator never
                // advances over the changed list. Only the first comment with that id is removed.
                mComments.remove(item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * curPosition and code are per-row state set by getView. The listeners read curPosition when
     * the click happens, not when they were attached.
     */
    class ViewHolder {
        CircleImageView mCivHeader;
        TextView mTvAuthor;
        TextView mTvTime;
        TextView mTvContent;
        TextView mTvReply;
        TextView mTvReviewer;
        LinearLayout mLlytContent;
        View mDivider;
        int curPosition;
        int code;

        public void setPosition(int position) {
            curPosition = position;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in getView picks the callback: an avatar click reports the comment's
                // user, and a content click reports the position and the comment.
                if (((boolean) v.getTag())) {
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.OnCommentUser(mComments.get(curPosition).getUser());
                    }
                } else {
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.onClick(null, curPosition, mComments.get(curPosition));
                    }
                }
            }
        };
        View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnCommentClickListener != null) {
                    mOnCommentClickListener.onLongClick(null, curPosition, mComments.get(curPosition));
                }
                // Returning true consumes the long click, so an ordinary click is not also
                // delivered for the same press.
                return true;
            }
        };
    }

    /**
     * 是否是今天
     * @param time
     * @return
     */
    private boolean isToday(long time) {
        // Both times are cut to local midnight and compared; a comment counts as today when its
        // midnight is not before today's. A time of 09:00 today gives t = 0, so true; a time from
        // yesterday gives a negative t, so false. Any later date also gives true.
        long todayTime = getDateTime(0, true);
        long dataTime = getDateTime(time, false);
        long t = dataTime - todayTime;
        if (t >= 0) {
            return true;
        }
        return false;
    }

    /**
     * time is read as seconds since the epoch and multiplied by 1000. When isCurrent is true, time
     * is ignored and the current moment is used instead. Either way the hour, minute, second and
     * millisecond fields are cleared, giving that day's local midnight in milliseconds.
     */
    private long getDateTime(long time, Boolean isCurrent) {
        Calendar mCalendar = Calendar.getInstance();
        if (!isCurrent) {
            mCalendar.setTimeInMillis(time * 1000);
        }
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTime().getTime();
    }


    public void setOnCommentClickListener(OnCommentClickListener listener) {
        mOnCommentClickListener = listener;
    }

    public void setLimit(boolean limit) {
        this.isLimit = limit;
    }
}
