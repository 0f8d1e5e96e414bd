/*
 * Single shared log manager that queues each event onto one background thread, where the event is
 * stored and uploaded, and that keeps two in-memory page lists used to report idleness. init must
 * run first: it creates the handler thread and posts a task that builds the store and uploader, so
 * normally queued work finds them set. Events arrive through handleIntent from intent extras,
 * through runJob from job extras, and through the binder-facing methods, and all of them go to the
 * same handler.
 */
package com.velbeno.gifshow.log.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.kuaishou.client.log.base.packages.ClientLog.LogEventBatch;
import com.velbeno.gifshow.log.LogConfig;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.LogUploader;
import com.velbeno.gifshow.log.store.LogStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public final class LogManagerImpl implements LogController {

    /**
     * These are lists, not sets: adding a name twice stores it twice, and each remove drops only
     * the first match, so every add needs its own remove.
     */
    private final List<String> keyPages = new ArrayList<>();
    private final List<String> startPages = new ArrayList<>();
    LogStore logWriter;
    LogUploader uploader;
    /**
     * Set by pause or by the beforePageCreate extra, and cleared whenever a key page is added.
     * While it is true, isIdle returns false.
     */
    public boolean paused;
    private Handler handler;

    private LogManagerImpl() {
    }

    /**
     * InstanceHolder is initialized on the first call, so the instance is created lazily and only
     * once, through class initialization.
     */
    public static LogManagerImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void init(Context context) {
        // The null check makes repeat calls do nothing, so several callers can call init and share
        // one thread.
        if (this.handler == null) {
            HandlerThread thread = new HandlerThread("log-manager");
            thread.start();
            this.handler = new Handler(thread.getLooper());
            LogConfig config = LogManager.logConfig;
            // Without a LogConfig no init task is posted, and logWriter and uploader stay unset.
            if (config != null) {
                this.handler.post(new LogManagerInitTask(this, context, config));
            }
        }
    }

    /**
     * Each extra is optional and read independently, and a null intent is ignored. The method
     * returns 1 whatever the intent held.
     */
    @Override
    public final int handleIntent(Intent intent) {
        if (intent != null) {
            byte[] bytes = intent.getByteArrayExtra("log");
            boolean realTime = intent.getBooleanExtra("realTime", false);
            this.uploadLog(bytes, realTime);
            String keyPage = intent.getStringExtra("keyPage");
            // A new key page also clears paused. Because beforePageCreate is read afterwards, an
            // intent carrying both ends with paused equal to that extra.
            if (!TextUtils.isEmpty(keyPage)) {
                this.paused = false;
                this.keyPages.add(keyPage);
            }

            String destroyCreate = intent.getStringExtra("destroyCreate");
            if (!TextUtils.isEmpty(destroyCreate)) {
                this.keyPages.remove(destroyCreate);
            }
            // The hasExtra check means an intent without this extra leaves paused unchanged rather
            // than resetting it to false.
            if (intent.hasExtra("beforePageCreate")) {
                this.paused = intent.getBooleanExtra("beforePageCreate", false);
            }
            String startPage = intent.getStringExtra("startPage");
            if (!TextUtils.isEmpty(startPage)) {
                this.startPages.add(startPage);
            }
            String stopPage = intent.getStringExtra("stopPage");
            if (!TextUtils.isEmpty(stopPage)) {
                this.startPages.remove(stopPage);
            }
        }

        // Service.START_STICKY
        return 1;
    }

    /**
     * The event arrives Base64-encoded in the job extras under "log". The callback is handed to
     * the upload task so the job finishes when the upload does.
     */
    @Override
    @TargetApi(22)
    public final void runJob(JobParameters params, JobCallback callback) {
        PersistableBundle extras = params.getExtras();
        byte[] bytes = Base64.decodeBase64(extras.getString("log"));
        boolean realTime = extras.getBoolean("realTime", false);
        if (bytes != null) {
            if (realTime) {
                // Real-time events jump ahead of anything already queued on the handler thread.
                this.handler.postAtFrontOfQueue(new PriorityUploadTask(this, bytes, callback));
            } else {
                this.handler.post(new UploadTask(this, bytes, callback));
            }
        } else {
            // With no bytes nothing is queued, so the callback runs at once to finish the job.
            callback.onFinished();
        }
    }

    /**
     * Null bytes are ignored. Both paths parse the bytes into a LogEvent and insert it into the
     * store. The real-time path is posted at the front of the queue and uploads a one-event batch,
     * while the other path calls upload with no batch. Failures are printed and dropped, and no
     * job callback is involved.
     */
    @Override
    public final void uploadLog(byte[] bytes, boolean realTime) {
        if (bytes != null) {
            if (realTime) {
                this.handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            LogEvent event = com.google.protobuf.nano.MessageNano.mergeFrom(new LogEvent(), bytes);
                            LogManagerImpl.this.logWriter.insertRecord(event);
                            LogEventBatch batch = new LogEventBatch();
                            batch.events = new LogEvent[]{event};
                            LogManagerImpl.this.uploader.upload(batch, null);
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }

                    }
                });
            } else {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            LogEvent event = com.google.protobuf.nano.MessageNano.mergeFrom(new LogEvent(), bytes);
                            LogManagerImpl.this.logWriter.insertRecord(event);
                            LogManagerImpl.this.uploader.upload(null);
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }

                    }
                });
            }
        }

    }

    @Override
    public final void addKeyPage(String name) {
        this.paused = false;
        this.keyPages.add(name);
    }

    @Override
    public final void removeKeyPage(String name) {
        this.keyPages.remove(name);
    }

    /**
     * Idle means not paused and no key page registered; start pages play no part.
     */
    @Override
    public final boolean isIdle() {
        return !this.paused && this.keyPages.isEmpty();
    }

    @Override
    public final void pause() {
        this.paused = true;
    }

    /**
     * Duplicates are counted too, since startPages is a list.
     */
    @Override
    public final int getStartPageCount() {
        return this.startPages.size();
    }

    @Override
    public final void addStartPage(String name) {
        this.startPages.add(name);
    }

    @Override
    public final void removeStartPage(String name) {
        this.startPages.remove(name);
    }

    private static final class InstanceHolder {
        private static LogManagerImpl INSTANCE = new LogManagerImpl();
    }
}
