/*
 * Keeps at most one looping MediaPlayer. open releases any previous player, writes the track's
 * bytes to a fixed file in the cache folder and creates a player for that file; play, pause and
 * release then act on that player and do nothing when there is none. Every method synchronizes on
 * the instance, so an open or a release cannot interleave with play or pause.
 */
package com.google.android.apps.cyclops.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.io.IOUtil;

import java.io.File;

/**
 * Plays the sound of the panorama on view. The track is written to a file in the cache folder,
 * which the media player reads; one track is open at a time.
 */
public final class AudioPlayer {
  private static final Log.Tag TAG = new Log.Tag("AudioPlayer");
  private final Context context;
  private final File cacheDir;
  private MediaPlayer mediaPlayer;

  public AudioPlayer(Context context, File cacheDir) {
    this.context = context;
    this.cacheDir = cacheDir;
  }

  /** Closes the open track and opens this one; a null track (a panorama without sound) plays nothing. */
  public synchronized void open(AudioTrack track) {
    // The old player is released before the same file is rewritten for the new track.
    release();
    if (track == null || track.data == null) {
      return;
    }
    File file = new File(cacheDir, "pano_audio");
    if (!IOUtil.saveToFile(track.data, file.getAbsolutePath())) {
      Log.e(TAG, "Could not write the audio track");
      return;
    }
    mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file));
    if (mediaPlayer == null) {
      Log.e(TAG, "Could not open the audio track");
      return;
    }
    // Looping restarts the track each time it ends, until pause or release is called.
    mediaPlayer.setLooping(true);
  }

  public synchronized void play() {
    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
      mediaPlayer.start();
    }
  }

  public synchronized void pause() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
  }

  /** Frees the media player; open() makes a new one. */
  public synchronized void release() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }
}
