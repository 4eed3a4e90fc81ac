/*
 * Checks the rank screen that the hall's menu opens. Two accounts are registered on the local
 * server with set silver and best-hand values, and the test reads the list's nickname cells to
 * check their order on two boards. On the first board Alice (90000 silver) comes before Bob
 * (50000), and the account the hall logged on with comes third. The best-hand board swaps the two,
 * because Bob's 12 fan beats Alice's 3. Tapping a row opens that player's info page, and finishing
 * the page returns to the same rank screen.
 */
package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState.Account;
import tw.com.dravonex.R;

/** The rank screen from the hall's menu lists the stand-in server's players, best first; a row opens the player's page. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
	private Server server;
	private Host host;

	@Before
	public void up() throws Exception {
		server = new Server().start();
		host = new Host();
	}

	@After
	public void down() {
		server.stop();
	}

	/**
	 * getChildAt counts only rows laid out on screen, so the row must be visible; all three rows
	 * here are.
	 */
	private static String nick(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.txt_rank_row_b)).getText().toString();
	}

	@Test
	public void rankListsTheServersPlayersPerBoard() {
		// The last argument is the gender; 2 is shown as female on the player's page below. The
		// fields are set before the hall opens, so the server's rank answer carries them.
		Account alice = server.state().register("secret", "Alice", 2);
		alice.silver = 90000;
		alice.maxFan = 3;
		Account bob = server.state().register("secret", "Bob", 1);
		bob.silver = 50000;
		bob.maxFan = 12;

		HallActivity hall = HallMenuDriver.hall(host, server);
		HallMenuDriver.tapMenu(host, hall, R.id.btn_hall_menu_h);
		RankActivity rank = host.waitFor(RankActivity.class, 5000);
		assertNotNull("the rank screen did not open", rank);
		final ListView list = (ListView) rank.findViewById(R.id.list_rank_content);
		// Three rows are Alice, Bob and the hall's own account. The list fills only after the
		// server answers, so the test waits for it.
		assertTrue("no rows", host.waitUntil(() -> list.getChildCount() == 3, 8000));
		assertEquals("Alice", nick(list, 0));
		assertEquals("Bob", nick(list, 1));
		String me = HallMenuDriver.account(server).nickName;
		assertEquals(me, nick(list, 2));

		// a row opens the player's page, with the gender the server registered (2: female)
		list.performItemClick(list.getChildAt(0), 0, 0);
		PersonInfoActivity page = host.waitFor(PersonInfoActivity.class, 5000);
		assertNotNull("the player's page did not open", page);
		TextView gender = page.findViewById(R.id.social_textView_mateGender);
		assertTrue(host.waitUntil(() -> gender.isShown(), 5000));
		assertEquals(page.getString(R.string.txt_global_gender_female), gender.getText().toString());
		page.finish();
		// The same instance must be current again, because list still belongs to it when the board
		// is switched.
		assertTrue(host.waitFor(RankActivity.class, 5000) == rank);

		// the best-hand board: Bob's 12 fan first
		rank.findViewById(R.id.rank_type_fanshu_layout).performClick();
		// Until the new answer arrives, the list still holds three rows from the first board.
		// Checking the first nickname tells the two boards apart.
		assertTrue(host.waitUntil(() -> list.getChildCount() == 3 && nick(list, 0).equals("Bob"), 5000));
		assertEquals("Alice", nick(list, 1));
		// Column e holds the board's value, here Bob's fan count.
		assertEquals("12", ((TextView) list.getChildAt(0).findViewById(R.id.txt_rank_row_e)).getText().toString());
	}
}
