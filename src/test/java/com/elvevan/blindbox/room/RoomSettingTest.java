/*
 * Tests the host's room pages, each opened for room 11 through an id extra. Edits are saved by the
 * right item of the title bar, which clickTitleRight finds by walking the window's view tree. The
 * test then waits for the page to finish before reading the manage_room request. The background
 * page is checked only up to the storage permission, which is granted by hand before the result
 * callback is called.
 */
package com.elvevan.blindbox.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.ImageSelectActivity;
import com.elvevan.blindbox.ui.activity.VoiceRoomBackgroundActivity;
import com.elvevan.blindbox.ui.activity.VoiceRoomNoticeActivity;
import com.elvevan.blindbox.ui.activity.VoiceRoomSettingActivity;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.BackendStandIn;

/** The host's room settings and notice pages save what was typed. */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingTest {

    /**
     * Depth-first search from the decor view: at every TitleBar it clicks child 2 and does not
     * descend further, so a window with two bars would get two clicks.
     */
    private static void clickTitleRight(View view) {
        if (view instanceof TitleBar) {
            // the bar's children: left, title, right, line
            ((ViewGroup) view).getChildAt(2).performClick();
            return;
        }
        // Other groups are searched child by child, and leaf views are skipped.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickTitleRight(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void settingsSendTheEditedRoom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceRoomSettingActivity.class).putExtra("id", "11");
        VoiceRoomSettingActivity activity = Robolectric.buildActivity(VoiceRoomSettingActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.et_room_setting_name);
        RecyclerView types = activity.findViewById(R.id.rv_room_setting_type);
        // Waits for the loaded name and both room types so that the edits below overwrite loaded
        // data instead of racing it.
        TestApp.await(() -> "深夜电台".contentEquals(name.getText()) && types.getAdapter().getItemCount() == 2);
        name.setText("深夜电台二台");
        ((EditText) activity.findViewById(R.id.et_room_setting_pwd)).setText("1234");
        // Type row 1 sets room_type_id 2 and the chat tag in the saved request.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        clickTitleRight(activity.getWindow().getDecorView());
        TestApp.await(activity::isFinishing);
        // All edited fields, plus the room id 11 from the extra, go into one manage_room request.
        BackendStandIn.Request request = BackendStandIn.last("room/manage_room");
        assertEquals("11", request.param("room_id"));
        assertEquals("深夜电台二台", request.param("room_name"));
        assertEquals("聊天", request.param("room_tag"));
        assertEquals("1234", request.param("room_password"));
        assertEquals("2", request.param("room_type_id"));
    }

    @Test
    public void noticeIsRequiredAndSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceRoomNoticeActivity.class).putExtra("id", "11");
        VoiceRoomNoticeActivity activity = Robolectric.buildActivity(VoiceRoomNoticeActivity.class, intent).setup().get();
        // The last request object is kept, so an unchanged reference proves that the empty save
        // sent nothing.
        BackendStandIn.Request before = BackendStandIn.last("room/manage_room");
        // Saving with an empty notice must be refused without sending a request.
        clickTitleRight(activity.getWindow().getDecorView());
        assertTrue(before == BackendStandIn.last("room/manage_room"));
        ((EditText) activity.findViewById(R.id.et_room_notic_conent)).setText("今晚十点开播");
        clickTitleRight(activity.getWindow().getDecorView());
        TestApp.await(activity::isFinishing);
        assertEquals("今晚十点开播", BackendStandIn.last("room/manage_room").param("room_notice"));
        // A notice save sends only the notice, with no room name parameter.
        assertNull(BackendStandIn.last("room/manage_room").param("room_name"));
    }

    @Test
    public void backgroundPickerOpensOnceStorageIsGranted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceRoomBackgroundActivity.class)
                .putExtra("id", "11").putExtra("background_url", "");
        VoiceRoomBackgroundActivity activity = Robolectric.buildActivity(VoiceRoomBackgroundActivity.class, intent).setup().get();
        // The right title item asks for storage permission before opening the picker.
        clickTitleRight(activity.getWindow().getDecorView());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is recorded on the application and then reported back with result 0,
        // PERMISSION_GRANTED, after which the picker starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(ImageSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
