/*
 * One class holding an int and an Object payload whose meaning depends on the constructor. With a
 * CompressFormat payload it compresses bitmaps at the given quality; with a list it iterates,
 * using quality as the cursor; with a Protobuf$IntEncoding payload it builds an encoder. Each
 * method casts payload to the type it expects, so it only works on an instance built for that
 * role.
 */
package app.encode;

import android.graphics.Bitmap;

import com.facebook.appevents.FlushResult;
import com.google.firebase.encoders.proto.Protobuf$IntEncoding;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import o.k;

import okhttp3.m0_2;

import q.d0_2;

import x.b0;

public final class BitmapCompressor
        implements ResourceTranscoder {

    public int quality;
    public Object payload;

    public static BitmapCompressor create() {
        // Mode 3 sets the payload to Protobuf$IntEncoding.DEFAULT and leaves quality at 0.
        return new BitmapCompressor(3);
    }

    public BitmapCompressor(Bitmap.CompressFormat compressFormat) {
        this.payload = compressFormat;
        this.quality = 100;
    }

    public BitmapCompressor(int mode) {
        initFromMode(mode);
    }

    public BitmapCompressor(ArrayList list) {
        // Quality stays 0, so iteration starts at the first element.
        this.payload = list;
    }
    public BitmapCompressor(Serializable serializable, int index) {
        this.quality= index;
        this.payload= serializable;
    }

    public final x4.a_2 toEncoder() {
        return new x4.a_2(this.quality, (Protobuf$IntEncoding) this.payload);
    }

    public final boolean hasNext() {
        return this.quality < ((List) this.payload).size();
    }

    public final m0_2 next() {
        if (hasNext()) {
            // The post-increment moves the cursor past the element just read.
            return (m0_2) ((List) this.payload).get(this.quality++);
        }
        throw new NoSuchElementException();
    }

    /**
     * Mode 1 stores FlushResult.SUCCESS, mode 3 stores Protobuf$IntEncoding.DEFAULT, and any other
     * mode sets JPEG at quality 100.
     */
    private void initFromMode(int mode) {
        if (mode != 1) {
            if (mode != 3) {
                initFromFormat(Bitmap.CompressFormat.JPEG);
                return;
            } else {
                this.payload = Protobuf$IntEncoding.DEFAULT;
                return;
            }
        }
        this.payload = FlushResult.SUCCESS;
    }

    private void initFromFormat(Bitmap.CompressFormat compressFormat) {
        this.payload = compressFormat;
        this.quality = 100;
    }

    @Override
    public d0_2 transcode(d0_2 resource, k options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((Bitmap)resource.get()).compress((Bitmap.CompressFormat)this.payload,this.quality , byteArrayOutputStream);
        // The input resource is recycled once compressed, so callers must not use it afterwards;
        // the result wraps only the compressed bytes.
        resource.recycle();
        return new b0(byteArrayOutputStream.toByteArray());
    }
}
