package com.obreno.wawapak.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyGameActivity;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.DeviceSurfaceView;
import com.obreno.wawapak.start.Host;

import stub.server.Frame;
import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/** An emotion picked in the table's chat window: shown at the user's seat, sent as a prop use that costs nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class, qualifiers = "w470dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableEmotionTest {

	@Test
	public void anEmotionPickedInTheChatWindowShowsAtTheUsersSeat() throws Exception {
		Server server = new Server().start();
		try {
			Host host = new Host();
			host.launch(LaunchActivity.class);
			HallActivity hall = host.waitFor(HallActivity.class, 40000);
			SCFourGuyGameActivity table = TablePlay.openRoom(host, hall, R.id.oversea_play_classic, R.id.classic_room_1,
					SCFourGuyGameActivity.class);
			assertNotNull("the room tap opens the table", table);
			Host.surfacesReady(table);
			ServerState.Account account = server.state().accounts().get(0);
			// Read before the emotion is picked, for the comparison at the end.
			long coins = account.cash;

			// The "wan" lack button shows only once the deal is over; 30 seconds allows for the
			// deal's animation.
			assertTrue("the deal is shown (the lack buttons)",
					host.waitUntil(() -> TablePlay.shown(table.getGameScene().findChildObjectByTag("wan")), 30000));
			TablePlay.emotion(host, table, table.mMAJIANGManager, 4);
			boolean face = false;
			// Copied first, so the loop reads a fixed list.
			for (ChildObject c : new ArrayList<ChildObject>(
					ReflectionHelpers.<List<ChildObject>>getField(table.getGameScene(), "DialogChildObjects"))) {
				// Man 0 is the user's seat; one animation child at its position is enough.
				face |= c instanceof AnimationSingleChild && c.getPosition().equals(table.mManManager.getMan(0).getPosition());
			}
			assertTrue("the face shows at the user's seat", face);

			assertTrue("the server got the prop use", host.waitUntil(() -> !TablePlay.got(server, 0x110301).isEmpty(), 3000));
			// The fields are read in order: first the prop id, then the price.
			Frame.In use = TablePlay.got(server, 0x110301).get(0);
			assertEquals("the face's prop id", 655, use.i32());
			assertEquals("its price", 0, use.i32());
			// Gives any charge time to reach the account before cash is compared.
			host.run(500);
			assertEquals("the Wa coins stay", coins, account.cash);
			assertSame("no charge screen opens", table, host.current());
		} finally {
			server.stop();
		}
	}
}
