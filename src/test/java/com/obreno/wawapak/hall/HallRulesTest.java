package com.obreno.wawapak.hall;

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
import tw.com.dravonex.R;

/** The rules (fan-type window) from the hall's menu show what the server sends for the chosen kind. */
@RunWith(RobolectricTestRunner.class)
public class HallRulesTest {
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
	public void taiwanRulesComeFromTheServer() {
		HallActivity hall = HallFlow.start(host);
		HallFlow.closeDialogs(host);
		HallFlow.click(host, hall.findViewById(R.id.oversea_play_taiwan));
		host.run(1000);
		HallFlow.menu(host, hall, R.id.btn_hall_menu_d);
		host.waitUntil(() -> HallFlow.shown() != null && HallFlow.texts(HallFlow.shown()).contains("Flowers"), 5000);
		Dialog rules = HallFlow.shown();
		assertNotNull("no rules window", rules);
		String text = HallFlow.texts(rules);
		assertTrue(text, text.contains("Flowers are set aside and replaced"));
	}
}
