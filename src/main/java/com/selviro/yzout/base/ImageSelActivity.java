package com.selviro.yzout.base;

import android.content.Intent;

/**
 * 选择图片: the picked photo's local path goes to updateImage, which sends it itself.
 */
public abstract class ImageSelActivity extends BaseActivity {
    private final ImagePicker mPicker = new ImagePicker(this, null);

    /** crop is true for a square picture. */
    public void showSelectImage(boolean crop) {
        mPicker.pick(true, true, crop);
    }

    protected abstract void updateImage(String fileName);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super is called first so that the results of other requests still reach their handlers.
        super.onActivityResult(requestCode, resultCode, data);
        String path = mPicker.result(requestCode, resultCode, data);
        if (path != null) {
            // Only the local path is passed; the subclass does the upload.
            updateImage(path);
        }
    }
}
