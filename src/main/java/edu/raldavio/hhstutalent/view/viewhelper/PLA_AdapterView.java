/*
 * Abstract view group for adapter-backed lists that stores one item click listener and sends
 * clicks to it, while subclasses supply the adapter through getAdapter and setAdapter.
 */
package edu.raldavio.hhstutalent.view.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 由适配器提供子视图的容器（瀑布流列表的基类），负责条目点击的回调
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {

    /**
     * 条目点击回调。position 是列表中的位置（列表头也占位置），id 是适配器给出的条目 id，列表头/尾为 -1
     */
    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Holds one listener at most; setting a new one, or null, replaces the old.
     */
    private OnItemClickListener mOnItemClickListener;

    public PLA_AdapterView(Context context) {
        super(context);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 通知条目被点击；有监听者时播放点击音效并返回 true
     */
    public boolean performItemClick(View view, int position, long id) {
        // Without a listener no sound plays and false is returned, so callers can tell whether the
        // click was handled.
        if (mOnItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mOnItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);
}
