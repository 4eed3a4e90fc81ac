/*
 * Sets a newer version and its notes on the stub server before the hall opens, then finds the
 * offered VersionUpdateDialog and checks that it shows both. Pressing "later" closes it. After
 * every dialog is cleared, the hall is finished and the client is started again the same day, and
 * no update dialog may show.
 */
package com.obreno.wawapak.hall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.obreno.wawapak.activity.VersionUpdateDialog;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import tw.com.dravonex.R;

/** The version update dialog: offered in the hall when the server has a newer client; "later" holds for the day. */
@RunWith(RobolectricTestRunner.class)
public class HallVersionUpdateTest {
	/** One server for the class: the program keeps its saved account in statics between tests. */
	private static Server server;
	private final Host host = new Host();

	@BeforeClass
	public static void serverUp() throws Exception {
		server = new Server().start();
	}

	@AfterClass
	public static void serverDown() {
		server.stop();
	}

	/**
	 * Searches every shown dialog by type rather than taking the topmost one, because other
	 * dialogs such as the award can show at the same time; returns null when none is found.
	 */
	private static Dialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof VersionUpdateDialog && d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void newerVersionIsOfferedAndLaterHoldsForTheDay() {
		// Set before the start, because the hall makes the offer when it opens.
		server.state().latestVersion = "1.1.0";
		server.state().latestVersionNotes = "Faster rooms and a new Taiwan table.";
		HallActivity hall = HallFlow.start(host);
		Dialog update = updateDialog();
		assertNotNull("no update offered", update);
		String text = HallFlow.texts(update);
		assertTrue(text, text.contains("1.1.0"));
		assertTrue(text, text.contains("Faster rooms and a new Taiwan table."));

		HallFlow.click(host, update.findViewById(R.id.ibtn_version_update_cancel1));
		assertTrue(!update.isShowing());

		// Clears the remaining dialogs, such as the award, before the hall is finished.
		HallFlow.closeDialogs(host);
		hall.finish();
		host.run(500);
		HallFlow.start(host);
		// Only the class is checked, so the same day's award appearing again does not fail this
		// test.
		assertNull("offered again the same day", updateDialog());
	}
}
