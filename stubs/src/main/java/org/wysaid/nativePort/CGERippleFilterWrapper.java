// Stand-in for org.wysaid.nativePort.CGERippleFilterWrapper of wysaid's CGE image engine (a native
// ripple effect), which no registry serves. Without the native engine, init fails (returns false), as
// it does when the engine cannot build the effect; the other members keep the state they are given.
package org.wysaid.nativePort;

public class CGERippleFilterWrapper {
    private float rdr;
    private float time;

    public boolean init(int width, int height, int radius, String vertexShader, String fragmentShader, int meshFactor) {
        return false;
    }

    public void setRDR(float rdr) {
        this.rdr = rdr;
    }

    public void update(float seconds) {
        time += seconds;
    }

    public void touch(int x, int y) {
    }

    public void draw(int texture) {
    }

    public void release() {
    }
}
