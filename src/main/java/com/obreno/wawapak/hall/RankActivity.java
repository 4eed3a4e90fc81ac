/*
 * Shows a leaderboard screen with four ranking tabs. It fetches each tab's rows from the server in
 * three paged requests and shows them in a list. _onCreate builds the tab buttons at once, then a
 * background thread waits briefly, posts the rest of the view setup to the UI handler and sends
 * the first tab's requests. Replies arrive through execute, where handleRankDatas parses a packet
 * and drops it if it belongs to a tab other than rankTag. Accepted rows are appended to allDatas,
 * re-sorted by rank and shown. Tapping a row opens the person-info screen, and switching tabs
 * clears allDatas and sends new requests.
 */
package com.obreno.wawapak.hall;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tw.com.dravonex.R;

public class RankActivity extends GameActivity {
	/**
	 * Row last tapped in the list; execute reads its icon and region when the profile reply
	 * arrives.
	 */
	private Node selectedNode;
	private List<Node> allDatas = new ArrayList<RankActivity.Node>();
	private BaseAdapter adapter;
	/**
	 * Currently selected tab, 1 to 4; handleRankDatas compares it with each packet's type so that
	 * replies for a tab the user has left are dropped.
	 */
	private int rankTag = 1;
	/**
	 * Text read near the end of each rank packet and shown in the player's own rank line; set to
	 * empty when the reader yields null.
	 */
	private String rankTime;
	private Resources res;
	private String TAG = "RankActivity";
	private boolean soundPlayed = false;
	/**
	 * Starts at 1 like rankTag, so tapping the already selected tab returns early in
	 * changeRankType.
	 */
	private int currentTabIndex = 1;
	private Drawable firstCup, secondCup, thirdCup;
	private Drawable smartVipIconImg;
	private int firstRankColor;
	private int firstNickNameColor;
	private int secondRankColor;
	private int secondNickNameColor;
	private int thirdNickNameColor;
	private String defaultRegion;
	/**
	 * First record of the latest accepted packet, which describes the current player rather than a
	 * list row.
	 */
	private Node myNode;
	private Typeface typeface;
	// where change the style when click.
	private LinearLayout[] btv;
	/**
	 * The tab arrays are parallel: index i is the tab whose view tag is i + 1, btv holds the
	 * clickable backgrounds and tv the label images.
	 */
	private ImageView[] tv;
	/**
	 * Header labels filled in initStaticText; t[3] is the data column title that changeRankType
	 * rewrites per tab, so it must be set before any tab switch.
	 */
	private TextView[] t;
	/**
	 * Sprite frames from initDrawable: mBg[0] marks the selected tab and mBg[1] the others,
	 * mSrc[3] to mSrc[6] are the tab labels, and mDiaozhui[3] is the only ornament frame used.
	 */
	private Drawable[] mBg;
	private Drawable[] mSrc;
	private Drawable[] mDiaozhui;

	/**
	 * Only the frames, backgrounds and tab buttons are set up synchronously; the wait spinner is
	 * shown first so the screen waits for rank data.
	 */
	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		LogWawa.i("======onCreate!" + this.toString());
		res = getResources();
		typeface = WawaTypeface.getSquareGBKTypeface(this);
		setContentView(R.layout.rank);

		WaWaSystem.showWait(getApplicationContext(), null, null);
		initDrawable();
		initBottomBg();
		initButtons();
		
		// The thread sleeps 300 ms, posts the rest of the view setup to mHandler, then sends the
		// default tab's page requests. The adapter used by handleRankDatas and the header array t
		// used by changeRankType are only created inside that posted runnable.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				mHandler.post(new Runnable() {
					public void run() {
						initColors();
						initStaticDrawable();
						setDiaozhui();
						initStaticText();
						initLayout();
					}
				});

				// Tab 1 uses object id 11; the three calls ask for pages starting at rows 1, 21
				// and 61.
				requestRankDatas(1, 20, 11);
				requestRankDatas(21, 40, 11);
				requestRankDatas(61, 40, 11);

				WaWaSystem.showWait(getApplicationContext(), null, null);
			}
		}).start();

	}

	private void initLayout() {
		initAdapter();
		initList();
	}

	/**
	 * Assigns fixed background images from the image cache to the frame views; it touches no
	 * ranking state.
	 */
	public void initBottomBg() {
		findViewById(R.id.bottom_bg_left).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.hall_bottom_side));
		findViewById(R.id.bottom_magin).setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.bottom_magin_bg));
		findViewById(R.id.bottom_bg_bottom).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.hall_bottom_line));
		findViewById(R.id.bg_content1).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.frame_hall1));
		findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.rank_bg_new));
		findViewById(R.id.diaozui_layout).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.diaozhui));
	}
	
	private void setDiaozhui() {

		ImageView vDiao = (ImageView) findViewById(R.id.diao_zhui);
		vDiao.setBackgroundDrawable(mDiaozhui[3]);
	}

	/**
	 * Must run before initButtons and setDiaozhui, which index into these arrays.
	 */
	private void initDrawable() {
		mBg = mImageCache.getDrawables(R.drawable.charge_btn_bg, 1, 2, 1.0f,
				true);
		mSrc = mImageCache.getDrawables(R.drawable.btn_txt, 13, 1, 1.0f, true);
		mDiaozhui = mImageCache.getDrawables(R.drawable.chongzhi, 1, 6, 1.0f,
				true);

	}

	/**
	 * Binds the adapter to the list and opens a profile for the tapped row, looking it up by
	 * position in allDatas.
	 */
	private void initList() {
		ListView lv = (ListView) findViewById(R.id.list_rank_content);
		findViewById(R.id.rank_content).setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.rank_item_bg));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SoundManager.play("sound/common/hall_tab_change.ogg");
				// Rows with no user id are skipped because the id is parsed as an int for the
				// intent.
				if (position >= 0 && position < allDatas.size()) {
					Node node = allDatas.get(position);
					if (node == null || node.userId == null
							|| node.userId.equals("")) {
						LogWawa.e("position err.");
						return;
					}

					selectedNode = node;
					// handleRankDatas already fills the alternate id with userId when the server
					// sends an empty one; this branch covers rows where it was never set.
					if (node.duoKuUserId != null) {
						GameHelp.otherDuoKuId = node.duoKuUserId;
					} else {
						GameHelp.otherDuoKuId = node.userId;
					}
					Intent intent = new Intent();
					intent.putExtra("page", 1);
					intent.putExtra("userID", Integer.parseInt(node.userId));
					intent.setClass(RankActivity.this, PersonInfoActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Sets up the return button and the four tab buttons; the initial highlight follows rankTag.
	 */
	private void initButtons() {
		View v = findViewById(R.id.btn_rank_return);
		v.setBackgroundDrawable(new BitmapDrawable(getResources(), mImageCache
				.getBitmaps(R.drawable.using_button, 1, 4, 1.05f, true)[0]));
		v.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				RankActivity.this.finish();
				overridePendingTransition(0,
						R.anim.scale_leave_to_right_bottom);
			}
		});
		ChangeImageButtonStyle.setButtonStateChangeListener(v);
		// where change the style when click.
		tv = new ImageView[4];
		btv = new LinearLayout[4];

		btv[0] = (LinearLayout) findViewById(R.id.rank_type_yinzi_layout);
		btv[1] = (LinearLayout) findViewById(R.id.rank_type_chongzhi_layout);
		btv[2] = (LinearLayout) findViewById(R.id.rank_type_fanshu_layout);
		btv[3] = (LinearLayout) findViewById(R.id.rank_type_jiabei_layout);

		tv[0] = (ImageView) findViewById(R.id.rank_type_yinzi);
		tv[1] = (ImageView) findViewById(R.id.rank_type_chongzhi);
		tv[2] = (ImageView) findViewById(R.id.rank_type_fanshu);
		tv[3] = (ImageView) findViewById(R.id.rank_type_jiabei);

		tv[0].setBackgroundDrawable(mSrc[3]);
		tv[1].setBackgroundDrawable(mSrc[4]);
		tv[2].setBackgroundDrawable(mSrc[5]);
		tv[3].setBackgroundDrawable(mSrc[6]);

		for (int i = 0; i < tv.length; i++) {
			// Each tab's tag is its 1-based index; changeRankType reads it back to pick the
			// highlight and the object id to request.
			btv[i].setTag(i + 1);
			if (rankTag == i + 1) {
				btv[i].setBackgroundDrawable(mBg[0]);
			} else {
				btv[i].setBackgroundDrawable(mBg[1]);
			}
			btv[i].setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					changeRankType(v);

				}
			});

		}

	}

	/* where change the style when click. */

	public void changeRankType(View v) {
		// A tap on the current tab does nothing, so no duplicate requests go out.
		int tag = (Integer) v.getTag();
		if (tag == currentTabIndex)
			return;
		currentTabIndex = tag;
		SoundManager.play("sound/common/hall_tab_change.ogg");
		rankTag = tag;
		for (int i = 0; i < tv.length; i++) {
			if (tag == i + 1) {
				btv[i].setBackgroundDrawable(mBg[0]);
			} else
				btv[i].setBackgroundDrawable(mBg[1]);
		}

		// Clearing before requesting keeps the old tab's rows out of the new list; late packets
		// for the old tab are rejected in handleRankDatas by the rankTag check.
		allDatas.clear();
		WaWaSystem.showWait(this, null, null);

		String tips = "";
		// Tab to object id: 1 to 11, 2 to 12, 3 to 14, 4 to 13, matching packet types 0x18, 0x19,
		// 0x1b and 0x1a in handleRankDatas.
		switch (tag) {
		case 1:
			t[3].setText(getResources().getString(R.string.rank_data));
			tips = mContext.getString(R.string.txt_global_current_yinzi);
			requestRankDatas(1, 20, 11);
			requestRankDatas(21, 40, 11);
			requestRankDatas(61, 40, 11);
			break;
		case 2:
			t[3].setText(getResources().getString(R.string.rank_data2));
			tips = mContext.getString(R.string.txt_global_yesterday_chongzhi_yinzi);
			requestRankDatas(1, 20, 12);
			requestRankDatas(21, 40, 12);
			requestRankDatas(61, 40, 12);
			break;
		case 3:
			t[3].setText(getResources().getString(R.string.rank_data3));
			tips = mContext.getString(R.string.txt_global_current_max_fanshu);
			requestRankDatas(1, 20, 14);
			requestRankDatas(21, 40, 14);
			requestRankDatas(61, 40, 14);
			break;
		case 4:
			t[3].setText(getResources().getString(R.string.rank_data4));
			tips = mContext.getString(R.string.txt_global_current_double);
			requestRankDatas(1, 20, 13);
			requestRankDatas(21, 40, 13);
			requestRankDatas(61, 40, 13);
			break;
		}

		((TextView) findViewById(R.id.txt_rank_my_cash))
				.setText(GameHelp.getRichString(String.format(
						getString(R.string.rank_your_cash) + "...", tips,
						getString(R.string.rank_data_loading), " ")));
		((TextView) findViewById(R.id.txt_rank_mine)).setText(GameHelp
				.getRichString(String.format(
						getString(R.string.rank_your_rank), " ", " ")));
	}

	/**
	 * The cup sheet yields three bitmaps, wrapped as drawables for list positions 0, 1 and 2.
	 */
	private void initStaticDrawable() {
		Bitmap[] bps = mImageCache.getBitmaps(R.drawable.icons_rank_cup, 1, 3,
				1.0f, true);
		Drawable[] cups = new Drawable[bps.length];
		for (int i = 0; i < bps.length; i++) {
			cups[i] = new BitmapDrawable(getResources(), bps[i]);
		}
		firstCup = cups[0];
		secondCup = cups[1];
		thirdCup = cups[2];
		smartVipIconImg = mImageCache.getDrawable(R.drawable.smart_vip_icon);
	}

	private void initStaticText() {
		String cash = getString(R.string.rank_data_loading);
		((TextView) findViewById(R.id.txt_rank_my_cash))
				.setText(GameHelp.getRichString(String.format(
						getString(R.string.rank_your_cash) + "...",
						mContext.getString(R.string.txt_global_current_yinzi), cash,	" ")));
		((TextView) findViewById(R.id.txt_rank_mine)).setText(GameHelp
				.getRichString(String.format(
						getString(R.string.rank_your_rank), " ", " ")));
		View view = findViewById(R.id.include_rank_title);
		t = new TextView[4];
		t[0] = (TextView) view.findViewById(R.id.txt_rank_row_a);
		t[1] = (TextView) view.findViewById(R.id.txt_rank_row_b1);
		t[2] = (TextView) view.findViewById(R.id.txt_rank_row_c1);
		t[3] = (TextView) view.findViewById(R.id.txt_rank_row_e1);
		view.findViewById(R.id.txt_nick_icon_bg).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_c).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_e).setVisibility(View.GONE);

		// 华硕
		if (WaWaSystem.hasPlatform("ASUS")) {
			String[] s = { mContext.getString(R.string.rank_ranking),
					mContext.getString(R.string.rank_nick_name),
					mContext.getString(R.string.rank_user_id),
					mContext.getString(R.string.rank_data) };
			for (int i = 0; i < t.length; i++) {
				t[i].setText(s[i]);
				t[i].setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
				t[i].setTextColor(Color.parseColor("#f4c220"));
			}
		} else {
			String[] s = { "名次", "昵称", "账号", "银子"};
			for (int i = 0; i < t.length; i++) {
				t[i].setText(s[i]);
				t[i].setTypeface(typeface);
				t[i].setTextColor(Color.parseColor("#f4c220"));
			}
		}

		
		// Under this hall flag the user id column is hidden here in the header and in every row
		// built by buildUnit.
		if (Party3Util.isDKHallPlatform()) {
			View view1 = view.findViewById(R.id.rank_linear_userId);
			view1.setVisibility(View.GONE);
		}
		// 详情界面地区字段要返回为空显示的字符串
		defaultRegion = getString(R.string.rank_region_default);
	}

	private void initColors() {
		firstRankColor = res.getColor(R.color.yellow_rank_text);
		firstNickNameColor = res.getColor(R.color.rank_first_nickname_color);
		secondRankColor = res.getColor(R.color.silver_rank);
		secondNickNameColor = res.getColor(R.color.rank_second_nickname_color);
		thirdNickNameColor = res.getColor(R.color.rank_third_nickname_color);
	}

	/**
	 * getItem and getItemId return placeholders; rows are read by position from allDatas directly.
	 */
	private void initAdapter() {
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return allDatas.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: a view is inflated only when none is offered, and
				// resetUnitDatas then overwrites every field, so each branch below sets both cup
				// and number visibility.
				if (convertView == null) {
					convertView = buildUnit(position);
				}
				resetUnitDatas((ViewHost) convertView.getTag(), position);
				return convertView;
			}

		};
	}

	/**
	 * node.data must be a numeric string because it is parsed as a long before formatting.
	 */
	protected void resetUnitDatas(ViewHost host, int position) {
		if (position >= 0 && position < allDatas.size()) {
			Node node = allDatas.get(position);
			host.txt_data.setText(GameHelp.getNumFormatmillion(Long
					.parseLong(node.data)));
			host.txt_nickName.setText(node.nickName);
			
			// Under either of these two platform flags the alternate id is shown instead of the
			// plain user id.
			if (!WaWaSystem.hasPlatform("DuoKu")&&!WaWaSystem.hasPlatform("Happy_MJ")) {
				host.txt_userId.setText(node.userId);
			} else {
				host.txt_userId.setText(node.duoKuUserId);
			}
			host.vip_icon.setBackgroundDrawable(smartVipIconImg);

			// not show value
			GameHelp.setVisiblity(host.txt_ranking, false);

			// Positions 0 to 2 show a cup and a per-place nickname color; later positions show the
			// server rank as text, so intRanking 4 shows "4", with a fixed color.
			switch (position) {
			case 0:
				host.img_cup.setImageDrawable(firstCup);
				host.txt_nickName.setTextColor(firstNickNameColor);
				host.txt_no_cup.setVisibility(View.GONE);
				host.img_cup.setVisibility(View.VISIBLE);

				break;
			case 1:
				host.img_cup.setImageDrawable(secondCup);
				host.txt_nickName.setTextColor(secondNickNameColor);
				host.txt_no_cup.setVisibility(View.GONE);
				host.img_cup.setVisibility(View.VISIBLE);

				break;
			case 2:
				host.img_cup.setImageDrawable(thirdCup);
				host.txt_nickName.setTextColor(thirdNickNameColor);
				host.txt_no_cup.setVisibility(View.GONE);
				host.img_cup.setVisibility(View.VISIBLE);

				break;
			default:
				host.txt_no_cup.setVisibility(View.VISIBLE);
				host.txt_no_cup.setText(node.intRanking + "");
				host.img_cup.setVisibility(View.GONE);
				host.txt_nickName.setTextColor(0xffe8dcba);

				break;
			}

			if (isRedMember(node)) {
				host.vip_icon.setVisibility(View.VISIBLE);
			} else {
				host.vip_icon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The VIP icon appears only when kong is non-null and ends with "1"; kong is the last
	 * comma-separated piece of the server string, so "x,y,1" qualifies and "x,y,0" does not.
	 */
	private boolean isRedMember(Node node) {
		LogWawa.i("node.kong=" + node.kong);
		return node.kong != null && node.kong.endsWith("1") ? true : false;
	}

	/**
	 * Inflates one row, caches its child views in a ViewHost tag and hides the header-only label
	 * views that the row layout shares.
	 */
	protected View buildUnit(int position) {

		View view = getLayoutInflater().inflate(R.layout.rank_row, null);
		ViewHost host = new ViewHost();
		host.txt_ranking = (TextView) view.findViewById(R.id.txt_rank_row_a);
		host.txt_nickName = (TextView) view.findViewById(R.id.txt_rank_row_b);
		host.txt_userId = (TextView) view.findViewById(R.id.txt_rank_row_c);
		host.txt_data = (TextView) view.findViewById(R.id.txt_rank_row_e);
		host.img_cup = (ImageView) view.findViewById(R.id.img_rank_cup);
		host.txt_no_cup = (TextView) view.findViewById(R.id.img_rank_no_cup);
		host.icon_and_neckName_bg = view.findViewById(R.id.txt_nick_icon_bg);
		host.vip_icon = (ImageView) view.findViewById(R.id.red_vip_icon);
		if (Party3Util.isDKHallPlatform()) {
			View view1 = view.findViewById(R.id.rank_linear_userId);
			view1.setVisibility(View.GONE);
		}
		view.findViewById(R.id.txt_rank_row_b1).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_c1).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_e1).setVisibility(View.GONE);
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setTag(host);
		return view;
	}

	static class ViewHost {
		TextView txt_ranking, txt_nickName, txt_userId,
				txt_data, txt_no_cup;
		ImageView img_cup, vip_icon;
		View icon_and_neckName_bg;
		LinearLayout selectStyle;
	}

	/**
	 * Scale factor relative to a 480-pixel-high layout, e.g. a 720-pixel screen gives 1.5.
	 */
	public float getScale() {
		return getScreenHeight() / (float) 480;
	}

	/**
	 * Returns true for the three codes handled here and hands all others to the superclass. Both
	 * profile codes open PersonInfoActivity with the reader as an extra; only 0x1011D also adds
	 * the tapped row's icon and region and clears the spinner.
	 */
	@Override
	public boolean execute(Message msg) {
		boolean z = true;
		int name = msg.what;
		BytesReader reader = (BytesReader) msg.obj;

		Log.i(TAG, ">>execute name = " + Integer.toHexString(name));
		switch (name) {
		case 0x1011D:
			WaWaSystem.ignoreWait();
			Intent intent = new Intent();
			intent.putExtra("page", 1);
			intent.putExtra("reader", reader);
			LogWawa.i("zhouss:selectedNode=" + selectedNode);
			if (selectedNode != null) {
				LogWawa.i("zhouss:selectedNode region=" + selectedNode.region);
				intent.putExtra("iconId", selectedNode.iconId);
				intent.putExtra("region", selectedNode.region);
			}
			intent.setClass(RankActivity.this, PersonInfoActivity.class);
			startActivity(intent);
			break;
		case 0x1013D:
			LogWawa.i("个人信息");
			intent = new Intent();
			intent.putExtra("page", 1);
			intent.putExtra("reader", reader);
			intent.setClass(RankActivity.this, PersonInfoActivity.class);
			startActivity(intent);
			break;
		// Parses the rank page, then hides the spinner shown when the requests were sent.
		case 0x30102:
			handleRankDatas(reader);
			WaWaSystem.ignoreWait();
			break;
		default:
			z = super.execute(msg);
			break;
		}
		return z;

	}

	/**
	 * Read order: type byte, record count, records with the player first, kong list, region list,
	 * rankTime, a data list for type 0x18 only, then an alternate id list. In each trailing list
	 * entry 0 belongs to the player and entry i maps to list.get(i - 1).
	 */
	private void handleRankDatas(BytesReader reader) {
		int type = reader.readByte();

		// A packet for a tab other than rankTag returns before reading further; types outside
		// these four fall through and are parsed anyway.
		switch (type) {
		case 0x18:
			if (rankTag != 1) {
				return;
			}
			break;
		case 0x19:
			if (rankTag != 2) {
				return;
			}
			break;
		case 0x1a:
			if (rankTag != 4) {
				return;
			}
			break;
		case 0x1b:
			if (rankTag != 3) {
				return;
			}
			break;
		}

		int count = reader.readUnsignedShort();
		Log.i(TAG, "Type=" + type + " count=" + count);
		List<Node> list = new ArrayList<RankActivity.Node>();
		for (int i = 0; i < count; i++) {
			Node node = new Node();
			node.userId = String.valueOf(reader.readInt());
			node.nickName = reader.readUTF();
			node.iconId = reader.readInt();

			// Unused fields are still read so the reader stays aligned with the next field.
			reader.readUTF();

			node.vip = reader.readByte();
			node.gender = reader.readByte();
			node.onLineType = reader.readByte();
			reader.readInt();

			node.intRanking = reader.readInt();
			// For type 0x19 list rows are divided by 100 here, while the player's row keeps the
			// raw value and setMyData divides it, so a raw 12345 shows 123 either way.
			if (type == 0x19 && i != 0) {// 第一条是自己的数据，不在此处除以100
				node.data = String.valueOf(reader.readInt() / 100);
			} else {
				node.data = String.valueOf(reader.readInt());
			}
			reader.readUTF();
			reader.readUTF();
			reader.readByte();

			node.ranking = String.valueOf(node.intRanking);

			// Record 0 becomes myNode and is never added to the list, which is why the later
			// per-record lists are offset by one.
			if (i == 0) {
				myNode = node;
				LogWawa.i("myNode:" + node.toString());
			} else {
				list.add(node);
			}

		}

		int kongCount = reader.readUnsignedShort();
		LogWawa.i("kongCount=" + kongCount);

		for (int m = 0; m < kongCount; m++) {
			String kong = reader.readUTF();
			LogWawa.i("kong=" + kong);
			// Entry 0 and entries beyond the list size are read but ignored; only the piece after
			// the last comma is kept.
			if (m > 0 && m <= list.size()) {
				String[] kongs = kong.split(",");
				list.get(m - 1).kong = kongs[kongs.length - 1];
			}
		}

		int count2 = reader.readUnsignedShort();
		Log.i(TAG, "Region count=" + count2);

		for (int i = 0; i < count2; i++) {
			String region = reader.readUTF();
			if (i > 0 && i <= list.size()) {
				Node node = list.get(i - 1);
				// Null or empty regions fall back to defaultRegion; a region starting with that
				// two-character place name is cut to the name alone.
				node.region = ((region == null) || region.equals("")) ? defaultRegion
						: region;

				// 如果是xxx表示的地区，取前两个文件字符
				if (node.region.startsWith("香港")) {
					node.region = "香港";
				}

				Log.i(TAG, node.toString());
			}
		}

		rankTime = reader.readUTF();
		if (rankTime == null) {
			rankTime = "";
		}

		// Runs for each accepted packet, so every page rewrites the player's summary lines.
		setMyData(myNode, type);
		// For type 0x18 a further string list replaces each row's data, and empty entries become
		// "0".
		if (type == 0x18) {
			count2 = reader.readUnsignedShort();
			LogWawa.i("===count2=" + count2);
			for (int i = 0; i < count2; i++) {
				String day = reader.readUTF();
				if (i > 0 && i <= list.size()) {
					Node node = list.get(i - 1);
					node.data = ((day == null) || day.equals("")) ? "0" : day;
				}
			}

		}

		
			// Read for every type; an empty alternate id falls back to the row's userId.
			count2 = reader.readUnsignedShort();
			for (int i = 0; i < count2; i++) {
				String duoKuID = reader.readUTF();
				LogWawa.i("------duoKuID==" + duoKuID);
				if (i > 0 && i <= list.size()) {
					Node node = list.get(i - 1);
					node.duoKuUserId = ((duoKuID == null) || duoKuID.equals("")) ? list
							.get(i - 1).userId
							: duoKuID;
				}
			}
		

		// If the page's first row already equals a row in allDatas by Node.equals (same intRanking
		// and userId), the whole page is dropped, so a repeated reply does not double the list.
		if (list.size() > 0 && !allDatas.contains(list.get(0)))
			allDatas.addAll(list);

		// Pages may arrive in any order; sorting by intRanking keeps positions 0 to 2 as the top
		// three for the cups.
		Collections.sort(allDatas, sorter);

		adapter.notifyDataSetChanged();

		if (!soundPlayed) {
			soundPlayed = true;
		}
	}

	/**
	 * Fills the two summary lines from the player's record. A rank of 0 or above 100 shows the
	 * out-of-rank text with only rankTime. Cash comes from the user's stored value 58 for type
	 * 0x18, from node.data divided by 100 for 0x19, otherwise from node.data formatted. Each type
	 * also picks a unit suffix; other types leave the name and suffix null.
	 */
	private void setMyData(Node node, int type) {
		String rankName = null;
		String rank = null;
		switch (type) {
			case 0x18:
				rankName = mContext.getString(R.string.txt_global_current_yinzi);
				rank = "";
				break;
			case 0x19:
				rankName = mContext.getString(R.string.txt_global_yesterday_chongzhi_yinzi);
				rank = "元";
				break;
			case 0x1A:
				rankName = mContext.getString(R.string.txt_global_current_double);
				rank = "次";
				break;
			case 0x1B:
				rankName = mContext.getString(R.string.txt_global_current_max_fanshu);
				rank = "番";
				break;
			default:
				break;
		}

        if(node.intRanking==0||node.intRanking>100){
            ((TextView) findViewById(R.id.txt_rank_mine)).setText(GameHelp
                    .getRichString(String.format(
                            getString(R.string.rank_your_rank_out), rankTime)));
        }else
		((TextView) findViewById(R.id.txt_rank_mine)).setText(GameHelp
				.getRichString(String.format(
						getString(R.string.rank_your_rank), node.ranking,
						rankTime)));

		String cash;
		if (type == 0x18) {
			cash = GameHelp.getNumFormatmillion(Long.parseLong(""
					+ WaWaSystem.sysUser.getObjectValue(58)));
		} else if (type == 0x19) {
			int yu = Integer.parseInt(node.data) / 100;
			cash = "" + yu;
		} else {

			cash = GameHelp.getNumFormatmillion(Long.parseLong(node.data));
		}
		((TextView) findViewById(R.id.txt_rank_my_cash)).setText(GameHelp
				.getRichString(String.format(
						getString(R.string.rank_your_cash), rankName, cash,
						rank)));
	}

	/**
	 * Ascending by intRanking through subtraction: ranks 3 and 7 give -4, so rank 3 sorts first.
	 */
	private Comparator<Node> sorter = new Comparator<Node>() {
		@Override
		public int compare(Node n1, Node n2) {
			return n1.intRanking - n2.intRanking;
		}
	};

	/**
	 * Sends one page request: message 0x19 with a three-byte header, the current user id, the
	 * object id that selects the board, a byte 6, the start row and row count as shorts, and a
	 * trailing int 0x3f8.
	 */
	private void requestRankDatas(int start, int count, int objectID) {
		BytesWriter writter = new BytesWriter(0x19);
		byte[] version = { 3, 1, 1 };
		writter.write(version);

		int userID = WaWaSystem.sysUser.getIntValue(0);
		writter.writeInt(userID);
		writter.writeInt(objectID);
		writter.writeByte(6);
		writter.writeShort(start);
		writter.writeShort(count);
		writter.writeInt(0x3f8);
		AllMessage.send(writter.toByteArray());
	}

	/**
	 * Uses the same exit animation as the return button.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,
				R.anim.scale_leave_to_right_bottom);
	}

	private int getScreenHeight() {
		return WaWaSystem.screenHeight;
	}

	/**
	 * One leaderboard row; data holds the number shown in the right column, kept as a string.
	 */
	static class Node {
		String ranking;
		int intRanking;
		String userId;
		String duoKuUserId;
		String nickName;
		String region;
		int iconId;
		int vip;
		String data;
		int gender;
		int onLineType;
		String kong;

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Node [ranking=");
			builder.append(ranking);
			builder.append(", userId=");
			builder.append(userId);
			builder.append(", nickName=");
			builder.append(nickName);
			builder.append(", region=");
			builder.append(region);
			builder.append(", data=");
			builder.append(data);
			builder.append(", gender=");
			builder.append(gender);
			builder.append(", onLineType=");
			builder.append(onLineType);
			builder.append(", vip=");
			builder.append(vip);
			builder.append("]");
			return builder.toString();
		}

		/**
		 * Two rows are equal when intRanking and userId match, whatever their other fields.
		 * handleRankDatas relies on this through List.contains for its duplicate-page check.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Node other = (Node) obj;
			if (intRanking != other.intRanking)
				return false;
			if (userId == null) {
				if (other.userId != null)
					return false;
			} else if (!userId.equals(other.userId))
				return false;
			return true;
		}

	}

	/**
	 * Recycles the image cache after the superclass teardown, so drawables taken from it here must
	 * not be used afterwards.
	 */
	@Override
	@Deprecated
	protected void onDestroy() {
		super.onDestroy();
		if (mImageCache != null) {
			mImageCache.recycle();
		}
	}

}
