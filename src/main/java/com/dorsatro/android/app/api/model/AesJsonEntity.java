/*
 * Carries a single json string on top of BaseEntity's fields.
 */
package com.dorsatro.android.app.api.model;

public class AesJsonEntity extends BaseEntity {
    public String json;
}
