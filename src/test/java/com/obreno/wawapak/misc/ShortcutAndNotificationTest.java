package com.obreno.wawapak.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obreno.wawapak.FirstActivity;
import com.obreno.wawapak.activity.CommonDialog;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.activity.ShortCutActivity;
import com.obreno.wawapak.activity.SystemDialogService;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.Host;

import stub.server.Server;

@RunWith(RobolectricTestRunner.class)
public class ShortcutAndNotificationTest {
	/** One server for the class: the program keeps its saved account in statics between tests. */
	private static Server server;
	private Host host;

	@BeforeClass
	public static void serverUp() throws Exception {
		server = new Server().start();
	}

	@AfterClass
	public static void serverDown() {
		server.stop();
	}

	@Before
	public void up() {
		host = new Host();
	}

	private static List<Intent> shortcutBroadcasts() {
		List<Intent> out = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				out.add(i);
			}
		}
		return out;
	}

	/** The first launch asks the launcher for a desktop shortcut, later ones don't; the shortcut starts the program. */
	@Test
	public void firstLaunchMakesTheShortcutOnceAndTheShortcutStartsTheProgram() {
		host.launch(LaunchActivity.class);
		HallActivity first = host.waitFor(HallActivity.class, 40000);
		assertNotNull(first);
		assertEquals(1, shortcutBroadcasts().size());
		Intent request = shortcutBroadcasts().get(0);
		assertEquals("Mahjong", request.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(FirstActivity.class.getName(), shortcut.getComponent().getClassName());

		first.finish();
		host.launch(LaunchActivity.class);
		assertNotNull(host.waitFor(HallActivity.class, 40000));
		assertEquals("no second shortcut", 1, shortcutBroadcasts().size());
		host.current().finish();

		// the user taps the shortcut on the desktop
		host.launch(shortcut);
		HallActivity viaShortcut = host.waitFor(HallActivity.class, 40000);
		assertNotNull(viaShortcut);
		assertNotSame(first, viaShortcut);
		assertEquals(1, shortcutBroadcasts().size());
	}

	/**
	 * The start brings up SystemDialogService. A dialog shown through it is a system alert; when the
	 * user presses Home it is closed (LaunchActivity's watch of the front task calls closeAll). The
	 * service's ongoing notification then brings the program back through ShortCutActivity, which
	 * only finishes.
	 */
	@Test
	public void systemDialogServiceDialogsAndNotification() throws Exception {
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull(hall);
		SystemDialogService service = host.service(SystemDialogService.class);
		assertNotNull("service started by the start", service);

		CommonDialog dialog = new CommonDialog(service, CommonDialog.TYPE_NOTICE_MSG, "Server notice", null);
		SystemDialogService.showDialog(dialog);
		assertTrue(host.waitUntil(dialog::isShowing, 2000));
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
		assertTrue(Host.describe(dialog.getWindow().getDecorView()).contains("Server notice"));

		host.home();
		assertTrue("closed once the home screen is in front", host.waitUntil(() -> !dialog.isShowing(), 15000));

		Notification n = shadowOf(service).getLastForegroundNotification();
		assertNotNull(n);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(ShortCutActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		n.contentIntent.send();
		ShortCutActivity sc = host.waitFor(ShortCutActivity.class, 3000);
		assertNotNull(sc);
		assertTrue(sc.isFinishing());
	}

	/** LaunchActivity's watch of the front task ends when the activity is destroyed. */
	@Test
	public void theFrontTaskWatchEndsWithTheLaunchScreen() throws Exception {
		LaunchActivity launch = host.launch(LaunchActivity.class);
		Thread watch = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith(LaunchActivity.class.getName() + "$") && t.isAlive()) {
				watch = t;
			}
		}
		assertNotNull("the watch runs", watch);
		launch.finish();
		host.run(100);
		assertTrue(launch.isDestroyed());
		watch.join(3000);
		assertFalse("the watch ended", watch.isAlive());
	}
}
