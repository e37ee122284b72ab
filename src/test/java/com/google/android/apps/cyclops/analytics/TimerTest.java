/*
 * Checks Timer's bookkeeping: every Timer of one name adds its samples to the single Record kept
 * in the static timerMap, and a Record counts all samples but sums only the last hundred.
 */
package com.google.android.apps.cyclops.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
  @Test
  public void timersOfOneNameAddTheirSamplesToOneRecord() {
    Timer first = new Timer(Timer.Name.TILE_DRAW);
    // timerMap is static and outlives each test, so the count is taken as a baseline rather than
    // assumed to be zero.
    Timer.Record record = Timer.timerMap.get(Timer.Name.TILE_DRAW);
    long before = record.numSamples;
    first.stop();
    first.start();
    first.stop();
    Timer second = new Timer(Timer.Name.TILE_DRAW);
    second.stop();

    assertSame(record, Timer.timerMap.get(Timer.Name.TILE_DRAW));
    // Three stops in all, two on the first timer and one on the second, hence before + 3.
    assertEquals(before + 3, record.numSamples);
  }

  @Test
  public void recordSumsOnlyTheLastHundredSamples() {
    Timer.Record record = new Timer.Record();
    for (long sample = 1; sample <= 101; sample++) {
      record.addSampleNs(sample);
    }
    // The count keeps all 101 samples even though the sum covers only 100 of them.
    assertEquals(101, record.numSamples);
    // Sample 1 has left the window: 2 + 3 + ... + 101.
    assertEquals(5150, record.windowSum);
  }
}
