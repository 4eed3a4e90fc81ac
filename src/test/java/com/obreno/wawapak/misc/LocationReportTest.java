package com.obreno.wawapak.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/**
 * The overseas build (isoverseas true, a SIM outside the mainland) asks the Google location helper
 * for the position when the log-in menu opens (MainMenuActivity); the address the geocoder finds is
 * reported to the server (0x010130) once the menu has logged on again. The menu opens after a lost
 * connection, when the player taps "retry".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class LocationReportTest {
	private Server server;

	@Before
	public void up() throws Exception {
		server = new Server().start();
	}

	@After
	public void down() {
		server.stop();
	}

	@Test
	public void deviceLocationReachesTheServer() throws Exception {
		Host host = new Host();
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull(hall);
		host.run(1000);

		// the device knows where it is, and its geocoder what is there
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.54);
		here.setLongitude(114.06);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "广东省深圳市福田区");
		address.setCountryName("中国");
		address.setCountryCode("CN");
		DeviceGeocoder.answer(address);

		// the connection drops (the server restarts); the player accepts to log in again
		server.stop();
		assertTrue("network error shown", host.waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.ibtnYes) != null;
		}, 15000));
		server.start();
		ShadowDialog.getLatestDialog().findViewById(R.id.ibtnYes).performClick(); // retry
		// the log-in menu opens, asks for the position and logs on again, which opens the hall
		assertTrue(host.waitUntil(() -> host.current() instanceof HallActivity && host.current() != hall, 20000));
		assertTrue(MainMenuActivity.mainMenuActivity != null);

		final ServerState.Account me = server.state().get(WaWaSystem.sysUser.getIntValue(0));
		assertTrue("location reported", host.waitUntil(() -> me.location != null, 10000));
		assertEquals("广东/深圳/中国/CN", me.location);
	}
}
