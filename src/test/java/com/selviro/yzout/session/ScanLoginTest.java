/*
 * Tests web-session login by scanning: a ZXing matrix is drawn into a PNG and handed to
 * CaptureActivity as the camera's photo. A readable code records that session in StubServer state
 * under "qr"; a blank picture ends with a toast and no record.
 */
package com.selviro.yzout.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.HomeActivity;
import com.zxing.android.CaptureActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

	@Before
	public void hostHasAMediaStore() {
		Flows.mediaStore();
	}

	@Test
	public void aPhotoOfTheWebQrCodeLogsThatSessionIn() throws Exception {
		HomeActivity home = Flows.home(Flows.EXTENGR);
		CaptureActivity scan = Flows.open(home, R.id.iv_scan, CaptureActivity.class);
		// The QR code carries the session id as its text, drawn 240 by 240.
		takePhoto(scan, new QRCodeWriter().encode("web-login-7f3a", BarcodeFormat.QR_CODE, 240, 240));
		Flows.idleUntilToast("扫码登录成功");
		assertEquals("1", StubServer.state().getAsJsonObject("qr").get("web-login-7f3a").getAsString());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void aPhotoWithoutACodeSaysSo() throws Exception {
		Flows.home(Flows.EXTENGR);
		CaptureActivity scan = Flows.start(CaptureActivity.class);
		// A fresh BitMatrix(240) is 240 by 240 with every bit clear, so the photo is plain white.
		takePhoto(scan, new BitMatrix(240));
		Flows.idleUntilToast("未识别到二维码");
		assertTrue(scan.isFinishing());
		assertFalse(StubServer.state().has("qr"));
	}

	/** Answers the camera intent with a picture of these modules (black) on white. */
	private static void takePhoto(CaptureActivity scan, BitMatrix code) throws Exception {
		BufferedImage photo = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < code.getWidth(); x++) {
			for (int y = 0; y < code.getHeight(); y++) {
				// One pixel per matrix cell: a set bit becomes black (0) and a clear one white
				// (0xFFFFFF).
				photo.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the decoder sees exactly these pixels.
		ImageIO.write(photo, "png", png);
		Flows.takePhoto(scan, png.toByteArray());
	}
}
