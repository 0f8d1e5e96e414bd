package com.velbeno.plugin.magicemoji.filter.trigger.manager;

public interface TriggerScriptBridge {
}
