/*
 * A bottom dialog that shows an optional sample image and offers camera, album or cancel. The
 * chosen source is reported to the listener after the dialog is dismissed. The camera choice first
 * makes sure CAMERA is granted; when it is not, the dialog requests it itself and reports the
 * answer through onCamera or onDenied. setImageRes has to be called before the view is created.
 */
package io.dcloud.H5A74CF18.ui.my.authentication3_0;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.dcloud.H5A74CF18.R;

/**
 * Shows a sample of the document to photograph and lets the user take a photo (after the camera
 * permission) or pick one from the album.
 */
public class ImageSourceDialog extends DialogFragment {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    /**
     * Only this request code is handled in onRequestPermissionsResult; results for other codes are
     * ignored.
     */
    private static final int REQUEST_CAMERA = 21;
    /**
     * 0 means no sample was set, and the layout's own image stays.
     */
    private int imageRes;
    /**
     * Kept only in a field and not in the arguments, so after the system recreates the fragment it
     * is null and the choices only dismiss.
     */
    private ImageSourceListener listener;

    public interface ImageSourceListener {
        void onCamera(String... permissions);

        void onAlbum();

        void onDenied(String... permissions);
    }

    public static ImageSourceDialog newInstance() {
        return new ImageSourceDialog();
    }

    public void setImageRes(int res) {
        imageRes = res;
    }

    public void setListener(ImageSourceListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        View view = inflater.inflate(R.layout.dialog_image_source, container, false);
        if (imageRes != 0) ((ImageView) view.findViewById(R.id.iv_sample)).setImageResource(imageRes);
        view.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            // Only the first entry is checked because CAMERA holds a single permission.
            if (ContextCompat.checkSelfPermission(requireContext(), CAMERA[0]) == PackageManager.PERMISSION_GRANTED) {
                dismiss();
                if (listener != null) listener.onCamera(CAMERA);
            } else {
                // Fragment.requestPermissions delivers the answer to this dialog's
                // onRequestPermissionsResult rather than to the activity's.
                requestPermissions(CAMERA, REQUEST_CAMERA);
            }
        });
        view.findViewById(R.id.tv_album).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onAlbum();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is available once the dialog exists, hence onStart; it is stretched to full
        // width and pinned to the bottom.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) return;
        // Dismissed on grant and on denial alike, before the listener is told.
        dismiss();
        if (listener == null) return;
        // An empty grantResults, as happens when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) listener.onCamera(permissions);
        else listener.onDenied(permissions);
    }
}
