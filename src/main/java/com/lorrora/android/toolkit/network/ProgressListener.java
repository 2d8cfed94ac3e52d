/*
 * Callback for byte-level read progress: bytes so far, total length and end of stream.
 */
package com.lorrora.android.toolkit.network;

/**
 * <p>
 * 进度监听
 * </p>
 *
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);
}
