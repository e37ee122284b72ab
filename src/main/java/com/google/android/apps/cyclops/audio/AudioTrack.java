/*
 * Pairs a sound's encoded bytes with their mime type; both fields are set once.
 */
package com.google.android.apps.cyclops.audio;

/**
 * A sound stored with a panorama: its encoded bytes and their mime type.
 */
public final class AudioTrack {
  public final String mime;
  public final byte[] data;

  public AudioTrack(String mime, byte[] data) {
    this.mime = mime;
    this.data = data;
  }
}
