/*
 * Shows a grid of photo paths with a check box per photo and keeps the selection in mSelectMap,
 * keyed by adapter position. In SingleCheck mode a click clears the map and records just the
 * clicked position; otherwise an OnTouchListener enforces the optional limit and an
 * OnCheckedChangeListener updates the background, plays a scale animation and records the new
 * state. Both modes report changes to the OnCheckListener with the photo path as tag.
 * getSelectItems reads the map back, and an empty path at position 0 becomes a take-photo tile
 * with no check box.
 */
package edu.raldavio.hhstutalent.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.AlbumMode;
import edu.raldavio.hhstutalent.provider.ImageProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumPhotoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> photoList;
    /**
     * Position to checked state; unchecked entries stay as false, so getSelectItems filters on the
     * value rather than taking the key set.
     */
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
    private OnCheckListener mOnCheckListener;
    private AlbumMode mode = AlbumMode.MutiCheck;
    /**
     * Zero or less means no selection limit; only setLimit changes it.
     */
    private int limit = -1;
    /**
     * Built by setLimit together with the limit, so it exists whenever a positive limit is in
     * force.
     */
    private String selectTip;

    public AlbumPhotoAdapter(Context context, List<String> photoList) {
        this.photoList = photoList;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return photoList.size();
    }


    @Override
    public Object getItem(int i) {
        return photoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        final String path = photoList.get(position);
        final ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.album_photo_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) view.findViewById(R.id.album_photo_item_image);
            viewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.album_photo_item_cb_select);
            viewHolder.mLayout = (LinearLayout) view.findViewById(R.id.album_photo_item_llyt_check);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //设置单选按钮
        if (mode == AlbumMode.SingleCheck) {
            viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Clearing first leaves this position as the only map entry; other rows drawn
                    // as checked keep that look until they are rebound.
                    clearSelectItems();
                    mSelectMap.put(position, true);
                    if (mOnCheckListener != null) {
                        mOnCheckListener.onCheck(AlbumPhotoAdapter.this, position, ((CheckBox) view).isChecked(), path);
                    }
                }
            });
        }
        //设置多选按钮
        else {
            viewHolder.mCheckBox.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true consumes the touch so the box does not toggle, while false
                    // lets the normal click go through. With limit 3 and three boxes checked,
                    // touching a checked box still unchecks it, but touching an unchecked one
                    // shows selectTip and changes nothing.
                    if (limit <= 0) {
                        return false;
                    } else {
                        if (mSelectMap != null) {
                            if (getSelectItems().size() >= limit) {
                                if (((CompoundButton) view).isChecked()) {

                                    return false;
                                } else {
                                    Toast.makeText(mContext, selectTip, Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            });
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.mLayout.setBackgroundColor(Color.parseColor("#33000000"));
                    } else {
                        viewHolder.mLayout.setBackgroundColor(Color.parseColor("#00dd0000"));
                    }
                    // Skips the animation when the map already records this position as checked,
                    // as when a recycled row is bound to a selected position and the setChecked
                    // call below fires this listener.
                    if ((!mSelectMap.containsKey(position) || !mSelectMap.get(position))) {
                        //防止滑动时出现选中动画
                        addAnimation(viewHolder.mCheckBox);

                    }
                    // Stores false as well as true, so later binds of this position restore the
                    // exact state.
                    mSelectMap.put(position, isChecked);
                    if (mOnCheckListener != null) {
                        mOnCheckListener.onCheck(AlbumPhotoAdapter.this, position, isChecked, path);
                    }
                }

            });
        }
        // In multi mode this call can fire the change listener just set above, which repaints the
        // background; the SingleCheck branch sets no such listener, so its background is painted
        // explicitly next.
        viewHolder.mCheckBox.setChecked(mSelectMap.containsKey(position) ? mSelectMap.get(position) : false);
        if (mode == AlbumMode.SingleCheck) {
            if (viewHolder.mCheckBox.isChecked()) {
                viewHolder.mLayout.setBackgroundColor(Color.parseColor("#33000000"));
            } else {
                viewHolder.mLayout.setBackgroundColor(Color.parseColor("#00dd0000"));

            }
        }
        // The image view's tag caches the path last loaded into it, so rebinding a row to the same
        // photo skips a reload.
        if (viewHolder.mImageView.getTag() == null || !viewHolder.mImageView.getTag().toString().equals(path)) {
            viewHolder.mImageView.setTag(path);
            if (position == 0 && path.equals("")) {
                viewHolder.mCheckBox.setVisibility(View.GONE);
                ImageProvider.Loader.displayImage("drawable://" + R.drawable.album_take_photo, viewHolder.mImageView, ImageProvider.CircleOptions);
            } else {
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                ImageProvider.Loader.displayImage("file://" + path, viewHolder.mImageView, ImageProvider.CircleOptions);
            }
        }
        return view;

    }

    private void addAnimation(View view) {
        // Keyframes shared by both axes: the box grows from half size past full size to 1.3, then
        // settles back to 1 within the 150 ms set below.
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules), ObjectAnimator.ofFloat(view, "scaleY", vaules));
        set.setDuration(150);
        set.start();
    }

    /**
     * 获取选中的下标
     */
    public List<Integer> getSelectItems() {
        // Order follows HashMap iteration, so callers should not assume ascending positions.
        List<Integer> items = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : mSelectMap.entrySet()) {
            if (entry.getValue()) {
                items.add(entry.getKey());
            }
        }
        return items;
    }

    /**
     * 清除选中的下标
     */
    public void clearSelectItems() {
        // Does not redraw; visible check boxes keep their state until the list rebinds them.
        mSelectMap.clear();
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.mOnCheckListener = listener;
    }

    public void setMode(AlbumMode mode) {
        this.mode = mode;
    }

    /**
     * The limit is read at touch time, so a new value applies from the next touch; the tip text is
     * rebuilt with the same number.
     */
    public void setLimit(int limit) {
        this.limit = limit;
        selectTip = String.format(mContext.getResources().getString(R.string.album_photo_count_tip_str), limit);
    }

    public AlbumMode getMode() {
        return this.mode;
    }

    class ViewHolder {
        public ImageView mImageView;
        public CheckBox mCheckBox;
        public LinearLayout mLayout;
    }

    public interface OnCheckListener {
        /**
         * tag receives the photo path of the row that changed.
         */
        public void onCheck(Object adapter, int position, Boolean isChecked, Object tag);
    }
}
