// Stand-in for PictureSelector's OnResultCallbackListener: receives the picked images.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
