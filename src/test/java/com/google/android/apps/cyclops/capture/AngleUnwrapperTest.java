/*
 * Pins down AngleUnwrapper.process. Each heading in degrees becomes a running total by adding the
 * shortest signed step from the previous heading, so a sweep through 0/360 keeps counting. reset
 * forgets the previous heading, so the next angle is returned as it is.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Headings turned into a continuous sweep across the 0/360 wrap point. */
public class AngleUnwrapperTest {

  @Test
  public void crossingTheWrapPointKeepsCounting() {
    AngleUnwrapper unwrapper = new AngleUnwrapper();
    assertEquals(350, unwrapper.process(350), 0);
    // 350 to 10 is 20 degrees further, not 340 back.
    assertEquals(370, unwrapper.process(10), 0);
    assertEquals(420, unwrapper.process(60), 0);
    // And back across it the other way.
    assertEquals(350, unwrapper.process(350), 0);
    assertEquals(340, unwrapper.process(340), 0);
  }

  @Test
  public void stepsOfMoreThanHalfATurnGoTheShorterWayRound() {
    AngleUnwrapper unwrapper = new AngleUnwrapper();
    unwrapper.process(0);
    // +181 is read as -179, and -181 as +179; exactly 180 keeps its sign.
    assertEquals(-179, unwrapper.process(181), 0);
    // From -179 the heading 0 is a step of +179, back to 0; then 180 is a step of exactly 180,
    // which keeps its sign.
    assertEquals(0, unwrapper.process(0), 0);
    assertEquals(180, unwrapper.process(180), 0);
  }

  @Test
  public void resetStartsOverFromTheNextAngle() {
    AngleUnwrapper unwrapper = new AngleUnwrapper();
    unwrapper.process(350);
    unwrapper.process(10);
    unwrapper.reset();
    assertEquals(10, unwrapper.process(10), 0);
    // 10 is the new start after reset, and 350 is then a step of -20 rather than +340, giving -10.
    assertEquals(-10, unwrapper.process(350), 0);
  }
}
