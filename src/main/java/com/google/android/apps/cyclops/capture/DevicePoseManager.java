/*
 * Feeds accelerometer and gyroscope readings into an orientation EKF and derives display heading
 * and tilt from its sensor-from-world rotation. Once start() registers the listener, the first
 * sensor event resets the filter and each event then updates it by type; magnetometer events reach
 * only the optional event log. When storeSensorEvents is set, every accelerometer, gyroscope and
 * magnetometer event is also copied into an in-memory list, which writeSensorEventsProto
 * serializes to a file. release() unregisters from all sensors.
 */
package com.google.android.apps.cyclops.capture;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import com.google.android.apps.cyclops.nano.SensorEventProto;
import com.google.android.apps.lightcycle.sensor.OrientationEKF;
import com.google.protobuf.nano.MessageNano;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class DevicePoseManager implements SensorEventListener {
  /**
   * Heading is treated as undefined when the up vector's horizontal length falls below this; for a
   * unit row 0.1 is reached at about 84 degrees of tilt.
   */
  private static final double FILTERED_TILT_RAD_CLAMP = 0.1;
  public final OrientationEKF ekf = new OrientationEKF();
  /**
   * Timestamp of the last processed event; zero means no event yet and makes the next event reset
   * the EKF.
   */
  private long timestamp = 0;
  public final float[] imuToVisionSfm = new float[16]; // Flips the IMU frame and rotates it by the
  // given rotation around the z axis.
  public final float[] ekfMatrix = new float[16];

  public final float[] visionSfmMatrix = new float[16];
  public final SensorManager sensorManager;

  public final Sensor accel;

  public final Sensor gyroscope;

  public final Sensor magnetometer;

  public double recentRollInDegrees = 0.0f;

  /**
   * Only appended to; writeSensorEventsProto writes the whole list each time it is called.
   */
  private ArrayList<SensorEventProto.SensorEvent> sensorEventList = new ArrayList<>();
  private boolean storeSensorEvents = false;

  public DevicePoseManager(SensorManager sensorManager, int displayRotationDegrees, boolean storeSensorEvents) {
    this.sensorManager = sensorManager;
    this.storeSensorEvents = storeSensorEvents;
    accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    float[] flipMatrix = new float[16];
    float[] rotateMatrix = new float[16];
    Matrix.setRotateM(flipMatrix, 0, 180, 1, 0, 0);
    Matrix.setRotateM(rotateMatrix, 0, displayRotationDegrees, 0, 0, 1);
    // The product flip * rotate maps a vector by the display rotation about z first, then flips it
    // 180 degrees about x.
    Matrix.multiplyMM(imuToVisionSfm, 0, flipMatrix, 0, rotateMatrix, 0);
  }

  /** Starts listening to the accelerometer, gyroscope and magnetometer at their fastest rate. */
  public final void start() {
    sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_FASTEST);
    sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_FASTEST);
    sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
  }

  /** Stops listening to the sensors started by start(). */
  public final void release() {
    sensorManager.unregisterListener(this);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Store sensor events
    if(storeSensorEvents) {
      SensorEventProto.SensorEvent ev = new SensorEventProto.SensorEvent();
      ev.timestamp = event.timestamp;
      // Copies the values because the framework may reuse a SensorEvent's array between callbacks.
      ev.values = Arrays.copyOf(event.values, event.values.length);
      if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        ev.type = 1; // accelerometer
        sensorEventList.add(ev);
      }
      else if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
        ev.type = 2; // gyroscope
        sensorEventList.add(ev);
      }
      else if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
        ev.type = 3; // magnetometer
        sensorEventList.add(ev);
      }
    }
    float[] e = event.values;
    int sensorType = event.sensor.getType();
    long timestamp = event.timestamp;
    // A zero field marks that no event has been seen yet, so only the first event resets the
    // filter.
    if (this.timestamp == 0) {
      ekf.reset();
    }
    this.timestamp = timestamp;
    // Magnetometer events match no case here, so they never reach the filter.
    switch (sensorType) {
      case Sensor.TYPE_ACCELEROMETER:
        ekf.processAcc(e);
        break;
      case Sensor.TYPE_GYROSCOPE:
        ekf.processGyro(e, this.timestamp);
        break;
    }
  }

  public final double getFilteredHeadingDegrees() {
    // Row 2 of the rotation is read as the up direction in sensor coordinates: x and y give
    // heading, z gives tilt.
    double upX = ekf.so3SensorFromWorld.get(2, 0);
    double upY = ekf.so3SensorFromWorld.get(2, 1);
    double horizontalLength = Math.sqrt(upX * upX + upY * upY);
    if (horizontalLength < FILTERED_TILT_RAD_CLAMP) {
      // Close to -90 or 90 degrees of tilt the filtered heading is unreliable.
      return 0;
    } else {
      // Example: upX = 0 and upY = 1 give atan2 = 90 degrees, so heading = -90 - 90 = -180, which
      // the wrap below turns into 180.
      double displayHeading = -90 - Math.atan2(upY, upX) / Math.PI * 180;
      // wrap to [0,360)
      if (displayHeading < 0) {
        displayHeading += 360;
      }
      if (displayHeading >= 360) {
        displayHeading -= 360;
      }

      return displayHeading;
    }
  }

  public final double getFilteredTiltDegrees() {
    double rawTilt = ekf.so3SensorFromWorld.get(2, 2);
    // asin maps z in [-1, 1] to [-90, 90] degrees; for example, z = 0.5 gives a tilt of 30.
    double displayTilt = Math.asin(rawTilt) * 180.0 / Math.PI;
    return displayTilt;
  }

  /**
   * Writes the full list as one SensorEvents message, replacing the file's contents; returns false
   * if opening or writing throws IOException.
   */
  public final boolean writeSensorEventsProto(String sensorLogFilePath) {
    try {
      FileOutputStream protoOutput = new FileOutputStream(sensorLogFilePath);
      SensorEventProto.SensorEvents ses = new SensorEventProto.SensorEvents();
      ses.events = sensorEventList.toArray(new SensorEventProto.SensorEvent[sensorEventList.size()]);
      protoOutput.write(MessageNano.toByteArray(ses));
      protoOutput.flush();
      protoOutput.close();
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }
}
