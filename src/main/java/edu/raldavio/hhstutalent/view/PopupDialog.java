/*
 * Two factories for focusable PopupWindows that wire in a caller's touch interceptor and key
 * listener: one fills the screen, and the other spans the width, wraps its content height and uses
 * a given background.
 */
package edu.raldavio.hhstutalent.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import edu.raldavio.hhstutalent.R;

public class PopupDialog {

    public static PopupWindow getFullPopup(View view,
                                           View.OnTouchListener onTouchListener,
                                           View.OnKeyListener onKeyListener) {
        // Both dimensions are MATCH_PARENT, and no background drawable is set here, unlike
        // getFitPopup.
        PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.pop_anim_style);

        // 获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // 点击外部消失
        popupWindow.setOutsideTouchable(true);
        // 设置可以获得焦点
        view.setFocusableInTouchMode(true);

        // The interceptor sees touches sent to the popup before its content does; the key listener
        // receives keys because the view was made focusable in touch mode and the window
        // focusable.
        popupWindow.setTouchInterceptor(onTouchListener);
        view.setOnKeyListener(onKeyListener);

        return popupWindow;
    }


    /**
     * @param view            PopupWindowView
     * @param background      PopupWindowBg
     */
    public static PopupWindow getFitPopup(View view,
                                          Drawable background, View.OnTouchListener onTouchListener,
                                          View.OnKeyListener onKeyListener) {
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.pop_anim_style);

        // 获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // 点击外部消失
        popupWindow.setOutsideTouchable(true);

        // The caller's drawable is used as is; passing null leaves the popup without a background.
        popupWindow.setBackgroundDrawable(background);
        // 设置可以获得焦点
        view.setFocusableInTouchMode(true);

        popupWindow.setTouchInterceptor(onTouchListener);
        view.setOnKeyListener(onKeyListener);

        return popupWindow;
    }
}
