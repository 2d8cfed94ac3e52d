// Stand-in for the bigkoo Android-PickerView library (not served); not the vendor's code.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动选择器：一个 Dialog，标题、三个 NumberPicker 和“确定”按钮。联动时第二、三级的选项
 * 跟随上一级。按“确定”关闭对话框并把三级的下标交给 OnOptionsSelectListener。
 * 测试可用 {@link #select(int, int, int)} 选中，再点 {@link #confirmButton}。
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    /**
     * These public views exist only in this stub so a test can drive the dialog; the bigkoo picker
     * draws its own wheel views and exposes no such fields.
     */
    public final Dialog dialog;
    public final TextView titleView;
    public final NumberPicker picker1;
    public final NumberPicker picker2;
    public final NumberPicker picker3;
    public final Button confirmButton;

    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        root.addView(titleView);
        LinearLayout row = new LinearLayout(context);
        picker1 = addPicker(context, row);
        picker2 = addPicker(context, row);
        picker3 = addPicker(context, row);
        root.addView(row);
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), picker3.getValue());
                }
            }
        });
        root.addView(confirmButton);
        dialog.setContentView(root);

        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillLevel2();
                }
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillLevel3();
                }
            }
        });
    }

    private static NumberPicker addPicker(Context context, LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 设置三级选项。linkage 为 true 时 options2Items.get(i) 是第一级第 i 项的下级，
     * options3Items.get(i).get(j) 是其第 j 个下级的下级；否则各级只用各自的第 0 组。
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
            ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        fill(picker1, options1Items);
        fillLevel2();
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        picker1.setWrapSelectorWheel(cyclic1);
        picker2.setWrapSelectorWheel(cyclic2);
        picker3.setWrapSelectorWheel(cyclic3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void show() {
        dialog.show();
    }

    /** 依次选中三级的下标（联动时下级随之更新）。 */
    public void select(int options1, int options2, int options3) {
        picker1.setValue(options1);
        fillLevel2();
        picker2.setValue(options2);
        fillLevel3();
        picker3.setValue(options3);
    }

    private void fillLevel2() {
        fill(picker2, at(options2Items, linkage ? picker1.getValue() : 0));
        fillLevel3();
    }

    private void fillLevel3() {
        fill(picker3, at(at(options3Items, linkage ? picker1.getValue() : 0), linkage ? picker2.getValue() : 0));
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    /** 把 items 的文字（toString）放进 picker；没有选项时放一个空项。 */
    private static void fill(NumberPicker picker, List<?> items) {
        String[] texts;
        if (items == null || items.isEmpty()) {
            texts = new String[] {""};
        } else {
            texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = String.valueOf(items.get(i));
            }
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
    }
}
