package com.google.android.libraries.material.animation;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A minimal Spring Physics system.  It provides a physics spring that simulates a mass
 * object attached to a fixed end of a spring, and keeps track of both the current and
 * equilibrium values of the spring.
 *
 * To start a spring, add a listener, set its current value and give it an end value with a
 * call to <code>setEndValue</code>.
 */
public final class Spring {
  /**
   * These fields are public because SpringAnimator reads and writes them directly on every frame.
   */
  public double currentPosition;
  public double currentVelocity;
  public double endValue;
  public double previousPosition;
  public double previousVelocity;
  public double startValue;
  public double workPosition;

  /**
   * This starts true so the first frame that moves the spring fires onMovementStart.
   */
  public boolean wasAtRest = true;

  /**
   * A spring counts as at rest only when both speed and distance to the end value are at most
   * 0.005.
   */
  private double maxRestingSpeed = 0.005;
  private double maxRestingDistance = 0.005;

  public boolean clampOvershoot = false;

  /**
   * This holds time not yet used by fixed solver steps, in seconds. It stays below one step
   * between frames.
   */
  public double solverTime = 0l;

  public double tension = 100.0;
  public double friction = 18.0;

  /**
   * A copy-on-write list lets listeners be added during a notification loop without
   * ConcurrentModificationException.
   */
  public final CopyOnWriteArrayList<SpringListener> listeners;

  public Spring(double tension, double friction) {
    this.tension = tension;
    this.friction = friction;
    listeners = new CopyOnWriteArrayList<>();
  }

  /**
   * Adds a SpringListener to this Spring instance.  This method does not check
   * for duplicates when inserting the listener.
   *
   * @return The spring to allow chaining of method calls.
   */
  public Spring addListener(SpringListener listener) {
    listeners.add(listener);
    return this;
  }

  /**
   * Sets the value directly on the spring without an animation.  The
   * set method takes an immediate value direct to the spring.  It does not
   * assume an animation curve.  It does copy the same value to the start value
   * so that if an animated endPoint is supplied, it will animate from this new
   * position.
   *
   * @param value the value to set to
   * @return the spring being set
   */
  public Spring setValue(double value) {
    // Setting the current value again does nothing and notifies no one. Velocity is left
    // unchanged, and onActivated runs before onUpdate for each listener.
    if (value != currentPosition) {
      currentPosition = value;
      startValue = currentPosition;

      for (SpringListener listener : listeners) {
        listener.onActivated(this);
        listener.onUpdate(value);
      }
    }
    return this;
  }

  /**
   * The result of calling this method will move the spring to the value provided by
   * animating to the new end point using the current spring constraints.  No value will
   * be immediately applied to the <code>currentValue</code> and instead this Spring will
   * become active and all listeners notified.  The <code>onUpdate()</code> callback will
   * be called with a new value as soon as the value of <code>currentValue</code> changes
   * because of the animation.
   *
   * @param endValue the end value to set.
   * @return this Spring instance
   */
  public Spring setEndValue(double endValue) {
    // An unchanged end value sends no notification. The start value recorded here is the reference
    // for the overshoot check.
    if (endValue != this.endValue) {
      this.endValue = endValue;
      startValue = currentPosition;

      for (SpringListener listener : listeners) {
        listener.onActivated(this);
      }
    }
    return this;
  }

  /**
   * @return a bool informing that this spring is at rest
   */
  public boolean isAtRest() {
    // With zero tension nothing pulls toward the end value, so only speed decides rest.
    return Math.abs(currentVelocity)
        <= maxRestingSpeed
        && (Math.abs(endValue - currentPosition) <= maxRestingDistance || tension == 0);
  }

  static boolean isOvershooting(double value, double tension, double start,
      double end) {
    // Overshooting means passing the end value in the direction of travel from start. When start
    // equals end, any value below end counts. Zero or negative tension never counts.
    return tension > 0 && (start < end ? value > end : value < end);
  }

  /**
   * A simple class used to describe a listener to Spring changes.
   */
  public static class SpringListener {
    /**
     * This method is called when the spring starts moving from rest.
     */
    public void onMovementStart() {
    }

    /**
     * This method is called whenever the Spring moves its position.
     *
     * @param value the new position
     */
    public void onUpdate(double value) { }

    /**
     * This method is called when the spring is done animating.
     */
    public void onRest() {
    }

    /**
     * This method is called when the spring's value is set or its end value changes.
     */
    public void onActivated(Spring spring) {
    }
  }
}
