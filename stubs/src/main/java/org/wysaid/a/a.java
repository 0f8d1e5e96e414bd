// Stand-in for org.wysaid.a.a (scrambled name, as the code calls it) of wysaid's CGE image engine,
// which no registry serves: a matrix made from the given values (a copy is kept).
package org.wysaid.a;

public class a {
    private final float[] values;

    public a(float[] values) {
        this.values = values == null ? new float[0] : values.clone();
    }
}
