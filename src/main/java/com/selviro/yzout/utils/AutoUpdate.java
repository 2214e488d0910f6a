/*
 * Asks the server for the current app version through MyHttpCilent.curApp, then compares it in the
 * success callback with the installed version code. A newer server version is handed to FTP as a
 * VersionDto.
 */
package com.selviro.yzout.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.dto.VersionDto;
import com.selviro.yzout.net.FTP;
import com.selviro.yzout.net.MyHttpCilent;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.UpdatedVersionDTO;

/**
 * 检查更新：服务器版本较新时由 FTP 提示并下载安装包；手动检查（manual）时若已是最新版本则提示
 */
public class AutoUpdate {

	public AutoUpdate(final Context context, final boolean manual) {
		// manual doubles as the listener's loading flag, so the loading dialog shows only for a
		// manual check.
		new MyHttpCilent(context).curApp(new RequestListener<MessageDTO>(manual) {
			@Override
			public void onSuccess(MessageDTO data) {
				UpdatedVersionDTO dto = (UpdatedVersionDTO) data;
				// If the package lookup fails, this stays 0, so any server version above 0 counts
				// as newer.
				int versionCode = 0;
				try {
					versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (dto.getVersionCode() > versionCode) {
					// The int code becomes a string for VersionDto; for example, 12 gives "12".
					new FTP(context, new VersionDto(dto.getVersionCode() + "", dto.getContent(), dto.getUrl()));
				} else if (manual) {
					ToastTool.showNormalShort("已是最新版本");
				}
			}
		});
	}
}
