/*
 * Stand-in for the game's server (not the real one): one client connection. It answers the
 * handshake and heartbeats, registers and logs on accounts, answers the hall's requests
 * (profile, user info, rooms, notices, levels, sign-in, rank, rules, player details, shop) and passes
 * the table's messages to the player's Table. Payments are never taken: every charge request
 * is answered unpaid.
 */
package stub.server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

import stub.server.ServerState.Account;
import stub.server.ServerState.Notice;
import stub.server.ServerState.Zone;

public class Session implements Runnable, Table.Client {

	// Server -> client
	public static final int GENERIC = 0x000000;
	public static final int HANDSHAKE = 0x120000;
	public static final int HEARTBEAT_REPLY = 0x7F7F7F;
	/** The profile sent after logon and register (AllMessage.profileMsg, LoginSendManager.loginsend). */
	public static final int PROFILE = 0x020102;
	public static final int USER_INFO = 0x01010B;
	public static final int LOGON_AWARD = 0x020118;
	public static final int BEAN_EXCHANGE = 0x01012C;
	public static final int LOGOUT_INFO = 0x020104;
	public static final int MSG_BOX_STATUS = 0x040107;
	public static final int NOTICE_LIST = 0x040103;
	public static final int NOTICE_CONTENT = 0x040105;
	public static final int ROOM_LIST = 0x060124;
	public static final int ROOM_RULES = 0x060113;
	public static final int PLAYER_LEVELS = 0x06013C;
	public static final int PLAYER_DETAIL = 0x01013F;
	/** A player's own page: profile (PersonInfoActivity.handleMJInfo) and record (handleMJCombat). */
	public static final int MJ_PROFILE = 0x01013D;
	public static final int MJ_RECORD = 0x01013E;
	public static final int RANK_PAGE = 0x030102;
	public static final int SHOP_ITEMS = 0x110402;
	public static final int SHOP_BUY_RESULT = 0x110404;
	public static final int CHARGE_RECORDS = 0x640104;
	public static final int CHARGE_ORDER = 0x640112;
	public static final int CHARGE_MENU = 0x640115;
	public static final int CHARGE_RESULT = 0x640103;
	public static final int DIRECT_CHARGE = 0x640110;
	public static final int CHARGE_PARAMS = 0x640117;
	/** A prop's use: the result to the user (GameReceiverUtil.handlePropResponse), the use to the table. */
	public static final int PROP_RESULT = 0x110302;
	public static final int PROP_USED = 0x110305;

	// Client -> server (the types filled into the client's senders, see tools/msgtypes.md)
	public static final int HEARTBEAT = 0x120201;
	public static final int REGISTER = 0x010105;
	public static final int LOGON = 0x020101;
	public static final int FIND_PASSWORD = 0x020214;
	public static final int LOGOUT = 0x020103;
	public static final int REQUEST_INFO = 0x010101;
	public static final int MSG_BOX_STATUS_REQ = 0x040106;
	public static final int MSG_LIST_REQ = 0x040101;
	public static final int MSG_CONTENT_REQ = 0x040104;
	public static final int ROOM_LIST_REQ = 0x060123;
	public static final int RULES_REQ = 0x060112;
	public static final int LEVELS_REQ = 0x06013B;
	public static final int MJ_INFO_REQ = 0x01013C;
	public static final int UPDATE_INFO = 0x010104;
	public static final int CHECK_EMAIL = 0x01012D;
	public static final int FEEDBACK = 0x040210;
	public static final int LOCATION_REPORT = 0x010130;
	public static final int RANK_REQ = 0x030101;
	public static final int GAME_BOX_REQ = 0x06013F;
	public static final int JOIN_GAME = 0x060101;
	public static final int LEAVE_TABLE = 0x060102;
	public static final int ENTER_TABLE = 0x060104;
	public static final int CONTINUE_GAME = 0x060105;
	public static final int CHAT = 0x06010E;
	public static final int AUTO_PLAY = 0x06010F;
	public static final int PROP_USE = 0x110301;
	public static final int DISCARD = 0x0F0102;
	public static final int ACTION = 0x0F0104;
	public static final int SHOP_ITEMS_REQ = 0x110401;
	public static final int SHOP_BUY = 0x110403;
	public static final int CHARGE_REQ = 0x640101;
	public static final int CHARGE_MENU_REQ = 0x640114;
	public static final int CARD_CHARGE_REQ = 0x640105;
	public static final int CARD_CHARGE_RESULT = 0x640106;
	public static final int CHARGE_OTHER_REQ = 0x640116;

	private final Server server;
	private final ServerState state;
	private final Socket socket;
	private final int channelId;
	private OutputStream out;
	private int serverMsgId;
	private int lastClientId;
	private boolean conferred;
	private Account account;
	private Table table;
	private long logonAt;

	Session(Server server, Socket socket, int channelId) {
		this.server = server;
		this.state = server.state();
		this.socket = socket;
		this.channelId = channelId;
	}

	public Account account() {
		return account;
	}

	public void run() {
		try {
			out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			Frame f;
			while ((f = Frame.read(in)) != null) {
				lastClientId = f.idB;
				int type = f.type();
				if (!conferred) {
					// The first frame is the client's confer message; whatever it holds, it is
					// answered with the handshake. Only a known request type is handled as well.
					conferred = true;
					send(new Frame.Out(HANDSHAKE).i32(channelId).bool(true).toByteArray());
					if (type == HANDSHAKE || type < 0) {
						continue;
					}
				}
				try {
					server.received(f);
					handle(type, f.body());
				} catch (IllegalStateException e) {
					System.out.println("[stub-server] short body for 0x" + Integer.toHexString(type) + ": " + e.getMessage());
				}
			}
		} catch (IOException e) {
			// connection closed by the client
		} finally {
			close();
		}
	}

	public synchronized void send(byte[] payload) {
		if (out == null || socket.isClosed()) {
			return;
		}
		serverMsgId = (serverMsgId + 1) & 0xFF;
		try {
			out.write(new Frame(serverMsgId, lastClientId, payload).encode());
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	void close() {
		if (table != null) {
			table.close();
			table = null;
		}
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		server.closed(this);
	}

	private void generic(int requestType, int result, String data, int reasonType) {
		send(new Frame.Out(GENERIC).u24(requestType).i32(0).u8(result).utf(data).u16(reasonType).toByteArray());
	}

	private void handle(int type, Frame.In in) {
		switch (type) {
		case HEARTBEAT:
			send(new Frame.Out(HEARTBEAT_REPLY).toByteArray());
			break;
		case REGISTER:
			register(in);
			break;
		case LOGON:
			logon(in);
			break;
		case LOGOUT:
			logout();
			break;
		case FIND_PASSWORD:
			findPassword(in);
			break;
		default:
			if (account == null) {
				if (type >> 16 == 0x64) {
					generic(type, 1, "Payment is not available: nothing was charged.", 0);
				}
				System.out.println("[stub-server] 0x" + Integer.toHexString(type) + " before logon, ignored");
				return;
			}
			handleLoggedOn(type, in);
			break;
		}
	}

	private void handleLoggedOn(int type, Frame.In in) {
		switch (type) {
		case REQUEST_INFO:
			requestInfo(in);
			break;
		case MSG_BOX_STATUS_REQ:
			send(new Frame.Out(MSG_BOX_STATUS).toByteArray());
			break;
		case MSG_LIST_REQ:
			noticeList();
			break;
		case MSG_CONTENT_REQ:
			noticeContent(in.i32(), in.u8());
			break;
		case ROOM_LIST_REQ:
			roomList(in);
			break;
		case RULES_REQ:
			rules(in.i32(), in.i16());
			break;
		case LEVELS_REQ:
			levels(in);
			break;
		case MJ_INFO_REQ: {
			int uid = in.i32();
			int kind = in.u8();
			if (kind == 0) {
				mjProfile(uid);
			} else if (kind == 1) {
				in.i32();
				mjRecord(uid, in.i32());
			} else {
				playerDetail(uid, kind);
			}
			break;
		}
		case UPDATE_INFO:
			updateInfo(in);
			break;
		case CHECK_EMAIL:
			checkEmail(in.u8(), in.utf());
			break;
		case FEEDBACK:
			in.i32();
			state.addFeedback(account.userId, in.utf());
			break;
		case LOCATION_REPORT:
			// type, province, city, country, country code; kept, never answered
			in.i32();
			account.location = in.utf() + "/" + in.utf() + "/" + in.utf() + "/" + in.utf();
			break;
		case RANK_REQ:
			rank(in);
			break;
		case GAME_BOX_REQ:
			gameBox(in);
			break;
		case SHOP_ITEMS_REQ:
			shopItems(in);
			break;
		case SHOP_BUY:
			shopBuy(in);
			break;
		case CHARGE_MENU_REQ:
			chargeMenu(in);
			break;
		case CHARGE_REQ:
			charge(in);
			break;
		case CARD_CHARGE_REQ:
			cardCharge(in);
			break;
		case CHARGE_OTHER_REQ:
			chargeOther(in);
			break;
		case JOIN_GAME:
			break;
		case ENTER_TABLE:
			enter(in);
			break;
		case LEAVE_TABLE:
			leave();
			break;
		case CONTINUE_GAME:
			if (table != null && table.handOver()) {
				if (account.silver < table.zone().fortuneMin) {
					generic(ENTER_TABLE, 2, "Not enough silver for this room.", 0);
				} else {
					table.startHand();
				}
			}
			break;
		case CHAT: {
			in.i32();
			in.i32();
			int style = in.u8();
			String text = in.utf();
			String nick = in.utf();
			int to = in.i32();
			if (table != null) {
				table.onChat(style, text, nick, to);
			}
			break;
		}
		case AUTO_PLAY: {
			in.i32();
			in.i32();
			in.i32();
			in.i32();
			int auto = in.u8();
			if (table != null) {
				table.onAuto(auto);
			}
			break;
		}
		case PROP_USE:
			propUse(in.i32(), in.i32(), in.i16(), in.i32());
			break;
		case DISCARD: {
			in.i32();
			in.i32();
			int tile = in.i8();
			if (table != null) {
				table.onDiscard(tile);
			}
			break;
		}
		case ACTION: {
			in.i32();
			in.i32();
			int action = in.u8();
			int result = in.u8();
			int tile = in.remaining() > 0 ? in.i8() : 0;
			byte[] cards = in.remaining() >= 2 ? in.bytes() : null;
			if (table != null) {
				table.onAction(action, result, tile, cards);
			}
			break;
		}
		default:
			if (type >> 16 == 0x64) {
				// Charges, charge menus and receipts: never paid here.
				generic(type, 1, "Payment is not available: nothing was charged.", 0);
			} else {
				System.out.println("[stub-server] no answer for 0x" + Integer.toHexString(type));
			}
			break;
		}
	}

	// ---------------------------------------------------------------- account

	private void register(Frame.In in) {
		in.u8();
		in.u8();
		String password = in.utf();
		in.utf();
		in.utf();
		in.u8();
		String nick = in.utf();
		int gender = in.u8();
		// region, operator, SP, model and phone; then the e-mail of the log-in menu's register screen
		in.i32();
		in.i32();
		in.u16();
		in.i32();
		in.utf();
		in.utf();
		in.u8();
		String mail = in.utf();
		Account a = state.register(password, nick, gender);
		a.mail = mail;
		System.out.println("[stub-server] registered " + a.userId);
		generic(REGISTER, 0, String.valueOf(a.userId), 0);
	}

	private void logon(Frame.In in) {
		String id = in.utf();
		String password = in.utf();
		Account a = state.find(id);
		if (a == null) {
			generic(LOGON, 1, "No such account.", -1);
			return;
		}
		if (a.password == null ? password != null : !a.password.equals(password)) {
			generic(LOGON, 1, "Wrong password.", -3);
			return;
		}
		account = a;
		logonAt = System.currentTimeMillis();
		state.lastLogon = a;
		System.out.println("[stub-server] logon " + a.userId);
		// logon type, SP, OP, module, language, hall, then the client's version
		in.u8();
		in.i32();
		in.u16();
		in.i32();
		in.u8();
		in.i32();
		String clientVersion = in.utf();
		String latest = state.latestVersion;
		boolean update = latest != null && !latest.equals(clientVersion);
		Frame.Out p = new Frame.Out(PROFILE);
		p.u8(update ? 1 : 0).utf(update ? ServerState.WAP_ADDRESS + "/download/wawapak-" + latest + ".apk" : null)
				.utf(update ? state.latestVersionNotes : null);
		p.i32(a.userId).utf(a.nickName).u8(a.gender).u8(0).i32(0).u16(0).u16(0);
		p.utf(null).utf(null).utf(null).utf(null).utf(a.password).utf(update ? latest : null).u8(0).i32(0).i32(0).u16(0)
				.u16(0).u16(0);
		send(p.toByteArray());
		userInfo();
		Frame.Out award = new Frame.Out(LOGON_AWARD).i32(a.signInDays).u16(0).utf(a.lastSignIn)
				.u16(ServerState.DAY_AWARDS.length);
		for (int i = 0; i < ServerState.DAY_AWARDS.length; i++) {
			award.u8(i + 1).i32(ServerState.DAY_AWARDS[i]);
		}
		send(award.toByteArray());
		// the charge parameters: no operator sign-on, and the quick top-up offer (the hall's tips
		// button; an offer by SMS, which the client takes up only on a China Mobile SIM)
		send(new Frame.Out(CHARGE_PARAMS).utf(String.valueOf(ServerState.SP_GOOGLE)).u8(0).utf(null).u8(1)
				.utf(ServerState.QUICK_OFFER_SMS).utf(ServerState.QUICK_OFFER[0]).utf(ServerState.QUICK_OFFER[1])
				.utf(ServerState.QUICK_OFFER[2]).utf(null).toByteArray());
	}

	private void userInfo() {
		Account a = account;
		Frame.Out o = new Frame.Out(USER_INFO);
		o.i32(a.userId).utf(a.nickName).utf(null).i32(0).u8(0).u16(1 + a.won / 5).i32(0).i32(a.played).i32((int) a.cash).i32(0)
				.i32(0).u8(0).u8(0).i32(0).i32(0).i32(0).utf(null).u8(0).utf(null).i32((int) a.beans).u16(0).u8(0).u8(0).u8(0).u8(0)
				.u16(0).utf(String.valueOf(a.silver)).utf(null).u8(0);
		send(o.toByteArray());
	}

	private void logout() {
		if (account != null) {
			send(new Frame.Out(LOGOUT_INFO).i32(0).u8(1).i32(0).i32(0).i32(0).i32((int) account.cash).i32(account.userId)
					.u16((int) ((System.currentTimeMillis() - logonAt) / 60000)).u8(0).i32(0)
					.utf(String.valueOf(account.silver)).toByteArray());
		}
	}

	/** AllMessage.sendRequestGlobalFindPasswd: the password goes to the e-mail an account holds (no mail leaves here). */
	private void findPassword(Frame.In in) {
		in.utf();
		in.u8();
		Account a = state.mailOwner(in.utf());
		if (a == null) {
			generic(FIND_PASSWORD, 1, "No player ID uses this e-mail address.", 0);
		} else {
			generic(FIND_PASSWORD, 0, "The password of player ID " + a.userId + " was sent to " + a.mail + ".", 0);
		}
	}

	private void requestInfo(Frame.In in) {
		in.i32();
		int type = in.u8();
		switch (type) {
		case 4:
		case 10:
			userInfo();
			break;
		case 33: {
			int award = state.signIn(account);
			generic(REQUEST_INFO, 0, String.valueOf(award), 33);
			break;
		}
		case 38:
			generic(REQUEST_INFO, 0, String.valueOf(account.silver), 38);
			break;
		case 39: {
			// the charge centre's bean exchange: result, exchange type, beans spent, beans left,
			// silver gained, silver held (ChargeCenterActivity.changeText)
			int beans = in.i32();
			long silver = state.exchangeBeans(account, beans);
			send(new Frame.Out(BEAN_EXCHANGE).u8(silver < 0 ? 1 : 0).i32(0).i32(silver < 0 ? 0 : beans)
					.i32((int) account.beans).utf(String.valueOf(Math.max(silver, 0))).utf(String.valueOf(account.silver))
					.toByteArray());
			break;
		}
		case 40:
			// taking up the quick top-up offer: its SMS charge is never sent from here
			generic(REQUEST_INFO, 1, "Payment is not available: nothing was charged.", 40);
			break;
		default:
			generic(REQUEST_INFO, 0, null, type);
			break;
		}
	}

	// ---------------------------------------------------------------- hall

	private void noticeList() {
		List<Notice> list = state.notices();
		Frame.Out o = new Frame.Out(NOTICE_LIST).u16(list.size());
		for (Notice n : list) {
			o.i32(n.id).u8(0).i32(n.ownerId).utf(n.time).utf(n.subject);
		}
		send(o.toByteArray());
	}

	private void noticeContent(int id, int box) {
		Notice n = state.notice(id);
		send(new Frame.Out(NOTICE_CONTENT).utf(n == null ? "This notice is gone." : n.body).u8(0).u8(0).i32(id).u8(box)
				.toByteArray());
	}

	private void roomList(Frame.In in) {
		in.u16();
		int gameId = in.i32();
		int playType = in.u16();
		List<Zone> zones = state.zones(playType);
		Frame.Out o = new Frame.Out(ROOM_LIST);
		int online = 0;
		for (Zone z : zones) {
			online += z.seated;
		}
		o.u16(1).i32(gameId).i32(online).u16(zones.size());
		for (Zone z : zones) {
			o.i32(z.zoneId).utf(z.name).u8(6).u8(0).utf("Base " + z.fortuneBase + ", entry " + z.fortuneMin)
					.u16(z.seated).u16(z.players).u16(z.playType).u16(z.multiple).u16(0).u8(0).u8(0).i32(z.fortuneBase)
					.i32(0);
		}
		o.u16(1).u16(zones.size());
		for (Zone z : zones) {
			o.i32(z.fortuneMin).u8(0).u8(0).u16(z.handsToday);
		}
		o.u16(1).u16(zones.size());
		for (Zone z : zones) {
			o.i32(z.beanTax).i32(z.beanTax / 2);
		}
		o.u16(1).u16(zones.size());
		for (int i = 0; i < zones.size(); i++) {
			o.i32(0).utf(null);
		}
		o.u16(1).u16(zones.size());
		for (Zone z : zones) {
			o.i32(z.fortuneMax).i32(z.fortuneBase);
		}
		send(o.toByteArray());
		// the hall is up: a player who left a hand mid-way is taken back to it
		Table back = server.comeBack(account.userId);
		if (back != null) {
			table = back;
			back.resume(this);
		}
	}

	private void rules(int gameId, int playType) {
		String[][] rules;
		if (playType == 71) {
			rules = new String[][] { { "Tiles", "108 suit tiles, 13 in hand; no chow." },
					{ "Lack", "Choose a suit to lack at the start; a winning hand holds none of it." } };
		} else if (playType == 31) {
			rules = new String[][] { { "Tiles", "144 tiles with flowers, 16 in hand." },
					{ "Flowers", "Flowers are set aside and replaced; each one adds a fan." } };
		} else if (playType == 4) {
			rules = new String[][] { { "Tiles", "Characters, winds and dragons; two players." },
					{ "Ting", "Declare ting to let the table play your draws." } };
		} else {
			rules = new String[][] { { "Tiles", "136 tiles, 13 in hand." } };
		}
		Frame.Out o = new Frame.Out(ROOM_RULES).i32(gameId).u16(playType).utf("Rules").u16(rules.length);
		// the client joins the description, titles and texts as they come and shows them as HTML
		// (HallActivity 393491, GameHelp.getRichString), so the line breaks are the server's
		for (String[] r : rules) {
			o.utf("<br><b>" + r[0] + "</b><br>").utf(r[1]);
		}
		send(o.toByteArray());
	}

	private void levels(Frame.In in) {
		int n = in.u16();
		Frame.Out o = new Frame.Out(PLAYER_LEVELS).u16(n);
		for (int i = 0; i < n; i++) {
			o.i32(in.i32()).u16(in.u16()).utf(account.levelName());
		}
		send(o.toByteArray());
	}

	private void playerDetail(int uid, int type) {
		if (type != 2) {
			return;
		}
		Account a = state.get(uid);
		Object[] bot = table == null ? null : table.botInfo(uid);
		String name;
		int sex;
		long cash;
		int all = 0, win = 0, tie = 0, loss = 0, pct = 0, maxFan = 0;
		String level = "Lv1";
		if (a != null) {
			name = a.nickName;
			sex = a.gender;
			cash = a.silver;
			all = a.played;
			win = a.won;
			tie = a.drawn;
			loss = a.lost;
			pct = a.winPercent();
			maxFan = a.maxFan;
			level = a.levelName();
		} else if (bot != null) {
			name = (String) bot[0];
			sex = (Integer) bot[1];
			cash = (Long) bot[2];
		} else {
			return;
		}
		send(new Frame.Out(PLAYER_DETAIL).i32(uid).u16(0).i64(cash).utf(name).u8(sex).utf(null).utf(null).utf(null)
				.i32(win).u16(1 + win / 5).utf(level).i32(all).i32(win).i32(tie).i32(loss).u8(pct).u8(0).u8(0).i32(maxFan)
				.toByteArray());
	}

	/** The profile on a player's own page; the mail goes as "state,address". */
	private void mjProfile(int uid) {
		Account a = state.get(uid);
		if (a == null) {
			return;
		}
		send(new Frame.Out(MJ_PROFILE).i32(uid).i32(0).i64(a.silver).utf(a.nickName).u8(a.gender).u8(0).u16(0).utf(null)
				.utf(null).utf(null).utf(a.regTime).utf(a.lastTime).utf(ServerState.now())
				.utf(a.mail == null ? null : a.mailState + "," + a.mail).toByteArray());
	}

	private void mjRecord(int uid, int playType) {
		Account a = state.get(uid);
		if (a == null) {
			return;
		}
		send(new Frame.Out(MJ_RECORD).i32(uid).u16(playType).i32(a.won).u16(1 + a.won / 5).utf(a.levelName())
				.i32(a.played).i32(a.won).i32(a.drawn).i32(a.lost).u8(a.winPercent()).u8(0).u8(0).i32(a.maxFan)
				.u16(0).utf(null).bytes(null).bytes(null).bytes(null).toByteArray());
	}

	/** AllMessage.sendUpdateInfo: a new password and/or nickname; the rest of the form is not kept. */
	private void updateInfo(Frame.In in) {
		in.i32();
		String password = in.utf();
		String nick = in.utf();
		if (password != null && password.length() > 0) {
			account.password = password;
		}
		if (nick != null && nick.trim().length() > 0) {
			account.nickName = nick.trim();
		}
		System.out.println("[stub-server] " + account.userId + " updated: nick " + account.nickName);
		generic(UPDATE_INFO, 0, "Your information was saved.", 0);
	}

	/** AllMessage.sendRequestGlobalCheckEmail: 1 binds an address, 0 and 2 send the check mail again. */
	private void checkEmail(int type, String mail) {
		if (type == 1) {
			if (state.mailOwner(mail) != null && state.mailOwner(mail) != account) {
				generic(CHECK_EMAIL, 1, "This e-mail address is already bound to another account.", 0);
				return;
			}
			account.mail = mail;
			account.mailState = 0;
		}
		generic(CHECK_EMAIL, 0, "A confirmation mail was sent to " + account.mail + ".", 0);
	}

	private void rank(Frame.In in) {
		in.i32();
		int objectId = in.i32();
		in.u8();
		int start = Math.max(1, in.u16());
		int count = in.u16();
		int board = objectId == 12 ? 0x19 : objectId == 13 ? 0x1a : objectId == 14 ? 0x1b : 0x18;
		List<Account> ranking = state.ranking(board);
		int from = Math.min(start - 1, ranking.size());
		int to = Math.min(from + count, ranking.size());
		int mine = ranking.indexOf(account) + 1;
		Frame.Out o = new Frame.Out(RANK_PAGE).u8(board).u16(1 + to - from);
		rankRow(o, account, mine, board);
		for (int i = from; i < to; i++) {
			rankRow(o, ranking.get(i), i + 1, board);
		}
		// no per-row kong marks or regions (RankActivity.handleRankDatas), then the board's time
		o.u16(0).u16(0).utf(ServerState.now());
		if (board == 0x18) {
			o.u16(0);
		}
		o.u16(0);
		send(o.toByteArray());
	}

	private static void rankRow(Frame.Out o, Account a, int place, int board) {
		o.i32(a.userId).utf(a.nickName).i32(0).utf(null).u8(0).u8(a.gender).u8(1).i32(0).i32(place)
				.i32((int) ServerState.rankValue(a, board)).utf(null).utf(null).u8(0);
	}

	private void gameBox(Frame.In in) {
		in.i32();
		in.i32();
		in.i32();
		int n = in.u16();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(i == 0 ? "" : ",").append('0');
		}
		generic(GAME_BOX_REQ, 0, n == 0 ? "0" : sb.toString(), 0);
	}

	// ---------------------------------------------------------------- shop

	private void shopItems(Frame.In in) {
		int storeType = in.u8();
		int subType = in.u8();
		in.i32();
		int start = Math.max(1, in.i32());
		int count = in.u16();
		List<ServerState.ShopItem> items = state.shopItems(storeType, subType);
		int from = Math.min(start - 1, items.size());
		int to = Math.min(from + count, items.size());
		Frame.Out o = new Frame.Out(SHOP_ITEMS).u8(storeType).u8(subType).i32(start).u16(items.size()).u16(to - from);
		for (int i = from; i < to; i++) {
			ServerState.ShopItem it = items.get(i);
			o.i32(it.id).utf(it.name).utf(it.describe).utf(null).utf(null).u16(it.days).utf(" days").i32(it.price)
					.i32(it.price);
		}
		send(o.toByteArray());
	}

	private void shopBuy(Frame.In in) {
		int storeType = in.u8();
		int itemId = in.i32();
		int action = in.u8();
		ServerState.ShopItem it = state.shopItem(itemId);
		int result = state.buy(account, itemId);
		String des = result == 0 ? null : result == 1 ? "Not enough Wa coins: " + it.name + " costs " + it.price + "."
				: "This item is not sold.";
		System.out.println("[stub-server] " + account.userId + " buys " + itemId + ": " + result + ", Wa coins " + account.cash);
		send(new Frame.Out(SHOP_BUY_RESULT).u8(storeType).i32(itemId).u8(action).u8(result)
				.i32(it == null ? 0 : it.price).i32((int) account.cash).utf(des).i32(result == 0 ? it.days : 0).i32(0)
				.toByteArray());
	}

	/**
	 * A prop used at the table (MessageSender.sendPropRequest), paid in Wa coins at the price and
	 * count the client sends (an emotion from the chat window: price 0); too few coins is result 1.
	 */
	private void propUse(int propId, int price, int count, int toUid) {
		long cost = (long) price * count;
		int result = account.cash < cost ? 1 : 0;
		if (result == 0) {
			account.cash -= cost;
		}
		send(new Frame.Out(PROP_RESULT).i32(propId).i32(price).i32(count).u8(result).i32(0).i32((int) account.cash)
				.utf(null).toByteArray());
		if (result == 0 && table != null) {
			send(new Frame.Out(PROP_USED).i32(table.gamePlayId()).i32(propId).i32(account.userId).i32(toUid)
					.toByteArray());
		}
	}

	// ---------------------------------------------------------------- charge (never paid)

	private void chargeMenu(Frame.In in) {
		in.i32();
		int type = in.u8();
		int itemId = in.i32();
		if (type == 2) {
			// the charge records: paid charges only, and none is ever paid here
			send(new Frame.Out(CHARGE_RECORDS).i32(account.userId).u16(0).u16(0).toByteArray());
			return;
		}
		if (type == 3) {
			// the hall's quick top-up: the smallest silver package, through Google Play
			ServerState.ChargePackage p = state.chargePackages(ServerState.CHARGE_GOOGLE_SILVER).get(0);
			send(new Frame.Out(DIRECT_CHARGE).u8(19).utf(null).utf(p.productId)
					.utf("Top up " + p.amount + " silver through Google Play?").utf(null)
					.utf(ServerState.SP_GOOGLE + "." + p.itemId).utf(p.amount + " silver").i32(p.priceCents).u16(0)
					.i32((int) account.silver).i32(p.itemId).u8(1).utf(p.name).i32(0).i32(0).u8(0).utf(null)
					.i32(p.priceCents).u16(0).utf(null).toByteArray());
			return;
		}
		if (type == 5) {
			// applying for red membership: its charge, through Google Play (the client shows the
			// member dialog for it)
			send(new Frame.Out(DIRECT_CHARGE).u8(19).utf(null).utf("member_30")
					.utf("Red membership for 30 days through Google Play?").utf(null)
					.utf(ServerState.SP_GOOGLE + "." + ServerState.MEMBER_PACKAGE).utf("Red membership, 30 days")
					.i32(299).u16(0).i32((int) account.silver).i32(ServerState.MEMBER_PACKAGE).u8(1)
					.utf("Red membership 30 days[US$2.99]").i32(ServerState.MEMBER_SERVICE_CODE).i32(0).u8(0).utf(null)
					.i32(299).u16(0).utf(null).toByteArray());
			return;
		}
		if (type != 0) {
			generic(CHARGE_MENU_REQ, 1, "Payment is not available: nothing was charged.", 0);
			return;
		}
		Frame.Out o = new Frame.Out(CHARGE_MENU).i32(itemId);
		if (itemId == 12 || itemId == 16) {
			int base = itemId * 100;
			o.u16(3);
			chargeEntry(o, base + 1, "Google Play", itemId, 0, null, 0, 0, 0, null, null);
			chargeEntry(o, base + 2, "Prepaid card", itemId, 0, null, 0, 0, 0, null, null);
			chargeEntry(o, base + 3, "Top up another player", itemId, 0, null, 0, 0, 0, null, null);
			o.u8(0).u8(0).u8(0).u16(0).utf(null).u16(0).utf(null).u16(0).utf(null);
			send(o.toByteArray());
			return;
		}
		List<ServerState.ChargePackage> list = state.chargePackages(itemId);
		// the channel of the first-level entry: Google Play (19), prepaid card (3), another player (8)
		int channel = itemId % 100 == 2 ? 3 : itemId % 100 == 3 ? 8 : 19;
		o.u16(list.size());
		for (ServerState.ChargePackage p : list) {
			String unit = p.cashType == 12 ? "Wa coins" : "silver";
			String how = channel == 3 ? "with a prepaid card" : channel == 8 ? "for another player" : "through Google Play";
			chargeEntry(o, p.itemId, p.name, p.cashType, channel, channel == 19 ? p.productId : null, p.priceCents,
					p.itemId, p.amount, "Buy " + p.amount + " " + unit + " " + how + "?", p.amount + " " + unit);
		}
		for (int i = 0; i < list.size(); i++) {
			o.u8(0);
		}
		for (int i = 0; i < list.size(); i++) {
			o.u16(0).utf(null);
		}
		send(o.toByteArray());
	}

	private static void chargeEntry(Frame.Out o, int itemId, String name, int cashType, int chargeType, String product,
			int money, int spServiceId, int cash, String tips, String desc) {
		o.i32(itemId).utf(name).bytes(null).u8(0).u8(cashType).u8(chargeType).u8(0).utf(null).utf(product).i32(0)
				.i32(money).i32(ServerState.SP_GOOGLE).i32(spServiceId).i32(cash).i32(0).utf(null).utf(tips).utf(desc)
				.utf(tips);
	}

	private void charge(Frame.In in) {
		in.i32();
		in.i32();
		in.utf();
		in.utf();
		in.i32();
		int packageId = in.i32();
		in.utf();
		in.u8();
		int type = in.u8();
		if (type == 0) {
			ServerState.Order order = state.openOrder(account, packageId);
			System.out.println("[stub-server] order " + order.id + " opened for " + account.userId + ", unpaid");
			generic(CHARGE_ORDER, 0, order.id, 0);
			return;
		}
		// A store receipt would have to carry the store's signature; the stand-in holds no store
		// key and passes none: nothing is credited.
		send(new Frame.Out(CHARGE_RESULT).i32(account.userId).u8(0).i32(0).i32((int) account.cash)
				.utf("The purchase could not be verified: nothing was charged or credited.").u8(0).utf(null).u8(0)
				.utf(null).utf(null).utf(null).utf(String.valueOf(account.silver)).utf(null).i32(0).utf(null)
				.toByteArray());
	}

	/**
	 * A prepaid card charge: the stand-in can verify no card, so it refuses every one (result 0)
	 * and keeps the attempt as an unpaid order.
	 */
	private void cardCharge(Frame.In in) {
		in.i32();
		in.u8();
		in.utf();
		String card = in.utf();
		in.utf();
		in.utf();
		int itemId = in.i32();
		ServerState.Order order = state.openOrder(account, itemId);
		System.out.println("[stub-server] card " + card + " for " + itemId + " refused, order " + order.id + " unpaid");
		send(new Frame.Out(CARD_CHARGE_RESULT).i32(account.userId).u8(0).utf(null).utf(null).toByteArray());
	}

	/** A charge for another player: an unknown id is refused, and no payment is taken for a known one. */
	private void chargeOther(Frame.In in) {
		int to = in.i32();
		in.i32();
		ServerState.Account other = state.get(to);
		generic(CHARGE_OTHER_REQ, 1, other == null ? "UserId=No player has the id " + to + "."
				: "UserId=Payment is not available: nothing was charged for " + other.nickName + ".", 0);
	}

	// ---------------------------------------------------------------- table

	private void enter(Frame.In in) {
		int gameId = in.i32();
		in.i32();
		int zoneId = in.i32();
		Zone zone = state.zone(zoneId);
		if (zone == null) {
			generic(ENTER_TABLE, 3, "This room does not exist.", 0);
			return;
		}
		if (account.silver < zone.fortuneMin) {
			generic(ENTER_TABLE, 2, "Not enough silver for this room.", 0);
			return;
		}
		if (table != null) {
			table.close();
		}
		table = server.newTable(zone, account, this, gameId);
		table.startFirstHand();
	}

	private void leave() {
		if (table != null) {
			table.close();
			table = null;
		}
		generic(LEAVE_TABLE, 0, null, 0);
	}
}
