/*
 * Drives the device vibrator. Each public method first calls initVibrator, which caches the system
 * Vibrator, or leaves the field null when the device has none, so on such devices every call
 * returns without vibrating. On API 26 and above a VibrationEffect is built; below that the legacy
 * duration and pattern calls are used and amplitude is dropped. Exceptions are caught and printed,
 * never thrown to the caller, and a single shared instance is reached through InstanceHolder.
 */
package com.callevex.play.sdk.utils.vibrate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 震动管理工具类
 */
public class VibrateHelperImpl implements VibrateHelper {

    /**
     * Null until initVibrator finds a hardware vibrator; on a device without one it stays null, so
     * the service is looked up again on each call.
     */
    public Vibrator vibrator;

    /**
     * 初始化震动器
     */
    @Override
    public void initVibrator(Context context) {
        // Once a vibrator is cached, the Context passed in later calls is not used for lookup.
        if (vibrator != null) {
            return;
        }

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (!vibrator.hasVibrator()) {
            vibrator = null;
        }
    }

    /**
     * 振动指定时间
     *
     * @param duration 振动时长（毫秒）
     */
    @Override
    public void vibrate(Context context, long duration) {
        // DEFAULT_AMPLITUDE lets the system choose the strength.
        vibrateWithAmplitude(context, duration, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    /**
     * 带振幅的振动（API 26+）
     *
     * @param duration 振动时长（毫秒）
     * @param amplitude 振幅
     */
    @Override
    public void vibrateWithAmplitude(Context context, long duration, int amplitude) {
        try {
            initVibrator(context);
            if (vibrator == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // createOneShot rejects a duration of 0 or less and an amplitude outside 1 to 255
                // other than DEFAULT_AMPLITUDE; the resulting IllegalArgumentException is caught
                // below.
                VibrationEffect effect = VibrationEffect.createOneShot(duration, amplitude);
                vibrator.vibrate(effect);
            } else {
                // Android 8.0以下不支持振幅控制
                vibrator.vibrate(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 模式振动（传统方式）
     *
     * @param pattern 振动模式数组 [延迟, 振动, 延迟, 振动, ...]
     * @param repeat 是否重复（重复索引，-1表示不重复）
     */
    @Override
    public void vibratePattern(Context context, long[] pattern, int repeat) {
        try {
            initVibrator(context);
            if (vibrator == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // repeat of -1 plays the pattern once; any other value is the index in pattern to
                // loop from, and an out-of-range index throws, which is caught below.
                VibrationEffect effect = VibrationEffect.createWaveform(pattern, repeat);
                vibrator.vibrate(effect);
            } else {
                // Android 8.0以下
                vibrator.vibrate(pattern, repeat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带振幅的模式振动（API 26+）
     *
     * @param pattern 振动模式数组
     * @param amplitudes 对应振幅数组
     * @param repeat 重复索引
     */
    @SuppressLint("MissingPermission")
    @Override
    public void vibratePatternWithAmplitudes(Context context, long[] pattern, int[] amplitudes, int repeat) {
        try {
            initVibrator(context);
            if (vibrator == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // amplitudes must match pattern in length, with each value from 0 to 255, or the
                // effect cannot be built.
                VibrationEffect effect = VibrationEffect.createWaveform(pattern, amplitudes, repeat);
                vibrator.vibrate(effect);
            } else {
                // Android 8.0以下不支持振幅控制
                vibrator.vibrate(pattern, repeat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消振动
     */
    @SuppressLint("MissingPermission")
    @Override
    public void cancelVibrate(Context context) {
        try {
            initVibrator(context);
            if (vibrator == null) {
                return;
            }
            // Stops any vibration started through this vibrator, including a repeating pattern.
            vibrator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: INSTANCE is created once, on first use, and the JVM's class initialization
     * makes that thread-safe.
     */
    public static class InstanceHolder {
        public static final VibrateHelper INSTANCE = new VibrateHelperImpl();
        public static VibrateHelper getInstance() {
            return INSTANCE;
        }
    }

    public static VibrateHelper getInstance() {
        return VibrateHelperImpl.InstanceHolder.getInstance();
    }
}
