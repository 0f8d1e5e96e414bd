// Stand-in for the client-log protocol's status package (com.kuaishou.protobuf.log, on no registry):
// the outcome message of a logged action, as the feed cover's failed-load event fills it.
package com.kuaishou.protobuf.log.stat.client.nano.packages;

public class StatusPackage {
    public String message;

    @Override
    public String toString() {
        return "StatusPackage message=" + message;
    }
}
