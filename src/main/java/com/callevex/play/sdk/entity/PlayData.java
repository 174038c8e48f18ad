/*
 * Empty base type that most entities in this package extend, either directly or through
 * PlayReturnData.
 */
package com.callevex.play.sdk.entity;

/**
 * @describe 基础数据类
 */
public class PlayData {
    public PlayData() {

    }
}
