/*
 * Foreground service that keeps the shared SocketClient connection alive. onCreate shows an
 * ongoing notification, registers a callback and starts the connection with handle
 * connection_sign; the success callback starts the heartbeat 15 seconds later. Incoming code 0 is
 * shown as a toast, while code 2 logs the user out, stops this service and opens LoginActivity.
 * onDestroy cancels pending handler work, disconnects and unregisters the callback.
 */
package com.elvevan.blindbox.socket;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.easeutil.SelfCallStatus;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.LoginActivity;
import com.elvevan.blindbox.ui.activity.VoiceCallActivity;
import com.elvevan.blindbox.ui.activity.VoiceCallInviteActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCallService extends Service implements LifecycleOwner, LifecycleObserver {

    private static Timer mCallTimer = new Timer();
    private static TimerTask mCallTask;
    private static final int NOTIFICATION_ID = 1001;
    private LifecycleRegistry mLifecycleRegistry;
    /**
     * Created when the service is constructed, which the platform does on the main thread, so the
     * delayed heartbeat start runs there.
     */
    private Handler handler=new Handler();
    private JSONObject jsonObject;

    public VoiceCallService() {
    }

    /**
     * 启动服务
     *
     * @param context
     */
    public static void start(Context context) {
        // A running service is left as it is, so a second start never opens a second connection.
        // From API 26 startForegroundService requires an early startForeground call, which
        // onCreate makes first.
        if (ServiceUtils.isServiceRunning(VoiceCallService.class)) {
            return; //服务已经在运行中，不需要再次开启
        }
        if (context == null) {
            Log.e("context===null" ,"不成功");
            return;
        }
        Intent starter = new Intent(context, VoiceCallService.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("VoiceCallService.startForegroundService" , "服务启动");
            context.startForegroundService(starter);
        } else {
            Log.e("VoiceCallService.startService" , "服务启动");
            context.startService(starter);
        }
    }

    /**
     * 停止服务
     * @param context
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, VoiceCallService.class);
        context.stopService(intent);
    }

    /**
     * 服务销毁时断开socket连接
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing callbacks first drops a heartbeat start still waiting out its 15-second delay,
        // so it cannot restart the timer after disconnect. Clearing the listener last stops later
        // socket events from reaching this instance.
        handler.removeCallbacksAndMessages(null);
        SocketClient.getInstance().disconnect();
        SocketClient.getInstance().setCall(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("onStartCommand" , "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then reconnects.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped through start and
        // stop.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 创建通知
        Notification notification = createForegroundNotification();
        // 开启前台服务
        startForeground(NOTIFICATION_ID, notification);
        // Nothing here moves the registry to another state, so getLifecycle reports its initial
        // state.
        mLifecycleRegistry = new LifecycleRegistry(this);
        SocketCallBack callBack = new SocketCallBack() {
            @Override
            public void connectFail(String msg) { //连接失败
                Log.e("socket连接失败" , msg);
            }

            @Override
            public void success() { //连接成功
                // A reconnect through restart calls success again; sendBeatData then does nothing
                // if its task still exists.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.e("socket连接","连接成功");
                        SocketClient.getInstance().sendBeatData();
                    }
                }, 15000);
            }

            @Override
            public void Print(String info) { //接收请求
                Log.e("socket连接->接收消息" ,info);
                try {
                    jsonObject = new JSONObject(info);
                    // Runs on the socket reader thread. A message without an integer code throws
                    // JSONException, which is only printed; codes other than 0 and 2 are ignored.
                    if (jsonObject.getInt("code") == 0) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    } else if (jsonObject.getInt("code") == 2) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                        // Preferences are wiped, then stopping the service triggers onDestroy and
                        // the disconnect, then login info is cleared. LoginActivity then starts on
                        // a fresh task, and a Service context needs FLAG_ACTIVITY_NEW_TASK to
                        // start an activity.
                        SPUtils.getInstance().clear();
                        VoiceCallService.stop(VoiceCallService.this);
                        SpConfigUtils.clearLoginInfo();
                        Intent intent = new Intent(VoiceCallService.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                //清空任务栈中原有的Activity
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        //关键的一步，设置启动模式
                        startActivity(intent);
                        //socket退出登录
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The regex replaces the whole token value, so "token":"abc123" is logged as
            // "token":"***" while other fields stay as sent.
            @Override
            public void Send(String msg) { //发送请求
                // 日志中隐去token
                Log.e("socket连接->发送消息" , msg.replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"***\""));
            }
        };
        SocketClient.getInstance().setCall(callBack);
        SocketClient.getInstance().start("connection_sign");
    }

    /**
     * 创建前台任务的通知
     */
    private Notification createForegroundNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANEL_ID = "notification_channel_id_01";
        String CHANEL_NAME = "和ta";
        // On API 26 and later the channel must exist before posting; older versions ignore the
        // builder's channel id. The pattern waits 0 ms, vibrates 1000 ms, pauses 500 ms and
        // vibrates 1000 ms.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANEL_ID, CHANEL_NAME, importance);
            notificationChannel.setDescription("Channel description");
            //震动
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANEL_ID);
        //通知小图标
        builder.setSmallIcon(R.mipmap.ic_launcher);
        //通知标题
        builder.setContentTitle(getString(R.string.app_name));
        //通知内容
        builder.setContentText("正在运行中");
        //设置通知时间
        builder.setWhen(System.currentTimeMillis());

        return builder.build();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * Starting immediately and then every 5 seconds, this sets SELF_CALL_STATUS to 2 while
     * VoiceCallActivity or VoiceCallInviteActivity is on top, otherwise 1; the timer is recreated
     * if null and the task is reused once built.
     */
    private void updateCallStatus() {
        if (mCallTimer == null) {
            mCallTimer = new Timer();
        }
        if (mCallTask == null) {
            mCallTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e("更新自己状态，" ,"111");
                    Log.e("栈顶Activity" ,ActivityManager.getInstance().getTopActivity().getLocalClassName());
                    if (ActivityManager.getInstance().getTopActivity() instanceof VoiceCallActivity ||
                            ActivityManager.getInstance().getTopActivity() instanceof VoiceCallInviteActivity) {
                        SelfCallStatus.SELF_CALL_STATUS = 2;
                    } else {
                        SelfCallStatus.SELF_CALL_STATUS = 1;
                    }
                }
            };
        }
        mCallTimer.schedule(mCallTask, 0, 1000 * 5);
    }

}
