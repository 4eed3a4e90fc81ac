/*
 * Stand-in for the game's server (not the real one): one mahjong table. The client's player
 * sits with seats the server plays itself (three, or one on the two-player table). It deals
 * from a shuffled wall, draws and discards for its seats, passes the turn, offers the client
 * the claims and self-drawn actions its hand allows and carries out the ones it takes, ends the
 * hand on a hu (Sichuan: the third) or an empty wall and sends the settlement. Tiles are bytes color*10+num
 * (MAJIANGUtil): 11-19, 21-29, 31-39 suits, 41-47 winds and dragons, 51-58 flowers.
 * A player who comes back to a general or two-player hand gets it as it stands (resume).
 * All table events run on the table's own single thread.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import stub.server.ServerState.Account;
import stub.server.ServerState.Zone;

public class Table {

	public static final int MSG_START = 0x0F0101;
	public static final int MSG_PLAY = 0x0F0103;
	public static final int MSG_ACTION = 0x0F0104;
	public static final int MSG_OVER = 0x0F0106;
	public static final int MSG_FLOWER = 0x0F0108;
	public static final int MSG_SETTLE = 0x060117;
	public static final int MSG_CHAT = 0x06010E;
	public static final int MSG_AUTO = 0x06010F;
	public static final int MSG_RESUME = 0x06013A;
	public static final int MSG_RESUME_HAND = 0x0F0109;

	public static final int A_CHOW = 1, A_PUNG = 2, A_KONG = 3, A_ADD_KONG = 4, A_CONCEALED_KONG = 5, A_TING = 6,
			A_HU = 7, A_SELF_HU = 8, A_LACK = 22, A_RESET_ROBOT = 26;
	/** How long a new table takes to fill its other seats before the first deal. */
	static final long SEATING_MILLIS = 1000;

	/** Where the table's messages to the client go. */
	public interface Client {
		void send(byte[] payload);
	}

	/** Where the messages go while the player is away. */
	static final Client AWAY = new Client() {
		public void send(byte[] payload) {
		}
	};

	static final class Meld {
		final int action;
		final List<Integer> tiles;

		Meld(int action, List<Integer> tiles) {
			this.action = action;
			this.tiles = tiles;
		}
	}

	final class Seat {
		final int uid;
		final String nick;
		final int gender;
		final boolean bot;
		long silver;
		final List<Integer> hand = new ArrayList<Integer>();
		final List<Meld> melds = new ArrayList<Meld>();
		final List<Integer> flowers = new ArrayList<Integer>();
		final List<Integer> discards = new ArrayList<Integer>();
		int lack;
		boolean ting;
		/** Has won this hand (Sichuan: it plays on without this seat). */
		boolean won;
		/** What this hand's wins have paid or cost it so far. */
		long handDelta;

		Seat(int uid, String nick, int gender, boolean bot, long silver) {
			this.uid = uid;
			this.nick = nick;
			this.gender = gender;
			this.bot = bot;
			this.silver = silver;
		}
	}

	enum Phase {
		IDLE, LACK, DISCARD, CLAIM, OVER
	}

	private final ServerState state;
	private final Zone zone;
	private final Account account;
	private Client client;
	private final int gameId;
	private final long botDelayMs;
	private final long turnTimeoutMs;
	private final Random random;
	private final ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
	private final Seat[] seats;
	private final int handSize;
	private final boolean chowAllowed;

	private final List<Integer> wall = new ArrayList<Integer>();
	private Phase phase = Phase.IDLE;
	private int gamePlayId;
	private int banker;
	private int turn;
	private int lastDiscard;
	private int lastDiscarder = -1;
	private int pendingBotHu = -1;
	private List<Integer> offered = new ArrayList<Integer>();
	private boolean auto;
	private boolean closed;
	private ScheduledFuture<?> timeout;
	private int hands;

	public Table(ServerState state, Zone zone, Account account, Client client, int gameId, long botDelayMs,
			long turnTimeoutMs, Random random) {
		this.state = state;
		this.zone = zone;
		this.account = account;
		this.client = client;
		this.gameId = gameId;
		this.botDelayMs = botDelayMs;
		this.turnTimeoutMs = turnTimeoutMs;
		this.random = random;
		this.handSize = zone.playType == 31 ? 16 : 13;
		this.chowAllowed = zone.playType != 71;
		seats = new Seat[zone.players];
		seats[0] = new Seat(account.userId, account.nickName, account.gender, false, account.silver);
		String[] names = { "East Bot", "South Bot", "West Bot" };
		for (int i = 1; i < seats.length; i++) {
			seats[i] = new Seat(state.newBotId(), names[i - 1], 1 + i % 2, true, 50000 + random.nextInt(450000));
		}
		banker = random.nextInt(seats.length);
		state.seat(zone, 1);
	}

	public Zone zone() {
		return zone;
	}

	public int gamePlayId() {
		return gamePlayId;
	}

	/** A seated server-played player's user id, name and silver, for the detail request. */
	public Object[] botInfo(int uid) {
		for (Seat s : seats) {
			if (s.bot && s.uid == uid) {
				return new Object[] { s.nick, s.gender, s.silver };
			}
		}
		return null;
	}

	public int[] seatUserIds() {
		int[] ids = new int[seats.length];
		for (int i = 0; i < seats.length; i++) {
			ids[i] = seats[i].uid;
		}
		return ids;
	}

	// ---------------------------------------------------------------- events from the session

	public void startHand() {
		post(new Runnable() {
			public void run() {
				deal();
			}
		});
	}

	/**
	 * The first hand at a new table: dealt once its other seats have sat down, as a server's table
	 * takes a moment to fill; by then the client's table shows its waiting view, which the deal
	 * takes down.
	 */
	public void startFirstHand() {
		later(new Runnable() {
			public void run() {
				deal();
			}
		}, SEATING_MILLIS);
	}

	public void onDiscard(final int tile) {
		post(new Runnable() {
			public void run() {
				humanDiscard(tile);
			}
		});
	}

	public void onAction(final int action, final int result, final int tile, final byte[] cbCards) {
		post(new Runnable() {
			public void run() {
				humanAction(action, result, tile, cbCards);
			}
		});
	}

	public void onChat(final int style, final String text, final String nick, final int toUid) {
		post(new Runnable() {
			public void run() {
				send(new Frame.Out(MSG_CHAT).i32(gamePlayId).i32(seats[0].uid).u8(style).utf(text).utf(nick)
						.i32(toUid));
			}
		});
	}

	/** Auto-play: type 0 turns it on, 1 off (MessageSender.sendSubstituteRequest). */
	public void onAuto(final int type) {
		post(new Runnable() {
			public void run() {
				auto = type == 0;
				send(new Frame.Out(MSG_AUTO).i32(gameId).i32(zone.zoneId).i32(gamePlayId).i32(seats[0].uid).u8(type)
						.i64(System.currentTimeMillis()));
				if (auto && (phase == Phase.DISCARD && turn == 0 || phase == Phase.CLAIM || phase == Phase.LACK)) {
					armHumanTimer();
				}
			}
		});
	}

	public boolean handOver() {
		return phase == Phase.OVER || phase == Phase.IDLE;
	}

	public void close() {
		post(new Runnable() {
			public void run() {
				if (!closed) {
					closed = true;
					cancelTimer();
					state.seat(zone, -1);
				}
			}
		});
		exec.shutdown();
	}

	private void post(Runnable r) {
		if (!exec.isShutdown()) {
			exec.execute(guard(r));
		}
	}

	private void later(Runnable r, long ms) {
		if (!exec.isShutdown()) {
			exec.schedule(guard(r), ms, TimeUnit.MILLISECONDS);
		}
	}

	private Runnable guard(final Runnable r) {
		return new Runnable() {
			public void run() {
				if (closed) {
					return;
				}
				try {
					r.run();
				} catch (RuntimeException e) {
					System.out.println("[stub-server] table error: " + e);
					e.printStackTrace(System.out);
				}
			}
		};
	}

	private void send(Frame.Out out) {
		client.send(out.toByteArray());
	}

	// ---------------------------------------------------------------- the deal

	private void buildWall() {
		wall.clear();
		int[] suits = zone.playType == 4 ? new int[] { 1 } : new int[] { 1, 2, 3 };
		for (int copy = 0; copy < 4; copy++) {
			for (int s : suits) {
				for (int n = 1; n <= 9; n++) {
					wall.add(s * 10 + n);
				}
			}
			if (zone.playType != 71) {
				for (int n = 1; n <= 7; n++) {
					wall.add(40 + n);
				}
			}
		}
		if (zone.playType == 31) {
			for (int n = 1; n <= 8; n++) {
				wall.add(50 + n);
			}
		}
		Collections.shuffle(wall, random);
	}

	static boolean isFlower(int t) {
		return t / 10 == 5;
	}

	/** Draws from the front (or the back for a replacement); flowers are set aside and replaced. */
	private int draw(Seat s, boolean back, List<Integer> flowersNow) {
		while (!wall.isEmpty()) {
			int t = back ? wall.remove(wall.size() - 1) : wall.remove(0);
			if (!isFlower(t)) {
				return t;
			}
			s.flowers.add(t);
			flowersNow.add(t);
			back = true;
		}
		return 0;
	}

	private void deal() {
		cancelTimer();
		account.silver = Math.max(account.silver, 0);
		seats[0].silver = account.silver;
		gamePlayId = state.newGamePlayId();
		buildWall();
		for (Seat s : seats) {
			s.hand.clear();
			s.melds.clear();
			s.flowers.clear();
			s.discards.clear();
			s.lack = 0;
			s.ting = false;
			s.won = false;
			s.handDelta = 0;
		}
		lastDiscard = 0;
		lastDiscarder = -1;
		pendingBotHu = -1;
		offered = new ArrayList<Integer>();
		for (int i = 0; i < seats.length; i++) {
			Seat s = seats[(banker + i) % seats.length];
			int n = handSize + (i == 0 ? 1 : 0);
			for (int k = 0; k < n; k++) {
				s.hand.add(draw(s, false, new ArrayList<Integer>()));
			}
			Collections.sort(s.hand);
		}
		turn = banker;
		Seat self = seats[0];
		List<Integer> actions = new ArrayList<Integer>();
		List<Integer> anGang = new ArrayList<Integer>();
		List<Integer> addGang = new ArrayList<Integer>();
		List<Integer> ting = new ArrayList<Integer>();
		if (banker == 0 && zone.playType != 71) {
			selfActions(self, actions, anGang, addGang, ting);
		}
		if (banker == 0) {
			offered = actions;
		}
		send(handFrame(MSG_START, banker, actions, anGang, addGang, ting));
		phase = Phase.IDLE;
		if (zone.playType == 71) {
			phase = Phase.LACK;
			for (final Seat s : seats) {
				if (s.bot) {
					s.lack = fewestSuit(s.hand);
					later(new Runnable() {
						public void run() {
							sendLack(s);
						}
					}, botDelayMs);
				}
			}
			armHumanTimer();
		} else if (zone.playType != 31) {
			beginPlay();
		}
		// (the Taiwan table's play begins when the client has shown the deal: its reset-robot message)
	}

	/**
	 * The hand as the client's player sees it: the deal (0x0F0101) or, for a player coming back
	 * to it, the hand as it stands (0x0F0109), with each seat's melds and whose turn it is.
	 */
	private Frame.Out handFrame(int type, int first, List<Integer> actions, List<Integer> anGang,
			List<Integer> addGang, List<Integer> ting) {
		boolean resume = type != MSG_START;
		Seat self = seats[0];
		Frame.Out out = new Frame.Out(type);
		out.i32(gamePlayId).i32(seats[first].uid).i32(seats[banker].uid).u16((int) (turnTimeoutMs / 1000));
		out.bytes(tiles(self.hand)).bytes(tiles(self.flowers)).bytes(tiles(actions)).bytes(tiles(anGang))
				.bytes(tiles(addGang)).bytes(tiles(ting)).bytes(null);
		out.u16(hands).u16(zone.playType).u8(Math.min(127, wall.size())).u8(0).u8(1).u8(doorWind(0)).utf(null);
		out.u8(seats.length);
		for (int i = 0; i < seats.length; i++) {
			Seat s = seats[i];
			List<Integer> keys = new ArrayList<Integer>();
			List<Integer> kinds = new ArrayList<Integer>();
			for (Meld m : s.melds) {
				keys.add(Collections.min(m.tiles));
				kinds.add(m.action);
			}
			out.i32(s.uid).utf(s.nick).u8(s.gender).i32(i).u16(s.bot ? 1 : 1 + account.won / 5).u8(0)
					.i32((int) Math.min(Integer.MAX_VALUE, s.silver)).bytes(tiles(keys)).bytes(tiles(kinds)).u8(0)
					.u8(doorWind(i)).i32(0).u8(s.ting ? 1 : 0).u16(0);
		}
		out.u16(1).utf("Daily task").utf("Win 3 hands today").utf(wonToday() + "/3");
		out.u16(zone.fortuneBase).u16(zone.multiple);
		out.u8(0);
		for (int i = 0; i < seats.length; i++) {
			out.u8(0);
		}
		out.u16(0).u16(0);
		out.u8(seats.length);
		for (Seat s : seats) {
			out.utf(s.nick);
		}
		out.i32(0);
		for (Seat s : seats) {
			out.i32(0).bytes(tiles(s.flowers));
		}
		for (int i = 0; i < seats.length; i++) {
			out.utf("1");
		}
		if (resume) {
			out.bytes(null).bytes(null);
			for (int i = 0; i < seats.length; i++) {
				out.u8(0);
			}
		}
		for (Seat s : seats) {
			out.utf(String.valueOf(s.silver));
		}
		for (int i = 0; i < seats.length; i++) {
			out.u8(0);
		}
		out.u8(0);
		if (resume) {
			out.i32(zone.fortuneBase).u8(0);
		} else if (zone.playType == 31) {
			for (int i = 0; i < seats.length; i++) {
				out.u8(doorWind(i));
			}
		}
		return out;
	}

	/**
	 * The client's player comes back to this hand on a new connection: the resume notice
	 * (0x06013A), on which the hall opens this zone's table, and the hand as it stands, which the
	 * hall hands on to that table.
	 */
	public void resume(final Client to) {
		post(new Runnable() {
			public void run() {
				client = to;
				List<Integer> actions = new ArrayList<Integer>();
				List<Integer> anGang = new ArrayList<Integer>();
				List<Integer> addGang = new ArrayList<Integer>();
				List<Integer> ting = new ArrayList<Integer>();
				if (phase == Phase.DISCARD && turn == 0) {
					selfActions(seats[0], actions, anGang, addGang, ting);
					offered = actions;
				}
				send(new Frame.Out(MSG_RESUME).i32(gameId).i32(zone.zoneId).i32(gamePlayId).u16(zone.playType).u8(6)
						.i32(zone.fortuneBase).i32(0).u16(zone.multiple).u8(0).i32(zone.fortuneMin));
				send(handFrame(MSG_RESUME_HAND, turn, actions, anGang, addGang, ting));
			}
		});
	}

	private int wonToday() {
		return ServerState.today().equals(account.wonDay) ? account.wonToday : 0;
	}

	private int doorWind(int seat) {
		return (seat - banker + seats.length) % seats.length + 1;
	}

	private void sendLack(Seat s) {
		actionResult(s, A_LACK, s.lack, null, 0);
	}

	private void beginPlay() {
		phase = Phase.DISCARD;
		turn = banker;
		if (seats[banker].bot) {
			scheduleBot(banker);
		} else {
			if (zone.playType == 71) {
				// After the lack choice the banker's play opens with a play message naming it, no
				// discard (SCMajiangReceiver.handlePlayMAJIANG), with what its hand now allows.
				List<Integer> actions = new ArrayList<Integer>();
				List<Integer> anGang = new ArrayList<Integer>();
				List<Integer> addGang = new ArrayList<Integer>();
				List<Integer> ting = new ArrayList<Integer>();
				selfActions(seats[0], actions, anGang, addGang, ting);
				offered = actions;
				sendPlay(seats[0], seats[0], 0, 0, null, actions, addGang, anGang, ting, 0, actions.contains(A_SELF_HU));
			}
			armHumanTimer();
		}
	}

	// ---------------------------------------------------------------- the client's player

	private void humanDiscard(int tile) {
		Seat s = seats[0];
		if (phase != Phase.DISCARD || turn != 0 || !s.hand.remove(Integer.valueOf(tile))) {
			System.out.println("[stub-server] discard " + tile + " ignored (phase " + phase + ", turn " + turn + ")");
			return;
		}
		cancelTimer();
		offered = new ArrayList<Integer>();
		discarded(0, tile);
	}

	private void humanAction(int action, int result, int tile, byte[] cbCards) {
		Seat s = seats[0];
		if (action == A_LACK) {
			if (phase == Phase.LACK && s.lack == 0 && tile >= 1 && tile <= 3) {
				s.lack = tile;
				sendLack(s);
				cancelTimer();
				beginPlay();
			}
			return;
		}
		if (action == A_RESET_ROBOT) {
			onAuto(1);
			if (phase == Phase.IDLE && zone.playType == 31) {
				beginPlay();
			}
			return;
		}
		if (phase == Phase.CLAIM) {
			cancelTimer();
			List<Integer> offer = offered;
			offered = new ArrayList<Integer>();
			if (result == 1 && offer.contains(action)) {
				claim(action, cbCards);
			} else {
				afterHumanPass();
			}
			return;
		}
		if (phase != Phase.DISCARD || turn != 0 || result != 1) {
			return;
		}
		List<Integer> offer = offered;
		offered = new ArrayList<Integer>();
		switch (action) {
		case A_SELF_HU:
			if (canHu(s, null)) {
				cancelTimer();
				endHand(0, true, -1, lastDrawn(s));
			}
			break;
		case A_CONCEALED_KONG:
			if (count(s.hand, tile) == 4) {
				cancelTimer();
				List<Integer> meld = removeN(s.hand, tile, 4);
				s.melds.add(new Meld(A_CONCEALED_KONG, meld));
				actionResult(s, A_CONCEALED_KONG, tile, meld, 0);
				drawFor(0, 0, 0, 1, true);
			}
			break;
		case A_ADD_KONG:
			Meld pung = pungOf(s, tile);
			if (pung != null && s.hand.remove(Integer.valueOf(tile))) {
				cancelTimer();
				upgrade(s, pung, tile);
				drawFor(0, 0, 0, 1, true);
			}
			break;
		case A_TING:
			if (offer.contains(A_TING) && s.hand.contains(tile)) {
				cancelTimer();
				s.ting = true;
				Seat other = seats[1];
				actionResult(s, A_TING, tile, new ArrayList<Integer>(other.hand), 0);
				s.hand.remove(Integer.valueOf(tile));
				discarded(0, tile);
			}
			break;
		default:
			break;
		}
	}

	private int lastDrawn(Seat s) {
		return s.hand.isEmpty() ? 0 : s.hand.get(s.hand.size() - 1);
	}

	/** The client took a claim on the last discard. */
	private void claim(int action, byte[] cbCards) {
		Seat s = seats[0];
		int t = lastDiscard;
		switch (action) {
		case A_HU:
			List<Integer> withTile = new ArrayList<Integer>(s.hand);
			withTile.add(t);
			if (canHu(s, withTile)) {
				s.hand.add(t);
				endHand(0, false, lastDiscarder, t);
				return;
			}
			break;
		case A_PUNG:
		case A_KONG: {
			int need = action == A_PUNG ? 2 : 3;
			if (count(s.hand, t) >= need) {
				List<Integer> meld = removeN(s.hand, t, need);
				meld.add(t);
				takeDiscard();
				s.melds.add(new Meld(action, meld));
				actionResult(s, action, t, meld, seats[lastDiscarder].uid);
				if (action == A_KONG) {
					drawFor(0, 0, 0, 1, true);
				} else {
					turn = 0;
					phase = Phase.DISCARD;
					armHumanTimer();
				}
				return;
			}
			break;
		}
		case A_CHOW: {
			List<Integer> meld = new ArrayList<Integer>();
			if (cbCards != null) {
				for (byte b : cbCards) {
					meld.add((int) b);
				}
			}
			List<Integer> rest = new ArrayList<Integer>(meld);
			rest.remove(Integer.valueOf(t));
			Collections.sort(meld);
			if (meld.size() == 3 && rest.size() == 2 && meld.get(0) / 10 <= 3 && meld.get(0) / 10 == meld.get(2) / 10
					&& meld.get(1) == meld.get(0) + 1 && meld.get(2) == meld.get(0) + 2
					&& containsAll(s.hand, rest)) {
				for (int r : rest) {
					s.hand.remove(Integer.valueOf(r));
				}
				takeDiscard();
				s.melds.add(new Meld(A_CHOW, meld));
				actionResult(s, A_CHOW, t, meld, seats[lastDiscarder].uid);
				turn = 0;
				phase = Phase.DISCARD;
				armHumanTimer();
				return;
			}
			break;
		}
		default:
			break;
		}
		afterHumanPass();
	}

	private void afterHumanPass() {
		if (pendingBotHu >= 0) {
			int b = pendingBotHu;
			pendingBotHu = -1;
			seats[b].hand.add(lastDiscard);
			endHand(b, false, lastDiscarder, lastDiscard);
			return;
		}
		botClaimsOrDraw(lastDiscarder, lastDiscard, 1);
	}

	/** Plays for the client's player when its time runs out or auto-play is on. */
	private void humanDefault() {
		Seat s = seats[0];
		if (phase == Phase.LACK) {
			if (s.lack == 0) {
				s.lack = fewestSuit(s.hand);
				sendLack(s);
			}
			beginPlay();
		} else if (phase == Phase.CLAIM) {
			List<Integer> offer = offered;
			offered = new ArrayList<Integer>();
			if (offer.contains(A_HU)) {
				claim(A_HU, null);
			} else {
				afterHumanPass();
			}
		} else if (phase == Phase.DISCARD && turn == 0) {
			offered = new ArrayList<Integer>();
			if (canHu(s, null)) {
				endHand(0, true, -1, lastDrawn(s));
				return;
			}
			int t = chooseDiscard(s, lastDrawn(s));
			s.hand.remove(Integer.valueOf(t));
			discarded(0, t);
		}
	}

	private void armHumanTimer() {
		cancelTimer();
		timeout = exec.schedule(guard(new Runnable() {
			public void run() {
				timeout = null;
				humanDefault();
			}
		}), auto ? botDelayMs : turnTimeoutMs, TimeUnit.MILLISECONDS);
	}

	private void cancelTimer() {
		if (timeout != null) {
			timeout.cancel(false);
			timeout = null;
		}
	}

	// ---------------------------------------------------------------- turn flow

	/** Seat d has discarded tile t: hu, claims, or the next seat draws. */
	private void discarded(int d, int t) {
		Seat ds = seats[d];
		ds.discards.add(t);
		lastDiscard = t;
		lastDiscarder = d;
		pendingBotHu = -1;
		int botHu = -1;
		for (int i = 1; i < seats.length; i++) {
			int k = (d + i) % seats.length;
			if (seats[k].bot && !seats[k].won) {
				List<Integer> h = new ArrayList<Integer>(seats[k].hand);
				h.add(t);
				if (canHu(seats[k], h)) {
					botHu = k;
					break;
				}
			}
		}
		List<Integer> opts = d == 0 || seats[0].won ? new ArrayList<Integer>() : claimOptions(seats[0], t, d);
		if (opts.contains(A_HU)) {
			pendingBotHu = botHu;
			offer(d, t, opts);
		} else if (botHu >= 0) {
			sendPlay(ds, seats[botHu], t, 0, null, null, null, null, null, 0, false);
			seats[botHu].hand.add(t);
			endHand(botHu, false, d, t);
		} else if (!opts.isEmpty()) {
			offer(d, t, opts);
		} else {
			botClaimsOrDraw(d, t, 0);
		}
	}

	private void offer(int d, int t, List<Integer> opts) {
		offered = opts;
		phase = Phase.CLAIM;
		sendPlay(seats[d], seats[0], t, 0, null, opts, null, null, null, 0, opts.contains(A_HU));
		armHumanTimer();
	}

	private void botClaimsOrDraw(int d, int t, int repeat) {
		for (int i = 1; i < seats.length; i++) {
			int k = (d + i) % seats.length;
			final Seat b = seats[k];
			if (!b.bot || b.won || k == d || suit(t) == b.lack) {
				continue;
			}
			int c = count(b.hand, t);
			if (c >= 2 && (c == 3 || random.nextInt(10) < 7)) {
				int action = c == 3 ? A_KONG : A_PUNG;
				sendPlay(seats[d], b, t, 0, null, null, null, null, null, repeat, false);
				List<Integer> meld = removeN(b.hand, t, c);
				meld.add(t);
				takeDiscard();
				b.melds.add(new Meld(action, meld));
				actionResult(b, action, t, meld, seats[d].uid);
				if (action == A_KONG) {
					drawFor(k, k, 0, 1, true);
				} else {
					turn = k;
					phase = Phase.DISCARD;
					scheduleBot(k);
				}
				return;
			}
		}
		drawFor(next(d), d, t, repeat, false);
	}

	/** The seat after s that has not won yet. */
	private int next(int s) {
		int k = (s + 1) % seats.length;
		while (seats[k].won && k != s) {
			k = (k + 1) % seats.length;
		}
		return k;
	}

	private void takeDiscard() {
		Seat d = seats[lastDiscarder];
		if (!d.discards.isEmpty()) {
			d.discards.remove(d.discards.size() - 1);
		}
	}

	/**
	 * Seat s draws (a replacement from the back after a kong). The play message names the
	 * previous discard (prev, tile) and the drawer; only the client's own draw carries the tile.
	 */
	private void drawFor(int s, int prev, int discardTile, int repeat, boolean replacement) {
		Seat seat = seats[s];
		List<Integer> flowersNow = new ArrayList<Integer>();
		int t = draw(seat, replacement, flowersNow);
		if (t == 0) {
			sendPlay(seats[prev], seat, discardTile, 0, flowersNow, null, null, null, null, repeat, false);
			endHand(-1, false, -1, 0);
			return;
		}
		seat.hand.add(t);
		turn = s;
		phase = Phase.DISCARD;
		if (!seat.bot) {
			List<Integer> actions = new ArrayList<Integer>();
			List<Integer> anGang = new ArrayList<Integer>();
			List<Integer> addGang = new ArrayList<Integer>();
			List<Integer> ting = new ArrayList<Integer>();
			selfActions(seat, actions, anGang, addGang, ting);
			offered = actions;
			sendPlay(seats[prev], seat, discardTile, t, flowersNow, actions, addGang, anGang, ting, repeat,
					actions.contains(A_SELF_HU));
			armHumanTimer();
		} else {
			sendPlay(seats[prev], seat, discardTile, 0, null, null, null, null, null, repeat, false);
			if (!flowersNow.isEmpty()) {
				send(new Frame.Out(MSG_FLOWER).i32(gamePlayId).i32(seat.uid).bytes(tiles(flowersNow)).u8(0));
			}
			scheduleBot(s);
		}
	}

	private void scheduleBot(final int s) {
		later(new Runnable() {
			public void run() {
				if (phase == Phase.DISCARD && turn == s) {
					botTurn(s);
				}
			}
		}, botDelayMs);
	}

	private void botTurn(int s) {
		Seat b = seats[s];
		if (canHu(b, null)) {
			endHand(s, true, -1, lastDrawn(b));
			return;
		}
		for (int t : new ArrayList<Integer>(b.hand)) {
			if (count(b.hand, t) == 4 && suit(t) != b.lack) {
				List<Integer> meld = removeN(b.hand, t, 4);
				b.melds.add(new Meld(A_CONCEALED_KONG, meld));
				actionResult(b, A_CONCEALED_KONG, t, meld, 0);
				drawFor(s, s, 0, 1, true);
				return;
			}
		}
		int t = chooseDiscard(b, 0);
		b.hand.remove(Integer.valueOf(t));
		discarded(s, t);
	}

	/** A discard choice: a lack-suit tile first, then the least connected tile. */
	private int chooseDiscard(Seat s, int drawn) {
		int best = s.hand.get(s.hand.size() - 1);
		int bestScore = Integer.MAX_VALUE;
		for (int t : s.hand) {
			int score;
			if (s.lack != 0 && suit(t) == s.lack) {
				score = -100;
			} else {
				score = 4 * (count(s.hand, t) - 1);
				if (suit(t) <= 3) {
					for (int d = -2; d <= 2; d++) {
						if (d != 0 && count(s.hand, t + d) > 0 && (t + d) / 10 == t / 10) {
							score += Math.abs(d) == 1 ? 3 : 2;
						}
					}
				}
			}
			if (score < bestScore || score == bestScore && t == drawn) {
				bestScore = score;
				best = t;
			}
		}
		return best;
	}

	// ---------------------------------------------------------------- rules

	static int suit(int t) {
		return t / 10;
	}

	static int count(List<Integer> l, int t) {
		int c = 0;
		for (int x : l) {
			if (x == t) {
				c++;
			}
		}
		return c;
	}

	static boolean containsAll(List<Integer> hand, List<Integer> need) {
		List<Integer> copy = new ArrayList<Integer>(hand);
		for (int t : need) {
			if (!copy.remove(Integer.valueOf(t))) {
				return false;
			}
		}
		return true;
	}

	static List<Integer> removeN(List<Integer> hand, int t, int n) {
		List<Integer> out = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) {
			if (hand.remove(Integer.valueOf(t))) {
				out.add(t);
			}
		}
		return out;
	}

	private Meld pungOf(Seat s, int t) {
		for (Meld m : s.melds) {
			if (m.action == A_PUNG && m.tiles.get(0) == t) {
				return m;
			}
		}
		return null;
	}

	private void upgrade(Seat s, Meld pung, int t) {
		List<Integer> tiles = new ArrayList<Integer>();
		tiles.add(t);
		tiles.addAll(pung.tiles);
		s.melds.remove(pung);
		s.melds.add(new Meld(A_ADD_KONG, tiles));
		actionResult(s, A_ADD_KONG, t, tiles, 0);
	}

	static int fewestSuit(List<Integer> hand) {
		int best = 1;
		for (int s = 2; s <= 3; s++) {
			if (countSuit(hand, s) < countSuit(hand, best)) {
				best = s;
			}
		}
		return best;
	}

	static int countSuit(List<Integer> hand, int suit) {
		int c = 0;
		for (int t : hand) {
			if (suit(t) == suit) {
				c++;
			}
		}
		return c;
	}

	/** Claims the client may make on a discard by seat d: hu, kong, pung, and chow from the seat before. */
	List<Integer> claimOptions(Seat s, int t, int d) {
		List<Integer> opts = new ArrayList<Integer>();
		if (s.ting) {
			List<Integer> h = new ArrayList<Integer>(s.hand);
			h.add(t);
			if (canHu(s, h)) {
				opts.add(A_HU);
			}
			return opts;
		}
		List<Integer> h = new ArrayList<Integer>(s.hand);
		h.add(t);
		if (canHu(s, h)) {
			opts.add(A_HU);
		}
		if (suit(t) != s.lack) {
			int c = count(s.hand, t);
			if (c >= 3 && !wall.isEmpty()) {
				opts.add(A_KONG);
			}
			if (c >= 2) {
				opts.add(A_PUNG);
			}
		}
		if (chowAllowed && suit(t) <= 3 && (d + 1) % seats.length == 0 && !chows(s.hand, t).isEmpty()) {
			opts.add(A_CHOW);
		}
		return opts;
	}

	/** The runs that tile t completes with two tiles of the hand. */
	static List<int[]> chows(List<Integer> hand, int t) {
		List<int[]> out = new ArrayList<int[]>();
		for (int start = t - 2; start <= t; start++) {
			if (start / 10 != t / 10 || start % 10 < 1 || start % 10 > 7) {
				continue;
			}
			boolean ok = true;
			for (int x = start; x < start + 3; x++) {
				if (x != t && count(hand, x) == 0) {
					ok = false;
				}
			}
			if (ok) {
				out.add(new int[] { start, start + 1, start + 2 });
			}
		}
		return out;
	}

	/** Self-drawn hu, concealed and added kongs, and (two-player table) the ting discards. */
	private void selfActions(Seat s, List<Integer> actions, List<Integer> anGang, List<Integer> addGang,
			List<Integer> ting) {
		if (canHu(s, null)) {
			actions.add(A_SELF_HU);
		}
		if (s.ting) {
			return;
		}
		for (int t : s.hand) {
			if (count(s.hand, t) == 4 && !anGang.contains(t) && suit(t) != s.lack) {
				anGang.add(t);
			}
			if (pungOf(s, t) != null && !addGang.contains(t)) {
				addGang.add(t);
			}
		}
		if (!wall.isEmpty()) {
			if (!anGang.isEmpty()) {
				actions.add(A_CONCEALED_KONG);
			}
			if (!addGang.isEmpty()) {
				actions.add(A_ADD_KONG);
			}
		}
		if (zone.playType == 4 && !actions.contains(A_SELF_HU)) {
			for (int t : s.hand) {
				if (ting.contains(t)) {
					continue;
				}
				List<Integer> rest = new ArrayList<Integer>(s.hand);
				rest.remove(Integer.valueOf(t));
				if (!waits(s, rest).isEmpty()) {
					ting.add(t);
				}
			}
			if (!ting.isEmpty()) {
				actions.add(A_TING);
			}
		}
	}

	/** Tiles that would complete a hand of 3n+1 concealed tiles. */
	List<Integer> waits(Seat s, List<Integer> hand) {
		List<Integer> out = new ArrayList<Integer>();
		for (int t = 11; t <= 47; t++) {
			if (t % 10 == 0 || t / 10 == 4 && t % 10 > 7) {
				continue;
			}
			List<Integer> h = new ArrayList<Integer>(hand);
			h.add(t);
			if (canHu(s, h)) {
				out.add(t);
			}
		}
		return out;
	}

	/** Whether the concealed tiles (the seat's hand when null) complete a hand. */
	boolean canHu(Seat s, List<Integer> concealed) {
		List<Integer> hand = concealed == null ? s.hand : concealed;
		if (hand.size() % 3 != 2) {
			return false;
		}
		if (s.lack != 0) {
			if (countSuit(hand, s.lack) > 0) {
				return false;
			}
			for (Meld m : s.melds) {
				if (suit(m.tiles.get(0)) == s.lack) {
					return false;
				}
			}
		}
		if (zone.playType == 71 && s.lack == 0) {
			return false;
		}
		int[] c = new int[60];
		for (int t : hand) {
			c[t]++;
		}
		if (s.melds.isEmpty() && hand.size() == 14 && zone.playType != 31 && sevenPairs(c)) {
			return true;
		}
		return standard(c);
	}

	static boolean sevenPairs(int[] c) {
		for (int n : c) {
			if (n % 2 != 0) {
				return false;
			}
		}
		return true;
	}

	static boolean standard(int[] c) {
		for (int t = 0; t < c.length; t++) {
			if (c[t] >= 2) {
				c[t] -= 2;
				boolean ok = melds(c);
				c[t] += 2;
				if (ok) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean melds(int[] c) {
		int t = 0;
		while (t < c.length && c[t] == 0) {
			t++;
		}
		if (t == c.length) {
			return true;
		}
		if (c[t] >= 3) {
			c[t] -= 3;
			boolean ok = melds(c);
			c[t] += 3;
			if (ok) {
				return true;
			}
		}
		if (t / 10 <= 3 && t % 10 <= 7 && c[t + 1] > 0 && c[t + 2] > 0) {
			c[t]--;
			c[t + 1]--;
			c[t + 2]--;
			boolean ok = melds(c);
			c[t]++;
			c[t + 1]++;
			c[t + 2]++;
			return ok;
		}
		return false;
	}

	/** Fan names and values of a winning seat. */
	private List<Object[]> fans(Seat s, boolean selfDrawn) {
		List<Object[]> fans = new ArrayList<Object[]>();
		fans.add(new Object[] { "Hu", 1 });
		if (selfDrawn) {
			fans.add(new Object[] { "Self-drawn", 1 });
		}
		List<Integer> all = new ArrayList<Integer>(s.hand);
		boolean allPungs = true;
		for (Meld m : s.melds) {
			all.addAll(m.tiles);
			if (m.action == A_CHOW) {
				allPungs = false;
			}
		}
		int[] c = new int[60];
		for (int t : s.hand) {
			c[t]++;
		}
		if (s.melds.isEmpty() && s.hand.size() == 14 && sevenPairs(c)) {
			fans.add(new Object[] { "Seven pairs", 2 });
		} else if (allPungs && pungsOnly(c)) {
			fans.add(new Object[] { "All pungs", 2 });
		}
		int suit0 = suit(all.get(0));
		boolean oneSuit = suit0 <= 3;
		for (int t : all) {
			if (suit(t) != suit0) {
				oneSuit = false;
			}
		}
		if (oneSuit && zone.playType != 4) {
			fans.add(new Object[] { "One suit", 3 });
		}
		if (!s.flowers.isEmpty()) {
			fans.add(new Object[] { "Flowers", s.flowers.size() });
		}
		return fans;
	}

	static boolean pungsOnly(int[] c) {
		int pairs = 0;
		for (int n : c) {
			if (n == 2) {
				pairs++;
			} else if (n != 0 && n != 3) {
				return false;
			}
		}
		return pairs == 1;
	}

	// ---------------------------------------------------------------- the hand's end

	private void endHand(int winner, boolean selfDrawn, int loser, int winTile) {
		cancelTimer();
		phase = Phase.OVER;
		offered = new ArrayList<Integer>();
		int n = seats.length;
		long[] delta = new long[n];
		long[] before = new long[n];
		for (int i = 0; i < n; i++) {
			before[i] = seats[i].silver;
		}
		List<Object[]> fans = new ArrayList<Object[]>();
		int totalFan = 0;
		long amount = 0;
		if (winner >= 0) {
			Seat w = seats[winner];
			fans = fans(w, selfDrawn);
			for (Object[] f : fans) {
				totalFan += (Integer) f[1];
			}
			amount = (long) zone.fortuneBase * zone.multiple * totalFan;
			for (int i = 0; i < n; i++) {
				if (i != winner && !seats[i].won && (selfDrawn || i == loser)) {
					long pay = Math.min(amount, seats[i].silver);
					delta[i] -= pay;
					delta[winner] += pay;
				}
			}
			actionResult(w, selfDrawn ? A_SELF_HU : A_HU, winTile, single(winTile), loser >= 0 ? seats[loser].uid : 0);
		}
		int wins = 0;
		for (int i = 0; i < n; i++) {
			seats[i].silver += delta[i];
			seats[i].handDelta += delta[i];
			seats[i].won |= i == winner;
			wins += seats[i].won ? 1 : 0;
		}
		// Sichuan plays until three have won (xuezhan daodi): a win before that, with tiles left in
		// the wall, is sent as "not over" and the others play on.
		boolean handOver = zone.playType != 71 || winner < 0 || wins >= 3 || wall.isEmpty();
		long[] sum = new long[n];
		int[] results = new int[n];
		for (int i = 0; i < n; i++) {
			sum[i] = handOver ? seats[i].handDelta : delta[i];
			before[i] = handOver ? seats[i].silver - sum[i] : before[i];
			results[i] = (handOver ? seats[i].won : i == winner) ? 1 : sum[i] < 0 ? -1 : 0;
		}
		if (handOver) {
			state.recordHand(account, sum[0], results[0], winner == 0 ? totalFan : 0, zone);
			state.zoneHandPlayed(zone);
			hands++;
		}

		Frame.Out over = new Frame.Out(MSG_OVER);
		over.u8(winner < 0 ? 3 : selfDrawn ? 2 : 1).u8(n); // win type 3: a drawn hand (liuju)
		for (int i = 0; i < n; i++) {
			Seat s = seats[i];
			int gang = 0, addGang = 0, anGang = 0;
			for (Meld m : s.melds) {
				if (m.action == A_KONG) {
					gang++;
				} else if (m.action == A_ADD_KONG) {
					addGang++;
				} else if (m.action == A_CONCEALED_KONG) {
					anGang++;
				}
			}
			// the client reads 1 as won, 2 as lost (paid), anything else as even
			over.i32(s.uid).u8(results[i] < 0 ? 2 : results[i]).bytes(tiles(s.hand)).bytes(tiles(s.flowers)).u8(i == winner ? winTile : 0)
					.u8(0).u8(0);
			if (i == winner) {
				over.u16(fans.size());
				for (Object[] f : fans) {
					over.utf((String) f[0]).i32((Integer) f[1]);
				}
			} else {
				over.u16(0);
			}
			over.i32(i == winner ? totalFan : 0).i32((int) sum[i]).i32(zone.multiple).utf(s.nick).i32(i)
					.utf(s.bot ? "Lv1" : account.levelName()).utf(gang + addGang + anGang > 0 ? "Kong" : null).u8(gang)
					.u8(addGang).u8(anGang);
		}
		over.u16(1).utf("Daily task").utf(wonToday() + "/3 hands won today");
		over.u16(hands).u16(3);
		for (int i = 0; i < n; i++) {
			over.i32(0);
		}
		over.i32(gamePlayId);
		if (zone.playType == 71) {
			over.u8(handOver ? 1 : 0);
			if (winner >= 0) {
				int losers = 0;
				for (int i = 0; i < n; i++) {
					if (delta[i] < 0) {
						losers++;
					}
				}
				over.u8(1).i32(seats[winner].uid).u8(1).u8(selfDrawn ? 9 : 8).i32(totalFan).i32((int) delta[winner])
						.u8(losers);
				for (int i = 0; i < n; i++) {
					if (delta[i] < 0) {
						over.i32(seats[i].uid).i32((int) delta[i]);
					}
				}
			} else {
				over.u8(0);
			}
		}
		send(over);

		Frame.Out settle = new Frame.Out(MSG_SETTLE);
		settle.i32(gameId).i32(gamePlayId).u16(n);
		for (int i = 0; i < n; i++) {
			Seat s = seats[i];
			settle.i32(s.uid).i32((int) sum[i]).i32(clampInt(s.silver)).i32((int) sum[i]).i32(clampInt(s.silver))
					.i32(0).i32(0).i32(0).i32(0).u16(0).utf(null).u16(results[i] > 0 ? 1 : 0);
		}
		settle.i32(0);
		for (int i = 0; i < n; i++) {
			settle.i32(clampInt(before[i]));
		}
		settle.u16(n);
		for (int i = 0; i < n; i++) {
			settle.utf(String.valueOf(sum[i])).utf(String.valueOf(seats[i].silver));
		}
		for (int i = 0; i < n; i++) {
			settle.utf(String.valueOf(before[i]));
		}
		send(settle);
		if (!handOver) {
			if (!selfDrawn) {
				takeDiscard();
			}
			drawFor(next(winner), winner, 0, 1, false);
			return;
		}
		banker = winner >= 0 ? winner : (banker + 1) % n;
	}

	static int clampInt(long v) {
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v));
	}

	// ---------------------------------------------------------------- messages

	private void actionResult(Seat s, int action, int tile, List<Integer> cbCards, int targetUid) {
		long now = System.currentTimeMillis();
		send(new Frame.Out(MSG_ACTION).i32(gamePlayId).i32(s.uid).u8(action).u8(1).u8(tile).bytes(tiles(cbCards))
				.u8(0).i32(targetUid).i64(now).i64(now));
	}

	/**
	 * 0x0F0103: cur discarded tile (repeat 0) or the turn passes without a new discard (repeat 1);
	 * next acts, drawing door when it is the client's player.
	 */
	private void sendPlay(Seat cur, Seat next, int tile, int door, List<Integer> flowers, List<Integer> actions,
			List<Integer> addGang, List<Integer> anGang, List<Integer> ting, int repeat, boolean canHu) {
		long now = System.currentTimeMillis();
		Frame.Out out = new Frame.Out(MSG_PLAY);
		out.i32(cur.uid).i32(next.uid).u8(tile).u8(door).bytes(tiles(flowers)).bytes(tiles(actions))
				.bytes(tiles(addGang)).bytes(tiles(anGang)).bytes(tiles(ting)).u8(Math.min(127, wall.size())).u8(repeat)
				.i32(canHu ? 1 : 0).u16(0).u8(canHu ? 1 : 0).u8(0).i32(gamePlayId).i64(now).i64(now);
		send(out);
	}

	static List<Integer> single(int t) {
		List<Integer> l = new ArrayList<Integer>();
		l.add(t);
		return l;
	}

	/** Tiles as bytes, sorted for hands; null for none (sent as length 0). */
	static byte[] tiles(List<Integer> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		byte[] b = new byte[list.size()];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (int) list.get(i);
		}
		return b;
	}
}
