/*
 * Lists the five reported operation types. Because each name is the value that is sent, renaming a
 * constant changes what is reported.
 */
package com.zenbefen.android.factory.util.statistics;

/**
 * 云统计的操作类型，名称即上报的 op_type 值
 */
public enum CloudEvent {

    click,

    share,

    collect,

    comment,

    duration

}
