/*
 * Walks MakeBoxActivity's chat flow by hand: each answer is typed or picked, then the main looper
 * is advanced so the next question gets posted. The activity field holds the single instance that
 * every helper acts on, so it must be assigned before type or pick is called. A send with an empty
 * box is refused with a toast naming the missing field. After the last answer, the button reads
 * 提交星球, and tapping it sends user/improve_information with every answer, sets result code 100 and
 * records that the box was committed.
 */
package com.elvevan.blindbox.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.MakeBoxActivity;
import com.elvevan.blindbox.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.BackendStandIn;

/** Making a box: the chat asks each question in turn, checks the typed answers, then sends them all. */
@RunWith(RobolectricTestRunner.class)
public class MakeBoxTest {

    /**
     * Assigned in each test by buildActivity; type and pick read it, so calling them first throws
     * NullPointerException.
     */
    private MakeBoxActivity activity;

    /**
     * Advances the main looper's clock so posts delayed within that window run, which is how the
     * chat's timed messages appear without real waiting.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Fills the input box and taps send, then skips 2.6 seconds so the follow-up question is
     * posted before the next step.
     */
    private void type(String text) {
        ((EditText) activity.findViewById(R.id.et_content)).setText(text);
        activity.findViewById(R.id.iv_push_commit).performClick();
        idle(2600);
    }

    /** Opens the select button's dialog, picks the item (wheel index or label position) and commits. */
    private void pick(int index) {
        activity.findViewById(R.id.make_box_tv_button_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.single_select_wv);
        // A single-choice question shows a WheelView; a tag question has none, so a null wheel
        // means the label list is used.
        if (wheel != null) {
            wheel.setSeletion(index);
            dialog.findViewById(R.id.single_select_commit).performClick();
        } else {
            RecyclerView labels = dialog.findViewById(R.id.label_list_rv);
            // Label rows are bound only after the tags load, so the row must exist before it is
            // tapped.
            TestApp.await(() -> labels.findViewHolderForAdapterPosition(index) != null);
            labels.findViewHolderForAdapterPosition(index).itemView.performClick();
            dialog.findViewById(R.id.label_list_commit).performClick();
        }
        idle(2600);
    }

    @Test
    public void answersAreSentAsTheBox() {
        // The user id is stored before the activity is built, so the flow runs as user 10001.
        SpConfigUtils.setUserId(10001);
        activity = Robolectric.buildActivity(MakeBoxActivity.class).setup().get();
        TestApp.awaitReplies();
        // Six seconds lets the opening messages play out before the first send.
        idle(6000);

        // An empty send at the name question must produce a toast and must not move past that
        // question.
        activity.findViewById(R.id.iv_push_commit).performClick();
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        type("张三");
        assertEquals("请选择你的职业", ((TextView) activity.findViewById(R.id.make_box_tv_button_content)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.make_box_select_rl).getVisibility());

        pick(1);   // 设计师
        pick(30);  // 170cm
        pick(20);  // 55kg
        pick(0);   // 温柔
        pick(1);   // 幽默
        activity.findViewById(R.id.iv_push_commit).performClick();
        assertEquals("微信号不能为空", ShadowToast.getTextOfLatestToast());
        type("wx_zhangsan");
        type("星球");
        assertEquals("提交星球", ((TextView) activity.findViewById(R.id.make_box_tv_button_content)).getText().toString());

        activity.findViewById(R.id.make_box_tv_button_content).performClick();
        // Submitting finishes the activity, so isFinishing marks the point at which the request
        // has been recorded.
        TestApp.await(activity::isFinishing);
        BackendStandIn.Request box = BackendStandIn.last("user/improve_information");
        assertEquals("张三", box.param("truename"));
        assertEquals("设计师", box.param("work"));
        assertEquals("170cm", box.param("height"));
        assertEquals("55kg", box.param("weight"));
        assertEquals("温柔", box.param("my_tag"));
        assertEquals("幽默", box.param("dream_tag"));
        assertEquals("wx_zhangsan", box.param("wechat"));
        assertEquals("星球", box.param("wechat_code"));
        // The nickname is neither typed nor picked in this flow, yet it is sent along with the
        // answers.
        assertEquals("小雨", box.param("nickname"));
        assertEquals(100, shadowOf(activity).getResultCode());
        assertTrue(SpConfigUtils.getCommitBox());
    }
}
