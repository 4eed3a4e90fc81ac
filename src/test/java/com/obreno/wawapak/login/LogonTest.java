package com.obreno.wawapak.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.FlashActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.GlobalRegisterActivity;
import com.obreno.wawapak.activity.HelpDialog;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.activity.LogonDialog;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState.Account;
import tw.com.dravonex.R;

/**
 * Logging on: a saved password the server no longer takes, and the log-in menu (MainMenuActivity)
 * with its log-on dialog, register screen and buttons. One server serves the whole class, as the app keeps its
 * saved account from test to test.
 */
@RunWith(RobolectricTestRunner.class)
public class LogonTest {
	private static Server server;
	/** The good-bye message that the last leave to the log-in menu showed. */
	private static String goodBye;

	@BeforeClass
	public static void up() throws Exception {
		server = new Server().start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/** Launches the program and waits for the hall (a new account is registered on a first run). */
	private static HallActivity toHall(Host host) {
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull("the hall was not reached", hall);
		// the user closes what the hall brings up on entering (the day's sign-in award)
		closeDialogs(host, 3000);
		return hall;
	}

	/** Lets what comes up in the given time come up, then closes every dialog shown. */
	private static void closeDialogs(Host host, long millis) {
		host.run(millis);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dismiss();
			}
		}
	}

	/** The text a shown dialog holds. */
	private static String shown(Dialog d) {
		return d != null && d.isShowing() ? Host.describe(d.getWindow().getDecorView()) : "";
	}

	/** Waits in real time, the screens standing still, until the hall's handler holds a message of the given type. */
	private static boolean hallHolds(int type, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!WaWaSystem.mainhandler.mHandler.hasMessages(type)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	/** From the hall to the log-in menu as a user goes: the hall's return button, then "leave". */
	private static MainMenuActivity toMenu(Host host, HallActivity hall) {
		hall.findViewById(R.id.btn_hall_return).performClick();
		host.run(1000);
		Dialog leave = ShadowDialog.getLatestDialog();
		assertTrue(shown(leave), shown(leave).contains(hall.getString(R.string.not_played_game_exit_tip)));
		leave.findViewById(R.id.ibtnYes).performClick();
		// a device switches screens more slowly than the client reads the server's good-bye (0x020104):
		// the hall's handler holds it before the host opens the log-in menu
		assertTrue("the hall did not get the server's good-bye", hallHolds(AllMessage.logoutInfoMsg, 5000));
		MainMenuActivity menu = host.waitFor(MainMenuActivity.class, 10000);
		assertNotNull("the log-in menu was not reached", menu);
		// the server's good-bye (time played, silver) comes up over the menu (the hall passes it on
		// a second later); the user closes it
		host.waitUntil(() -> ShadowDialog.getLatestDialog() != leave && !shown(ShadowDialog.getLatestDialog()).isEmpty(), 5000);
		goodBye = shown(ShadowDialog.getLatestDialog());
		closeDialogs(host, 0);
		return menu;
	}

	@Test
	public void savedPasswordChangedOnTheServerShowsTheErrorAndStaysOffTheHall() {
		Host host = new Host();
		HallActivity hall = toHall(host);
		// the user stays in the hall a while (the splash's log-on time-out passes), then leaves
		host.stay(16000);
		hall.finish();
		Account account = server.state().lastLogon;
		String password = account.password;
		account.password = "changed9";
		try {
			host.launch(LaunchActivity.class);
			String error = hall.getString(R.string.hk_logon_exception_tips3);
			assertTrue(host.waitUntil(() -> shown(ShadowDialog.getLatestDialog()).contains(error), 20000));
			assertTrue(host.current() instanceof FlashActivity);
			assertNull(host.waitFor(HallActivity.class, 5000));
		} finally {
			account.password = password;
		}
	}

	@Test
	public void menuLogsOnWithATypedAccountAndRefusesAnEmptyOne() {
		Host host = new Host();
		MainMenuActivity menu = toMenu(host, toHall(host));
		Account other = server.state().register("typed123", "Typist", 0);

		menu.findViewById(R.id.main_menu_logon).performClick();
		host.run(500);
		Dialog logon = ShadowDialog.getLatestDialog();
		assertTrue(logon instanceof LogonDialog && logon.isShowing());
		EditText account = (EditText) logon.findViewById(R.id.et_input_account);
		EditText password = (EditText) logon.findViewById(R.id.et_input_password);
		account.setText("");
		logon.findViewById(R.id.btn_confirm).performClick();
		host.run(1000);
		assertTrue(shown(ShadowDialog.getLatestDialog()).contains(menu.getString(R.string.label_account_info1)));
		assertTrue(logon.isShowing());
		assertFalse(host.current() instanceof HallActivity);

		ShadowDialog.getLatestDialog().dismiss();
		account.setText(String.valueOf(other.userId));
		password.setText("typed123");
		host.run(600);
		logon.findViewById(R.id.btn_confirm).performClick();
		HallActivity hall = host.waitFor(HallActivity.class, 20000);
		assertNotNull("the hall was not reached", hall);
		host.run(1000);
		assertEquals("Typist", ((TextView) hall.findViewById(R.id.txt_hall_nickname)).getText().toString());
	}

	/** Taps the log-in menu's register button and fills in the register screen. */
	private static GlobalRegisterActivity register(Host host, MainMenuActivity menu, String password, int genderButton, String mail) {
		assertTrue("no register button", menu.findViewById(R.id.main_menu_findpwd).isShown());
		menu.findViewById(R.id.main_menu_findpwd).performClick();
		GlobalRegisterActivity register = host.waitFor(GlobalRegisterActivity.class, 5000);
		assertNotNull("the register screen did not open", register);
		((EditText) register.findViewById(R.id.register_editText_passwd)).setText(password);
		((EditText) register.findViewById(R.id.register_editText_confirmPasswd)).setText(password);
		register.findViewById(genderButton).performClick();
		((EditText) register.findViewById(R.id.register_editText_mailAddress)).setText(mail);
		return register;
	}

	/** Taps register and waits for the hall as the new account; returns the hall. */
	private static HallActivity registered(Host host, GlobalRegisterActivity register, String password, int gender, String mail) {
		int accounts = server.state().accountCount();
		register.findViewById(R.id.register_imageButton_register).performClick();
		HallActivity hall = host.waitFor(HallActivity.class, 20000);
		assertNotNull("the hall was not reached", hall);
		host.run(1000);
		assertEquals(accounts + 1, server.state().accountCount());
		Account account = server.state().lastLogon;
		assertEquals(password, account.password);
		assertEquals(gender, account.gender);
		assertEquals(mail, account.mail);
		assertEquals(account.nickName, ((TextView) hall.findViewById(R.id.txt_hall_nickname)).getText().toString());
		return hall;
	}

	@Test
	public void menuRegistersNewAccountsWithTheirMailAndEntersTheHallAsEach() {
		Host host = new Host();
		MainMenuActivity menu = toMenu(host, toHall(host));
		Account left = server.state().lastLogon;
		assertTrue(goodBye, goodBye.contains("You now have " + GameHelp.getNumFormatmillion(left.silver) + " silver and "
				+ left.cash + " Wa coins. Sign in tomorrow for 100K silver!"));

		GlobalRegisterActivity register = register(host, menu, "newpass1", R.id.register_imageButton_male, "new.player");
		TextView mailHint = register.findViewById(R.id.register_textView_mailErrorHint);
		assertEquals(View.GONE, mailHint.getVisibility());
		register.findViewById(R.id.register_imageButton_register).performClick();
		assertTrue(mailHint.isShown());
		assertEquals(register.getString(R.string.lable_mail_address), mailHint.getText().toString());
		((EditText) register.findViewById(R.id.register_editText_mailAddress)).setText("new.player@example.org");
		HallActivity hall = registered(host, register, "newpass1", 1, "new.player@example.org");

		// a second account in the same run
		menu = toMenu(host, hall);
		register = register(host, menu, "lady5678", R.id.register_imageButton_female, "reg.two@example.com");
		registered(host, register, "lady5678", 2, "reg.two@example.com");
	}

	@Test
	public void menuButtonsDoWhatTheySay() {
		Host host = new Host();
		MainMenuActivity menu = toMenu(host, toHall(host));

		// help: the help dialog
		menu.findViewById(R.id.main_menu_help).performClick();
		host.run(1000);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof HelpDialog && help.isShowing());
		help.dismiss();
		// find password (a SIM from elsewhere: the fourth button): the e-mail form, which the server answers
		menu.findViewById(R.id.main_menu_exit).performClick();
		host.run(500);
		Dialog form = ShadowDialog.getLatestDialog();
		String find = shown(form);
		assertTrue(find, find.contains(menu.getString(R.string.global_txt_contact_hk)));
		((EditText) form.findViewById(R.id.findpass_editText_mailAddress)).setText("someone@example.org");
		form.findViewById(R.id.findpass_imageButton_confirm).performClick();
		String answer = menu.getString(R.string.txt_global_userid_no_exist);
		assertTrue("no answer", host.waitUntil(() -> shown(ShadowDialog.getLatestDialog()).contains(answer), 10000));
		assertFalse("still waiting", WaWaSystem.isShowWait());
		ShadowDialog.getLatestDialog().dismiss();
		// quick start: logs on with the saved account and enters the hall
		menu.findViewById(R.id.main_menu_fast_enter).performClick();
		HallActivity hall = host.waitFor(HallActivity.class, 20000);
		assertNotNull("quick start did not reach the hall", hall);
		host.run(1000);
		// exit: the program's screens close
		menu = toMenu(host, hall);
		menu.findViewById(R.id.main_menu_exit_hk).performClick();
		host.run(1000);
		assertTrue(menu.isFinishing());
	}
}
