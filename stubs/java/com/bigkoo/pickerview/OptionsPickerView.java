/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served here): the options
 * picker. setPicker gives the list, the dialog shows it on one wheel (cyclic as setCyclic says),
 * and 确定 calls OnOptionsSelectListener with the picked index (the other two wheels are 0). An
 * empty list picks nothing.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener optionsSelectListener;
    private final boolean cyclic1;
    private List<T> items = new ArrayList<>();
    private int selectOption;
    private NumberPicker wheel;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        this.optionsSelectListener = builder.optionsSelectListener;
        this.titleText = builder.titleText;
        this.contentTextSize = builder.contentTextSize;
        this.dividerColor = builder.dividerColor;
        this.bgColor = builder.bgColor;
        this.backgroundId = builder.backgroundId;
        this.submitColor = builder.submitColor;
        this.cancelColor = builder.cancelColor;
        this.textColorCenter = builder.textColorCenter;
        this.cyclic1 = builder.cyclic1;
        this.selectOption = builder.selectOption;
    }

    public void setPicker(List<T> optionsItems) {
        this.items = optionsItems;
    }

    public void setSelectOptions(int option1) {
        this.selectOption = option1;
    }

    @Override
    protected View createWheels() {
        LinearLayout row = newWheelRow();
        wheel = null;
        if (items != null && !items.isEmpty()) {
            String[] texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) {
                // Items are shown through String.valueOf only, whereas the library shows the text
                // from getPickerViewText() for items that implement IPickerViewData.
                texts[i] = String.valueOf(items.get(i));
            }
            wheel = newWheel();
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(Math.max(0, Math.min(selectOption, texts.length - 1)));
            wheel.setWrapSelectorWheel(cyclic1);
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    @Override
    protected void onSubmit() {
        if (wheel != null && optionsSelectListener != null) {
            selectOption = wheel.getValue();
            // The view argument is always null here, whereas the library passes the view that was
            // clicked.
            optionsSelectListener.onOptionsSelect(selectOption, 0, 0, null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String titleText = "";
        private int contentTextSize = 18;
        private int dividerColor = 0xFFD5D5D5;
        private int selectOption;
        private int bgColor = 0xFFFFFFFF;
        private boolean centerLabel;
        private int backgroundId = 0x66000000;
        private boolean cyclic1, cyclic2, cyclic3;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int textColorCenter = 0xFF2A2A2A;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String textContentTitle) {
            this.titleText = textContentTitle;
            return this;
        }

        public Builder setContentTextSize(int textSizeContent) {
            this.contentTextSize = textSizeContent;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.selectOption = option1;
            return this;
        }

        public Builder setBgColor(int bgColorWheel) {
            this.bgColor = bgColorWheel;
            return this;
        }

        /** 单位标签只在选中行显示；这里的选项滚轮没有单位标签 */
        public Builder isCenterLabel(boolean isCenterLabel) {
            this.centerLabel = isCenterLabel;
            return this;
        }

        /** 外部遮罩颜色 */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            // Only cyclic1 is ever read, since this stub has a single wheel; the library applies
            // each flag to its own wheel.
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            this.cyclic3 = cyclic3;
            return this;
        }

        public Builder setSubmitColor(int textColorConfirm) {
            this.submitColor = textColorConfirm;
            return this;
        }

        public Builder setCancelColor(int textColorCancel) {
            this.cancelColor = textColorCancel;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
