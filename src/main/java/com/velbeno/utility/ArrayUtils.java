/*
 * Null-safe emptiness checks for object and int arrays, plus a linear search returning the first
 * matching index or -1.
 */
package com.velbeno.utility;

public abstract class ArrayUtils {
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static int indexOf(int[] array, int target) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == target) return i;
        }
        return -1;
    }
}
