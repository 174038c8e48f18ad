/*
 * In-memory gzip compression and decompression of byte arrays. I/O failures are printed rather
 * than thrown, and the methods return whatever bytes were produced.
 */
package com.callevex.play.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * Null or empty input is not screened here, and an empty array still yields a gzip header and
     * trailer. close() must run before toByteArray because it writes the trailer.
     */
    public static byte[] gzipCompress(byte[] bytes) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(bytes);
            gzipOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns null for null or empty input. finish() in the finally block writes the gzip trailer
     * before the bytes are copied out.
     */
    public static byte[] gzipCompressSafe(byte[] bytes) {
        byte[] ret = null;
        GZIPOutputStream gzipOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        if (bytes == null || bytes.length == 0) {
            return ret;
        }
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzipOutputStream != null) {
                    gzipOutputStream.finish();
                    gzipOutputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    ret = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns null only for null or empty input. Input that is not gzip fails while the header is
     * read, after out exists, so the result is an empty array. Data that is corrupt partway
     * returns the bytes decoded so far.
     */
    public static byte[] gzipDecompress(byte[] bytes) {
        byte[] ret = null;
        if (bytes == null || bytes.length == 0)
            return ret;

        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        GZIPInputStream unGzip = null;
        try {
            in = new ByteArrayInputStream(bytes);
            out = new ByteArrayOutputStream();
            unGzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int count = -1;
            // Copies up to 1024 decoded bytes per read until the stream signals end of data with
            // -1.
            while ((count = unGzip.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (unGzip != null) {
                    unGzip.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    ret = out.toByteArray();
                    out.flush();
                    out.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return ret;
    }


}
