package com.obreno.wawapak.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.HandlerWawa;
import android.os.Looper;
import android.os.Message;

import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The frames TCPCommunication writes and reads, over a loopback socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TCPCommunicationFramingTest {
	private ServerSocket server;
	private TCPCommunication comm;

	@After
	public void tearDown() throws Exception {
		if (comm != null) comm.stop();
		server.close();
	}

	/** One frame as the peer reads it: {id_a, id_b} and the payload. */
	private static byte[][] readFrame(DataInputStream in) throws Exception {
		int len = in.readUnsignedShort();
		if (len == 0xFFFF) len = in.readInt();
		byte[] ids = { (byte) in.read(), (byte) in.read() };
		byte[] payload = new byte[len];
		in.readFully(payload);
		return new byte[][] { ids, payload };
	}

	/** The next frame that is not a heartbeat (payload 12 02 01). */
	private static byte[][] readData(DataInputStream in) throws Exception {
		byte[][] f;
		do {
			f = readFrame(in);
		} while (f[1][0] == 18);
		return f;
	}

	private static byte[] frame(int idA, int idB, byte[] payload) {
		BytesWriter w = new BytesWriter();
		if (payload.length >= 0xFFFF) w.writeShort(0xFFFF).writeInt(payload.length);
		else w.writeShort(payload.length);
		return w.writeByte(idA).writeByte(idB).write(payload).toByteArray();
	}

	@Test
	public void framesLargeMessagesAndEmptyStringsBothWays() throws Exception {
		// the screen's handler, made on the main thread as the program's screens make it
		final Message[] received = new Message[1];
		WaWaSystem.mainhandler = new HandlerWawa() {
			@Override
			public void handleMessage(Message msg) {
				received[0] = Message.obtain(msg);
			}
		};
		AbstractCommunication.channelID = 0;
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		comm = new TCPCommunication("socket://127.0.0.1:" + server.getLocalPort());
		comm.start();
		Socket peer = server.accept();
		peer.setSoTimeout(10000);
		DataInputStream in = new DataInputStream(peer.getInputStream());
		OutputStream out = peer.getOutputStream();

		// handshake: type 0x120000, not over HTTP, not a reconnect, no channel yet
		BytesReader confer = new BytesReader(readFrame(in)[1]);
		assertEquals(0x120000, confer.readInt3());
		assertFalse(confer.readBoolean());
		assertFalse(confer.readBoolean());
		assertEquals(0, confer.readInt());
		out.write(frame(0, 0, new BytesWriter().writeByte(0x12).writeByte(0).writeByte(0).writeInt(77)
				.writeBoolean(false).toByteArray()));
		long end = System.currentTimeMillis() + 10000;
		while (AbstractCommunication.channelID != 77 && System.currentTimeMillis() < end) Thread.sleep(10);
		// the reader resyncs its send id (to the reply's 0) just after it sets the channel
		Thread.sleep(300);

		// client -> server: 70000 bytes need the 0xFFFF escape; the empty string goes as length 0
		byte[] big = new byte[70000];
		for (int i = 0; i < big.length; i++) big[i] = (byte) i;
		byte[] sent = new BytesWriter().writeByte(1).writeByte(2).writeByte(3).writeBytes(big).writeUTF("")
				.toByteArray();
		comm.write(sent);
		byte[][] got = readData(in);
		assertEquals(1, got[0][1]);
		assertArrayEquals(sent, got[1]);
		BytesReader r = new BytesReader(got[1]);
		r.skip(3);
		assertArrayEquals(big, r.readBytes());
		assertNull(r.readUTF());

		// server -> client: handed to the screen's handler as (type, reader after the type)
		byte[] body = new BytesWriter().writeByte(0x0F).writeByte(1).writeByte(3).writeBytes(big).writeUTF("")
				.writeInt(7).toByteArray();
		out.write(frame(5, 1, body));
		out.flush();
		end = System.currentTimeMillis() + 10000;
		while (received[0] == null && System.currentTimeMillis() < end) {
			comm.handleNMessage();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull(received[0]);
		assertEquals(0x0F0103, received[0].what);
		BytesReader reader = (BytesReader) received[0].obj;
		assertArrayEquals(big, reader.readBytes());
		assertNull(reader.readUTF());
		assertEquals(7, reader.readInt());
		reader.reset();
		assertEquals(big.length, reader.readBytes().length);

		// the next frame acknowledges the server's id 5 and takes send id 2
		byte[] small = { 1, 2, 4 };
		comm.write(small);
		got = readData(in);
		assertEquals(5, got[0][0]);
		assertEquals(2, got[0][1]);
		assertArrayEquals(small, got[1]);
		peer.close();
	}
}
