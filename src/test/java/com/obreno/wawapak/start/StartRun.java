package com.obreno.wawapak.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.hall.HallActivity;

import stub.server.Server;

/** What Start runs inside Robolectric: the program from LaunchActivity to the hall, twice. */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
	@Test
	public void run() throws Exception {
		Server server = new Server().start();
		try {
			Host host = new Host();
			host.verbose = true;
			for (int launch = 1; launch <= 2; launch++) {
				System.out.println("=== launch " + launch);
				host.launch(LaunchActivity.class);
				HallActivity hall = host.waitFor(HallActivity.class, 40000);
				if (hall == null) {
					throw new AssertionError("the hall was not reached; last screen: " + host.current());
				}
				host.run(3000);
				System.out.println("== the hall shows:\n" + Host.describe(hall));
				hall.finish();
			}
		} finally {
			server.stop();
		}
	}
}
