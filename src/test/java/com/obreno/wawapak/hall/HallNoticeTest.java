package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obreno.wawapak.activity.WapExplorer;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/** Notices (NoticeActivity) from the hall's notice button, and the web page a notice links to (WapExplorer). */
@RunWith(RobolectricTestRunner.class)
public class HallNoticeTest {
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
	public void noticeShowsTheServersTextAndItsLinkOpensThePageOnThisMachine() throws Exception {
		HallActivity hall = HallFlow.start(host);
		HallFlow.closeDialogs(host);
		hall.findViewById(R.id.img_hall_notice).performClick();
		NoticeActivity notices = host.waitFor(NoticeActivity.class, 5000);
		assertNotNull("the notice list did not open", notices);
		TextView link = (TextView) notices.findViewById(R.id.notice_textView_submit);
		ListView rows = (ListView) notices.findViewById(R.id.notice_listView_list);
		host.waitUntil(() -> link.getVisibility() == View.VISIBLE && rows.getAdapter() != null, 5000);
		String list = HallFlow.rows(rows);
		assertTrue(list, list.contains("Welcome robolectric"));
		WebView content = (WebView) notices.findViewById(R.id.notice_textView_content);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("joined on " + ServerState.today()));
		assertEquals("How to play", link.getText().toString());

		link.performClick();
		WapExplorer page = host.waitFor(WapExplorer.class, 5000);
		assertNotNull("the notice's link opened no page", page);
		host.run(500);
		// The page is posted to (WebView.postUrl), which Robolectric's WebView does not record: the
		// address and the form are read from what the program opened the browser with.
		String url = page.getIntent().getStringExtra("URL");
		String form = page.getIntent().getStringExtra("POSTDATA");
		assertTrue(form, form.matches(".*&userid=" + com.obreno.wawapak.scene.WaWaSystem.sysUser.getIntValue(0)
				+ "&sign=[0-9a-f]{32}&.*"));
		assertTrue(url, url.startsWith(ServerState.WAP_ADDRESS + "/reg/login.do?method=loginByClient"));
		assertTrue(url, url.endsWith("&activeUrl="
				+ URLEncoder.encode(ServerState.WAP_ADDRESS + "/notice/welcome.html", "UTF-8")));
	}
}
