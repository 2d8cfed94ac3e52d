package com.dorsatro.android.app.model;

import me.yokeyword.fragmentation.d;

/**
 * 将Fragment包装成引用
 */
public class FragmentHolder {
    public d fragment;
}
