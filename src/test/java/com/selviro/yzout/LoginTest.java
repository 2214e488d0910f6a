/*
 * Logs in with the engineer number through the login screen and its SMS code, then checks that a
 * user object was saved locally under the key "user".
 */
package com.selviro.yzout;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.selviro.yzout.utils.ObjectIO;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void theCodeFromTheServerLogsInAndOpensHome() {
		Flows.login(Flows.EXTENGR);
		assertNotNull(ObjectIO.readObject(MyApp.getInstance(), "user"));
	}
}
