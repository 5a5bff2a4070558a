/*
 * Service with no logic of its own; onBind returns null, so it can only be started and stopped,
 * not bound.
 */
package com.elvevan.blindbox.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 通话缩小成悬浮窗时运行的服务；它在运行时 ChatPresenter 把新的来电邀请回复为忙线
 */
public class FloatWindowService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
