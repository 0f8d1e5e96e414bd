package com.velbeno.plugin.magicemoji.data.frame;

public class FrameSequence {
}
