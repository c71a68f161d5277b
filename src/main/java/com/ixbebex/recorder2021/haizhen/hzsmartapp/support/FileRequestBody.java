/*
 * Wraps a RequestBody so that, as OkHttp writes it, every chunk passing through a counting sink
 * reports the running byte count, with the wrapped body's length, to the FileCallback's onLoading.
 * The content type and length come from the wrapped body unchanged.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Request body that sends another body unchanged and reports the bytes written so far to a
 * {@link FileCallback}.
 */
public class FileRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final FileCallback<?> callback;

    public FileRequestBody(RequestBody requestBody, FileCallback<?> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once per write; when it is unknown, RequestBody gives -1, so progress
        // has no real total.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (callback != null) {
                    callback.onLoading(total, written);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(counting);
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink, so the final
        // onLoading reports every byte written.
        bufferedSink.flush();
    }
}
