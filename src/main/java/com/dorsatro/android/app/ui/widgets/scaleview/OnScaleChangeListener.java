package com.dorsatro.android.app.ui.widgets.scaleview;

/**
 * Listener of HorizontalScaleView; positions are scale values (range min..max).
 */
public interface OnScaleChangeListener {

    /** The selected value changed (while dragging, or by setScaleSelectPosition). */
    void onScaleChanged(int position);

    /** A drag ended, or setScaleSelectPosition changed the value. */
    void onScaleFinished(int position);

    /** Label drawn under every tenth tick. */
    String getScaleText(int position);
}
