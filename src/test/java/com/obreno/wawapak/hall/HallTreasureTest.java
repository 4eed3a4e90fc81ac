package com.obreno.wawapak.hall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/** Tasks and treasure boxes (TreasureActivity) from the hall's menu: one task per room the server lists. */
@RunWith(RobolectricTestRunner.class)
public class HallTreasureTest {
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
	public void showsATaskForEachListedRoom() {
		HallActivity hall = HallFlow.start(host);
		HallFlow.closeDialogs(host);
		HallFlow.menu(host, hall, R.id.btn_hall_menu_f);
		TreasureActivity tasks = host.waitFor(TreasureActivity.class, 5000);
		assertNotNull("the task list did not open", tasks);
		host.run(1500);
		String rows = HallFlow.rows((GridView) tasks.findViewById(R.id.grid_treasure_contentA))
				+ HallFlow.rows((GridView) tasks.findViewById(R.id.grid_treasure_contentB))
				+ HallFlow.rows((GridView) tasks.findViewById(R.id.grid_treasure_contentC));
		for (ServerState.Zone z : server.state().zones(31)) {
			assertTrue(rows, rows.contains(z.name));
		}
		assertTrue(rows, rows.contains(server.state().zones(71).get(0).name));
	}
}
