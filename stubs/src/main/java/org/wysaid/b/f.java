// Stand-in for org.wysaid.b.f (scrambled name, as the code calls it) of wysaid's CGE image engine,
// which no registry serves: a sprite renderer built from a vertex (a) and a fragment (b) shader, each
// released by its a(). Nothing is compiled or drawn without a GL context.
package org.wysaid.b;

public class f {
    public final Shader a;
    public final Shader b;

    public f(String vertexShader, String fragmentShader) {
        this.a = new Shader(vertexShader);
        this.b = new Shader(fragmentShader);
    }

    public static final class Shader {
        private String source;

        Shader(String source) {
            this.source = source;
        }

        /** Releases the shader. */
        public void a() {
            source = null;
        }
    }
}
