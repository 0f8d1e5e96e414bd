/*
 * Plain mutable holder for a clip's timing, position and play-start fields.
 */
package com.velbeno.gifshow.music;

final class ClipState {
    long startTime;
    long endTime;
    String name;
    long duration;
    long position;
    long playedAt;
}
