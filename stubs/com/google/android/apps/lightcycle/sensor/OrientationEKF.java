// Stand-in for com.google.android.apps.lightcycle.sensor.OrientationEKF: a small working
// orientation filter, not an extended Kalman filter. Gyroscope rates are integrated into the
// rotation, and each accelerometer sample pulls the rotation's up direction a little towards the
// measured gravity (the first sample sets it outright).
package com.google.android.apps.lightcycle.sensor;

import com.google.android.apps.lightcycle.math.Matrix3x3d;

public class OrientationEKF {
  /** Share of the remaining angle to gravity corrected by each accelerometer sample. */
  private static final double ACCELEROMETER_GAIN = 0.02;

  /**
   * Rotation from world to sensor coordinates (world z is up): its rows are the sensor axes in
   * world coordinates, its last column the world's up direction in sensor coordinates.
   */
  public final Matrix3x3d so3SensorFromWorld = new Matrix3x3d();
  /** A column-major 4x4 matrix for callers to fill from so3SensorFromWorld. */
  public final double[] rotationMatrix = new double[16];

  private boolean hasGravity = false;
  private long lastGyroTimestampNs = 0;

  public synchronized void reset() {
    for (int i = 0; i < 9; i++) {
      so3SensorFromWorld.set(i / 3, i % 3, i % 4 == 0 ? 1 : 0);
    }
    hasGravity = false;
    lastGyroTimestampNs = 0;
  }

  /** Takes an accelerometer sample in sensor coordinates (m/s^2; gravity reads as up). */
  public synchronized void processAcc(float[] acceleration) {
    double ax = acceleration[0];
    double ay = acceleration[1];
    double az = acceleration[2];
    double norm = Math.sqrt(ax * ax + ay * ay + az * az);
    if (norm == 0) {
      return;
    }
    ax /= norm;
    ay /= norm;
    az /= norm;
    // The filter's up direction in sensor coordinates.
    double ux = so3SensorFromWorld.get(0, 2);
    double uy = so3SensorFromWorld.get(1, 2);
    double uz = so3SensorFromWorld.get(2, 2);
    // The rotation that takes up onto the measured gravity direction: axis up x gravity.
    double cx = uy * az - uz * ay;
    double cy = uz * ax - ux * az;
    double cz = ux * ay - uy * ax;
    double sin = Math.sqrt(cx * cx + cy * cy + cz * cz);
    double cos = ux * ax + uy * ay + uz * az;
    double angle = Math.atan2(sin, cos);
    if (sin < 1e-12) {
      if (cos > 0 || hasGravity) {
        hasGravity = true;
        return;
      }
      // Upside down on the first sample: turn half a turn about the sensor x axis.
      cx = 1;
      cy = 0;
      cz = 0;
      sin = 1;
    }
    rotate(so3SensorFromWorld, cx / sin, cy / sin, cz / sin, hasGravity ? angle * ACCELEROMETER_GAIN : angle);
    hasGravity = true;
  }

  /** Takes a gyroscope sample in sensor coordinates (rad/s) with its time in nanoseconds. */
  public synchronized void processGyro(float[] rate, long timestampNs) {
    if (lastGyroTimestampNs != 0) {
      double dt = (timestampNs - lastGyroTimestampNs) * 1e-9;
      double wx = rate[0];
      double wy = rate[1];
      double wz = rate[2];
      double speed = Math.sqrt(wx * wx + wy * wy + wz * wz);
      if (speed > 0 && dt > 0) {
        // As the sensor turns by w, the world turns by -w as seen from the sensor.
        rotate(so3SensorFromWorld, wx / speed, wy / speed, wz / speed,
            -speed * dt);
      }
    }
    lastGyroTimestampNs = timestampNs;
  }

  /** m = R(axis, angle) * m, with R from Rodrigues' formula; axis is a unit vector. */
  private static void rotate(Matrix3x3d m, double x, double y, double z, double angle) {
    double c = Math.cos(angle);
    double s = Math.sin(angle);
    double t = 1 - c;
    double[] r = {
      t * x * x + c, t * x * y - s * z, t * x * z + s * y,
      t * x * y + s * z, t * y * y + c, t * y * z - s * x,
      t * x * z - s * y, t * y * z + s * x, t * z * z + c
    };
    double[] product = new double[9];
    for (int row = 0; row < 3; row++) {
      for (int col = 0; col < 3; col++) {
        product[row * 3 + col] = r[row * 3] * m.get(0, col) + r[row * 3 + 1] * m.get(1, col)
            + r[row * 3 + 2] * m.get(2, col);
      }
    }
    for (int i = 0; i < 9; i++) {
      m.set(i / 3, i % 3, product[i]);
    }
  }
}
