/*
 * Shows the notice board: the notices decoded from the intent's BytesReader, the chosen notice's
 * body as HTML in a WebView, an optional title picture, and an optional action button that opens a
 * web page. Bodies, button labels and action URLs are cached per notice and user in the private
 * file notice.cfg through one shared Properties table. Title pictures are kept as PNG files in the
 * SD-card cache folder. Showing a notice either uses the cache or asks the server through
 * AllMessage; the reply arrives in execute, and init caches its parts, starts a picture download
 * whose result comes back to mHandler, and selects the row. Cached entries and pictures of notices
 * no longer listed are pruned after the list is decoded.
 */
package com.obreno.wawapak.hall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.LoginSendManager;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.ConfigUtil;
import com.obreno.wawapak.util.SavePictureUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import tw.com.dravonex.R;

/**
 * Relies on mImageCache, mContext and execute from GameActivity; server replies for this screen
 * come in through execute rather than through a callback.
 */
public class NoticeActivity extends GameActivity {

	/**
	 * Renders the HTML that getRichString builds from a notice body; setContent reloads it each
	 * time a notice is shown.
	 */
	private WebView contentView;

	private ListView mListView;
	private TextView submitView;
	private ImageView titleView;
	private Drawable newImg;

	/**
	 * Notice count taken from HallActivity.noticemMsgCount when the list is decoded; it bounds
	 * every loop over the parallel arrays below and stays 0 when the intent has no reader.
	 */
	private int count;
	/**
	 * The arrays are parallel: one index describes one notice, so any reordering must swap all
	 * five together, as handleNoticeList does.
	 */
	private int[] msgIds;
	private int[] publishOwners;
	private int[] ownerIds;
	/**
	 * Creation times with every ':' removed; each one is part of its notice's cache keys and
	 * picture file name.
	 */
	private String[] createTimes;
	private String[] msgSubjects;
	/**
	 * Taken from sysUser's int value 0 and joined into every cache key and picture name, so the
	 * pruning steps drop entries saved under a different value.
	 */
	private int userId;
	/**
	 * Preference key prefix; the stored key adds the user id, and the value counts notices whose
	 * body is cached or has been fetched.
	 */
	public static final String NOTICE_HAS_READ = "noticeHasRead";

	private Drawable chooseImg;
	private Drawable unChooseImg;
	private int btnColor;
	private int borderColor;
	/**
	 * Cache folder path ending in '/'; picture names are appended to it directly.
	 */
	private String filePath;
	private Drawable[] mSrc;
	private Drawable[] mDiaozhui;
	/**
	 * Created with the activity, so it runs on the activity's thread; it receives picture-download
	 * results and also runs the delayed list setup and wait-indicator dismissal posted in
	 * _onCreate.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 555: a title picture has been downloaded into the cache folder
			if (msg.what == 555) {
				String msgStr = (String) msg.obj;
				LogWawa.i("Notice activity title bitmap:" + msgStr);
				Bitmap bmp = SavePictureUtil.getSdCardImg(filePath + msgStr);
				if (null != bmp) {
					titleView.setVisibility(View.VISIBLE);
					// Scales by setting the bitmap density: with density 1.5 on a 720-pixel-high
					// screen it is (int)(180) * 480 / 720 = 120, and a higher value makes the
					// drawable draw smaller.
					bmp.setDensity(((int) (120 * WaWaSystem.density)) * 480
							/ WaWaSystem.screenHeight);
					titleView.setBackgroundDrawable(new BitmapDrawable(
							 mContext.getResources(), bmp));
				} else {
					// A null bitmap hides the title area.
					titleView.setVisibility(View.GONE);
				}
			}
		}

	};

	/**
	 * Order matters: findViews must run before handleNoticeList, because decoding the list already
	 * shows the first notice in the WebView, title image and button. The list view is built only
	 * after a 300 ms pause, so adapter stays null until then.
	 */
	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		filePath = SavePictureUtil.getSDPath() + SavePictureUtil.CACHE + "/";
		// The reader is optional; without it count stays 0, the list is empty and no pruning runs.
		BytesReader noticeReader = (BytesReader) getIntent().getExtras()
				.getSerializable("noticeReader");
		LogWawa.i("noticeReader=" + noticeReader);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.notice_window);
		userId = WaWaSystem.sysUser.getIntValue(0);

		initDrawable();
		findViews();
		if (noticeReader != null) {
			handleNoticeList(noticeReader);
		}
		// Clears any earlier wait indicator before showing a fresh one, which is cleared after
		// 1500 ms or when notice content arrives in execute.
		WaWaSystem.ignoreWait();
		setBackground();
		initBottomBg();
		WaWaSystem.showWait(getApplicationContext(), null, null);
		// The worker thread only sleeps; the list setup itself is posted back to mHandler, so the
		// views are touched on the activity's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						initListView();
						setDiaozhui();
					}
				});

			}
		}).start();
		
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				WaWaSystem.ignoreWait();
			}
		}, 1500);
	}

	/**
	 * Applies background images from mImageCache to fixed layout areas; it does not touch the
	 * notice data.
	 */
	public void initBottomBg() {
		findViewById(R.id.bg_img).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.person_info_bg));
		findViewById(R.id.bottom_bg_left).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.hall_bottom_side));
		findViewById(R.id.bottom_magin_left).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.bottom_magin_bg));
		findViewById(R.id.bottom_bg_bottom).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.hall_bottom_line));
		
		findViewById(R.id.diaozui_layout).setBackgroundDrawable(
				 mImageCache.getDrawable(R.drawable.diaozhui));

	}

	private void findViews() {
		contentView = (WebView) findViewById(R.id.notice_textView_content);
		contentView.setBackgroundColor(Color.parseColor("#43312A"));
		titleView = (ImageView) findViewById(R.id.notice_imageView_img);
		submitView = (TextView) findViewById(R.id.notice_textView_submit);
		submitView.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		
		

	}

	/**
	 * The first two drawables of the person_btn_bg set become the chosen and unchosen row
	 * backgrounds used by MyAdapter, and newImg marks rows whose body is not yet cached.
	 */
	private void initDrawable() {
		newImg = mImageCache.getDrawable(R.drawable.notice_icon_new);
		Drawable[] clickImgs = mImageCache.getDrawables(R.drawable.person_btn_bg, 2, 1,
				1.f, true);
		chooseImg = clickImgs[0];
		unChooseImg = clickImgs[1];
		btnColor = mContext.getResources().getColor(R.color.deep_brown);
		borderColor = mContext.getResources().getColor(R.color.brown);
		mSrc = mImageCache.getDrawables(R.drawable.btn_txt, 13, 1, 1.0f, true);
		mDiaozhui = mImageCache.getDrawables(R.drawable.chongzhi, 1, 6, 1.0f, true);
	}

	/**
	 * Uses the third drawable of mDiaozhui, so that set must hold at least three entries.
	 */
	private void setDiaozhui() {
		ImageView vDiao = (ImageView) findViewById(R.id.notic_info_image);
		vDiao.setBackgroundDrawable(mDiaozhui[2]);
	}
	private void setBackground() {
		findViewById(R.id.notice_linear_right).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.chongzhi_list_bg));
		


		findViewById(R.id.notice_imageView_back).setBackgroundDrawable(
				mImageCache.getDrawables(R.drawable.using_button, 1, 4, 1.05f,
						true)[0]);

		ChangeImageButtonStyle.setButtonStateChangeListener(submitView);
		// Opens the action URL cached under the 'wap' key of the selected row's notice. The
		// selection changes only once that notice's content is shown, so before a server reply it
		// still points at the earlier row.
		submitView.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager
						.play("sound/common/main_menu_btn_click.ogg");
				openWap(getContent(msgIds[adapter.getSelectItem()], false,
						true));
			}
		});

		ChangeImageButtonStyle.setButtonStateChangeListener(findViewById(R.id.notice_imageView_back));
		
		findViewById(R.id.notice_imageView_back).setOnClickListener(
				new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						// Both this button and the system back key set the return-notice flag in
						// ControlData as the activity closes.
						ControlData.getInstance().setReturnNotice(true);
						SoundManager.play("sound/common/main_menu_btn_click.ogg");
						finish();
					}
				});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ControlData.getInstance().setReturnNotice(true);
	}

	/**
	 * Runs on the activity's thread after the startup delay. Row 0 is selected by default, which
	 * matches the notice requestFirstNotice already displayed.
	 */
	private void initListView() {
		mListView = (ListView) findViewById(R.id.notice_listView_list);
		adapter = new MyAdapter();

		mListView.setAdapter(adapter);
		// Transparent selector and dividers, so the chosen row is shown only through the
		// backgrounds MyAdapter sets.
		mListView.setSelector(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		mListView.setDivider(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		mListView.setDividerHeight(15);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {				
				// Tapping the selected row does nothing. Otherwise the body scroll returns to the
				// top and the notice is shown from cache or requested; the row becomes selected
				// only when its content is displayed.
				if (adapter.getSelectItem() != position) {
					findViewById(R.id.notice_scroll).scrollTo(0, 0);
					requestOrgetContent(position);
					setTitlePicture(position);
					if (null != getContent(msgIds[position], true, false))
						setButtonText(msgIds[position]);
				}
			}
		});
	}

	/**
	 * Hides the button when no label is cached for the notice, since getContent returns an empty
	 * string for missing keys; otherwise it shows the label.
	 */
	private void setButtonText(int key) {
		if (getContent(key, true, false).equals("")) {
			submitView.setVisibility(View.GONE);
		} else {
			submitView.setVisibility(View.VISIBLE);
			submitView.setText(getContent(key, true, false));
		}
	}

	/**
	 * Looks up the file named from the id, user id and colon-free time plus '.png', the same name
	 * savePicture uses; for example, id 12, user 7 and time 1030 give 1271030.png.
	 */
	private void setTitlePicture(int position) {
		String path = filePath + msgIds[position] + userId
				+ createTimes[position] + ".png";
		Bitmap bmp = SavePictureUtil.getSdCardImg(path);
		if (null != bmp) {
			titleView.setVisibility(View.VISIBLE);
			bmp.setDensity(((int) (120 * WaWaSystem.density)) * 480
					/ WaWaSystem.screenHeight);
			titleView.setBackgroundDrawable(new BitmapDrawable(
					 mContext.getResources(), bmp));
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Downloads on a new thread. When the SD path is available, SavePictureUtil.savePic gets the
	 * url and the bare file name, then a 555 message carrying that name tells mHandler to show it.
	 * Any exception is printed and no message is sent.
	 */
	private void savePicture(final String url, final int msgId,
			final String time) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (null != SavePictureUtil.getSDPath()) {
						String path = msgId + "" + userId + time + ".png";
						LogWawa.i("Notice activity title bitmap:" + msgId);
						LogWawa.i("Notice activity title bitmap:" + path);
						SavePictureUtil.savePic(url, path);
						Message m = new Message();
						m.what = 555;
						m.obj = path;
						LogWawa.i("Notice activity title bitmap:" + path);
						mHandler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	static class Holder {
		View itemView;
		StrokeTextView nameView;
		ImageView newIconView;
	}

	/**
	 * Shows one row per notice with its subject; it reads count, msgIds and msgSubjects from the
	 * activity and keeps only the selected position.
	 */
	class MyAdapter extends BaseAdapter {
		private int selectItem = 0;

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// View recycling: a new row keeps its Holder in the view tag, so a reused row skips
			// findViewById.
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService("layout_inflater"))
						.inflate(R.layout.notice_list_item, null);
				holder = new Holder();
				holder.nameView = (StrokeTextView) convertView
						.findViewById(R.id.notice_textView_name);
				holder.newIconView = (ImageView) convertView
						.findViewById(R.id.notice_imageView_new_icon);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.nameView.getPaint().setShader(
					FontUtil.getShader(Color.parseColor("#ffefd7"),
							Color.parseColor("#ffb12a")));
			holder.nameView.disableStroke();

			// notices without cached content are unread
			if (getContent(msgIds[position], false, false).equals("")) {
				holder.newIconView.setBackgroundDrawable(newImg);
			} else {
				holder.newIconView.setBackgroundDrawable(null);
			}
			// The selected row shows chooseImg and never the new icon, even if its body is not
			// cached yet.
			if (position == selectItem) {
				holder.nameView.setBackgroundDrawable(chooseImg);
				holder.newIconView.setBackgroundDrawable(null);
			} else {
				holder.nameView.setBackgroundDrawable(unChooseImg);
			}

			holder.nameView.setText(msgSubjects[position]);
			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		public int getSelectItem() {
			return selectItem;
		}
	}

	/**
	 * Null until initListView runs after the startup delay.
	 */
	private MyAdapter adapter;

	/**
	 * Three cases: with no cached body, ask the server; with a cached body holding an image tag
	 * ('<i') whose picture file is missing, ask again and let init download the picture; otherwise
	 * show the cached body and select the row at once.
	 */
	private void requestOrgetContent(int position) {
		if (getContent(msgIds[position], false, false).equals("")) {
			requestMsgContent(position);
		} else {
			String path = filePath + msgIds[position] + userId
					+ createTimes[position] + ".png";
			if (getContent(msgIds[position], false, false).contains("<i")
					&& SavePictureUtil.getSdCardImg(path) == null) {
				requestMsgContent(position);
			} else {
				setContent(getRichString(getContent(msgIds[position], false,
						false)));
				setSlectItemAndInvalidated(position);
			}
		}
	}

	/**
	 * notifyDataSetInvalidated makes the list rebind every row, so the chosen background and new
	 * icons are redrawn.
	 */
	private void setSlectItemAndInvalidated(int position) {
		SoundManager.play("sound/common/i_clock_click.ogg");
		adapter.setSelectItem(position);
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * The reply comes back through execute.
	 */
	private void requestMsgContent(int position) {
		AllMessage.requestMsgContent(msgIds[position], 1);
	}

	@Override
	public boolean execute(Message msg) {
		int what = msg.what;
		BytesReader reader = null;
		reader = (BytesReader) msg.obj;
		switch (what) {
		case 262405: {
			handleMsgContent(reader);
			WaWaSystem.ignoreWait();
		}
			return true;
		}
		return super.execute(msg);
	}

	/**
	 * Reads the reply in a fixed order: UTF body, byte response id, byte new-message flag, int
	 * notice id, byte box id. Only the body and the id are used beyond logging, and any read error
	 * is caught and printed.
	 */
	private void handleMsgContent(BytesReader reader) {
		try {
			String msgContentStr = reader.readUTF();
			int responseId = reader.readByte();
			int hasNewMsg = reader.readByte();
			int msgId = reader.readInt();
			int boxId = reader.readByte();
			LogWawa.i("notice<-content->msgContentStr=" + msgContentStr
					+ ";responseId=" + responseId + ";hasNewMsg=" + hasNewMsg
					+ ";msgId=" + msgId + ";boxId=" + boxId);
			init(msgContentStr, msgId);
			// Selects the row whose id matches the reply; an id not in the list still has its
			// content shown and cached but changes no selection.
			for (int i = 0; i < count; i++) {
				if (msgId == msgIds[i]) {
					setSlectItemAndInvalidated(i);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the body, caches it, raises the read counter by one, caches the button label and
	 * action URL if the body has them, and downloads the title picture if the body names one and
	 * no file exists yet. One catch covers everything, so a failure stops the remaining steps.
	 */
	private void init(String msgContentStr, int msgId) {


		try {

			// Stays empty for an id not in the list, so keys and picture names then carry no time
			// part.
			String time = "";
			for (int i = 0; i < count; i++) {
				if (msgId == msgIds[i]) {
					time = createTimes[i];
				}
			}

			setContent(getRichString(msgContentStr));

			saveContent(msgId, false, false, msgContentStr);
			// The counter rises on every reply, including a second fetch for a notice whose
			// picture was missing.
			saveHasReadNoticeNum(GameHelp
					.getSetting(this)
					.getInt(NOTICE_HAS_READ
							+ WaWaSystem.sysUser.getIntValue(0), 0) + 1);

			if (null != getButtonText(msgContentStr))
				saveContent(msgId, true, false,
						getButtonText(msgContentStr));

			if (null != getWapUrl(msgContentStr))
				saveContent(msgId, false, true,
						getWapUrl(msgContentStr));
			String path = filePath + msgId + userId + time + ".png";
			if (null != getImgUrl(msgContentStr)
					&& SavePictureUtil.getSdCardImg(path) == null) {
				savePicture(getImgUrlForSuitScreen(getImgUrl(msgContentStr)),
						msgId, time);
			}
			setButtonText(msgId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Logs the URL and returns it unchanged.
	 */
	private String getImgUrlForSuitScreen(String url) {

		LogWawa.i(url);
		return url;
	}

	/**
	 * Takes the text from the first '<i' to the first '</i>' and returns what lies between its
	 * first and last double quote; for example, <i x="pic"></i> gives pic. Curly quotes become
	 * plain ones first so they count too. Without '<i' it returns null.
	 */
	private String getImgUrl(String content) {
		String temp1 = null;
		String temp2 = null;
		String s = ignoreNewLine(content).replaceAll("“", "\"")
				.replaceAll("”", "\"");
		if (s.contains("<i")) {
			temp1 = s.substring(s.indexOf("<i"), s.indexOf("</i>") + 4);

			int start = temp1.indexOf("\"") + 1;
			int end = temp1.lastIndexOf("\"");
			// With no quote at all, start is 0 and end is -1, so both are reset to 0 and an empty
			// string is returned.
			if (start == -1 || end < start) {
				start = 0;
				end = 0;
				LogWawa.e("start:" + start + " end:" + end);
			}
			temp2 = temp1.substring(start, end);
		}
		LogWawa.i(temp1 + ";" + temp2);
		return temp2;
	}

	/**
	 * Cuts the first '<b' to '</b>' element, splits it on double quotes and returns the first
	 * piece containing 'http'; for example, <b a="http-target">Go</b> yields http-target. Returns
	 * null when there is no '<b' or no such piece.
	 */
	private String getWapUrl(String content) {
		String s = ignoreNewLine(content);
		LogWawa.i(s);
		if (s.contains("<b")) {
			String string = s.substring(s.indexOf("<b"), s.indexOf("</b>")+4);
			String[] contents = string.split("\"");

			for (String s1 : contents) {
				if (s1.contains("http")) {
					LogWawa.i("url" + s1);
					return s1;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the text between the first '>' in the element and '</b>'; for example, <b
	 * a="u">Join</b> gives Join. Returns null when there is no '<b'.
	 */
	private String getButtonText(String content) {
		String temp1 = null;
		String temp2 = null;

		String s = ignoreNewLine(content);
		if (s.contains("<b")) {
			temp1 = s.substring(s.indexOf("<b"), s.indexOf("</b>")+4);

			LogWawa.i(temp1 + ";" + temp1.indexOf(">") + "1;"
					+ temp1.indexOf("</b>"));
			temp2 = temp1.substring(temp1.indexOf(">") + 1,
					temp1.indexOf("</b>"));
		}
		LogWawa.i(temp1 + ";" + temp2);
		return temp2;
	}

	private void saveHasReadNoticeNum(int hasReadNum) {
		GameHelp.getSetting(this)
				.edit()
				.putInt(NOTICE_HAS_READ + WaWaSystem.sysUser.getIntValue(0),
						hasReadNum).commit();
	}

	private void setContent(String contentStr) {
		LogWawa.i(contentStr);
		contentView.loadDataWithBaseURL(null, contentStr, "text/html", "utf-8",
				null);

	}

	/**
	 * Reads count records in the order int id, byte publish owner, int owner id, UTF creation
	 * time, UTF subject. It then puts unread notices first, stores the read count, shows the first
	 * notice, and prunes entries and pictures of notices no longer listed.
	 */
	private void handleNoticeList(BytesReader reader) {
		count = HallActivity.noticemMsgCount;

		msgIds = new int[count];
		publishOwners = new int[count];
		ownerIds = new int[count];
		createTimes = new String[count];
		msgSubjects = new String[count];
		LogWawa.i("notice<-->count=" + count);
		for (int i = 0; i < count; i++) {
			msgIds[i] = reader.readInt();
			publishOwners[i] = reader.readByte();
			ownerIds[i] = reader.readInt();
			createTimes[i] = reader.readUTF();
			msgSubjects[i] = reader.readUTF();
		}
		// The colon-free time is what every cache key and picture name uses.
		for (int i = 0; i < count; i++) {
			if (createTimes[i] != null) {
				createTimes[i] = createTimes[i].replaceAll(":", "");
			}
			LogWawa.i("notice<-list->msgIds=" + msgIds[i] + ";publishOwners="
					+ publishOwners[i] + ";ownerIds=" + ownerIds[i]
					+ ";createTimes=" + createTimes[i] + ";msgSubjects="
					+ msgSubjects[i]);

		}
		// move unread notices (no cached content) to the front of the list
		int changePosition = 0;
		// The swap keeps unread notices in their order but can reorder read ones: R1, U1, R2, U2
		// becomes U1, U2, R2, R1. getContent still finds each id's time, because all five arrays
		// swap together.
		for (int i = 0; i < count; i++) {

			if (getContent(msgIds[i], false, false).equals("")) {

				changePosition(msgIds, changePosition, i);
				changePosition(publishOwners, changePosition, i);
				changePosition(ownerIds, changePosition, i);
				changePosition(createTimes, changePosition, i);
				changePosition(msgSubjects, changePosition, i);

				changePosition++;

			}
		}
		// Counts as read the notices with a cached body; for example, four notices with two unread
		// store 2.
		saveHasReadNoticeNum(count - changePosition);
		if (count != 0) {
			requestFirstNotice();
		}
		// Pruning changes only the in-memory table; the removals reach notice.cfg with the next
		// saveContent.
		removeOutofdateCotent();
		removeOutofdatePicture();
	}

	/**
	 * Swaps two positions in place; the String overload below does the same for the time and
	 * subject arrays.
	 */
	private void changePosition(int[] in, int changePosition, int i) {
		int temp = in[changePosition];
		in[changePosition] = in[i];
		in[i] = temp;
	}

	private void changePosition(String[] in, int changePosition, int i) {
		String temp = in[changePosition];
		in[changePosition] = in[i];
		in[i] = temp;
	}

	/**
	 * Follows the same three cases as requestOrgetContent for row 0, without changing the
	 * selection. The title picture is set from the cache either way, so a missing one stays hidden
	 * until the download finishes.
	 */
	private void requestFirstNotice() {

		if (getContent(msgIds[0], false, false).equals("")) {
			AllMessage.requestMsgContent(msgIds[0], 1);
		} else {
			String path = filePath + msgIds[0] + userId + createTimes[0]
					+ ".png";
			if (getContent(msgIds[0], false, false).contains("<i")
					&& SavePictureUtil.getSdCardImg(path) == null) {
				AllMessage.requestMsgContent(msgIds[0], 1);
			} else {
				setContent(getRichString(getContent(msgIds[0], false, false)));
				setButtonText(msgIds[0]);
			}
		}
		setTitlePicture(0);
	}

	/**
	 * Builds the WebView markup: drops the first image element, keeps only the text before '<b',
	 * so the button element and anything after it are left out, wraps that text in a white font,
	 * and maps the custom tags to font tags.
	 */
	private String getRichString(String msg) {
		String temp1 = null;
		String s = msg.replaceAll("\n", "##");
		LogWawa.i(s);
		if (s.contains("<i")) {
			temp1 = s.substring(s.indexOf("<i"), s.indexOf("</i>")+4);
		}
		if (null != temp1) {
			s = s.replace(temp1, "");
			LogWawa.i(s);
		}

		int end1 = s.length();
		// An index of 0 is not cut, so a body starting with '<b' is shown whole, button markup
		// included.
		if (s.indexOf("<b") > 0) {
			end1 = s.indexOf("<b");
		}
		
		String temp2 = s.substring(0, end1);
		String temp3;
		if (s.indexOf("</b>") > 0) {
			temp3 = s.substring(s.indexOf("</b>")+4, s.length());
			String s1 = temp2 + temp3;
		}
		LogWawa.i(temp2);

		// Newlines were held as '##' and now become '<br>'; any '##' already in the body turns
		// into a break too. replaceAll takes regexes, but these tags have no special characters,
		// and '<k>' cannot match inside '<k1>' because the '>' must follow the k.
		return ("<html><font color=#ffffff size=3>" + temp2 + "</font></html>")
				.replaceAll("##", "\n")
				.replaceAll("<m>", "<font color=#ffd800 size=5>")
				.replaceAll("</m>", "</font>")
				.replaceAll("<s>", "<font color=#29d9ff size=4>")
				.replaceAll("</s>", "</font>")
				.replaceAll("<k>", "<font color=#f9ff5e  size=3>")
				.replaceAll("</k>", "</font>")
				.replaceAll("<k1>", "<font color=#00ff00  size=3>")
				.replaceAll("</k1>", "</font>")
				.replaceAll("<k2>", "<font color=#ff0000  size=3>")
				.replaceAll("</k2>", "</font>").replaceAll("\n", "<br>")
				+ "</font>";
	}

	/**
	 * Removes every newline before the tag searches, so a tag broken across lines still matches.
	 */
	private String ignoreNewLine(String content) {
		return content.replaceAll("\n", "");
	}

	/**
	 * In-memory copy of notice.cfg shared by getContent, saveContent and the pruning; it is read
	 * from the file at most once, on the first successful getContent.
	 */
	private Properties properties = new Properties();
	private boolean propertiesLoaded = false;

	/**
	 * Each key is the id, then 'txt' for a button label, 'wap' for an action URL or nothing for
	 * the body, then the user id and colon-free time; for example, a label for id 12, user 7 and
	 * time 1030 is stored under 12txt71030.
	 */
	private void saveContent(int key, boolean isButton, boolean isWap,
			String value) {
		String keys = "";
		String createTimeStr = "";
		for (int i = 0; i < count; i++) {
			if (key == msgIds[i]) {
				createTimeStr = createTimes[i];
			}
		}
		if (isButton) {
			keys = (key + "txt");
		} else if (isWap) {
			keys = (key + "wap");
		} else {
			keys = ("" + key);
		}

		keys = keys + userId + createTimeStr;

		properties.put(keys, value);
		FileOutputStream ops;
		try {
			// store rewrites the whole file from the table, so the file's earlier entries must
			// already be loaded; handleNoticeList calls getContent for every notice before any
			// save. A failure is printed, and the value stays in memory.
			ops = WaWaSystem.getActivity().openFileOutput("notice.cfg",
					Context.MODE_PRIVATE);
			properties.store(ops, "");
			ops.close();
			LogWawa.i(properties.getProperty(keys, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the same key as saveContent and returns the cached value, or an empty string when the
	 * key or the file is missing or the read fails.
	 */
	private String getContent(int key, boolean isButton, boolean isWap) {
		String keys = "";
		String createTimeStr = "";
		// The last matching id wins, and an id not in the list gets no time part.
		for (int i = 0; i < count; i++) {
			if (key == msgIds[i]) {
				createTimeStr = createTimes[i];
			}
		}
		if (isButton) {
			keys = key + "txt";
		} else if (isWap) {
			keys = key + "wap";
		} else {
			keys = "" + key;
		}

		keys = keys + userId + createTimeStr;

		String content = "";
		FileInputStream ips;
		try {
			// The file is loaded into the shared properties only once, so entries added or pruned
			// in memory stay. A missing file gives "", which is the same as "not cached".
			ips = WaWaSystem.getActivity().openFileInput("notice.cfg");
			if (!propertiesLoaded) {
				properties.load(ips);
				propertiesLoaded = true;
			}
			content = properties.getProperty(keys, "");
			ips.close();
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		LogWawa.i("notice==getContent=key=" + key + ";value=" + content);
		return content;
	}

	/**
	 * Collects every key now in the table; remove then drops the keys that belong to no listed
	 * notice, including entries saved under another user id.
	 */
	private void removeOutofdateCotent() {
		Set<Map.Entry<Object, Object>> entry = properties.entrySet();
		Iterator<Map.Entry<Object, Object>> it = entry.iterator();
		List<String> keyList = new ArrayList<String>();
		while (it.hasNext()) {
			Map.Entry<Object, Object> en = it.next();
			Object key1 = en.getKey();
			Object value = en.getValue();
			keyList.add((String) key1);
			LogWawa.i("key=" + key1 + ";value=" + value);
		}
		remove(keyList);
	}

	/**
	 * Works on a copy, so the key list stays unchanged while it is scanned.
	 */
	private void remove(List<String> keyList) {
		List<String> list = new ArrayList<String>();
		list.addAll(keyList);
		for (int i = 0; i < keyList.size(); i++) {
			for (int j = 0; j < msgIds.length; j++) {
				// A listed notice's body, "txt" and "wap" keys survive.
				String k = keyList.get(i);
				if (k.equals("" + msgIds[j] + userId + createTimes[j]) || k.equals("" + msgIds[j] + "txt" + userId + createTimes[j])
						|| k.equals("" + msgIds[j] + "wap" + userId + createTimes[j])) {
					list.remove(keyList.get(i));
				}
			}
		}
		for (int i = 0; i < list.size(); i++) {
			properties.remove("" + list.get(i));
		}
	}

	/**
	 * Deletes every file in the cache folder whose name is not id, user id, time and '.png' for a
	 * listed notice; a null or empty listing skips the step.
	 */
	private void removeOutofdatePicture() {
		String[] names = SavePictureUtil.getFileName(filePath);
		List<String> nameList1 = new ArrayList<String>();
		if (null != names && names.length > 0) {
			for (String name : names) {
				nameList1.add(name);
			}
			for (int i = 0; i < names.length; i++) {
				for (int j = 0; j < msgIds.length; j++) {
					if (names[i].equals("" + msgIds[j] + userId
							+ createTimes[j] + ".png")) {
						nameList1.remove(names[i]);
					}
				}
			}
			LogWawa.i(nameList1.size());
			for (int i = 0; i < nameList1.size(); i++) {
				SavePictureUtil.deleteFile(filePath + nameList1.get(i));
			}
		}
	}


	/**
	 * Opens the notice's action page. The full URL is passed URL-encoded, while the plain argument
	 * is cut to its scheme and host, and the post data carries device, client and user fields with
	 * a sign digest.
	 */
	private void openWap(String url) {
		String uid = null;
		String pwd = null;
		String url2 = null;
		try {
			url2 = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		char[] chrs = url.toCharArray();
		int position = 0;
		if (null != chrs) {

			int index = 0;

			// remember the last index before the third '/' (scheme and host part)
			for (int i = 0; i < chrs.length; i++) {
				if (chrs[i] == '/') {
					index = index + 1;
				}
				if (index == 2) {
					position = i;
				}
			}

		}

		if (url != null && position != 0) {
			url = url.substring(0, position + 1);
		}
		LogWawa.i("openWap:url=" + url + ";url2=" + url2);

		// The uid and pwd for the sign come from different sysUser values, depending on
		// LoginSendManager's client check.
		if (LoginSendManager.DuoKuClient()) {
			uid = WaWaSystem.sysUser.getObjectValue(73)
					.toString();
			pwd = WaWaSystem.sysUser.getObjectValue(74)
					.toString();
		} else {
			uid = WaWaSystem.sysUser.getIntValue(0) + "";
			pwd = WaWaSystem.sysUser.getObjectValue(7)
					.toString();
		}
		// The sign is GameHelp.getMD5Str of the fixed prefix, uid, pwd and IP address; 'ua' is
		// sent empty.
		String postData = "apiver="
				+ Build.VERSION.SDK_INT
				+ "&clientver="
				+ WaWaSystem.getActivity().getString(R.string.version_code)
				+ "&model="
				+ Build.MODEL
				+ "&gameid="
				+ WaWaSystem.getActivity().getString(R.string.game_id)
				+ "&lang="
				+ WaWaSystem.getActivity().getString(R.string.language)
				+ "&op="
				+ WaWaSystem.getActivity().getString(R.string.game_OP)
				+ "&sp="
				+ WaWaSystem.getActivity().getString(R.string.game_SP)
				+ "&userid="
				+ WaWaSystem.sysUser.getIntValue(0)
				+ "&sign="
				+ GameHelp.getMD5Str("wawagame" + uid + pwd
						+ APNMatchTools.getIpAddress())
				+ "&imsi="
				+ APNMatchTools.getIMSI() + "&imei=" + WaWaSystem.getIMEI()
				+ "&mac=" + ConfigUtil.getConfigFromSdcard(75) + "&ip="
				+ APNMatchTools.getIpAddress() + "&ua=";
		// The page URL comes from WaWaSystem.getUserPageURLForNotice, given the cut URL and the
		// encoded full URL, and postData goes to openWapExplorer with it.
		WaWaSystem.openWapExplorer(
				WaWaSystem.getUserPageURLForNotice(url, 101, url2), "",
				postData);
	}
}
