/*
 * Stand-in for the game's server (not the real one). It lets the client run against this
 * machine: it listens on 127.0.0.1 at the port the client's server_netsock setting names
 * (18600 unless told otherwise; 0 picks a free port) and serves each connection on its own
 * thread (Session). State (accounts, rooms, notices) is shared by all connections.
 * Run alone: java stub.server.Server [port]
 */
package stub.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stub.server.ServerState.Account;
import stub.server.ServerState.Zone;

public class Server {

	public static final int DEFAULT_PORT = 18600;

	private final int requestedPort;
	private final ServerState state = new ServerState();
	private final List<Session> sessions = new ArrayList<Session>();
	/** Tables whose player is not connected to them, by user id, for the player to come back to. */
	private final Map<Integer, Table> away = new HashMap<Integer, Table>();
	private final Random random;
	private ServerSocket serverSocket;
	private Thread acceptThread;
	private int nextChannel = 1;
	private volatile long botDelayMs = 700;
	private volatile long turnTimeoutMs = 15000;

	public Server() {
		this(DEFAULT_PORT);
	}

	public Server(int port) {
		this(port, new Random());
	}

	/** A server whose walls are shuffled by the given random source. */
	public Server(int port, Random random) {
		this.requestedPort = port;
		this.random = random;
	}

	public ServerState state() {
		return state;
	}

	/** Delay before a server-played seat acts, in ms. */
	public void setBotDelay(long ms) {
		botDelayMs = ms;
	}

	/** Time the client's player has for a move before the server plays it, in ms. */
	public void setTurnTimeout(long ms) {
		turnTimeoutMs = ms;
	}

	public synchronized Server start() throws IOException {
		if (serverSocket != null) {
			return this;
		}
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort));
		acceptThread = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "stub-server-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
		System.out.println("[stub-server] listening on 127.0.0.1:" + port());
		return this;
	}

	/** The port listened on (the chosen one when started with port 0). */
	public int port() {
		return serverSocket == null ? requestedPort : serverSocket.getLocalPort();
	}

	private void acceptLoop() {
		ServerSocket ss = serverSocket;
		while (ss != null && !ss.isClosed()) {
			try {
				Socket s = ss.accept();
				s.setTcpNoDelay(true);
				Session session;
				synchronized (this) {
					session = new Session(this, s, nextChannel++);
					sessions.add(session);
				}
				Thread t = new Thread(session, "stub-server-conn-" + (nextChannel - 1));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!ss.isClosed()) {
					System.out.println("[stub-server] accept failed: " + e);
				}
			}
		}
	}

	public void stop() {
		List<Session> open;
		synchronized (this) {
			if (serverSocket == null) {
				return;
			}
			try {
				serverSocket.close();
			} catch (IOException e) {
				// closing anyway
			}
			serverSocket = null;
			open = new ArrayList<Session>(sessions);
		}
		for (Session s : open) {
			s.close();
		}
		synchronized (this) {
			for (Table t : away.values()) {
				t.close();
			}
			away.clear();
		}
	}

	private final List<Frame> received = new ArrayList<Frame>();

	/** Each frame a client sent after the handshake, in order (what tests check the server got). */
	public List<Frame> received() {
		synchronized (received) {
			return new ArrayList<Frame>(received);
		}
	}

	void received(Frame f) {
		synchronized (received) {
			received.add(f);
		}
	}

	synchronized void closed(Session s) {
		sessions.remove(s);
	}

	Table newTable(Zone zone, Account account, Table.Client client, int gameId) {
		return new Table(state, zone, account, client, gameId, botDelayMs, turnTimeoutMs, random);
	}

	/** The table the player sits at away from this connection, while its hand is on. */
	synchronized Table comeBack(int userId) {
		Table t = away.remove(userId);
		if (t != null && t.handOver()) {
			t.close();
			return null;
		}
		return t;
	}

	/**
	 * Seats the account at a new table of the zone with no connection, as when it joined from
	 * another client and that client dropped: the hand is dealt and waits for its turns. Only the
	 * general and two-player tables' client (MAJIANGReceiver: playType 1, 4) reads it back.
	 */
	public void seatAway(Account account, int zoneId, int gameId) {
		Table t = newTable(state.zone(zoneId), account, Table.AWAY, gameId);
		t.startHand();
		synchronized (this) {
			away.put(account.userId, t);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new Server(port).start();
		Thread.currentThread().join();
	}
}
