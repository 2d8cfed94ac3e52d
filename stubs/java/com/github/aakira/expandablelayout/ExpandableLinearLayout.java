// Stand-in for the aakira expandable-layout library (not served); not the vendor's code.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** 可展开/收起的 LinearLayout；替身不做动画，收起即隐藏（GONE）自己和全部子 View，展开再显示。 */
public class ExpandableLinearLayout extends LinearLayout {

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        // Here visibility is the state; the library animates height instead.
        return getVisibility() != GONE;
    }

    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }

    /** 替身没有动画，duration 与 interpolator 不起作用。 */
    public void collapse(long duration, TimeInterpolator interpolator) {
        collapse();
    }
}
