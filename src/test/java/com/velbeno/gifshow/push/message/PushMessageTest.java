/*
 * Checks that two PushMessage objects built separately with the same messageId and title count as
 * one element of a HashSet.
 */
package com.velbeno.gifshow.push.message;

import static org.junit.Assert.assertEquals;

import com.velbeno.gifshow.AppTestRunner;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class PushMessageTest {
  /** The same push delivered twice (same id) is kept once in a set. */
  @Test public void samePushTwiceIsKeptOnceInASet() {
    PushMessage first = new PushMessage();
    first.messageId = "push-42";
    first.title = "New follower";
    PushMessage again = new PushMessage();
    again.messageId = "push-42";
    again.title = "New follower";
    Set<PushMessage> seen = new HashSet<>();
    seen.add(first);
    // The second add leaves the set unchanged only if equals and hashCode agree for the two
    // objects, so the set's size stays 1.
    seen.add(again);
    assertEquals(1, seen.size());
  }
}
