/*
 * Builds a weekly timetable grid entirely from generated TextViews. rebuild removes every child
 * and recreates the header, label, empty-cell and course views, tagging each with a Cell that
 * holds its row, column, span and inset. onMeasure sets the row height and measures each child to
 * exactly its cell rectangle, and onLayout places the children using the same getCellBounds
 * arithmetic. Empty cells are added before courses, so a course sits on top of the cells it covers
 * and takes their clicks. setCourseTimeLabels does not rebuild on its own; call setData or
 * notifyDataSetChanged afterwards.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.raldavio.hhstutalent.model.CourseScheduleModel;

import java.util.List;

/**
 * 一周课程表
 * <p>
 * 第一行是星期（周一至周日），左侧一列是节次标签（setCourseTimeLabels），其余为 7 列 × 节次行的格子。
 * 每门课按 week（1-7，周一为 1）放在对应列，从第 start 节开始（从 1 计）占 step 行。
 * 点击课程回调 onClickCourse(课程视图, 课程, start, week, step)；点击空格子回调时课程为 null、跨度为 1。
 * 数据改变后调用 notifyDataSetChanged 重新排布。
 * 高度给定（match_parent 或固定值）时各行平分星期行以下的高度，否则每行 56dp。
 */
public class CourseScheduleLayout extends ViewGroup {

    /**
     * WEEK_NAMES[column - 1] gives the header text for grid columns 1 to 7.
     */
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final int WEEK_DAYS = 7;
    /**
     * A course's colour is picked from its name's hash, so the same name gets the same colour on
     * every rebuild.
     */
    private static final int[] COURSE_COLORS = {
            Color.parseColor("#5EB4F0"), Color.parseColor("#F5A55B"), Color.parseColor("#7DCB7D"),
            Color.parseColor("#E88B8B"), Color.parseColor("#A58BE8"), Color.parseColor("#4FC7C2"),
            Color.parseColor("#E8B84F")};

    public interface OnClickCourseListener {
        void onClickCourse(TextView view, CourseScheduleModel model, int row, int column, int span);
    }

    private List<CourseScheduleModel> mDatas;
    private String[] mTimeLabels = new String[0];
    private OnClickCourseListener mOnClickCourseListener;

    private final int mHeaderHeight;
    private final int mLabelWidth;
    private final int mDefaultRowHeight;
    /**
     * Reassigned in every onMeasure and read by getCellBounds, so layout depends on the preceding
     * measure pass.
     */
    private int mRowHeight;
    private final int mCellGap;
    /**
     * Never less than the number of labels, and raised to the last row that any course reaches.
     */
    private int mRowCount = 0;

    public CourseScheduleLayout(Context context) {
        this(context, null);
    }

    public CourseScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = dp(32);
        mLabelWidth = dp(28);
        mDefaultRowHeight = dp(56);
        mRowHeight = mDefaultRowHeight;
        mCellGap = dp(1);
        rebuild();
    }

    /**
     * Rounds to the nearest pixel: 1dp at density 2.75 is 2.75 + 0.5 = 3.25, which becomes 3.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setData(List<CourseScheduleModel> datas) {
        mDatas = datas;
        rebuild();
    }

    /**
     * 节次标签，标签个数即行数（课程超出时行数随课程增加）
     */
    public void setCourseTimeLabels(String[] labels) {
        // A null array counts as having no labels.
        mTimeLabels = labels == null ? new String[0] : labels;
    }

    public void setOnClickCourseListener(OnClickCourseListener listener) {
        mOnClickCourseListener = listener;
    }

    public void notifyDataSetChanged() {
        rebuild();
    }

    /**
     * 按当前标签和课程重新生成全部子视图
     */
    private void rebuild() {
        removeAllViews();

        int rowCount = mTimeLabels.length;
        if (mDatas != null) {
            for (CourseScheduleModel model : mDatas) {
                // A course with start 7 and step 3 ends on row 9, so with 8 labels the grid grows
                // to 9 rows; a step of zero or less counts as 1.
                rowCount = Math.max(rowCount, model.getStart() + Math.max(1, model.getStep()) - 1);
            }
        }
        mRowCount = rowCount;

        // 星期
        for (int column = 1; column <= WEEK_DAYS; column++) {
            TextView header = createText(WEEK_NAMES[column - 1], Color.parseColor("#666666"), 13);
            addView(header, new Cell(0, column, 1, false));
        }
        // 节次
        for (int row = 1; row <= rowCount; row++) {
            // Rows beyond the supplied labels get an empty label.
            String label = row <= mTimeLabels.length ? mTimeLabels[row - 1] : "";
            TextView labelView = createText(label, Color.parseColor("#999999"), 12);
            addView(labelView, new Cell(row, 0, 1, false));
        }
        // 空格子
        for (int row = 1; row <= rowCount; row++) {
            for (int column = 1; column <= WEEK_DAYS; column++) {
                // Final copies let the click listener capture the cell's row and column.
                final int cellRow = row;
                final int cellColumn = column;
                final TextView cell = new TextView(getContext());
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickCourseListener != null) {
                            mOnClickCourseListener.onClickCourse(cell, null, cellRow, cellColumn, 1);
                        }
                    }
                });
                // Each empty cell reports a null course and a span of 1 when clicked.
                addView(cell, new Cell(cellRow, cellColumn, 1, true));
            }
        }
        // 课程
        if (mDatas != null) {
            for (final CourseScheduleModel model : mDatas) {
                // Courses with a week outside 1 to 7, or a start below 1, are not placed.
                if (model.getWeek() < 1 || model.getWeek() > WEEK_DAYS || model.getStart() < 1) {
                    continue;
                }
                final int span = Math.max(1, model.getStep());
                final TextView course = createText(model.getName(), Color.WHITE, 12);
                course.setPadding(dp(2), dp(2), dp(2), dp(2));
                course.setEllipsize(TextUtils.TruncateAt.END);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(dp(4));
                String name = model.getName() == null ? "" : model.getName();
                // Masking the sign bit keeps the index non-negative even for a negative hash, and
                // the modulo keeps it below 7; a null name gets the same colour as an empty one.
                background.setColor(COURSE_COLORS[(name.hashCode() & 0x7fffffff) % COURSE_COLORS.length]);
                course.setBackground(background);
                course.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickCourseListener != null) {
                            // Reports start as the row, week as the column, and the step clamped
                            // to at least 1.
                            mOnClickCourseListener.onClickCourse(course, model, model.getStart(),
                                    model.getWeek(), span);
                        }
                    }
                });
                addView(course, new Cell(model.getStart(), model.getWeek(), span, true));
            }
        }
        // The child set has been replaced, so a new measure and layout pass is required.
        requestLayout();
        invalidate();
    }

    private TextView createText(String text, int color, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private float getColumnWidth(int width) {
        // 720px wide with no padding and a 78px label column gives (720 - 78) / 7 = 91.71px per
        // column; the fraction is kept so that rounding happens per cell edge.
        return Math.max(0, width - getPaddingLeft() - getPaddingRight() - mLabelWidth) / (float) WEEK_DAYS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width, such as inside a horizontal scroller, falls back to the screen
        // width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthMeasureSpec);
        int height;
        // With an exact height the rows share what is left below the header: height 1000, header
        // 88 and 8 rows give 114px each, and integer division leaves the remainder blank. With no
        // rows this branch is skipped, so there is no division by zero.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && mRowCount > 0) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            mRowHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom() - mHeaderHeight) / mRowCount;
        } else {
            mRowHeight = mDefaultRowHeight;
            int contentHeight = mHeaderHeight + mRowCount * mRowHeight;
            // resolveSize honours an AT_MOST limit, but rows keep the 56dp height even if the view
            // ends up shorter.
            height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        float columnWidth = getColumnWidth(width);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Cell cell = (Cell) child.getLayoutParams();
            int[] bounds = getCellBounds(cell, columnWidth);
            // Each child is measured to exactly its cell, including courses that span several
            // rows.
            child.measure(MeasureSpec.makeMeasureSpec(bounds[2] - bounds[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bounds[3] - bounds[1], MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Width comes from the layout bounds, so columns match the measured size only when the
        // view is laid out at that size.
        float columnWidth = getColumnWidth(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] bounds = getCellBounds((Cell) child.getLayoutParams(), columnWidth);
            child.layout(bounds[0], bounds[1], bounds[2], bounds[3]);
        }
    }

    /**
     * 格子的 {left, top, right, bottom}。第 0 行是星期，第 0 列是节次
     */
    private int[] getCellBounds(Cell cell, float columnWidth) {
        int left;
        int right;
        if (cell.column == 0) {
            left = getPaddingLeft();
            right = left + mLabelWidth;
        } else {
            // The casts truncate: with columns of 91.71px and a 78px label column, column 2 runs
            // from 169 to 261.
            left = (int) (getPaddingLeft() + mLabelWidth + (cell.column - 1) * columnWidth);
            right = (int) (getPaddingLeft() + mLabelWidth + cell.column * columnWidth);
        }
        int top;
        int bottom;
        if (cell.row == 0) {
            top = getPaddingTop();
            bottom = top + mHeaderHeight;
        } else {
            top = getPaddingTop() + mHeaderHeight + (cell.row - 1) * mRowHeight;
            // The span stretches the bottom edge across the following rows.
            bottom = top + cell.span * mRowHeight;
        }
        // Inset cells shrink by 1dp on each side, which leaves a 2dp gap between neighbouring
        // cells.
        if (cell.inset) {
            left += mCellGap;
            top += mCellGap;
            right -= mCellGap;
            bottom -= mCellGap;
        }
        // Clamping keeps the width and height non-negative when a cell is thinner than the gaps.
        return new int[]{left, top, Math.max(left, right), Math.max(top, bottom)};
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast every child's layout params to Cell.
        return p instanceof Cell;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params lands on row 1, column 1, inset.
        return new Cell(1, 1, 1, true);
    }

    /**
     * 子视图所在的格子
     */
    private static class Cell extends ViewGroup.LayoutParams {
        final int row;
        final int column;
        final int span;
        final boolean inset;

        Cell(int row, int column, int span, boolean inset) {
            // The width and height passed here are not read by onMeasure; children are sized from
            // getCellBounds.
            super(MATCH_PARENT, MATCH_PARENT);
            this.row = row;
            this.column = column;
            this.span = span;
            this.inset = inset;
        }
    }
}
