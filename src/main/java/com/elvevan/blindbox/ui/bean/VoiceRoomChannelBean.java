/*
 * Holds the in-memory state of one voice room: the anchor id, a fixed seat array, per-user mute
 * flags, the member list and the chat message list. Seats, flags and members are all matched by
 * user id strings. The setters for the anchor and the seats return whether the stored value
 * changed. Calling release empties everything, so the same object can hold another room.
 */
package com.elvevan.blindbox.ui.bean;

import android.text.TextUtils;

import com.elvevan.blindbox.sp.SpConfigUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceRoomChannelBean {

    /** 座位最大数目 */
    public final static int MAX_SEAT_NUM = 2;

    private String mAnchorId;
    /**
     * A null entry marks an empty seat, and a non-null entry holds the user id seated there. The
     * length is MAX_SEAT_NUM, so the valid positions are 0 and 1.
     */
    private String[] mSeatArray = new String[MAX_SEAT_NUM];
    /**
     * Keys are user ids as strings. The int-id methods convert with String.valueOf, so they hit
     * the same entries as lookups by string id.
     */
    private Map<String, Boolean> mUserStatus = new HashMap<>();
    private List<VoiceRoomMemberBean> mMemberList = new ArrayList<>();
    private List<VoiceRoomMessageBean> mMessageList = new ArrayList<>();

    public void release() {
        mAnchorId = null;
        Arrays.fill(mSeatArray, 0, mSeatArray.length, null);
        mUserStatus.clear();
        mMemberList.clear();
        mMessageList.clear();
    }

    public boolean setAnchorId(String anchorId) {
        // TextUtils.equals treats two nulls as equal, so setting null when no anchor is stored
        // returns false.
        if(TextUtils.equals(anchorId, mAnchorId)) return false;
        mAnchorId = anchorId;
        return true;
    }

    public boolean hasAnchor() {
        return !TextUtils.isEmpty(mAnchorId);
    }
    /** 判断 userId 是否是房主 */
    public boolean isAnchor(String userId) {
        return TextUtils.equals(userId, mAnchorId);
    }
    /** 当前用户是否是房主 */
    public boolean isAnchorMyself() {
        return isAnchor(String.valueOf(SpConfigUtils.getUserId()));
    }

    /** 获取麦位数组 */
    public String[] getSeatArray() {
        return mSeatArray;
    }
    /** 更新麦位数组元素 */
    public boolean updateSeat(int position, String seat) {
        // Returns false only when the old and new values are both non-null and equal, so writing
        // null to an already empty seat still returns true. Position must be from 0 to
        // MAX_SEAT_NUM - 1, or the array access throws.
        String temp = mSeatArray[position];
        if(seat != null && temp != null
                && TextUtils.equals(seat, temp)) return false;
        mSeatArray[position] = seat;
        return true;
    }
    /** 用户 userId 在麦位中位置索引，若为 -1，则不在麦位  */
    public int indexOfSeatArray(String userId) {
        for(int i=0; i<mSeatArray.length; i++) {
            String seat = mSeatArray[i];
            if(seat == null) continue;
            if(TextUtils.equals(userId, seat)) {
                return i;
            }
        }
        return -1;
    }
    /** 第一个空麦位索引，若为 -1，则麦位已满 */
    public int firstIndexOfEmptySeat() {
        for(int i=0; i<mSeatArray.length; i++) {
            String seat = mSeatArray[i];
            if(seat == null) {
                return i;
            }
        }
        return -1;
    }

    public boolean isUserMuted(String userId) {
        Boolean muted = mUserStatus.get(userId);
        // A user with no entry counts as not muted.
        if(muted != null) return muted;
        return false;
    }

    public void addOrUpdateUserStatus(int uid, boolean muted) {
        mUserStatus.put(String.valueOf(uid), muted);
    }

    public void removeUserStatus(int uid) {
        mUserStatus.remove(String.valueOf(uid));
    }

    /** 成员列表 */
    public List<VoiceRoomMemberBean> getMemberList() {
        return mMemberList;
    }
    /** 向成员列表 添加/更新 成员 */
    public void addOrUpdateMember(VoiceRoomMemberBean member) {
        // indexOf uses VoiceRoomMemberBean.equals, which compares only userId. A bean with an id
        // already in the list therefore updates that entry in place instead of adding a second
        // one.
        int index = mMemberList.indexOf(member);
        if(index >= 0) {
            mMemberList.get(index).update(member);
        } else {
            mMemberList.add(member);
        }
    }
    /** 从成员列表移除成员 */
    public void removeMember(String userId) {
        // A bean that holds only the id is enough for removal, because equality depends on userId
        // alone.
        VoiceRoomMemberBean member = new VoiceRoomMemberBean(userId);
        mMemberList.remove(member);
    }
    /** 从成员列表获取指定成员 */
    public VoiceRoomMemberBean getMember(String userId) {
        for (VoiceRoomMemberBean member : mMemberList) {
            if(TextUtils.equals(userId, member.getUserId())) {
                return member;
            }
        }
        return null;
    }
    /** 从成员列表获取指定成员头像 */
    public String getMemberAvatar(String userId) {
        VoiceRoomMemberBean member = getMember(userId);
        return member.getAvatar();
    }
    /** 从成员列表获取指定成员昵称 */
    public String getMemberNickName(String userId) {
        VoiceRoomMemberBean member = getMember(userId);
        return member.getNickname();
    }
    public int indexOfMemberList(String userId) {
        return mMemberList.indexOf(new VoiceRoomMemberBean(userId));
    }

    /** 聊天消息列表 */
    public List<VoiceRoomMessageBean> getMessageList() {
        return mMessageList;
    }
    /** 向消息列表添加消息 */
    public int addMessage(VoiceRoomMessageBean message) {
        mMessageList.add(message);
        // Returns the index of the new message, for example 0 for the first message after release.
        return mMessageList.size() - 1;
    }

}
