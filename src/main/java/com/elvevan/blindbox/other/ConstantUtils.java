/*
 * Keeps app-wide mutable static state (music selection, image paths, a message list, the xToast
 * room fields, flags and a VoiceRoomManager) next to stateless helpers that turn a birth Calendar
 * into an age, map seat keys to indexes, map level strings to wealth or charm icons and shorten
 * large counts. The helpers share no state except KEY_SEAT_ARRAY, which is built once when the
 * class initialises. loadOneTimeGif hands an image to Glide with a listener that, once the GIF is
 * ready, limits it to one loop, sums its frame delays and posts the completion callback on the
 * ImageView after that many milliseconds.
 */
package com.elvevan.blindbox.other;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.manager.VoiceRoomManager;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.VoiceRoomMessageBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ConstantUtils {
    public static int MusicSelectindex = -1;  //当前播放音乐Index
    /**
     * Starts at 30 and, like every static here, is a plain field with no synchronisation, so its
     * value is whatever the last writer left.
     */
    public static int MusicSelectCurVolume = 30;
    public static Boolean IsPlayMusic = false;

    public static String mImgPath;
    public static String mFullImgPath;
    public static List<VoiceRoomMessageBean> msgList;

    public static String xToastRoomID;
    public static String xToastRoomUniqueId;
    public static String xToastRoomName;
    public static String xToastRoomImage;
    public static int xToastRoomUserType = 0;
    public static String xToastRoomUserID;

    /**
     * Boxed Booleans start non-null here, but assigning null to one would make unboxing reads
     * throw.
     */
    public static Boolean isRoomToHome = false;
    public static Boolean xToast = false;
    public static Boolean isMute = true;
    public static Boolean isFirst = true;
    public static int mDynamicFragmentIndex = 1;



    public static String twoSeatUserId;
    /** 离开房间界面后仍在频道里的房间管理（悬浮窗、退出房间时用） */
    public static VoiceRoomManager manager;

    /**
     * 生日转年龄
     */
    public static int BirthdayToAge(Calendar birth){
        // Age counts whole years only; the month and day parts only decide whether the current
        // year's birthday has passed.
        int birthday_month =0,birthday_year=0,birthday_day=0;
        int age=0; //当前年龄
        birthday_year = birth.get(Calendar.YEAR);
        birthday_month = birth.get(Calendar.MONTH)+1;
        birthday_day = birth.get(Calendar.DATE);
        /**
         * 根据用戶出生日期算出年龄
         */
        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance() uses the device's default time zone and locale, so the result is
        // "today" on the device clock.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH)+1;
        int dayNow = cal.get(Calendar.DATE);
        // Only differences are used, so adding 1 to both months does not change the outcome.
        int yearMinus = yearNow - birthday_year;
        int monthMinus = monthNow - birthday_month;
        int dayMinus = dayNow - birthday_day;
        age = yearMinus; //先大致赋值
        // A birth year equal to or after the current year yields 0 rather than a negative age.
        if(yearMinus <= 0){
            age = 0;
        }else{
            // Example: born 24 years back, same month, day 5 later than today gives yearMinus 24,
            // monthMinus 0, dayMinus 5, so the day check is skipped and 24 is returned; if the
            // birth day were 5 earlier than today, dayMinus would be -5 and the result 23.
            if(monthMinus < 0){
                age = age-1;
            }else if(monthMinus == 0){
                if(dayMinus < 0){
                    age = age-1;
                }
            }
        }

        return age;
    }

    public static final String KEY_USER_INFO = "userInfo";
    public static final String KEY_ANCHOR_ID = "anchorId";
    /**
     * Filled at class initialisation with two keys, index 0 and 1, produced by initSeatKeys below.
     */
    public static final String[] KEY_SEAT_ARRAY = initSeatKeys();

    /**
     * TextUtils.equals is null-tolerant, so a null userId returns false instead of throwing.
     */
    public static boolean isMyself(String userId) {
        return TextUtils.equals(userId, String.valueOf(SpConfigUtils.getUserId()));
    }

    private static String[] initSeatKeys() {
        String[] result = new String[2];
        for (int i = 0; i < result.length; i++) {
            // String.format with the default locale renders the index digits in that locale's
            // numbering.
            result[i] = String.format(Locale.getDefault(), "seat%d", i);
        }
        return result;
    }


    /**
     * Linear search over the two seat keys: "seat1" returns 1, while null or an unknown key falls
     * through to -1.
     */
    public static int indexOfSeatKey(String key) {
        for (int i = 0; i < KEY_SEAT_ARRAY.length; i++) {
            if (TextUtils.equals(key, KEY_SEAT_ARRAY[i])) {
                return i;
            }
        }
        return -1;
    }



    /**
     * Maps a level string to a wealth icon for levels 1 through 21. A null level throws on
     * length().
     */
    public static int getWealth(String level){

        // Pads one-digit levels so "7" and "07" both match case "07"; longer strings such as "007"
        // are left as-is and hit the default.
        if(level.length()==1)level = "0"+level;


        // The fallback for any unmatched level, including "0", "22" or non-numeric text, is the
        // level-1 icon.
        int resId = R.mipmap.ic_wealth_1;

        switch (level){

            case "01" :
                resId = R.mipmap.ic_wealth_1;
                break;

            case "02" :
                resId = R.mipmap.ic_wealth_2;
                break;

            case "03" :
                resId = R.mipmap.ic_wealth_3;
                break;

            case "04" :
                resId = R.mipmap.ic_wealth_4;
                break;

            case "05" :
                resId = R.mipmap.ic_wealth_5;
                break;

            case "06" :
                resId = R.mipmap.ic_wealth_6;
                break;

            case "07" :
                resId = R.mipmap.ic_wealth_7;
                break;

            case "08" :
                resId = R.mipmap.ic_wealth_8;
                break;

            case "09" :
                resId = R.mipmap.ic_wealth_9;
                break;

            case "10" :
                resId = R.mipmap.ic_wealth_10;
                break;

            case "11" :
                resId = R.mipmap.ic_wealth_11;
                break;

            case "12" :
                resId = R.mipmap.ic_wealth_12;
                break;

            case "13" :
                resId = R.mipmap.ic_wealth_13;
                break;

            case "14" :
                resId = R.mipmap.ic_wealth_14;
                break;

            case "15" :
                resId = R.mipmap.ic_wealth_15;
                break;

            case "16" :
                resId = R.mipmap.ic_wealth_16;
                break;

            case "17" :
                resId = R.mipmap.ic_wealth_17;
                break;

            case "18" :
                resId = R.mipmap.ic_wealth_18;
                break;
            case "19" :
                resId = R.mipmap.ic_wealth_19;
                break;

            case "20" :
                resId = R.mipmap.ic_wealth_20;
                break;

            case "21" :
                resId = R.mipmap.ic_wealth_21;
                break;


            default:
                break;

        }

        return resId;
    }


    /**
     * Same lookup as getWealth, but the charm table stops at level 20, so "21" falls back to the
     * level-1 charm icon.
     */
    public static int getCharm(String level){

        // Padding mirrors getWealth, so "5" is treated as "05".
        if(level.length()==1)level = "0"+level;


        int resId = R.mipmap.ic_charm_1;

        switch (level){

            case "01" :
                resId = R.mipmap.ic_charm_1;
                break;

            case "02" :
                resId = R.mipmap.ic_charm_2;
                break;

            case "03" :
                resId = R.mipmap.ic_charm_3;
                break;

            case "04" :
                resId = R.mipmap.ic_charm_4;
                break;

            case "05" :
                resId = R.mipmap.ic_charm_5;
                break;

            case "06" :
                resId = R.mipmap.ic_charm_6;
                break;

            case "07" :
                resId = R.mipmap.ic_charm_7;
                break;

            case "08" :
                resId = R.mipmap.ic_charm_8;
                break;

            case "09" :
                resId = R.mipmap.ic_charm_9;
                break;

            case "10" :
                resId = R.mipmap.ic_charm_10;
                break;

            case "11" :
                resId = R.mipmap.ic_charm_11;
                break;

            case "12" :
                resId = R.mipmap.ic_charm_12;
                break;

            case "13" :
                resId = R.mipmap.ic_charm_13;
                break;

            case "14" :
                resId = R.mipmap.ic_charm_14;
                break;

            case "15" :
                resId = R.mipmap.ic_charm_15;
                break;

            case "16" :
                resId = R.mipmap.ic_charm_16;
                break;

            case "17" :
                resId = R.mipmap.ic_charm_17;
                break;

            case "18" :
                resId = R.mipmap.ic_charm_18;
                break;
            case "19" :
                resId = R.mipmap.ic_charm_19;
                break;

            case "20" :
                resId = R.mipmap.ic_charm_20;
                break;


            default:
                break;

        }

        return resId;
    }


    /**
     * 数字转文本格式
     */
    public static String toNumber(Long number){
        String number_str = "";
        // Zero and negatives both print "0"; a null argument throws when it is unboxed for the
        // comparison.
        if(number<=0){
            number_str = "0";
        }else if(number>=0&&number<10000){
            number_str = number+"";
        }else{
            // Dividing by the double 10000.0 makes this a floating-point division, and intValue
            // truncates rather than rounds.
            Double amount = 10000.0;
            double division = number/amount;
            // Example: 25000 gives 2.5, which truncates to 2 and prints "2万"; 19999 prints "1万";
            // 9999 stays "9999" in the branch above.
            number_str = new Double(division).intValue() + "万";
        }

        return number_str;
    }

    /**
     * 数字转W
     */
    public static String toW(Long number){
        // Identical thresholds and truncation to toNumber, but with "W" as the suffix, so 25000
        // becomes "2W".
        String number_str = "";
        if(number<=0){
            number_str = "0";
        }else if(number>=0&&number<10000){
            number_str = number+"";
        }else{
            Double amount = 10000.0;
            double division = number/amount;
            number_str = new Double(division).intValue() + "W";
        }

        return number_str;
    }

    /**
     * Called once per load after the GIF's summed frame delays have elapsed, and only if the
     * reflection path in loadOneTimeGif succeeds.
     */
    public interface GifListener {
        void gifPlayComplete();
    }

    /**
     * The model can be anything Glide's load(Object) accepts. The listener is held by the posted
     * Runnable, so it fires even after the view is reused unless the view is detached first.
     */
    public static void loadOneTimeGif(Context context, Object model, ImageView imageView, GifListener gifListener) {
        GlideApp.with(context)
                .asGif()
                .load(model)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                            Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide run its normal failure handling on the
                        // target. No completion callback fires on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        // Glide does not expose per-frame delays publicly, so reflection walks
                        // GifDrawable.state, then frameLoader, then gifDecoder, and calls getDelay
                        // on the decoder.
                        try {
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);
                            Field gifFrameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            gifFrameLoaderField.setAccessible(true);
                            Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            // The chain is read outward to inward: state from the drawable,
                            // frameLoader from the state, gifDecoder from the loader.
                            Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(stateField.get(resource)));
                            Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelayMethod.setAccessible(true);
                            // Set only after every reflective lookup above succeeds, so any lookup
                            // failure leaves the GIF at its default loop count.
                            resource.setLoopCount(1);

                            int duration = 0;
                            for (int i = 0, count = resource.getFrameCount(); i < count; i++) {
                                // getDelay returns milliseconds per frame index. Example: 10
                                // frames of 100 ms each sum to a 1000 ms wait.
                                duration += (int) getDelayMethod.invoke(gifDecoder, i);
                            }
                            // postDelayed runs the callback on the view's thread once the summed
                            // duration has passed. This is a timer, not an event from the drawable
                            // itself.
                            imageView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A null listener is allowed, and the GIF still plays once.
                                    if (gifListener != null) {
                                        gifListener.gifPlayComplete();
                                    }
                                }
                            }, duration);
                        } catch (NoSuchFieldException e) {
                            // Each reflection failure only logs the stack trace, and the method
                            // continues to return false, so the GIF is still shown but the
                            // listener is never notified.
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // False tells Glide this listener did not handle the result, so Glide
                        // still sets the drawable on the ImageView target itself.
                        return false;
                    }
                })
                .into(imageView);
    }

}
