// Stands in for ShareSDK's PlatformDb: the stand-in's local account on one platform (nothing secret).
package cn.sharesdk.framework;

public class PlatformDb {
	private final String platform;
	boolean authorized;

	PlatformDb(String platform) {
		this.platform = platform;
	}

	/** Null until the account is signed in. */
	public String getUserId() {
		return authorized ? platform.toLowerCase() + "-local" : null;
	}

	/**
	 * Always "m" once signed in; ShareSDK gives the account's own gender.
	 */
	public String getUserName() {
		return authorized ? platform + " user" : null;
	}

	public String getUserGender() {
		return authorized ? "m" : null;
	}

	/** The local account has no avatar (no network). */
	public String getUserIcon() {
		return null;
	}
}
