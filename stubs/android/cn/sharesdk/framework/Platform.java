// Stands in for ShareSDK's Platform (a sharing/sign-in service; no network here): shares and signs in with the stand-in's local account, reporting to its PlatformActionListener.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
		db = new PlatformDb(name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return db.authorized;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Sign-in goes through the local account with or without SSO. */
	public void SSOSetting(boolean disableSSO) {
	}

	/** Signs in the local account if needed and reports its profile. */
	public void showUser(String account) {
		// The account argument is ignored and the local profile is always reported, whereas
		// ShareSDK's showUser queries the named account, null meaning one's own.
		db.authorized = true;
		HashMap<String, Object> res = new HashMap<>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("gender", db.getUserGender());
		report(ACTION_USER_INFOR, res, null);
	}

	/** Completes with the shared fields; fails when neither a title nor a text is given. */
	public void share(ShareParams sp) {
		if (sp.params.get("title") == null && sp.params.get("text") == null) {
			report(ACTION_SHARE, null, new IllegalArgumentException("nothing to share"));
		} else {
			report(ACTION_SHARE, new HashMap<>(sp.params), null);
		}
	}

	public void removeAccount() {
		db.authorized = false;
	}

	private void report(final int action, final HashMap<String, Object> res, final Throwable error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) return;
				if (error != null) listener.onError(Platform.this, action, error);
				else listener.onComplete(Platform.this, action, res);
			}
		});
	}

	public static class ShareParams {
		final HashMap<String, Object> params = new HashMap<>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}
	}
}
