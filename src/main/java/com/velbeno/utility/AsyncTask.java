/*
 * Runs doInBackground through a FutureTask on an executor and carries progress and the result back
 * as messages to one handler on the main looper. executeOnExecutor moves the task from PENDING to
 * RUNNING and submits the future. The callable posts its result on every exit, and finish picks
 * onPostExecute or onCancelled by the cancelled flag before setting FINISHED.
 */
package com.velbeno.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's AsyncTask: doInBackground runs on an executor, onPreExecute, onProgressUpdate,
 * onPostExecute and onCancelled run on the main thread. By default tasks run one after the other
 * (DEFAULT_EXECUTOR); THREAD_POOL_EXECUTOR runs them side by side.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;

    /**
     * EXECUTOR and executor below are this same pool object, so tasks handed to any of the three
     * can run in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = ThreadPools.executor;
    public static final Executor EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor executor = THREAD_POOL_EXECUTOR;
    public static final Executor BACKGROUND_EXECUTOR = ThreadPools.backgroundExecutor;
    /**
     * One queue shared by every task started with execute and by the static execute(Runnable).
     */
    public static final Executor DEFAULT_EXECUTOR = new SerialExecutor();

    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // obj is an AsyncTaskResult: for a result its data holds the single result at index 0,
            // for progress the whole values array.
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            if (msg.what == MESSAGE_POST_RESULT) {
                result.task.finish(result.data[0]);
            } else if (msg.what == MESSAGE_POST_PROGRESS) {
                result.task.onProgressUpdate(result.data);
            }
        }
    };

    protected volatile Status status = Status.PENDING;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    protected final FutureTask<Result> future;

    public AsyncTask() {
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                // Set before any work, so done() can tell a future that never ran from one that
                // did.
                taskInvoked.set(true);
                Result result = null;
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    result = doInBackground(params);
                } finally {
                    // In finally, so the main thread hears back even when doInBackground throws;
                    // the result is then null.
                    postResult(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                // A task cancelled before it started still reports to onCancelled.
                if (!taskInvoked.get()) {
                    // Cancelled before call() ran: nothing else will post, so this null result
                    // reaches finish, which calls onCancelled(null).
                    postResult(null);
                }
            }
        };
    }

    /**
     * Written before the future is handed to the executor, and actions before an Executor
     * submission happen-before the task runs, so call() sees it.
     */
    private Params[] params;

    public static void execute(Runnable runnable) {
        // Plain runnables join the same serial queue as tasks, so they wait behind any task
        // already queued.
        DEFAULT_EXECUTOR.execute(runnable);
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so finish routes the result to
        // onCancelled even when doInBackground has already returned.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final boolean cancel() {
        return cancel(true);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task object runs once: a second execute after RUNNING or FINISHED throws.
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        onPreExecute();
        this.params = params;
        exec.execute(future);
        return this;
    }

    @SuppressWarnings("unchecked")
    protected final void publishProgress(Progress... values) {
        // Values published after cancel are dropped.
        if (!isCancelled()) {
            handler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    @SuppressWarnings("unchecked")
    private void postResult(Result result) {
        handler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<Result>(this, result)).sendToTarget();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void finish(Object result) {
        // A second result message for a finished task is ignored, so onPostExecute or onCancelled
        // is called once.
        if (status == Status.FINISHED) {
            return;
        }
        if (isCancelled()) {
            onCancelled((Result) result);
        } else {
            onPostExecute((Result) result);
        }
        status = Status.FINISHED;
    }

    /**
     * A task and the data it hands to the main thread (its result, or progress values).
     */
    public static class AsyncTaskResult<Data> {
        final AsyncTask task;
        final Data[] data;

        public AsyncTaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * Runs the tasks one at a time, in order, on the thread pool.
     */
    private static class SerialExecutor implements Executor {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        private Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each runnable is wrapped so that, when it ends normally or by throwing, the next
            // queued one is started.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // active is null only when nothing is running; for A then B submitted together, A is
            // polled and sent to the pool, and B waits until A's finally calls scheduleNext.
            if (active == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            active = tasks.poll();
            if (active != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }
}
