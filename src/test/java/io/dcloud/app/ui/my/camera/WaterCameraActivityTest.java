/*
 * Robolectric tests of WaterCameraActivity, run with native graphics so that JPEG bytes are really
 * encoded and decoded. The DeviceCamera shadow delivers the static shot to the JPEG callback at
 * once and rejects parameters the camera does not list. Each test calls device() first, then
 * adjusts the returned Parameters, then sets DeviceCamera.shot, then calls open(), and finally
 * clicks the shutter and confirm buttons. open() launches the screen for a result from a plain
 * caller and starts its preview.
 */
package io.dcloud.app.ui.my.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.location.BDLocation;

import io.dcloud.H5A74CF18.location.LocationClient;
import io.dcloud.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The watermark camera opened for a result takes a photo, stamps it, saves it and returns its path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WaterCameraActivityTest.DeviceCamera.class)
public class WaterCameraActivityTest {

    /** The device's camera: its shot is the JPEG the test sets. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * This value is static and shared by every test, so each test sets it before its shutter
         * click.
         */
        static byte[] shot;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The JPEG callback runs synchronously, and the shutter and raw callbacks are never
            // called. The click's effects can therefore be asserted straight after performClick.
            jpeg.onPictureTaken(shot, null);
        }

        /** Like a real camera, it refuses a picture size, focus or flash mode that it does not list. */
        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // A null focus or flash mode passes these checks, but the picture size must always be
            // one of the listed sizes.
            if (!parameters.getSupportedPictureSizes().contains(parameters.getPictureSize())
                    || parameters.getFocusMode() != null && !parameters.getSupportedFocusModes().contains(parameters.getFocusMode())
                    || parameters.getFlashMode() != null && !parameters.getSupportedFlashModes().contains(parameters.getFlashMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }
    }

    /** Camera 0 with a location; the case sets the modes the camera lists. */
    private static Camera.Parameters device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setDeviceLocation(new BDLocation(61, 23.13, 113.32, "广东省广州市天河区体育西路", "广东省", "广州市", "天河区"));
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Because of this orientation of 90, the saved 640×480 shot comes back 480 wide and 640
        // high in photoIsStampedSavedAndReturned.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Camera device = Camera.open(0);
        Camera.Parameters parameters = device.getParameters();
        // Effects are listed as "none" by default. The preview test removes them again to cover a
        // camera with no effects at all.
        parameters.set("effect-values", "none");
        device.release();
        return parameters;
    }

    private static byte[] blueJpeg() {
        // The image is plain blue, so its red channel is near 0 and any strongly red pixel in the
        // saved photo must come from the stamp.
        Bitmap raw = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        raw.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        raw.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        return jpeg.toByteArray();
    }

    /** Opens the camera screen for a result, with its preview surface ready. */
    private static ActivityController<WaterCameraActivity> open() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Request code 7 is passed to openCamera. The screen is then built from the intent that
        // the caller started for a result, so its result intent can be read back.
        WaterCameraActivity.openCamera(caller, 7);
        ActivityController<WaterCameraActivity> controller = Robolectric.buildActivity(
                WaterCameraActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        // surfaceCreated is called directly with the preview view's holder, then the main looper
        // is idled so that the posted preview work runs.
        controller.get().surfaceCreated(((SurfaceView) controller.get().findViewById(R.id.mySv)).getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void shotThatFailsToDecodeLeavesTheCameraReadyForAnother() {
        shadowOf(device()).setSupportedFocusModes("auto", "continuous-video");
        ActivityController<WaterCameraActivity> controller = open();
        WaterCameraActivity camera = controller.get();
        // These three bytes are not a JPEG. After the failed decode the loading text must be
        // hidden again and a second shot must still work.
        DeviceCamera.shot = new byte[] {1, 2, 3};
        camera.findViewById(R.id.cameraBtn).performClick();
        assertEquals(View.GONE, camera.findViewById(R.id.loadingTv).getVisibility());

        DeviceCamera.shot = blueJpeg();
        camera.findViewById(R.id.cameraBtn).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.sureBtn).getVisibility());
        controller.destroy();
    }

    @Test
    public void previewStartsOnACameraWithoutContinuousFocusFlashOrEffects() {
        Camera.Parameters parameters = device();
        shadowOf(parameters).setSupportedFocusModes("auto");
        // Only these two sizes and auto focus are listed. Since setParameters throws on anything
        // unlisted, reaching the confirm button shows the screen picked supported values.
        parameters.set("picture-size-values", "1920x1080,1600x1200");
        parameters.remove("flash-mode");
        parameters.remove("flash-mode-values");
        parameters.remove("effect-values");
        DeviceCamera.shot = blueJpeg();
        ActivityController<WaterCameraActivity> controller = open();
        controller.get().findViewById(R.id.cameraBtn).performClick();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.sureBtn).getVisibility());
        controller.destroy();
    }

    @Test
    public void failedSaveIsToldToTheUser() throws Exception {
        shadowOf(device()).setSupportedFocusModes("continuous-video");
        DeviceCamera.shot = blueJpeg();
        // A file stands where the photo folder goes, so the photo cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "testPhoto").createNewFile());
        ActivityController<WaterCameraActivity> controller = open();
        controller.get().findViewById(R.id.cameraBtn).performClick();
        controller.get().findViewById(R.id.sureBtn).performClick();
        assertEquals("保存失败，请重试", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void photoIsStampedSavedAndReturned() throws Exception {
        Camera.Parameters parameters = device();
        shadowOf(parameters).setSupportedFocusModes("auto");
        shadowOf(parameters).setSupportedFlashModes("auto");
        DeviceCamera.shot = blueJpeg();
        WaterCameraActivity camera = open().get();
        camera.findViewById(R.id.cameraBtn).performClick();
        camera.findViewById(R.id.sureBtn).performClick();

        assertTrue(camera.isFinishing());
        File file = new File(WaterCameraActivity.getFileUrl(shadowOf(camera).getResultIntent()));
        assertTrue(file.exists());
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
        int stampPixels = 0;
        // The test scans columns 80 and up in rows 150 to 259 and counts pixels with red above
        // 200. More than 100 such pixels on the blue shot means the stamp was drawn there.
        for (int x = 80; x < saved.getWidth(); x++) {
            for (int y = 150; y < 260; y++) {
                if (Color.red(saved.getPixel(x, y)) > 200) stampPixels++;
            }
        }
        assertTrue(stampPixels > 100);
    }
}
