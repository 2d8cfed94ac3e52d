// Stand-in for the SensorsData analytics SDK 1.x (not served); not the vendor's code.
package com.sensorsdata.analytics.android.sdk.exceptions;

/** 事件名等数据不合法时抛出。 */
public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
