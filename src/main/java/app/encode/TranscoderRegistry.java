/*
 * Holds one list, entries, which different methods read as different element types: a adds
 * "name=value" strings, getTranscoder and getTranscodeTargets read TranscoderEntry items, and
 * getEncoder reads c0.d_2 items. An instance should therefore hold only one kind of element.
 * TranscoderEntry items come in through the list constructor. The lookups are synchronized, but a
 * is not.
 */
package app.encode;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import m4.q0_2;

import o.m_2;

import app.init.c0_2;

public final class TranscoderRegistry implements c0_2 {
    public final ArrayList entries;


    public TranscoderRegistry() {
        this.entries = new ArrayList<>();
    }


    @Override
    public void a(String name, String value) {
        try {
            q0_2.k(value, "value");
            // Only the value is URL-encoded as UTF-8; for example ("q", "a b") gives "q=a+b".
            String output = String.format(Locale.US, "%s=%s", Arrays.copyOf(new Object[]{name, URLEncoder.encode(value, "UTF-8")}, 2));
            q0_2.j(output, "java.lang.String.format(locale, format, *args)");
            this.entries.add(output);
        } catch (Throwable thrown) {
            // A checked exception such as UnsupportedEncodingException is rethrown as-is, without
            // wrapping.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t)  throws T {
        // The cast to T is erased and T is inferred as an unchecked type at the call site, so no
        // throws clause is needed; this method never returns.
        throw (T) t;
    }

    public synchronized ResourceTranscoder getTranscoder(Class resourceClass, Class transcodeClass) {
        // The identity case is checked first; for example ArrayList to List returns IDENTITY
        // without scanning entries.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return ProtoRegistry.IDENTITY;
        }

        for (TranscoderEntry transcoderEntry : (ArrayList<TranscoderEntry>) entries) {
            // The first match in insertion order wins, and the entry's toClass may be a subtype of
            // the requested class.
            if (transcoderEntry.fromClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(transcoderEntry.toClass)) {
                return transcoderEntry.transcoder;
            }
        }
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
    }

    public TranscoderRegistry(int kind) {
        // Every branch creates an empty list, so kind does not change the result.
        if (kind != 1) {
            if (kind != 2) {
                this.entries = new ArrayList<>();
                return;
            }
            this.entries = new ArrayList<>();

            return;
        }
        this.entries = new ArrayList<>();

    }

    public TranscoderRegistry(ArrayList list) {
        // The list is stored, not copied, so changes the caller makes to it are visible here.
        this.entries = list;
    }

    public synchronized m_2 getEncoder(Class dataClass) {
        int size = this.entries.size();
        for (int i = 0; i < size; ++i) {
            c0.d_2 entry = (c0.d_2) this.entries.get(i);
            // The first entry whose class is a supertype of dataClass wins; null is returned when
            // none match.
            if (!entry.a.isAssignableFrom(dataClass)) continue;
            return entry.b;
        }
        return null;
    }

    public synchronized ArrayList getTranscodeTargets(Class resourceClass, Class transcodeClass) {
        ArrayList result = new ArrayList<>();
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            result.add(transcodeClass);
            return result;
        }

        for (TranscoderEntry entry : (ArrayList<TranscoderEntry>) entries) {
            if (entry.fromClass.isAssignableFrom(resourceClass)
                    && transcodeClass.isAssignableFrom(entry.toClass)
                    && !result.contains(entry.toClass)) {
                result.add(entry.toClass);
            }
        }

        return result;
    }
}
