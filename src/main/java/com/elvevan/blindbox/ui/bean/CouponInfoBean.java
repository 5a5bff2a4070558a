/*
 * Declares only an empty nested DataBean, so it carries no data.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 优惠券
 */
public class CouponInfoBean {

    public static class DataBean {
    }
}
