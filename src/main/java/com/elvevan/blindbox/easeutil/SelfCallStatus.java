/*
 * Process-wide call status, set by ChatPresenter when a call invite arrives.
 */
package com.elvevan.blindbox.easeutil;

public class SelfCallStatus {
    public static int SELF_CALL_STATUS = 1;//1 空闲  2  忙碌
}
