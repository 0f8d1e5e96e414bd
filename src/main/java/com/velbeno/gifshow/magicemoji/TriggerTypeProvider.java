package com.velbeno.gifshow.magicemoji;

public interface TriggerTypeProvider {
}
