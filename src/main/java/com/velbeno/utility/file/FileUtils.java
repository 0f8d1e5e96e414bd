package com.velbeno.utility.file;

/**
 * Another name of com.velbeno.utility.io.FileUtils, which holds the helpers its callers use.
 */
public class FileUtils extends com.velbeno.utility.io.FileUtils {
}
