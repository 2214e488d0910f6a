/*
 * Robolectric creates the application class the manifest names; the test checks that it is MyApp
 * and that its database helper and static bitmap helper are set by then.
 */
package com.selviro.yzout;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void theManifestsApplicationStartsThroughItsStandIns() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApp);
		assertNotNull(MyApp.getDbUtils());
		assertNotNull(MyApp.mBitmapUtils);
	}
}
