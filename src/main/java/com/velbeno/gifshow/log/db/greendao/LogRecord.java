/*
 * Row object for one stored log event: its serialized bytes plus retry bookkeeping. Fields are
 * boxed so that an unset value travels to and from SQL as NULL.
 */
package com.velbeno.gifshow.log.db.greendao;

/**
 * Entity mapped to table "LOG_RECORD".
 */
public class LogRecord {

    /**
     * Null until inserted; LogRecordDao fills it with the new row id after insert.
     */
    private Long id;
    private byte[] logContent;
    /**
     * Stays null or zero until the first failure is recorded.
     */
    private Long firstFailTimestamp;
    /**
     * LogRecordStore reads null here as zero failures.
     */
    private Integer failedCount;

    public LogRecord() {
    }

    public LogRecord(Long id) {
        this.id = id;
    }

    public LogRecord(Long id, byte[] logContent, Long firstFailTimestamp, Integer failedCount) {
        this.id = id;
        this.logContent = logContent;
        this.firstFailTimestamp = firstFailTimestamp;
        this.failedCount = failedCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public byte[] getLogContent() {
        return logContent;
    }

    public void setLogContent(byte[] logContent) {
        this.logContent = logContent;
    }

    public Long getFirstFailTimestamp() {
        return firstFailTimestamp;
    }

    public void setFirstFailTimestamp(Long firstFailTimestamp) {
        this.firstFailTimestamp = firstFailTimestamp;
    }

    public Integer getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(Integer failedCount) {
        this.failedCount = failedCount;
    }

}
