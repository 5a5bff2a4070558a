/*
 * Names the two SharedPreferences files and the keys that SpConfigUtils reads and writes through
 * SPUtils. FILE_USER holds the logged-in user's profile, tokens, counters and room state.
 * FILE_OPEN holds the first-launch and recommendation flags, and because
 * SpConfigUtils.clearLoginInfo clears only FILE_USER, anything under FILE_OPEN survives that call.
 * The key strings are what is actually stored on the device, so renaming one makes values already
 * saved under it unreachable. SpConfigUtils writes and reads each key with one value type, and
 * reading a key back with a different type makes SharedPreferences throw ClassCastException.
 */
package com.elvevan.blindbox.sp;

/**
 * describe：SharedPreferences配置常量数据
 */
public class SpConfig {

    /**
     * Wiped as a whole by SpConfigUtils.clearLoginInfo, so every key stored in this file is lost
     * on that call.
     */
    public final static String    FILE_USER             = "user";                                //本地用户数据文件SP
    /**
     * Never cleared by SpConfigUtils; IS_FIRST, IS_FIRST_OPEN and IS_RECOMMEND are kept here as
     * strings.
     */
    public static final String    FILE_OPEN             = "open";                            //本地用户相关数据SP

    /**
     * Stored as an int; getIsVIP turns it into a string, so an unset value reads as "0".
     */
    public static final String    ISVIP                  = "isVip";                                             //是否会员状态
    public static final String    HEADER_PROP            = "headerProp";                                        //头像框
    public static final String    PROP_IMAGE             = "prop_image";                                        // 座驾动画
    public static final String    HX_ACCOUNT             = "hx_account";                                        // 环信账号
    public static final String    HX_PASS_WORD           = "hx_pwd";                                            // 环信密码
    public static final String    NICKNAME               = "nickname";                                          // 昵称
    public static final String    GENDER                 = "gender";                                            // 性别
    public static final String    AVATAR                 = "avatar";                                            // 头像
    public static final String    TOKEN                  = "token";                                             // 访问Token
    public static final String    RTM_TOKEN              = "rtm_token";                                         // 访问Token
    public static final String    USERID                 = "userid";                                            // 用户ID
    public static final String    UNIQUEID               = "uniqueid";                                          // 用户ID
    public static final String    IS_FIRST               = "isfirst";                                           // 是否第一次加载
    public static final String    IS_FIRST_OPEN          = "isfirstopen";                                       // 是否第一次登陆
    public static final String    IS_RECOMMEND           = "isrecommend";                                       // 是否作为推荐登陆推荐
    public static final String    PHONE                  = "phone";                                             // 用户电话
    /**
     * Kept as a string rather than a boolean; getIsOpenPush returns "1" when nothing has been
     * stored.
     */
    public static final String    IS_OPEN_PUSH           = "is_open_push";                                      // 是否开启推送, 0不开启，1开启
    public static final String    IS_VER                 = "is_ver";                                            // 当前服务器版本
    public static final String    ANIMATION              = "animation";                                         // 是否开启连续礼物动画
    public static final String    SOCKET_URL             = "Socket_url";                                        // Socket地址
    public static final String    Socket_PORT            = "Socket_port";                                       // Socket端口
    /**
     * Stored as a boolean; getIsAuthType maps it to "1" or "0".
     */
    public static final String    ISAUTH                 = "isauth";
    public static final String    GODDESS                = "goddess";                                           // 是否女神
    /**
     * LEVELWEALTH and LEVELCHARM are stored as ints and read back as "1" when unset.
     */
    public static final String    LEVELWEALTH            = "levelwealth";                                       // 等级
    public static final String    LEVELCHARM             = "levelcharm";                                        // 魅力等级
    public static final String    USER_DIAMOND           = "User_Diamond";                                      //用户钻石
    public static final String    USER_INTE              = "UserInte";                                          //用户积分
    public static final String    ROOMID                 = "room_id";                                           //当前房间号
    public static final String    ROOM_HISTORY_MSG       = "room_history_msg";                                  //历史消息
    public static final String    COMMIT                 = "commit";                                            //当前礼物是否可以提交
    public static final String    YOUTH_MODEL_PWD        = "youth_model_pwd";                                   //青少年模式密码
    /**
     * BOX_NUM is an int defaulting to 0 and DATE a string defaulting to empty; SpConfigUtils keeps
     * them as separate keys and does not update one when the other changes.
     */
    public static final String    BOX_NUM                = "box_num";                                           //今日开的盒子次数
    public static final String    DATE                   = "date";                                              //今日开的盒子时间
    /**
     * DAY_OF_YEAR_PER holds a long but DAY_OF_YEAR holds an int, so their accessors are not
     * interchangeable.
     */
    public static final String    DAY_OF_YEAR_PER        = "day_of_year_per";                                   //当前权限的时间是什么时候
    public static final String    DAY_OF_YEAR            = "day_of_year";                                       //今日是否已领取权限
}
