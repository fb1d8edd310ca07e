/*
 * Binds a list of MessageModel items to recycled rows of an AdapterView, where each row shows the
 * sender's avatar, a styled title line and a time, plus either a text summary or an enrollment
 * block depending on the message type. getView fills a cached ViewHolder, builds the title through
 * appendString (which joins pieces made by getSpannableStr) and routes taps to the
 * OnMessageListener and OnClickableListener that were set. The clickable listener is copied into
 * each title span when the row is bound, so it should be set before rows are shown. addMessages
 * merges new items by id and refreshes the list.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnClickableListener;
import edu.raldavio.hhstutalent.listener.OnMessageListener;
import edu.raldavio.hhstutalent.model.EnrollModel;
import edu.raldavio.hhstutalent.model.MessageModel;
import edu.raldavio.hhstutalent.provider.CustomClickableSpan;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.TimeFormater;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.List;

public class WaterfallMessageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list held by reference, not copied, so addMessages appends to the caller's list in
     * place.
     */
    private List<MessageModel> mItems;
    private LayoutInflater mInflater;
    /**
     * Item layout inflated for each new row; it must contain every view id looked up in getView.
     */
    private int mItemResource;
    /**
     * Copied into each clickable span when a title is built, so replacing it later only affects
     * rows bound afterwards.
     */
    private OnClickableListener mOnClickableListener;
    private OnMessageListener mOnMessageListener;

    public WaterfallMessageAdapter(Context context, List<MessageModel> models, int resource) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mItemResource = resource;
        this.mItems = models;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty one.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not message ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its child views in a ViewHolder stored as the
        // tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mItemResource, null);
            holder.headerView = (CircleImageView) convertView.findViewById(R.id.message_item_civ_header);
            holder.titleView = (TextView) convertView.findViewById(R.id.message_item_tv_title);
            holder.summaryView = (TextView) convertView.findViewById(R.id.message_item_tv_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.message_item_tv_time);
            holder.layoutView = (LinearLayout) convertView.findViewById(R.id.message_item_llyt_layout);
            holder.enrollLayout = (LinearLayout) convertView.findViewById(R.id.message_item_llyt_enroll_layout);
            holder.enrollView = (TextView) convertView.findViewById(R.id.message_item_tv_enroll_content);
            holder.copyView = (TextView) convertView.findViewById(R.id.message_item_tv_enroll_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every bind because a recycled row would otherwise still
        // report the position and message it was first bound to.
        final MessageModel msg = mItems.get(position);
        holder.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMessageListener != null) {
                    // Header taps pass a null view, unlike taps on the row layout.
                    mOnMessageListener.onHeaderClick(null, position, msg);
                }
            }
        });
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMessageListener != null) {
                    mOnMessageListener.onClick(v, position, msg);
                }
            }
        });
        holder.layoutView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnMessageListener != null) {
                    mOnMessageListener.onLongClick(v, position, msg);
                }
                // Returning true consumes the long press so the ordinary click listener does not
                // also fire.
                return true;
            }
        });
        // Each branch sets the visibility of both the summary and the enrollment block, because a
        // recycled row may still show whichever one its previous message used.
        switch (msg.getType()) {
            case System:
            case DiscussComment:
            case DiscussReply:
            case ActivityComment:
            case ActivityReply:
                holder.summaryView.setVisibility(View.VISIBLE);
                holder.enrollLayout.setVisibility(View.GONE);
                holder.summaryView.setText(Utils.getEmojiStr(mContext, msg.getContent()));
                break;
            case ActivityJoin:
            case ActivityOut:
                holder.summaryView.setVisibility(View.GONE);
                holder.enrollLayout.setVisibility(View.VISIBLE);
                // The enrollment text names the enrolled user, while the copy button hands the
                // message sender's phone to onCopy.
                holder.enrollView.setText(getEnrollStr(msg.getEnroll()));
                holder.copyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMessageListener != null) {
                            mOnMessageListener.onCopy(null, position, msg.getSender().getPhone());
                        }
                    }
                });
                break;
            // Any other type hides both blocks, leaving only the avatar, title and time.
            default:
                holder.summaryView.setVisibility(View.GONE);
                holder.enrollLayout.setVisibility(View.GONE);
                break;
        }
        // A missing sender still passes the avatar view to the loader with a null URL, rather than
        // skipping the call and leaving the previous sender's image in a recycled row.
        if (msg.getSender() != null) {
            ImageProvider.Loader.displayImage(msg.getSender().getUrl(), holder.headerView, ImageProvider.HeaderOptions);
        } else {
            ImageProvider.Loader.displayImage(null, holder.headerView, ImageProvider.HeaderOptions);
        }
        holder.timeView.setText(TimeFormater.getInstance().getFormatString(msg.getDate(), 1));
        holder.titleView.setText(appendString(msg));
        return convertView;
    }

    /**
     * Fills the format string with the enrolled user's nick, then their phone, so the resource
     * must take two arguments in that order.
     */
    private String getEnrollStr(EnrollModel model) {
        return String.format(mContext.getResources().getString(R.string.message_adapter_enroll_content_str), model.getUser().getNick(), model.getUser().getPhone());
    }

    /**
     * Joins up to three spans: the sender's nick (clickable, carrying the sender), a fixed phrase
     * in black, and for some types a clickable target title carrying the discussion or activity.
     * For example, DiscussComment yields nick + comment phrase + discussion title, each at 17 dp.
     * A type without a case returns an empty builder.
     */
    private SpannableStringBuilder appendString(MessageModel model) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString member1;
        SpannableString member2;
        SpannableString other;
        switch (model.getType()) {
            case System:
                // System messages use their own title, neither clickable nor tied to a sender.
                SpannableString title = getSpannableStr(model.getTitle(), 17, false, null, Color.BLACK);
                builder.append(title);
                break;
            case DiscussComment:
                member1 = getSpannableStr(Utils.getEmojiStr(mContext, model.getSender().getNick()), 17, true, model.getSender(), R.color.message_adapter_click_color_color);
                member2 = getSpannableStr(getResourceStr(R.string.message_adapter_discuss_comment_str), 17, false, null, Color.BLACK);
                other = getSpannableStr(Utils.getEmojiStr(mContext, model.getDiscussComment().getDiscuss().getTitle()), 17, true, model.getDiscussComment().getDiscuss(), R.color.message_adapter_click_color_color);
                builder.append(member1).append(member2).append(other);
                break;
            case DiscussReply:
            case ActivityReply:
                member1 = getSpannableStr(Utils.getEmojiStr(mContext, model.getSender().getNick()), 17, true, model.getSender(), R.color.message_adapter_click_color_color);
                member2 = getSpannableStr(getResourceStr(R.string.message_adapter_reply_str), 17, false, null, Color.BLACK);
                // Reply types stop after two pieces, with no target title.
                builder.append(member1).append(member2);
                break;
            case ActivityComment:
                member1 = getSpannableStr(Utils.getEmojiStr(mContext, model.getSender().getNick()), 17, true, model.getSender(), R.color.message_adapter_click_color_color);
                member2 = getSpannableStr(getResourceStr(R.string.message_adapter_activity_comment_str), 17, false, null, Color.BLACK);
                other = getSpannableStr(model.getActivityComment().getActivity().getTitle(), 17, true, model.getActivityComment().getActivity(), R.color.message_adapter_click_color_color);
                builder.append(member1).append(member2).append(other);
                break;
            case ActivityJoin:
                member1 = getSpannableStr(Utils.getEmojiStr(mContext, model.getSender().getNick()), 17, true, model.getSender(), R.color.message_adapter_click_color_color);
                member2 = getSpannableStr(getResourceStr(R.string.message_adapter_enroll_join_str), 17, false, null, Color.BLACK);
                other = getSpannableStr(Utils.getEmojiStr(mContext, model.getActivityComment().getActivity().getTitle()), 17, true, model.getActivityComment().getActivity(), R.color.message_adapter_click_color_color);
                builder.append(member1).append(member2).append(other);
                break;
            case ActivityOut:
                member1 = getSpannableStr(Utils.getEmojiStr(mContext, model.getSender().getNick()), 17, true, model.getSender(), R.color.message_adapter_click_color_color);
                member2 = getSpannableStr(getResourceStr(R.string.message_adapter_enroll_out_str), 17, false, null, Color.BLACK);
                other = getSpannableStr(model.getActivityComment().getActivity().getTitle(), 17, true, model.getActivityComment().getActivity(), R.color.message_adapter_click_color_color);
                builder.append(member1).append(member2).append(other);
                break;
        }
        return builder;
    }

    /**
     * colorResource is read two ways: when clickable it is a color resource id resolved through
     * getColor, otherwise it is applied directly as a color int. That is why callers pass R.color
     * ids for clickable pieces and Color.BLACK for plain ones. The size flag true makes 17 mean 17
     * dp.
     */
    private SpannableString getSpannableStr(String str, int textSize, Boolean isClickable, Object clickableObject, int colorResource) {
        SpannableString spannableString = new SpannableString(str);
        // Every span covers the whole text, from 0 to length.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (isClickable) {
            CustomClickableSpan clickableSpan = new CustomClickableSpan(mContext, mContext.getResources().getColor(colorResource), clickableObject);
            clickableSpan.setOnClickableListener(mOnClickableListener);
            spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else
            spannableString.setSpan(new ForegroundColorSpan(colorResource), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same as the String overload, but copying from a SpannableString keeps the spans already in
     * arg, such as those added by the emoji conversion.
     */
    private SpannableString getSpannableStr(SpannableString arg, int textSize, Boolean isClickable, Object clickableObject, int colorResource) {
        SpannableString spannableString = new SpannableString(arg);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (isClickable) {
            CustomClickableSpan clickableSpan = new CustomClickableSpan(mContext, mContext.getResources().getColor(colorResource), clickableObject);
            clickableSpan.setOnClickableListener(mOnClickableListener);
            spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else
            spannableString.setSpan(new ForegroundColorSpan(colorResource), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private String getResourceStr(int resourceId) {
        return mContext.getResources().getString(resourceId);
    }

    // Appends only messages whose id is not already in the list.
    public void addMessages(List<MessageModel> list) {
        // Set once anything is appended, so the list refreshes only when it actually changed.
        boolean add = false;
        // The labeled continue skips to the next incoming item on the first id match. Accepted
        // items go into mItems at once, so an id repeated within the same incoming list is added
        // only once. For example, existing ids {1,2} and incoming {2,3,3} append a single 3.
        READ:
        for (int i = 0; i < list.size(); i++) {
            for (MessageModel message : mItems) {
                if (message.getId() == list.get(i).getId())
                    continue READ;
            }
            mItems.add(list.get(i));
            add = true;
        }
        if (add)
            notifyDataSetChanged();
    }

    public void setOnClickableListener(OnClickableListener onClickableListener) {
        mOnClickableListener = onClickableListener;
    }

    /**
     * Read at tap time, so it can be set or replaced after rows are bound.
     */
    public void setOnMessageListener(OnMessageListener onMessageListener) {
        mOnMessageListener = onMessageListener;
    }

    /**
     * Caches one row's child views so rebinding avoids repeated lookups.
     */
    private class ViewHolder {
        CircleImageView headerView;
        TextView titleView, summaryView, timeView, enrollView, copyView;
        LinearLayout layoutView, enrollLayout;
    }
}
