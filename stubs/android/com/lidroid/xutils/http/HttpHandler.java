// Stand-in for xUtils' HttpHandler, written from the app's callers: one HttpURLConnection request run on a background thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpHandler<T> implements Runnable {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final File target;
	private final RequestCallBack<T> callBack;
	private final int timeout;
	private volatile boolean cancelled;

	/** target: the file a download is written to, or null to read the reply as a String. */
	public HttpHandler(HttpMethod method, String url, RequestParams params, File target, RequestCallBack<T> callBack, int timeout) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.callBack = callBack;
		this.timeout = timeout;
	}

	/** No callback but onCancelled (called here, on the caller's thread) follows. */
	public void cancel() {
		// Only sets the flag that drops later callbacks; xUtils' cancel also aborts the request,
		// while here a string reply is still read to its end and a download stops at its next
		// chunk.
		if (!cancelled) {
			cancelled = true;
			callBack.onCancelled();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		deliver(callBack::onStart);
		try {
			String u = url;
			if (method == HttpMethod.GET && params != null) {
				u += (u.contains("?") ? "&" : "?") + params.form();
			}
			HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod(method.name());
			if (method == HttpMethod.POST) {
				RequestParams p = params != null ? params : new RequestParams();
				c.setDoOutput(true);
				String boundary = "----xutils" + System.nanoTime();
				c.setRequestProperty("Content-Type", p.hasFile() ? "multipart/form-data; boundary=" + boundary
						: "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = c.getOutputStream()) {
					if (p.hasFile()) {
						p.writeMultipart(out, boundary);
					} else {
						out.write(p.form().getBytes(StandardCharsets.UTF_8));
					}
				}
			}
			int code = c.getResponseCode();
			if (code >= 300) {
				String reason = c.getResponseMessage();
				deliver(() -> callBack.onFailure(new HttpException(code, reason), reason));
				return;
			}
			Object result;
			try (InputStream in = c.getInputStream()) {
				result = target == null ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : download(in, c.getContentLengthLong());
			}
			if (result != null) {
				ResponseInfo<T> info = new ResponseInfo<>((T) result);
				deliver(() -> callBack.onSuccess(info));
			}
		} catch (IOException e) {
			deliver(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
		}
	}

	/** Returns null when cancelled part way. */
	private File download(InputStream in, long total) throws IOException {
		File dir = target.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		long current = 0;
		long last = System.currentTimeMillis();
		byte[] buf = new byte[8192];
		try (OutputStream out = new FileOutputStream(target)) {
			for (int n; (n = in.read(buf)) != -1; ) {
				if (cancelled) {
					return null;
				}
				out.write(buf, 0, n);
				current += n;
				if (System.currentTimeMillis() - last >= 1000) {
					last = System.currentTimeMillis();
					progress(total, current);
				}
			}
		}
		progress(total, current);
		return target;
	}

	private void progress(long total, long current) {
		deliver(() -> callBack.onLoading(total, current, false));
	}

	private void deliver(Runnable r) {
		main.post(() -> {
			if (!cancelled) {
				r.run();
			}
		});
	}
}
