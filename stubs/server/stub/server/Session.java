/*
 * Stand-in for the game's server (not the real one): one client connection. It answers the
 * handshake and heartbeats, registers and logs on accounts, answers the hall's requests
 * (profile, user info, rooms, notices, levels, sign-in, rank, rules, player details) and passes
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
	public static final int LOGOUT_INFO = 0x020104;
	public static final int MSG_BOX_STATUS = 0x040107;
	public static final int NOTICE_LIST = 0x040103;
	public static final int NOTICE_CONTENT = 0x040105;
	public static final int ROOM_LIST = 0x060124;
	public static final int ROOM_RULES = 0x060113;
	public static final int PLAYER_LEVELS = 0x06013C;
	public static final int PLAYER_DETAIL = 0x01013F;
	public static final int RANK_PAGE = 0x030102;

	// Client -> server (the types filled into the client's senders, see tools/msgtypes.md)
	public static final int HEARTBEAT = 0x120201;
	public static final int REGISTER = 0x010105;
	public static final int LOGON = 0x020101;
	public static final int LOGOUT = 0x020103;
	public static final int REQUEST_INFO = 0x010101;
	public static final int MSG_BOX_STATUS_REQ = 0x040106;
	public static final int MSG_LIST_REQ = 0x040101;
	public static final int MSG_CONTENT_REQ = 0x040104;
	public static final int ROOM_LIST_REQ = 0x060123;
	public static final int RULES_REQ = 0x060112;
	public static final int LEVELS_REQ = 0x06013B;
	public static final int MJ_INFO_REQ = 0x01013C;
	public static final int RANK_REQ = 0x030101;
	public static final int GAME_BOX_REQ = 0x06013F;
	public static final int JOIN_GAME = 0x060101;
	public static final int LEAVE_TABLE = 0x060102;
	public static final int ENTER_TABLE = 0x060104;
	public static final int CONTINUE_GAME = 0x060105;
	public static final int CHAT = 0x06010E;
	public static final int AUTO_PLAY = 0x06010F;
	public static final int DISCARD = 0x0F0102;
	public static final int ACTION = 0x0F0104;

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
		case MJ_INFO_REQ:
			playerDetail(in.i32(), in.u8());
			break;
		case RANK_REQ:
			rank(in);
			break;
		case GAME_BOX_REQ:
			gameBox(in);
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
		Account a = state.register(password, nick, gender);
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
		System.out.println("[stub-server] logon " + a.userId);
		Frame.Out p = new Frame.Out(PROFILE);
		p.u8(0).utf(null).utf(null).i32(a.userId).utf(a.nickName).u8(a.gender).u8(0).i32(0).u16(0).u16(0);
		p.utf(null).utf(null).utf(null).utf(null).utf(a.password).utf(null).u8(0).i32(0).i32(0).u16(0).u16(0).u16(0);
		send(p.toByteArray());
		userInfo();
		Frame.Out award = new Frame.Out(LOGON_AWARD).i32(a.signInDays).u16(0).utf(a.lastSignIn)
				.u16(ServerState.DAY_AWARDS.length);
		for (int i = 0; i < ServerState.DAY_AWARDS.length; i++) {
			award.u8(i + 1).i32(ServerState.DAY_AWARDS[i]);
		}
		send(award.toByteArray());
	}

	private void userInfo() {
		Account a = account;
		Frame.Out o = new Frame.Out(USER_INFO);
		o.i32(a.userId).utf(a.nickName).utf(null).i32(0).u8(0).u16(1 + a.won / 5).i32(0).i32(a.played).i32(0).i32(0)
				.i32(0).u8(0).u8(0).i32(0).i32(0).i32(0).utf(null).u8(0).utf(null).i32(0).u16(0).u8(0).u8(0).u8(0).u8(0)
				.u16(0).utf(String.valueOf(a.silver)).utf(null).u8(0);
		send(o.toByteArray());
	}

	private void logout() {
		if (account != null) {
			send(new Frame.Out(LOGOUT_INFO).i32(0).u8(1).i32(0).i32(0).i32(0).i32(0).i32(account.userId).u16(0).u8(0)
					.i32(0).utf(String.valueOf(account.silver)).toByteArray());
		}
	}

	private void requestInfo(Frame.In in) {
		in.i32();
		int type = in.u8();
		switch (type) {
		case 4:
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
		for (String[] r : rules) {
			o.utf(r[0]).utf(r[1]);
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

	private void rank(Frame.In in) {
		in.i32();
		int objectId = in.i32();
		in.u8();
		int start = Math.max(1, in.u16());
		int count = in.u16();
		int board = objectId == 12 ? 0x19 : objectId == 13 ? 0x1b : objectId == 14 ? 0x1a : 0x18;
		List<Account> ranking = state.ranking(board);
		int from = Math.min(start - 1, ranking.size());
		int to = Math.min(from + count, ranking.size());
		int mine = ranking.indexOf(account) + 1;
		Frame.Out o = new Frame.Out(RANK_PAGE).u8(board).u16(1 + to - from);
		rankRow(o, account, mine, board);
		for (int i = from; i < to; i++) {
			rankRow(o, ranking.get(i), i + 1, board);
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
		table.startHand();
	}

	private void leave() {
		if (table != null) {
			table.close();
			table = null;
		}
		generic(LEAVE_TABLE, 0, null, 0);
	}
}
