/*
 * Builds the whole output in memory before touching disk. It checks that the left eye starts with
 * the JPEG start-of-image marker, then builds the extended XMP holding the base64 right eye and
 * optional audio. It hashes that packet with MD5 into a 32-hex-digit GUID and puts the GUID in the
 * standard XMP beside the GPano crop fields. Both segments are spliced into the left JPEG just
 * after its header, with writeSegment and writeInt doing the big-endian APP1 framing. Only the
 * final copy to the file can fail with an IOException.
 */
package com.google.android.apps.cyclops.image;

import android.util.Base64;

import com.google.android.apps.cyclops.audio.AudioTrack;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.metadata.PanoMeta;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Writes a stereo panorama as one JPEG: the left eye is the image; the GPano crop fields are in
 * the standard XMP segment; the right eye (GImage) and the sound (GAudio), base64 encoded, are in
 * the extended XMP segments that the standard XMP names by their MD5 (xmpNote:HasExtendedXMP).
 */
final class CyclopsPhotoWriter {
  private static final Log.Tag TAG = new Log.Tag("CyclopsPhotoWriter");
  /**
   * The trailing NUL is part of the identifier that precedes the packet, making this 29 bytes in
   * ASCII.
   */
  private static final String XMP_NAMESPACE = "http://ns.adobe.com/xap/1.0/\0";
  /**
   * This is 35 bytes in ASCII including the NUL, which is why the header write below copies
   * exactly 35.
   */
  private static final String EXTENDED_XMP_NAMESPACE = "http://ns.adobe.com/xmp/extension/\0";
  // A segment holds at most 65535 bytes including its 2 length bytes; an extended segment spends
  // 35 + 32 + 4 + 4 of them on its namespace, GUID, full length and offset.
  private static final int MAX_EXTENDED_CHUNK = 65535 - 2 - 35 - 32 - 4 - 4;

  /** Returns true when the file was written. audio may be null. */
  static boolean writeToFile(byte[] leftData, byte[] rightData, PanoMeta meta, AudioTrack audio,
      String filePath) {
    // The bytes are masked with 0xFF because Java bytes are signed, so an unmasked 0xFF would
    // compare as -1 against the 0xFF marker value.
    if (leftData == null || leftData.length < 2 || (leftData[0] & 0xFF) != 0xFF
        || (leftData[1] & 0xFF) != 0xD8) {
      Log.e(TAG, "Left eye data is not a JPEG");
      return false;
    }
    // NO_WRAP keeps the base64 free of line breaks inside the attribute value.
    StringBuilder extended = new StringBuilder(xmpStart())
        .append(" xmlns:GImage=\"http://ns.google.com/photos/1.0/image/\"")
        .append(" xmlns:GAudio=\"http://ns.google.com/photos/1.0/audio/\"")
        .append(" GImage:Mime=\"image/jpeg\" GImage:Data=\"")
        .append(Base64.encodeToString(rightData, Base64.NO_WRAP)).append('"');
    // Audio goes in only when both the track and its bytes are present; otherwise the extended XMP
    // carries just the right eye.
    if (audio != null && audio.data != null) {
      extended.append(" GAudio:Mime=\"").append(audio.mime).append("\" GAudio:Data=\"")
          .append(Base64.encodeToString(audio.data, Base64.NO_WRAP)).append('"');
    }
    // These exact bytes are what the MD5 covers and what the chunks below copy, so nothing may
    // change them after hashing.
    byte[] extendedXmp = extended.append(xmpEnd()).toString().getBytes(StandardCharsets.UTF_8);
    String guid;
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(extendedXmp)) {
        // Two uppercase hex digits per digest byte give the 32-character GUID. The mask turns each
        // byte into 0 to 255 before formatting.
        hex.append(String.format("%02X", b & 0xFF));
      }
      guid = hex.toString();
    } catch (NoSuchAlgorithmException e) {
      Log.e(TAG, "No MD5", e);
      return false;
    }
    // HasExtendedXMP carries the same GUID that every extended chunk repeats, which ties the
    // chunks to this packet.
    String standardXmp = xmpStart()
        + " xmlns:GPano=\"http://ns.google.com/photos/1.0/panorama/\""
        + " xmlns:xmpNote=\"http://ns.adobe.com/xmp/note/\""
        + " GPano:ProjectionType=\"equirectangular\""
        + " GPano:CroppedAreaLeftPixels=\"" + meta.croppedAreaLeftPixels + "\""
        + " GPano:CroppedAreaTopPixels=\"" + meta.croppedAreaTopPixels + "\""
        + " GPano:CroppedAreaImageWidthPixels=\"" + meta.croppedAreaImageWidthPixels + "\""
        + " GPano:CroppedAreaImageHeightPixels=\"" + meta.croppedAreaImageHeightPixels + "\""
        + " GPano:FullPanoWidthPixels=\"" + meta.fullPanoWidthPixels + "\""
        + " GPano:FullPanoHeightPixels=\"" + meta.fullPanoHeightPixels + "\""
        + " GPano:InitialViewHeadingDegrees=\"" + meta.initialViewHeadingDegrees + "\""
        + " xmpNote:HasExtendedXMP=\"" + guid + "\"" + xmpEnd();

    // This is only a starting capacity of the left image plus twice the extended packet; the
    // stream grows if more is written.
    ByteArrayOutputStream out = new ByteArrayOutputStream(leftData.length + extendedXmp.length * 2);
    // The XMP segments go after the SOI marker and the JFIF APP0 segment, if there is one.
    int headerEnd = 2;
    // 0xFF 0xE0 marks an APP0 segment. Its two big-endian length bytes count themselves but not
    // the marker, so the header ends at 4 plus that length. For a JFIF segment with length bytes
    // 00 10, headerEnd is 20.
    if (leftData.length > 5 && (leftData[2] & 0xFF) == 0xFF && (leftData[3] & 0xFF) == 0xE0) {
      headerEnd = 4 + ((leftData[4] & 0xFF) << 8 | (leftData[5] & 0xFF));
    }
    out.write(leftData, 0, headerEnd);
    byte[] standardXmpBytes = standardXmp.getBytes(StandardCharsets.UTF_8);
    // The standard XMP segment is written once, ahead of all extended chunks.
    writeSegment(out, XMP_NAMESPACE.getBytes(StandardCharsets.US_ASCII), standardXmpBytes, 0,
        standardXmpBytes.length);
    // Each chunk repeats the namespace, the GUID and the full packet length, and gives its own
    // start offset, so the pieces can be put back together by offset.
    for (int offset = 0; offset < extendedXmp.length; offset += MAX_EXTENDED_CHUNK) {
      ByteArrayOutputStream header = new ByteArrayOutputStream();
      header.write(EXTENDED_XMP_NAMESPACE.getBytes(StandardCharsets.US_ASCII), 0, 35);
      header.write(guid.getBytes(StandardCharsets.US_ASCII), 0, 32);
      // The full length and then the offset go in as 4-byte big-endian integers.
      writeInt(header, extendedXmp.length);
      writeInt(header, offset);
      writeSegment(out, header.toByteArray(), extendedXmp, offset,
          Math.min(MAX_EXTENDED_CHUNK, extendedXmp.length - offset));
    }
    // The rest of the left JPEG follows unchanged, starting at the byte after its header.
    out.write(leftData, headerEnd, leftData.length - headerEnd);

    OutputStream file = null;
    try {
      file = new FileOutputStream(filePath);
      // The file only receives bytes once the whole image has been assembled in memory.
      out.writeTo(file);
      return true;
    } catch (IOException e) {
      Log.e(TAG, "Could not write " + filePath, e);
      return false;
    } finally {
      if (file != null) {
        try {
          file.close();
        } catch (IOException e) {
          // Ignored
        }
      }
    }
  }

  private static String xmpStart() {
    return "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">"
        + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
        + "<rdf:Description rdf:about=\"\"";
  }

  private static String xmpEnd() {
    return "/></rdf:RDF></x:xmpmeta>";
  }

  /** Writes an APP1 segment holding the header and then length bytes of body from offset. */
  private static void writeSegment(ByteArrayOutputStream out, byte[] header, byte[] body,
      int offset, int length) {
    // The length field counts its own 2 bytes plus header and body but not the FF E1 marker. For
    // the standard XMP that is 2 + 29 + the packet length.
    int segmentLength = 2 + header.length + length;
    out.write(0xFF);
    out.write(0xE1);
    // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so these two writes give the
    // high and low byte of the length.
    out.write(segmentLength >> 8);
    out.write(segmentLength);
    out.write(header, 0, header.length);
    out.write(body, offset, length);
  }

  private static void writeInt(ByteArrayOutputStream out, int value) {
    // Unsigned shifts plus the low-byte truncation of write give the four bytes, most significant
    // first, so 65458 becomes 00 00 FF B2.
    out.write(value >>> 24);
    out.write(value >>> 16);
    out.write(value >>> 8);
    out.write(value);
  }
}
