/*
 * Wraps SPUtils with one static getter and setter per SpConfig key, so callers never deal with
 * file names, key strings or defaults themselves. Every call looks up the SPUtils instance for
 * FILE_USER or FILE_OPEN by name and reads or writes a single value. The class holds no state and
 * needs no particular call order. Getters fill in a default when a key is missing, and several
 * convert a stored int or boolean into the string form that callers receive. clearLoginInfo
 * empties the whole FILE_USER file and leaves the FILE_OPEN flags in place.
 */
package com.elvevan.blindbox.sp;

import com.blankj.utilcode.util.SPUtils;

public class SpConfigUtils {



    /**
     * Stores the string as given. getYouthPwd reads it back with SPUtils' own default rather than
     * one chosen here, and so do getHxAccount, getHxPassword and getIsVer.
     */
    public static void  setYouthPwd(String pwd) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.YOUTH_MODEL_PWD, pwd);
    }

    public static String getYouthPwd() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.YOUTH_MODEL_PWD);
    }

    /**
     * Written as a long under DAY_OF_YEAR_PER and read back with getLong, which gives 0 when the
     * key was never set.
     */
    public static void setPermissionVis(long date) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.DAY_OF_YEAR_PER, date);
    }

    public static long getPermissionVis() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getLong(SpConfig.DAY_OF_YEAR_PER, 0);
    }

    /**
     * Written as an int under DAY_OF_YEAR; getVisiBox returns 0 until this setter has been called
     * once.
     */
    public static void setVisiBox(int date) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.DAY_OF_YEAR, date);
    }

    public static int getVisiBox() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.DAY_OF_YEAR, 0);
    }
    public static void setDate(String date) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.DATE, date);
    }
    public static String getDate() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.DATE, "");
    }
    /**
     * BOX_NUM and DATE are set independently; getBoxNum returns 0 and getDate returns an empty
     * string when unset.
     */
    public static void setBoxNum(int box_num) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.BOX_NUM, box_num);
    }
    public static int getBoxNum() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.BOX_NUM, 0);
    }

    public static void setSocketUrl(String url) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.SOCKET_URL, url);
    }

    public static void setRoomHistory(String msg) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.ROOM_HISTORY_MSG, msg);
    }

    public static String getRoomHistoryMsg() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.ROOM_HISTORY_MSG, "");
    }

    /**
     * Returns the string "0" rather than an empty string when no address has been stored;
     * getSocketPort does the same.
     */
    public static String getSocketUrl() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.SOCKET_URL, "0");
    }

    public static void setSocketPort(String port) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.Socket_PORT, port);
    }

    public static String getSocketPort() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.Socket_PORT, "0");
    }


    /**
     * The three FILE_OPEN flags are stored as strings, read back as empty until set, and kept
     * across clearLoginInfo.
     */
    public static String getIsFirst() {
        return SPUtils.getInstance(SpConfig.FILE_OPEN).getString(SpConfig.IS_FIRST, "");
    }

    public static void setIsFirst(String isfirst) {
        SPUtils.getInstance(SpConfig.FILE_OPEN).put(SpConfig.IS_FIRST, isfirst);
    }

    public static String getIsFirstOpen() {
        return SPUtils.getInstance(SpConfig.FILE_OPEN).getString(SpConfig.IS_FIRST_OPEN, "");
    }

    public static void setIsFirstOpen(String isfirst) {
        SPUtils.getInstance(SpConfig.FILE_OPEN).put(SpConfig.IS_FIRST_OPEN, isfirst);
    }

    public static String getIsRecommend() {
        return SPUtils.getInstance(SpConfig.FILE_OPEN).getString(SpConfig.IS_RECOMMEND, "");
    }

    public static void setIsRecommend(String isRecommend) {
        SPUtils.getInstance(SpConfig.FILE_OPEN).put(SpConfig.IS_RECOMMEND, isRecommend);
    }

    public static String getToken() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.TOKEN, "");
    }

    public static void setToken(String token) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.TOKEN, token);
    }

    /**
     * Defaults to "1", so push counts as on until a value is stored; the setter stores its
     * parameter exactly as given.
     */
    public static String getIsOpenPush() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.IS_OPEN_PUSH, "1");
    }

    public static void setIsOpenPush(String token) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.IS_OPEN_PUSH, token);
    }

    public static void setRtmToken(String token) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.RTM_TOKEN, token);
    }

    public static String getRtmToken() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.RTM_TOKEN, "");
    }

    public static String getPhone() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.PHONE, "");
    }

    /**
     * Gender is an int that reads back as 0 when unset.
     */
    public static void setGender(int gender) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.GENDER, gender);
    }

    public static int getGender() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.GENDER, 0);
    }

    public static void setPhone(String phone) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.PHONE, phone);
    }

    public static void setHxId(String hx_id) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.HX_ACCOUNT, hx_id);
    }

    public static void setHxPwd(String hx_pwd) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.HX_PASS_WORD, hx_pwd);
    }

    public static String getHxAccount() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.HX_ACCOUNT);
    }

    public static String getHxPassword() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.HX_PASS_WORD);
    }

    /**
     * User id and unique id are ints that default to 0, and clearLoginInfo erases both.
     */
    public static int getUserId() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.USERID, 0);
    }

    public static void setUserId(int userId) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.USERID, userId);
    }

    public static int getUniqueId() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.UNIQUEID, 0);
    }

    public static void setUniqueId(int userId) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.UNIQUEID, userId);
    }

    public static String getNickName() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.NICKNAME, "");
    }

    public static void setNickName(String nickName) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.NICKNAME, nickName);
    }

    public static String getAvatar() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.AVATAR, "");
    }

    public static void setAvatar(String avatar) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.AVATAR, avatar);
    }

    public static void setIsVer(String avatar) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.IS_VER, avatar);
    }

    public static String getIsVer() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.IS_VER);
    }


    /**
     * Boxes the stored boolean, so the result is never null and is false when the key is unset.
     */
    public static Boolean getIsAuth() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getBoolean(SpConfig.ISAUTH, false);
    }

    /**
     * Reads the same ISAUTH boolean and maps it to a string: a stored true gives "1", and false or
     * an unset key gives "0".
     */
    public static String getIsAuthType() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getBoolean(SpConfig.ISAUTH, false) ? "1" : "0";
    }

    /**
     * The Boolean is unboxed to call the primitive put overload, so a null argument throws
     * NullPointerException.
     */
    public static void setIsAuth(Boolean isAuth) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.ISAUTH, isAuth);
    }

    public static String getGoddess() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.GODDESS, "0");
    }

    public static void setGoddess(String goddess) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.GODDESS, goddess);
    }

    /**
     * Stored as an int but returned as a string by concatenating it with an empty string; an unset
     * key gives "1", and a stored 5 gives "5".
     */
    public static String getLevelWealth() {
        return "" + SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.LEVELWEALTH, 1);
    }

    public static void setLevelWealth(int levelwealth) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.LEVELWEALTH, levelwealth);
    }

    public static String getLevelCharm() {
        return "" + SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.LEVELCHARM, 1);
    }

    public static void setLevelCharm(int levelcharm) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.LEVELCHARM, levelcharm);
    }

    /**
     * Uses the same int-to-string conversion as the level getters, but the unset default is 0,
     * giving "0".
     */
    public static String getIsVIP() {
        return "" + SPUtils.getInstance(SpConfig.FILE_USER).getInt(SpConfig.ISVIP, 0);
    }

    public static void setIsVIP(int isVip) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.ISVIP, isVip);
    }

    /**
     * Diamonds and points are stored as strings with a default of "0", so callers must parse them
     * before doing arithmetic.
     */
    public static String getUserDiamond() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.USER_DIAMOND, "0");
    }

    public static void setUserDiamond(String userDiamond) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.USER_DIAMOND, userDiamond);
    }

    public static String getUserInte() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.USER_INTE, "0");
    }

    public static void setUserInte(String userInte) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.USER_INTE, userInte);
    }

    public static String getRoomID() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.ROOMID, "");
    }

    public static void setRoomID(String userInte) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.ROOMID, userInte);
    }

    /**
     * Boolean flag stored under COMMIT, false until set.
     */
    public static void setCommitBox(boolean commit) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.COMMIT, commit);
    }

    public static boolean getCommitBox() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getBoolean(SpConfig.COMMIT, false);
    }

    public static String getHeaderProp() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.HEADER_PROP, "");
    }

    public static void setHeaderProp(String headerProp) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.HEADER_PROP, headerProp);
    }

    /**
     * When nothing is stored, this falls back to a fixed remote .svga animation address instead of
     * an empty string, so callers get something to load.
     */
    public static String getCarProp() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getString(SpConfig.PROP_IMAGE, "https://assets.example/uploads/20201222/z_benchidag.svga");
    }

    public static void setCarProp(String propImage) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.PROP_IMAGE, propImage);
    }

    /**
     * Clears every key in FILE_USER, including the token, ids, profile, counters and youth-mode
     * password, but nothing in FILE_OPEN.
     */
    public static void clearLoginInfo() {
        SPUtils.getInstance(SpConfig.FILE_USER).clear();
    }

    /**
     * The value passed in is stored directly under ANIMATION; getAnimation returns true when the
     * key has never been set.
     */
    public static void setAnimation(boolean isClose) {
        SPUtils.getInstance(SpConfig.FILE_USER).put(SpConfig.ANIMATION, isClose);
    }

    public static boolean getAnimation() {
        return SPUtils.getInstance(SpConfig.FILE_USER).getBoolean(SpConfig.ANIMATION, true);
    }
}
