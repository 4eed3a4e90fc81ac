/*
 * Opens the player's page from the hall's portrait and checks each change against the server's
 * copy of the same account. The open helpers start a fresh hall, clear its dialogs, tap the
 * portrait and wait for PersonInfoActivity. me() looks the account up on the server by the id the
 * client holds, on every call. Each change is made through the page or one of its dialogs, and a
 * polled wait then lets the server's record catch up before the assertion.
 */
package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState.Account;
import tw.com.dravonex.R;

/** The player's own page (PersonInfoActivity) from the hall's portrait: profile, nickname, password, e-mail, records. */
@RunWith(RobolectricTestRunner.class)
public class HallPersonInfoTest {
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

	/**
	 * Starts the whole flow from launch each time, so each test begins at a newly reached hall.
	 */
	private PersonInfoActivity open() {
		return open(hall());
	}

	private HallActivity hall() {
		HallActivity hall = HallFlow.start(host);
		HallFlow.closeDialogs(host);
		return hall;
	}

	/**
	 * The overload taking a hall lets a test change server data after the hall opens but before
	 * the page loads it.
	 */
	private PersonInfoActivity open(HallActivity hall) {
		hall.findViewById(R.id.img_hall_portrait).performClick();
		PersonInfoActivity page = host.waitFor(PersonInfoActivity.class, 5000);
		assertNotNull("the portrait opened no page", page);
		// Gives the page 1500 ms of run time before its fields are read.
		host.run(1500);
		return page;
	}

	/**
	 * Looks up the account on each call, so waits see the latest server values.
	 */
	private static Account me() {
		return server.state().get(WaWaSystem.sysUser.getIntValue(0));
	}

	@Test
	public void showsTheProfileAndSendsAChangedNickname() {
		PersonInfoActivity page = open();
		EditText nick = (EditText) page.findViewById(R.id.person_editText_nickname);
		assertEquals(me().nickName, nick.getText().toString());

		nick.setText("Sparrow");
		HallFlow.click(host, page.findViewById(R.id.person_imageButton_save));
		// The nickname reaches the server asynchronously; this polls for up to 5000 ms.
		host.waitUntil(() -> "Sparrow".equals(me().nickName), 5000);
		assertEquals("Sparrow", me().nickName);
		// The saved confirmation appears after the server answers, hence the extra run time before
		// shown() is read.
		host.run(1500);
		Dialog saved = HallFlow.shown();
		assertNotNull(saved);
		assertTrue(HallFlow.texts(saved).contains("Your information was saved."));
		assertEquals("Sparrow", ((EditText) page.findViewById(R.id.person_editText_nickname)).getText().toString());
	}

	@Test
	public void passwordChangeRefusesMistakesAndSendsTheNewOne() {
		PersonInfoActivity page = open();
		// The server's current password is taken as the correct old password for the later steps.
		String before = me().password;
		HallFlow.click(host, page.findViewById(R.id.person_button_modifyPasswd));
		Dialog d = HallFlow.shown();
		assertNotNull("no password window", d);
		EditText old = (EditText) d.findViewById(R.id.edt_modify_password_oldPasswd);
		EditText pass = (EditText) d.findViewById(R.id.edt_modify_password_new);
		EditText confirm = (EditText) d.findViewById(R.id.edt_modify_password_confirm);

		// Each step checks a different rule with the other fields valid: here a wrong old password
		// gives error_modify_passwd4.
		old.setText("wrong-one");
		pass.setText("secret77");
		confirm.setText("secret77");
		HallFlow.click(host, d.findViewById(R.id.modify));
		assertEquals(page.getString(R.string.error_modify_passwd4), ShadowToast.getTextOfLatestToast());

		old.setText(before);
		// With the old password now right, the three-character "abc" is refused with
		// error_modify_passwd2.
		pass.setText("abc");
		confirm.setText("abc");
		HallFlow.click(host, d.findViewById(R.id.modify));
		assertEquals(page.getString(R.string.error_modify_passwd2), ShadowToast.getTextOfLatestToast());

		pass.setText("secret77");
		// The new password and its confirmation differ (secret77 against secret78), so
		// error_modify_passwd1 is shown.
		confirm.setText("secret78");
		HallFlow.click(host, d.findViewById(R.id.modify));
		assertEquals(page.getString(R.string.error_modify_passwd1), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		// None of the three refused attempts changed the server's password.
		assertEquals(before, me().password);

		// The old and new fields keep their earlier values, so only the confirmation needs
		// correcting for the send to pass.
		confirm.setText("secret77");
		HallFlow.click(host, d.findViewById(R.id.modify));
		host.waitUntil(() -> "secret77".equals(me().password), 5000);
		assertEquals("secret77", me().password);
	}

	@Test
	public void emailBindingRefusesAMalformedAddressAndSendsAGoodOne() {
		PersonInfoActivity page = open();
		HallFlow.click(host, page.findViewById(R.id.person_button_bindEmail));
		Dialog d = HallFlow.shown();
		assertNotNull("no e-mail window", d);
		EditText mail = (EditText) d.findViewById(R.id.findpass_editText_mailAddress_email);
		mail.setText("not-an-address");
		// A malformed address brings up a refusal dialog that names the mail-address label, and
		// the server's mail stays null.
		HallFlow.click(host, d.findViewById(R.id.findpass_imageButton_confirm_email));
		Dialog refused = HallFlow.shown();
		assertNotNull(refused);
		assertTrue(HallFlow.texts(refused).contains(page.getString(R.string.lable_mail_address)));
		assertEquals(null, me().mail);
		// Closes both the refusal and the e-mail window, so the button below opens a fresh window.
		HallFlow.closeDialogs(host);

		HallFlow.click(host, page.findViewById(R.id.person_button_bindEmail));
		d = HallFlow.shown();
		((EditText) d.findViewById(R.id.findpass_editText_mailAddress_email)).setText("sparrow@example.org");
		HallFlow.click(host, d.findViewById(R.id.findpass_imageButton_confirm_email));
		host.waitUntil(() -> me().mail != null, 5000);
		assertEquals("sparrow@example.org", me().mail);
		// The confirmation dialog follows the server's answer, so the test waits for its text
		// rather than for any dialog.
		host.waitUntil(() -> HallFlow.shown() != null && HallFlow.texts(HallFlow.shown()).contains("confirmation mail"), 5000);
		assertTrue(HallFlow.texts(HallFlow.shown()).contains("A confirmation mail was sent to sparrow@example.org."));
	}

	@Test
	public void theRecordsTabNamesThePlayTypeAndShowsTheAccountsRecord() {
		HallActivity hall = hall();
		// The record is written on the server before the page opens, so the page must load these
		// values.
		Account a = me();
		a.played = 4;
		a.won = 1;
		a.drawn = 1;
		a.lost = 2;
		a.maxFan = 6;
		PersonInfoActivity page = open(hall);
		HallFlow.click(host, page.findViewById(R.id.person_imageView_gameInfo));
		String shown = Host.describe(page.findViewById(R.id.info_content));
		// Worked case: 4 played, 1 won, 1 drawn and 2 lost appear as "4 / 1 / 1 / 2", and 25%
		// equals 1 won out of 4 played.
		assertTrue(shown, shown.startsWith("  [Taiwan Mahjong]") && shown.contains("4 / 1 / 1 / 2") && shown.contains("25%"));
	}
}
