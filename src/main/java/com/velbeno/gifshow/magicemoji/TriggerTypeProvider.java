package com.velbeno.gifshow.magicemoji;

/**
 * A filter that names the trigger types it needs detectors for.
 */
public interface TriggerTypeProvider {
    int[] getTriggerTypes();
}
