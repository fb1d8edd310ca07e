/*
 * Stand-in for FlowLayout (com.zhy.view.flowlayout, not served here): a FlowLayout of tags from a
 * TagAdapter. A tap on a tag toggles its selection (any number may be selected) and reports the
 * whole selected set to OnSelectListener. A selected tag is checked and selected, so its view's
 * state_checked / state_selected drawables show it.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Rebuilds one checkable wrapper per adapter item whenever the adapter reports a change, taking
 * the starting selection from the adapter's preset list; unlike TagFlowLayout, it reads no
 * max_select attribute, so taps never cap or replace the selection, and it calls no TagAdapter
 * onSelected or unSelected hook and no tag click listener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter tagAdapter;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selectedView = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        selectedView.clear();
        selectedView.addAll(tagAdapter.getPreCheckedList());
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView wrapper = new TagView(getContext());
            // 标签自身的边距放到外层上，标签跟随外层的选中状态
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                wrapper.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) lp));
            } else if (lp != null) {
                wrapper.setLayoutParams(new MarginLayoutParams(lp));
            }
            tagView.setDuplicateParentStateEnabled(true);
            wrapper.addView(tagView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            wrapper.setChecked(selectedView.contains(i));
            final int position = i;
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wrapper.isChecked()) {
                        selectedView.remove(position);
                    } else {
                        selectedView.add(position);
                    }
                    wrapper.setChecked(!wrapper.isChecked());
                    if (onSelectListener != null) {
                        onSelectListener.onSelected(new HashSet<>(selectedView));
                    }
                }
            });
            addView(wrapper);
        }
    }

    /** 包住一个标签的可选中外层 */
    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(states, CHECKED_STATE_SET);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
            setSelected(checked);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
