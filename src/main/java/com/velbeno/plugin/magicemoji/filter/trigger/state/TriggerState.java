package com.velbeno.plugin.magicemoji.filter.trigger.state;

public class TriggerState {
}
