/*
 * Watches the system battery-changed broadcast and turns each one into a BatteryEntity. init
 * builds the static instance, attaches setLastEntity as its listener and registers the receiver,
 * so each later broadcast replaces the static sBatteryEntity; release unregisters that same
 * instance. On each broadcast the receiver reads the level, scale, technology, status, plug,
 * health, voltage and temperature extras, turns the coded ones into number_NAME_label strings, and
 * passes the entity to whatever listener is set. Without a listener the broadcast is ignored.
 */
package com.callevex.play.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class BatteryMonitor implements ReceiverTag {
    /**
     * Set by init and read by release; a second init replaces it, so release only reaches the
     * latest receiver.
     */
    public static BatteryMonitor instance;
    /**
     * Null until the first broadcast arrives after init; each later broadcast replaces it with a
     * new entity.
     */
    public static BatteryEntity sBatteryEntity;
    public IntentFilter filter = null;
    public BatteryListener listener = null;
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (listener == null)/*假如回调为null，跑也没意义*/ {
                    return;
                }
                // The static sBatteryEntity changes only through setLastEntity.
                BatteryEntity batteryEntity = new BatteryEntity();
                // Missing extras default to 0, so an intent without level or scale yields 0 for
                // both.
                batteryEntity.setRemainingCapacity(intent.getIntExtra("level", 0));//当前电量
                batteryEntity.setPercentage(intent.getIntExtra("scale", 0));//总容量
                batteryEntity.setTechnology(intent.getStringExtra("technology"));

                // A missing status defaults to 1, which is BATTERY_STATUS_UNKNOWN, so it is
                // reported as unknown with code "0".
                int status = intent.getIntExtra("status", 1);
                String statusValue = status + "";
                batteryEntity.setChargeStatus(buildStatusText(status, statusValue, batteryEntity));

                int plugged = intent.getIntExtra("plugged", 0);
                statusValue = plugged + "";
                // Only AC and USB get labels; unplugged (0) or any other plug type keeps just the
                // number, so 0 becomes 0_电源信息 and 2 becomes 2_BATTERY_PLUGGED_USB_USB port_电源信息.
                switch (plugged) {
                    case BatteryManager.BATTERY_PLUGGED_AC: {
                        statusValue = statusValue + "_" + "BATTERY_PLUGGED_AC" + "_" + "充电器";
                        break;
                    }
                    case BatteryManager.BATTERY_PLUGGED_USB: {
                        statusValue = statusValue + "_" + "BATTERY_PLUGGED_USB" + "_" + "USB port";
                        break;
                    }
                }
                batteryEntity.setPowerInformation(statusValue + "_" + "电源信息");

                status = intent.getIntExtra("health", 1);
                // This preset covers codes with no case, including BATTERY_HEALTH_GOOD, which
                // therefore gives 很好_电池健康度 without its number; a missing extra defaults to 1 and
                // gives 1_UNKNOWN_未知_电池健康度.
                statusValue = "很好";
                switch (status) {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN: {
                        statusValue = status + "_" + "UNKNOWN" + "_" + "未知";
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_COLD: {
                        statusValue = status + "_" + "COLD" + "_" + "寒冷的";
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_DEAD: {
                        statusValue = status + "_" + "DEAD" + "_" + "停滞";
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT: {
                        statusValue = status + "_" + "OVERHEAT" + "_" + "过热";
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: {
                        statusValue = status + "_" + "OVER_VOLTAGE" + "_" + "超过电压";
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: {
                        statusValue = status + "_" + "UNSPECIFIED_FAILURE" + "_" + "未知/获取失败";
                        break;
                    }
                }
                batteryEntity.setHealth(statusValue + "_" + "电池健康度");

                // Voltage is in millivolts and temperature in tenths of a degree Celsius, both
                // stored unconverted, so a temperature of 250 means 25.0 degrees.
                status = intent.getIntExtra("voltage", 0);
                batteryEntity.setVoltage(status + "_" + "电池电压");

                status = intent.getIntExtra("temperature", 0);
                batteryEntity.setTemperature(status + "_" + "电池温度");
                listener.onBatteryChanged(batteryEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Builds the charge status text and sets the charge status code ("1" while charging or full).
     */
    public final String buildStatusText(int status, String statusValue, BatteryEntity batteryEntity) {
        // The code is reset first so every branch except charging and full leaves "0". The default
        // branch returns the passed-in text unchanged: status 2 returns
        // 2_BATTERY_STATUS_CHARGING_正在充电 with code "1", while an unlisted 7 returns "7" with code
        // "0".
        batteryEntity.setChargeStatusCode("0");
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN: {
                statusValue = status + "_" + "BATTERY_STATUS_UNKNOWN" + "_" + "未知状态";
                break;
            }
            case BatteryManager.BATTERY_STATUS_CHARGING: {
                statusValue = status + "_" + "BATTERY_STATUS_CHARGING" + "_" + "正在充电";
                batteryEntity.setChargeStatusCode("1");
                break;
            }
            case BatteryManager.BATTERY_STATUS_DISCHARGING: {
                statusValue = status + "_" + "BATTERY_STATUS_DISCHARGING" + "_" + "放电";
                break;
            }
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: {
                statusValue = status + "_" + "BATTERY_STATUS_NOT_CHARGING" + "_" + "没有充电";
                break;
            }
            case BatteryManager.BATTERY_STATUS_FULL: {
                statusValue = status + "_" + "BATTERY_STATUS_FULL" + "_" + "充满";
                batteryEntity.setChargeStatusCode("1");
                break;
            }
            default: {
                batteryEntity.setChargeStatusCode("0");
            }
        }
        return statusValue;
    }

    public BatteryMonitor() {
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    }

    /**
     * Creates the monitor, attaches the default listener and registers for battery updates.
     */
    public static void init(Context context) {
        instance = new BatteryMonitor();
        instance.setListener(BatteryMonitor::setLastEntity);
        instance.register(context);
    }

    /**
     * A null context is ignored. On Android 13 and later the receiver is registered as not
     * exported through ContextCompat.
     */
    public void register(final Context context) {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ContextCompat.registerReceiver(context, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            } else context.registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered; release catches
     * it, direct callers do not.
     */
    public final void unregister(Context context) {
        if (context != null && broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * The static instance is left in place after unregistering.
     */
    public static void release(Context context) {
        try {
            if (context != null && instance != null) {
                instance.unregister(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BatteryListener {
        void onBatteryChanged(BatteryEntity batteryEntity);
    }

    /**
     * Replacing the listener that init set stops updates to sBatteryEntity; null makes the
     * receiver skip every broadcast.
     */
    public void setListener(BatteryListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the entity. init sets it as the receiver's listener.
     */
    public static void setLastEntity(BatteryEntity entity) {
        BatteryMonitor.sBatteryEntity = entity;
    }

}
