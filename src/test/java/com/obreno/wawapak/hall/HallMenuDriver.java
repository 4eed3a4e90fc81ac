package com.obreno.wawapak.hall;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState;
import stub.server.ServerState.Account;

/** What the shop, charge and rank tests do first: reach the hall from the start and tap its menu. */
final class HallMenuDriver {

	private HallMenuDriver() {
	}

	/**
	 * Launches the program and waits for the hall, as StartRun does. An account the client still
	 * remembers from an earlier test (app statics outlive a test) is made known to this server first.
	 */
	static HallActivity hall(Host host, Server server) {
		if (WaWaSystem.sysUser != null && WaWaSystem.sysUser.getIntValue(0) > 0) {
			server.state().restore(WaWaSystem.sysUser.getIntValue(0), (String) WaWaSystem.sysUser.getObjectValue(0));
		}
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull("the hall was not reached; last screen: " + host.current(), hall);
		host.run(1500);
		// the hall signs in for the day a moment after it shows: let the server book the award first
		host.waitUntil(() -> ServerState.today().equals(account(server).lastSignIn), 5000);
		return hall;
	}

	/** Opens the hall's menu bar and taps one of its buttons (R.id.btn_hall_menu_a .. _h). */
	static void tapMenu(Host host, HallActivity hall, int buttonId) {
		hall.findViewById(tw.com.dravonex.R.id.btn_hall_menu).performClick();
		host.run(600);
		hall.findViewById(buttonId).performClick();
	}

	/** The server's account of the player logged on in the client. */
	static Account account(Server server) {
		return server.state().get(WaWaSystem.sysUser.getIntValue(0));
	}

	/** The dialog on top, or null when none is showing. */
	static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}
}
