/*
 * Static mutable fields shared across the app: two feature flags that default to on, and card
 * prices kept as strings, each empty until set.
 */
package com.elvevan.blindbox.app;

/**
 *    desc   : 道具卡价格（钻石）与功能开关；价格由首页从 blindbox/get_cardlist 读入
 */
public final class CardConfig {

    /** 是否展示付费相关功能（审核版本为 false） */
    public static boolean isVis = true;
    /** 是否开启推送 */
    public static boolean isOpenPush = true;

    /** 宇宙星球 */
    public static String magic_card = "";
    /**
     * Each card also has a field with the same name plus _prime; neither is filled here.
     */
    public static String magic_card_prime = "";
    /** 同城星球 */
    public static String city_card = "";
    public static String city_card_prime = "";
    /** 定位星球 */
    public static String location_card = "";
    public static String location_card_prime = "";
    /** 透视卡 */
    public static String perspective_card = "";
    public static String perspective_card_prime = "";
    /** 提示卡 */
    public static String cue_card = "";
    /** 高级开盒（按盒计价） */
    public static String advanced_card = "";
}
