/*
 * Shows the photos picked for a post as tiles. A null entry in the list stands for an add tile,
 * and every other entry shows the image at its top path with a delete icon. One click listener per
 * row serves both cases: it looks at the entry at the row's stored position and removes it if it
 * is a photo, or passes the click on to the OnCustomItemClickListener if it is null. Removing
 * changes the caller's list directly and then redraws.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.GroupModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;

import java.util.List;

/**
 * 上传帖子的照片Adapter
 */

public class PostPhotoAdapter extends BaseAdapter {

    private List<GroupModel> photos;
    protected LayoutInflater mInflater;
    /**
     * Receives clicks on the add tile with the tile's position and null data, so it must be set
     * before such a tile can be tapped.
     */
    private OnCustomItemClickListener mOnCustomItemClickListener;
    private Context mContext;
    public PostPhotoAdapter(Context context, List<GroupModel> photos) {
        this.photos = photos;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View item;
        if (convertView == null) {
            holder = new ViewHolder();
            item = mInflater.inflate(R.layout.post_photo_item_layout, null);
            holder.mIvDelete = (ImageView) item.findViewById(R.id.post_photo_item_iv_delete);
            holder.mContentView = (ImageView) item.findViewById(R.id.post_photo_item_iv_view);
            item.setTag(holder);
        } else {
            item = convertView;
            holder = (ViewHolder) item.getTag();
        }
        GroupModel photo = photos.get(position);
        // Position is stored before the hash-code check so the shared listener acts on the entry
        // this row shows now.
        holder.setPosition(position);
        if (photo == null) {
            // -1 replaces any earlier photo's code, so the next photo bound to this row is drawn
            // afresh unless its own hash code is -1.
            holder.setCode(-1);
            holder.mIvDelete.setVisibility(View.GONE);
            ImageProvider.Loader.displayImage("drawable://" + R.drawable.post_photo_item_add_ico, holder.mContentView, ImageProvider.NormalOptions);
            holder.mContentView.setClickable(true);
            holder.mContentView.setOnClickListener(holder.mOnClickListener);
        } else if (holder.getCode() != photo.hashCode()) {
            holder.setCode(photo.hashCode());
            holder.mIvDelete.setVisibility(View.VISIBLE);
            ImageProvider.Loader.displayImage("file://" + photo.getTopPath(), holder.mContentView, ImageProvider.NormalOptions);
            holder.mIvDelete.setOnClickListener(holder.mOnClickListener);
            // The content image is made unclickable so that only the delete icon acts on a photo
            // tile.
            holder.mContentView.setClickable(false);
            holder.mContentView.setOnClickListener(null);
        }
        return item;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    class ViewHolder {
        private int curPosition;
        private int code;
        private ImageView mIvDelete;
        private ImageView mContentView;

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
                GroupModel photo = photos.get(curPosition);
                if (photo != null) {
                    // With [p1, p2, null], deleting p1 at curPosition 0 leaves [p2, null], and the
                    // add tile moves to index 1.
                    photos.remove(curPosition);
                    notifyDataSetChanged();
                } else {
                    mOnCustomItemClickListener.onCustomItemClick(v, curPosition, null);
                }
            }
        };

    }

    public void setOnCustomItemClickListener(OnCustomItemClickListener onCustomItemClickListener) {
        mOnCustomItemClickListener = onCustomItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
