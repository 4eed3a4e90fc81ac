/*
 * Reaches the hall, clears the award, and opens feedback from the menu's third button. Sending
 * with an empty text must keep the window open and show the hint toast. Sending with a written
 * text must close the window, show the sent toast, and leave exactly one entry on the server.
 */
package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.obreno.wawapak.start.Host;

import stub.server.Server;
import tw.com.dravonex.R;

/** Feedback (UserFeedBackDialog) from the hall's menu: an empty text is refused, a written one reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class HallFeedbackTest {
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
	public void emptyFeedbackIsRefusedAndWrittenFeedbackIsSent() {
		HallActivity hall = HallFlow.start(host);
		// Without this, shown() would still return the award dialog instead of the feedback
		// window.
		HallFlow.closeDialogs(host);
		HallFlow.menu(host, hall, R.id.btn_hall_menu_c);
		Dialog d = HallFlow.shown();
		assertNotNull("the feedback window did not open", d);

		HallFlow.click(host, d.findViewById(R.id.feedback_imageButton_send));
		assertTrue("an empty text closed the window", d.isShowing());
		// The toast text is compared with the app's own string resource, so it matches whatever
		// that resource holds.
		assertEquals(hall.getString(R.string.user_feedback_hint), ShadowToast.getTextOfLatestToast());

		((EditText) d.findViewById(R.id.feedback_editView_description)).setText("The Taiwan room list is slow");
		HallFlow.click(host, d.findViewById(R.id.feedback_imageButton_send));
		assertFalse(d.isShowing());
		assertEquals(hall.getString(R.string.user_feedback_sent), ShadowToast.getTextOfLatestToast());
		// The server receives the text after the window closes, so the test polls for up to 3000
		// ms before counting.
		host.waitUntil(() -> !server.state().feedback().isEmpty(), 3000);
		// A count of exactly one also proves that the refused empty send stored nothing on the
		// server.
		assertEquals(1, server.state().feedback().size());
		// endsWith accepts anything the stored entry carries ahead of the typed text.
		assertTrue(server.state().feedback().get(0).endsWith("The Taiwan room list is slow"));
	}
}
