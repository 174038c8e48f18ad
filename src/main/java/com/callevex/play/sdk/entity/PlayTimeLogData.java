/*
 * Mutable record of one usage query: logId is fixed at construction and also seeds startTime,
 * while the package names, user, end and cache times, query result and report outcome are filled
 * in afterwards through setters and read back through getters.
 */
package com.callevex.play.sdk.entity;

/**
 * One usage-stats query of a play-time task, stored in the task_queryLog table by PlayTimeLogDao.
 */
public class PlayTimeLogData {

    /**
     * The only final field; every other field, startTime included, can be overwritten.
     */
    private final String logId;
    private String packageNames;
    private String userId;
    private long startTime;
    private long endTime;
    private long cacheTime;
    private String queryResult;
    private String reportResults;
    private String resultsMsg;

    /**
     * logId is the creation time in milliseconds as text, so startTime starts from it.
     */
    public PlayTimeLogData(String logId) {
        this.logId = logId;
        try {
            // Example: "12345" gives a startTime of 12345, while null, "" or "abc" throw
            // NumberFormatException and leave it at 0.
            this.startTime = Long.parseLong(logId);
        } catch (Exception e) {
            this.startTime = 0;
        }
    }

    public String getLogId() {
        return logId;
    }

    public String getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Overrides the value parsed from logId, so the two can disagree afterwards.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getQueryResult() {
        return queryResult;
    }

    public void setQueryResult(String queryResult) {
        this.queryResult = queryResult;
    }

    public String getReportResults() {
        return reportResults;
    }

    public void setReportResults(String reportResults) {
        this.reportResults = reportResults;
    }

    public String getResultsMsg() {
        return resultsMsg;
    }

    public void setResultsMsg(String resultsMsg) {
        this.resultsMsg = resultsMsg;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers are not; an unset string appears as 'null'.
        return "PlayTimeLogData{" +
                "logId='" + logId + '\'' +
                ", packageNames='" + packageNames + '\'' +
                ", userId='" + userId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", cacheTime=" + cacheTime +
                ", queryResult='" + queryResult + '\'' +
                ", reportResults='" + reportResults + '\'' +
                ", resultsMsg='" + resultsMsg + '\'' +
                '}';
    }
}
