/*
 * Shows a list that filters its items by a typed query, matching either each item's text or the
 * pinyin spellings built for it in the constructor. Filtering copies the full list into
 * mOriginalValues the first time it runs and always filters that copy. publishResults then swaps
 * the matches into mObjects and keeps the lowercased query in indexStr. getView reads both of
 * these, underlining the query inside each row's text.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import edu.raldavio.hhstutalent.provider.PinYin4j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchAdapter<T> extends BaseAdapter implements Filterable {
	/**
	 * ALL is -1. Any maxMatch of zero or below, including this value, removes the cap on matches
	 * during filtering.
	 */
	public static final int ALL = -1;
	/**
	 * Holds one pinyin set per item, in the constructor's item order. Filtering reads entry i for
	 * original item i, so this list and the items must keep the same length and order.
	 */
	private List<Set<String>> pinyinList;
	private ArrayFilter mFilter;
	/**
	 * A copy of the full list, taken on the first filter pass. Later passes filter this copy,
	 * while mObjects is replaced by each result.
	 */
	private ArrayList<T> mOriginalValues;
	private List<T> mObjects;
	private final Object mLock = new Object();
	private int mResource;
	private int mFieldId = 0;
	private LayoutInflater mInflater;
	/**
	 * The lowercased query from the last published filter, or null when that query was empty.
	 * getView underlines its first occurrence in each row.
	 */
	private String indexStr;
	/**
	 * Filtering stops once this many distinct matches are collected. Zero or below means there is
	 * no limit.
	 */
	private int maxMatch = 10;

	public SearchAdapter(Context context, int textViewResourceId,
			List<T> objects, int maxMatch) {
		// The layout id is passed as the resource and the field id as 0, so each inflated row must
		// itself be a TextView.
		init(context, textViewResourceId, 0, objects);
		this.pinyinList = getHanziSpellList(objects);
		this.maxMatch = maxMatch;
	}

	public SearchAdapter(Context context, int textViewResourceId,
			T[] objects, int maxMatch) {
		init(context, textViewResourceId, 0, Arrays.asList(objects));
		this.pinyinList = getHanziSpellList(objects);
		this.maxMatch = maxMatch;
	}

	private void init(Context context, int resource, int textViewResourceId,
			List<T> objects) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResource = resource;
		mObjects = objects;
		mFieldId = textViewResourceId;
	}

	/**
	 * Builds the pinyin sets in item order by passing each element's toString() to PinYin4j. The
	 * list overload below does the same.
	 */
	private List<Set<String>> getHanziSpellList(T[] strs) {
		List<Set<String>> pinyinList = new ArrayList<Set<String>>();
		PinYin4j pinYin4j = new PinYin4j();
		for (int i = 0; i < strs.length; i++) {
			pinyinList.add(pinYin4j.getPinyin(strs[i].toString()));
		}
		return pinyinList;
	}

	private List<Set<String>> getHanziSpellList(List<T> strs) {
		List<Set<String>> pinyinList = new ArrayList<Set<String>>();
		PinYin4j pinYin4j = new PinYin4j();
		for (int i = 0; i < strs.size(); i++) {
			pinyinList.add(pinYin4j.getPinyin(strs.get(i).toString()));
		}
		return pinyinList;
	}

	public int getCount() {
		return mObjects.size();
	}

	public T getItem(int position) {
		return mObjects.get(position);
	}

	public int getPosition(T item) {
		return mObjects.indexOf(item);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	/**
	 * Reuses convertView if there is one, otherwise inflates without attaching. The TextView is
	 * the root when mFieldId is 0, otherwise the child with that id. A view of the wrong type
	 * raises IllegalStateException.
	 */
	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;
		TextView text;
		if (convertView == null) {
			view = mInflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}
		try {
			if (mFieldId == 0) {
				text = (TextView) view;
			} else {
				text = (TextView) view.findViewById(mFieldId);
			}
		} catch (ClassCastException e) {
			Log.e("ArrayAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be"
							+ " a TextView", e);
		}
		T item = getItem(position);
		if (item instanceof CharSequence) {
			// The match is case-sensitive against the lowercased query. With item "abcde" and
			// indexStr "cd", the text becomes "ab", then an underlined red "cd", then "e". With
			// item "ABC" and query "ab" nothing matches, so plain text is shown.
			if (indexStr != null) {
				String itemStr = item.toString();
				if (itemStr.indexOf(indexStr) != -1) {
					String suffix = itemStr.substring(0,
							itemStr.indexOf(indexStr));
					String preffix = itemStr.substring(itemStr.indexOf(indexStr)
							+ indexStr.length());
					text.setText(Html.fromHtml(suffix
							+ "<u><font color= 'red'>" + indexStr
							+ "</font></u>" + preffix));
				} else {
					text.setText((CharSequence) item);
				}
			} else {
				text.setText((CharSequence) item);
			}
		} else {
			// Items that are not a CharSequence go through toString() and get the same
			// highlighting.
			if (indexStr != null) {
				String itemStr = item.toString();
				if (itemStr.indexOf(indexStr) != -1) {
					String suffix = itemStr.substring(0,
							itemStr.indexOf(indexStr));
					String preffix = itemStr.substring(itemStr.indexOf(indexStr)
							+ indexStr.length());
					text.setText(Html.fromHtml(suffix
							+ "<u><font color= 'red'>" + indexStr
							+ "</font></u>" + preffix));
				} else {
					text.setText(item.toString());
				}
			} else {
				text.setText(item.toString());
			}
		}
		return view;
	}

	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	private class ArrayFilter extends Filter {
		/**
		 * Filter runs this off the UI thread. The lock only guards creating the snapshot and
		 * copying it.
		 */
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<T>(mObjects);
				}
			}
			// A null or empty query returns a copy of every original item.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<T> values;
				synchronized (mLock) {
					values = new ArrayList<T>(mOriginalValues);
				}
				results.values = values;
				results.count = values.size();
			} else {
				String prefixString = prefix.toString().toLowerCase();
				ArrayList<T> values = mOriginalValues;
				int count = values.size();
				Set<T> newValues = new HashSet<T>(count);
				// For each pinyin spelling of the item, the item is added if that spelling or the
				// item's own lowercased text contains the query. The HashSet keeps each item once,
				// however many spellings match.
				for (int i = 0; i < count; i++) {
					T value = values.get(i);
					String valueStr = value.toString().toLowerCase();
					// match either the pinyin spelling or the text itself
					for (Iterator<String> it = pinyinList.get(i).iterator(); it
							.hasNext();) {
						String nextStr = it.next().toString().toLowerCase();
						if (nextStr.indexOf(prefixString) != -1) {
							newValues.add(value);
							continue;
						}
						if (valueStr.indexOf(prefixString) != -1) {
							newValues.add(value);
							continue;
						}
					}
					// With maxMatch 10, the loop ends right after the set reaches 10 items. With
					// maxMatch -1, every item is scanned.
					if (maxMatch > 0 && newValues.size() > maxMatch - 1) {
						break;
					}
				}
				// The result order follows HashSet iteration, not the original item order.
				List<T> newValueList = Set2List(newValues);
				results.values = newValueList;
				results.count = newValueList.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Stores the lowercased query for getView's highlighting before swapping in the
			// results, then notifies. An empty result invalidates the list instead.
			indexStr = (constraint == null || constraint.length() == 0) ? null
					: constraint.toString().toLowerCase();
			mObjects = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * Generic copy helpers; the method-level T shadows the class's T. Set2List turns the match set
	 * into the published list.
	 */
	public <T> Set<T> List2Set(List<T> lsList) {
		Set<T> lsSet = new HashSet<T>(lsList);
		return lsSet;
	}

	public <T> List<T> Set2List(Set<T> lsSet) {
		List<T> lsList = new ArrayList<T>(lsSet);
		return lsList;
	}
}
