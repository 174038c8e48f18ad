/*
 * Mutable holder for one step report of an offer, with its ids, the package name, an input for the
 * install-source lookup, the step numbers to report and a time value. TimeTaskHandler's report
 * callback reads it to build the request and the reward record.
 */
package com.callevex.play.sdk.time;

import java.util.List;

public class OfferInfo {

    public String offerId;//订单的id值
    public String taskId;//子任务的id值
    public String orderId;//订单在列表中的id值
    /**
     * The report request sends this value under the "tid" parameter.
     */
    public String packageName;
    /**
     * The report callback passes this value to InstallSourceUtils.getInstallSource as its package
     * argument and sends the result as appInsSource.
     */
    public String appInsSource;
    /**
     * The reporter needs a non-null list. Containing 1 triggers the first-report events and the ds
     * parameter, and the last element becomes the step recorded with a reward.
     */
    public List<Integer> steps;//可以上报的子任务
    public long time;

    public String getTaskId() {
        return taskId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAppInsSource(String appInsSource) {
        this.appInsSource = appInsSource;
    }

    public String getAppInsSource() {
        return appInsSource;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getTime() {
        return time;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<Integer> getSteps() {
        return steps;
    }

    public void setSteps(List<Integer> steps) {
        this.steps = steps;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOfferId() {
        return offerId;
    }
}
