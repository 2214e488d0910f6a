/*
 * Tests the location screens, using the Flows.Geo shadow and a position set by Flows.locate. It
 * checks the address toast, a single marker on the map at that position, and that no toasts follow
 * once the screen is destroyed.
 */
package com.selviro.yzout.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.LocActivity;
import com.selviro.yzout.activity.MapActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Flows.Geo.class)
public class LocationTest {

	@Test
	public void iSeeWhereIAmAndThenTheMapWithAMarkerThere() throws Exception {
		Flows.locate(23.13, 113.32);
		// Built through an ActivityController so the test can later pause, stop and destroy it.
		ActivityController<LocActivity> shown = Robolectric.buildActivity(LocActivity.class).setup();
		LocActivity loc = shown.get();
		Flows.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(Flows.ADDRESS + "::65", ShadowToast.getTextOfLatestToast());
		MapActivity map = Flows.open(loc, R.id.sb_local, MapActivity.class);
		// The map's overlays and the marker's position are read from private fields by reflection.
		List<?> overlays = (List<?>) field(((MapView) map.findViewById(R.id.mapview)).getMap(), "overlays");
		assertEquals(1, overlays.size());
		LatLng at = (LatLng) field(overlays.get(0), "position");
		assertEquals(23.13, at.latitude, 1e-9);
		assertEquals(113.32, at.longitude, 1e-9);
		shown.pause().stop().destroy(); // leaving the screen ends its fixes every 5 seconds, and their toasts
		int toasts = ShadowToast.shownToastCount();
		// Twelve seconds would hold two more rounds, so the toast count must stay where it was.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	/** What the map holds (the stand-in keeps it in fields). */
	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
