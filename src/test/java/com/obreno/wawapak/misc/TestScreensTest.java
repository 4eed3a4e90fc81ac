/*
 * Starts AnimationActivity and FontColorTestActivity directly through Host.launch and checks what
 * each one shows. The animation test first logs on to a stub server and waits for the hall,
 * because the screen reads state set at log-on. The font test needs no server. find() does a
 * depth-first search of the view tree to reach the SfView and ListView that are checked.
 */
package com.obreno.wawapak.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.example.testanimation.AnimationActivity;
import com.example.testanimation.view.ChildObject;
import com.example.testanimation.view.SfView;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.font.FontColorTestActivity;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.Host;

import stub.server.Server;

/**
 * The two test screens that nothing in the program starts: a developer launches them by name
 * (am start -n ...), as Host.launch does here.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
	private Server server;

	@After
	public void down() {
		// Only the animation test starts a server; the font-colour test leaves the field null.
		if (server != null) {
			server.stop();
		}
	}

	/** Launched while the program runs (it reads the screen size and the player's beans). */
	@Test
	public void animationDropsSpritesShowsTheResultAndFinishes() throws Exception {
		server = new Server().start();
		Host host = new Host();
		host.launch(LaunchActivity.class);
		assertNotNull(host.waitFor(HallActivity.class, 40000));

		final AnimationActivity a = host.launch(AnimationActivity.class);
		final SfView sprites = find(a.getWindow().getDecorView(), SfView.class);
		assertNotNull(sprites);
		// The 600 ms run gives sprites added after the first twenty time to move down from y 0.
		host.run(600);
		// the first 20 blink in place; those added after them drop from the top (y 0)
		java.util.List<ChildObject> all = sprites.getChildren();
		int fallen = 0;
		// subList(20, size) skips the first twenty sprites, which blink in place; it throws if
		// there are fewer than twenty children.
		for (ChildObject c : all.subList(20, all.size())) {
			if (c.getPosition().y > 0) {
				fallen++;
			}
		}
		assertTrue("sprites falling: " + fallen + " of " + (all.size() - 20), fallen > 0);

		// The result must both detach the sprite view (its parent becomes null) and show "Wa
		// beans" within six seconds; after that, the activity must finish itself within four more
		// seconds.
		assertTrue("the result view replaces the sprites", host.waitUntil(
				() -> sprites.getParent() == null && Host.describe(a).contains("Wa beans"), 6000));
		assertTrue(host.waitUntil(a::isFinishing, 4000));
	}

	@Test
	public void fontColorsListsEveryColourResource() {
		Host host = new Host();
		FontColorTestActivity a = host.launch(FontColorTestActivity.class);
		host.run(200);
		ListView list = find(a.getWindow().getDecorView(), ListView.class);
		// The list is expected to have one row per field of the generated colour class; checking
		// for more than zero keeps the equality from passing as 0 == 0.
		int colours = com.obreno.wawapakGOOGLEMJ.R.color.class.getDeclaredFields().length;
		assertTrue(colours > 0);
		assertEquals(colours, list.getAdapter().getCount());
		String first = com.obreno.wawapakGOOGLEMJ.R.color.class.getDeclaredFields()[0].getName();
		// describe writes each text as "  [text]\n", so this matches a row whose text starts with
		// the first colour's name, followed by a newline and a '#'. On failure, the assertion
		// message is the whole screen text.
		assertTrue(Host.describe(a), Host.describe(a).contains("[" + first + "\n#"));
	}

	/**
	 * Checks the view itself before its children, in child order, and returns the first match at
	 * any depth, or null if there is none.
	 */
	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
