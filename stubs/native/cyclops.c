// Stand-in for the app's native library "cyclops" (libcyclops.so, not served anywhere): the parts
// that the metadata classes and image/BitmapProcessorImpl call. NativeXMP reads the XMP packets
// (standard and extended APP1 segments) of a JPEG file; GPano, GImage and GAudio read their fields
// from them; BitmapProcessorImpl works on Java Bitmaps through their Java API (getPixels,
// setPixels, createBitmap), as the host has no native bitmap API, so they change only mutable
// bitmaps. The capture, pose and stitching stand-ins are at the end. Each function carries the JNI
// name of the Java class that declares it.
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* ---------- XMP ---------- */

typedef struct {
  char *standard;  /* NUL-terminated standard XMP packet, or NULL */
  char *extended;  /* NUL-terminated extended XMP packet, or NULL */
} Xmp;

static const char kXmpNamespace[] = "http://ns.adobe.com/xap/1.0/";            /* + NUL, 29 */
static const char kExtendedNamespace[] = "http://ns.adobe.com/xmp/extension/";  /* + NUL, 35 */

static char *copy_string(const unsigned char *data, size_t length) {
  char *s = malloc(length + 1);
  if (s != NULL) {
    memcpy(s, data, length);
    s[length] = '\0';
  }
  return s;
}

static unsigned char *read_file(const char *path, size_t *size) {
  FILE *f = fopen(path, "rb");
  if (f == NULL) {
    return NULL;
  }
  unsigned char *data = NULL;
  if (fseek(f, 0, SEEK_END) == 0) {
    long length = ftell(f);
    if (length > 0 && fseek(f, 0, SEEK_SET) == 0) {
      data = malloc((size_t) length);
      if (data != NULL && fread(data, 1, (size_t) length, f) != (size_t) length) {
        free(data);
        data = NULL;
      }
      *size = (size_t) length;
    }
  }
  fclose(f);
  return data;
}

/*
 * Finds the value of the property `name` (e.g. "GPano:FullPanoWidthPixels") written either as an
 * attribute (name="value") or as an element (<name>value</name>). Returns a pointer into xmp and
 * the value's length, or NULL.
 */
static const char *find_property(const char *xmp, const char *name, size_t *length) {
  size_t name_length = strlen(name);
  const char *p = xmp;
  while (xmp != NULL && (p = strstr(p, name)) != NULL) {
    char before = p == xmp ? ' ' : p[-1];
    const char *q = p + name_length;
    p = q;
    if (before == '<' && *q == '>') {
      const char *end = strchr(q + 1, '<');
      if (end != NULL) {
        *length = (size_t) (end - (q + 1));
        return q + 1;
      }
    } else if (before == ' ' || before == '\t' || before == '\n' || before == '\r') {
      while (*q == ' ' || *q == '\t' || *q == '\n' || *q == '\r') q++;
      if (*q != '=') continue;
      q++;
      while (*q == ' ' || *q == '\t' || *q == '\n' || *q == '\r') q++;
      if (*q != '"' && *q != '\'') continue;
      const char *end = strchr(q + 1, *q);
      if (end != NULL) {
        *length = (size_t) (end - (q + 1));
        return q + 1;
      }
    }
  }
  return NULL;
}

/* Looks in the extended packet first, then in the standard one. */
static const char *find_xmp_property(const Xmp *xmp, const char *name, size_t *length) {
  const char *value = find_property(xmp->extended, name, length);
  return value != NULL ? value : find_property(xmp->standard, name, length);
}

static int parse_number(const char *xmp, const char *name, int *out) {
  size_t length;
  const char *value = find_property(xmp, name, &length);
  if (value == NULL || length == 0 || length > 31) {
    return 0;
  }
  char buffer[32];
  memcpy(buffer, value, length);
  buffer[length] = '\0';
  char *end;
  double number = strtod(buffer, &end);
  if (end == buffer) {
    return 0;
  }
  *out = (int) number;
  return 1;
}

/* Walks the JPEG's segments up to the image data; reads the standard packet, then (unless
 * metadata_only) the extended packet named by its xmpNote:HasExtendedXMP GUID. */
static Xmp *read_xmp(const unsigned char *data, size_t size, int metadata_only) {
  if (size < 4 || data[0] != 0xFF || data[1] != 0xD8) {
    return NULL;
  }
  Xmp *xmp = calloc(1, sizeof(Xmp));
  if (xmp == NULL) {
    return NULL;
  }
  char guid[33] = {0};
  size_t extended_length = 0;
  for (int pass = 0; pass < 2; pass++) {
    size_t pos = 2;
    while (pos + 4 <= size && data[pos] == 0xFF) {
      unsigned char marker = data[pos + 1];
      if (marker == 0xD9 || marker == 0xDA) {
        break;  /* end of image, start of scan */
      }
      size_t length = (size_t) data[pos + 2] << 8 | data[pos + 3];
      if (length < 2 || pos + 2 + length > size) {
        break;
      }
      const unsigned char *body = data + pos + 4;
      size_t body_length = length - 2;
      if (marker == 0xE1) {
        if (pass == 0 && xmp->standard == NULL && body_length > sizeof(kXmpNamespace)
            && memcmp(body, kXmpNamespace, sizeof(kXmpNamespace)) == 0) {
          xmp->standard = copy_string(body + sizeof(kXmpNamespace),
              body_length - sizeof(kXmpNamespace));
        } else if (pass == 1 && body_length > sizeof(kExtendedNamespace) + 40
            && memcmp(body, kExtendedNamespace, sizeof(kExtendedNamespace)) == 0
            && memcmp(body + sizeof(kExtendedNamespace), guid, 32) == 0) {
          const unsigned char *h = body + sizeof(kExtendedNamespace) + 32;
          size_t full = (size_t) h[0] << 24 | (size_t) h[1] << 16 | (size_t) h[2] << 8 | h[3];
          size_t offset = (size_t) h[4] << 24 | (size_t) h[5] << 16 | (size_t) h[6] << 8 | h[7];
          size_t chunk = body_length - sizeof(kExtendedNamespace) - 40;
          if (xmp->extended == NULL) {
            xmp->extended = calloc(full + 1, 1);
            extended_length = full;
          }
          if (xmp->extended != NULL && full == extended_length && offset + chunk <= full) {
            memcpy(xmp->extended + offset, h + 8, chunk);
          }
        }
      }
      pos += 2 + length;
    }
    if (pass == 0) {
      size_t length;
      const char *value = find_property(xmp->standard, "xmpNote:HasExtendedXMP", &length);
      if (metadata_only || value == NULL || length != 32) {
        break;
      }
      memcpy(guid, value, 32);
    }
  }
  if (xmp->standard == NULL) {
    free(xmp->extended);
    free(xmp);
    return NULL;
  }
  return xmp;
}

static void free_xmp(Xmp *xmp) {
  if (xmp != NULL) {
    free(xmp->standard);
    free(xmp->extended);
    free(xmp);
  }
}

static jfieldID xmp_ref_field(JNIEnv *env, jobject thiz) {
  jclass cls = (*env)->GetObjectClass(env, thiz);
  return (*env)->GetFieldID(env, cls, "xmpRef", "J");
}

JNIEXPORT jboolean JNICALL Java_com_google_android_apps_cyclops_metadata_NativeXMP_nativeInitialize(
    JNIEnv *env, jobject thiz, jstring path, jboolean metadata_only) {
  if (path == NULL) {
    return JNI_FALSE;
  }
  const char *file_path = (*env)->GetStringUTFChars(env, path, NULL);
  size_t size = 0;
  unsigned char *data = read_file(file_path, &size);
  (*env)->ReleaseStringUTFChars(env, path, file_path);
  if (data == NULL) {
    return JNI_FALSE;
  }
  Xmp *xmp = read_xmp(data, size, metadata_only);
  free(data);
  (*env)->SetLongField(env, thiz, xmp_ref_field(env, thiz), (jlong) (intptr_t) xmp);
  return xmp != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_google_android_apps_cyclops_metadata_NativeXMP_nativeRelease(
    JNIEnv *env, jobject thiz) {
  jfieldID field = xmp_ref_field(env, thiz);
  free_xmp((Xmp *) (intptr_t) (*env)->GetLongField(env, thiz, field));
  (*env)->SetLongField(env, thiz, field, (jlong) 0);
}

JNIEXPORT jobject JNICALL Java_com_google_android_apps_cyclops_metadata_GPano_extractPanoMeta(
    JNIEnv *env, jclass clazz, jlong xmp_ref) {
  const Xmp *xmp = (const Xmp *) (intptr_t) xmp_ref;
  if (xmp == NULL) {
    return NULL;
  }
  static const char *const kRequired[][2] = {
    {"GPano:CroppedAreaLeftPixels", "croppedAreaLeftPixels"},
    {"GPano:CroppedAreaTopPixels", "croppedAreaTopPixels"},
    {"GPano:CroppedAreaImageWidthPixels", "croppedAreaImageWidthPixels"},
    {"GPano:CroppedAreaImageHeightPixels", "croppedAreaImageHeightPixels"},
    {"GPano:FullPanoWidthPixels", "fullPanoWidthPixels"},
    {"GPano:FullPanoHeightPixels", "fullPanoHeightPixels"},
  };
  int values[6];
  for (int i = 0; i < 6; i++) {
    if (!parse_number(xmp->standard, kRequired[i][0], &values[i])) {
      return NULL;
    }
  }
  int heading = 0;  /* optional */
  parse_number(xmp->standard, "GPano:InitialViewHeadingDegrees", &heading);

  jclass cls = (*env)->FindClass(env, "com/google/android/apps/cyclops/metadata/PanoMeta");
  if (cls == NULL) {
    return NULL;
  }
  jobject meta = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
  if (meta == NULL) {
    return NULL;
  }
  for (int i = 0; i < 6; i++) {
    (*env)->SetIntField(env, meta, (*env)->GetFieldID(env, cls, kRequired[i][1], "I"), values[i]);
  }
  (*env)->SetIntField(env, meta, (*env)->GetFieldID(env, cls, "initialViewHeadingDegrees", "I"),
      heading);
  return meta;
}

static int base64_value(char c) {
  if (c >= 'A' && c <= 'Z') return c - 'A';
  if (c >= 'a' && c <= 'z') return c - 'a' + 26;
  if (c >= '0' && c <= '9') return c - '0' + 52;
  if (c == '+' || c == '-') return 62;
  if (c == '/' || c == '_') return 63;
  return -1;
}

/* Decodes base64 (whitespace skipped, stops at '=' or another character). */
static unsigned char *base64_decode(const char *text, size_t length, size_t *out_length) {
  unsigned char *out = malloc(length / 4 * 3 + 3);
  if (out == NULL) {
    return NULL;
  }
  size_t n = 0;
  uint32_t bits = 0;
  int count = 0;
  for (size_t i = 0; i < length; i++) {
    char c = text[i];
    if (c == ' ' || c == '\n' || c == '\r' || c == '\t') continue;
    int v = base64_value(c);
    if (v < 0) break;
    bits = bits << 6 | (uint32_t) v;
    if (++count == 4) {
      out[n++] = (unsigned char) (bits >> 16);
      out[n++] = (unsigned char) (bits >> 8);
      out[n++] = (unsigned char) bits;
      bits = 0;
      count = 0;
    }
  }
  if (count == 2) {
    out[n++] = (unsigned char) (bits >> 4);
  } else if (count == 3) {
    out[n++] = (unsigned char) (bits >> 10);
    out[n++] = (unsigned char) (bits >> 2);
  }
  *out_length = n;
  return out;
}

/* Fills thiz.data (decoded prefix:Data) and thiz.mime (prefix:Mime); false without Data. */
static jboolean populate(JNIEnv *env, jobject thiz, jlong xmp_ref, const char *data_name,
    const char *mime_name) {
  const Xmp *xmp = (const Xmp *) (intptr_t) xmp_ref;
  if (xmp == NULL) {
    return JNI_FALSE;
  }
  size_t length;
  const char *text = find_xmp_property(xmp, data_name, &length);
  if (text == NULL) {
    return JNI_FALSE;
  }
  size_t data_length;
  unsigned char *bytes = base64_decode(text, length, &data_length);
  if (bytes == NULL || data_length == 0) {
    free(bytes);
    return JNI_FALSE;
  }
  jclass cls = (*env)->GetObjectClass(env, thiz);
  jbyteArray array = (*env)->NewByteArray(env, (jsize) data_length);
  if (array == NULL) {
    free(bytes);
    return JNI_FALSE;
  }
  (*env)->SetByteArrayRegion(env, array, 0, (jsize) data_length, (const jbyte *) bytes);
  free(bytes);
  (*env)->SetObjectField(env, thiz, (*env)->GetFieldID(env, cls, "data", "[B"), array);

  const char *mime = find_xmp_property(xmp, mime_name, &length);
  if (mime != NULL) {
    char *mime_string = copy_string((const unsigned char *) mime, length);
    if (mime_string != NULL) {
      jstring string = (*env)->NewStringUTF(env, mime_string);
      free(mime_string);
      (*env)->SetObjectField(env, thiz,
          (*env)->GetFieldID(env, cls, "mime", "Ljava/lang/String;"), string);
    }
  }
  return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_google_android_apps_cyclops_metadata_GImage_populateFromNativeXmp(
    JNIEnv *env, jobject thiz, jlong xmp_ref) {
  return populate(env, thiz, xmp_ref, "GImage:Data", "GImage:Mime");
}

JNIEXPORT jboolean JNICALL Java_com_google_android_apps_cyclops_metadata_GAudio_populateFromNativeXmp(
    JNIEnv *env, jobject thiz, jlong xmp_ref) {
  return populate(env, thiz, xmp_ref, "GAudio:Data", "GAudio:Mime");
}

/* ---------- Bitmaps (through android.graphics.Bitmap's Java API) ---------- */

static int bitmap_int(JNIEnv *env, jobject bitmap, const char *method) {
  jclass cls = (*env)->GetObjectClass(env, bitmap);
  return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, method, "()I"));
}

/* Reads all ARGB pixels; the caller frees them. */
static jint *get_pixels(JNIEnv *env, jobject bitmap, int width, int height) {
  jintArray array = (*env)->NewIntArray(env, width * height);
  if (array == NULL) {
    return NULL;
  }
  jclass cls = (*env)->GetObjectClass(env, bitmap);
  (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
      array, 0, width, 0, 0, width, height);
  jint *pixels = NULL;
  if (!(*env)->ExceptionCheck(env)) {
    pixels = malloc(sizeof(jint) * (size_t) width * (size_t) height);
    if (pixels != NULL) {
      (*env)->GetIntArrayRegion(env, array, 0, width * height, pixels);
    }
  }
  (*env)->DeleteLocalRef(env, array);
  return pixels;
}

/* Writes all pixels back. An immutable bitmap (as BitmapFactory decodes them) can't be written
 * through the Java API, which the real library bypasses: it is left as it is. */
static void set_pixels(JNIEnv *env, jobject bitmap, const jint *pixels, int width, int height) {
  jclass bitmap_cls = (*env)->GetObjectClass(env, bitmap);
  if (!(*env)->CallBooleanMethod(env, bitmap,
      (*env)->GetMethodID(env, bitmap_cls, "isMutable", "()Z"))) {
    return;
  }
  jintArray array = (*env)->NewIntArray(env, width * height);
  if (array == NULL) {
    return;
  }
  (*env)->SetIntArrayRegion(env, array, 0, width * height, pixels);
  (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmap_cls, "setPixels", "([IIIIIII)V"),
      array, 0, width, 0, 0, width, height);
  (*env)->DeleteLocalRef(env, array);
}

/* Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) */
static jobject create_bitmap(JNIEnv *env, int width, int height) {
  jclass cls = (*env)->FindClass(env, "android/graphics/Bitmap");
  jclass config_cls = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
  jobject config = (*env)->GetStaticObjectField(env, config_cls,
      (*env)->GetStaticFieldID(env, config_cls, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
  return (*env)->CallStaticObjectMethod(env, cls, (*env)->GetStaticMethodID(env, cls,
      "createBitmap", "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"),
      width, height, config);
}

static int meta_int(JNIEnv *env, jobject meta, const char *name) {
  jclass cls = (*env)->GetObjectClass(env, meta);
  return (*env)->GetIntField(env, meta, (*env)->GetFieldID(env, cls, name, "I"));
}

JNIEXPORT jobject JNICALL Java_com_google_android_apps_cyclops_image_BitmapProcessorImpl_buildRootTile(
    JNIEnv *env, jobject thiz, jobject bitmap, jobject meta) {
  if (bitmap == NULL || meta == NULL) {
    return NULL;
  }
  int width = bitmap_int(env, bitmap, "getWidth");
  int height = bitmap_int(env, bitmap, "getHeight");
  int left = meta_int(env, meta, "croppedAreaLeftPixels");
  int top = meta_int(env, meta, "croppedAreaTopPixels");
  int crop_width = meta_int(env, meta, "croppedAreaImageWidthPixels");
  int crop_height = meta_int(env, meta, "croppedAreaImageHeightPixels");
  int full_width = meta_int(env, meta, "fullPanoWidthPixels");
  int full_height = meta_int(env, meta, "fullPanoHeightPixels");
  if (width <= 0 || height <= 0 || full_width <= 0 || full_height <= 0 || left < 0 || top < 0) {
    return NULL;
  }
  /* First, crop to the cropped area's size; then pad to the full panorama. */
  int copy_width = width < crop_width ? width : crop_width;
  int copy_height = height < crop_height ? height : crop_height;
  if (left + copy_width > full_width) copy_width = full_width - left;
  if (top + copy_height > full_height) copy_height = full_height - top;
  if (copy_width <= 0 || copy_height <= 0) {
    return NULL;
  }
  jint *pixels = get_pixels(env, bitmap, width, height);
  jint *full = calloc((size_t) full_width * (size_t) full_height, sizeof(jint));
  if (pixels == NULL || full == NULL) {
    free(pixels);
    free(full);
    return NULL;
  }
  for (int y = 0; y < copy_height; y++) {
    memcpy(full + (size_t) (top + y) * full_width + left, pixels + (size_t) y * width,
        sizeof(jint) * (size_t) copy_width);
  }
  free(pixels);
  jobject padded = create_bitmap(env, full_width, full_height);
  if (padded == NULL || (*env)->ExceptionCheck(env)) {
    free(full);
    return NULL;
  }
  set_pixels(env, padded, full, full_width, full_height);
  free(full);
  /* Third, square it: scale to the larger side of the full panorama. */
  int side = full_width > full_height ? full_width : full_height;
  if (full_width == full_height) {
    return padded;
  }
  jclass cls = (*env)->FindClass(env, "android/graphics/Bitmap");
  return (*env)->CallStaticObjectMethod(env, cls, (*env)->GetStaticMethodID(env, cls,
      "createScaledBitmap", "(Landroid/graphics/Bitmap;IIZ)Landroid/graphics/Bitmap;"),
      padded, side, side, JNI_TRUE);
}

JNIEXPORT void JNICALL Java_com_google_android_apps_cyclops_image_BitmapProcessorImpl_setBlackTransparent(
    JNIEnv *env, jobject thiz, jobject bitmap, jint min_intensity) {
  if (bitmap == NULL) {
    return;
  }
  int width = bitmap_int(env, bitmap, "getWidth");
  int height = bitmap_int(env, bitmap, "getHeight");
  jint *pixels = get_pixels(env, bitmap, width, height);
  if (pixels == NULL) {
    return;
  }
  /* A pixel whose red, green and blue are all below the threshold is black: make it transparent. */
  for (size_t i = 0; i < (size_t) width * (size_t) height; i++) {
    uint32_t p = (uint32_t) pixels[i];
    if ((int) (p >> 16 & 0xFF) < min_intensity && (int) (p >> 8 & 0xFF) < min_intensity
        && (int) (p & 0xFF) < min_intensity) {
      pixels[i] = 0;
    }
  }
  set_pixels(env, bitmap, pixels, width, height);
  free(pixels);
}

/*
 * Fills each run of transparent pixels along a line (count pixels, step apart) by linear
 * interpolation between the opaque pixels on either side, or with the one opaque neighbour at
 * the ends of the line. A line without an opaque pixel stays as it is.
 */
static void interpolate_line(jint *line, int count, int step) {
  int previous = -1;
  for (int i = 0; i <= count; i++) {
    int opaque = i < count && ((uint32_t) line[(size_t) i * step] >> 24) != 0;
    if (i < count && !opaque) continue;
    if (i - previous > 1 && (previous >= 0 || i < count)) {
      uint32_t a = (uint32_t) line[(size_t) (previous >= 0 ? previous : i) * step];
      uint32_t b = (uint32_t) line[(size_t) (i < count ? i : previous) * step];
      for (int j = previous + 1; j < i; j++) {
        float t = (float) (j - previous) / (float) (i - previous);
        uint32_t p = 0;
        for (int shift = 0; shift < 32; shift += 8) {
          float ca = (float) (a >> shift & 0xFF);
          float cb = (float) (b >> shift & 0xFF);
          p |= (uint32_t) (ca + (cb - ca) * t + 0.5f) << shift;
        }
        line[(size_t) j * step] = (jint) p;
      }
    }
    previous = i;
  }
}

/* Interpolates over the transparent pixels of the rows (by_rows) or columns between start and
 * stop, which may come in either order; indexes outside the bitmap are skipped. */
static void feather(JNIEnv *env, jobject bitmap, int start, int stop, int by_rows) {
  if (bitmap == NULL) {
    return;
  }
  int width = bitmap_int(env, bitmap, "getWidth");
  int height = bitmap_int(env, bitmap, "getHeight");
  int first = start < stop ? start : stop;
  int last = start < stop ? stop : start;
  int lines = by_rows ? height : width;
  if (first < 0) first = 0;
  if (last > lines) last = lines;
  if (first >= last) {
    return;
  }
  jint *pixels = get_pixels(env, bitmap, width, height);
  if (pixels == NULL) {
    return;
  }
  for (int i = first; i < last; i++) {
    if (by_rows) {
      interpolate_line(pixels + (size_t) i * width, width, 1);
    } else {
      interpolate_line(pixels + i, height, width);
    }
  }
  set_pixels(env, bitmap, pixels, width, height);
  free(pixels);
}

JNIEXPORT void JNICALL Java_com_google_android_apps_cyclops_image_BitmapProcessorImpl_featherColumns(
    JNIEnv *env, jobject thiz, jobject bitmap, jint column_start, jint column_stop) {
  feather(env, bitmap, column_start, column_stop, 0);
}

JNIEXPORT void JNICALL Java_com_google_android_apps_cyclops_image_BitmapProcessorImpl_featherRows(
    JNIEnv *env, jobject thiz, jobject bitmap, jint row_start, jint row_stop) {
  feather(env, bitmap, row_start, row_stop, 1);
}

/* ---------- Capture, pose estimation and stitching ----------
 * Plain stand-ins for the computer vision of the real library, computed from their input: the
 * capture (processing/NativeCaptureImpl) keeps the pose of each tracked frame and writes them into
 * the dataset's internal folder as "gyro" (12 native floats a frame: a translation, then a
 * row-major 3x3 rotation) with the camera meta data in "capture_meta"; the pose estimator
 * (processing/NativePoseEstimatorImpl) turns them into one heading in degrees a frame ("poses",
 * one number a line, unwrapped); the renderer (processing/OmnistereoRendererImpl) places a strip
 * of columns of each frame, as wide as the turn to the next frame, at its heading in the left and
 * right eye panoramas: the left eye's strip from right of the frame's centre, the right eye's from
 * left of it. */

#include <math.h>

typedef struct {
  float *records;
  int count;
  int capacity;
  float focal_length;
  int orientation;
  int front_facing;
  int texture;
  int width;
  float scale;
  float last_heading;
  float last_delta;
  float covered;
} NativeCapture;

/* The turn about the vertical axis: the rotation takes the camera's axes into a frame whose y
 * axis is vertical, so its last column (the optical axis) is read in the horizontal x-z plane. */
static float heading_degrees(const float *rotation) {
  return (float) (atan2(rotation[2], rotation[8]) * 180.0 / M_PI);
}

static float wrap_degrees(float angle) {
  while (angle > 180.0f) angle -= 360.0f;
  while (angle <= -180.0f) angle += 360.0f;
  return angle;
}

static char *folder_file(JNIEnv *env, jstring folder, const char *name) {
  const char *dir = (*env)->GetStringUTFChars(env, folder, NULL);
  char *path = malloc(strlen(dir) + strlen(name) + 2);
  sprintf(path, "%s/%s", dir, name);
  (*env)->ReleaseStringUTFChars(env, folder, dir);
  return path;
}

/* Reads the gyro records of a folder; returns the number of frames (0 when none). */
static int read_gyro(JNIEnv *env, jstring folder, float **records) {
  char *path = folder_file(env, folder, "gyro");
  size_t size = 0;
  *records = (float *) read_file(path, &size);
  free(path);
  if (*records == NULL) {
    return 0;
  }
  return (int) (size / (12 * sizeof(float)));
}

JNIEXPORT jlong JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeCreate(
    JNIEnv *env, jclass cls) {
  return (jlong) (intptr_t) calloc(1, sizeof(NativeCapture));
}

JNIEXPORT void JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeInitialize(
    JNIEnv *env, jclass cls, jlong ref, jint texture, jint width, jfloat scale) {
  NativeCapture *capture = (NativeCapture *) (intptr_t) ref;
  capture->texture = texture;
  capture->width = width;
  capture->scale = scale;
}

JNIEXPORT void JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeSetMetaData(
    JNIEnv *env, jclass cls, jlong ref, jfloat focal_length, jint orientation, jboolean front_facing,
    jint rotation_sense_flags, jboolean record_roll) {
  NativeCapture *capture = (NativeCapture *) (intptr_t) ref;
  capture->focal_length = focal_length;
  capture->orientation = orientation;
  capture->front_facing = front_facing;
}

JNIEXPORT void JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeLoadMetaData(
    JNIEnv *env, jclass cls, jlong ref, jstring folder) {
  NativeCapture *capture = (NativeCapture *) (intptr_t) ref;
  char *path = folder_file(env, folder, "capture_meta");
  FILE *f = fopen(path, "r");
  free(path);
  if (f != NULL) {
    if (fscanf(f, "%f %d %d", &capture->focal_length, &capture->orientation,
        &capture->front_facing) != 3) {
      capture->focal_length = 0.0f;
    }
    fclose(f);
  }
}

JNIEXPORT jfloatArray JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeLoadGyro(
    JNIEnv *env, jclass cls, jstring folder) {
  float *records;
  int count = read_gyro(env, folder, &records);
  if (count == 0) {
    free(records);
    return NULL;
  }
  jfloatArray array = (*env)->NewFloatArray(env, count * 12);
  (*env)->SetFloatArrayRegion(env, array, 0, count * 12, records);
  free(records);
  return array;
}

JNIEXPORT void JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeStartCapture(
    JNIEnv *env, jclass cls, jlong ref) {
  NativeCapture *capture = (NativeCapture *) (intptr_t) ref;
  capture->count = 0;
  capture->covered = 0.0f;
  capture->last_delta = 0.0f;
}

JNIEXPORT jboolean JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeTrackTexture(
    JNIEnv *env, jclass cls, jlong ref, jfloatArray translation, jfloatArray rotation) {
  NativeCapture *capture = (NativeCapture *) (intptr_t) ref;
  if (capture->count == capture->capacity) {
    capture->capacity = capture->capacity * 2 + 64;
    capture->records = realloc(capture->records, sizeof(float) * 12 * (size_t) capture->capacity);
  }
  float *record = capture->records + 12 * capture->count;
  (*env)->GetFloatArrayRegion(env, translation, 0, 3, record);
  (*env)->GetFloatArrayRegion(env, rotation, 0, 9, record + 3);
  float heading = heading_degrees(record + 3);
  capture->last_delta = capture->count == 0 ? 0.0f : wrap_degrees(heading - capture->last_heading);
  capture->covered += capture->last_delta;
  capture->last_heading = heading;
  capture->count++;
  return fabsf(capture->covered) >= 360.0f;
}

JNIEXPORT void JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeGetTrackerStats(
    JNIEnv *env, jclass cls, jlong ref, jobject stats) {
  NativeCapture *capture = (NativeCapture *) (intptr_t) ref;
  jclass stats_cls = (*env)->GetObjectClass(env, stats);
  /* The turn since the last frame, in pixels of the processed camera frame, at the focal length
   * in pixels that the motion rate estimator is given: the 35 mm focal length over the 36 mm
   * width, times the frame's width. */
  (*env)->SetFloatField(env, stats, (*env)->GetFieldID(env, stats_cls, "featureMotionInPixels", "F"),
      (float) (fabsf(capture->last_delta) * M_PI / 180.0) * capture->focal_length / 36.0f
      * (float) capture->width);
  (*env)->SetIntField(env, stats, (*env)->GetFieldID(env, stats_cls, "numActiveTracks", "I"),
      capture->count);
}

JNIEXPORT jfloat JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeGetCaptureProgress(
    JNIEnv *env, jclass cls, jlong ref) {
  NativeCapture *capture = (NativeCapture *) (intptr_t) ref;
  return fminf(1.0f, fabsf(capture->covered) / 360.0f);
}

/* A strip of the turn, a column a degree: each tracked frame covers the columns from the turn
 * before it to its own in a plain shade of its own (the frames' pixels stay on the GPU). */
JNIEXPORT jobject JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeGetPreview(
    JNIEnv *env, jclass cls, jlong ref) {
  NativeCapture *capture = (NativeCapture *) (intptr_t) ref;
  const int width = 360, height = 90;
  jint *pixels = capture->count == 0 ? NULL : calloc((size_t) (width * height), sizeof(jint));
  if (pixels == NULL) {
    return NULL;
  }
  float covered = 0.0f, last = 0.0f;
  for (int i = 0; i < capture->count; i++) {
    float heading = heading_degrees(capture->records + 12 * i + 3);
    int from = (int) fabsf(covered);
    covered += i == 0 ? 0.0f : wrap_degrees(heading - last);
    last = heading;
    uint32_t shade = 0xFF000000u | (uint32_t) (64 + 191 * i / capture->count) * 0x010101u;
    for (int x = from; x <= (int) fabsf(covered) && x < width; x++) {
      for (int y = 0; y < height; y++) {
        pixels[y * width + x] = (jint) shade;
      }
    }
  }
  jobject bitmap = create_bitmap(env, width, height);
  if (bitmap != NULL && !(*env)->ExceptionCheck(env)) {
    set_pixels(env, bitmap, pixels, width, height);
  }
  free(pixels);
  return bitmap;
}

JNIEXPORT jint JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeStopCapture(
    JNIEnv *env, jclass cls, jlong ref, jstring folder) {
  NativeCapture *capture = (NativeCapture *) (intptr_t) ref;
  char *path = folder_file(env, folder, "gyro");
  FILE *f = fopen(path, "wb");
  free(path);
  if (f == NULL) {
    return 0;
  }
  fwrite(capture->records, sizeof(float) * 12, (size_t) capture->count, f);
  fclose(f);
  path = folder_file(env, folder, "capture_meta");
  f = fopen(path, "w");
  free(path);
  if (f != NULL) {
    fprintf(f, "%f %d %d\n", capture->focal_length, capture->orientation, capture->front_facing);
    fclose(f);
  }
  return capture->count;
}

JNIEXPORT void JNICALL Java_com_google_android_apps_cyclops_processing_NativeCaptureImpl_nativeRelease(
    JNIEnv *env, jclass cls, jlong ref) {
  NativeCapture *capture = (NativeCapture *) (intptr_t) ref;
  if (capture != NULL) {
    free(capture->records);
    free(capture);
  }
}

JNIEXPORT jboolean JNICALL Java_com_google_android_apps_cyclops_processing_NativePoseEstimatorImpl_computePose(
    JNIEnv *env, jobject thiz, jstring folder, jobject progress_callback) {
  float *records;
  int count = read_gyro(env, folder, &records);
  if (count == 0) {
    free(records);
    return JNI_FALSE;
  }
  char *path = folder_file(env, folder, "poses");
  FILE *f = fopen(path, "w");
  free(path);
  if (f == NULL) {
    free(records);
    return JNI_FALSE;
  }
  jmethodID set_progress = (*env)->GetMethodID(env,
      (*env)->GetObjectClass(env, progress_callback), "setProgress", "(F)V");
  float heading = 0.0f;
  float last = 0.0f;
  for (int i = 0; i < count; ++i) {
    float h = heading_degrees(records + 12 * i + 3);
    heading = i == 0 ? h : heading + wrap_degrees(h - last);
    last = h;
    fprintf(f, "%f\n", heading);
    (*env)->CallVoidMethod(env, progress_callback, set_progress, (float) (i + 1) / count);
  }
  fclose(f);
  free(records);
  return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_google_android_apps_cyclops_processing_OmnistereoRendererImpl_nativeRenderFrame(
    JNIEnv *env, jclass cls, jstring folder, jobject frame, jint index, jobject left, jobject right) {
  char *path = folder_file(env, folder, "poses");
  FILE *f = fopen(path, "r");
  free(path);
  if (f == NULL) {
    return JNI_FALSE;
  }
  float heading = 0.0f, next = 0.0f, previous = 0.0f, value;
  int count = 0;
  while (fscanf(f, "%f", &value) == 1) {
    if (count == index - 1) previous = value;
    if (count == index) heading = value;
    if (count == index + 1) next = value;
    count++;
  }
  fclose(f);
  if (index >= count) {
    return JNI_FALSE;
  }
  int width = bitmap_int(env, left, "getWidth");
  int height = bitmap_int(env, left, "getHeight");
  int frame_width = bitmap_int(env, frame, "getWidth");
  int frame_height = bitmap_int(env, frame, "getHeight");
  /* The strip covers the turn to the next frame (from the previous one for the last frame). */
  float turn = count == 1 ? 360.0f : fabsf(index + 1 < count ? next - heading : heading - previous);
  int strip = (int) ceilf(turn / 360.0f * width);
  if (strip < 1) strip = 1;
  if (strip > frame_width / 2) strip = frame_width / 2 > 0 ? frame_width / 2 : 1;
  float wrapped = fmodf(heading, 360.0f);
  if (wrapped < 0.0f) wrapped += 360.0f;
  int x0 = (int) (wrapped / 360.0f * width);
  jint *frame_pixels = get_pixels(env, frame, frame_width, frame_height);
  jobject eyes[2] = {left, right};
  int centres[2] = {frame_width / 2 + frame_width / 4, frame_width / 2 - frame_width / 4};
  for (int e = 0; e < 2 && frame_pixels != NULL; ++e) {
    jint *pixels = get_pixels(env, eyes[e], width, height);
    if (pixels == NULL) break;
    for (int k = 0; k < strip; ++k) {
      int src_x = centres[e] - strip / 2 + k;
      if (src_x < 0) src_x = 0;
      if (src_x >= frame_width) src_x = frame_width - 1;
      int dst_x = ((x0 - strip / 2 + k) % width + width) % width;
      for (int y = 0; y < height; ++y) {
        pixels[y * width + dst_x] = frame_pixels[(y * frame_height / height) * frame_width + src_x];
      }
    }
    set_pixels(env, eyes[e], pixels, width, height);
    free(pixels);
  }
  free(frame_pixels);
  return JNI_TRUE;
}
