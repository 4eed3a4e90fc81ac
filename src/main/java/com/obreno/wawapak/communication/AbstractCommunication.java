package com.obreno.wawapak.communication;

import android.os.HandlerWawa;
import android.os.Message;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

import java.util.Vector;

/**
 * 通信基类: the queues between the game and the connection, the message ids of both sides, the
 * reconnect state and the handing of received messages to the current screen.
 * <p>
 * Handshake ("confer"), written first on every connect, framed like any message:
 * u16 length, u8 last received id, u8 send id, then u24 type 0x120000, bool isHttp,
 * bool isReconnect, i32 channelID (0 before the server gave one). The server answers 0x120000:
 * i32 channelID, bool accepted as a reconnect.
 */
public abstract class AbstractCommunication implements Runnable
{
	/** 握手消息类型 (18:0:0) */
	public static final int TYPE_CONFER = 0x120000;

	/** 服务器分配的通道ID */
	public static int channelID;
	/** 正在下载的消息总长度及已读长度 */
	public static int msgLength;
	public static int readCount;

	/** 最后一次收到消息的时间 */
	public long lastRecvTime;
	/** 待发送的消息 (payloads) */
	protected final Vector<byte[]> outQueue = new Vector<byte[]>();
	/** 已收到待处理的消息 */
	protected final Vector<BytesReader> inQueue = new Vector<BytesReader>();
	/** 已发送未确认的消息 (frames), for resending after a reconnect */
	protected final Vector<BytesWriter> bakQueue = new Vector<BytesWriter>();
	/** 最后收到的服务器消息ID */
	protected int recvMsgID;
	/** 最后发送的消息ID */
	protected int sendMsgID;
	/** 本次连接是否为重连 */
	protected boolean isReconnect;
	protected String serverURL;

	private volatile boolean connecting;
	/** a connection was made once: a later one is a reconnect */
	private boolean hadSession;

	public AbstractCommunication(String url)
	{
		this.serverURL = url;
	}

	/** Connects and reads, on its own thread. */
	public void start()
	{
		new Thread(this, getClass().getSimpleName()).start();
	}

	public abstract void stop();

	public abstract void write(byte[] value);

	/** Closes the connection without changing the connecting state. */
	public abstract void close();

	public boolean isConnecting()
	{
		return connecting;
	}

	public void setConnecting(boolean connecting)
	{
		this.connecting = connecting;
		if (connecting)
		{
			hadSession = true;
		}
	}

	public void resetReconnectParam()
	{
		isReconnect = false;
	}

	/**
	 * 重连: drops the connection and connects again on a new thread. After a connection had been
	 * made the new one is a reconnect: unacknowledged messages are sent again once the server
	 * accepts it.
	 */
	public synchronized void reconnect(int errorCode, Throwable e)
	{
		LogWawa.i("reconnect code=" + errorCode + " cause=" + e);
		setConnecting(false);
		close();
		synchronized (outQueue)
		{
			// the write thread wakes, sees the connection gone and ends
			outQueue.notifyAll();
		}
		if (hadSession)
		{
			isReconnect = true;
		}
		start();
	}

	/**
	 * The handshake frame (see the class comment).
	 */
	public byte[] getConferMessage(boolean isHttp, boolean reconnect)
	{
		BytesWriter payload = new BytesWriter(13);
		payload.writeByte(TYPE_CONFER >> 16).writeByte(TYPE_CONFER >> 8).writeByte(TYPE_CONFER);
		payload.writeBoolean(isHttp);
		payload.writeBoolean(reconnect);
		payload.writeInt(reconnect ? channelID : 0);
		byte[] p = payload.toByteArray();
		BytesWriter frame = new BytesWriter(p.length + 4);
		frame.writeShort(p.length);
		frame.writeByte(recvMsgID);
		frame.writeByte(sendMsgID);
		frame.write(p);
		return frame.toByteArray();
	}

	/** The kept frame sent under the id, null when it is not kept. */
	public byte[] getReSendMessage(int msgID)
	{
		synchronized (bakQueue)
		{
			for (int i = 0; i < bakQueue.size(); i++)
			{
				BytesWriter w = bakQueue.elementAt(i);
				if ((w.getSendID() & 0xFF) == (msgID & 0xFF))
				{
					return w.toByteArray();
				}
			}
		}
		return null;
	}

	/**
	 * The server got our messages up to the id: they and all kept before them are dropped. An id
	 * not kept drops nothing.
	 */
	public void clearSended(int msgID)
	{
		synchronized (bakQueue)
		{
			for (int i = 0; i < bakQueue.size(); i++)
			{
				if ((bakQueue.elementAt(i).getSendID() & 0xFF) == (msgID & 0xFF))
				{
					for (int j = 0; j <= i; j++)
					{
						bakQueue.removeElementAt(0);
					}
					return;
				}
			}
		}
	}

	/**
	 * Hands each received message to the current screen: the type is read again, the reader marked
	 * just after it and posted as Message(what = type, obj = reader). Without a screen handler the
	 * messages wait.
	 */
	public void handleNMessage()
	{
		HandlerWawa handler = WaWaSystem.mainhandler;
		if (handler == null)
		{
			return;
		}
		while (true)
		{
			BytesReader reader;
			synchronized (inQueue)
			{
				if (inQueue.isEmpty())
				{
					return;
				}
				reader = inQueue.remove(0);
			}
			int type = reader.readInt3();
			reader.mark();
			Message msg = handler.obtainMessage();
			msg.what = type;
			msg.obj = reader;
			handler.sendMessage(msg);
		}
	}
}
