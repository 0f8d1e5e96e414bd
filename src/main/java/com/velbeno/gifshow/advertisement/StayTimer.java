/*
 * Holds three package-visible long timing fields and has no methods.
 */
package com.velbeno.gifshow.advertisement;

public final class StayTimer {

     long firstStartTime;
     long lastStartTime;
     long totalStayTime;

}
