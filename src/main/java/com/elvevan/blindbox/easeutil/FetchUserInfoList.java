/*
 * Process-wide singleton of RunUserInfoList, created when the class loads and returned by
 * getInstance, so every caller shares one queue.
 */
package com.elvevan.blindbox.easeutil;

import com.elvevan.blindbox.app.RunUserInfoList;

/**
 * 待拉取资料的环信账号（去重、先进先出），由 FetchUserRunnable 取走；与 RunUserInfoList 同一种队列，另一个实例
 */
public class FetchUserInfoList extends RunUserInfoList {

    private static final FetchUserInfoList INSTANCE = new FetchUserInfoList();

    public static FetchUserInfoList getInstance() {
        return INSTANCE;
    }
}
