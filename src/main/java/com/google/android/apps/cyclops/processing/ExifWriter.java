/*
 * Stamps the file at videoPath with EXIF date and time, device make and model, and GPS date and
 * time stamps. The capture time comes from the photo file's modification time, falling back to the
 * video's. Nothing is written if either path is null or neither file exists. DATETIME is in the
 * device's default time zone, while both GPS stamps are in UTC. Read or save failures are logged,
 * not thrown.
 */
package com.google.android.apps.cyclops.processing;

import android.media.ExifInterface;
import android.os.Build;

import com.google.android.apps.cyclops.common.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes exif date, time and device tags.
 */
public final class ExifWriter {
  private static Log.Tag TAG = new Log.Tag("ExifWriter");

  /**
   * Adds exif tags to the file at videoPath, dated by the modification time of photoPath,
   * or of videoPath if photoPath doesn't exist.
   */
  public static void writeExifData(String photoPath, String videoPath) {
    if (photoPath == null || videoPath == null) {
      return;
    }
    File photoFile = new File(photoPath);
    File videoFile = new File(videoPath);

    // Never reaches the tags: every branch below either replaces this value or returns.
    long captureTimeMs = System.currentTimeMillis();

    if (photoFile.exists()) {
      captureTimeMs = photoFile.lastModified();
    } else if (videoFile.exists()) {
      captureTimeMs = videoFile.lastModified();
    } else {
      return;
    }

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(captureTimeMs);
    // Uses the default time zone. In a zone two hours ahead of UTC, a local 14:30:00 here becomes
    // 12:30:00 in the GPS time stamp below. Near midnight the GPS date can also differ from the
    // local one.
    SimpleDateFormat exifDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
    String exifDate = exifDateFormat.format(calendar.getTime());

    SimpleDateFormat dateStampFormat = new SimpleDateFormat("yyyy:MM:dd", Locale.US);
    dateStampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    String gpsDate = dateStampFormat.format(calendar.getTime());

    SimpleDateFormat timeStampFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    timeStampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    String gpsTime = timeStampFormat.format(calendar.getTime());

    try {
      ExifInterface exif = new ExifInterface(videoPath);
      exif.setAttribute(ExifInterface.TAG_DATETIME, exifDate);
      exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER);
      exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);
      exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, gpsDate);
      exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, gpsTime);
      // Nothing reaches the file until saveAttributes, so a failure here leaves all five tags
      // unwritten.
      exif.saveAttributes();
    } catch (IOException e) {
      Log.e(TAG, "Unable to write Exif date/time tag: ", e);
    }
  }
}
