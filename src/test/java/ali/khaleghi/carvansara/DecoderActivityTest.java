/*
 * Drives the QR scanning path under Robolectric. The home screen's scan button must obtain the
 * camera permission before it starts DecoderActivity. Decoded text either opens ShowContent with
 * an item number and title or leaves a not-found toast. A frame carrying a real encoded code
 * travels through the reader view's preview callback. The @Before method gives the shadow device a
 * back camera before each activity setup, and read() feeds text straight into onQRCodeRead.
 */
package ali.khaleghi.carvansara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * ToastWithView replaces Robolectric's toast shadow, so each toast made through makeText carries a
 * view holding its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastWithView.class)
public class DecoderActivityTest {

    /** The device has a back camera, as the scanner needs. */
    @Before
    public void deviceHasACamera() {
        // The feature flag and a CameraInfo registered under id 0 together make the shadow device
        // report one back-facing camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Hands the text to the scanner as its reader does, then waits for the scanner's thread. */
    private static DecoderActivity read(String text) throws InterruptedException {
        ActivityController<DecoderActivity> controller = Robolectric.buildActivity(DecoderActivity.class).setup();
        DecoderActivity decoder = controller.get();
        decoder.onQRCodeRead(text, null);
        // Up to 100 rounds of 20 ms, roughly two seconds, each idling the main looper so work
        // posted from the scanner's thread runs. The loop ends early once the activity is
        // finishing or any toast has been shown.
        for (int i = 0; i < 100 && !decoder.isFinishing() && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause();
        return decoder;
    }

    @Test
    public void scanButtonAsksForTheCameraThenOpensTheScanner() {
        // Code 1 is stored so no first-run language dialog covers the buttons.
        HomeActivity home = HomeActivityTest.launchHome(1);
        HomeActivityTest.button(home, "Scan a QR code").performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Without the permission, the click only starts the permission request; the null that
        // follows shows DecoderActivity was not started as well.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Once the permission is granted, the same button goes straight to DecoderActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivityTest.button(home, "Scan a QR code").performClick();
        assertEquals(DecoderActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partThreeOpensItsContent() throws InterruptedException {
        // This text yields the same extras as tapping card three in the list: item 3 and the
        // list_3 title.
        DecoderActivity decoder = read("saad part 3");
        assertTrue(decoder.isFinishing());
        Intent show = shadowOf(decoder).getNextStartedActivity();
        assertEquals(ShowContent.class.getName(), show.getComponent().getClassName());
        assertEquals(3, show.getIntExtra("item", -1));
        assertEquals(decoder.getString(R.string.list_3), show.getStringExtra("title"));
    }

    @Test
    public void otherTextShowsNotFound() throws InterruptedException {
        // The same prefix with 12 is not accepted: a not_found toast appears and the scanner stays
        // open for another read.
        DecoderActivity decoder = read("saad part 12");
        assertEquals(decoder.getString(R.string.not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(decoder.isFinishing());
        assertNull(shadowOf(decoder).getNextStartedActivity());
    }

    @Test
    public void aCodeHeldInViewOpensOneScreen() throws InterruptedException, WriterException {
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        QRCodeReaderView view = decoder.findViewById(R.id.qrdecoderview);
        // The surface callbacks are driven by hand, with width 480 and height 640, and the
        // holder's getSurface returns a Surface backed by a SurfaceTexture.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface(new SurfaceTexture(0));
            }
        }, 0, 480, 640);
        // A 640x480 preview frame whose luminance holds the code in its left 480x480.
        BitMatrix code = new QRCodeWriter().encode("saad part 3", BarcodeFormat.QR_CODE, 480, 480);
        // Buffer sized as an NV21 frame: 640*480 = 307200 luma bytes plus half as many chroma
        // bytes, 460800 in all. Only luma is written: 0 for dark modules, and 255 for light ones
        // and for columns 480 to 639.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++)
            for (int x = 0; x < 640; x++)
                frame[y * 640 + x] = (byte) (x < 480 && code.get(x, y) ? 0 : 255);
        // The camera hands the same frame over twice, a second apart.
        for (int i = 0; i < 100; i++) {
            // Frames arrive at i = 0 and i = 50, that is 50 sleeps of 20 ms apart.
            if (i % 50 == 0)
                view.onPreviewFrame(frame, null);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one ShowContent start for item 3: the next start is null, so the repeated frame
        // opened no second screen.
        assertEquals(3, shadowOf(decoder).getNextStartedActivity().getIntExtra("item", -1));
        assertNull(shadowOf(decoder).getNextStartedActivity());
    }
}
