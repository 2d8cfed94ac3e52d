/*
 * An image view that switches between two drawables according to its own selected flag, which
 * replaces View's selection state. Setting either drawable, or the flag, at once shows the
 * drawable that matches the current flag, so the setters can be called in any order.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SelectStateImageView extends ImageView {
    public SelectStateImageView(Context context) {
        super(context);
    }

    public SelectStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Drawable selectedDrawable;
    public Drawable normalDrawable;

    /**
     * This flag is held apart from View's built-in state. super.setSelected is not called here, so
     * View's drawable state does not follow it.
     */
    boolean selected = false;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // A null drawable for the current state clears the image.
        setImageDrawable(selected ? selectedDrawable : normalDrawable);
    }

    public void setNormalDrawable(Drawable drawable) {
        this.normalDrawable = drawable;

        if (isSelected()) {
            setImageDrawable(selectedDrawable);
        } else {
            setImageDrawable(normalDrawable);
        }
    }

    public void setSelectedDrawable(Drawable drawable) {
        this.selectedDrawable = drawable;

        if (isSelected()) {
            setImageDrawable(drawable);
        } else {
            setImageDrawable(normalDrawable);
        }
    }

    public void setNormalDrawable(int resId) {
        // Ids of zero or below are ignored, which leaves the current drawable in place.
        if (resId > 0) {
            setNormalDrawable(getResources().getDrawable(resId));
        }
    }

    public void setSelectedDrawable(int resId) {
        if (resId > 0) {
            setSelectedDrawable(getResources().getDrawable(resId));
        }
    }
}
