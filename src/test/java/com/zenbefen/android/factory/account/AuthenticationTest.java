/*
 * Takes a logged-in user to the real-name verification screen, answers its camera request with a
 * photo file and runs the upload service it starts, then checks the outcome. openVerification logs
 * in and goes from the profile to verification. askCamera puts LegacyMediaStore in place and taps
 * 拍照. takePhoto writes the photo where the app's media entry says and returns OK. runUpload runs
 * the service by hand, since Robolectric only records started services. The server is started
 * first; in the failure case it is stopped only around the upload and then restarted.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModUserCenterAuthenticationActivity;
import com.zenbefen.android.factory.ModUserCenterAuthenticationResultActivity;
import com.zenbefen.android.factory.UpdateInfoActivity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.service.ModUserCenterAuthenticationService;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/** Real-name verification: from the profile's "real name" row, an ID photo is taken, uploaded and its review shown. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest extends AppTest {

    @After
    public void closeApp() {
        // Destroys every screen App opened, so none carries over to the next test.
        App.closeAll();
    }

    /** logged in from the user centre, the profile opened from the avatar, its verification row tapped */
    private ModUserCenterAuthenticationActivity openVerification() throws Exception {
        // The server must be up before the app starts and logs in.
        ContentServer.start(ContentServer.port());
        ActivityController<MainTabActivity> ctrl = App.start();
        MainTabActivity main = ctrl.get();
        App.logInFromMineTab(ctrl);
        // Waits until the user centre shows the user's name, which shows the login has reached it.
        assertTrue(waitFor(() -> "莆田网友".equals(((TextView) main.findViewById(
                com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_name_tv)).getText().toString())));
        main.findViewById(com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_head_img).performClick();
        UpdateInfoActivity profile = App.next(main, UpdateInfoActivity.class);
        // The profile's verification row starts the verification screen.
        profile.findViewById(R.id.update_info_certification_layout).performClick();
        return App.next(profile, ModUserCenterAuthenticationActivity.class);
    }

    /**
     * The device's media store as this app (targetSdkVersion 28) has it: an entry may name its file
     * (_data). Robolectric's own media store refuses that, as it does for apps of API 30 and up.
     */
    static class LegacyMediaStore extends ContentProvider {
        /**
         * Holds the values of each insert, in order; the app's first insert is row 0.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids start at 1, so the first insert returns the given uri with /1 appended.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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

    /** the camera asked for: it writes a photo to the file of the app's media store entry, and answers OK */
    private static void takePhoto(Activity screen) throws Exception {
        LegacyMediaStore media = new LegacyMediaStore();
        Intent capture = askCamera(screen, media);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The path comes from the DATA value the app put in its own insert, so the photo lands
        // where the app will read it.
        File photo = new File(media.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
        // The folder may not exist yet in the test's file system.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        // The camera answers OK with no data, so the app has to read the photo from its own file.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** 拍照 tapped, the camera allowed and this media store in place: the camera the screen asked for */
    private static Intent askCamera(Activity screen, LegacyMediaStore media) throws Exception {
        // Registering under the media store authority makes the app's inserts reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // Camera permission is granted beforehand, so tapping 拍照 goes straight to the camera
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        App.tap(screen, "拍照");
        // The camera request is the next activity started for a result.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** runs the upload service the screen started */
    private static void runUpload(Activity screen) throws Exception {
        // The upload service was recorded, not run; this takes the next recorded start.
        Intent upload = AppTest.nextStartedService();
        assertEquals(ModUserCenterAuthenticationService.class.getName(), upload.getComponent().getClassName());
        // Creates the service and delivers its start command once, with flags 0 and start id 1.
        Robolectric.buildService(ModUserCenterAuthenticationService.class, upload).create().startCommand(0, 1);
    }

    @Test
    public void idPhotoIsUploadedAndWaitsForReview() throws Exception {
        ModUserCenterAuthenticationActivity verify = openVerification();
        takePhoto(verify);
        runUpload(verify);
        // The screen finishes once the upload has succeeded.
        assertTrue(waitFor(verify::isFinishing));
        // the result screen reads the member the upload's success refreshed
        assertTrue(waitFor(() -> "1".equals(Variable.IDENTITY_VERIFICATION_ISVERIFY)));
        ModUserCenterAuthenticationResultActivity result = App.next(verify, ModUserCenterAuthenticationResultActivity.class);
        // 审核中 is the status shown while the photo awaits review.
        assertEquals("审核中", ((TextView) result.findViewById(R.id.identity_verification_result_tv)).getText().toString());
    }

    @Test
    public void cancelledCaptureStartsNoUploadAndLetsThePhotoBeTakenAgain() throws Exception {
        ModUserCenterAuthenticationActivity verify = openVerification();
        Intent capture = askCamera(verify, new LegacyMediaStore());
        // The camera answers that it was cancelled.
        shadowOf(verify).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // Drains every recorded service start; none of them may be the upload.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(ModUserCenterAuthenticationService.class.getName(), started.getComponent().getClassName());
        }
        // The camera area stays enabled, so another photo can be taken.
        assertTrue(verify.findViewById(R.id.identity_verification_camera_iv_layout).isEnabled());
    }

    @Test
    public void failedUploadLetsThePhotoBeTakenAgain() throws Exception {
        ModUserCenterAuthenticationActivity verify = openVerification();
        takePhoto(verify);
        // Stopping the server makes the upload fail.
        ContentServer.stop();
        try {
            runUpload(verify);
            assertTrue(waitFor(() -> verify.findViewById(R.id.identity_verification_camera_iv_layout).isEnabled()));
        } finally {
            // Restarted in finally so later tests find the server running even if an assertion
            // fails.
            ContentServer.start(ContentServer.port());
        }
        assertTrue(!verify.isFinishing());
        // The verification state stays an empty string and is never set to "1".
        assertEquals("", Variable.IDENTITY_VERIFICATION_ISVERIFY);
    }
}
