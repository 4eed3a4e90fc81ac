package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/**
 * The quick top-up offer (FastChargeDialog) from the hall's tips button. The server sends the offer
 * at logon; the client shows the button on a China Mobile SIM only, as the offer is charged by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class FastChargeTest {
	private Server server;
	private Host host;

	@Before
	public void up() throws Exception {
		server = new Server().start();
		host = new Host();
		// the device's part: a China Mobile SIM
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
	}

	@After
	public void down() {
		server.stop();
	}

	private static String text(Dialog d) {
		return d == null ? "" : Host.describe(d.getWindow().getDecorView());
	}

	@Test
	public void theQuickTopUpOfferEndsUnpaid() {
		HallActivity hall = HallMenuDriver.hall(host, server);
		// the rooms of a play type: the page that shows the tips button
		hall.findViewById(R.id.role_play_classic).performClick();
		final View tips = hall.findViewById(R.id.hall_jin_nang);
		assertTrue("the tips button is not shown", host.waitUntil(() -> tips.getVisibility() == View.VISIBLE, 5000));
		long silver = HallMenuDriver.account(server).silver;

		tips.performClick();
		assertTrue(text(HallMenuDriver.shownDialog()),
				host.waitUntil(() -> text(HallMenuDriver.shownDialog()).contains(ServerState.QUICK_OFFER[2]), 3000));
		HallMenuDriver.shownDialog().findViewById(R.id.btn_sure).performClick();
		assertTrue(text(HallMenuDriver.shownDialog()),
				host.waitUntil(() -> text(HallMenuDriver.shownDialog()).contains("nothing was charged"), 5000));
		assertEquals(silver, HallMenuDriver.account(server).silver);
	}
}
