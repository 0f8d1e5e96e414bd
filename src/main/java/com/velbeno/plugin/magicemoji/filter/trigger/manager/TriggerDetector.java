package com.velbeno.plugin.magicemoji.filter.trigger.manager;

public class TriggerDetector {
}
