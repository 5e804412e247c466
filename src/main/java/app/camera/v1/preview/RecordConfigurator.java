/*
 * Hook that sets up a MediaRecorder from record settings and camera parameters, and also receives
 * recording events.
 */
package app.camera.v1.preview;

import app.lib.media.camera.config.RecordingListener;

import android.hardware.Camera;
import android.media.MediaRecorder;

public interface RecordConfigurator extends RecordingListener {
    void configure(MediaRecorder mediaRecorder, RecordSettings settings, Camera.Parameters cameraParameters);
}
