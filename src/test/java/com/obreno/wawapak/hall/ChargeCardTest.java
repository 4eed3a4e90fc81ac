package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.obreno.wawapak.activity.ChargeCardActivity;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.HKChargeCommonDialog;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState.Account;
import tw.com.dravonex.R;

/**
 * The charge centre's other channels from the hall's menu: a prepaid card (ChargeCardActivity) and
 * a charge for another player (HKChargeCommonDialog). The stand-in verifies no card and takes no
 * payment, so both end refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeCardTest {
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

	/** Opens the charge centre, taps the first-level channel and then the first package. */
	private ChargeCenterActivity openChannel(int channel) {
		HallActivity hall = HallMenuDriver.hall(host, server);
		HallMenuDriver.tapMenu(host, hall, R.id.btn_hall_menu_e);
		ChargeCenterActivity charge = host.waitFor(ChargeCenterActivity.class, 5000);
		assertNotNull("the charge centre did not open", charge);
		final GridView grid = (GridView) charge.findViewById(R.id.gv_charge_center);
		assertTrue("no channels shown", host.waitUntil(() -> grid.getChildCount() == 3, 8000));
		grid.performItemClick(grid.getChildAt(channel), channel, channel);
		assertTrue("no packages shown", host.waitUntil(() -> grid.getChildCount() == 2
				&& ChargeCenterActivity.menu.itemIDParent != 16, 8000));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return charge;
	}

	private static String text(Dialog d) {
		return d == null ? "" : Host.describe(d.getWindow().getDecorView());
	}

	@Test
	public void aPrepaidCardChargeIsSentAndRefused() {
		openChannel(1);
		ChargeCardActivity card = host.waitFor(ChargeCardActivity.class, 5000);
		assertNotNull("the card screen did not open", card);
		Account account = HallMenuDriver.account(server);
		long silver = account.silver;

		// no card number: refused on the spot, nothing sent
		((EditText) card.findViewById(R.id.et_wahao)).setText(String.valueOf(account.userId));
		((EditText) card.findViewById(R.id.et_password)).setText("4321");
		card.findViewById(R.id.btn_yes).performClick();
		host.run(800);
		assertEquals(card.getString(R.string.txt_prompt_toast_xuliehao_not_null), ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());

		// a full card for an id past the int range: refused on the spot like one with letters
		((EditText) card.findViewById(R.id.et_xuliehao)).setText("1234567890");
		((EditText) card.findViewById(R.id.et_wahao)).setText("99999999999");
		card.findViewById(R.id.btn_yes).performClick();
		host.run(800);
		assertEquals(card.getString(R.string.txt_prompt_toast_wahao_number), ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());

		// a full card: confirmed, sent, and refused by the server
		((EditText) card.findViewById(R.id.et_wahao)).setText(String.valueOf(account.userId));
		card.findViewById(R.id.btn_yes).performClick();
		assertTrue(host.waitUntil(() -> text(HallMenuDriver.shownDialog()).contains("with a prepaid card?"), 3000));
		HallMenuDriver.shownDialog().findViewById(R.id.ibtnYes).performClick();
		final String failed = card.getString(R.string.charge_fail);
		assertTrue(text(HallMenuDriver.shownDialog()),
				host.waitUntil(() -> text(HallMenuDriver.shownDialog()).contains(failed), 5000));
		assertEquals(1, account.orders.size());
		assertEquals(160101, account.orders.get(0).packageId);
		assertFalse(account.orders.get(0).paid);
		assertEquals(silver, account.silver);
	}

	@Test
	public void aChargeForAnotherPlayerNeedsAKnownIdAndIsRefused() {
		openChannel(2);
		assertTrue(host.waitUntil(() -> HallMenuDriver.shownDialog() instanceof HKChargeCommonDialog, 3000));
		Dialog other = HallMenuDriver.shownDialog();
		EditText id = (EditText) other.findViewById(R.id.et_wahao);

		// too short an id: refused on the spot
		id.setText("12");
		other.findViewById(R.id.ibtnYes).performClick();
		assertTrue(host.waitUntil(() -> text(HallMenuDriver.shownDialog()).contains("Wrong player ID."), 3000));
		HallMenuDriver.shownDialog().dismiss();

		// an id the server does not know: the server refuses it
		id.setText("999999");
		other.findViewById(R.id.ibtnYes).performClick();
		assertTrue(text(HallMenuDriver.shownDialog()),
				host.waitUntil(() -> text(HallMenuDriver.shownDialog()).contains("No player has the id 999999."), 5000));
		HallMenuDriver.shownDialog().dismiss();

		// the player's own id: known, but no payment is taken
		id.setText(String.valueOf(WaWaSystem.sysUser.getIntValue(0)));
		other.findViewById(R.id.ibtnYes).performClick();
		assertTrue(text(HallMenuDriver.shownDialog()),
				host.waitUntil(() -> text(HallMenuDriver.shownDialog()).contains("nothing was charged"), 5000));
		assertEquals(0, HallMenuDriver.account(server).orders.size());
	}
}
