/*
 * Builds a horizontal title row in code from three TextViews: a title that fills spare width, an
 * insert label hidden until setInsert(true), and an arrow showing the expanded state. A click on
 * the row flips the state first and then calls onExpand with position 0; a click on the insert
 * label calls onInsert with position 0 and null data. Setting the state through setExpand never
 * reaches the listener.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.listener.OnExpandButtonListener;

/**
 * 列表标题行的展开按钮：标题、"添加"按钮（setInsert 控制显示）和展开/收起箭头。
 * 点击整行切换展开状态后回调 onExpand；点击"添加"回调 onInsert。两个回调的 view 都是本控件。
 */
public class ExpandButton extends LinearLayout {

    /**
     * Starts collapsed; the constructor's updateArrow call makes the arrow match this.
     */
    private boolean isExpand = false;
    private OnExpandButtonListener mOnExpandButtonListener;

    private TextView mTvTitle;
    private TextView mTvInsert;
    private TextView mTvArrow;

    public ExpandButton(Context context) {
        this(context, null);
    }

    public ExpandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvTitle.setTextColor(Color.parseColor("#333333"));
        // Zero width with weight 1 lets the title take all leftover space, pushing the insert
        // label and arrow to the right end.
        addView(mTvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mTvInsert = new TextView(context);
        mTvInsert.setText("添加");
        mTvInsert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvInsert.setTextColor(Color.parseColor("#3F9FEB"));
        mTvInsert.setPadding(dp(10), 0, dp(10), 0);
        // GONE rather than INVISIBLE, so the hidden label takes no room in the row.
        mTvInsert.setVisibility(GONE);
        addView(mTvInsert, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvArrow = new TextView(context);
        mTvArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvArrow.setTextColor(Color.parseColor("#999999"));
        addView(mTvArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateArrow();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先切换状态再回调，监听者读到的是新状态
                setExpand(!isExpand);
                if (mOnExpandButtonListener != null) {
                    mOnExpandButtonListener.onExpand(ExpandButton.this, 0, isExpand);
                }
            }
        });
        // Because the label has its own click listener it consumes its taps, so tapping it does
        // not also toggle the row.
        mTvInsert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnExpandButtonListener != null) {
                    mOnExpandButtonListener.onInsert(ExpandButton.this, 0, null);
                }
            }
        });
    }

    private int dp(float value) {
        // Converts dp to pixels rounded to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void updateArrow() {
        mTvArrow.setText(isExpand ? "▲" : "▼");
    }

    /**
     * 代码设置状态只更新箭头，不回调监听者
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        updateArrow();
    }

    public Boolean IsExpand() {
        return isExpand;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 是否显示"添加"按钮
     */
    public void setInsert(boolean insert) {
        mTvInsert.setVisibility(insert ? VISIBLE : GONE);
    }

    public void setOnExpandButtonListener(OnExpandButtonListener expandButtonListener) {
        this.mOnExpandButtonListener = expandButtonListener;
    }
}
