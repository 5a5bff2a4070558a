/*
 * Robolectric tests of the rules the base layer shares: handling replies by code, dropping a click
 * repeated within the interval, and keeping a permission-guarded body from running until the
 * permission is granted. reply builds a 200 JSON response by hand and passes it straight to
 * RequestHandler.requestSucceed. This lets the reply codes be tested without a network or a
 * server.
 */
package com.elvevan.blindbox.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.RequestHandler;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.GoddessCertificateActivity;
import com.elvevan.blindbox.ui.activity.LoginActivity;
import com.elvevan.blindbox.ui.dialog.VoiceRoomNoticeDialog;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Type;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The rules the base layer gives every screen: reply codes, single click, permissions. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * HttpData with a String payload, matching the data field of the JSON that reply is given.
     */
    private final Type type = new TypeToken<HttpData<String>>() {}.getType();

    private Object reply(String json) throws Exception {
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/api/x").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json))
                .build();
        // Returns whatever requestSucceed returns or lets its exception through, which is how the
        // test sees failed codes.
        return new RequestHandler(app).requestSucceed(null, null, response, type);
    }

    @Test
    public void replyCodes() throws Exception {
        // Code 1 yields the parsed HttpData, with data "d".
        HttpData<?> ok = (HttpData<?>) reply("{\"code\":1,\"msg\":\"ok\",\"data\":\"d\"}");
        assertEquals("d", ok.getData());

        try {
            // Code 0 throws, with the server's message as the exception message.
            reply("{\"code\":0,\"msg\":\"余额不足\"}");
            fail();
        } catch (Exception e) {
            assertEquals("余额不足", e.getMessage());
        }

        // A token is stored first so that the 401 case can be seen clearing it.
        SpConfigUtils.setToken("t1");
        try {
            reply("{\"code\":401,\"msg\":\"请重新登录\"}");
            fail();
        } catch (Exception e) {
            assertEquals("请重新登录", e.getMessage());
        }
        // The token reset and the login start are checked only after the main looper has been
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SpConfigUtils.getToken());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondClickInsideTheIntervalIsDropped() {
        GoddessCertificateActivity activity = Robolectric.buildActivity(GoddessCertificateActivity.class).setup().get();
        VoiceRoomNoticeDialog.Builder builder = new VoiceRoomNoticeDialog.Builder(activity).setMessage("公告");
        BaseDialog dialog = builder.show();
        // The first tap dismisses the dialog.
        builder.findViewById(R.id.btn_room_notice_commit).performClick();
        assertFalse(dialog.isShowing());

        builder.show();
        // This tap comes within the interval of the first, so the dialog, shown again, stays open.
        builder.findViewById(R.id.btn_room_notice_commit).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deniedPermissionKeepsTheBodyFromRunning() {
        // The nickname is stored first; the screen shows it in the name view only when the guarded
        // body runs.
        SpConfigUtils.setNickName("小盒子");
        ActivityController<GoddessCertificateActivity> controller = Robolectric.buildActivity(GoddessCertificateActivity.class).setup();
        GoddessCertificateActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Denying every requested permission leaves the name view empty.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) activity.findViewById(R.id.goddess_user_name)).getText().toString());

        // Granting storage and location before setup lets the body run during setup, so the stored
        // nickname shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GoddessCertificateActivity granted = Robolectric.buildActivity(GoddessCertificateActivity.class).setup().get();
        assertEquals("小盒子", ((TextView) granted.findViewById(R.id.goddess_user_name)).getText().toString());
    }
}
