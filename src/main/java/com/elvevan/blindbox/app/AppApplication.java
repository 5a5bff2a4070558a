/*
 * Application entry point that stores itself as a static instance and sets up libraries once per
 * process. initSdk runs its steps in order: utilities, toasts, refresh defaults, activity
 * tracking, the HTTP client, the saved token header, debug logging, then the analytics pre-init.
 * The token header is added only after into() has built EasyConfig.
 */
package com.elvevan.blindbox.app;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.elvevan.blindbox.http.model.RequestHandler;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.other.AppConfig;
import com.elvevan.blindbox.other.ToastLogInterceptor;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.commonsdk.UMConfigure;

import okhttp3.OkHttpClient;
import timber.log.Timber;

/**
 *    desc   : 应用入口
 */
public class AppApplication extends Application {

    /** 友盟 AppKey（渠道包里替换） */
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    private static AppApplication sInstance;

    public static AppApplication getInstance() {
        // Null until onCreate has run.
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already returns this object while initSdk runs.
        sInstance = this;
        initSdk(this);
    }

    /**
     * 初始化一些第三方框架
     */
    public static void initSdk(Application application) {
        // 工具类（AAR 清单里的初始化 Provider 没有合并进来，这里直接初始化）
        Utils.init(application);

        // 吐司工具类
        ToastUtils.init(application);
        // 设置 Toast 拦截器
        ToastUtils.setInterceptor(new ToastLogInterceptor());

        // 列表刷新的默认头部和尾部（布局里没有写刷新头、加载尾的都用它们）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        // Activity 栈管理初始化
        ActivityManager.getInstance().init(application);

        // 网络请求框架初始化（服务器地址可用 blindbox.host 系统属性改写）
        EasyConfig.with(new OkHttpClient.Builder().build())
                .setServer(System.getProperty("blindbox.host", AppConfig.getHostUrl()))
                .setHandler(new RequestHandler(application))
                .into();
        // 冷启动时带上已保存的登录凭证
        String token = SpConfigUtils.getToken();
        // A saved token is attached as a default header on later requests; with none saved,
        // requests go out without it.
        if (!TextUtils.isEmpty(token)) {
            EasyConfig.getInstance().addHeader("token", token);
        }

        // 初始化日志打印
        if (AppConfig.isLogEnable()) {
            // Without this tree, Timber calls, including the log aspect's, print nothing.
            Timber.plant(new Timber.DebugTree());
        }

        // 友盟预初始化（不采集数据，用户同意隐私政策后再正式初始化）
        UMConfigure.preInit(application, UMENG_APP_KEY, "umeng");
    }
}
