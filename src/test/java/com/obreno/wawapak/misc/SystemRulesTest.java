/*
 * Checks three helper rules with no server and no screen: which network state APNTools reports for
 * a Wi-Fi-only device, how GameHelp converts between full-width and half-width text in both
 * directions, and how WaWaSystem's static bottom-info list grows, replaces and clears. Each test
 * sets up only the static or system state it reads.
 */
package com.obreno.wawapak.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.obreno.hk.util.APNTools;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.scene.WaWaSystem;

/** Rules of the program's system helpers that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SystemRulesTest {

	/** A device without mobile hardware (a tablet) on Wi-Fi is online. */
	@Test
	public void aWifiOnlyDeviceOnWifiIsOnline() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile entry at all, checkNetState sees only the connected Wi-Fi network, as a
		// tablet without mobile hardware would report it.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(APNTools.WIFI, APNTools.checkNetState(context));
	}

	@Test
	public void fullAndHalfWidthTextConvertEachWay() {
		// Full-width letters, digits and punctuation map to their half-width forms; SBC2DBC gives
		// the same result for its input.
		assertEquals("AZaz09!~", GameHelp.QBchange("ＡＺａｚ０９！～"));
		assertEquals("Ab1", GameHelp.SBC2DBC("Ａｂ１"));
		assertEquals("ＡＺａｚ０９", GameHelp.BQchange("AZaz09"));
		// The Chinese characters have no half-width form, so they pass through unchanged while the
		// Latin letters and digit widen.
		assertEquals("Ａｂ１一中", GameHelp.DBC2SBC("Ab1一中"));
	}

	@Test
	public void aSecondBottomInfoReplacesOrFollowsTheFirst() {
		// The list is static and outlives each test, so it is cleared first; otherwise entries
		// left by earlier calls in the same run would change the counts.
		WaWaSystem.setBottomInfo(0, null);
		WaWaSystem.setBottomInfo(2, "first\r\nline");
		WaWaSystem.setBottomInfo(1, "second");
		// Trace: type 2 then type 1 leaves one entry, a further type 1 makes two, and type 0 with
		// null empties the list.
		assertEquals(1, WaWaSystem.bottomInfoVecotr.size());
		WaWaSystem.setBottomInfo(1, "third");
		assertEquals(2, WaWaSystem.bottomInfoVecotr.size());
		WaWaSystem.setBottomInfo(0, null);
		assertEquals(0, WaWaSystem.bottomInfoVecotr.size());
	}
}
