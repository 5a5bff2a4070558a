/*
 * Opens a screen titled 我的动态 or 我的活动, depending on the type string passed to start(). start() goes
 * through LogAspect using a static JoinPoint part built when the class loads, a closure that calls
 * startBody, and an @Log annotation cached after the first lookup. startBody puts the type into
 * the intent under INTENT_KEY_TYPE. initView only looks up the refresh layout and the list, and
 * initData sets the title.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.aop.LogAspect;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.ui.adapter.DynamicListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MyActivitiesActivity extends AppActivity {
    private SmartRefreshLayout rlMyActivitiesRefresh;
    private RecyclerView rvMyActivitiesList;
    /**
     * Key used by startBody when writing the extra and by analogData when it calls getString.
     */
    private static final String INTENT_KEY_TYPE = "type";
    private DynamicListAdapter mDynamicListAdapter;

    private static Annotation sStartAnnotation;
    /**
     * Built once in the static initializer. start() needs it to create each JoinPoint.
     */
    private static JoinPoint.StaticPart sStartJoinPoint = null;

    static {
        initJoinPoints();
    }

    // Join point of start() for the log aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("MyActivitiesActivity.java", MyActivitiesActivity.class);
        sStartJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.elvevan.blindbox.ui.activity.MyActivitiesActivity",
                        "android.content.Context:java.lang.String", "context:type", "", "void"), 32);
    }

    // Runs the body of start() through the log aspect
    @Log
    public static void start(Context context, String type) {
        try {
            // The context and type are stored twice: as JoinPoint arguments for the aspect, and in
            // args for the closure, with the JoinPoint placed last.
            JoinPoint point = Factory.makeJP(sStartJoinPoint, null, null, context, type);
            LogAspect aspect = LogAspect.aspectOf();
            Object[] args = {context, type, point};
            ProceedingJoinPoint proceedingPoint = new MyActivitiesActivityStartClosure(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = sStartAnnotation;
            if (annotation == null) {
                annotation = MyActivitiesActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(Log.class);
                sStartAnnotation = annotation;
            }
            // startBody runs only when the aspect proceeds through the closure.
            aspect.aroundJoinPoint(proceedingPoint, (Log) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void startBody(Context context, String type, JoinPoint point) {
        Intent intent = new Intent(context, MyActivitiesActivity.class);
        // Copies the caller's type into the intent. The type decides the title shown by
        // analogData.
        intent.putExtra(INTENT_KEY_TYPE, type);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_activities;
    }

    @Override
    protected void initView() {
        rlMyActivitiesRefresh = findViewById(R.id.rl_my_activities_refresh);
        rvMyActivitiesList = findViewById(R.id.rv_my_activities_list);



    }

    @Override
    protected void initData() {
        analogData();
    }

    private void analogData() {
        List<String> list = new ArrayList<>();
        // Only an exact, case-sensitive "dynamic" selects 我的动态. Any other type, including
        // "Dynamic", gets 我的活动.
        if (getString(INTENT_KEY_TYPE).equals("dynamic")) {
            setTitle("我的动态");
        } else {
            setTitle("我的活动");
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Returning RuntimeException lets start() end its catch block with throw rethrow(...),
        // while the original throwable is the one actually thrown.
        throw (T) thrown;
    }
}
