/*
 * Tests the shop screen that the hall's menu opens, against the server's account data. openShop
 * waits for the first portrait page, which has three items. buy taps an item, waits for its dialog
 * and presses the dialog's buy button. Each test then checks the effect on both sides: the
 * account's cash and owned items on the server, and the money label and result dialog on screen.
 * Every test gets a fresh server and host, so each starts with a new account holding 300 Wa coins.
 */
package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState.Account;
import tw.com.dravonex.R;

/** The shop from the hall's menu: the stand-in server's portraits, bought with the Wa coins it holds. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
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

	/** Opens the shop and waits for the first portrait page that the server sends. */
	private ShopActivity openShop() {
		HallActivity hall = HallMenuDriver.hall(host, server);
		HallMenuDriver.tapMenu(host, hall, R.id.btn_hall_menu_g);
		ShopActivity shop = host.waitFor(ShopActivity.class, 5000);
		assertNotNull("the shop did not open", shop);
		final GridView grid = (GridView) shop.findViewById(R.id.grid_shop_portraitA);
		// The server's first page holds exactly three portraits. A lower count means the page has
		// not arrived yet.
		assertTrue("no portraits shown", host.waitUntil(() -> grid.getChildCount() == 3, 8000));
		return shop;
	}

	/** Taps an item of a grid (the portraits' first unless named), then the buy button of its dialog. */
	private void buy(ShopActivity shop, int position) {
		// Uses the portrait grid by default. Other tabs pass their own grid id.
		buy(shop, R.id.grid_shop_portraitA, position);
	}

	private void buy(ShopActivity shop, int gridId, int position) {
		GridView grid = (GridView) shop.findViewById(gridId);
		// The tapped item must be a laid-out child of the grid.
		grid.getChildAt(position).performClick();
		// Gives the purchase dialog time to show before it is looked up.
		host.run(300);
		Dialog dialog = HallMenuDriver.shownDialog();
		assertNotNull("no purchase dialog", dialog);
		dialog.findViewById(R.id.btn_shop_introduce_buy).performClick();
	}

	@Test
	public void buyingAPortraitSpendsTheServersWaCoins() {
		ShopActivity shop = openShop();
		String shown = Host.describe(shop);
		assertTrue(shown, shown.contains("[Panda]") && shown.contains("[Dragon Rider]") && shown.contains("[250Wa coins]"));
		assertEquals("300", ((TextView) shop.findViewById(R.id.txt_shop_money_type)).getText().toString());
		final Account account = HallMenuDriver.account(server);
		// The server-side balance matches the 300 on the label.
		assertEquals(300, account.cash);

		// Position 2 is Dragon Rider at 250, so the balance becomes 300 − 250 = 50 and item 30003
		// is added to owned.
		buy(shop, 2);
		// The server applies the purchase asynchronously, so the test polls the account instead of
		// reading it once.
		assertTrue(host.waitUntil(() -> account.cash == 50, 5000));
		assertTrue(account.owned.contains(30003));
		// The result dialog comes up after the server's reply.
		host.run(500);
		Dialog done = HallMenuDriver.shownDialog();
		assertNotNull("no purchase result", done);
		assertEquals("You paid 250 and bought Dragon Rider.",
				((TextView) done.findViewById(R.id.txt_shop_result_content)).getText().toString());
		assertEquals("50", ((TextView) shop.findViewById(R.id.txt_shop_money_type)).getText().toString());
	}

	@Test
	public void buyingWithTooFewWaCoinsIsRefused() {
		ShopActivity shop = openShop();
		Account account = HallMenuDriver.account(server);
		// The label still reads 300 at this point. Only the server's balance of 100 is below the
		// 150 that Bamboo Boy (position 1) costs.
		account.cash = 100;

		buy(shop, 1);
		// No state changes on refusal, so nothing can be polled and the test waits a fixed time.
		host.run(1500);
		Dialog refused = HallMenuDriver.shownDialog();
		assertNotNull("no refusal shown", refused);
		assertTrue(Host.describe(refused.getWindow().getDecorView()),
				Host.describe(refused.getWindow().getDecorView()).contains("Not enough Wa coins: Bamboo Boy costs 150."));
		// A refused purchase leaves both the balance and the owned list as they were.
		assertEquals(100, account.cash);
		assertTrue(account.owned.isEmpty());
	}

	@Test
	public void buyingVipSpendsWaCoinsAndShowsItsDays() {
		ShopActivity shop = openShop();
		// The VIP tab loads its own grid, which holds two items.
		shop.findViewById(R.id.btn_shop_vip_tab).performClick();
		final GridView grid = (GridView) shop.findViewById(R.id.grid_shop_vip);
		assertTrue("no VIP goods shown", host.waitUntil(() -> grid.getChildCount() == 2, 8000));
		String shown = Host.describe(grid);
		assertTrue(shown, shown.contains("[VIP 7 days]") && shown.contains("[7 days]") && shown.contains("[600Wa coins]"));
		final Account account = HallMenuDriver.account(server);

		// The first VIP item costs 200, so 300 − 200 = 100 remains.
		buy(shop, R.id.grid_shop_vip, 0);
		assertTrue(host.waitUntil(() -> account.cash == 100, 5000));
		host.run(500);
		Dialog done = HallMenuDriver.shownDialog();
		assertNotNull("no purchase result", done);
		assertEquals("You paid 200 and bought VIP 7 days.",
				((TextView) done.findViewById(R.id.txt_shop_result_content)).getText().toString());
		assertEquals("100", ((TextView) shop.findViewById(R.id.txt_shop_money_type)).getText().toString());
	}
}
