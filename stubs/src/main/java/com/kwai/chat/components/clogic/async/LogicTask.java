// Stand-in for the IM SDK's unit of background work (com.kwai.chat.components.clogic.async.LogicTask).
package com.kwai.chat.components.clogic.async;

public abstract class LogicTask implements Runnable {
    public abstract void doTask();

    @Override
    public void run() {
        doTask();
    }
}
