/*
 * Reads the content named "deform_config" into a string through IoUtils.readToString; an
 * IOException is not caught and reaches whatever invokes call().
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.utility.io.IoUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

class PhotoMagicFaceViewController$7 implements Callable<String> {
    final PhotoMagicFaceViewController controller;

    PhotoMagicFaceViewController$7(PhotoMagicFaceViewController controller) {
        this.controller = controller;
    }

    public String call() throws IOException {
        return IoUtils.readToString("deform_config");
    }
}
