/*
 * Handles server results for the game screen through one lazily created instance. doContinueGame
 * either passes a dialog callback that sends a leave-game message and closes MainActivity two
 * seconds later, or replays a stored message after 600 ms. It stores the message type and reader
 * in fields that the delay runnable reads when it runs, so a later call overwrites what an earlier
 * pending replay will use. Other methods refresh the bottom-bar cash and award counts and parse a
 * prop response.
 */
package com.obreno.wawapak.game.lord.event;

import android.app.Activity;
import android.os.HandlerWawa;

import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.Locale;

import tw.com.dravonex.R;

public class GameReceiverUtil extends HandlerWawa {
	private static GameReceiverUtil instance;

	/**
	 * Creates the instance on the first call and returns that same instance on later calls.
	 */
	public static GameReceiverUtil getInstance() {
		if (instance == null) {
			instance = new GameReceiverUtil();
		}
		return instance;
	}

	public void doContinueGame(int result, String str, final int tmpMsgType,
			final BytesReader tmpReader) {
		// Stored before branching because delay reads these fields only when it runs, not when it
		// is posted.
		tempMsgType = tmpMsgType;
		this.tmpReader = tmpReader;
		// Result 0 does nothing; result 3 always takes the leave-and-close path.
		if (result == 3) {
			GameHelp.matchDialog(WaWaSystem.getActivity(), -1, str,
					new Runnable() {
						@Override
						public void run() {
							if (WaWaSystem.getActivity() instanceof MainActivity) {
								MessageSender.sendLeaveGameMsg(
										GameManager.mainActivity.getRoomData().gameId,
										GameManager.getInstance().getGameContext()
												.getSelfUserId(), 0);
							}
							// The sleep runs on a new thread so the dialog callback's thread is
							// not held for 2000 ms; the activity type is checked again after the
							// wait.
							Thread mThread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (WaWaSystem.getActivity() instanceof MainActivity) {
										WaWaSystem.getActivity().finish();
										WaWaSystem.ignoreWait();
									}
								}
							});
							mThread.start();
						}
					});
		} else if (result != 0) {
			String str1 = GameHelp.getString(R.string.txt_global_no_free_player);
			// Result 1 with text starting with the no-free-player string also leaves and closes;
			// any other nonzero result goes to the replay branch.
			if (result == 1 && str.startsWith(str1)) {
				GameHelp.matchDialog(WaWaSystem.getActivity(), -4, str,
						new Runnable() {
							@Override
							public void run() {
								if (WaWaSystem.getActivity() instanceof MainActivity) {
									MessageSender.sendLeaveGameMsg(
											GameManager.mainActivity.getRoomData().gameId,
											GameManager.getInstance().getGameContext()
													.getSelfUserId(), 0);
								}
								Thread mThread = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(2000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										if (WaWaSystem.getActivity() instanceof MainActivity) {
											WaWaSystem.getActivity().finish();
											WaWaSystem.ignoreWait();
										}
									}
								});
								mThread.start();
							}
						});
			} else {
				// 短時間恢復遊戲
				if (!str.equals("")) {
					// An empty message schedules nothing, so the stored type and reader are not
					// replayed.
					postDelayed(delay, 600);
				}
			}
		}
	}

	/**
	 * 控制備戰區賭豆值
	 * 
	 * @param mMainActivity
	 */
	public void updateWadou(MainActivity mMainActivity) {
		if (mMainActivity != null) {
			// Cash is shown only after dealing finishes; zone win types other than 2, 5 and 6
			// leave the bar unchanged.
			if (mMainActivity.isFaPaiFinished()) {
				if (GameManager.mainActivity.getRoomData().zoneWinType == 2) {
					mMainActivity.setBottomBarCash(""
							+ WaWaSystem.sysUser
									.getIntValue(49));
				} else if (GameManager.mainActivity.getRoomData().zoneWinType == 5) {
					mMainActivity.setBottomBarCash(""
							+ WaWaSystem.sysUser
									.getObjectValue(58));
				} else if (GameManager.mainActivity.getRoomData().zoneWinType == 6) {
					mMainActivity.setBottomBarCash(""
							+ WaWaSystem.sysUser
									.getObjectValue(58));
				}
			}
		}
	}

	// 更新会员积分

	void updateMember(MainActivity mMainActivity) {
		// Any exception is swallowed, so a null activity leaves the counts unchanged instead of
		// failing.
		try {
			mMainActivity.setBottomBarGameCount(
					GameManager.getInstance().getGameContext().getPlayedNum4Award(),
					GameManager.getInstance().getGameContext().getTaskNum4Award());
		} catch (Exception e) {
		}

	}

	// 處理道具返回結果
	protected void handlePropResponse(BytesReader reader) {
		// Read order: prop id, two ignored ints, one result byte, four skipped bytes, cash, then
		// an optional UTF string.
		int propID = reader.readInt();
		reader.readInt();
		reader.readInt();
		int resultMsg = reader.read();
		reader.skip(4);
		int cash = reader.readInt();
		Activity mContext = WaWaSystem.getActivity();
		// 備戰區醒目提示訊息
		String str = null;
		// A failed read counts as no message.
		try {
			str = reader.readUTF();
		} catch (Exception e) {
			str = null;
		}
		// Cash is stored whatever the result.
		WaWaSystem.sysUser.setIntValue(49, cash);
		// Result 1 opens the fee center and suppresses the dialog; result 0 keeps the text only
		// for prop 702; other results keep it.
		if (resultMsg != 0) {
			if (resultMsg == 1) {
				WaWaSystem.callFullFeeCenter(0, null);
				str = null;
			}
		} else {
			if (propID != 702) {
				str = null;
			}
		}
		if (str != null) {
			// The dialog shows a fixed localized string, not the text that was read.
			GameHelp.basicDialog(mContext,
					Locale.get(mContext, R.string.ID_AllMessage_0));
		}
	}

	/**
	 * Sends the saved type and reader to WaWaSystem.execute when posted by doContinueGame.
	 */
	protected Runnable delay = new Runnable() {
		@Override
		public void run() {
			WaWaSystem.execute(tempMsgType, tmpReader);
		}
	};
	private int tempMsgType;
	private BytesReader tmpReader;
}
