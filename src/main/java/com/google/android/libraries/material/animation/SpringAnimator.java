/*
 * Advances a fixed set of Spring objects once per display frame through the calling thread's
 * ChoreographerCompat. The constructor marks every spring active and attaches a listener, so a
 * later setValue or setEndValue reactivates a spring and requests a frame. Each frame turns
 * elapsed time into one-millisecond Runge-Kutta steps, snaps springs that settle or overshoot
 * under clamping, notifies their listeners and drops resting springs from the active count. Frames
 * are requested only after start() and while at least one spring is active.
 */
package com.google.android.libraries.material.animation;

import android.support.v4.util.SimpleArrayMap;

import com.google.android.libraries.material.animation.ChoreographerCompat.FrameCallback;
import com.google.android.libraries.material.animation.Spring.SpringListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives a set of springs, advancing the active ones on each frame.
 */
public final class SpringAnimator {
  // Fixed solver step, in seconds.
  private static final double TIME_DELTA = 0.001;

  /**
   * isActiveMap holds a flag for every spring in springs, and numActive counts the true flags; the
   * constructor, the listener and the frame loop change both together.
   */
  public final CopyOnWriteArrayList<Spring> springs;
  public final SimpleArrayMap<Spring, Boolean> isActiveMap;

  public int numActive;

  public boolean isScheduled;
  private boolean isStarted;

  /**
   * Frame time in milliseconds of the previous frame, or -1 after start() until the first frame,
   * which therefore sees zero elapsed time.
   */
  public long lastTime;

  private SpringListener listener = new SpringListener() {
    @Override
    public void onActivated(Spring spring) {
      // The constructor put every spring carrying this listener into the map, so get returns a
      // value. Only a false-to-true change bumps numActive, so an already active spring is not
      // counted twice.
      if (!isActiveMap.get(spring)) {
        isActiveMap.put(spring, true);
        numActive++;
        maybeSchedule();
      }
    }
  };

  private FrameCallback frameCallback = new FrameCallback() {
    @Override
    public void doFrame(long frameTimeNanos) {
      long frameTimeMs = frameTimeNanos / 1_000_000L;
      // Cleared first so that maybeSchedule at the end of this frame can post the next one.
      isScheduled = false;

      if (lastTime == -1) {
        lastTime = frameTimeMs;
      }

      double value = (frameTimeMs - lastTime) / 1000.0;
      lastTime = frameTimeMs;

      if (numActive == 0) {
        return;
      }

      double secondsElapsed = value;

      // Caps one frame at 64 solver steps; a 200 ms gap is simulated as only 64 ms.
      if (secondsElapsed > 0.064) {
        // Clamp the step at 64 ms.
        secondsElapsed = 0.064;
      }

      for (Spring spring : springs) {
        Boolean active = isActiveMap.get(spring);

        if (active == null || !active) {
          continue;
        }

        // A spring that is at rest and was already at rest is skipped; otherwise it is
        // advanced and its listeners are notified.
        boolean isAtRest = spring.isAtRest();

        boolean isSpringActive = !isAtRest || !spring.wasAtRest;

        if (isSpringActive) {
          // solverTime carries the unstepped remainder from the previous frame. For example,
          // 0.0165 s from zero runs 16 steps and leaves about 0.0005 s.
          spring.solverTime += secondsElapsed;
          double tempPosition = spring.currentPosition;
          double tempVelocity = spring.currentVelocity;
          double tempWorkPos = spring.workPosition;

          double springPos1 = spring.previousPosition;
          double springPos2 = spring.previousVelocity;

          // Fourth-order Runge-Kutta integration in fixed steps.
          while (spring.solverTime >= TIME_DELTA) {
            spring.solverTime -= TIME_DELTA;

            // Acceleration is tension times the distance to endValue minus friction times
            // velocity, with unit mass. The dx values are accelerations at the four sample points
            // and the dv values are velocities. From rest at 0 toward 1 with tension 100, dx1 is
            // 100 and dv1 is 0.05.
            double dx1 = spring.tension * (spring.endValue - tempPosition)
                - spring.friction * tempVelocity;
            double dv1 = tempVelocity + dx1 * TIME_DELTA * 0.5;

            double dx2 =
                spring.tension *
                    (spring.endValue -
                        (tempPosition + tempVelocity * TIME_DELTA * 0.5))
                    - spring.friction * dv1;

            double dv2 = tempVelocity + dx2 * TIME_DELTA * 0.5;

            double dx3 =
                spring.tension *
                    (spring.endValue - (tempPosition + dv1 * TIME_DELTA * 0.5))
                    - spring.friction * dv2;

            tempWorkPos = tempPosition + dv2 * TIME_DELTA;
            double dv3 = tempVelocity + dx3 * TIME_DELTA;

            double dx4 = spring.tension * (spring.endValue - tempWorkPos)
                - spring.friction * dv3;

            double dxdt = ((dv1 + dv2) * 2 + tempVelocity + dv3) / 6.0;

            double dvdt = (dx1 + (dx2 + dx3) * 2 + dx4) / 6.0;

            double nextPos = tempPosition + dxdt * TIME_DELTA;
            double nextVel = tempVelocity + dvdt * TIME_DELTA;

            if (spring.clampOvershoot && Spring.isOvershooting(nextPos, spring.tension,
                spring.startValue, spring.endValue)) {
              // The overshooting step is still applied, but zeroing solverTime ends the loop. The
              // snap check after the loop then moves the spring to endValue.
              spring.solverTime = 0;
              springPos1 = tempPosition;
              tempPosition = nextPos;
              springPos2 = tempVelocity;
              tempVelocity = nextVel;

              continue;
            }

            springPos1 = tempPosition;
            tempPosition = nextPos;
            springPos2 = tempVelocity;
            tempVelocity = nextVel;
          }

          spring.workPosition = tempWorkPos;
          spring.currentPosition = tempPosition;
          spring.currentVelocity = tempVelocity;
          spring.previousPosition = springPos1;
          spring.previousVelocity = springPos2;

          // A leftover below one step blends the last two states by its fraction; 0.0005 s gives
          // 0.5, halfway. The blended values are stored, so the next frame integrates from them.
          if (spring.solverTime > 0) {
            double interpolation = spring.solverTime / TIME_DELTA;

            spring.currentPosition = spring.currentPosition * interpolation +
                spring.previousPosition * (1 - interpolation);

            spring.currentVelocity = spring.currentVelocity * interpolation +
                spring.previousVelocity * (1 - interpolation);
          }

          // If the spring overshoots its end value while clamping is on, or has come to
          // rest, snap it to its end value and stop it.
          boolean isOvershooting = spring.clampOvershoot && Spring.isOvershooting(spring.currentPosition,
              spring.tension, spring.startValue,
              spring.endValue);

          if (isOvershooting || spring.isAtRest()) {
            // With zero tension nothing pulls the spring toward endValue, so endValue moves to
            // where it stopped.
            if (spring.tension > 0) {
              spring.startValue = spring.endValue;
              spring.currentPosition = spring.endValue;
            } else {
              spring.endValue = spring.currentPosition;
              spring.startValue = spring.endValue;
            }
            spring.currentVelocity = 0.0;
            isAtRest = true;
            spring.solverTime = 0;
          }

          // A spring that starts and settles within one frame gets onMovementStart, onUpdate and
          // onRest in that order.
          boolean notifyMovementStateChanged = spring.wasAtRest;
          spring.wasAtRest = isAtRest;

          for (SpringListener springListener : spring.listeners) {
            if (notifyMovementStateChanged) {
              springListener.onMovementStart();
            }

            springListener.onUpdate(spring.currentPosition);

            if (isAtRest) {
              springListener.onRest();
            }
          }
        }

        // For an advanced spring wasAtRest now equals isAtRest, so it leaves the active count on
        // the frame it settles.
        boolean isStillActive = !(isAtRest && spring.wasAtRest);

        if (!isStillActive) {
          isActiveMap.put(spring, false);
          numActive--;
        }
      }

      maybeSchedule();
    }
  };

  /**
   * Every spring starts counted as active; the first frame deactivates those already at rest.
   */
  public SpringAnimator(Spring... springs) {
    this.springs = new CopyOnWriteArrayList<>(springs);
    this.isActiveMap = new SimpleArrayMap<>(springs.length);

    this.numActive = springs.length;

    for (int i = 0; i < springs.length; i++) {
      springs[i].addListener(listener);
      isActiveMap.put(springs[i], true);
    }
  }

  /**
   * Invoke this method to start processing the attached Spring instances.
   */
  public void start() {
    // Repeated calls are ignored, and resetting lastTime keeps the time spent stopped from being
    // simulated.
    if (!isStarted) {
      isStarted = true;
      lastTime = -1l;
      maybeSchedule();
    }
  }

  /**
   * Stops processing the attached springs and removes any pending frame callback.
   */
  public void stop() {
    // Activity flags are kept, so a later start() resumes springs that are still active. Removal
    // uses the calling thread's ChoreographerCompat, as maybeSchedule does, so both belong on one
    // thread.
    if (isStarted) {
      if (isScheduled) {
        isScheduled = false;
        ChoreographerCompat.getInstance().removeFrameCallback(frameCallback);
      }
      isStarted = false;
    }
  }

  void maybeSchedule() {
    if (!isScheduled && isStarted && numActive != 0) {
      isScheduled = true;
      ChoreographerCompat.getInstance().postFrameCallback(frameCallback);
    }
  }
}
