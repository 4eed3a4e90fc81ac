/*
 * Builds and shows a full-screen consecutive-login reward dialog with five day slots. The
 * constructor inflates the layout and reads membership status. It then calls initView, which fills
 * the five slots and calls initTips to set either the member or the non-member tip text. Each slot
 * is styled as past, today, tomorrow or future by comparing its index with
 * WaWaSystem.LogonDayCount, after clamping that count into range. The ImageCache created in the
 * constructor supplies every drawable and is recycled and nulled on dismissal, so no drawable may
 * be fetched after the dialog closes. show posts the actual display onto WaWaSystem.mainhandler.
 */
package com.obreno.wawapak.hall;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import tw.com.dravonex.R;

/**
 * 连续登陆奖励对话框
 * 
 */
public class AwardDialog {
	private Dialog dialog;
	private Activity mContext;
	/**
	 * Award amount per day, with day 1 at index 0. initView reads indexes 0 to 4, so the array
	 * needs at least five entries.
	 */
	private int[] dayAwards;
	private ImageCache mImageCache;

	/**
	 * Sizes the per-day view arrays. initView still loops over a literal 5 and looks up five fixed
	 * view ids, so these must change together.
	 */
	private final int dayCount = 5;
	private ImageView[] img_dayImageViews = new ImageView[dayCount];
	private StrokeTextView[] txt_dayTextViews = new StrokeTextView[dayCount];
	private ImageView[] hasGotViews = new ImageView[dayCount];
	private ImageView[] txt_dayText_gotViews = new ImageView[dayCount];
	private TextView[] txt_dayText_days = new TextView[dayCount];
	private TextView[] award_days_txt = new TextView[dayCount];
	/**
	 * Set by isYiDongOrNot: true only for a non-member who can buy membership.
	 */
	private boolean isYiDong = false;

	/**
	 * Read once in the constructor. It chooses the member or non-member branch in initView,
	 * initTips and isYiDongOrNot, so it must be set before any of them run.
	 */
	private boolean isRedMember = false;

	/**
	 * Tomorrow banners, one per slot. Only the slot after today is made visible and filled.
	 * onDismiss clears animations on all five, so initView must have assigned every entry.
	 */
	private TextView[] img_bg_tommorow = new TextView[dayCount];

	/**
	 * Assigned in initView just before initTips, which reads it in both branches.
	 */
	private TextView tipsTextView;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 * @param isDayFirstTime
	 *            是否当天首次显示
	 * @param dayAwards
	 *            所有天数的奖励
	 */
	public AwardDialog(Activity activity, boolean isDayFirstTime,
			int[] dayAwards) {
		// The window-open sound plays only when this is the first showing of the day.
		if (isDayFirstTime) {
			SoundManager.play("sound/common/open_tipswindow.ogg");
		}
		mContext = activity;
		// Cache owned by this dialog alone. It is recycled and nulled in onDismiss.
		mImageCache = ImageCache.create(mContext);

		this.dayAwards = dayAwards;

		View view = activity.getLayoutInflater().inflate(R.layout.hall_award,
				null);
		view.findViewById(R.id.award_relativeLayout_bg)
				.setBackgroundDrawable(
						mImageCache
								.getDrawable(R.drawable.bg_setting_dialog));
		view.findViewById(R.id.iv_tips_tip).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.txt_login_award));

		dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Alpha 128 of 255 gives a half-transparent black that dims the screen behind the dialog.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(128, 0, 0, 0)));
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// After closing, the bind-email dialog is chained, but only when the current
				// activity is a HallActivity and HallHelper allows it.
				if (WaWaSystem.getActivity() instanceof HallActivity
						&& HallHelper.getInstance().canShowBindEmail()) {
					((HallActivity) WaWaSystem.getActivity()).showBindEmail()
							.show();
				}
				mImageCache.recycle();
				mImageCache = null;
				for (int i = 0; i < img_bg_tommorow.length; i++) {
					img_bg_tommorow[i].clearAnimation();
				}
			}
		});

		// Membership must be known before isYiDongOrNot and initView, because both branch on it.
		isRedMember = MemberManager.isMember();
		isYiDongOrNot();

		// initView runs last because it looks views up through dialog, which setContentView has
		// already filled.
		initView();
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Membership wins here: a member always gets false. A non-member gets exactly what
	 * canBuyMember returns.
	 */
	private void isYiDongOrNot() {
		if (isRedMember) {
			isYiDong = false;
		} else {
			if (MemberManager.canBuyMember()) {
				isYiDong = true;
			} else {
				isYiDong = false;
			}
		}
	}

	private void initTips(final int day) {
		// Member branch. The tip is formatted with a prefix, the login day count and half the
		// award for the given day. Example: LogonDayCount 7 with dayAwards[4] = 30000 reaches here
		// with day 5 and formats 15000.
		if (isRedMember) {
			// 是红人
			String first = "";
			// On the first login day the prefix stays empty. From day 2 on it becomes the
			// continuous-login wording.
			if (WaWaSystem.LogonDayCount == 1) {
				first = "";
			} else {
				first = "已" + GameHelp.getString(R.string.txt_global_continuous);
			}
			((TextView) dialog.findViewById(R.id.award_tips1_1))
					.setText(GameHelp
							.getRichString(String
									.format(mContext
											.getString(R.string.hall_award_tips2_txt_new),
											first,
											WaWaSystem.LogonDayCount + "",
											"" + GameHelp.getNumFormatmillion((long) (dayAwards[day - 1] * 0.5)))));
			// 剩余VIP天数
			int last = MemberManager.getMemberPeriod();

			// Shows the remaining membership period reported by MemberManager through the
			// day-count format string.
			TextView tv_shengyu_day = (TextView) dialog
					.findViewById(R.id.tv_shengyu_vip_day);
			String str = String.format(
					mContext.getString(R.string.hall_award_day_txt_new), last);
			tv_shengyu_day.setText(GameHelp.getRichString(str));
			tv_shengyu_day.setTypeface(WawaTypeface
					.getSquareGBKTypeface(mContext));

			// Members see the member panel, while the non-member tip and the new-player tip are
			// hidden.
			dialog.findViewById(R.id.award_has_apply_red_member).setVisibility(
					View.VISIBLE);
			tipsTextView.setVisibility(View.GONE);
			dialog.findViewById(R.id.new_player_tips).setVisibility(View.GONE);
			// The renew button is hidden when membership cannot be bought. The click listener
			// below is attached either way.
			if (!MemberManager.canBuyMember()) {
				dialog.findViewById(R.id.award_tips_apply_red_member)
						.setVisibility(View.GONE);
			} else {
				TextView view = (TextView) dialog
						.findViewById(R.id.award_tips_apply_red_member);
				view.setTypeface(WawaTypeface
						.getSquareGBKTypeface(mContext));
			}
			TextView tv_renew = (TextView) dialog
					.findViewById(R.id.award_tips_apply_red_member);
			ChangeImageButtonStyle.setButtonStateChangeListener(tv_renew);
			// The click plays a sound, then dismisses, which runs the onDismiss cleanup, and then
			// starts the membership application.
			tv_renew.setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					dismiss();
					MemberManager.applyForMember();
				}
			});
		} else {
			// 是否是首次登陆消息提示
			if (WaWaSystem.showFirstTimeLoginInfo) {
				// The new-player tip is filled only when WaWaSystem.showFirstTimeLoginInfo is set.
				TextView newTips = (TextView) dialog
						.findViewById(R.id.new_player_tips);
				// On these platforms the tip is formatted with sysUser object values 73 and 74.
				// Everywhere else it uses int value 0 and an empty second argument.
				if (WaWaSystem.hasPlatform(Party3Util.NAME_DUOKU)
						|| Party3Util.isDKHallPlatform()
						|| WaWaSystem.hasPlatform("Happy_MJ")) {
					newTips.setText(GameHelp
							.getRichString(String
									.format(mContext
											.getString(R.string.hall_newer_content),
											WaWaSystem.sysUser
													.getObjectValue(73),
											"" + WaWaSystem.sysUser
													.getObjectValue(74))));
				}
				else {
					newTips.setText(GameHelp
							.getRichString(String
									.format(mContext
											.getString(R.string.hall_newer_content),
											WaWaSystem.sysUser
													.getIntValue(0),
											"")));
				}
				newTips.setVisibility(View.VISIBLE);

				// On the DK hall platform the tip is filled and then immediately hidden again.
				if (Party3Util.isDKHallPlatform()) {
					newTips.setVisibility(View.GONE);
				}
			}
			// 首次登陆消息提示 --结束 ---
			else {
				dialog.findViewById(R.id.new_player_tips).setVisibility(
						View.GONE);
			}
			// Uses the same prefix rule as the member branch: empty on day 1.
			String first = "";
			if (WaWaSystem.LogonDayCount == 1) {
				first = "";
			} else {
				first = "已" + GameHelp.getString(R.string.txt_global_continuous);
			}
			// The non-member tip gets only the prefix and the day count, with no award amount.
			tipsTextView.setText(GameHelp.getRichString(String.format(
					mContext.getString(R.string.hall_award_tips1_txt_new),
					first, WaWaSystem.LogonDayCount + "")));
			// Non-members never see either member panel, and the plain tip text is shown instead.
			dialog.findViewById(R.id.award_has_apply_red_member).setVisibility(
					View.GONE);
			dialog.findViewById(R.id.award_tips_apply_red_member)
					.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		// Members lose the apply button and get the keep-membership background. Non-members get
		// the apply background.
		if (isRedMember) {
			dialog.findViewById(R.id.award_apply_yidong_vip_view).setVisibility(
					View.GONE);
			dialog.findViewById(R.id.ll_bg_tip).setBackgroundDrawable(
					mImageCache
							.getDrawable(R.drawable.bg_keep_vip));
		} else {
			dialog.findViewById(R.id.ll_bg_tip).setBackgroundDrawable(
					mImageCache
							.getDrawable(R.drawable.bg_apply_vip));
		}

		// 设置背景图片
		dialog.findViewById(R.id.award_close).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.btn_close));
		dialog.findViewById(R.id.award_tips_apply_red_member)
				.setBackgroundDrawable(
						mImageCache
								.getDrawable(R.drawable.bg_btn_deep_color));
		dialog.findViewById(R.id.award_apply_yidong_vip_view)
				.setBackgroundDrawable(
						mImageCache
								.getDrawable(R.drawable.bg_btn_deep_color));

		dialog.findViewById(R.id.award_imageView_has_got_one)
				.setBackgroundDrawable(
						mImageCache.getDrawable(R.drawable.txt_has_got));

		((TextView) dialog.findViewById(R.id.award_apply_yidong_vip_view))
				.setTypeface(WawaTypeface
						.getSquareGBKTypeface(mContext));

		// Closing plays its own sound. dismiss then triggers the onDismiss cleanup.
		dialog.findViewById(R.id.award_close).setOnClickListener(
				new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						SoundManager.play("sound/common/click_close.ogg");
						dismiss();
					}
				});

		tipsTextView = (TextView) dialog.findViewById(R.id.award_tips1);

		// Capped at 5 so initTips indexes within the five awards. For example, LogonDayCount 9
		// gives day 5. Only the upper bound is applied here.
		int day = WaWaSystem.LogonDayCount;
		LogWawa.i("day=++++++++++++++++++++++++++++++++=" + day);
		if (day > 5) {
			day = 5;
		}
		initTips(day);

		// Each day array is filled in day order, so index i always refers to day i + 1 in every
		// array.
		img_dayImageViews[0] = ((ImageView) dialog.findViewById(R.id.award_day1));
		img_dayImageViews[1] = ((ImageView) dialog.findViewById(R.id.award_day2));
		img_dayImageViews[2] = ((ImageView) dialog.findViewById(R.id.award_day3));
		img_dayImageViews[3] = ((ImageView) dialog.findViewById(R.id.award_day4));
		img_dayImageViews[4] = ((ImageView) dialog.findViewById(R.id.award_day5));

		txt_dayTextViews[0] = ((StrokeTextView) dialog
				.findViewById(R.id.award_day1_txt));
		txt_dayTextViews[1] = ((StrokeTextView) dialog
				.findViewById(R.id.award_day2_txt));
		txt_dayTextViews[2] = ((StrokeTextView) dialog
				.findViewById(R.id.award_day3_txt));
		txt_dayTextViews[3] = ((StrokeTextView) dialog
				.findViewById(R.id.award_day4_txt));
		txt_dayTextViews[4] = ((StrokeTextView) dialog
				.findViewById(R.id.award_day5_txt));

		txt_dayText_gotViews[0] = ((ImageView) dialog
				.findViewById(R.id.award_day1_txt_got));
		txt_dayText_gotViews[1] = ((ImageView) dialog
				.findViewById(R.id.award_day2_txt_got));
		txt_dayText_gotViews[2] = ((ImageView) dialog
				.findViewById(R.id.award_day3_txt_got));
		txt_dayText_gotViews[3] = ((ImageView) dialog
				.findViewById(R.id.award_day4_txt_got));
		txt_dayText_gotViews[4] = ((ImageView) dialog
				.findViewById(R.id.award_day5_txt_got));

		txt_dayText_days[0] = ((TextView) dialog
				.findViewById(R.id.award_first_day));
		txt_dayText_days[1] = ((TextView) dialog
				.findViewById(R.id.award_second_day));
		txt_dayText_days[2] = ((TextView) dialog
				.findViewById(R.id.award_third_day));
		txt_dayText_days[3] = ((TextView) dialog
				.findViewById(R.id.award_fourth_day));
		txt_dayText_days[4] = ((TextView) dialog
				.findViewById(R.id.award_five_day));

		for (int i = 0; i < txt_dayText_days.length; i++) {
			txt_dayText_days[i].setTypeface(WawaTypeface
					.getSquareGBKTypeface(mContext));
		}

		img_bg_tommorow[0] = ((TextView) dialog
				.findViewById(R.id.award_day1_tommorow));
		img_bg_tommorow[1] = ((TextView) dialog
				.findViewById(R.id.award_day2_tommorow));
		img_bg_tommorow[2] = ((TextView) dialog
				.findViewById(R.id.award_day3_tommorow));
		img_bg_tommorow[3] = ((TextView) dialog
				.findViewById(R.id.award_day4_tommorow));
		img_bg_tommorow[4] = ((TextView) dialog
				.findViewById(R.id.award_day5_tommorow));

		// These are the same ids as txt_dayTextViews, typed as TextView. They are used to hide the
		// amount on tomorrow's slot.
		award_days_txt[0] = ((TextView) dialog
				.findViewById(R.id.award_day1_txt));
		award_days_txt[1] = ((TextView) dialog
				.findViewById(R.id.award_day2_txt));
		award_days_txt[2] = ((TextView) dialog
				.findViewById(R.id.award_day3_txt));
		award_days_txt[3] = ((TextView) dialog
				.findViewById(R.id.award_day4_txt));
		award_days_txt[4] = ((TextView) dialog
				.findViewById(R.id.award_day5_txt));

		ImageView[] views = { (ImageView) dialog.findViewById(R.id.inside_before_to1),
				(ImageView) dialog.findViewById(R.id.inside_before_to2),
				(ImageView) dialog.findViewById(R.id.inside_before_to3),
				(ImageView) dialog.findViewById(R.id.inside_before_to4),
				(ImageView) dialog.findViewById(R.id.inside_before_to5),

		};
		// Arrow images placed between day slots.
		ImageView[] to_nexts = { (ImageView) dialog.findViewById(R.id.next_to1),
				(ImageView) dialog.findViewById(R.id.next_to2),
				(ImageView) dialog.findViewById(R.id.next_to3),
				(ImageView) dialog.findViewById(R.id.next_to4),
				(ImageView) dialog.findViewById(R.id.next_to5) };
		// Zero-based index of today, clamped to 0..4. LogonDayCount 1 gives 0, any count of 0 or
		// less gives 0, and 8 gives 4.
		day = WaWaSystem.LogonDayCount - 1;
		LogWawa.i("======WaWaSystem.LogonDayCount==" + WaWaSystem.LogonDayCount);
		if (day < 0) {
			day = 0;
		}
		if (day > 4) {
			day = 4;
		}

		// Example with today index 2: slots 0 and 1 get the past icon, slot 2 gets today, slot 3
		// gets tomorrow, and slot 4 gets the fifth-day icon. With index 4 there is no tomorrow
		// slot.
		for (int i = 0; i < 5; i++) {
			txt_dayTextViews[i].setText(formatAwardAmount(dayAwards[i]));

			to_nexts[i].setVisibility(View.VISIBLE);
			// The first arrow is always hidden, so arrows appear only between slots.
			to_nexts[0].setVisibility(View.INVISIBLE);
			if (i < day) {
				img_dayImageViews[i]
						.setBackgroundDrawable(mImageCache
								.getDrawable(R.drawable.award_icon_before2));
				// Past and future labels are pushed down 8 pixels. Today and tomorrow labels keep
				// their padding and turn white instead.
				txt_dayText_days[i].setPadding(0, 8, 0, 0);
			} else if (i == day) {
				img_dayImageViews[i]
						.setBackgroundDrawable(mImageCache
								.getDrawable(R.drawable.award_already_got2));
				// -1 is 0xFFFFFFFF, which is opaque white.
				txt_dayText_days[i].setTextColor(-1);
				txt_dayText_days[i].setText("今天");
			} else if (i == day + 1) {
				img_dayImageViews[i].setBackgroundDrawable(mImageCache
						.getDrawable(R.drawable.award_tommorow2));
				// Tomorrow's banner shows the next award. The slot's own amount text is hidden so
				// the amount does not appear twice.
				img_bg_tommorow[i].setVisibility(View.VISIBLE);

				img_bg_tommorow[i].setText(GameHelp.getRichString(String
						.format(mContext.getString(R.string.award_tomorrom_tips),
								formatAwardAmount(dayAwards[i]))));

				award_days_txt[i].setVisibility(View.INVISIBLE);
				txt_dayText_days[i].setTextColor(-1);
				txt_dayText_days[i].setText("明天");

			} else {
				txt_dayText_days[i].setPadding(0, 8, 0, 0);
				// The fifth slot gets its own future icon. Other future slots share the fourth-day
				// icon.
				if (i == 4) {
					img_dayImageViews[i]
							.setBackgroundDrawable(mImageCache
									.getDrawable(R.drawable.award_fifth));
				} else {
					img_dayImageViews[i]
							.setBackgroundDrawable(mImageCache
									.getDrawable(R.drawable.award_fourth));
				}
			}
		}
		// For members this button was hidden earlier, but its listener is still attached.
		TextView tv_apply = (TextView) dialog
				.findViewById(R.id.award_apply_yidong_vip_view);
		ChangeImageButtonStyle.setButtonStateChangeListener(tv_apply);
		tv_apply.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				dismiss();
				MemberManager.applyForMember();
			}
		});

		// Tapping the tip background also dismisses the dialog and starts the membership
		// application.
		dialog.findViewById(R.id.ll_bg_tip).setOnClickListener(
				new ListenerUtil.OnClickListener() {

					@Override
					public void onClickSingle(View v) {
						SoundManager
								.play("sound/common/main_menu_btn_click.ogg");
						dismiss();
						MemberManager.applyForMember();
					}
				});
	}

	/**
	 * From 10000 up the award amount is shown in units of ten thousand, truncated: 25000 shows 2
	 * plus the wan suffix and 9999 shows as is.
	 */
	private String formatAwardAmount(int amount) {
		String value = "";
		// The bound is inclusive: 10000 shows 1 with the wan suffix.
		if (amount >= 10000) {
			value = amount / 10000
					+ GameHelp.getString(R.string.txt_global_wan_yinzi);
		} else {
			value = amount
					+ GameHelp.getString(R.string.hall_liminaiton_end_yinzi);
		}
		return value;
	}

	/**
	 * Dismissing fires the onDismiss listener, so the image cache is gone after this call.
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	public void show() {
		// The display is posted to the main handler. Any exception from dialog.show, such as a
		// window that can no longer be attached, is printed and swallowed.
		WaWaSystem.mainhandler
				.post(new Runnable() {
					@Override
					public void run() {
						try {
							dialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private float getScaleHeight() {
		// Ratio of the screen height to a 480-pixel reference: a 960-pixel screen gives 2.0.
		return (float) (WaWaSystem.screenHeight) / 480.0f;
	}

}
