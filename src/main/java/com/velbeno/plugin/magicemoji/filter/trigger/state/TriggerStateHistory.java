package com.velbeno.plugin.magicemoji.filter.trigger.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The trigger snapshots of an effect by effect time, and the effects started so far.
 */
public class TriggerStateHistory {
    public final Map<Long, TriggerState> states = new TreeMap<>();
    public final List<Object> effects = new ArrayList<>();
}
