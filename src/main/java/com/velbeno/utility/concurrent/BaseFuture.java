package com.velbeno.utility.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future whose work runs in get(timeout, unit): subclasses give that; get() waits without a
 * limit. It cannot be cancelled.
 */
public abstract class BaseFuture implements Future<Object> {

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        try {
            return get(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            throw new ExecutionException(e);
        }
    }

    @Override
    public abstract Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException;
}
