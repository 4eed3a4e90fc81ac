/*
 * Stand-in for the game's server (not the real one): the wire codec of notes/protocol.md §1.
 * A frame is u16 length (0xFFFF then i32 for 65535 and more), u8 id, u8 id, then the payload:
 * u24 message type and the body, all big-endian. Bodies are built with Out and read with In,
 * which encode fields as the client's BytesWriter/BytesReader do (bytes and utf: u16 length,
 * 0xFFFF + i32 for long ones, length 0 for null or empty).
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Frame {

	/** First id byte: for the server the client's last id; from the server its own message id. */
	public final int idA;
	/** Second id byte: the sender's message id (client) or the id acknowledged (server). */
	public final int idB;
	/** Message type (u24) and body. */
	public final byte[] payload;

	public Frame(int idA, int idB, byte[] payload) {
		this.idA = idA & 0xFF;
		this.idB = idB & 0xFF;
		this.payload = payload;
	}

	/** The u24 type at the start of the payload, or -1 when the payload is shorter than 3 bytes. */
	public int type() {
		if (payload.length < 3) {
			return -1;
		}
		return ((payload[0] & 0xFF) << 16) | ((payload[1] & 0xFF) << 8) | (payload[2] & 0xFF);
	}

	/** A reader positioned just after the type. */
	public In body() {
		In in = new In(payload);
		in.skip(Math.min(3, payload.length));
		return in;
	}

	/** Reads one frame; null at a clean end of stream before a frame begins. */
	public static Frame read(InputStream stream) throws IOException {
		DataInputStream in = stream instanceof DataInputStream ? (DataInputStream) stream : new DataInputStream(stream);
		int b0 = in.read();
		if (b0 < 0) {
			return null;
		}
		int b1 = in.read();
		if (b1 < 0) {
			throw new EOFException("frame length cut off");
		}
		int length = (b0 << 8) | b1;
		if (length == 0xFFFF) {
			length = in.readInt();
			if (length < 0) {
				throw new IOException("invalid frame length " + length);
			}
		}
		int idA = in.readUnsignedByte();
		int idB = in.readUnsignedByte();
		byte[] payload = new byte[length];
		in.readFully(payload);
		return new Frame(idA, idB, payload);
	}

	/** Encodes this frame with its length header. */
	public byte[] encode() {
		Out out = new Out();
		if (payload.length >= 0xFFFF) {
			out.u16(0xFFFF).i32(payload.length);
		} else {
			out.u16(payload.length);
		}
		out.u8(idA).u8(idB).raw(payload);
		return out.toByteArray();
	}

	/** Payload builder: the type first, then the fields in the order the client reads them. */
	public static final class Out {
		private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

		public Out() {
		}

		public Out(int type) {
			u24(type);
		}

		public Out u8(int v) {
			buf.write(v & 0xFF);
			return this;
		}

		public Out bool(boolean v) {
			return u8(v ? 1 : 0);
		}

		public Out u16(int v) {
			return u8(v >> 8).u8(v);
		}

		public Out u24(int v) {
			return u8(v >> 16).u8(v >> 8).u8(v);
		}

		public Out i32(int v) {
			return u8(v >> 24).u8(v >> 16).u8(v >> 8).u8(v);
		}

		public Out i64(long v) {
			return i32((int) (v >> 32)).i32((int) v);
		}

		public Out raw(byte[] b) {
			buf.write(b, 0, b.length);
			return this;
		}

		public Out bytes(byte[] b) {
			if (b == null) {
				return u16(0);
			}
			if (b.length >= 0xFFFF) {
				u16(0xFFFF).i32(b.length);
			} else {
				u16(b.length);
			}
			return raw(b);
		}

		public Out utf(String s) {
			return bytes(s == null || s.isEmpty() ? null : s.getBytes(StandardCharsets.UTF_8));
		}

		public byte[] toByteArray() {
			return buf.toByteArray();
		}
	}

	/** Body reader; reading past the end throws IllegalStateException. */
	public static final class In {
		private final byte[] data;
		private int pos;

		public In(byte[] data) {
			this.data = data;
		}

		public int remaining() {
			return data.length - pos;
		}

		public void skip(int n) {
			need(n);
			pos += n;
		}

		private void need(int n) {
			if (pos + n > data.length) {
				throw new IllegalStateException("body too short: need " + n + " at " + pos + " of " + data.length);
			}
		}

		public int u8() {
			need(1);
			return data[pos++] & 0xFF;
		}

		public int i8() {
			need(1);
			return data[pos++];
		}

		public int u16() {
			return (u8() << 8) | u8();
		}

		public int i16() {
			return (short) u16();
		}

		public int u24() {
			return (u8() << 16) | (u8() << 8) | u8();
		}

		public int i32() {
			return (u8() << 24) | (u8() << 16) | (u8() << 8) | u8();
		}

		public long i64() {
			return ((long) i32() << 32) | (i32() & 0xFFFFFFFFL);
		}

		/** Length-prefixed bytes; length 0 reads as null, as in the client. */
		public byte[] bytes() {
			int n = u16();
			if (n == 0xFFFF) {
				n = i32();
			}
			if (n == 0) {
				return null;
			}
			need(n);
			byte[] b = new byte[n];
			System.arraycopy(data, pos, b, 0, n);
			pos += n;
			return b;
		}

		public String utf() {
			byte[] b = bytes();
			return b == null ? null : new String(b, StandardCharsets.UTF_8);
		}
	}
}
