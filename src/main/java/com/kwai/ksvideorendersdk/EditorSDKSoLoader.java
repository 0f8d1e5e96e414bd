/*
 * Sends every native library load through one static Handler, which by default calls
 * System.loadLibrary; setHandler swaps it in unless given null, and setInTestMode installs a
 * handler whose loadLibrary does nothing.
 */
package com.kwai.ksvideorendersdk;

public class EditorSDKSoLoader {
    /**
     * Volatile so a handler set on one thread is seen by loadLibrary calls made on other threads.
     */
    private static volatile Handler handler = new DefaultHandler();

    public static void setHandler(Handler handler) {
        if (handler != null) {
            EditorSDKSoLoader.handler = handler;
        }
    }

    public static void loadLibrary(String libName) {
        handler.loadLibrary(libName);
    }

    public static void setInTestMode() {
        setHandler(new Handler() {
            @Override
            public final void loadLibrary(String name) {
            }
        });
    }

    public interface Handler {
        void loadLibrary(String libName);
    }

    public static class DefaultHandler implements Handler {
        @Override
        public void loadLibrary(String name) {
            System.loadLibrary(name);
        }
    }
}
