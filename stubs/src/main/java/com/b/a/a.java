// Stand-in for com.b.a.a, a scrambled holder of one build-time flag (origin unknown, on no registry):
// a hides the old camera's music controls. It is off: CameraFragment loads music from its intent and
// enables and disables those controls while it records, so they stay.
package com.b.a;

public final class a {
    public static final boolean a = false;

    private a() {
    }
}
