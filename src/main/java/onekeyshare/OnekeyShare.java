package onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Collects the share content, then show() shares it straight to the set platform and reports to
 * the callback.
 */
public class OnekeyShare {
	/**
	 * Every setter writes into this one params object, so a second show() shares the same content
	 * again.
	 */
	private Platform.ShareParams params = new Platform.ShareParams();
	private boolean disableSSO;
	private String platform;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** Name of the platform, e.g. Wechat.NAME. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Initialises the SDK before the platform lookup, so setPlatform must come before this call.
	 * The listener is attached before share() so that every result reaches the callback.
	 */
	public void show(Context context) {
		ShareSDK.initSDK(context);
		Platform pf = ShareSDK.getPlatform(platform);
		// true turns SSO off, as in ThirdPartyLoginUtils.
		pf.SSOSetting(disableSSO);
		pf.setPlatformActionListener(callback);
		pf.share(params);
	}
}
