package com.obreno.wawapak.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.Host;
import com.obreno.wawapak.start.StartRun;

import stub.server.Server;
import stub.server.ServerState.Account;
import tw.com.dravonex.R;

/**
 * The first launch of a fresh install: the program registers a new account by itself and enters
 * the hall, which lists the server's rooms on their tabs. It needs an app that holds no account
 * yet, so it is alone in its class (a fresh app per test class).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFirstRunTest {
	private Server server;

	@Before
	public void up() throws Exception {
		server = new Server().start();
	}

	@After
	public void down() {
		server.stop();
	}

	@Test
	public void firstRunRegistersAndReachesTheHall() {
		Host host = new Host();
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull("the hall was not reached", hall);
		host.run(2000);

		assertEquals(1, server.state().accountCount());
		Account account = server.state().accounts().get(0);
		assertEquals(account.nickName, ((TextView) hall.findViewById(R.id.txt_hall_nickname)).getText().toString());
		Map<String, String> rooms = StartRun.rooms(host, hall);
		assertEquals(3, rooms.size());
		for (Map.Entry<String, String> tab : rooms.entrySet()) {
			String[] lines = tab.getValue().split("\n");
			assertEquals(tab.toString(), 3, lines.length);
			assertTrue(tab.toString(), lines[0].contains("1000-5WSilver required"));
			assertTrue(tab.toString(), lines[2].contains("5W and up required"));
		}
	}
}
