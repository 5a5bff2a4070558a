/*
 * Drives the profile-completion page as a code login leaves it and checks what reaches
 * user/profile. setUp grants location permissions, feeds a GPS fix at 30.5, 114.3 and opens the
 * page through PerfectInformationActivity.start, so each test begins on a page whose first replies
 * have arrived. Tests change the form through clicks, the birthday dialog and an avatar flow that
 * runs the real image select and crop activities and hands their results back to the page.
 * Refusals are checked by the toast shown and by the absence of any user/profile request.
 */
package com.elvevan.blindbox.ui;

import static com.elvevan.blindbox.TestApp.await;
import static com.elvevan.blindbox.TestApp.awaitReplies;
import static com.elvevan.blindbox.TestApp.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.ImageCropActivity;
import com.elvevan.blindbox.ui.activity.ImageSelectActivity;
import com.elvevan.blindbox.ui.activity.PerfectInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import standin.BackendStandIn;
import standin.BackendStandIn.Request;

@RunWith(RobolectricTestRunner.class)
public class PerfectInformationTest {

    /**
     * The profile page under test, built fresh in setUp for each test.
     */
    private PerfectInformationActivity mActivity;

    /** A new user as the login leaves them: on the profile page, with the device's GPS location at hand. */
    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        // Permissions and the simulated fix are in place before the page starts, so the lat and
        // lng it sends come from this fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.3);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        // start is called with the application context, and the Intent it starts is rebuilt as a
        // real activity; awaitReplies lets the page's first replies, such as the nickname, arrive.
        PerfectInformationActivity.start(app, "logincode");
        mActivity = Robolectric.buildActivity(PerfectInformationActivity.class,
                awaitStarted(PerfectInformationActivity.class)).setup().get();
        awaitReplies();
    }

    /** Job 5: random nickname, gender, birthday, picked and uploaded avatar, invite code and location are saved. */
    @Test
    public void completeProfileOpensHome() throws Exception {
        // The nickname is prefilled from the server with no typing; the same value must reach
        // user/profile and local storage.
        assertEquals("快乐的小盲盒", text(R.id.et_perfect_info_nickname));
        // The women icon is expected to send gender 1.
        mActivity.findViewById(R.id.iv_perfect_info_women).performClick();
        // Month is 1-based here; pickBirthday converts it for DatePicker.
        pickBirthday(2000, 5, 20);
        ((EditText) mActivity.findViewById(R.id.et_perfect_info_code)).setText("880002");
        pickAvatar();
        // The upload request carries event header, and the name of its uploaded file becomes part
        // of the avatar URL below.
        assertEquals("header", BackendStandIn.last("common/qcloudUpload").param("event"));

        mActivity.findViewById(R.id.btn_perfect_info_commit).performClick();
        awaitStarted(HomeActivity.class);
        Request profile = BackendStandIn.last("user/profile");
        assertEquals("快乐的小盲盒", profile.param("nickname"));
        assertEquals("1", profile.param("gender"));
        // The birthday is sent without zero padding, as 2000-5-20.
        assertEquals("2000-5-20", profile.param("birthday"));
        // Age depends on today's date, so the expected value is computed with ageOf instead of
        // fixed.
        assertEquals(String.valueOf(ageOf(2000, 5, 20)), profile.param("age"));
        assertEquals("880002", profile.param("invite_unid"));
        // The avatar is the backend host plus files/ plus the uploaded file's name.
        assertEquals(BackendStandIn.host() + "files/" + BackendStandIn.last("common/qcloudUpload").files.get("file"),
                profile.param("avatar"));
        // Coordinates come from the simulated fix, sent as decimal strings.
        assertEquals("30.5", profile.param("lat"));
        assertEquals("114.3", profile.param("lng"));
        assertEquals("快乐的小盲盒", SpConfigUtils.getNickName());
        // Gender is stored locally as the int 1.
        assertEquals(1, SpConfigUtils.getGender());
    }

    /** Job 5 rule: a birthday under 18 years ago is refused and nothing is sent. */
    @Test
    public void underEighteenIsRefused() {
        Calendar now = Calendar.getInstance();
        mActivity.findViewById(R.id.iv_perfect_info_men).performClick();
        // Seventeen years back, in the current month, on day 28: the age is at most 17 on any run
        // date, and day 28 exists in every month; MONTH is 0-based, hence the +1.
        pickBirthday(now.get(Calendar.YEAR) - 17, now.get(Calendar.MONTH) + 1, 28);
        mActivity.findViewById(R.id.btn_perfect_info_commit).performClick();
        assertEquals("未成年人不得注册", ShadowToast.getTextOfLatestToast());
        // No user/profile request may be recorded, so the refusal happens before sending.
        assertNull(BackendStandIn.last("user/profile"));
    }

    /** Job 5 rule: the page opens with no gender picked, and a commit without one asks for it and sends nothing. */
    @Test
    public void genderMustBePicked() {
        // With nothing filled in, the gender hint is the toast shown and nothing is sent.
        mActivity.findViewById(R.id.btn_perfect_info_commit).performClick();
        assertEquals(mActivity.getString(R.string.perfect_information_sex_hint), ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.last("user/profile"));
    }

    private String text(int id) {
        return ((EditText) mActivity.findViewById(id)).getText().toString();
    }

    private void pickBirthday(int year, int month, int day) {
        // Clicking the birthday field opens the date dialog that getLatestDialog returns.
        mActivity.findViewById(R.id.et_perfect_info_birthday).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_date_picker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.tv_date_confirm).performClick();
    }

    /**
     * Whole years between the birthday and today, minus one while this year's birthday is still
     * ahead: in month 5 on day 10 of year Y, a 2000-5-20 birthday gives Y-2000-1.
     */
    private static int ageOf(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        return now.get(Calendar.MONTH) + 1 < month
                || now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day ? age - 1 : age;
    }

    /** Taps the face, picks the gallery's one photo, lets it be cropped and waits for the upload. */
    private void pickAvatar() throws Exception {
        File photo = new File(mActivity.getCacheDir(), "photo.png");
        // The avatar image is copied into the cache dir, replacing any earlier copy, so Gallery
        // can hand out its path.
        Files.copy(new File("stubs/standin/data/files/avatar.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Registered under the MediaStore authority, Gallery answers the image select page's
        // MediaStore queries with this single photo.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo));
        // The select page is given the storage permissions before it opens.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Tapping the face area is expected to start ImageSelectActivity.
        mActivity.findViewById(R.id.rl_perfect_info_face).performClick();
        Intent select = awaitStarted(ImageSelectActivity.class);
        Activity selectActivity = Robolectric.buildActivity(ImageSelectActivity.class, select).setup().get();
        RecyclerView list = selectActivity.findViewById(R.id.rv_image_select_list);
        // The list may fill after setup, so the test waits until row 0 has a view holder before
        // tapping it.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row sets the select page's result; handing it back makes the profile page
        // start ImageCropActivity.
        returnResult(select, selectActivity);

        Intent crop = awaitStarted(ImageCropActivity.class);
        // The crop page's result is returned right after setup; awaitReplies then lets the upload
        // finish.
        returnResult(crop, Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get());
        awaitReplies();
    }

    /**
     * Activities built separately do not pass results to each other, so the finished one's result
     * code and Intent are delivered to the profile page for the Intent it started.
     */
    private void returnResult(Intent started, Activity finished) {
        shadowOf(mActivity).receiveResult(started, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The device's photo gallery, holding one photo. */
    private static final class Gallery extends ContentProvider {

        /**
         * Path of the copied photo, the only row query returns.
         */
        private final File mPhoto;

        Gallery(File photo) {
            mPhoto = photo;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs the row length to match the columns, so this works only when the caller
            // asks for a single column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{mPhoto.getPath()});
            return cursor;
        }

        /**
         * The gallery is read-only: type lookup, insert, delete and update do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
