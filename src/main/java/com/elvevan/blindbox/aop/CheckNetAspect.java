package com.elvevan.blindbox.aop;

import org.aspectj.lang.annotation.Aspect;

/**
 *    desc   : 网络检测切面（织入后的代码在原方法里内联了检测，只取用切面实例）
 */
@Aspect
public class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }
}
