// Stand-in for org.wysaid.e.e (scrambled name, as the code calls it) of wysaid's CGE image engine,
// which no registry serves: the shader sources of its sprite renderer, p() the vertex shader and q()
// the fragment shader of a textured quad.
package org.wysaid.e;

public class e {
    public static String p() {
        return "attribute vec2 vPosition;\n"
                + "attribute vec2 vTexCoord;\n"
                + "varying vec2 texCoord;\n"
                + "void main() {\n"
                + "    gl_Position = vec4(vPosition, 0.0, 1.0);\n"
                + "    texCoord = vTexCoord;\n"
                + "}\n";
    }

    public static String q() {
        return "precision mediump float;\n"
                + "varying vec2 texCoord;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(inputImageTexture, texCoord);\n"
                + "}\n";
    }
}
