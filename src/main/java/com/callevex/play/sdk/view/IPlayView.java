package com.callevex.play.sdk.view;

/**
 * Marker type only; it has no methods.
 */
public interface IPlayView {

    /**
     * view 范型约束，区分非sdkview 继承方法
     */
}
