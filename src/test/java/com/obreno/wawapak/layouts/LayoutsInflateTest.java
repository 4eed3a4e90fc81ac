/*
 * Inflates every layout listed in R.layout, looping over the class's static int fields found by
 * reflection. It uses the inflater of a set-up Robolectric activity, which gives a themed context.
 * Failures are collected instead of stopping at the first one, so one run reports every broken
 * layout with its root cause.
 */
package com.obreno.wawapak.layouts;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import tw.com.dravonex.R;

/** Every layout in R.layout inflates: each view class it names exists and each resource it uses is there. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> failed = new ArrayList<String>();
		Field[] layouts = R.layout.class.getFields();
		for (Field f : layouts) {
			try {
				// The FrameLayout parent lets the root's layout parameters resolve. Passing false
				// keeps the view unattached, so each layout gets a fresh parent.
				inflater.inflate(f.getInt(null), new FrameLayout(activity), false);
			} catch (RuntimeException e) {
				// Inflation errors come wrapped. The innermost cause names the missing class or
				// resource.
				Throwable cause = e;
				while (cause.getCause() != null) {
					cause = cause.getCause();
				}
				failed.add(f.getName() + ": " + cause);
			}
		}
		// The message lists every failure, so one assertion covers all layouts.
		assertEquals(layouts.length + " layouts; these failed:\n" + String.join("\n", failed), 0, failed.size());
	}
}
