package com.elvevan.blindbox.aop;

import org.aspectj.lang.annotation.Aspect;

/**
 *    desc   : 防重复点击切面（织入后的代码经 ajc$ 访问器读写 mLastTime / mLastTag）
 */
@Aspect
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次点击的时间 */
    private long mLastTime;

    /** 最近一次点击的标记 */
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static long ajc$inlineAccessFieldGet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long value) {
        aspect.mLastTime = value;
    }

    public static String ajc$inlineAccessFieldGet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String value) {
        aspect.mLastTag = value;
    }
}
