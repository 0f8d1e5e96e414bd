package com.velbeno.plugin.magicemoji.filter.trigger.clock;

public class FrameClock {
}
