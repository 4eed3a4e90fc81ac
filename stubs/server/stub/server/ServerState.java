/*
 * Stand-in for the game's server (not the real one): what the stand-in knows. Accounts
 * (account id, password, nickname, silver, play record, sign-in), the rooms it lists, the
 * notices that players' own results produce, and the rank boards built from the accounts.
 * Everything lives in memory for the life of one Server.
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerState {

	/** The game (module) id the client asks for: WaWaSystem.GAME_MODULEID / HallActivity.GAME_ID. */
	public static final int GAME_ID = 1016;
	/** Silver a new account starts with; enough for the first two rooms of each kind. */
	public static final long NEW_ACCOUNT_SILVER = 20000;
	/** Daily sign-in awards by consecutive day (the client's WaWaSystem.dayAwards holds five). */
	public static final int[] DAY_AWARDS = { 2000, 3000, 4000, 5000, 6000 };

	public static final class Account {
		public final int userId;
		public String password;
		public String nickName;
		public int gender;
		public long silver;
		public int played;
		public int won;
		public int lost;
		public int drawn;
		public int maxFan;
		public String lastSignIn;
		public int signInDays;
		public String wonDay;
		public int wonToday;

		Account(int userId, String password, String nickName, int gender, long silver) {
			this.userId = userId;
			this.password = password;
			this.nickName = nickName;
			this.gender = gender;
			this.silver = silver;
		}

		public int winPercent() {
			return played == 0 ? 0 : won * 100 / played;
		}

		/** Level shown in the hall, from hands won. */
		public String levelName() {
			return "Lv" + (1 + won / 5);
		}
	}

	public static final class Zone {
		public final int zoneId;
		public final String name;
		public final int playType;
		public final int players;
		public final int fortuneMin;
		public final int fortuneMax;
		public final int fortuneBase;
		public final int multiple;
		public final int beanTax;
		public int handsToday;
		public int seated;

		Zone(int zoneId, String name, int playType, int players, int fortuneMin, int fortuneMax, int fortuneBase,
				int multiple) {
			this.zoneId = zoneId;
			this.name = name;
			this.playType = playType;
			this.players = players;
			this.fortuneMin = fortuneMin;
			this.fortuneMax = fortuneMax;
			this.fortuneBase = fortuneBase;
			this.multiple = multiple;
			this.beanTax = fortuneBase / 10;
		}
	}

	public static final class Notice {
		public final int id;
		public final int ownerId;
		public final String time;
		public final String subject;
		public final String body;

		Notice(int id, int ownerId, String time, String subject, String body) {
			this.id = id;
			this.ownerId = ownerId;
			this.time = time;
			this.subject = subject;
			this.body = body;
		}
	}

	private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	private final List<Zone> zones = new ArrayList<Zone>();
	private final List<Notice> notices = new ArrayList<Notice>();
	private int nextUserId = 100001;
	private int nextNoticeId = 1;
	private int nextBotId = 900001;
	private int nextGamePlayId = 1;

	public ServerState() {
		int id = 7101;
		String[][] levels = { { "Novice", "1000", "50000", "100" }, { "Skilled", "5000", "200000", "500" },
				{ "Master", "50000", "0", "2000" } };
		int[][] kinds = { { 71, 4 }, { 31, 4 }, { 4, 2 }, { 1, 4 } };
		String[] kindNames = { "Sichuan", "Taiwan", "Two-player", "Classic" };
		for (int k = 0; k < kinds.length; k++) {
			for (int l = 0; l < levels.length; l++) {
				zones.add(new Zone(id++, kindNames[k] + " " + levels[l][0], kinds[k][0], kinds[k][1],
						Integer.parseInt(levels[l][1]), Integer.parseInt(levels[l][2]), Integer.parseInt(levels[l][3]),
						l + 1));
			}
		}
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public synchronized Account register(String password, String nickName, int gender) {
		int uid = nextUserId++;
		String nick = nickName == null || nickName.isEmpty() ? "Player" + uid : nickName;
		Account a = new Account(uid, password, nick, gender, NEW_ACCOUNT_SILVER);
		accounts.put(uid, a);
		addNotice(uid, "Welcome " + nick, nick + " joined on " + today() + " with " + a.silver + " silver.");
		return a;
	}

	/** The account named by an id string, or null. */
	public synchronized Account find(String account) {
		if (account == null) {
			return null;
		}
		try {
			return accounts.get(Integer.parseInt(account.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public synchronized Account get(int userId) {
		return accounts.get(userId);
	}

	public synchronized List<Zone> zones(int playType) {
		List<Zone> list = new ArrayList<Zone>();
		for (Zone z : zones) {
			if (z.playType == playType) {
				list.add(z);
			}
		}
		return list;
	}

	public synchronized Zone zone(int zoneId) {
		for (Zone z : zones) {
			if (z.zoneId == zoneId) {
				return z;
			}
		}
		return null;
	}

	public synchronized int newBotId() {
		return nextBotId++;
	}

	public synchronized int newGamePlayId() {
		return nextGamePlayId++;
	}

	/** Daily sign-in: the award paid, or 0 when the account already signed in today. */
	public synchronized int signIn(Account a) {
		String today = today();
		if (today.equals(a.lastSignIn)) {
			return 0;
		}
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		a.signInDays = yesterday.equals(a.lastSignIn) ? a.signInDays + 1 : 1;
		a.lastSignIn = today;
		int award = DAY_AWARDS[Math.min(a.signInDays, DAY_AWARDS.length) - 1];
		a.silver += award;
		return award;
	}

	/** Books one player's hand: silver change, record, and a notice for a win. */
	public synchronized void recordHand(Account a, long delta, int result, int fan, Zone zone) {
		a.silver = Math.max(0, a.silver + delta);
		a.played++;
		if (result > 0) {
			a.won++;
			String today = today();
			if (!today.equals(a.wonDay)) {
				a.wonDay = today;
				a.wonToday = 0;
			}
			a.wonToday++;
			a.maxFan = Math.max(a.maxFan, fan);
			addNotice(a.userId, a.nickName + " won in " + zone.name,
					a.nickName + " won a hand of " + fan + " fan in " + zone.name + " and took " + delta + " silver.");
		} else if (result < 0) {
			a.lost++;
		} else {
			a.drawn++;
		}
	}

	public synchronized void zoneHandPlayed(Zone zone) {
		zone.handsToday++;
	}

	public synchronized void seat(Zone zone, int delta) {
		zone.seated = Math.max(0, zone.seated + delta);
	}

	public synchronized void addNotice(int ownerId, String subject, String body) {
		notices.add(0, new Notice(nextNoticeId++, ownerId, now(), subject, body));
		while (notices.size() > 50) {
			notices.remove(notices.size() - 1);
		}
	}

	public synchronized List<Notice> notices() {
		return new ArrayList<Notice>(notices);
	}

	public synchronized Notice notice(int id) {
		for (Notice n : notices) {
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	/** Rank board value of an account: 0x18 silver, 0x19 win rate in hundredths, 0x1a hands won, 0x1b biggest fan. */
	public static long rankValue(Account a, int board) {
		switch (board) {
		case 0x19:
			return a.played == 0 ? 0 : (long) a.won * 10000 / a.played;
		case 0x1a:
			return a.won;
		case 0x1b:
			return a.maxFan;
		default:
			return a.silver;
		}
	}

	/** Accounts ordered best first on a board. */
	public synchronized List<Account> ranking(final int board) {
		List<Account> list = new ArrayList<Account>(accounts.values());
		Collections.sort(list, new Comparator<Account>() {
			public int compare(Account x, Account y) {
				return Long.compare(rankValue(y, board), rankValue(x, board));
			}
		});
		return list;
	}
}
