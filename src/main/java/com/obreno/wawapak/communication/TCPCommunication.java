/*
 * Socket transport to the game server. run() connects, retrying or fetching a new address over
 * HTTP on failure, sends the handshake and starts a writer thread, then loops reading frames.
 * Ordinary messages go to inQueue, while heartbeat replies and the handshake reply are handled
 * here. The writer drains outQueue, frames each message with pakData and backs it up for resending
 * after a reconnect, and when the queue is idle it queues a heartbeat. write() and stop() wake the
 * writer by notifying outQueue, and both threads run only while the connecting flag is set. Frames
 * are a 2-byte length (65535 escapes to a following 4-byte length), the last received id, the send
 * id, then the payload.
 */
package com.obreno.wawapak.communication;

import android.os.Looper;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.MobileUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import tw.com.dravonex.R;

/**
 * 一般游戏服务器使用socket方式通信
 */
public class TCPCommunication extends AbstractCommunication
{
	private static final String Tag="TCPCommunication";
	private Socket conn = null;
	private final long HEART_INTERVAL = 30000;//心跳间隔时间,单位ms
	/**
	 * pakData recognises heartbeats by the leading byte 18 and gives them no send id.
	 */
	private final byte[] MESSAGE_HEART = new byte[] { 18, 2, 1 };
	private final int COUNT_RETRY = 2;// 连接重试次数
	/**
	 * Counts consecutive connect failures; reset to 0 after a successful handshake write.
	 */
	private int retryTimes = 0;// connect异常出现的次数
	
	/**
	 * Hold the URL and error of the last failed connect; set back to null once connected.
	 */
	public static String connIP;
	public static Throwable e_conn;

	private DataInputStream in;
	private DataOutputStream out;

	public TCPCommunication(String url)
	{
		super(url);
		
		HeartConnectCheck.getInstance();
	}

	// 向服务器发送需要发送的报文消息
	private void startWriteThread()
	{
		Runnable writer = new Runnable()
		{
			public void run()
			{
				byte[] sendData;
				while (isConnecting())
				{
					// Resends backed-up messages after a reconnect, trying ids sendMsgID+1 onward
					// once per backup. For example, with sendMsgID 5 and two backups it tries 6
					// and 7, and sendMsgID only advances when a message is found.
					if (isReconnect)// 需要重发
					{
						resetReconnectParam();	// 重置重连参数
						int nextID = sendMsgID;//做一次保存!
						int length = bakQueue.size();
						for (int i = 0; i < length; i++)
						{
							nextID++;
							sendData = getReSendMessage(nextID);
							if (sendData != null)
							{
								sendMsgID = nextID;

								try
								{
									out.write(sendData);
									out.flush();
								} catch (IOException e)
								{
									System.out.println("Error in write:" + e.toString());
									if (isConnecting())
									{
										// 需要重连！
										reconnect(303,e);
									}
									return;// 退出,等待重新链接成功
								}
							}
						}
					}
					sendData = null;
					// The heartbeat is only queued here through write(), so the next pass frames
					// and sends it. This also means a heartbeat goes out right after connecting.
					if (outQueue.isEmpty())//正在联网中...,只是发送个心跳包
					{
						write(MESSAGE_HEART);
						HeartConnectCheck.getInstance().sendHeartMsg();
					}
					else if (outQueue.size() > 0)
					{
						// Peeked, not removed; pakData removes it from outQueue before it is
						// written.
						sendData = outQueue.elementAt(0);
					}
					if (sendData != null)
					{
						try
						{
							out.write(pakData(sendData));
							HeartConnectCheck.getInstance().sendHeartMsg();
							out.flush();
							System.out.println(WaWaSystem.getCurrentTime()+"hhhhhhhhhhh sucess sendMessage:"+MobileUtil.byte2hex(sendData));
							
							
						} catch (IOException e)
						{
							System.out.println("Error in write:" + e.toString());
							if (isConnecting())
							{
								// 需要重连！
								reconnect(303,e);
							}
							return;									// 重连成功会重新启动写线程
						} catch (Throwable e)
						{
							System.out.println("Error in write:" + e.toString());
							if (isConnecting())
							{
								// 需要重连！
								reconnect(304,e);
							}
							return;								// 重连成功会重新启动写线程
						}
					}
					// Sleeps up to HEART_INTERVAL unless write() or stop() notifies, so an idle
					// link sends a heartbeat about every 30 seconds.
					synchronized (outQueue)
					{
						if (outQueue.isEmpty())
						{
							try
							{
								outQueue.wait(HEART_INTERVAL);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		};
		Thread writeThread = new Thread(writer);
		writeThread.setPriority(Thread.MAX_PRIORITY);
		writeThread.start();
	}

	/**
	 * For a 10-byte payload the frame is 14 bytes with length 10. A 70000-byte payload writes
	 * 65535 and then the int 70000, giving 70008 bytes. Every message except a heartbeat
	 * increments sendMsgID and is backed up in bakQueue with that id for resending. p must be
	 * non-empty.
	 */
	private byte[] pakData(byte[] p)
	{
		// 对数据打包处理，首先2个长度;之后1个接收msgid,之后1个发送msgid
		BytesWriter ret;
		if (p.length >= 65535)
		{
			ret = new BytesWriter(p.length + 2 + 1 + 1 + 4);
			ret.writeShort(65535);
			// 只要int型
			ret.writeInt(p.length);
		}
		else
		{
			ret = new BytesWriter(p.length + 2 + 1 + 1);
			ret.writeShort(p.length);
		}
		// 接收消息ID
		ret.writeByte(recvMsgID);
		// 心跳消息不做处理
		if (p[0] != 18)
		{
			sendMsgID++;
			bakQueue.addElement(ret);
			ret.setSendID(sendMsgID);
		}
		// 发送消息ID
		ret.writeByte(sendMsgID);

		ret.write(p);
		outQueue.removeElement(p);
		return ret.toByteArray();
	}

	public void run() 
	{
		// This thread gets a Looper, and Looper.loop() is entered after the read loop ends.
		Looper.prepare();
		
		System.out.println("*******************************");
		System.out.println("Communication Type:SOCKET");
		System.out.println("serverAddress:" + serverURL);
		System.out.println("*******************************");
		e_conn = null;
		connIP = null;
		while (true)
		{
			try
			{

				// Split the host and port string			
				// serverURL可能带socket://前缀，需要过滤掉
				String[] host_port;
				if(serverURL.startsWith("socket://")){
					host_port = serverURL.substring("socket://".length()).split(":");
				}else{
					host_port = serverURL.split(":");
				}
				conn = new Socket();				
				InetSocketAddress address = new InetSocketAddress(host_port[0],Integer.parseInt(host_port[1]));
				/** 5秒 */
				conn.connect(address,5*1000);
				Log.i(Tag, "new socket="+host_port[0]+":"+host_port[1]);
				
				out = new DataOutputStream(conn.getOutputStream());

				in = new DataInputStream(conn.getInputStream());
				
				// The connecting flag is set only after the handshake has been flushed.
				out.write(getConferMessage(false, isReconnect));
				
				out.flush();
				setConnecting(true);
				retryTimes = 0;
			} catch (Throwable e)
			{
				System.out.println("error in open:" + e.toString());
				e_conn = e;
				connIP = serverURL;
				// First failure waits 5 seconds and calls reconnect. Second failure asks HTTP for
				// a new address and reconnects to it, or, if none is returned, resets the counter
				// and shows an error. Third and later failures loop again at once.
				retryTimes++;				
				// 第1次失败直接重连，第2次失败则通过http请求新的ip地址
				if(retryTimes==1)
				{
					LogWawa.i("devx:socket retryTimes="+retryTimes);
					MobileUtil.sleep(5 * 1000);
					reconnect(300,e_conn);
					
				}
				else if (retryTimes == 2)
				{
					//2次重试未成功，前去http请求新的ip地址
					String newIp = HttpRequestServerIpAddress.getServerIPByHttp();
					if (newIp != null)// 有效
					{
						LogWawa.i("devx:socket retryTimes="+retryTimes+" ,newIp="+newIp);
						WaWaSystem.SERVER_NETSOCKET = "socket://" + newIp;
						WaWaSystem.setServerURL();
						serverURL = WaWaSystem.SERVER_NETSOCKET;
						reconnect(300,e_conn);
					}
					else
					{
						LogWawa.i("devx:socket retryTimes="+retryTimes);
						retryTimes = 0;
						resetReconnectParam(); //重置重连参数吧
						WaWaSystem.showConnectErrorDialog(300,e.toString());//本地提示
					}
				}
				else {
					continue;//如果还想永远连，那就一直连吧
				}
			}
			break;
		}
		if (isConnecting())
		{
		
		// On a reconnect the writer is restarted only after the server's handshake reply accepts
		// it.
		if (!isReconnect)
		{
			startWriteThread();
		}
		// Only for the cn region: sets the proxy flag on a cmwap network and starts a test
		// ChargeTask.
		if(WaWaSystem.getRegion().equals("cn"))
		{
			if(ConnectorHelper.isNetworkCMWAPAvailable("cmwap"))
			{
				ConnectorHelper.isProxy = true;
				Log.i(Tag, "  ConnectorHelper.isProxy=true");
			}
			ChargeTask wap = new ChargeTask(WaWaSystem.getActivity());
			wap.isTest = true;
			wap.initWapInfo(WaWaSystem.SERVER_HTTP+"/msg_handler", false,null);
			wap.start();
		}
		
		e_conn = null;
		connIP = null;
		}
		
		while (isConnecting())
		{
			try
			{
				int msglen = in.readUnsignedShort();
				if (msglen == 65535)// 超过65535大小的4字节来表示长度
				{
					msglen = in.readInt();
				}
				// recvMsgID is echoed in the next outgoing frame; msgID2 is the server's
				// acknowledgement, and clearSended uses it on the backups.
				recvMsgID = in.read();
				int msgID2 = in.read();
				clearSended(msgID2);
				// 读进内容数组
				byte[] m = readMessage(in, msglen);
				BytesReader mb = new BytesReader(m);
				// The first three payload bytes are the message type.
				int msgType = mb.readInt3();
				
				String str=Integer.toHexString(msgType);
				
				System.out.println(WaWaSystem.getCurrentTime()+"hhhhhhhhhhh recv msgType="+str+",MsgID:"+recvMsgID+",len="+msglen+",msg:"+MobileUtil.byte2hexMax2K(m));
				lastRecvTime = System.currentTimeMillis();
				switch (msgType)
				{
					case 8355711:
					{// 收到服务器返回的心跳
						HeartConnectCheck.getInstance().recvHeartMsg();
						break;
					}
					case 1179648:
						{
							// The handshake reply carries the channel id and whether the server
							// accepted the reconnect; sendMsgID is synced to the server's
							// acknowledged id.
							channelID = mb.readInt();
							boolean isReconn = mb.readBoolean();
							System.out.println("get command name(18:0:0),channelID="+channelID);
							sendMsgID = msgID2;
							
							if (WaWaSystem.isLogoning)
							{
								// 修改登陆界面LogoningDialog上的文字
								if(WaWaSystem.logonWaitDialog != null)
								{
								LogWawa.i("------WaWaSystem.logonWaitDialog.setWaitString1");
								WaWaSystem.logonWaitDialog.setWaitString1(GameHelp.getString(R.string.txt_prompt_dialog_loging));
								}
							}
							else if(WaWaSystem.isRegisting)
							{
								//修改注册界面上RegistingDialog上的文字
								if(WaWaSystem.logonWaitDialog != null)
									WaWaSystem.logonWaitDialog.setWaitString1(GameHelp.getString(R.string.txt_prompt_dialog_registering));
							}
							// An accepted reconnect restarts the writer, which then resends the
							// backups. A refused one shows an error, drops pending waits and calls
							// reconnectFail.
							if(isReconnect == true && isReconn == true)
							{
								startWriteThread();
							}
							else if(isReconnect == true && isReconn == false)
							{
								WaWaSystem.showConnectErrorDialog(0,Locale.get(WaWaSystem.getActivity(), R.string.ID_HttpCommunication_00));//本地提示
								WaWaSystem.ignoreWait();
								//重连失败时指定执行另外一段函数。
								HeartConnectCheck.getInstance().reconnectFail();
							}
							break;
						}
					default:
					{
						// Rewound so consumers read the type bytes again; any data message also
						// counts as heartbeat traffic.
						mb.reset();
						synchronized (inQueue)
						{
							// socket不需要处理数据，直接加入队列
							inQueue.addElement(mb);
						}
						HeartConnectCheck.getInstance().recvHeartMsg();
						break;
					}
				}
			} catch (IOException e)
			{
				System.out.println("erorr in readData:=" + e.toString());
				// After stop() the flag is already false, so a read failure caused by closing the
				// socket ends the loop without reconnecting.
				if (isConnecting())
				{
					// 需要重连！
					reconnect(301,e);
				}
				break;
			} catch (Throwable e)
			{

				System.out.println("erorr in readData1:=" + e.toString());
				if (isConnecting())
				{
					// 需要重连！
					reconnect(302,e);
				}
				break;
			}
		}
		try {
			Looper.loop();
		} catch (Exception e) {
			Log.e(Tag, e.getMessage());
		}
	}

	/**
	 * Reads exactly length bytes in chunks of at most 8192, so 20000 bytes arrive as 8192, 8192
	 * and 3616. A negative length, possible from the 4-byte form, is rejected, and the initial
	 * buffer is capped at 65535 bytes whatever length is declared. readFully throws if the stream
	 * ends early.
	 */
	private byte[] readMessage(DataInputStream input, int length) throws IOException
	{
		if (length < 0)
		{
			throw new IOException("invalid message length:" + length);
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 65535));
		byte[] chunk = new byte[Math.min(length, 8192)];
		int remaining = length;
		while (remaining > 0)
		{
			int n = Math.min(remaining, chunk.length);
			input.readFully(chunk, 0, n);
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	/**
	 * 关闭网络通信
	 */
	public void stop()
	{
		// Clearing the flag first stops both loops and keeps their error handlers from
		// reconnecting, and the notify wakes a waiting writer so it can exit.
		if (isConnecting())
		{
			setConnecting(false);
			
			synchronized(outQueue)
			{
				outQueue.notify();
			}
			if (out != null)
			{
				try
				{
					out.close();
					out = null;
				} catch (Throwable e)
				{
				}
			}
			if (in != null)
			{
				try
				{
					in.close();
					in = null;
				} catch (Throwable e)
				{
				}
			}
			if (conn != null)
			{
				try
				{
					conn.close();
					conn = null;
				} catch (Throwable e)
				{
				}
			}
		}
	}

	/**
	 * 向服务器发送信息
	 */
	public void write(byte[] value)
	{
		// Queues the message and wakes the writer if it is waiting.
		synchronized (outQueue)
		{
			outQueue.addElement(value);
			outQueue.notify();
		}
	}

	/**
	 * Unlike stop(), this leaves the connecting flag and the stream and socket fields unchanged.
	 */
	public void close()
	{
		System.out.println("close conn...");

		if (out != null)
		{
			try
			{
				out.close();
			} catch (Throwable e)
			{
			}
		}
		if (in != null)
		{
			try
			{
				in.close();
			} catch (Throwable e)
			{
			}
		}
		if (conn != null)
		{
			try
			{
				conn.close();
			} catch (Throwable e)
			{
			}
		}
	}
}
