/*
 * Wraps the body's output stream so each chunk written is counted before the listener hears of it.
 * The running total is compared against the whole body length, worked out once when writing
 * starts. Single-byte writes go through the same counting path as array writes.
 */
package com.zensatra.tiktokwallpaper.httpmanager;

import com.zensatra.tiktokwallpaper.listener.UploadProgressListener;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart upload body that tells the listener how many of its bytes have been written.
 */
public class ProgressOutHttpEntity extends MultipartRequestEntity {
    private final UploadProgressListener listener;

    public ProgressOutHttpEntity(Part[] parts, HttpMethodParams params, UploadProgressListener listener) {
        super(parts, params);
        this.listener = listener;
    }

    @Override
    public void writeRequest(OutputStream out) throws IOException {
        // The length is read once, before any bytes go out, so every progress call reports against
        // the same total.
        final long total = getContentLength();
        super.writeRequest(new FilterOutputStream(out) {
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Writing straight to the wrapped stream skips FilterOutputStream's byte-by-byte
                // loop, so each chunk is counted exactly once.
                out.write(b, off, len);
                transferred += len;
                // Called once per chunk with the running sum. After a 3000-byte chunk and then a
                // 500-byte chunk, the listener gets 3000 and then 3500.
                listener.transferred(transferred, total);
            }

            @Override
            public void write(int b) throws IOException {
                // A single byte is passed on as a one-byte array, so the count is kept in only one
                // place.
                write(new byte[]{(byte) b}, 0, 1);
            }
        });
    }
}
