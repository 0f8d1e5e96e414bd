// Stand-in for com.marswin89.marsdaemon.b (scrambled name, as the code calls it) of the MarsDaemon
// library, which no registry serves: the configuration of a daemon pair. a and b are the two
// processes (process name, service, receiver), c the listener.
package com.marswin89.marsdaemon;

public class b {
    public final a a;
    public final a b;
    public final b_2 c;

    public b(a persistent, a assistant, b_2 listener) {
        this.a = persistent;
        this.b = assistant;
        this.c = listener;
    }

    /** One process of the pair: its name, and the service and receiver that run in it. */
    public static class a {
        public final String a;
        public final String b;
        public final String c;

        public a(String processName, String serviceName, String receiverName) {
            this.a = processName;
            this.b = serviceName;
            this.c = receiverName;
        }
    }

    /** Told when the persistent process starts, when the assistant starts, and when a watched process dies. */
    public interface b_2 {
        void a();

        void b();

        void c();
    }
}
