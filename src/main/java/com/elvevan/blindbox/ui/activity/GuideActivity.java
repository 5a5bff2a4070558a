/*
 * Runs the first-launch guide: a ViewPager2 backed by GuideAdapter, whose child buttons either
 * move to the next page or mark the guide as seen and close it. Each exit path calls
 * SpConfigUtils.setIsFirstOpen("YES") before finish, and the create button first opens
 * EditUserInfoActivity. onClick passes through a single-click check written inline. That check
 * builds a tag from the method and its arguments and compares it with the time and tag stored on
 * the shared SingleClickAspect. The body is reached only when the click is not a quick repeat. The
 * page callback is registered in initData and removed in onDestroy.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.aop.SingleClickAspect;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.GuideAdapter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

/**
 *    desc   : 引导页界面
 */
public final class GuideActivity extends AppActivity {

    /**
     * SingleClick annotation of onClick, found by reflection on the first click and cached for
     * later ones.
     */
    private static Annotation sSingleClickAnnotation;
    /**
     * Describes the execution of onClick(View); modifier code "1" matches public.
     */
    private static final JoinPoint.StaticPart ON_CLICK_PART;

    static {
        Factory factory = new Factory("GuideActivity.java", GuideActivity.class);
        ON_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.elvevan.blindbox.ui.activity.GuideActivity",
                        "android.view.View", "view", "", "void"), 67);
    }

    private ViewPager2 mViewPager;
    /**
     * Reads mViewPager and mAdapter, so it must be registered only after both are set, as initData
     * does.
     */
    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager2.SCROLL_STATE_IDLE:
                    // 请勿在页面滚动时做耗时操作，页面滚动回调非常频繁，如需做某些功能需进行防抖处理。
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Matches a drag past the final page: with a count of 3, this is item 2 dragged by a
            // positive pixel offset; the early return then ends the callback.
            if (mViewPager.getCurrentItem() == mAdapter.getCount() - 1 && positionOffsetPixels > 0) {
                return;
            }
        }
    };

    private GuideAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_guide_pager);
    }

    @Override
    protected void initData() {
        mAdapter = new GuideAdapter(this);
        // Position 2 is treated as the final page: from pages 0 and 1 the next button advances one
        // page, and from page 2 it marks the guide seen and closes.
        mAdapter.setOnChildClickListener(R.id.sb_guide_next, (recyclerView, childView, position) -> {
            if (position == 2) {
                SpConfigUtils.setIsFirstOpen("YES");
                finish();
            } else {
                mViewPager.setCurrentItem(position + 1);
            }
        });

        // Starts the profile editor, then marks the guide seen and closes the guide.
        mAdapter.setOnChildClickListener(R.id.tv_guide_box_creat, (recyclerView, childView, position) -> {
            EditUserInfoActivity.start(getActivity());
            SpConfigUtils.setIsFirstOpen("YES");
            finish();
        });

        mAdapter.setOnChildClickListener(R.id.tv_guide_box_open, (recyclerView, childView, position) -> {
            SpConfigUtils.setIsFirstOpen("YES");
            finish();
        });

        // The callback is registered after mAdapter is assigned, because onPageScrolled reads its
        // count.
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(mCallback);
    }



    @SingleClick
    @Override
    public void onClick(View view) {
        try {
            // Runs the body through the single-click aspect
            JoinPoint point = Factory.makeJP(ON_CLICK_PART, this, this, view);
            // One shared aspect instance holds the last click time and tag, so they apply across
            // every advised click.
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The same join point also serves as the proceeding join point; its signature and
            // arguments build the tag below.
            ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) point;
            Annotation annotation = sSingleClickAnnotation;
            if (annotation == null) {
                annotation = GuideActivity.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(SingleClick.class);
                sSingleClickAnnotation = annotation;
            }
            // Applies the single-click advice inline instead of through a closure, passing
            // everything it needs.
            onClickAdvice(this, view, point, aspect, joinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions, such as a failed reflective lookup, are rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds a tag from the declaring class, the method name and the arguments, for example
     * com.elvevan.blindbox.ui.activity.GuideActivity.onClick(v), where v is the view's toString.
     */
    private static final void onClickAdvice(GuideActivity activity, View view, JoinPoint point,
            SingleClickAspect aspect, ProceedingJoinPoint joinPoint, SingleClick singleClick) {
        CodeSignature codeSignature = (CodeSignature) joinPoint.getSignature();
        String className = codeSignature.getDeclaringType().getName();
        String methodName = codeSignature.getName();
        StringBuilder builder = new StringBuilder(className + "." + methodName);
        builder.append("(");
        Object[] parameterValues = joinPoint.getArgs();
        // The first argument is appended bare and later ones follow a comma and space, giving (x,
        // y); with no arguments the tag ends in ().
        for (int i = 0; i < parameterValues.length; i++) {
            Object arg = parameterValues[i];
            if (i == 0) {
                builder.append(arg);
            } else {
                builder.append(", ");
                builder.append(arg);
            }
        }
        builder.append(")");
        String tag = builder.toString();
        // Worked case with value() of 1000: a click at 5000, then the same tag at 5600, gives 600
        // < 1000 and is dropped; a click at 6200 gives 1200 and runs.
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks on the same method within the configured interval
        if (currentTimeMillis
                - SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTime(aspect)
                < singleClick.value()
                && tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTag(aspect))) {
            // Timber applies this tag only to the next log call, the one just below.
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", Long.valueOf(singleClick.value()), tag);
            return;
        }
        // Time and tag are stored only for accepted clicks, so dropped clicks do not extend the
        // window; a different tag always passes and replaces the stored one.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTime(aspect,
                currentTimeMillis);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTag(aspect,
                tag);
        // Reached only after the check passes; onClickBody does nothing further.
        onClickBody(activity, view, joinPoint);
    }

    private static final void onClickBody(GuideActivity activity, View view, JoinPoint point) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback added in initData; relies on initView having set mViewPager.
        super.onDestroy();
        mViewPager.unregisterOnPageChangeCallback(mCallback);

    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 隐藏状态栏和导航栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * Rethrows any Throwable unchecked; the RuntimeException return type only lets callers write
     * throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
