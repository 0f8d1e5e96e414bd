/*
 * Runs the local lookup and, when an HTTP resolver is given, an HTTP lookup at the same time on a
 * shared cached pool, then merges their addresses. Each worker waits on its future, trims the list
 * to its limit and writes cost and list into the ResolveResult. Under this object's monitor it
 * then stores the list, sets its done flag and wakes the caller once both flags are set. resolve
 * waits for that wake-up or the timeout, then merges the lists by address and tags each address
 * with the resolvers that returned it.
 */
package com.velbeno.httpdns;

import android.os.SystemClock;

import com.velbeno.utility.concurrent.NamedThreadFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class ResolveTask {
    private static final ExecutorService resolveExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("ResolveFuture"));
    /**
     * Per-worker done flags, changed only under this object's monitor; both must be true before a
     * worker notifies.
     */
    private boolean networkDone;
    private boolean localDone;
    private final String host;
    private final long ttl;
    private final Resolver httpResolver;
    private final ResolveResult result;
    private final OkHttpClient client;
    private final int localLimit;
    private final int networkLimit;
    /**
     * resolve appends the merged entries here and returns this same list.
     */
    private final List<HostEntry> allResults = new ArrayList<>();
    private List<HostEntry> localResults = new ArrayList<>();
    private List<HostEntry> networkResults = new ArrayList<>();

    public ResolveTask(OkHttpClient client, Resolver httpResolver, String host, long ttl, int networkLimit, int localLimit,
            ResolveResult result) {
        this.host = host;
        this.ttl = ttl;
        this.result = result;
        this.client = client;
        this.httpResolver = httpResolver;
        this.networkLimit = networkLimit;
        this.localLimit = localLimit;
    }

    /**
     * Removes entries from the end until at most limit remain: size 5 with limit 2 drops indices
     * 4, 3 and 2; a limit at or above the size leaves the list unchanged.
     */
    static void truncate(List<HostEntry> list, int limit) {
        for (int size = list.size() - 1; size >= limit; size--) {
            list.remove(size);
        }
    }

    public final synchronized List<HostEntry> resolve(final long timeout, final TimeUnit timeUnit) throws InterruptedException {
        final Future<List<HostEntry>> networkFuture;
        if (this.httpResolver == null) {
            networkFuture = null;
        } else {
            networkFuture = this.httpResolver.createResolveFuture(this.client, this.host, this.ttl);
        }
        // With no HTTP resolver the network side already counts as finished, so the local worker
        // alone triggers the wake-up.
        this.networkDone = networkFuture == null;
        final Future<List<HostEntry>> localFuture = Resolver.LOCAL_RESOLVER.createResolveFuture(this.client, this.host, this.ttl);
        if (networkFuture != null) {
            resolveExecutor.submit(new Runnable() {
                @Override
                public final void run() {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    List<HostEntry> entries;
                    try {
                        // Any failure here, whether a timeout, an error wrapped by the future or a
                        // null list reaching truncate, lands in the catch and yields an empty
                        // list.
                        entries = networkFuture.get(timeout, timeUnit);
                        ResolveTask.truncate(entries, ResolveTask.this.networkLimit);
                    } catch (Exception e) {
                        entries = new ArrayList<>();
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    // These fields are written even after resolve has stopped waiting, so they can
                    // hold a list the merge did not see.
                    long cost = SystemClock.elapsedRealtime() - elapsedRealtime;
                    ResolveTask.this.result.networkCostMs = cost;
                    ResolveTask.this.result.networkResults = entries;
                    new StringBuilder("Provider result[").append(ResolveTask.this.host).append("][network] ->").append(entries).append(": ").append(cost).append("ms");
                    synchronized (ResolveTask.this) {
                        ResolveTask.this.networkResults = entries;
                        ResolveTask.this.networkDone = true;
                        if (ResolveTask.this.localDone) {
                            ResolveTask.this.notifyAll();
                        }
                    }
                }
            });
        }
        resolveExecutor.submit(new Runnable() {
            @Override
            public final void run() {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                List<HostEntry> entries;
                try {
                    entries = localFuture.get(timeout, timeUnit);
                    ResolveTask.truncate(entries, ResolveTask.this.localLimit);
                } catch (Exception e) {
                    entries = new ArrayList<>();
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                long cost = SystemClock.elapsedRealtime() - elapsedRealtime;
                ResolveTask.this.result.localCostMs = cost;
                ResolveTask.this.result.localResults = entries;
                new StringBuilder("Provider result[").append(ResolveTask.this.host).append("][local] ->").append(entries).append(": ").append(cost).append("ms");
                synchronized (ResolveTask.this) {
                    ResolveTask.this.localResults = entries;
                    ResolveTask.this.localDone = true;
                    if (ResolveTask.this.networkDone) {
                        ResolveTask.this.notifyAll();
                    }
                }
            }
        });
        // resolve is synchronized, so workers cannot enter their monitor blocks until this wait
        // releases the lock, and a notify cannot be missed; a timeout under one millisecond
        // becomes 0, which Object.wait treats as no limit.
        wait(TimeUnit.MILLISECONDS.convert(timeout, timeUnit));
        // Tag every address with the resolvers that returned it.
        Set<HostEntry> hashSet = new HashSet<>();
        // Local entries go in first and a HashSet keeps the first of two equal entries, so for an
        // address both sides return, the local object is kept and retagged.
        hashSet.addAll(this.localResults);
        hashSet.addAll(this.networkResults);
        for (HostEntry hostEntry : hashSet) {
            if (this.localResults.contains(hostEntry) && this.networkResults.contains(hostEntry)) {
                hostEntry.type = ResolverType.LOCAL_AND_HTTP.mValue;
            } else if (this.localResults.contains(hostEntry)) {
                hostEntry.type = ResolverType.LOCAL.mValue;
            } else if (this.networkResults.contains(hostEntry)) {
                hostEntry.type = ResolverType.HTTP.mValue;
            }
            this.allResults.add(hostEntry);
        }
        return this.allResults;
    }
}
