/*
 * Shows a post as an expandable list in which each TeletextBlockModel is a group row with its
 * text, and each image of that block is a child row. The constructor measures the usable image
 * width once: the screen width minus the list view's horizontal margins. getChildView uses that
 * width to size each image so its height keeps the picture's aspect ratio. Child rows remember the
 * model they last showed, so a recycled row bound again to the same image skips relayout and
 * reloading.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.TeletextBlockModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class PostTeletextAdapter extends BaseExpandableListAdapter {

    private int imageViewWidth;
    private Context mContext;
    private List<TeletextBlockModel> teletexts;
    private LayoutInflater inflater;
    private ExpandableListView mListView;

    public PostTeletextAdapter(Context c, List<TeletextBlockModel> teletexts, ExpandableListView listView) {
        this.mContext = c;
        this.teletexts = teletexts;
        this.mListView = listView;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The width is fixed here, so the list view must already have its layout params at
        // construction. For example, a 1080-pixel screen with 16-pixel margins on each side gives
        // 1048.
        imageViewWidth = Utils.getScreenWidth(mContext) - getLayoutMargin();
    }

    @Override
    public int getGroupCount() {
        if (teletexts == null) return 0;
        else return teletexts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A block whose image list is null gets no children, just as a null block list gives zero
        // groups.
        if (teletexts.get(groupPosition).getImages() == null) return 0;
        else return teletexts.get(groupPosition).getImages().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return teletexts.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return teletexts.get(groupPosition).getImages().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, not tied to the model, which matches hasStableIds returning
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.post_teletext_item_header_layout, null);
            holder.itemText = (TextView) convertView.findViewById(R.id.post_teletext_item_header_tv_text);
            convertView.setTag(holder);
        } else holder = (GroupViewHolder) convertView.getTag();

        TeletextBlockModel model = teletexts.get(groupPosition);
        // The block text goes through Utils.getEmojiStr before it is set on the view.
        holder.itemText.setText(Utils.getEmojiStr(mContext, model.getText()));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            holder = new ChildViewHolder();

            convertView = inflater.inflate(R.layout.post_teletext_item_content_layout, null);

            holder.itemPhoto = (ImageView) convertView.findViewById(R.id.post_teletext_item_content_iv_image);

            convertView.setTag(holder);
        } else holder = (ChildViewHolder) convertView.getTag();

        ImageModel model = teletexts.get(groupPosition).getImages().get(childPosition);

        // The holder keeps the hash of the last bound model, so a recycled row that gets the same
        // model again keeps its layout and image request.
        if (holder.getCode() != model.hashCode()) {
            holder.setCode(model.hashCode());

            ViewGroup.LayoutParams layoutParams = holder.itemPhoto.getLayoutParams();
            // A zero width would divide by zero, so a fixed height of 400 is used. Otherwise the
            // height scales with the view width: an 800x600 image in a 1048-wide view gets
            // 1048*600/800 = 786. Multiplying before dividing limits integer truncation to the
            // final step.
            if (model.getWidth() == 0)
                layoutParams.height = 400;
            else
                layoutParams.height = imageViewWidth * model.getHeight() / model.getWidth();
            holder.itemPhoto.setLayoutParams(layoutParams);

            if (model.getLocal()) ImageProvider.Loader.displayImage("file://" + model.getUrl(), holder.itemPhoto, ImageProvider.NormalOptions);
            else ImageProvider.Loader.displayImage(model.getUrl(), holder.itemPhoto, ImageProvider.NormalOptions);
        }

        return convertView;
    }

    private int getLayoutMargin() {
        // Because of this cast, the list view must sit inside a RelativeLayout; params of another
        // type would throw ClassCastException.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        return p.leftMargin + p.rightMargin;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        public TextView itemText;
    }

    private class ChildViewHolder {
        private ImageView itemPhoto;
        /**
         * Starts at 0 and holds the hashCode of the ImageModel last bound to this row.
         */
        private int code;

        public void setCode(int code) {
            this.code=code;
        }

        public int getCode() {
            return code;
        }
    }
}
