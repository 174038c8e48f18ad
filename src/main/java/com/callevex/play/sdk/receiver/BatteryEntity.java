/*
 * Holds one battery snapshot as public fields with getter and setter pairs; BatteryMonitor creates
 * a fresh instance per broadcast and fills it. The two int fields default to 0, and every String
 * getter except getChargeStatusCode returns an empty string in place of null.
 */
package com.callevex.play.sdk.receiver;

public class BatteryEntity implements ReceiverTag {
    /**
     * BatteryMonitor fills this with the intent's level extra, the current charge measured on the
     * scale stored in batteryPercentage.
     */
    public int batteryRemainingCapacity;
    /**
     * Despite the name, BatteryMonitor stores the scale extra here, which is the maximum level; a
     * percentage is level * 100 / scale, so level 45 on scale 100 gives 45.
     */
    public int batteryPercentage;
    public String batteryTechnology;//技术
    public String batteryChargeStatusCode;//0-不在充电，1-正在充电
    public String batteryChargeStatus;
    /**
     * BatteryMonitor sets this to the plug code plus labels, for example
     * 1_BATTERY_PLUGGED_AC_充电器_电源信息.
     */
    public String batteryPowerInformation;
    public String batteryHealth;
    /**
     * Voltage and temperature hold the raw intent integers with a label suffix, for example
     * 4200_电池电压, so callers must split on the underscore to get the number.
     */
    public String batteryVoltage;
    public String batteryTemperature;

    @Override
    public String toString() {
        return "BatteryEntity{" +
                "batteryRemainingCapacity=" + batteryRemainingCapacity +
                ", batteryPercentage=" + batteryPercentage +
                ", batteryTechnology='" + batteryTechnology + '\'' +
                ", batteryChargeStatusCode='" + batteryChargeStatusCode + '\'' +//0-不在充电，1-正在充电
                ", batteryChargeStatus='" + batteryChargeStatus + '\'' +
                ", batteryPowerInformation='" + batteryPowerInformation + '\'' +
                ", batteryHealth='" + batteryHealth + '\'' +
                ", batteryVoltage='" + batteryVoltage + '\'' +
                ", batteryTemperature='" + batteryTemperature + '\'' +
                '}';
    }

    public int getRemainingCapacity() {
        return batteryRemainingCapacity;
    }

    public void setRemainingCapacity(int getRemainingCapacity) {
        this.batteryRemainingCapacity = getRemainingCapacity;
    }

    public int getPercentage() {
        return batteryPercentage;
    }

    public void setPercentage(int getPercentage) {
        this.batteryPercentage = getPercentage;
    }

    public String getTechnology() {
        return batteryTechnology == null ? "" : batteryTechnology;
    }

    public void setTechnology(String getTechnology) {
        this.batteryTechnology = getTechnology;
    }

    /**
     * 返回码：0-不在充电，1-正在充电
     */
    public String getChargeStatusCode() {
        // Unlike the other String getters this returns null when unset; BatteryMonitor sets "0" or
        // "1" before any listener sees the entity.
        return this.batteryChargeStatusCode;
    }

    /**
     * 返回码：0-不在充电，1-正在充电
     */
    public void setChargeStatusCode(String getChargeStatusCode) {
        this.batteryChargeStatusCode = getChargeStatusCode;
    }

    public String getChargeStatus() {
        return batteryChargeStatus == null ? "" : batteryChargeStatus;
    }

    public void setChargeStatus(String getChargeStatus) {
        this.batteryChargeStatus = getChargeStatus;
    }

    public String getPowerInformation() {
        return batteryPowerInformation == null ? "" : batteryPowerInformation;
    }

    public void setPowerInformation(String getPowerInformation) {
        this.batteryPowerInformation = getPowerInformation;
    }

    public String getHealth() {
        return batteryHealth == null ? "" : batteryHealth;
    }

    public void setHealth(String getHealth) {
        this.batteryHealth = getHealth;
    }

    public String getVoltage() {
        return batteryVoltage == null ? "" : batteryVoltage;
    }

    public void setVoltage(String getVoltage) {
        this.batteryVoltage = getVoltage;
    }

    public String getTemperature() {
        return batteryTemperature == null ? "" : batteryTemperature;
    }

    public void setTemperature(String getTemperature) {
        this.batteryTemperature = getTemperature;
    }

}
