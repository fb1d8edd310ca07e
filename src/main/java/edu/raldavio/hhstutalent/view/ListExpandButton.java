/*
 * A clickable row with an icon, a title and a tip that toggles between a normal and an expanded
 * state. Styled attributes supply the two bitmaps, the texts and the starting state. load() shows
 * them and installs a click handler that flips the state through setExpand and then tells the
 * OnExpandButtonListener, if one is set.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnExpandButtonListener;

public class ListExpandButton extends LinearLayout {

    private Bitmap normalBitmap;
    private Bitmap expandBitmap;
    private Boolean isExpand = false;
    private String titleStr;
    private String tipStr;
    private OnExpandButtonListener mOnExpandButtonListener;


    private ImageView mIcoView;
    private TextView mTvTitle;
    private TextView mTvTip;

    /**
     * Neither reads attributes nor inflates the layout, so the views stay null; only the
     * AttributeSet constructor builds them.
     */
    public ListExpandButton(Context context) {
        super(context);
    }

    public ListExpandButton(final Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListExpandButton);
        // 读取属性的个数
        int attrCount = a.getIndexCount();
        //  遍历属性
        for (int i = 0; i < attrCount; i++) {
            // getIndexCount and getIndex visit only the attributes actually set, so unset ones
            // keep their defaults: null bitmaps and texts and a collapsed state.
            int attr = a.getIndex(i);
            if (attr == R.styleable.ListExpandButton_lebNorSrc) {
                normalBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));
            } else if (attr == R.styleable.ListExpandButton_lebExpandSrc) {
                expandBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));
            } else if (attr == R.styleable.ListExpandButton_lebTitle) {
                titleStr = a.getString(attr);
            } else if (attr == R.styleable.ListExpandButton_lebTip) {
                tipStr = a.getString(attr);
            } else if (attr == R.styleable.ListExpandButton_lebIsExpand) {
                isExpand = a.getBoolean(attr, false);
            }
        }
        // Recycling releases the TypedArray, so it must come after the last read from it.
        a.recycle();


        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.list_expand_button_layout, this);

        mIcoView = (ImageView) findViewById(R.id.list_expand_iv_ico);
        mTvTitle = (TextView) findViewById(R.id.list_expand_tv_title);
        mTvTip = (TextView) findViewById(R.id.list_expand_tv_tip);

        load();
    }

    private void load() {
        if (isExpand) {
            // A missing bitmap leaves whatever icon the layout already shows.
            if (expandBitmap != null)
                mIcoView.setImageBitmap(expandBitmap);
        } else {
            if (normalBitmap != null)
                mIcoView.setImageBitmap(normalBitmap);
        }

        mTvTitle.setText(titleStr);
        mTvTip.setText(tipStr);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the listener runs, so onExpand receives the new
                // value; the middle argument is always 0.
                setExpand(!isExpand);
                if (mOnExpandButtonListener != null) {
                    mOnExpandButtonListener.onExpand(ListExpandButton.this, 0, isExpand);
                }
            }
        });
    }


    /**
     * Changes only the icon and the stored flag and does not call the listener, so changes made in
     * code are not reported.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (isExpand) {
            if (expandBitmap != null)
                mIcoView.setImageBitmap(expandBitmap);
        } else {
            if (normalBitmap != null)
                mIcoView.setImageBitmap(normalBitmap);
        }
    }

    public Boolean IsExpand() {
        return this.isExpand;
    }

    public void setTitle(String title) {
        titleStr = title;
        // Keeps titleStr in step with the view; both setters need the layout to be inflated first.
        mTvTitle.setText(titleStr);
    }

    public void setTip(String tip) {
        tipStr = tip;
        mTvTip.setText(tipStr);
    }

    public void setOnExpandButtonListener(OnExpandButtonListener expandButtonListener) {
        this.mOnExpandButtonListener = expandButtonListener;
    }

}
