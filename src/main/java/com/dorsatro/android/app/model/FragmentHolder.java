/*
 * Mutable holder for one SupportFragment reference, null until set.
 */
package com.dorsatro.android.app.model;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 将Fragment包装成引用
 */
public class FragmentHolder {
    public SupportFragment fragment;
}
