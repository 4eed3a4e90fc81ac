package com.obreno.wawapak.util;

public final class BytesWriter {

	private byte[] buf;

	private int count = 0;

	private int sendID;

	/**
	 * Creates a new byte array output stream. The buffer capacity is initially
	 * 128 bytes, though its size increases if necessary.
	 */
	public BytesWriter() {
		this(128);
	}

	/**
	 * Creates a new byte array output stream, with a buffer capacity of the
	 * specified size, in bytes.
	 * 
	 * @param size
	 *            the initial size.
	 */
	public BytesWriter(int size) {
		buf = new byte[size];
	}

	public int getSendID() {
		return sendID;
	}

	public void setSendID(int sendID) {
		this.sendID = sendID;
	}

	/**
	 * Returns the written bytes: the buffer itself when it is exactly full,
	 * null when nothing was written, otherwise a copy of the written part.
	 */
	public byte[] toByteArray() {
		return (buf.length == count) ? buf
				: (count == 0) ? null : MobileUtil.copyOf(buf, count);
	}

	public BytesWriter write(byte[] b) {
		int length = b == null ? 0 : b.length;
		return write(b, 0, length);
	}

	/**
	 * Writes length bytes of the array, starting at off, to this output stream.
	 */
	public BytesWriter write(byte[] bs, int off, int length) {
		if (bs == null || length == 0)
			return this;
		int newcount = count + length;
		if (newcount > buf.length) {
			buf = MobileUtil.copyOf(buf, Math.max(buf.length << 1, newcount));
		}
		System.arraycopy(bs, off, buf, count, length);
		count = newcount;
		return this;
	}

	public BytesWriter writeInt(int b) {
		return write(MobileUtil.intToBytes4(b));
	}

	public BytesWriter writeLong(long b) {
		return write(MobileUtil.longToBytes(b));
	}

	public BytesWriter writeShort(int b) {
		return write(MobileUtil.intToBytes2(b));
	}

	public BytesWriter writeByte(int b) {
		int newcount = count + 1;
		if (newcount > buf.length) {
			buf = MobileUtil.copyOf(buf, Math.max(buf.length << 1, newcount));
		}
		buf[count] = (byte) b;
		count = newcount;
		return this;
	}

	public BytesWriter writeBoolean(boolean b) {
		return writeByte(b ? 1 : 0);
	}

	public BytesWriter writeBytes(byte[] bs) {
		int size = bs == null ? 0 : bs.length;
		// lengths of 0xFFFF and more are marked by 0xFFFF and follow as a 4-byte int
		if (size >= 0xFFFF) {
			writeShort(0xFFFF);
			writeInt(size);
		} else {
			writeShort(size);
		}
		return write(bs);
	}

	public BytesWriter writeUTF(String str) {
		if (str == null || str.length() == 0)
			return writeShort(0);
		byte[] bs = null;
		try {
			bs = str.getBytes("UTF-8");
		} catch (Throwable e) {
		}
		return writeBytes(bs);
	}
}
