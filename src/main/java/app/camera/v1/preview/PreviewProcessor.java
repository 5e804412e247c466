/*
 * Feeds preview frames from the legacy camera API to registered listeners through a buffer the
 * camera fills. start queues a buffer sized for the preview format and then installs a buffered
 * preview callback. Each frame is optionally copied, wrapped in a PreviewFrame with the config's
 * rotation and facing, and dispatched on a shared background thread, after which the camera's
 * buffer is handed back so another frame can arrive. stop removes the callback, and the listener
 * list is guarded by its own lock.
 */
package app.camera.v1.preview;

import app.lib.media.camera.device.CameraSession;
import app.lib.media.camera.config.format.PreviewFormat;
import app.lib.media.camera.log.DebugLog;
import app.lib.media.camera.preview.FrameProcessor;
import app.lib.media.camera.preview.PreviewConfig;
import app.lib.media.camera.preview.PreviewFrame;
import app.lib.media.camera.preview.PreviewFrameListener;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PreviewProcessor implements FrameProcessor {
    /**
     * Static, so every processor instance shares this one thread, and frames from all of them are
     * dispatched one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("WeCamera-PreviewProcessorThread");
            return thread;
        }
    });
    private Camera camera;
    private int previewFormat;
    private PreviewFormat format;
    private CameraSession session;
    private PreviewConfig config;
    private List<PreviewFrameListener> listeners;
    private byte[] lastFrame;
    /**
     * When false, listeners see the camera's own buffer, which is handed back to the camera as
     * soon as dispatch returns.
     */
    private boolean copyFrames = true;

    /**
     * Preview format and image format are read once here, while rotation and facing are read from
     * the config again for every frame.
     */
    public PreviewProcessor(CameraSession session, Camera camera) {
        this.camera = camera;
        this.session = session;
        this.config = session.getPreviewConfig();
        this.format = config.getPreviewFormat();
        this.previewFormat = config.getImageFormat();
        this.listeners = new ArrayList<>();
    }

    private byte[] allocateBuffer(PreviewFormat format) {
        int bufferSize;
        // Bits-per-pixel sizing ignores the padded YV12 strides, so YV12 uses its own layout. For
        // example, NV21 at 640x480 gives 640*480*12/8 = 460800 bytes.
        if (previewFormat == ImageFormat.YV12) {
            bufferSize = calculateBufferSize(format.width, format.height);
        } else {
            bufferSize = (format.width * format.height * ImageFormat.getBitsPerPixel(previewFormat)) / 8;
        }
        DebugLog.debug("V1PreviewProcessor", "camera preview format:" + previewFormat + ",calc buffer size:" + bufferSize);
        byte[] buffer = new byte[bufferSize];
        return buffer;
    }

    /**
     * Runs on the executor thread and calls the listeners while holding the list lock, so
     * addListener waits until a dispatch finishes. The buffer goes back to the camera only after
     * every listener returns, and a failure there is logged rather than thrown.
     */
    private void dispatchFrame(PreviewFrame frame, byte[] callbackBuffer) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPreviewFrame(frame);
            }
        }
        try {
            camera.addCallbackBuffer(callbackBuffer);
        } catch (Exception err) {
            DebugLog.error("V1PreviewProcessor", err, "addCallbackBuffer err:" + Log.getStackTraceString(err));
            err.printStackTrace();
        }
    }

    @Override
    public void addListener(PreviewFrameListener listener) {
        synchronized (listeners) {
            DebugLog.debug("V1PreviewProcessor", "register preview callback:" + listener);
            // Null and already registered listeners are ignored, with equality decided by
            // contains.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * With a buffered callback the camera delivers frames only into queued buffers, so without
     * this call no frame arrives.
     */
    public void queueCallbackBuffer() {
        DebugLog.info("V1PreviewProcessor", "add callback buffer");
        try {
            camera.addCallbackBuffer(allocateBuffer(format));
        } catch (Exception err) {
            DebugLog.error("V1PreviewProcessor", err, "addCallbackBuffer err:" + Log.getStackTraceString(err));
            err.printStackTrace();
        }
    }

    // YV12 layout: 16-aligned luma stride, plus two chroma planes with a 16-aligned half stride and half height.
    public int calculateBufferSize(int width, int height) {
        // Example 176x144: stride = ceil(176/16)*16 = 176, cStride = ceil(88/16)*16 = 96, size =
        // 176*144 + 96*144/2 + 96*144/2 = 25344 + 6912 + 6912 = 39168 bytes.
        int stride = (int) Math.ceil((double) width / 16.0) * 16;
        int cStride = (int) Math.ceil(((double) stride / 2.0) / 16.0) * 16;
        int size = (stride * height) + ((cStride * height) / 2) + ((cStride * height) / 2);
        return size;
    }

    @Override
    public void start() {
        // The buffer is queued before the callback is installed, so the first frame has somewhere
        // to land.
        queueCallbackBuffer();
        DebugLog.info("V1PreviewProcessor", "start preview callback.");
        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                // Frames are copied unless copying is disabled; the camera's buffer is handed back after dispatch.
                if (copyFrames) {
                    // Each frame gets its own copy, so a frame still being dispatched is not
                    // overwritten by the next one.
                    lastFrame = new byte[data.length];
                    System.arraycopy(data, 0, lastFrame, 0, data.length);
                } else {
                    lastFrame = data;
                }
                // Captured in a final local so the task keeps this frame even if lastFrame is
                // replaced by a later callback.
                final byte[] frameData = lastFrame;
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the frame as it arrived, not whatever lastFrame holds when the task
                        // runs.
                        PreviewFrame frame = new PreviewFrame(format, frameData, config.getRotation(), previewFormat, config.getFacing());
                        // The camera's own buffer, not the copy, is what gets re-queued.
                        dispatchFrame(frame, data);
                    }
                });
            }
        });
    }

    @Override
    public void stop() {
        DebugLog.info("V1PreviewProcessor", "stop preview callback.");
        camera.setPreviewCallbackWithBuffer(null);
    }
}
