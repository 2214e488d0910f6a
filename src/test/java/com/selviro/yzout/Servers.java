package com.selviro.yzout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import stubserver.StubServer;

/** Starts the backend stand-in and the FTP update server on this machine, and points Config at them. */
public final class Servers {

	public static final String FTP_ROOT = "target/ftp";

	private static FtpServer ftp;

	private Servers() {
	}

	/** Robolectric loads the app and these classes anew for each sandbox (a graphics mode is one), so each copy starts its own backend. */
	private static boolean started;

	/** Starts the servers; a later call puts the backend's data back as its data file has it. */
	public static synchronized void start() {
		// Later calls in the same sandbox only reset the backend's data and never start a second
		// server.
		if (started) {
			StubServer.reset();
			return;
		}
		started = true;
		int port = StubServer.start(0);
		// Config reaches the backend through this property, on whatever port the backend got.
		System.setProperty("yzout.server", "127.0.0.1:" + port);
		// The property outlives a sandbox's class copy, so the FTP server on port 21 starts once
		// per JVM even though "started" is set anew in each copy.
		if (System.getProperty("yzout.ftp") == null) {
			try {
				startFtp();
			} catch (Exception e) {
				throw new IllegalStateException("FTP server", e);
			}
			System.setProperty("yzout.ftp", "started");
		}
	}

	/** The served ftpserver-core on port 21 (the port net/FTP connects to), with the user Config names. */
	private static void startFtp() throws Exception {
		File home = new File(FTP_ROOT, "apks");
		home.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(home, "yzout.apk"))) {
			// yzout.apk is 4096 zero bytes in the user's apks folder.
			out.write(new byte[4096]);
		}
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(Config.FTP_USER);
		user.setPassword(Config.FTP_PWD);
		// The user's home is target/ftp, so the file is served as apks/yzout.apk.
		user.setHomeDirectory(new File(FTP_ROOT).getAbsolutePath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();
	}
}
