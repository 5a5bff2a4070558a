/*
 * Builds a notice dialog that shows a message and closes when its confirm button is tapped. Taps
 * reach onClick, which wraps the call in a JoinPoint and passes it through a single-click filter.
 * The filter builds a key from the declaring class, method name and arguments, and drops the click
 * if the same key was accepted less than the annotation's interval ago. The last time and key are
 * stored in the shared SingleClickAspect instance, so the filter spans all clicks routed through
 * that aspect. Only clicks that pass reach performClick, which dismisses the dialog.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.aop.SingleClickAspect;
import com.hjq.base.BaseDialog;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

public class VoiceRoomNoticeDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;
        private final Button mBtn;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_room_notice);
            mMessageView = findViewById(R.id.tv_room_notice_content);
            mBtn = findViewById(R.id.btn_room_notice_commit);

            // Registers the confirm button with the builder's click dispatch, which routes its
            // taps into onClick below.
            setOnClickListener(R.id.btn_room_notice_commit);
        }

        public Builder setMessage(int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        /**
         * Only the confirm button's id is handled; clicks from any other view do nothing.
         */
        private static final void performClick(Builder builder, View view, JoinPoint joinPoint){
            if (view.getId() == R.id.btn_room_notice_commit) {
                builder.dismiss();
            }
        }

        private static Annotation cachedAnnotation;
        private static JoinPoint.StaticPart joinPointPart;

        static{
            initJoinPointParts();
        }

        /**
         * Describes onClick(View) once, as a static join point built in the static initializer.
         * Each click then only needs to build the dynamic JoinPoint around this builder and the
         * view.
         */
        private static void initJoinPointParts(){
            Factory factory = new Factory( "VoiceRoomNoticeDialog.java",Builder.class);
            joinPointPart = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.elvevan.blindbox.ui.dialog.VoiceRoomNoticeDialog$Builder","android.view.View","v","",
                    "void"),45);
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            try{
                JoinPoint joinPoint = Factory.makeJP(joinPointPart,this,this,view);
                SingleClickAspect aspect = SingleClickAspect.aspectOf();
                ProceedingJoinPoint proceedingJoinPoint =(ProceedingJoinPoint)joinPoint;
                Annotation annotation = cachedAnnotation;
                if (annotation == null ){
                    annotation = Builder.class.getDeclaredMethod("onClick",View.class).getAnnotation(SingleClick.class);
                    cachedAnnotation = annotation;
                }
                handleSingleClick(this, view, joinPoint, aspect, proceedingJoinPoint,(SingleClick) annotation);
            }catch (Throwable throwable){
                // Rethrows any throwable, checked or not, without wrapping it, since onClick
                // cannot declare checked exceptions.
                throw sneakyThrow(throwable);
            }
        }

        // Ignores repeated clicks on the same target within the configured interval
        private static final void handleSingleClick(Builder builder, View view, JoinPoint thisJoinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint, SingleClick singleClick){
            CodeSignature methodSignature = (CodeSignature) joinPoint.getSignature();
            String className = methodSignature.getDeclaringType().getName();
            String methodName = methodSignature.getName();

            // The key looks like
            // com.elvevan.blindbox.ui.dialog.VoiceRoomNoticeDialog$Builder.onClick(<view's
            // toString>), so a click on a different view gives a different key.
            StringBuilder builder1 = new StringBuilder(className+ '.' + methodName);
            builder1.append("(");
            Object[] args = joinPoint.getArgs();
            for (int i=0,count=args.length; i <count; ++i){
                Object arg = args[i];
                if (i == 0){
                    builder1.append(arg);
                }else{
                    builder1.append(", ").append(arg);
                }
            }
            builder1.append(")");
            String key = builder1.toString();

            long time = System.currentTimeMillis();
            // A click is dropped only when both conditions hold: fewer than singleClick.value()
            // milliseconds have passed since the last accepted click, and the key is the same. For
            // example, with a value of 1000, a second tap on the same button 300 ms later is
            // logged and ignored.
            if ((time - SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTime(singleClickAspect)) < singleClick.value()
            && key.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTag(singleClickAspect)) ){
                Timber.tag("SingleClick");
                Timber.i("%s 毫秒内发生快速点击：%s",singleClick.value(),key);
                return;
            }
            // Time and key are updated only for accepted clicks, so a burst of taps is measured
            // from the first accepted tap, not the latest one.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTime(singleClickAspect,time);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_blindbox_aop_SingleClickAspect$com_elvevan_blindbox_aop_SingleClickAspect$mLastTag(singleClickAspect,key);
            performClick(builder,view,joinPoint);
        }


        /**
         * Erasure turns the cast to T into a no-op, so any Throwable, checked ones included,
         * escapes unwrapped. The RuntimeException return type exists only so that callers can
         * write throw sneakyThrow(...).
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            throw (T)t;
        }
    }


}
