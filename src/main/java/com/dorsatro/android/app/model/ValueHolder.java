/*
 * Plain pair of a String label and any payload object, both public and initially null.
 */
package com.dorsatro.android.app.model;

public class ValueHolder {
    public String label;
    public Object payload;
}
