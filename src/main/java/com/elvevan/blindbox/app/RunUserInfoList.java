/*
 * Thread-safe queue of user ids backed by a LinkedHashSet. Every instance method locks on the
 * single shared instance, duplicates are ignored, and ids come out in the order they were first
 * added.
 */
package com.elvevan.blindbox.app;

import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 待拉取资料的环信账号（去重、先进先出），由 RunUserRunnable 取走
 */
public class RunUserInfoList {

    private static final RunUserInfoList INSTANCE = new RunUserInfoList();
    private final Set<String> mUserIds = new LinkedHashSet<>();

    public static RunUserInfoList getInstance() {
        return INSTANCE;
    }

    public synchronized void addUserId(String userId) {
        // Null and empty ids are ignored; re-adding an id that is still queued keeps its original
        // position.
        if (userId != null && !userId.isEmpty()) {
            mUserIds.add(userId);
        }
    }

    public synchronized int getUserSize() {
        return mUserIds.size();
    }

    /**
     * 取出最早加入的一个（列表为空时为 null）
     */
    public synchronized String getUserId() {
        Iterator<String> iterator = mUserIds.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        String userId = iterator.next();
        // Removed through the iterator, so taking and removing happen together under the lock.
        iterator.remove();
        return userId;
    }

    public synchronized void init() {
        mUserIds.clear();
    }
}
