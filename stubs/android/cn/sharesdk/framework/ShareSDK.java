// Stands in for ShareSDK's entry point: one Platform per name, kept for the process.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<>();

	/** The local platforms need no set-up. */
	public static void initSDK(Context context) {
	}

	/** Null for a name no platform has. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			switch (name) {
				case QQ.NAME: platform = new QQ(); break;
				case QZone.NAME: platform = new QZone(); break;
				case Wechat.NAME: platform = new Wechat(); break;
				case WechatMoments.NAME: platform = new WechatMoments(); break;
				case SinaWeibo.NAME: platform = new SinaWeibo(); break;
				default: return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
