/*
 * Floats small images up from the bottom of this layout. Each addView() call adds one randomly
 * chosen picture at bottom centre and fades and scales it in. It then moves the picture along a
 * random cubic Bézier curve to the top edge while fading it, and removes it at the end. onMeasure
 * records the layout size and the constructor records one picture's intrinsic size;
 * getBizerPathAni combines these into the curve's four points, and MyEvalutator computes positions
 * along the curve.
 */
package com.elvevan.blindbox.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.elvevan.blindbox.R;

import java.util.Random;

public class MyLoveLayout extends RelativeLayout {
    private int mWidth;
    private int mHeight;
    //drawable
    private int drawableWidth;
    private int drawableHeight;

    /**
     * Each added view draws one of these six pictures at random.
     */
    private int[] imgResId = {R.mipmap.auth_pic1, R.mipmap.auth_pic2, R.mipmap.auth_pic3, R.mipmap.auth_pic4, R.mipmap.auth_pic5,R.mipmap.auth_pic6};

    public MyLoveLayout(Context context) {
        this(context, null);
    }

    public MyLoveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取drawable
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.auth_pic1);
        // Only auth_pic1's intrinsic size is taken, and it bounds the path for every picture,
        // regardless of the 100x100 layout size each view gets.
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the parent's measure specs and feed the curve points, so addView()
        // should run only after this layout has been measured.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    private Random random = new Random();


    /**
     * 添加 view
     */
    public void addView() {
        //初始化我们添加的心
        final ImageView loveImg = new ImageView(getContext());
        // nextInt(6) gives 0 to 5, an index into imgResId.
        loveImg.setImageResource(imgResId[random.nextInt(imgResId.length)]);
        //设置底部居中
        LayoutParams layoutParams = new LayoutParams(100,100);
        // The 100x100 pixel view starts at bottom centre through these rules; once the path
        // animation runs, setX and setY move it away from there.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loveImg.setLayoutParams(layoutParams);
        //添加到当前布局
        addView(loveImg);
        startAni(loveImg);

    }

    /**
     * 开始执行动画
     */
    private void startAni(ImageView loveImg) {
        //alpha 渐变动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(loveImg,"Alpha",0,1);
        //缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(loveImg,"ScaleX",0.2f,1f);
        //动画持续时常
        alpha.setDuration(500);
        scaleX.setDuration(500);
        //贝塞尔曲线位移动画
        ValueAnimator bizerAni = getBizerPathAni(loveImg);
        //set 动画集合 （渐变+缩放）+ 后面统一执行  ---组合动画
        AnimatorSet animSet = new AnimatorSet();
        // alpha and scaleX run together for 500ms, and the 3000ms path starts only after both
        // finish, so one view lives about 3.5 seconds.
        animSet.play(alpha)
                .with(scaleX)//同时执行
                .before(bizerAni);//再执行
        animSet.start();
    }


    /**
     * 执行一个属性变换的动画 （位移动画）
     * 动画结束之后 remove当前的 iv
     */
    private ValueAnimator getBizerPathAni(final ImageView loveImg) {

        // Start is horizontally centred, one picture height above the bottom; end is a random x on
        // the top edge. nextInt needs a positive bound, so the layout must be wider than the
        // picture and at least 2px tall. E.g. 1080x1600 with a 120x120 picture gives
        // P0=(480,1480), P1.y in [800,1600), P2.y in [0,800), P3.y=0, and every random x in
        // [0,960).
        PointF pointF0 = new PointF((mWidth / 2 - drawableWidth / 2), mHeight - drawableHeight);
        PointF pointF1 = new PointF(random.nextInt(mWidth - drawableWidth), mHeight / 2 + random.nextInt(mHeight / 2));
        PointF pointF2 = new PointF(random.nextInt(mWidth - drawableWidth), random.nextInt(mHeight / 2));
        PointF pointF3 = new PointF(random.nextInt(mWidth - drawableWidth), 0);


        // With two values, ofObject passes pointF1 and pointF2 to the evaluator as start and end,
        // so they act as the curve's control points, while the real endpoints live inside
        // MyEvalutator.
        ValueAnimator bizerPathAni = ValueAnimator.ofObject(new MyEvalutator(pointF0, pointF3),
                pointF1,
                pointF2);
        bizerPathAni.setDuration(3000);
        bizerPathAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();

                loveImg.setX(pointF.x);
                loveImg.setY(pointF.y);
                //设置view透明度
                float fraction = animation.getAnimatedFraction();
                // The value passed goes from 1.3 at fraction 0 to 0.3 at the end, reaching 1.0 at
                // fraction 0.3, so the fade only shows in the later part of the path.
                loveImg.setAlpha(1 + 0.3f - fraction);
            }
        });

        //动画结束后 移除 partical 实例
        bizerPathAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps finished pictures from piling up in the
                // layout after repeated addView() calls.
                removeView(loveImg);
            }
        });

        return bizerPathAni;
    }


    /**
     * 贝塞尔赛曲线 控制点 + 运算
     */
    private class MyEvalutator implements TypeEvaluator<PointF> {

        private PointF pointF0;
        private PointF pointF3;
        /**
         * One instance is reused and returned for every frame, so each call overwrites the
         * previous result; the update listener reads it at once.
         */
        private PointF pointBizer;//用来存储计算中的point

        public MyEvalutator(PointF pointF0, PointF pointF3) {
            this.pointF0 = pointF0;
            this.pointF3 = pointF3;

            pointBizer = new PointF();
        }

        @Override
        public PointF evaluate(float fraction, PointF pointF1, PointF pointF2) {
            // Cubic Bézier B(t) = (1-t)^3·P0 + 3t(1-t)^2·P1 + 3t^2(1-t)·P2 + t^3·P3. At t=0.5 the
            // weights are 0.125, 0.375, 0.375 and 0.125, so y values 1480, 1000, 400 and 0 give
            // 185+375+150+0 = 710.
            pointBizer.x = (float) (pointF0.x * Math.pow((1 - fraction), 3) +
                    3 * pointF1.x * fraction * (Math.pow((1 - fraction), 2)) +
                    3 * pointF2.x * fraction * fraction * (1 - fraction) +
                    pointF3.x * Math.pow(fraction, 3)
            );
            pointBizer.y = (float) (pointF0.y * Math.pow((1 - fraction), 3) +
                    3 * pointF1.y * fraction * (Math.pow((1 - fraction), 2)) +
                    3 * pointF2.y * fraction * fraction * (1 - fraction) +
                    pointF3.y * Math.pow(fraction, 3)
            );
            return pointBizer;
        }
    }


}
