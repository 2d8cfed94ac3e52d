/*
 * Mutable box for one int, set at construction and writable through code.
 */
package com.dorsatro.android.app.model;

/**
 * 将整形值包装成引用
 */
public class IntHolder {
    public IntHolder(int code) {
        this.code = code;
    }

    public int code;
}
