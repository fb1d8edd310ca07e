/*
 * Places a popup relative to an anchor view in screen coordinates. calculatePopWindowPos measures
 * the content at its natural size, centres it horizontally on the anchor, clamps it to the screen
 * width, and picks above or below through isShowAbove. isAbove runs the same vertical test on its
 * own.
 */
package edu.raldavio.hhstutalent.provider;

import android.view.View;

/**
 * 依附于锚点 view 的弹出窗位置
 */
public class PopupWindowUtil {

    /**
     * 弹出窗在屏幕上的位置（供 showAtLocation 用，Gravity.START | Gravity.TOP）：
     * 水平方向与锚点居中对齐并限制在屏幕内；锚点下方放得下时显示在下方，否则显示在上方
     *
     * @return {x, y}
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        final int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
        // UNSPECIFIED specs give the content's natural size, not limited by any parent.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        int x = anchorLoc[0] + anchorView.getWidth() / 2 - windowWidth / 2;
        // Example: anchor at x=100 and 200 wide, window 300 wide, screen 1080 gives
        // 100+100-150=50. A window wider than the screen makes the upper bound negative, and max
        // then pins x to 0.
        x = Math.max(0, Math.min(x, screenWidth - windowWidth));
        windowPos[0] = x;
        // Above, the window's bottom meets the anchor's top; below, its top meets the anchor's
        // bottom.
        if (isShowAbove(anchorLoc[1], anchorHeight, windowHeight, screenHeight)) {
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 弹出窗是否显示在锚点上方（与 calculatePopWindowPos 的判断相同）
     */
    public static boolean isAbove(final View anchorView, final View contentView) {
        final int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        // The laid-out height is used when the view has one, and the view is measured only when
        // its height is still 0.
        int windowHeight = contentView.getHeight();
        if (windowHeight == 0) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            windowHeight = contentView.getMeasuredHeight();
        }
        return isShowAbove(anchorLoc[1], anchorView.getHeight(), windowHeight, screenHeight);
    }

    private static boolean isShowAbove(int anchorTop, int anchorHeight, int windowHeight, int screenHeight) {
        // The space below is the screen height minus the anchor's bottom edge. For example, screen
        // 1920, anchor top 1700 and height 100 leave 120, so a window 200 high goes above.
        return screenHeight - anchorTop - anchorHeight < windowHeight;
    }
}
