package com.velbeno.plugin.magicemoji.filter.trigger.state;

import java.util.HashMap;

/**
 * One frame's trigger state as named values. A snapshot holds the manager's, the detectors' and
 * the filters' parts.
 */
public class TriggerState extends HashMap<String, Object> {
    public TriggerState managerState;
    public TriggerState detectorState;
    public TriggerState filterState;
}
