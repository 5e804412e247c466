/*
 * Runs a full-screen camera that stamps each photo with the current time and the device's address,
 * then saves it as a JPEG. onCreate reads the type extra, wires the buttons, asks for location
 * permission and starts a once-a-second clock. The surface callbacks open and release the camera.
 * A shutter tap is refused until a location fix has filled address; after that, takePhoto
 * captures, rotates, shrinks and watermarks the image for confirmation. Confirming runs saveImage,
 * which either hands the file path back (type 2) or returns to the live preview.
 */
package io.dcloud.app.ui.my.camera;

import lib.permission.request.PermissionCallback;
import lib.permission.request.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.amap.api.location.AMapLocation;

import io.dcloud.app.R;
import io.dcloud.H5A74CF18.utils.ToastUtil;
import io.dcloud.app.utils.LocationUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WaterCameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private TextView cancelButton;
    private TextView cameraButton;
    private View locationView;
    private ImageView pictureView;
    private TextView sureButton;
    private LinearLayout pictureLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private TextView addressText;
    private TextView dateText;
    private TextView loadingText;

    /**
     * Filled with camera 0's details each time startCamera opens it.
     */
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    private Bitmap bitmap;
    private Camera camera;
    /**
     * Ratio of the photo's width to the screen width, set in addWatermark so that text sized for
     * the screen keeps the same proportion on the photo.
     */
    private float scale = 0.0F;

    private String currentTime;
    /**
     * 2 means the caller waits for a result holding the saved path; the 0 default saves and stays
     * on the camera.
     */
    private int type = 0;
    /**
     * Created on the main thread with the activity, so each tick updates dateText there. Every
     * message re-posts itself one second later, so the clock runs until onDestroy removes the
     * pending message.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showCurrentTime();
            timeHandler.sendEmptyMessageDelayed(-1, 1000L);
        }
    };
    /**
     * True while a taken picture is on screen; the cancel button uses it to choose between going
     * back to the preview and closing the activity.
     */
    private boolean photoTaken = false;
    /**
     * Empty until the first location fix. The shutter button checks this, so no photo can be taken
     * without an address to stamp.
     */
    private String address = "";
    private LocationUtils locationUtils;
    /**
     * Set for the length of saveImage so the confirm button ignores taps until the save has ended.
     */
    private boolean saving = false;

    /**
     * Set for the length of takePhoto so the shutter button ignores taps while a capture is in
     * progress.
     */
    private boolean capturing = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        setContentView(R.layout.activity_watercamera);
        // Omitted by the plain openCamera(Context) launcher, which leaves type at 0.
        type = getIntent().getIntExtra("type", 0);
        initView();
        getPermissionForLocation();
        // A zero delay makes the first tick arrive as soon as the main thread is free, which fills
        // currentTime before any photo can be stamped.
        this.timeHandler.sendEmptyMessageDelayed(-1, 0L);
    }

    /**
     * The JPEG is rotated a fixed 90 degrees, scaled down, then watermarked with the current time
     * and address. If decoding fails, the camera is opened afresh for another shot. If scaling
     * returns null, a toast asks for a new shot and preview restarts.
     */
    private void takePhoto() {
        this.capturing = true;
        loadingText.setVisibility(View.VISIBLE);
        // The picture arrives in the third callback, the JPEG one, after the capture has finished.
        this.camera.takePicture(null, null, (bytes, camera) -> {
            // Freezes the preview while the bitmap is processed.
            this.camera.stopPreview();
            this.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (this.bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90.0F);
                this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
                this.bitmap = compressImage(this.bitmap);
                if (this.bitmap != null) {
                    photoTaken = true;
                    loadingText.setVisibility(View.GONE);
                    cameraButton.setVisibility(View.INVISIBLE);

                    cancelButton.setVisibility(View.VISIBLE);
                    sureButton.setVisibility(View.VISIBLE);
                    // The live address and date overlays are hidden because the picture now
                    // carries its own copy of them.
                    addressText.setVisibility(View.INVISIBLE);
                    dateText.setVisibility(View.INVISIBLE);
                    // The stamp uses the currentTime and address held at this moment, which is the
                    // last clock tick and the last location fix.
                    this.bitmap = addWatermark(bitmap);
                    this.pictureLayout.setVisibility(View.VISIBLE);
                    // Hiding the SurfaceView destroys its surface, so surfaceDestroyed releases
                    // the camera while the picture is shown.
                    this.surfaceView.setVisibility(View.INVISIBLE);

                    this.pictureView.setImageBitmap(bitmap);
                } else {
                    ToastUtil.show("图片过大，请重新拍摄");
                    releaseCamera();
                    startCamera();
                }
            } else {
                releaseCamera();
                startCamera();
            }
            // Reached on every path, so the loading text and the capturing flag are cleared even
            // when the shot is retaken.
            loadingText.setVisibility(View.GONE);
            this.capturing = false;
        });
    }

    private Bitmap addWatermark(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // For example, a 2160-pixel-wide photo on a 1080-pixel screen gives scale 2, so the text
        // is drawn at twice its on-screen size.
        scale = (float) width / (float) screenWidth;
        Bitmap watermarked = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(watermarked);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // The 18sp size is used only to measure lineHeight; the 16sp size set below is the one
        // actually drawn.
        paint.setTextSize(sp2px(this, 18) * scale);
        Rect bounds = new Rect();
        paint.getTextBounds(address, 0, address.length(), bounds);
        // Ascent is negative, so negating it and adding descent gives the full height of one line
        // of text.
        float lineHeight = -paint.ascent() + paint.descent();
        paint.setTextSize(sp2px(this, 16) * scale);
        paint.getTextBounds(currentTime, 0, currentTime.length(), bounds);
        // The time is drawn with its baseline 180 pixels from the top and an 80-pixel left margin;
        // the address lines follow one and two line heights lower.
        canvas.drawText(currentTime, 80, 180, paint);

        // An address wider than the image is split over two lines
        if (paint.measureText(address) + 80 > width) {
            char[] arrayText = address.toCharArray();
            String firstLine = "";
            String secondLine = "";
            for (int i = 0; i < arrayText.length; i++) {
                // Once one character fails to fit, secondLine is no longer empty, so every later
                // character goes to the second line. The address is never split over more than two
                // lines, and the second line can itself overflow.
                if (secondLine.isEmpty() && paint.measureText(firstLine + arrayText[i]) + 80 <= width) {
                    firstLine = firstLine + arrayText[i];
                } else {
                    secondLine = secondLine + arrayText[i];
                }
            }
                // The first line holds the longest prefix that fits within the 80-pixel margin and
                // the width of the image.
                canvas.drawText(firstLine, 80, 180 + lineHeight, paint);
                canvas.drawText(secondLine, 80, 180 + lineHeight * 2, paint);
        }else {
            canvas.drawText(address, 80, 180 + lineHeight, paint);

        }
        canvas.save();
        // A new bitmap is returned; the input bitmap is not changed.
        return watermarked;
    }


    /**
     * Makes the SurfaceView visible again, which recreates its surface; surfaceCreated then
     * reopens the camera through startCamera.
     */
    private void resetPreview() {
        this.pictureLayout.setVisibility(View.INVISIBLE);
        photoTaken = false;
        cancelButton.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.VISIBLE);
        dateText.setVisibility(View.VISIBLE);

        sureButton.setVisibility(View.INVISIBLE);
        this.surfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the watermarked bitmap as a JPEG under "testPhoto" in external storage, named by the
     * current millisecond, and asks the media scanner to index it. When type is 2, the path is
     * returned to the caller as "imgPath" and the activity finishes. On an exception, a toast says
     * the save failed and the user stays on the picture to try again or cancel.
     */
    private void saveImage() {
        // Not cleared in a finally block; the catch below handles every Exception, so the last
        // line still runs.
        saving = true;
        try {
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "testPhoto";
            path = path + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
            File file = new File(path);
            // The file itself never exists under a fresh timestamp, so this check mainly ensures
            // the testPhoto folder is created.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(path);
            // Writes the watermarked bitmap at the highest JPEG quality.
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Asks the media scanner to index the new file, so it appears in gallery apps.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path)));

            ToastUtil.show("保存成功");

            if (this.type == 2) {
                Intent data = new Intent();
                data.putExtra("imgPath", path);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                resetPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("保存失败，请重试");
        }
        saving = false;
    }

    private void releaseCamera() {
        // Guarded against null, so repeated calls from surfaceDestroyed, failed opens and retakes
        // do nothing once the camera is gone.
        if (this.camera != null) {
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            // A null camera also makes the shutter button ignore taps until startCamera opens it
            // again.
            this.camera = null;
        }
    }

    /**
     * Decodes in ARGB_4444, two bytes per pixel, to keep memory low. An OutOfMemoryError returns
     * null, which takePhoto reports as an image that is too large.
     */
    public static Bitmap compress(ByteArrayInputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = computeSampleSize(options, 128, 128);
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Re-encodes as JPEG while the data is larger than 3072 KB, starting at quality 100 and then
     * trying 98, 96 and so on. Integer division means the loop stops once the size in whole
     * kilobytes is 3072 or less; the result is then decoded through compress.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 98;
        while (baos.toByteArray().length / 1024 > 3 * 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 2;
        }
        return compress(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * Returns the larger of the two rounded ratios, or 1 when both sides already fit. For a
     * 1000×600 image at 128×128: width gives round(7.81) = 8 and height gives round(4.69) = 5, so
     * the result is 8.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= reqWidth && height <= reqHeight) {
            return 1;
        }
        int heightRatio = Math.round((float) height / reqHeight);
        return Math.max(Math.round((float) width / reqWidth), heightRatio);
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Starts without a type extra, so saving returns to the preview and nothing is reported back.
     */
    public static void openCamera(Context context) {
        context.startActivity(new Intent(context, WaterCameraActivity.class));
    }

    /**
     * Sets type 2, so saveImage finishes with RESULT_OK and an "imgPath" extra that getFileUrl
     * reads back.
     */
    public static void openCamera(FragmentActivity context, int requestCode) {
        Intent intent = new Intent(context, WaterCameraActivity.class);
        intent.putExtra("type", 2);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openCamera(Fragment context, int requestCode) {
        Intent intent = new Intent(context.requireContext(), WaterCameraActivity.class);
        intent.putExtra("type", 2);
        context.startActivityForResult(intent, requestCode);
    }

    public static String getFileUrl(Intent data) {
        return data.getStringExtra("imgPath");
    }

    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity, so the user's font-size setting affects the watermark size; for
        // example, 16sp at 3.0 gives 48.5, which becomes 48.
        return (int) ((spValue * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    private void showCurrentTime() {
        this.currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date().getTime());
        this.dateText.setText(this.currentTime);
    }

    private void initView() {
        SurfaceHolder sh = null;
        this.cancelButton = (TextView) findViewById(R.id.cancelBtn);
        this.cameraButton = (TextView) findViewById(R.id.cameraBtn);
        this.locationView = findViewById(R.id.location_view);
        this.sureButton = (TextView) findViewById(R.id.sureBtn);
        this.pictureView = (ImageView) findViewById(R.id.pictureIv);
        this.pictureLayout = (LinearLayout) findViewById(R.id.pictureLinear);
        this.surfaceView = (SurfaceView) findViewById(R.id.mySv);
        this.loadingText = (TextView) findViewById(R.id.loadingTv);
        this.addressText = (TextView) findViewById(R.id.wordTv);
        this.dateText = (TextView) findViewById(R.id.dateTv);
        this.surfaceView.setFocusable(true);
        sh = this.surfaceView.getHolder();
        this.surfaceHolder = sh;
        sh.setKeepScreenOn(true);
        sh.setFormat(PixelFormat.TRANSPARENT);
        // Links the surface lifecycle to this activity, so startCamera and releaseCamera follow
        // the surface being created and destroyed.
        sh.addCallback(this);
        sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.cameraButton.setOnClickListener(v -> {
            // Taps are ignored during a capture and while no camera is open; while no address is
            // known, a toast asks the user to wait instead.
            if (capturing || camera == null) return;
            if (TextUtils.isEmpty(address)) {
                ToastUtil.show("获取定位中,请稍后");
                return;
            }
            takePhoto();
        });
        this.cancelButton.setOnClickListener(v -> {
            if (photoTaken) {
                resetPreview();
            } else {
                finish();
            }
        });
        this.sureButton.setOnClickListener(v -> {
            if (saving) return;
            saveImage();
        });
    }

    /**
     * Converts the screen rotation and the camera's mounting angle into the preview rotation. For
     * a back camera mounted at 90 with no screen rotation, the result is (90 − 0 + 360) % 360 =
     * 90. For a front camera at 270 with the screen at 90, the result is (360 − (360 % 360)) % 360
     * = 0.
     */
    public int getCameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - ((degrees + info.orientation) % 360)) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Size changes are ignored; the preview keeps the settings made in startCamera.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Opens camera 0, the one that getCameraDisplayOrientation also reads. Any failure releases
     * the camera, leaving the preview blank.
     */
    private void startCamera() {
        try {
            this.camera = Camera.open(0);
            Camera.getCameraInfo(0, this.cameraInfo);
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setPictureFormat(PixelFormat.JPEG);
            parameters.setJpegQuality(100);
            // The aqua effect is applied only when the camera lists solarize among its supported
            // effects.
            if (parameters.getSupportedColorEffects() != null) for (String effect : parameters.getSupportedColorEffects()) {
                if (effect.equals("solarize")) {
                    parameters.setColorEffect("aqua");
                    break;
                }
            }
            if (parameters.getSupportedFocusModes().contains("continuous-video")) {
                parameters.setFocusMode("continuous-video");
            }
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains("auto")) {
                parameters.setFlashMode("auto");
            }
            this.camera.setDisplayOrientation(getCameraDisplayOrientation());
            // The display must be attached before startPreview below.
            this.camera.setPreviewDisplay(this.surfaceHolder);
            int maxWidth = 0;
            int maxHeight = 0;
            // The supported size with the most pixels is taken, so the pair is always one the
            // camera supports.
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                if (size.width * size.height > maxWidth * maxHeight) {
                    maxWidth = size.width;
                    maxHeight = size.height;
                }
            }
            parameters.setPictureSize(maxWidth, maxHeight);
            // Applies all settings in one call; a rejected value throws and lands in the catch.
            this.camera.setParameters(parameters);
            this.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        startCamera();
    }

    public void surfaceDestroyed( SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick; without this, the self-posting clock would keep running after
        // the activity is gone.
        timeHandler.removeMessages(-1);
    }

    public LocationUtils getLocationUtils() {
        // Created on first use and reused afterwards.
        if (locationUtils == null) {
            locationUtils = new LocationUtils();
        }
        return locationUtils;
    }

    public void getPermissionForLocation() {
        PermissionHelper.request(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallback() {
            @Override
            public void onGranted() {
                LocationUtils locationUtils = getLocationUtils();
                locationUtils.init();
                locationUtils.setCallback(new LocationUtils.LocationCallback() {
                    @Override
                    public void onLocation(AMapLocation location) {
                        // Each fix replaces the address used by the next watermark and updates the
                        // on-screen label. Errors are ignored, so the address keeps its last
                        // value, which is empty if no fix has arrived.
                        address = location.getAddress();
                        addressText.setText(location.getAddress());
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
                locationUtils.start();
            }
        });
    }
}
