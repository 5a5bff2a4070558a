/*
 * Around advice that drops repeated calls to SingleClick-marked methods. Each call builds a tag
 * from its class, method and argument values. The call is skipped if the same tag ran within the
 * annotation's interval. The last time and tag live in the one shared aspect instance, so only the
 * most recent call across all marked methods is remembered. The static accessors at the end read
 * and write those two fields for a given instance.
 */
package com.elvevan.blindbox.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.CodeSignature;

import timber.log.Timber;

/**
 *    desc   : 防重复点击切面（源码里已织入的代码经 ajc$ 访问器读写 mLastTime / mLastTag）
 */
@Aspect
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次点击的时间（public：织入到各类里的通知直接读写，私有字段会让 ajc 再生成一组同名的访问器） */
    public long mLastTime;

    /** 最近一次点击的标记 */
    public String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 在连接点进行方法替换（GuideActivity 和 VoiceRoomNoticeDialog 的 onClick 已含织入后的代码，不再织入）
     */
    @Around("execution(@com.elvevan.blindbox.aop.SingleClick * *(..)) && @annotation(singleClick)"
            + " && !within(com.elvevan.blindbox.ui.activity.GuideActivity || com.elvevan.blindbox.ui.dialog.VoiceRoomNoticeDialog.Builder)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        CodeSignature codeSignature = (CodeSignature) joinPoint.getSignature();
        // 方法所在类、方法名和参数值组成标记，不同的控件互不影响
        StringBuilder builder = new StringBuilder(codeSignature.getDeclaringType().getName() + "." + codeSignature.getName());
        builder.append('(');
        Object[] parameterValues = joinPoint.getArgs();
        for (int i = 0; i < parameterValues.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            // Arguments are appended in their string form, so two calls get different tags only
            // when their arguments print differently.
            builder.append(parameterValues[i]);
        }
        builder.append(')');
        String tag = builder.toString();
        long currentTimeMillis = System.currentTimeMillis();
        // Both conditions must hold. With the default 1000 ms, a second identical call 400 ms
        // later is dropped. A different tag, or a gap of 1000 ms or more, proceeds.
        if (currentTimeMillis - mLastTime < singleClick.value() && tag.equals(mLastTag)) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        // State is updated before proceed, so a call that throws still counts as the last click.
        mLastTime = currentTimeMillis;
        mLastTag = tag;
        // 执行原方法
        joinPoint.proceed();
    }

    /**
     * Static read and write accessors for mLastTime and mLastTag on the given instance.
     */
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
