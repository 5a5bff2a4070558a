/*
 * Around advice for Log-marked methods and constructors. Before the call it logs the class, the
 * method and each named argument. It then runs the call and logs the elapsed milliseconds, plus
 * the returned value for non-void methods. Both lines use the annotation's tag, and the result of
 * proceed is passed back unchanged.
 */
package com.elvevan.blindbox.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 *    desc   : Debug 日志切面：打印方法的入参、返回值和耗时
 */
@Aspect
public class LogAspect {

    private static final LogAspect INSTANCE = new LogAspect();

    public static LogAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 在连接点进行方法替换（这些类里带 @Log 的方法已含织入后的代码，不再织入）
     */
    @Around("(execution(@com.elvevan.blindbox.aop.Log *.new(..)) || execution(@com.elvevan.blindbox.aop.Log * *(..))) && @annotation(log)"
            + " && !within(com.elvevan.blindbox.ui.activity.VideoMatchInfoActivity || com.elvevan.blindbox.ui.activity.VideoListActivity"
            + " || com.elvevan.blindbox.ui.activity.PersonalCenterActivity || com.elvevan.blindbox.ui.activity.MusicListActivity"
            + " || com.elvevan.blindbox.ui.activity.MyActivitiesActivity || com.elvevan.blindbox.ui.fragment.ActivesListFragment"
            + " || com.elvevan.blindbox.ui.activity.VoiceRoomActivity)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Log log) throws Throwable {
        CodeSignature codeSignature = (CodeSignature) joinPoint.getSignature();
        String className = codeSignature.getDeclaringType().getName();
        String methodName = codeSignature.getName();
        String[] parameterNames = codeSignature.getParameterNames();
        Object[] parameterValues = joinPoint.getArgs();

        // 方法执行前
        StringBuilder builder = new StringBuilder("\u21E2 ");
        builder.append(className).append('.').append(methodName).append('(');
        for (int i = 0; i < parameterValues.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            // Falls back to arg0, arg1 and so on when parameter names are absent or fewer than the
            // values; e.g. two unnamed args log as (arg0=5, arg1=null).
            builder.append(parameterNames != null && i < parameterNames.length ? parameterNames[i] : "arg" + i)
                    .append('=').append(parameterValues[i]);
        }
        builder.append(')');
        // Timber.tag applies only to the next log call, so it is set again before the exit line.
        Timber.tag(log.value());
        Timber.d(builder.toString());

        // If the method throws, the exception propagates and no exit line or timing is logged.
        long startNanos = System.nanoTime();
        // 执行原方法
        Object result = joinPoint.proceed();
        // Measured with the monotonic nanoTime clock and truncated to milliseconds: 1,999,999 ns
        // logs as 1ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);

        // 方法执行后
        boolean hasReturnType = codeSignature instanceof MethodSignature
                && ((MethodSignature) codeSignature).getReturnType() != void.class;
        Timber.tag(log.value());
        // A constructor's signature is not a MethodSignature and void methods report void.class,
        // so in neither case is " = result" appended.
        Timber.d("\u21E0 %s.%s [%dms]%s", className, methodName, tookMs, hasReturnType ? " = " + result : "");
        return result;
    }
}
