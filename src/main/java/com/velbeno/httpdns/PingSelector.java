/*
 * Pings candidate addresses in parallel on a shared cached pool and waits until enough pings
 * finish or the timeout passes. Each ping task stores its latency on the HostEntry and, when
 * positive, adds the entry to a shared reachable list under this object's monitor; the last
 * awaited task wakes the caller. The caller then splits reachable hosts by latencyThreshold and
 * fills up to resultCount slots, shuffled fast hosts first, then slow hosts by latency, recording
 * cost and selection in the ResolveResult.
 */
package com.velbeno.httpdns;

import android.os.SystemClock;

import com.velbeno.utility.concurrent.NamedThreadFactory;
import com.velbeno.utility.concurrent.PingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class PingSelector {
    private static final ExecutorService pingExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("PingFuture"));
    private final List<HostEntry> hosts;
    private final int resultCount;
    private final long latencyThreshold;
    private final ResolveResult stats;

    public PingSelector(List<HostEntry> hosts, int resultCount, long latencyThreshold, ResolveResult stats) {
        this.hosts = hosts;
        this.resultCount = resultCount;
        this.latencyThreshold = latencyThreshold;
        this.stats = stats;
    }

    public final List<HostEntry> pingHosts(long timeout, TimeUnit timeUnit) throws InterruptedException {
        // The caller holds this monitor while submitting, so no task can record a result or notify
        // until the wait below releases it.
        synchronized (this) {
            final List<HostEntry> reachable = new ArrayList<>();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            final long timeoutMs = TimeUnit.MILLISECONDS.convert(timeout, timeUnit);
            // Wake up as soon as resultCount + 2 pings (or all of them) have finished.
            final AtomicInteger pending = new AtomicInteger(Math.min(this.hosts.size(), this.resultCount + 2));
            for (final HostEntry hostEntry : this.hosts) {
                pingExecutor.submit(new Runnable() {
                    @Override
                    public final void run() {
                        long latency = PingUtils.ping(hostEntry.ip, 3, timeoutMs);
                        synchronized (PingSelector.this) {
                            hostEntry.latencyMs = latency;
                            // A non-positive latency counts as unreachable, though the value is
                            // still stored on the entry.
                            if (latency > 0) {
                                reachable.add(hostEntry);
                            }
                            // Tasks beyond the awaited count push the counter negative and never
                            // notify again; with an empty host list the counter starts at zero and
                            // nothing notifies, so the caller waits the full timeout.
                            if (pending.decrementAndGet() == 0) {
                                PingSelector.this.notifyAll();
                            }
                        }
                    }
                });
            }
            wait(timeoutMs);
            // Copies what has arrived so far; pings still running keep writing latencyMs on their
            // entries once the monitor is released.
            List<HostEntry> candidates = new ArrayList<>(reachable);
            ArrayList fast = new ArrayList();
            ArrayList slow = new ArrayList();
            for (HostEntry candidate : candidates) {
                if (candidate.latencyMs < this.latencyThreshold) {
                    fast.add(candidate);
                } else {
                    slow.add(candidate);
                }
            }
            // Fast hosts are picked at random, slower ones by ascending latency.
            Collections.shuffle(fast);
            Collections.sort(slow);
            ArrayList selected = new ArrayList();
            // Example with resultCount 3, fast [a, b] and slow [c 80ms, d 120ms]: i=0 and i=1 take
            // a and b, i=2 takes slow index 0, giving [a, b, c]; fewer reachable hosts give a
            // shorter list.
            for (int i = 0; i < this.resultCount; i++) {
                if (i < fast.size()) {
                    selected.add(fast.get(i));
                } else if (i - fast.size() < slow.size()) {
                    selected.add(slow.get(i - fast.size()));
                }
            }
            this.stats.totalCostMs = SystemClock.elapsedRealtime() - elapsedRealtime;
            this.stats.mergedResults = selected;
            new StringBuilder("ping finished [").append(this.stats.totalCostMs).append("ms]");
            return selected;
        }
    }
}
