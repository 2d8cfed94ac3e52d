/*
 * A TextView for empty states: setEmptyState sets the text from a string resource, puts the
 * drawable resource above it and installs the click listener.
 */
package com.dorsatro.android.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomEmptyView extends TextView{

    public CustomEmptyView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public void setEmptyState(int drawable,int textId,View.OnClickListener onClickListener){
        setText(textId);
        setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        setOnClickListener(onClickListener);
    }
}
