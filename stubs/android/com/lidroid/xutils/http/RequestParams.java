// Stand-in for xUtils' RequestParams, written from the app's callers: body parameters sent as a form, or as multipart when a file is present.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String> names = new ArrayList<>();
	private final List<Object> values = new ArrayList<>();

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
	}

	boolean hasFile() {
		for (Object v : values) {
			if (v instanceof File) {
				return true;
			}
		}
		return false;
	}

	/** application/x-www-form-urlencoded, UTF-8, of the String values (null ones left out). */
	String form() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			if (values.get(i) instanceof String) {
				sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(names.get(i), "UTF-8"))
						.append('=').append(URLEncoder.encode(values.get(i).toString(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	void writeMultipart(OutputStream out, String boundary) throws IOException {
		for (int i = 0; i < names.size(); i++) {
			Object v = values.get(i);
			if (v == null) {
				continue;
			}
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"";
			if (v instanceof File) {
				File f = (File) v;
				out.write((head + "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				Files.copy(f.toPath(), out);
			} else {
				out.write((head + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + v).getBytes(StandardCharsets.UTF_8));
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}
}
