/*
 * Holds the state of one pick between launching a source and getting its result: the camera's
 * target file and whether to crop. pick chooses the source, start launches the intent from the
 * fragment if one was given and otherwise from the activity. result turns the returned data into a
 * local file path. Hosts pass every onActivityResult to result and act only on a non-null path.
 */
package com.selviro.yzout.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared by the image-select bases: takes a photo with the device camera (EXTRA_OUTPUT to a file)
 * or picks one from the gallery, and turns the result into a local file path.
 */
class ImagePicker {
    /**
     * These codes are how result tells its own results apart from others the host receives.
     */
    static final int CAMERA = 0x7e1;
    static final int ALBUM = 0x7e2;

    private final Activity mActivity;
    private final Fragment mFragment;// 结果交给此Fragment时不为空
    /**
     * Set only when the camera is started; result reads it back for a camera result.
     */
    private File mPhoto;
    private boolean mCrop;

    ImagePicker(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    /** Offers camera and gallery in a list, or opens the one source asked for. */
    void pick(boolean camera, boolean album, boolean crop) {
        mCrop = crop;
        if (camera && album) {
            new AlertDialog.Builder(mActivity).setItems(new String[]{"拍照", "从相册选择"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 is the camera and item 1 the gallery.
                            start(which == 0);
                        }
                    }).show();
        } else {
            start(camera);
        }
    }

    private void start(boolean camera) {
        Intent intent;
        if (camera) {
            mPhoto = newFile();
            // The camera writes the full photo to this file, so result reads mPhoto rather than
            // the returned intent.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        int requestCode = camera ? CAMERA : ALBUM;
        // Launching from the fragment sends the result to the fragment's onActivityResult.
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked image's path, or null when the result is not a picker's or was cancelled. */
    String result(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != CAMERA && requestCode != ALBUM)) {
            return null;
        }
        try {
            File file = mPhoto;
            // A gallery result is a content Uri, so data must be non-null. Copying it into a new
            // file gives the crop and the upload a plain path to read.
            if (requestCode == ALBUM) {
                file = newFile();
                InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                copy(in, new FileOutputStream(file));
            }
            if (mCrop) {
                // 裁成居中的正方形
                Bitmap b = BitmapFactory.decodeFile(file.getPath());
                int side = Math.min(b.getWidth(), b.getHeight());
                // Takes the centred square: a 4000x3000 photo gives side 3000 and offsets 500 and
                // 0.
                b = Bitmap.createBitmap(b, (b.getWidth() - side) / 2, (b.getHeight() - side) / 2, side, side);
                // Overwrites the same file as a JPEG at quality 90, so the returned path points to
                // the cropped image.
                OutputStream out = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File newFile() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/yzfw/img/");
        dir.mkdirs();
        // Each call names a new file after the current time in milliseconds, inside yzfw/img,
        // which mkdirs creates if missing.
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }
}
