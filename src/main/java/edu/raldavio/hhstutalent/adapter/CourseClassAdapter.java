/*
 * Shows an editable list of a course's classes, each row with a formatted index label and a name
 * field whose edits are written straight back into the ClassModel at that position. Each row's
 * ViewHolder owns its own TextWatcher and long-click listener, both reading the holder's current
 * position. getView therefore updates that position on every call, even when it skips rebinding
 * because the item's hashCode is unchanged. Long clicks on a row go to the listener set through
 * setOnCustomItemClickListener.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.ClassModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

/**
 * <p>
 * CourseClassAdapter 课程班级 adapter.
 * </p>
 * 
 */
public class CourseClassAdapter extends BaseAdapter {

	private String		indexStr;

	private Context		mContext;
	private int			mItemResource;
	private List<ClassModel>		mItems;
	private LayoutInflater mInflater;
	private OnCustomItemClickListener	mOnCustomItemClickListener;

	public CourseClassAdapter(Context context, List<ClassModel> list, int itemResource) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mItemResource = itemResource;
		mItems = list;

		// Format pattern that getView fills with each class's index.
		indexStr = mContext.getResources().getString(R.string.course_class_index_str);
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;

		if(convertView == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(mItemResource, null);
			holder.llytContent = (LinearLayout) v.findViewById(R.id.course_class_item_llyt_content);
			holder.tvIndex = (TextView) v.findViewById(R.id.course_class_item_tv_index);
			holder.edtName = (EditText) v.findViewById(R.id.course_class_item_edt_name);
			holder.edtName.setFilters(new InputFilter[] {Utils.emojiFilter, new InputFilter.LengthFilter(32)});

			// The long-click listener is attached once per inflated row; it finds its item through
			// curPosition rather than a captured position.
			holder.llytContent.setOnLongClickListener(holder.mOnLongClickListener);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		// Set before the hash check so that a recycled row's watcher and long-click act on this
		// position even when its text is left as it was.
		holder.setPosition(position);

		ClassModel classModel = mItems.get(position);

		if(holder.getCode() != classModel.hashCode()) {
			holder.setCode(classModel.hashCode());
			
			holder.tvIndex.setText(String.format(indexStr, classModel.getIndex())); 
			// The watcher is detached while the model's name is loaded, so this setText is not
			// taken as a user edit and written back into the list; it is reattached afterwards for
			// real typing.
			holder.edtName.removeTextChangedListener(holder.mTextWatcher);
			holder.edtName.setText(classModel.getName());
			holder.edtName.addTextChangedListener(holder.mTextWatcher);
		}
		return v;
	}

	private class ViewHolder {

		LinearLayout llytContent;
		TextView tvIndex;
		EditText edtName;

		int curPosition;
		public void setPosition(int curPosition) {
			this.curPosition = curPosition;
		}

		int code;
		public void setCode(int code) {
			this.code = code;
		}
		public int getCode() {
			return this.code;
		}


		public TextWatcher mTextWatcher = new TextWatcher() {	

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, so the model always holds the field's current text.
				mItems.get(curPosition).setName(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		};

		public View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mOnCustomItemClickListener != null) {
					mOnCustomItemClickListener.onCustomItemLongClick(v, curPosition, mItems.get(curPosition));
				}
				// Returning true consumes the long click even when no listener is set, so no
				// ordinary click follows it.
				return true;
			}
		};

	};

	public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
		mOnCustomItemClickListener = listener;
	}
}
