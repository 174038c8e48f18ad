package com.callevex.play.sdk.utils.vibrate;

import android.content.Context;

/**
 * Every call takes a Context, so the vibrator can be looked up on first use. A repeat of -1 plays
 * once; any other value is the pattern index to loop from.
 */
public interface VibrateHelper {
    /**
     * 初始化震动器
     */
    void initVibrator(Context context);

    /**
     * 振动指定时间
     *
     * @param duration 振动时长（毫秒）
     */
    void vibrate(Context context, long duration);

    /**
     * 带振幅的振动（API 26+）
     *
     * @param duration 振动时长（毫秒）
     * @param amplitude 振幅
     */
    void vibrateWithAmplitude(Context context, long duration, int amplitude);

    /**
     * 模式振动（传统方式）
     *
     * @param pattern 振动模式数组 [延迟, 振动, 延迟, 振动, ...]
     * @param repeat 是否重复（重复索引，-1表示不重复）
     */
    void vibratePattern(Context context, long[] pattern, int repeat);

    /**
     * 带振幅的模式振动（API 26+）
     *
     * @param pattern 振动模式数组
     * @param amplitudes 对应振幅数组
     * @param repeat 重复索引
     */
    void vibratePatternWithAmplitudes(Context context, long[] pattern, int[] amplitudes, int repeat);

    /**
     * 取消振动
     */
    void cancelVibrate(Context context);
}
