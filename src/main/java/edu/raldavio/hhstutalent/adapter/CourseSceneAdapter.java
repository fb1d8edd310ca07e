/*
 * Shows editable SceneModel rows. Each row has an indexed time label, the time text and an address
 * field that autocompletes from the address list given at construction. Typing in the address
 * field is written straight back into the bound model through a TextWatcher, so the list reflects
 * what the user entered. Each ViewHolder remembers its current position and the hashCode of its
 * bound model, and getView refills the fields only when that hashCode differs. Taps on the time
 * area and long presses on the time or content area are passed, with the position and model, to
 * OnCustomItemClickListener.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.Entity.CourseBean;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.SceneModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseSceneAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int mItemResource;
    private List<SceneModel> mItems;

    /**
     * The constructor replaces this initial list with its argument, which may be null.
     */
    private ArrayList<String> courseAdressList = new ArrayList<>();

    private OnCustomItemClickListener mOnCustomItemClickListener;

    private String timeIndexStr;
    private String addressIndexStr;
    private Context context;

    private CourseBean courseBean;

    public CourseSceneAdapter(Context context, List<SceneModel> mItems,
                              int mItemResource, ArrayList<String> courseAdressList) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemResource = mItemResource;
        this.mItems = mItems;

        // Both are format strings filled with the scene's index.
        timeIndexStr = context.getResources().getString(R.string.course_scene_time_index_str);
        addressIndexStr = context.getResources().getString(R.string.course_scene_address_index_str);
        this.context = context;
        this.courseAdressList = courseAdressList;
    }


    public void setOnCustomItemClickListener(OnCustomItemClickListener mOnCustomItemClickListener) {
        this.mOnCustomItemClickListener = mOnCustomItemClickListener;
    }

    @Override
    public int getCount() {
        if (mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return null;
        } else {
            return mItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mItemResource, null);
            holder.llytContent = (LinearLayout) convertView.findViewById(R.id.course_scene_item_llyt_content);
            holder.llytTime = (LinearLayout) convertView.findViewById(R.id.course_scene_item_rlyt_time);
            holder.tvTimeIndex = (TextView) convertView.findViewById(R.id.course_scene_item_tv_time_index);
            holder.tvTime = (TextView) convertView.findViewById(R.id.course_scene_item_tv_time_content);
            holder.tvAddressIndex = (TextView) convertView.findViewById(R.id.course_scene_item_tv_address_index);
            holder.edtAddress = (AutoCompleteTextView) convertView.findViewById(R.id.course_scene_item_edt_address);
            //表情过滤器
            holder.edtAddress.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(32)});
            // The suggestion dropdown opens 10 pixels below the field.
            holder.edtAddress.setDropDownVerticalOffset(10);
            // A null suggestion list leaves the field without a dropdown adapter. Otherwise each
            // inflated row gets its own adapter over the same list.
            if (courseAdressList != null) {
                SearchAdapter<String> adapter = new SearchAdapter<String>(context,
                        R.layout.simple_dropdown_item_1line, courseAdressList, -1);
                holder.edtAddress.setAdapter(adapter);
            }
            //设置监听
            holder.llytTime.setOnClickListener(holder.mOnClickListener);
            holder.llytTime.setOnLongClickListener(holder.mOnLongClickListener);
            holder.llytContent.setOnLongClickListener(holder.mOnLongClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is refreshed on every bind, so the listeners and the TextWatcher act on the model
        // now shown in this row.
        holder.setPosition(position);

        SceneModel model = mItems.get(position);
        // Content is rebound only when the model's hashCode differs from the one stored in the
        // holder.
        if (holder.getCode() != model.hashCode()) {
            //标记新数据
            holder.setCode(model.hashCode());
            //初始化内容
            holder.tvTimeIndex.setText(String.format(timeIndexStr, model.getIndex()));
            holder.tvTime.setText(model.getTime());
            holder.tvAddressIndex.setText(String.format(addressIndexStr, model.getIndex()));
            // The watcher is detached during this setText and reattached afterwards, so filling
            // the field from the model does not fire onTextChanged. Only user edits are written
            // back.
            holder.edtAddress.removeTextChangedListener(holder.mTextWatcher);
            holder.edtAddress.setText(model.getPosition());

            holder.edtAddress.addTextChangedListener(holder.mTextWatcher);
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout llytContent;
        LinearLayout llytTime;
        TextView tvTimeIndex;
        TextView tvTime;
        TextView tvAddressIndex;
        AutoCompleteTextView edtAddress;

        int curPosition;
        int code;

        public void setPosition(int curPosition) {
            this.curPosition = curPosition;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCustomItemClickListener != null)
                    mOnCustomItemClickListener.onCustomItemClick(v, curPosition, mItems.get(curPosition));
            }
        };
        View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnCustomItemClickListener != null)
                    mOnCustomItemClickListener.onCustomItemLongClick(v, curPosition, mItems.get(curPosition));
                // Returning true consumes the long press even when no listener is set, so no tap
                // is delivered after it.
                return true;
            }
        };

        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change stores the field's full current text through setPosition on the
                // model at curPosition.
                mItems.get(curPosition).setPosition(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


}
