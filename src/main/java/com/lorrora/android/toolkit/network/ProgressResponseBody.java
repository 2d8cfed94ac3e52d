/*
 * Wraps an OkHttp response body so that every read through source() reports cumulative bytes to a
 * ProgressListener. contentType and contentLength delegate to the wrapped body. source() lazily
 * builds one buffered, counting source and returns that same instance on every later call.
 */
package com.lorrora.android.toolkit.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * <p>
 * 通过实现okhttp的{@link ResponseBody}，包装请求成功后的body，得到相应进度
 * </p>
 *
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody body;

    private final ProgressListener listener;

    private BufferedSource bufferedBody;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so repeated source() calls share one byte counter and one underlying stream.
        if (bufferedBody == null) {
            bufferedBody = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedBody;
    }

    /**
     * 包装Source
     *
     * @param source 请求body信息
     * @return 根据实际读取到的字节信息进行类型的包装
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // A read of -1 marks end of stream and is not added to the total. For example,
                // reads of 8192, 4000 and then -1 report 8192, 12192 and 12192, with done true
                // only on the last.
                bytesRead += read != -1 ? read : 0;
                // contentLength is -1 when the length is unknown, and it is passed through
                // unchanged.
                listener.onProgress(bytesRead, body.contentLength(), read == -1);
                return read;
            }
        };
    }
}
