/*
 * Tracks request messages that expect a reply and reports a request that stays unanswered for over
 * a minute. wakeUp stamps the current time on each table pair whose request id matches an outgoing
 * message. cancelWait clears stamps through deleteSameWait when a reply arrives. A self-reposting
 * check task scans the stamps every 10 seconds and either clears an expired one quietly or shows a
 * no-response dialog and resets the login and registration flags. List changes are made inside
 * tasks posted to SystemManager, and the single instance is built lazily, which fills the table
 * and starts the check loop.
 */
package com.obreno.wawapak.communication;

import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class MessageRequestCheck {
	/**
	 * Pairs a request id with the reply id that ends the wait; wake_up_time is 0 while not
	 * waiting, otherwise the millisecond time the request was seen.
	 */
	static class MessagePair {
		public int request;
		public int response;
		public long wake_up_time = 0;

		public MessagePair(int key, int value) {
			request = key;
			response = value;
		}

		@Override
		public String toString() {
			return "request:" + Integer.toHexString(request) + " response:"
					+ Integer.toHexString(response);
		}
	}

	private static MessageRequestCheck instance = null;

	private MessageRequestCheck() {
		// A request id may appear in several pairs (393476 has two), so one wakeUp stamps all of
		// them, and some pairs use the same id for request and reply.
		ALL_NEED_CHECK_MESSGAGES.add(new MessagePair(131329, 131330));
		ALL_NEED_CHECK_MESSGAGES.add(new MessagePair(65797, 65797));
		ALL_NEED_CHECK_MESSGAGES.add(new MessagePair(131604, 131604));
		ALL_NEED_CHECK_MESSGAGES.add(new MessagePair(393476, 983297));
		ALL_NEED_CHECK_MESSGAGES.add(new MessagePair(393476, 393530));
		ALL_NEED_CHECK_MESSGAGES.add(new MessagePair(393507, 393508));
		// Runs once per instance, so only one check loop is started.
		check();
	}

	/**
	 * Field initializers run before the constructor body, so this list exists when the constructor
	 * adds to it.
	 */
	List<MessagePair> ALL_NEED_CHECK_MESSGAGES = new ArrayList<MessagePair>();
	/**
	 * Timeout in milliseconds, one minute.
	 */
	private static long REQUEST_TIME = 60000;

	public static MessageRequestCheck sharedInstance() {
		if (instance == null) {
			if (instance == null) {
				instance = new MessageRequestCheck(); 
			}
		}
		return instance;
	}

	/**
	 * The message id is the first three bytes, so data shorter than three bytes makes arraycopy
	 * throw.
	 */
	public void wakeUp(byte[] data) {
		byte[] temp = new byte[3];
		System.arraycopy(data, 0, temp, 0, 3);
		// 转成int型，消息id是由3个字节组成的
		int requestId = MobileUtil.bytes3ToInt(temp);
		wakeUp(requestId);
	}

	private void wakeUp(final int requestId) {
		// The stamp is set in a posted task, not on the caller's thread.
		SystemManager.getInstance().postRun(new JobQueue.Task() {
			@Override
			public void run() {
				for (MessagePair messagePair : ALL_NEED_CHECK_MESSGAGES) {
					if (messagePair.request == requestId) {
						messagePair.wake_up_time = System.currentTimeMillis();
					}
				}
			}
		});
	}

	public void cancelWait(byte[] data) {
		byte[] temp = new byte[3];
		System.arraycopy(data, 0, temp, 0, 3);
		// 转成int型，消息id是由3个字节组成的
		final int responseId = MobileUtil.bytes3ToInt(temp);
		// 不足6字节时，类型与id相同
		if (data.length >= 6) {
			System.arraycopy(data, 3, temp, 0, 3);
		}
		// Example: a 3-byte message gives responseType equal to responseId, while a 6-byte one
		// takes the type from bytes 3 to 5.
		int responseType = MobileUtil.bytes3ToInt(temp);
		
		cancelWait(responseId, responseType);
	}

	private void cancelWait(final int responseId,final int responseType) {
		SystemManager.getInstance().postRun(new JobQueue.Task() {
			@Override
			public void run() {
				deleteSameWait(responseId, responseType);
			}
		});
	}

	/**
	 * First run comes 10 seconds after construction and every run reposts itself. With a 60000 ms
	 * limit, a request stamped just before a check is reported by about the seventh check, between
	 * 60 and 70 seconds later.
	 */
	private void check() {
		SystemManager.getInstance().postDelay(new JobQueue.Task() {
			@Override
			public void run() {
				for (MessagePair messagePair : ALL_NEED_CHECK_MESSGAGES) {
					if (messagePair.wake_up_time <= 0)
						continue;//未请求过
					if ((System.currentTimeMillis() - messagePair.wake_up_time) > REQUEST_TIME) {
						// Cleared first so the same timeout is not reported again on the next
						// pass.
						messagePair.wake_up_time = 0;
						LogWawa.e("xxxxxxxxxxxxxxxMessageRequestCheck::  No Response ! 请求无响应！" + messagePair);
						
						// These two cases clear the wait without any dialog, depending on which
						// activity is showing.
						if(messagePair.request==131329&&WaWaSystem.getActivity() instanceof MainMenuActivity){
							deleteSameWait(messagePair.request, messagePair.response);
							continue;
						}
						if(messagePair.request==393476&&!(WaWaSystem.getActivity() instanceof MainActivity)){
							deleteSameWait(messagePair.request, messagePair.response);
							continue;
						}
						GameHelp.basicDialog(WaWaSystem.getActivity(),
								GameHelp.getString(R.string.txt_prompt_dialog_no_response));
						WaWaSystem.isLogoning = false;
						WaWaSystem.isRegisting = false;
						WaWaSystem.ignoreWait();
						deleteSameWait(messagePair.request, messagePair.response);
					}
				}
				SystemManager.getInstance().postDelay(this, 10 * 1000);
			}
		}, 10 * 1000);
	}

	/**
	 * A pair matches if its response equals either argument or its request equals responseType.
	 * Each match clears every pair sharing its request id, so the reply 983297 also clears the
	 * other 393476 pair. Any exception is logged and swallowed.
	 */
	private void deleteSameWait(int responseId, int responseType) {
		try {
			for (MessagePair messagePair : ALL_NEED_CHECK_MESSGAGES) {
				if (messagePair.response == responseType
						|| messagePair.response == responseId
						|| messagePair.request == responseType) {
					for (MessagePair messagePair2 : ALL_NEED_CHECK_MESSGAGES) {
						if (messagePair2.request == messagePair.request) {
							LogWawa.w("xxxxxxxxxxxxxxxMessageRequestCheck::" + messagePair2);
							messagePair2.wake_up_time = 0;
						}
					}
				}
			}
		} catch (Exception e) {
			LogWawa.w("delete waiting actions fail! responseId:" + responseId
					+ " responseType:" + responseType);
		}
	}
}
