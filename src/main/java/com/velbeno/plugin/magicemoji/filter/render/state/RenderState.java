package com.velbeno.plugin.magicemoji.filter.render.state;

public class RenderState {
}
