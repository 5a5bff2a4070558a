// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.manager;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.provider.EaseSettingsProvider;

/**
 * Rings and/or vibrates for a received message, as the app's settings provider allows.
 */
public class EaseNotifier {

    private final Context context;

    EaseNotifier(Context context) {
        this.context = context;
    }

    public void vibrateAndPlayTone(EMMessage message) {
        EaseSettingsProvider settings = EaseIM.getInstance().getSettingsProvider();
        if (context == null || settings == null || !settings.isMsgNotifyAllowed(message)) {
            return;
        }
        if (settings.isMsgVibrateAllowed(message)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            }
        }
        if (settings.isMsgSoundAllowed(message)) {
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }
}
