/*
 * Data component that accepts Runnable tasks through post and offers a flush call.
 */
package com.velbeno.plugin.magicemoji.data.task;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface TaskQueue extends DataComponent {
    void post(Runnable task);

    void flush();
}
