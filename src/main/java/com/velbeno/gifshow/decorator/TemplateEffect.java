package com.velbeno.gifshow.decorator;

/** A template picture, named by its code, drawn over the whole frame. */
public class TemplateEffect {
    public final String name;
    public final String path;

    public TemplateEffect(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
