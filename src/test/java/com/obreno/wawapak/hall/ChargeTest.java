/*
 * Drives the hall's charge centre against a local test server and checks each path's effect on the
 * server-side Account and the client's copy. Google Play silver and Wa coin packages, a paid but
 * unsigned purchase and the hall's quick top-up each record one unpaid order and credit nothing.
 * The beans exchange does credit silver, and it refuses amounts above the beans held or none at
 * all. Each test starts a fresh server and Host. The helpers open the centre, pick the first
 * channel and tap a package through its confirm dialog, and the tests assert on what the top
 * dialog says.
 */
package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.WaitDialog;
import com.obreno.wawapak.item.billingV3.IabHelper;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState.Account;
import tw.com.dravonex.R;

/**
 * The charge centre from the hall's menu: the stand-in server's Google Play packages, bought
 * through the configured billing (platform Google: item.billingV3 and its stand-in store).
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
	private Server server;
	private Host host;

	@Before
	public void up() throws Exception {
		// A new server for each test keeps orders and balances from leaking between tests.
		server = new Server().start();
		host = new Host();
	}

	@After
	public void down() {
		// Stops the server started in up after every test, whether it passed or failed.
		server.stop();
	}

	/** Opens the charge centre and waits for the silver packages the server sends. */
	private ChargeCenterActivity openChargeCentre() {
		// The channels must be on screen before the Google Play channel can be tapped, hence this
		// order.
		return googlePlayPackages(openChannels());
	}

	/** Opens the charge centre and waits for the server's channels of its first tab (silver). */
	private ChargeCenterActivity openChannels() {
		HallActivity hall = HallMenuDriver.hall(host, server);
		HallMenuDriver.tapMenu(host, hall, R.id.btn_hall_menu_e);
		ChargeCenterActivity charge = host.waitFor(ChargeCenterActivity.class, 5000);
		assertNotNull("the charge centre did not open", charge);
		final GridView grid = (GridView) charge.findViewById(R.id.gv_charge_center);
		// Waits for three channel cells, because getChildAt returns null for a cell not yet drawn.
		assertTrue("no channels shown", host.waitUntil(() -> grid.getChildCount() == 3, 8000));
		return charge;
	}

	/** Taps the first channel, Google Play, and waits for its packages. */
	private ChargeCenterActivity googlePlayPackages(ChargeCenterActivity charge) {
		final GridView grid = (GridView) charge.findViewById(R.id.gv_charge_center);
		// Position 0 is the Google Play channel. Its packages replace the channels, which leaves
		// two cells.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue("no packages shown", host.waitUntil(() -> grid.getChildCount() == 2, 8000));
		return charge;
	}

	/** What the dialog on top says, or "" when none is showing. */
	private static String dialogText() {
		Dialog d = HallMenuDriver.shownDialog();
		// Describes the whole decor view, so a check can match any text in the dialog.
		return d == null ? "" : Host.describe(d.getWindow().getDecorView());
	}

	/** Taps a package, confirms it, and waits for the dialog that says how the charge ended. */
	private void buyPackage(ChargeCenterActivity charge, int position, final String ending) {
		GridView grid = (GridView) charge.findViewById(R.id.gv_charge_center);
		grid.performItemClick(grid.getChildAt(position), position, position);
		// The current dialog text is the failure message, so a timeout shows what was on screen.
		assertTrue(dialogText(), host.waitUntil(() -> dialogText().contains("through Google Play?"), 3000));
		HallMenuDriver.shownDialog().findViewById(R.id.ibtnYes).performClick();
		// The ending is matched as a substring of the described dialog, for example "[Top-up
		// failed.]".
		assertTrue(dialogText(), host.waitUntil(() -> dialogText().contains(ending), 5000));
	}

	@Test
	public void aChargeThroughGooglePlayEndsUnpaid() {
		ChargeCenterActivity charge = openChargeCentre();
		String shown = Host.describe(charge);
		// The silver packages must show these amounts and the price.
		assertTrue(shown, shown.contains("[60000]") && shown.contains("[US$0.99]") && shown.contains("[330000]"));
		Account account = HallMenuDriver.account(server);
		long silver = account.silver;
		// The client's value at index 58 is read before the purchase so it can be compared
		// afterwards.
		Object clientSilver = WaWaSystem.sysUser.getObjectValue(58);

		buyPackage(charge, 0, "[Top-up failed.]");
		// The server records exactly one order, unpaid, and neither the server's silver nor the
		// client's value moves.
		assertEquals(1, account.orders.size());
		assertFalse(account.orders.get(0).paid);
		assertEquals(silver, account.silver);
		assertEquals(String.valueOf(clientSilver), String.valueOf(WaWaSystem.sysUser.getObjectValue(58)));

		// the charge records list paid charges only: none
		HallMenuDriver.shownDialog().dismiss();
		// Lets the dismissed dialog settle before the records button is tapped.
		host.run(2600);
		charge.findViewById(R.id.btn_charge_list).performClick();
		// "Please wait" shows from the tap until the server's reply, then the records' dialog
		assertTrue(host.waitUntil(() -> HallMenuDriver.shownDialog() != null && !(HallMenuDriver.shownDialog() instanceof WaitDialog), 5000));
		String records = Host.describe(HallMenuDriver.shownDialog().getWindow().getDecorView());
		// No paid order exists, so the records dialog shows the no-record text.
		assertTrue(records, records.contains(charge.getString(R.string.txt_global_chongzhi_no_record)));
	}

	@Test
	public void theWaCoinsTabListsTheServersWaCoinPackagesAndAChargeEndsUnpaid() {
		ChargeCenterActivity charge = openChannels();
		// Switches to the Wa coin tab and waits for its channels before Google Play is picked.
		charge.findViewById(R.id.imageButton_WaBi).performClick();
		host.run(1500);
		googlePlayPackages(charge);
		String shown = Host.describe(charge);
		// The absence of 60000 proves the grid shows the Wa coin list and not the silver one.
		assertTrue(shown, shown.contains("[100]") && shown.contains("[US$0.99]") && shown.contains("[550]") && !shown.contains("[60000]"));
		Account account = HallMenuDriver.account(server);
		long cash = account.cash;

		buyPackage(charge, 0, "[Top-up failed.]");
		assertEquals(1, account.orders.size());
		// The order carries the Wa coin package's id, and the account's cash stays the same.
		assertEquals(120101, account.orders.get(0).packageId);
		assertFalse(account.orders.get(0).paid);
		assertEquals(cash, account.cash);
	}

	@Test
	public void aPaidPurchaseWithoutTheStoresSignatureCreditsNothing() {
		ChargeCenterActivity charge = openChargeCentre();
		Account account = HallMenuDriver.account(server);
		long silver = account.silver;

		// The store returns the next purchase as paid, so the failure comes from verification and
		// the order stays unpaid.
		IabHelper.payNextPurchaseForTest();
		buyPackage(charge, 1, "could not be verified");
		assertEquals(silver, account.silver);
		assertFalse(account.orders.get(0).paid);
	}

	@Test
	public void theHallsQuickTopUpEndsUnpaid() {
		HallActivity hall = HallMenuDriver.hall(host, server);
		Account account = HallMenuDriver.account(server);
		long silver = account.silver;
		// The hall's charge button opens an offer dialog for a package, and btn_sure buys it.
		hall.findViewById(R.id.btn_hall_charge).performClick();
		assertTrue(dialogText(), host.waitUntil(() -> dialogText().contains("[60000]") && dialogText().contains("[US$0.99]"), 10000));
		HallMenuDriver.shownDialog().findViewById(R.id.btn_sure).performClick();
		assertTrue(dialogText(), host.waitUntil(() -> dialogText().contains("[Top-up failed.]"), 5000));
		assertEquals(1, account.orders.size());
		assertFalse(account.orders.get(0).paid);
		assertEquals(silver, account.silver);
	}

	@Test
	public void beansExchangeForSilverAtTheShownRateAndNoMoreThanHeld() {
		HallActivity hall = HallMenuDriver.hall(host, server);
		final Account account = HallMenuDriver.account(server);
		// The beans are set on the server after logon, so the client has not seen them yet.
		account.beans = 30;
		long silver = account.silver;
		// the hall asks for the player's info whenever it is back in front: the beans come with it
		HallMenuDriver.tapMenu(host, hall, R.id.btn_hall_menu_e);
		host.waitFor(ChargeCenterActivity.class, 5000);
		host.run(1500);
		// Going back to the hall makes it request the player's info again, which brings the 30
		// beans to the client.
		host.current().onBackPressed();
		host.run(1500);
		HallMenuDriver.tapMenu(host, host.waitFor(HallActivity.class, 5000), R.id.btn_hall_menu_e);
		ChargeCenterActivity charge = host.waitFor(ChargeCenterActivity.class, 5000);
		host.run(1500);
		charge.findViewById(R.id.imageButton_WaDou).performClick();
		host.run(300);
		EditText beans = (EditText) charge.findViewById(R.id.et_wadou_num);
		// The field starts filled with all the beans held.
		assertEquals("30", beans.getText().toString());
		beans.setText("25");
		// At the shown rate of 100 silver per bean, 25 beans give 2500.
		assertEquals("2500", ((TextView) charge.findViewById(R.id.tv_exchange_wodou_num)).getText().toString());

		charge.findViewById(R.id.btn_charge_ok).performClick();
		assertTrue(host.waitUntil(() -> dialogText().contains("Exchanged 25 Wa beans for 2500 silver. Wa beans left: 5."), 5000));
		assertEquals(5, account.beans);
		// The server leaves 30 - 25 = 5 beans and adds 2500 silver, and the client's value
		// follows.
		assertEquals(silver + 2500, account.silver);
		assertEquals(String.valueOf(silver + 2500), String.valueOf(WaWaSystem.sysUser.getObjectValue(58)));

		HallMenuDriver.shownDialog().dismiss();
		host.run(1100);
		// Six beans is more than the 5 left. The exchange is refused, the field resets to 5 and
		// the server keeps 5.
		beans.setText("6");
		charge.findViewById(R.id.btn_charge_ok).performClick();
		assertTrue(host.waitUntil(() -> dialogText().contains(charge.getString(R.string.exchange_error)), 3000));
		assertEquals("5", beans.getText().toString());
		assertEquals(5, account.beans);
	}

	@Test
	public void exchangingNoBeansIsRefused() {
		ChargeCenterActivity charge = openChargeCentre();
		charge.findViewById(R.id.imageButton_WaDou).performClick();
		host.run(300);
		((EditText) charge.findViewById(R.id.et_wadou_num)).setText("");
		charge.findViewById(R.id.btn_charge_ok).performClick();
		assertTrue(host.waitUntil(() -> HallMenuDriver.shownDialog() != null, 3000));
		String said = Host.describe(HallMenuDriver.shownDialog().getWindow().getDecorView());
		assertTrue(said, said.contains(charge.getString(R.string.exchange_error_for_0)));
	}
}
