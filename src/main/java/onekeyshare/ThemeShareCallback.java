/*
 * Callback that receives the content to share, keyed by Platform, with each value a String-keyed
 * map.
 */
package onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {

	void doShare(HashMap<Platform, HashMap<String, Object>> shareContent);

}
