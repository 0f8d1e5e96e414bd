/*
 * Writes a VideoContext as one string holding its toString form, which PostWorkManager$2 parses
 * back as JSON.
 */
package com.velbeno.gifshow.postwork;

import com.google.gson.l;
import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.r;
import com.velbeno.gifshow.camera.model.VideoContext;

final class PostWorkManager$4 implements r {
    @Override
    public final l a(final Object src, final q context) {
        return new p(((VideoContext) src).toString());
    }
}
