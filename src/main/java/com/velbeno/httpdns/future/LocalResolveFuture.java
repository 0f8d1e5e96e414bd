/*
 * Resolves a host through the platform lookup InetAddress.getAllByName on a fresh thread for each
 * get call, then waits up to the timeout. The thread hands its list back through the lock monitor.
 * get returns whatever list is stored when the wait ends and never throws a timeout.
 */
package com.velbeno.httpdns.future;

import com.velbeno.httpdns.HostEntry;
import com.velbeno.httpdns.ResolverType;
import com.velbeno.utility.concurrent.BaseFuture;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class LocalResolveFuture extends BaseFuture {
    private final byte[] lock = new byte[0];
    private List<HostEntry> results = new ArrayList<>();
    protected final long ttl;
    protected final String host;

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return resolveLocal(timeout, timeUnit);
    }

    public LocalResolveFuture(String host, long ttl) {
        this.ttl = ttl;
        this.host = host;
    }

    private List<HostEntry> resolveLocal(long timeout, TimeUnit timeUnit) throws InterruptedException {
        // The caller holds lock while it starts the thread, so the thread cannot publish and
        // notify until the wait below releases the lock.
        synchronized (this.lock) {
        new Thread("local-dns-resolve") {
            @Override
            public final void run() {
                List<HostEntry> resolved = new ArrayList<>();
                try {
                    for (InetAddress inetAddress : InetAddress.getAllByName(LocalResolveFuture.this.host)) {
                        resolved.add(new HostEntry(LocalResolveFuture.this.host, inetAddress.getHostAddress(), ResolverType.LOCAL, LocalResolveFuture.this.ttl));
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                synchronized (LocalResolveFuture.this.lock) {
                    LocalResolveFuture.this.results = resolved;
                    LocalResolveFuture.this.lock.notifyAll();
                }
            }
        }.start();
            this.lock.wait(TimeUnit.MILLISECONDS.convert(timeout, timeUnit));
            return this.results;
        }
    }
}
