/*
 * Sequential cursor over a byte array, the reading side of BytesWriter's format. It decodes 1 to 8
 * byte integers through MobileUtil, and decodes length-prefixed byte blocks and UTF-8 strings
 * built on them. position advances with every read, and mark/reset let a caller rewind to a saved
 * point. Each read also appends a short hex trace to the param Vector, which reset and
 * printAfterRead clear.
 */
package com.obreno.wawapak.util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class BytesReader implements Serializable, Cloneable {

	private final byte buf[];

	private int position;

	/**
	 * Exclusive end index, not a byte count from position: with offset 4 and length 10, count is
	 * 14 and available() starts at 10.
	 */
	private final int count;

	private int mark;

	Vector param = new Vector(10);

	public BytesReader(final byte buf[]) {
		this.position = 0;
		this.mark = 0;
		this.buf = buf;
		this.count = buf.length;
	}

	public BytesReader(final byte buf[], int offset, int length) {
		this.position = offset;
		this.mark = position;
		this.buf = buf;
		this.count = offset + length;
	}

	public int available() {
		return count - position;
	}

	public void mark() {
		mark = position;
	}

	public void reset() {
		position = mark;
		param.removeAllElements();
	}

	public int position() {
		return position;
	}

	public int length() {
		return count;
	}

	public BytesReader skip(int n) {
		read(n);
		return this;
	}

	/**
	 * Returns null for length 0 or less. The trace keeps up to 12 hex entries and then "...".
	 * Negative bytes show sign-extended, so 0x80 is traced as ffffff80.
	 */
	public byte[] read(int length) {
		byte[] value = null;
		if (length > 0) {
			if (length > available()) {
				printAfterRead(-1);
			}
			value = MobileUtil.copyOfRange(buf, position, position + length);
			position += length;
		}
		String paramStr = "";
		if(value != null){
			// keep a short hex trace of the bytes read
			for (int i = 0; i < value.length; i++) {
				paramStr += Integer.toHexString(value[i]) + ":";
				if(i>10){
					paramStr += "...";
					break;
				}
			}
			paramStr += "\n";
			param.addElement(paramStr);
		}
		return value;
	}

	/**
	 * Returns -1 at the end of data instead of throwing. readUnsignedByte and readBoolean inherit
	 * this, so readBoolean yields true there because -1 is not 0.
	 */
	public int read() {
		int value = -1;
		if (available() > 0) {
			value = 0xFF & buf[position++];
		}
		param.addElement(Integer.toHexString(value) + ":" + "\n");
		return value;
	}

	public byte readByte() {
		// Signed result: 0xFF comes back as -1 here, while read() gives 255.
		byte value = buf[position++];
		param.addElement(Integer.toHexString(value) + ":" + "\n");
		return value;
	}

	public int readUnsignedByte() {
		return read();
	}

	public boolean readBoolean() {
		return read() == 0 ? false : true;
	}

	public short readShort() {
		byte ch[] = read(2);
		return MobileUtil.bytes2ToShort(ch);
	}

	public int readUnsignedShort() {
		byte ch[] = read(2);
		return MobileUtil.bytes2ToInt(ch);
	}

	public int readInt3() {
		byte ch[] = read(3);
		return MobileUtil.bytes3ToInt(ch);
	}

	public int readInt() {
		byte ch[] = read(4);
		return MobileUtil.bytes4ToInt(ch);
	}

	public long readLong() {
		byte ch[] = read(8);
		return MobileUtil.bytesToLong(ch);
	}

	public byte[] readBytes() {
		// Two-byte length, with 0xFFFF escaping to a following 4-byte length; for example, 70000
		// bytes are prefixed FFFF then the int 70000. Length 0 returns null, so a null array and
		// an empty array written by BytesWriter.writeBytes both read back as null.
		int size = readUnsignedShort();
		// 0xFFFF marks a length that follows as a 4-byte int
		if (size == 0xFFFF) {
			size = readInt();
		}
		return size == 0 ? null : read(size);
	}

	public String readUTF() {
		String str = null;
		// A zero length yields null, matching writeUTF, which writes a bare 0 for null or empty
		// strings.
		byte bytearr[] = readBytes();
		if (bytearr != null) {
			try {
				str = new String(bytearr, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				str = new String(bytearr);
			}
		}
		return str;
	}

	public byte[] buffer() {
		return buf;
	}

	public void printAfterRead(int msgID){
		System.out.println("printAfterRead msgID = " + Integer.toHexString(msgID));
		param.removeAllElements();
		System.out.println("end printAfterRead msgID = " + Integer.toHexString(msgID));
	}
	
	@Override
	public BytesReader clone(){
		BytesReader breader = null;
		try {
			// Object.clone copies fields shallowly: the copy gets its own position and mark but
			// shares buf and the param Vector, so its traces land in the same Vector.
			breader = (BytesReader) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return breader;
	}
}
