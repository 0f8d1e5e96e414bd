package com.velbeno.gifshow.entity;

/** A private message as a report names it: whose it is and its id. */
public class ReportTarget {
    public String userId;
    public String messageId;
}
