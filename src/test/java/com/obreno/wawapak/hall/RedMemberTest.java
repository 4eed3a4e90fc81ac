package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obreno.wawapak.activity.RedMemberDialog;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState;
import stub.server.ServerState.Account;
import tw.com.dravonex.R;

/**
 * The red membership dialog from the hall's task list (TreasureActivity): applying asks the
 * stand-in server for the membership charge, whose answer opens the dialog; buying charges it
 * through Google Play, which ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RedMemberTest {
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

	private static Dialog memberDialog() {
		Dialog d = HallMenuDriver.shownDialog();
		return d instanceof RedMemberDialog ? d : null;
	}

	@Test
	public void buyingMembershipThroughGooglePlayEndsUnpaid() {
		HallActivity hall = HallMenuDriver.hall(host, server);
		HallMenuDriver.tapMenu(host, hall, R.id.btn_hall_menu_f);
		TreasureActivity tasks = host.waitFor(TreasureActivity.class, 5000);
		assertNotNull("the task list did not open", tasks);
		final GridView rooms = (GridView) tasks.findViewById(R.id.grid_treasure_contentA);
		assertTrue(host.waitUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() > 0, 5000));
		// the first room's row, as the task list shows it
		View apply = rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.btn_tv);
		assertEquals("a player who is no member sees the apply button", View.VISIBLE, apply.getVisibility());

		apply.performClick();
		assertTrue(host.waitUntil(() -> memberDialog() != null, 5000));
		Dialog member = memberDialog();
		Account account = HallMenuDriver.account(server);
		String shown = Host.describe(member.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[" + account.userId + "]") && shown.contains(account.nickName));

		// its button charges the membership's item through Google Play: the store ends it unpaid
		host.run(800);
		member.findViewById(R.id.red_member_apply).performClick();
		assertTrue(host.waitUntil(() -> HallMenuDriver.shownDialog() != null
				&& Host.describe(HallMenuDriver.shownDialog().getWindow().getDecorView()).contains("[Top-up failed.]"), 8000));
		assertEquals(1, account.orders.size());
		assertEquals(ServerState.MEMBER_PACKAGE, account.orders.get(0).packageId);
		assertFalse(account.orders.get(0).paid);
		assertFalse(MemberManager.isMember());
	}
}
