/*
 * Drives the client from launch to the hall against one stub server shared by the class, then
 * checks the day's sign-in award twice. The first entry must show the award with "day 1" and "20K
 * silver", and the server must have added the first day's award to a new account's starting
 * silver. After the dialogs are closed, the menu's first button shows the award again, and the
 * same silver total proves that the second showing paid nothing.
 */
package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/** The daily sign-in award (AwardDialog): paid once a day by the server, shown again from the menu. */
@RunWith(RobolectricTestRunner.class)
public class HallAwardTest {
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

	@Test
	public void firstEntryOfTheDayPaysTheAwardOnceAndTheMenuShowsItAgain() {
		HallActivity hall = HallFlow.start(host);
		Dialog award = HallFlow.shown();
		assertNotNull("no award on the day's first entry", award);
		String text = HallFlow.texts(award);
		assertTrue(text, text.contains("day 1"));
		assertTrue(text, text.contains("20K silver"));
		// The account is taken once and read again at the end, so the final check relies on this
		// reference showing later server bookings.
		ServerState.Account me = server.state().ranking(0x18).get(0);
		assertEquals(ServerState.NEW_ACCOUNT_SILVER + ServerState.DAY_AWARDS[0], me.silver);

		// Clears the award, and any tips it opens, so that shown() afterwards finds the window
		// that the menu opened.
		HallFlow.closeDialogs(host);
		HallFlow.menu(host, hall, R.id.btn_hall_menu_a);
		Dialog again = HallFlow.shown();
		assertNotNull("the sign-in button showed nothing", again);
		assertTrue(HallFlow.texts(again).contains("day 1"));
		assertEquals("paid twice", ServerState.NEW_ACCOUNT_SILVER + ServerState.DAY_AWARDS[0], me.silver);
	}
}
