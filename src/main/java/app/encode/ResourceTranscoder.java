/*
 * Converts a resource of one kind into another, given decoding options.
 */
package app.encode;

import o.k;

import q.d0_2;

public interface ResourceTranscoder {
  d0_2 transcode(d0_2 toTranscode, k options);
}
