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
	/**
	 * Daily sign-in awards by consecutive day: the client's own WaWaSystem.dayAwards, whole multiples
	 * of the 10,000 that its sign-in dialog and good-bye message count in.
	 */
	public static final int[] DAY_AWARDS = { 20000, 100000, 120000, 140000, 160000 };
	/** The web pages notices link to: the client's wap_serverAddress setting. */
	public static final String WAP_ADDRESS = "http://127.0.0.1:18601";

	/** The newest client version the server offers (null: none), and what it brings; an older client is told at logon. */
	public volatile String latestVersion;
	public volatile String latestVersionNotes;
	/** Wa coins (the shop's currency, the client's "cash") a new account starts with. */
	public static final long NEW_ACCOUNT_CASH = 300;

	public static final class Account {
		public final int userId;
		public String password;
		public String nickName;
		/** 1 male, 2 female: what the client's register screen sends and its pages read. */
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
		/** E-mail the player gave on registering or bound on his own page, and whether he confirmed it (0 sent, 1 confirmed). */
		public String mail;
		public int mailState;
		public final String regTime = now();
		public String lastTime = now();
		/** Wa coins: what the shop's prices are paid in. */
		public long cash = NEW_ACCOUNT_CASH;
		/** Shop items bought, by item id. */
		public final List<Integer> owned = new ArrayList<Integer>();
		/** Charge orders opened for this account; none is ever paid here. */
		public final List<Order> orders = new ArrayList<Order>();
		/** The last location the client reported: province/city/country/country code. */
		public String location;
		/**
		 * Wa beans held (the client's user value 69), exchanged for silver in the charge centre.
		 * Nothing on this build earns them (the hall keeps silver rooms only, a bean charge is
		 * never paid), so an account holds only what the server's state gives it: none at first.
		 */
		public long beans;

		Account(int userId, String password, String nickName, int gender, long silver) {
			this.userId = userId;
			this.password = password;
			this.nickName = nickName;
			this.gender = gender;
			this.silver = silver;
		}

		/** Silver credited yesterday by paid charge orders; the stand-in never marks one paid. */
		public synchronized long toppedUpYesterday() {
			String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
			long sum = 0;
			for (Order o : orders) {
				if (o.paid && o.time.startsWith(yesterday)) {
					sum += o.silver;
				}
			}
			return sum;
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

	/** A shop item: store type 3 portraits (sub type 0 male, 1 female, 2 other), 2 VIP, 1 props. */
	public static final class ShopItem {
		public final int id;
		public final int storeType;
		public final int subType;
		public final String name;
		public final String describe;
		public final int days;
		public final int price;

		ShopItem(int id, int storeType, int subType, String name, String describe, int days, int price) {
			this.id = id;
			this.storeType = storeType;
			this.subType = subType;
			this.name = name;
			this.describe = describe;
			this.days = days;
			this.price = price;
		}
	}

	/** A charge package of the charge centre's second level: bought through Google Play (charge type 19). */
	public static final class ChargePackage {
		public final int itemId;
		public final int cashType;
		public final String name;
		public final String productId;
		public final int priceCents;
		public final int amount;

		ChargePackage(int itemId, int cashType, String name, String productId, int priceCents, int amount) {
			this.itemId = itemId;
			this.cashType = cashType;
			this.name = name;
			this.productId = productId;
			this.priceCents = priceCents;
			this.amount = amount;
		}
	}

	/** A charge order: opened when the client asks to pay, paid only on a checked receipt (never here). */
	public static final class Order {
		public final String id;
		public final int userId;
		public final int packageId;
		public final String time;
		/** Silver the order would credit (0 for a Wa coin package). */
		public final long silver;
		public boolean paid;

		Order(String id, int userId, int packageId, String time, long silver) {
			this.id = id;
			this.userId = userId;
			this.packageId = packageId;
			this.time = time;
			this.silver = silver;
		}
	}

	/** Sp number of Google Play in the charge messages (the client sends it back with an order). */
	public static final int SP_GOOGLE = 8300;
	/** First-level charge entries: Google Play for Wa coins (client's clickType 12) and for silver (16). */
	public static final int CHARGE_GOOGLE_CASH = 1201;
	public static final int CHARGE_GOOGLE_SILVER = 1601;
	/**
	 * First-level entries of the other channels the client handles: a prepaid card (its packages
	 * have charge type 3, ChargeCardActivity) and a charge for another player (charge type 8,
	 * HKChargeCommonDialog); both offer the same packages as Google Play.
	 */
	public static final int CHARGE_CARD_CASH = 1202;
	public static final int CHARGE_CARD_SILVER = 1602;
	public static final int CHARGE_OTHER_CASH = 1203;
	public static final int CHARGE_OTHER_SILVER = 1603;
	/** The red membership's charge (the client's ServiceCode for applying for membership). */
	public static final int MEMBER_SERVICE_CODE = 30121002;
	public static final int MEMBER_PACKAGE = 130001;
	/** The quick top-up offer sent at logon: the SMS number and content, and its three texts. */
	public static final String QUICK_OFFER_SMS = "10658000,QT60000";
	public static final String[] QUICK_OFFER = { "Quick top-up: 60000 silver by SMS.", "Top up 60000 silver now?",
			"Get 60000 silver with one SMS." };

	private final List<ShopItem> shopItems = new ArrayList<ShopItem>();
	private final List<ChargePackage> chargePackages = new ArrayList<ChargePackage>();
	private int nextOrderId = 1;
	private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	private final List<Zone> zones = new ArrayList<Zone>();
	private final List<Notice> notices = new ArrayList<Notice>();
	private final List<String> feedback = new ArrayList<String>();
	private int nextUserId = 100001;
	private int nextNoticeId = 1;
	private int nextBotId = 900001;
	private int nextGamePlayId = 1;
	/** The account logged on last. */
	public volatile Account lastLogon;

	public ServerState() {
		int id = 7101;
		String[][] levels = { { "Novice", "1000", "50000", "100" }, { "Skilled", "5000", "200000", "500" },
				{ "Master", "50000", "0", "2000" } };
		int[][] kinds = { { 71, 4 }, { 31, 4 }, { 4, 2 }, { 1, 4 } };
		for (int k = 0; k < kinds.length; k++) {
			for (int l = 0; l < levels.length; l++) {
				// a room's own name: the client puts its play type's name before it (TreasureBox)
				zones.add(new Zone(id++, levels[l][0], kinds[k][0], kinds[k][1],
						Integer.parseInt(levels[l][1]), Integer.parseInt(levels[l][2]), Integer.parseInt(levels[l][3]),
						l + 1));
			}
		}
		String[][] portraits = { { "Panda", "Bamboo Boy", "Dragon Rider" }, { "Peony", "Jade Girl", "Phoenix" },
				{ "Lucky Cat", "Tiger Cub", "Golden Carp" } };
		int itemId = 30001;
		for (int sub = 0; sub < portraits.length; sub++) {
			for (int i = 0; i < portraits[sub].length; i++) {
				shopItems.add(new ShopItem(itemId++, 3, sub, portraits[sub][i],
						"A portrait shown beside your name at the table.", 30, 50 + 100 * i));
			}
		}
		shopItems.add(new ShopItem(20001, 2, 0, "VIP 7 days", "VIP badge and VIP prices for 7 days.", 7, 200));
		shopItems.add(new ShopItem(20002, 2, 0, "VIP 30 days", "VIP badge and VIP prices for 30 days.", 30, 600));
		chargePackages.add(new ChargePackage(160101, 16, "60000[US$0.99]", "silver_60000", 99, 60000));
		chargePackages.add(new ChargePackage(160102, 16, "330000[US$4.99]", "silver_330000", 499, 330000));
		chargePackages.add(new ChargePackage(120101, 12, "100[US$0.99]", "wabi_100", 99, 100));
		chargePackages.add(new ChargePackage(120102, 12, "550[US$4.99]", "wabi_550", 499, 550));
	}

	/** The shop's items of a store type (and, for portraits, sub type), in id order. */
	public synchronized List<ShopItem> shopItems(int storeType, int subType) {
		List<ShopItem> list = new ArrayList<ShopItem>();
		for (ShopItem it : shopItems) {
			if (it.storeType == storeType && (storeType != 3 || it.subType == subType)) {
				list.add(it);
			}
		}
		return list;
	}

	public synchronized ShopItem shopItem(int id) {
		for (ShopItem it : shopItems) {
			if (it.id == id) {
				return it;
			}
		}
		return null;
	}

	/**
	 * Buys a shop item for the account at the shop's own price: 0 bought, 1 too few Wa coins,
	 * 2 no such item.
	 */
	public synchronized int buy(Account a, int itemId) {
		ShopItem it = shopItem(itemId);
		if (it == null) {
			return 2;
		}
		if (a.cash < it.price) {
			return 1;
		}
		a.cash -= it.price;
		if (!a.owned.contains(itemId)) {
			a.owned.add(itemId);
		}
		return 0;
	}

	/** Silver one Wa bean exchanges for (the charge centre shows beans x 100). */
	public static final int SILVER_PER_BEAN = 100;

	/** Exchanges beans for silver: the silver gained, or -1 (nothing changed) for none or more than held. */
	public synchronized long exchangeBeans(Account a, int beans) {
		if (beans <= 0 || beans > a.beans) {
			return -1;
		}
		a.beans -= beans;
		a.silver += (long) beans * SILVER_PER_BEAN;
		return (long) beans * SILVER_PER_BEAN;
	}

	/** Charge packages of a first-level entry (CHARGE_GOOGLE_*, CHARGE_CARD_* or CHARGE_OTHER_*). */
	public synchronized List<ChargePackage> chargePackages(int firstLevelId) {
		int cashType = firstLevelId / 100 == 12 ? 12 : 16;
		List<ChargePackage> list = new ArrayList<ChargePackage>();
		for (ChargePackage p : chargePackages) {
			if (p.cashType == cashType) {
				list.add(p);
			}
		}
		return list;
	}

	/** Opens an unpaid order for a package. */
	public synchronized Order openOrder(Account a, int packageId) {
		ChargePackage p = null;
		for (ChargePackage c : chargePackages) {
			if (c.itemId == packageId) {
				p = c;
			}
		}
		Order o = new Order("SO" + (100000 + nextOrderId++), a.userId, packageId, now(),
				p != null && p.cashType == 16 ? p.amount : 0);
		synchronized (a) {
			a.orders.add(o);
		}
		return o;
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
		addNotice(uid, "Welcome " + nick, nick + " joined on " + today() + " with " + a.silver + " silver.\n"
				+ "<b \"" + WAP_ADDRESS + "/notice/welcome.html\">How to play</b>");
		return a;
	}

	/**
	 * An account that a client remembers from an earlier run: the real server keeps its accounts
	 * across runs, this in-memory one is told of them (tests, several servers in one process).
	 */
	public synchronized Account restore(int userId, String password) {
		Account a = accounts.get(userId);
		if (a == null) {
			a = new Account(userId, password, "Player" + userId, 0, NEW_ACCOUNT_SILVER);
			accounts.put(userId, a);
			nextUserId = Math.max(nextUserId, userId + 1);
		}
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

	public synchronized int accountCount() {
		return accounts.size();
	}

	/** The accounts, oldest first. */
	public synchronized List<Account> accounts() {
		return new ArrayList<Account>(accounts.values());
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

	/** The account that bound an e-mail address, or null. */
	public synchronized Account mailOwner(String mail) {
		for (Account a : accounts.values()) {
			if (mail != null && mail.equalsIgnoreCase(a.mail)) {
				return a;
			}
		}
		return null;
	}

	/** Keeps what a player sent from the feedback window. */
	public synchronized void addFeedback(int userId, String text) {
		feedback.add(userId + ": " + text);
	}

	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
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

	/**
	 * Rank board value of an account (the client's tabs: object 11 -> 0x18, 12 -> 0x19, 14 -> 0x1b,
	 * 13 -> 0x1a): 0x18 silver, 0x19 silver topped up yesterday in hundredths (paid orders only, so
	 * 0 here), 0x1a hands won, 0x1b biggest fan.
	 */
	public static long rankValue(Account a, int board) {
		switch (board) {
		case 0x19:
			return a.toppedUpYesterday() * 100;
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
