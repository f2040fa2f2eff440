/*
 * Exercises real-name verification against the local content server. openVerification starts the
 * server and the app, logs in from the Mine tab, waits for the user's name and walks from the
 * avatar to the profile and its verification row. takePhoto answers the camera request by writing
 * bytes to the URI the screen passed and returning RESULT_OK. runUpload then runs the upload
 * service the screen started, since Robolectric only records started services. The tests cover a
 * successful upload leading to the review screen, a cancelled capture and an upload while the
 * server is stopped; closeApp closes everything after each test.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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

import java.io.OutputStream;

import server.ContentServer;

/** Real-name verification: from the profile's "real name" row, an ID photo is taken, uploaded and its review shown. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest extends AppTest {

    @After
    public void closeApp() {
        App.closeAll();
    }

    /** logged in from the user centre, the profile opened from the avatar, its verification row tapped */
    private ModUserCenterAuthenticationActivity openVerification() throws Exception {
        // The server is started at the start of every run, since one test stops it and login needs
        // it.
        ContentServer.start(ContentServer.port());
        ActivityController<MainTabActivity> ctrl = App.start();
        MainTabActivity main = ctrl.get();
        App.logInFromMineTab(ctrl);
        // The user centre showing the name 莆田网友 marks that login has completed.
        assertTrue(waitFor(() -> "莆田网友".equals(((TextView) main.findViewById(
                com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_name_tv)).getText().toString())));
        main.findViewById(com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_head_img).performClick();
        UpdateInfoActivity profile = App.next(main, UpdateInfoActivity.class);
        profile.findViewById(R.id.update_info_certification_layout).performClick();
        return App.next(profile, ModUserCenterAuthenticationActivity.class);
    }

    /** the camera asked for: it writes a photo to the address it was handed, and answers OK */
    private static void takePhoto(Activity screen) throws Exception {
        Intent capture = askCamera(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo goes to the EXTRA_OUTPUT URI the screen chose; try-with-resources closes the
        // stream before the result is delivered.
        try (OutputStream out = screen.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        // The result carries no data, so the screen has to read the photo from its own URI.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** 拍照 tapped and the camera allowed: the camera the screen asked for */
    private static Intent askCamera(Activity screen) throws Exception {
        // Camera permission is granted before the tap so the screen goes straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        App.tap(screen, "拍照");
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** runs the upload service the screen started */
    private static void runUpload(Activity screen) throws Exception {
        Intent upload = AppTest.nextStartedService();
        assertEquals(ModUserCenterAuthenticationService.class.getName(), upload.getComponent().getClassName());
        // Runs the upload itself, with flags 0 and start id 1.
        Robolectric.buildService(ModUserCenterAuthenticationService.class, upload).create().startCommand(0, 1);
    }

    @Test
    public void idPhotoIsUploadedAndWaitsForReview() throws Exception {
        ModUserCenterAuthenticationActivity verify = openVerification();
        takePhoto(verify);
        runUpload(verify);
        assertTrue(waitFor(verify::isFinishing));
        // the result screen reads the member the upload's success refreshed
        assertTrue(waitFor(() -> "1".equals(Variable.IDENTITY_VERIFICATION_ISVERIFY)));
        ModUserCenterAuthenticationResultActivity result = App.next(verify, ModUserCenterAuthenticationResultActivity.class);
        // After a successful upload the result screen shows 审核中, matching
        // IDENTITY_VERIFICATION_ISVERIFY being "1".
        assertEquals("审核中", ((TextView) result.findViewById(R.id.identity_verification_result_tv)).getText().toString());
    }

    @Test
    public void cancelledCaptureStartsNoUploadAndLetsThePhotoBeTakenAgain() throws Exception {
        ModUserCenterAuthenticationActivity verify = openVerification();
        Intent capture = askCamera(verify);
        shadowOf(verify).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // Drains every started service until none is left, failing if any of them is the upload
        // service.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(ModUserCenterAuthenticationService.class.getName(), started.getComponent().getClassName());
        }
        // After the cancel the capture button is enabled, so another photo can be taken.
        assertTrue(verify.findViewById(R.id.identity_verification_camera_iv_layout).isEnabled());
    }

    @Test
    public void failedUploadLetsThePhotoBeTakenAgain() throws Exception {
        ModUserCenterAuthenticationActivity verify = openVerification();
        takePhoto(verify);
        // With the server stopped the upload cannot reach it; the finally block restarts it for
        // the tests that follow.
        ContentServer.stop();
        try {
            runUpload(verify);
            assertTrue(waitFor(() -> verify.findViewById(R.id.identity_verification_camera_iv_layout).isEnabled()));
        } finally {
            ContentServer.start(ContentServer.port());
        }
        assertTrue(!verify.isFinishing());
        // The failed upload leaves the screen open and the verification flag empty.
        assertEquals("", Variable.IDENTITY_VERIFICATION_ISVERIFY);
    }
}
