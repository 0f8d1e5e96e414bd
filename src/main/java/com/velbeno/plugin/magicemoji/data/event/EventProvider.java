package com.velbeno.plugin.magicemoji.data.event;

public interface EventProvider {
}
