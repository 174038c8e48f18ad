/*
 * Tracks timing for one task of one user. Its identifiers are fixed at construction, and it also
 * holds the whole-task duration and total time, completion flags and a list of per-day TimeDays
 * steps. hasCompleted counts the task as done when the server has marked it complete or when it
 * has timed out. Each TimeDays step holds its own day number, duration, time window, progress and
 * two readiness flags. Setting either flag to true forces that step's progress to 100. The string
 * getters replace null with an empty string, while the Long getters and getTaskDays can return
 * null.
 */
package com.callevex.play.sdk.entity;

import java.util.ArrayList;

/**
 * @describe 任务时长
 */
public class PlayTimeData extends PlayData {
    private String userId;
    private String offerId;
    private String tid;

    /**
     * Primitive field behind Boolean accessors: getPlaying boxes it, and setPlaying unboxes its
     * argument, so passing null throws a NullPointerException.
     */
    private boolean playing;

    /**
     * Boxed Long, so it is null until set; the same holds for allTime and clickTime.
     */
    private Long dayDuration;//单个任务时长 秒
    private Long allTime;//前端计算总时间时间长
    private boolean timeOut;//超时
    private boolean complete;//服务器返回完成

    /**
     * 已报名任务
     */
    private String packageNames;

    /**
     * 任务是否已经打开
     */
    private int reportOpenOfferApp;

    /**
     * 头像地址
     */
    private String avatar;

    /**
     * Null until setTaskDays is called. The list reference is stored and returned as it is, so
     * changes made through it are shared with the caller.
     */
    private ArrayList<TimeDays> taskDays;
    //点击安装的时间
    private Long clickTime;




    /**
     * Only the three identifiers are set here. All other fields keep their defaults: flags false,
     * reportOpenOfferApp 0, and the Long and list fields null.
     */
    public PlayTimeData(String userId, String offerId, String tid) {
        this.userId = userId;
        this.offerId = offerId;
        this.tid = tid;
    }

    public Long getAllTime() {
        return allTime;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public Long getClickTime() {
        return clickTime;
    }


    /**
     * Example: complete false and timeOut true gives true; only both false gives false.
     */
    public boolean hasCompleted() {
        return complete || timeOut;
    }

    public Long getDayDuration() {
        return dayDuration;
    }


    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getOfferId() {
        return offerId == null ? "" : offerId;
    }

    public String getPackageNames() {
        return packageNames == null ? "" : packageNames;
    }

    public Boolean getPlaying() {
        return playing;
    }

    public int getReportOpenOfferApp() {
        return reportOpenOfferApp;
    }

    public ArrayList<TimeDays> getTaskDays() {
        return taskDays;
    }

    public String getTid() {
        return tid == null ? "" : tid;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setAllTime(Long allTime) {
        this.allTime = allTime;
    }

    /**
     * 用户头像
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClickTime(Long clickTime) {
        this.clickTime = clickTime;
    }


    public void setDayDuration(Long dayDuration) {
        this.dayDuration = dayDuration;
    }


    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public void setPlaying(Boolean playing) {
        this.playing = playing;
    }

    public void setReportOpenOfferApp(int reportOpenOfferApp) {
        this.reportOpenOfferApp = reportOpenOfferApp;
    }


    public void setTaskDays(ArrayList<TimeDays> taskDays) {
        this.taskDays = taskDays;
    }


    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }


    /**
     * One step of a task. step and day start at 1, the other numbers at 0, and both flags at
     * false.
     */
    public static class TimeDays {


        private int step = 1;

        private int day = 1;

        private int dur;

        private long startTime;

        private long endTime;

        private int progress;

        private int status = 0;//1 为完成

        private boolean completeTime = false;// can complete

        private boolean completeHttp = false;//can report

        /**
         * Setting true forces progress to 100. Setting false only clears the flag and keeps the
         * current progress, which stays 100 if it was forced earlier.
         */
        public void setCompleteHttp(boolean completeHttp) {
            this.completeHttp = completeHttp;
            if (completeHttp) {
                progress = 100;
            }
        }

        /**
         * Same rule as setCompleteHttp: true forces progress to 100, and false leaves progress as
         * it is.
         */
        public void setCompleteTime(boolean completeTime) {
            this.completeTime = completeTime;
            if (completeTime) {
                progress = 100;
            }
        }

        public int getDay() {
            return day;
        }

        public int getDur() {
            return dur;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getProgress() {
            return progress;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getStep() {
            return step;
        }

        public boolean isCompleteHttp() {
            return completeHttp;
        }

        public boolean isCompleteTime() {
            return completeTime;
        }

        /**
         * True only when status is 1; the default 0 and any other value give false.
         */
        public boolean loadStatus() {
            return status == 1;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setDur(int dur) {
            this.dur = dur;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * No range check is done, so values above 100 or below 0 are stored as given.
         */
        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }


        public void setStatus(int status) {
            this.status = status;
        }

        public void setStep(int step) {
            this.step = step;

        }

        @Override
        public String toString() {
            return "TimeDays{" +
                    "step=" + step +
                    ", day=" + day +
                    ", dur=" + dur +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", progress=" + progress +
                    ", status=" + status +
                    ", completeTime=" + completeTime +
                    ", completeHttp=" + completeHttp +
                    '}';
        }
    }
}
