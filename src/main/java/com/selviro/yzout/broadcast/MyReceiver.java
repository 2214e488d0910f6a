/*
 * Handles JPush broadcasts. When a notification is opened and its extra is not empty, the IT
 * service message screen opens. A custom message is parsed from JSON into InfoDTO, which picks a
 * sound and updates the unread state in shared preferences. The receiver then broadcasts
 * Config.ACTION_NOTIFYCATION so other components can refresh. The sound pool and its sample IDs
 * are static, so every receiver instance shares them.
 */
package com.selviro.yzout.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zenvitor.lib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.selviro.yzout.Config;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.ITServiceMessageActivity;
import com.selviro.yzout.dto.InfoDTO;
import com.selviro.yzout.utils.ShardPreUtils;

import java.lang.reflect.Type;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * The pool plays only one stream at a time.
	 */
	public static SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
	/**
	 * Samples load during class initialization through MyApp.getInstance(), so the application
	 * object must exist before this class is first touched.
	 */
	public static int hallid = soundPool.load(MyApp.getInstance(), R.raw.hall, 1);
	public static int takeid = soundPool.load(MyApp.getInstance(), R.raw.take, 1);
	public static int acceptid = soundPool.load(MyApp.getInstance(), R.raw.accept, 1);

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtils.e(intent.getAction());
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			LogUtils.e("extra:" + extra);
			if (!StringUtils.isEmpty(extra)) {

				Intent mIntent = new Intent(context,
						ITServiceMessageActivity.class);
				// NEW_TASK is required when starting an activity from a receiver context. The
				// opened notification's extra decides only whether the screen opens; none of its
				// content is passed on.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);

			}

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			processCustomMessage(context, bundle);
		}

	}

	// 解析自定义消息，播放提示音、记录未读状态并发送广播
	private static void processCustomMessage(Context context, Bundle bundle) {
		if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (!StringUtils.isEmpty(extra)) {
				Type type = new TypeToken<InfoDTO>() {
				}.getType();
				Gson gson = new Gson();
				InfoDTO data = gson.fromJson(extra, type);
				// Only the sound values "hall" and "take" play a sample.
				if(data != null && data.getSound()!=null && data.getSound().equals("hall")){
					soundPool.play(hallid, 1, 1, 1, 0, 1);
				}
				if(data != null && data.getSound()!=null && data.getSound().equals("take")){
					soundPool.play(takeid, 1, 1, 1, 0, 1);
				}
				if(data != null && data.getSound()!=null && data.getSound().equals("accept")){
				}
				// The match ignores case, so a relId of "IT01" becomes "it01" and counts as IT.
				// The stored count is read and written back plus one, for example 2 becomes 3. Any
				// other relId sets the general new-info flag.
				if (data != null && data.getRelId() != null
						&& data.getRelId().toLowerCase().contains("it")) {
					ShardPreUtils.writeITNew(context,
							ShardPreUtils.readIsITNes(context) + 1);
				} else {
					ShardPreUtils.writeNewInfo(context, true);
				}
				LogUtils.e("receivier:"+ ShardPreUtils.readIsNesInfo(context));
				// The broadcast goes out for every non-empty extra, whatever the sound or relId.
				Intent intent = new Intent(
						Config.ACTION_NOTIFYCATION);
				context.sendBroadcast(intent);

			}
		}
	}

}
