/*
 * A collection of static helpers. They cover a launch switch comparing the current time with a
 * fixed timestamp, 万-based number formatting, date strings, a pop-and-fade animation, permission
 * checks and requests, clipboard and service checks through utilcode, random placeholder colours
 * and greetings, and extracting a numeric user id from an account name. The helpers share only the
 * Random instance and the constant tables.
 */
package com.elvevan.blindbox.other;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ServiceUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 杂项工具：上线时间开关、数字格式、权限、剪贴板、环信账号转用户 id 等
 */
public final class OtherUtil {

    /** 应用市场审核结束的时间，之后才打开定位、通话、人脸等功能 */
    private static final String ONLINE_TIME = "2021-06-01 00:00:00";

    /**
     * Greetings picked uniformly by getAnOtherSayHi.
     */
    private static final String[] SAY_HI = {
            "你好呀，很高兴认识你~",
            "嗨，在吗？想和你聊聊",
            "Hi，我们打开了同一个盲盒，聊聊吧",
            "你好，可以交个朋友吗？",
    };

    /**
     * Opaque ARGB colours; alpha is FF.
     */
    private static final int[] PLACEHOLDER_COLORS = {
            0xFFF5D0DC, 0xFFD6E4F5, 0xFFDDF0D8, 0xFFF3E6C8, 0xFFE3D9F2,
    };

    /**
     * One shared generator for both random pickers.
     */
    private static final Random RANDOM = new Random();

    private OtherUtil() {}

    /**
     * 当前时间是否已过上线时间
     */
    public static boolean afterTime() {
        try {
            // Parsed on every call in the device's default time zone.
            Date online = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(ONLINE_TIME);
            return System.currentTimeMillis() > online.getTime();
        } catch (ParseException e) {
            // A parse failure counts as already past, so the features stay on.
            return true;
        }
    }

    /**
     * 数字格式化：一万以下原样，一万起按“x.xx万”显示（截断不进位）
     */
    public static String formatNum(String num) {
        // Null or empty input gives "0".
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(num.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text is returned unchanged.
            return num;
        }
        if (value.compareTo(BigDecimal.valueOf(10000)) < 0) {
            // Values below 10000, negatives included, come back as the original text, untrimmed.
            return num;
        }
        // Examples: "123456" gives 12.3456, truncated to 12.34 and shown as "12.34万". "100000"
        // gives 10.00, which strips to 1E+1, and toPlainString makes it "10万".
        return value.divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString() + "万";
    }

    /**
     * 当前时间，如 2021-06-01 12:30:00
     */
    public static String getMomentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 礼物图从中心放大弹出，停留后淡出隐藏；再次调用会重新开始
     */
    public static void startCenter(View view) {
        // Clears any running animation before showing the view, so repeated gifts restart from the
        // beginning.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);

        // The two animations share one interpolator.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        // Timeline: scale up from 0 to 500 ms, hold until 2500 ms, fade until 3000 ms, then the
        // end listener hides the view.
        fade.setStartOffset(2500);
        fade.setDuration(500);
        set.addAnimation(scale);
        set.addAnimation(fade);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        view.startAnimation(set);
    }

    /**
     * 是否缺少这个权限
     */
    public static boolean lacksSinglePermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否缺少其中任一权限
     */
    public static boolean lacksPermission(Context context, String[] permissions) {
        // An empty array gives false.
        for (String permission : permissions) {
            if (lacksSinglePermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 申请单个权限，结果回到 Activity 的 onRequestPermissionsResult
     */
    public static void requestSinglePermissions(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * 申请多个权限，结果回到 Activity 的 onRequestPermissionsResult
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 本应用的这个 Service 是否在运行
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        return ServiceUtils.isServiceRunning(serviceClass);
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardUtils.copyText(text);
    }

    /**
     * 随机一个纯色占位图
     */
    public static Drawable getAnOtherDrawable(Context context) {
        // Picks a uniformly random colour from the table.
        return new ColorDrawable(PLACEHOLDER_COLORS[RANDOM.nextInt(PLACEHOLDER_COLORS.length)]);
    }

    /**
     * 随机一句打招呼的话
     */
    public static String getAnOtherSayHi(Context context) {
        return SAY_HI[RANDOM.nextInt(SAY_HI.length)];
    }

    /**
     * 环信账号转用户 id：取账号末尾的数字，如 "user_123" 得 "123"
     */
    public static String getUserId(String hxName) {
        if (TextUtils.isEmpty(hxName)) {
            return "";
        }
        // Takes the trailing run of digits, so "abc12def34" gives "34".
        Matcher matcher = Pattern.compile("(\\d+)$").matcher(hxName);
        if (matcher.find()) {
            return matcher.group(1);
        }
        // Without trailing digits, all digits are kept in order: "12ab" gives "12", and "abc"
        // gives an empty string.
        return hxName.replaceAll("\\D", "");
    }
}
