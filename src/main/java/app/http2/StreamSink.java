/*
 * Buffers outgoing bytes for one HTTP/2 stream and sends them through its connection within the
 * stream's send window. write() sends while a full 16384-byte frame is buffered, flush() drains
 * everything, and close() drains with end-of-stream, then marks the sink finished and flushes.
 * Window counters and finished change only under the stream's monitor, while writeData runs
 * outside it under the write timeout.
 */
package app.http2;

import app.threading.Util;
import k8.Buffer;
import k8.Sink;
import k8.Timeout;
import m4.Intrinsics;
import okhttp3.internal.http2.ErrorCode;

public final class StreamSink implements Sink {
    public boolean finished;
    /**
     * When true, emitFrame never waits for window, and close() sends nothing itself; close() reads
     * this flag through stream.sink.
     */
    public final boolean endStream;
    public final Buffer sendBuffer;
    public final Http2Stream stream;

    public StreamSink(Http2Stream stream, boolean endStream) {
        Intrinsics.checkNotNullParameter(stream, "this$0");
        this.stream = stream;
        this.endStream = endStream;
        this.sendBuffer = new Buffer();
    }

    @Override
    public final void write(Buffer source, long byteCount) {
        Intrinsics.checkNotNullParameter(source, "source");
        byte[] byArray = Util.EMPTY_BYTE_ARRAY;
        this.sendBuffer.write(source, byteCount);
        // send full frames while at least 16384 bytes are buffered
        while (this.sendBuffer.size >= 16384L) {
            this.emitFrame(false);
        }
    }

    /**
     * Sends as much as the window allows in one writeData call. With maximum 65535, total 60000
     * and 20000 buffered, toWrite is 5535, and end-of-stream stays off even on a last frame.
     */
    public final void emitFrame(boolean lastFrame) {
        Http2Stream http2Stream = this.stream;
        long toWrite;
        boolean outFinished;
        synchronized (http2Stream) {
            http2Stream.writeTimeout.enter();
            try {
                while (http2Stream.writeBytesTotal >= http2Stream.writeBytesMaximum) {
                    if (this.endStream || this.finished || http2Stream.getErrorCode() != null) break;
                    http2Stream.waitForIo();
                }
            } finally {
                http2Stream.writeTimeout.exitAndThrowIfTimedOut();
            }
            http2Stream.checkOutNotClosed();
            toWrite = Math.min(http2Stream.writeBytesMaximum - http2Stream.writeBytesTotal, this.sendBuffer.size);
            // Window bytes are reserved before the lock is released, so a concurrent emitFrame
            // cannot spend them twice.
            http2Stream.writeBytesTotal += toWrite;
            outFinished = lastFrame && toWrite == this.sendBuffer.size;
        }
        this.stream.writeTimeout.enter();
        try {
            this.stream.connection.writeData(this.stream.id, outFinished, this.sendBuffer, toWrite);
        } finally {
            this.stream.writeTimeout.exitAndThrowIfTimedOut();
        }
    }

    @Override
    public final void close() {
        Http2Stream http2Stream = this.stream;
        byte[] byArray = Util.EMPTY_BYTE_ARRAY;
        boolean outFinished;
        synchronized (http2Stream) {
            if (this.finished) {
                return;
            }
            ErrorCode errorCode = http2Stream.getErrorCode();
            outFinished = errorCode == null;
        }
        if (!this.stream.sink.endStream) {
            if (this.sendBuffer.size > 0L) {
                // Each pass may send only part of the buffer when the window is short; only the
                // pass that empties it sets end-of-stream.
                while (this.sendBuffer.size > 0L) {
                    this.emitFrame(true);
                }
            } else if (outFinished) {
                // With an empty buffer and no stream error, end-of-stream is still sent: writeData
                // gets the flag with zero bytes and a null buffer.
                Buffer buffer = null;
                this.stream.connection.writeData(this.stream.id, true, buffer, 0L);
            }
        }
        synchronized (this.stream) {
            this.finished = true;
        }
        this.stream.connection.flush();
        this.stream.cancelStreamIfNecessary();
    }

    @Override
    public final void flush() {
        Http2Stream http2Stream = this.stream;
        byte[] byArray = Util.EMPTY_BYTE_ARRAY;
        synchronized (http2Stream) {
            http2Stream.checkOutNotClosed();
        }
        // Unlike close(), these frames never carry end-of-stream, and the connection is flushed
        // after each one.
        while (this.sendBuffer.size > 0L) {
            this.emitFrame(false);
            this.stream.connection.flush();
        }
    }

    @Override
    public final Timeout timeout() {
        return this.stream.writeTimeout;
    }
}
