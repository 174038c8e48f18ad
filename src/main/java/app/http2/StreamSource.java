/*
 * Hands one HTTP/2 stream's received bytes to a reader and drives receive-side flow control.
 * read() waits under the stream's monitor until readBuffer holds data, the source is finished or
 * the stream has an error. It then copies at most byteCount bytes, queues a stream window update
 * once enough is unacknowledged, and reports each read to connection flow control. close() drops
 * unread bytes, wakes waiting threads and reports the dropped count the same way.
 */
package app.http2;

import app.threading.Util;
import java.io.IOException;
import k8.Buffer;
import k8.Source;
import k8.Timeout;
import m4.Intrinsics;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public final class StreamSource implements Source {
    public boolean closed;
    /**
     * When true and readBuffer is empty, read() returns -1 rather than waiting.
     */
    public boolean finished;
    public final long maxBytes;
    public final Buffer readBuffer;
    public final Http2Stream stream;
    public final Buffer receiveBuffer;

    public StreamSource(Http2Stream stream, long maxBytes, boolean finished) {
        Intrinsics.checkNotNullParameter(stream, "this$0");
        this.stream = stream;
        this.maxBytes = maxBytes;
        this.finished = finished;
        this.receiveBuffer = new Buffer();
        this.readBuffer = new Buffer();
    }

    @Override
    public final void close() {
        long bytesDiscarded;
        Http2Stream http2Stream = this.stream;
        synchronized (http2Stream) {
            this.closed = true;
            bytesDiscarded = this.readBuffer.size;
            this.readBuffer.clear();
            this.stream.notifyAll();
        }
        // Dropped bytes count as consumed, so they still go back to connection flow control.
        if (bytesDiscarded > 0L) {
            this.acknowledgeBytes(bytesDiscarded);
        }
        this.stream.cancelStreamIfNecessary();
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");
            if (!(byteCount >= 0L)) {
                throw new IllegalArgumentException(Intrinsics.t(byteCount, "byteCount < 0: ").toString());
            }
            IOException iOException;
            long bytesRead;
            boolean waitAgain;
            do {
                Http2Stream http2Stream = this.stream;
                synchronized (http2Stream) {
                    http2Stream.readTimeout.enter();
                    try {
                        // A stream error is only captured here: bytes already buffered are still
                        // returned, and the exception is thrown once the buffer is empty.
                        if (http2Stream.getErrorCode() != null) {
                            iOException = http2Stream.errorException;
                            if (iOException == null) {
                                ErrorCode errorCode = http2Stream.getErrorCode();
                                Intrinsics.checkNotNull(errorCode);
                                iOException = new StreamResetException(errorCode);
                            }
                        } else {
                            iOException = null;
                        }
                        // Checked after the error, so a closed source reports "stream closed" even
                        // on an errored stream.
                        if (this.closed) {
                            throw new IOException("stream closed");
                        }
                        long size = this.readBuffer.size;
                        if (size > 0L) {
                            bytesRead = this.readBuffer.read(sink, Math.min(byteCount, size));
                            // With readBytesTotal 30000, acknowledged 0 and 5000 read,
                            // unacknowledged is 35000. If the value from connection.r.a() is
                            // 65536, the threshold is 32768, so a window update of 35000 is queued
                            // and acknowledged becomes 35000.
                            long unacknowledged = (http2Stream.readBytesTotal += bytesRead) - http2Stream.readBytesAcknowledged;
                            if (iOException == null && unacknowledged >= http2Stream.connection.r.a() / 2) {
                                http2Stream.connection.writeWindowUpdateLater(http2Stream.id, unacknowledged);
                                http2Stream.readBytesAcknowledged = http2Stream.readBytesTotal;
                            }
                        } else {
                            if (!this.finished && iOException == null) {
                                http2Stream.waitForIo();
                                bytesRead = -1L;
                                waitAgain = true;
                                // continue re-tests waitAgain; the finally still exits the
                                // timeout, and the next pass enters it again.
                                continue;
                            }
                            bytesRead = -1L;
                        }
                        waitAgain = false;
                    } finally {
                        http2Stream.readTimeout.exitAndThrowIfTimedOut();
                    }
                }
            } while (waitAgain);
            if (bytesRead != -1L) {
                this.acknowledgeBytes(bytesRead);
                return bytesRead;
            }
            if (iOException != null) {
                throw iOException;
            }
            return -1L;
        } catch (Throwable throwable) {
            // Any Throwable, including a checked IOException, leaves unchanged; rethrowUnchecked
            // never returns normally.
            throw rethrowUnchecked(throwable);
        }
    }

    public final void acknowledgeBytes(long byteCount) {
        byte[] byArray = Util.EMPTY_BYTE_ARRAY;
        this.stream.connection.updateConnectionFlowControl(byteCount);
    }

    @Override
    public final Timeout timeout() {
        return this.stream.readTimeout;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original exception propagates without wrapping.
        throw (T) throwable;
    }
}
