/*
 * A class with no fields whose four static instances serve several interfaces. As a
 * ResourceTranscoder it returns the resource unchanged; its e method copies a response body into
 * memory; zza reads a measurement flag value; registerEncoders maps pairs of classes to shared
 * encoders. TranscoderRegistry returns IDENTITY when the requested type is already satisfied by
 * the resource class.
 */
package app.encode;

import com.google.android.gms.internal.measurement.o6_2;
import com.google.android.gms.internal.measurement.q6_2;

import java.util.List;

import m4.a0_2;
import m4.a1_2;
import m4.b1;
import m4.c0_2;
import m4.c1_2;
import m4.d0_2;
import m4.d1_2;
import m4.e0_2;
import m4.e1_2;
import m4.f1_2;
import m4.f_2;
import m4.g0_2;
import m4.g1_2;
import m4.g_2;
import m4.h0_2;
import m4.h1_2;
import m4.h_2;
import m4.i;
import m4.i0_2;
import m4.i1_2;
import m4.j0;
import m4.j1_2;
import m4.k;
import m4.k0_2;
import m4.k1_2;
import m4.l0_2;
import m4.l1_2;
import m4.l_2;
import m4.m0_2;
import m4.m1_2;
import m4.m_2;
import m4.n0_2;
import m4.n1_2;
import m4.n_2;
import m4.o0_2;
import m4.o1_2;
import m4.o_2;
import m4.p0_2;
import m4.p1_2;
import m4.p_2;
import m4.q1_2;
import m4.q_2;
import m4.r0_2;
import m4.r1_2;
import m4.r_2;
import m4.s1_2;
import m4.s_2;
import m4.t0;
import m4.t1_2;
import m4.t_2;
import m4.u0_2;
import m4.u_2;
import m4.w_2;
import m4.x_2;
import m4.y_2;
import m4.z0_2;
import m4.z_2;

import q3.w2_2;
import q3.y2_2;

import retrofit2.j_2;

public final class ProtoRegistry implements ResourceTranscoder, w2_2, j_2 {

    /**
     * Returned by TranscoderRegistry.getTranscoder when no conversion is needed.
     */
    public static final ProtoRegistry IDENTITY = new ProtoRegistry();

    /**
     * With no fields, these instances behave exactly like IDENTITY; the names only tell their call
     * sites apart.
     */
    public static final ProtoRegistry RESPONSE_CONVERTER = new ProtoRegistry();

    public static final ProtoRegistry REQUEST_CONVERTER = new ProtoRegistry();

    public static final ProtoRegistry CONVERTER_FACTORY = new ProtoRegistry();

    // Each encoder is registered for both classes of its pair.
    public void registerEncoders(v4.a_2 config) {
        // Throws ClassCastException when config is not a w4.d_2.
        w4.d_2 builder = (w4.d_2) config;
        // Each call maps one class to the shared static encoder a of an m4 class.
        builder.a(t1_2.class, m4.c_2.a);
        builder.a(w_2.class, m4.c_2.a);
        builder.a(s1_2.class, i.a);
        builder.a(c0_2.class, i.a);
        builder.a(e1_2.class, f_2.a);
        builder.a(d0_2.class, f_2.a);
        builder.a(d1_2.class, g_2.a_4);
        builder.a(e0_2.class, g_2.a_4);
        builder.a(r1_2.class, u_2.a);
        builder.a(u0_2.class, u_2.a);
        builder.a(q1_2.class, t_2.a);
        builder.a(t0.class, t_2.a);
        builder.a(f1_2.class, h_2.a);
        builder.a(g0_2.class, h_2.a);
        builder.a(p1_2.class, r_2.a);
        builder.a(h0_2.class, r_2.a);
        builder.a(m1_2.class, m4.j_2.a);
        builder.a(i0_2.class, m4.j_2.a);
        builder.a(l1_2.class, l_2.a);
        builder.a(j0.class, l_2.a);
        builder.a(k1_2.class, o_2.a);
        builder.a(n0_2.class, o_2.a);
        builder.a(j1_2.class, p_2.a);
        builder.a(o0_2.class, p_2.a);
        builder.a(h1_2.class, m_2.a);
        builder.a(l0_2.class, m_2.a);
        builder.a(z0_2.class, m4.a_2.a);
        builder.a(x_2.class, m4.a_2.a);
        builder.a(i1_2.class, n_2.a);
        builder.a(m0_2.class, n_2.a);
        builder.a(g1_2.class, k.a);
        builder.a(k0_2.class, k.a);
        builder.a(a1_2.class, m4.b_2.a);
        builder.a(y_2.class, m4.b_2.a);
        builder.a(n1_2.class, q_2.a);
        builder.a(p0_2.class, q_2.a);
        builder.a(o1_2.class, s_2.a);
        builder.a(r0_2.class, s_2.a);
        builder.a(c1_2.class, m4.d_2.a);
        builder.a(z_2.class, m4.d_2.a);
        builder.a(b1.class, m4.e_2.a);
        builder.a(a0_2.class, m4.e_2.a);
    }

    // Reads the whole body into memory and closes the original.
    @Override
    public Object e(Object object) {
        // The body to be buffered; anything else fails this cast.
        okhttp3.l0_2 body = (okhttp3.l0_2) object;
        try {
            k8.f_2 buffer = new k8.f_2();
            // The full source is drained into the buffer, and the copy is built from the body's
            // i() and g() values plus that buffer, so it stays readable after the original is
            // closed.
            body.j().b(buffer);
            return new okhttp3.k0_2(body.i(), body.g(), buffer);
        } finally {
            // The original is closed even when reading it throws.
            body.close();
        }
    }

    @Override
    public Object zza() {
        List list = y2_2.a;
        ((q6_2)o6_2.b.zza()).getClass();
        // The flag value is unboxed and reboxed as a Long, which is what callers receive.
        return ((Long) q6_2.v.b()).longValue();
    }

    @Override
    public q.d0_2 transcode(q.d0_2 resource, o.k options) {
        // The same resource comes back; options are ignored and nothing is recycled.
        return resource;
    }

}
