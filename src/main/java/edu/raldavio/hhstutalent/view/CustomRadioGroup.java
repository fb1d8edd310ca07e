/*
 * Keeps RadioButtons anywhere under this LinearLayout mutually exclusive. bindRadioButtons walks a
 * subtree after inflation and on every addView, attaching one shared listener and adopting any
 * button that is already checked as the selection. When a button becomes checked, setCheckedId
 * unchecks every other button in the tree while mProtectFromCheckedChange is set, then records the
 * id and notifies the listener. Selection is tracked by view id, so buttons without an id are
 * given a generated one.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：与 RadioGroup 相同，只是 RadioButton 可以放在嵌套的子布局里（例如与输入框同在一行）。
 * 组内任何层级的 RadioButton 互斥，选中项改变时通知监听者。
 */
public class CustomRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    /**
     * Set while uncheckOthers runs, so the change events it triggers are ignored when they
     * re-enter mChildListener.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 取消其他按钮时不再重复处理
            if (mProtectFromCheckedChange || !isChecked) {
                // A button turning off never changes the recorded selection.
                return;
            }
            if (buttonView.getId() == View.NO_ID) {
                buttonView.setId(View.generateViewId());
            }
            setCheckedId(buttonView.getId());
        }
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    public CustomRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical; the XML constructor leaves orientation to the
        // attributes.
        setOrientation(VERTICAL);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindRadioButtons(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons inside views added later, including nested layouts, get the listener too.
        bindRadioButtons(child);
    }

    /**
     * 给 view 及其所有子孙中的 RadioButton 挂上互斥监听
     */
    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                if (button.getId() == View.NO_ID) {
                    button.setId(View.generateViewId());
                }
                // If several buttons start checked, the one found last in the traversal wins and
                // the earlier ones are unchecked.
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        // Checking the already selected id does nothing and does not notify the listener.
        if (id == mCheckedId) {
            return;
        }
        // 取消其余按钮的选中
        mProtectFromCheckedChange = true;
        uncheckOthers(this, id);
        mProtectFromCheckedChange = false;
        // The id is recorded only after the other buttons are cleared.
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(View view, int checkedId) {
        if (view instanceof RadioButton) {
            // Any button that shares the checked id stays checked.
            if (view.getId() != checkedId) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checkedId);
            }
        }
    }
}
