// Stand-in for the client-log protocol's login page event (com.kuaishou.proto.log): the opening of
// the login screen, with the login source and start time, as the login screen fills it.
package com.kuaishou.proto.log.client.event.page.model;

public class LoginPageEvent {
    public int source;
    public String startTime;

    @Override
    public String toString() {
        return "LoginPageEvent source=" + source + " startTime=" + startTime;
    }
}
