package com.elvevan.blindbox.event;

/**
 * "sexType" 总线上的筛选事件：index 为页签位置（从 0 开始），type 为性别筛选值
 */
public class SelectEvent {

    public int index;

    public int type;
}
