/*
 * Immutable record that a transcoder turns resources of fromClass into toClass, scanned in order
 * by TranscoderRegistry.
 */
package app.encode;

public final class TranscoderEntry {
  public final Class fromClass;
  public final Class toClass;
  public final ResourceTranscoder transcoder;

  public TranscoderEntry(Class fromClass, Class toClass, ResourceTranscoder transcoder) {
    this.fromClass = fromClass;
    this.toClass = toClass;
    this.transcoder = transcoder;
  }
}
