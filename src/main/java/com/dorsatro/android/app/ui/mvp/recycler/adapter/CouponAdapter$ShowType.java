/*
 * Declares three show-type constants, ALL, SELECT and UN_SELLECT, with no fields or behavior.
 */
package com.dorsatro.android.app.ui.mvp.recycler.adapter;

public enum CouponAdapter$ShowType {
    ALL, SELECT, UN_SELLECT
}
