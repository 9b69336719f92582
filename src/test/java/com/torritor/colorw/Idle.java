/*
 * Polls a condition, sleeping 10 ms of real time each round so worker threads can post, then
 * advancing the main looper's clock by 20 ms so posted and delayed tasks run; it fails after 10
 * real seconds.
 */
package com.torritor.colorw;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until work on other threads (Rx io, Glide, Palette) has come back. */
public final class Idle {
  public static void until(BooleanSupplier done) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
  }
}
