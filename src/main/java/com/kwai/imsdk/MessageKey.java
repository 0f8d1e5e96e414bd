/*
 * Identifies a conversation by a string key and an int type; MessageItem implements it.
 */
package com.kwai.imsdk;

public interface MessageKey {
    String getKey();

    int getType();
}
