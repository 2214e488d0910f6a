package com.zxing.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ToastTool;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scan-to-login: takes a photo with the camera app, reads the QR code in it and sends its text to
 * the server, which logs the web session in for this user. The screen closes when done.
 */
public class CaptureActivity extends BaseActivity {
	private static final int REQUEST_CAPTURE = 1;
	private File mPhoto;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_capture;
	}

	@Override
	protected void init() {
		mPhoto = new File(getExternalCacheDir(), "scan.jpg");
		// The old photo is removed so that a stale scan is never decoded if the camera writes
		// nothing.
		mPhoto.delete();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
		try {
			startActivityForResult(intent, REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			// Reached when no app can take the picture; the screen closes at once.
			ToastTool.showNormalShort("无法打开相机");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		// A cancelled capture closes quietly; only a photo with no readable code shows a toast.
		String qr = resultCode == RESULT_OK ? decode(mPhoto) : null;
		if (qr == null) {
			if (resultCode == RESULT_OK) {
				ToastTool.showNormalShort("未识别到二维码");
			}
			finish();
			return;
		}
		getHttp().scanLoginQr(qr, new RequestListener<MessageDTO>(true) {
			@Override
			public void onSuccess(MessageDTO data) {
				ToastTool.showNormalShort("扫码登录成功");
			}

			@Override
			public void complete() {
				finish();
			}
		});
	}

	/**
	 * The text of the QR code in the photo, or null when none is found.
	 */
	private String decode(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first pass only reads the size into outWidth and outHeight; no pixels are kept.
		BitmapFactory.decodeFile(file.getPath(), opts);
		// Large photos are read scaled down to at most about 1600 pixels a side.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1600);
		// E.g. a 4000x3000 photo gives inSampleSize 2 and decodes at 2000x1500.
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// The pixels are copied out first, so the bitmap can be freed before decoding.
		bitmap.recycle();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time on a photo in exchange for finding codes more often.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels))), hints).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
