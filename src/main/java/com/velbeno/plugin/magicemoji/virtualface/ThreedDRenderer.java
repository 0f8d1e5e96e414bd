package com.velbeno.plugin.magicemoji.virtualface;

public class ThreedDRenderer {
}
