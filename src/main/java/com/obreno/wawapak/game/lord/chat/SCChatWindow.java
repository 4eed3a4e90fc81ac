/*
 * Builds the in-game quick chat picker: a dialog with a grid of twelve emoticons and a list of
 * preset chat lines, both chosen by the room type. Construction first loads the emoticon images
 * and the message array into fields, then creates the dialog, whose adapters read those fields.
 * Tapping an emoticon closes the window and sends a face animation by its grid position. Tapping a
 * line sends that line's raw text as a chat message and closes the window. Emoticon bitmaps go
 * into a shared bitmap cache, so a later window reuses them instead of loading them again.
 */
package com.obreno.wawapak.game.lord.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.manager.MagicManager;
import com.galvavio.imageFactory.cache.BitmapManager;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.window.BaseWindow;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;

import tw.com.dravonex.R;

/**
 * 
 * @ClassName: SCChatWindow 
 * @Description: 聊天窗
 */
public class SCChatWindow extends BaseWindow {
	/**
	 * Base size before scaling; the dialog multiplies these by the X and Y scale factors, so a
	 * factor of 1.5 on both axes gives 900 by 540.
	 */
	private static final int WINDOW_WIDTH = 600;
	private static final int WINDOW_HEIGHT = 360;

	/**
	 * Grid order matters: an emoticon's index here is the position passed to sendFaceAnim, and it
	 * matches its index in magicPaths (0 to 11).
	 */
	private ArrayList<Drawable> mFaceImgList = new ArrayList<Drawable>();
	private String[] mDefaultMsgs = null;
	/**
	 * Preset lines used only in type 71 rooms; being static, the array is filled once, when the
	 * class is first initialized.
	 */
	public static String[] gScMsgs = new String[] {
				GameHelp.getString(R.string.txt_chat_sentence1),							
				GameHelp.getString(R.string.txt_chat_sentence2),				
				GameHelp.getString(R.string.txt_chat_sentence3),
				GameHelp.getString(R.string.txt_chat_sentence4),		
				GameHelp.getString(R.string.txt_chat_sentence5),
				GameHelp.getString(R.string.txt_chat_sentence6),							
				GameHelp.getString(R.string.txt_chat_sentence7),				
				GameHelp.getString(R.string.txt_chat_sentence8),
				GameHelp.getString(R.string.txt_chat_sentence9),		
				GameHelp.getString(R.string.txt_chat_sentence10),
				GameHelp.getString(R.string.txt_chat_sentence11),				
				GameHelp.getString(R.string.txt_chat_sentence12),
				GameHelp.getString(R.string.txt_chat_sentence13)};

	public SCChatWindow(Context context) {
		super(context);

		// Must run before initWindow, because the dialog's adapters read mFaceImgList and
		// mDefaultMsgs as soon as they are bound.
		initData();

		initWindow();
	}

	@Override
	public void initWindow() {
		mDialog = new ChatDialog(mContext, R.style.Dialog_Fullscreen_BackgroundDim);
	}

	private void initData() {
		
		// Vertical scale factor passed to image loading so the emoticons are sized to the screen
		// height.
		float multiple = BaseGameActivity.getScaleYBase480();
		
		Drawable baoHanImg = null, biShiImg = null, buGeiLiImg = null, daKuImg = null, deYiImg = null, fenNuImg = null, ganDongImg = null,
				jiongImg = null, kaiXinImg = null, shaYanImg = null, shuiZhaoLeImg = null, tiXingImg = null;

		// The branches differ only in the last int argument for some faces: for example, index 3
		// gets 2 in type 71 rooms and 3 otherwise. That argument is also part of the cache key, so
		// each variant is cached separately.
		if (RoomData.lordType == 71){
			baoHanImg = getItemFace(mContext, MagicManager.magicPaths[0], 1, 2, multiple);
			biShiImg = getItemFace(mContext, MagicManager.magicPaths[1], 1, 2, multiple);
			buGeiLiImg = getItemFace(mContext, MagicManager.magicPaths[2], 1, 2, multiple);
			daKuImg = getItemFace(mContext, MagicManager.magicPaths[3], 1, 2, multiple);
			deYiImg = getItemFace(mContext, MagicManager.magicPaths[4], 1, 2, multiple);
			fenNuImg = getItemFace(mContext, MagicManager.magicPaths[5], 1, 3, multiple);
			ganDongImg = getItemFace(mContext, MagicManager.magicPaths[6], 1, 2, multiple);
			jiongImg = getItemFace(mContext, MagicManager.magicPaths[7], 1, 3, multiple);
			kaiXinImg = getItemFace(mContext, MagicManager.magicPaths[8], 1, 2, multiple);
			shaYanImg = getItemFace(mContext, MagicManager.magicPaths[9], 1, 2, multiple);
			shuiZhaoLeImg = getItemFace(mContext, MagicManager.magicPaths[10], 1,3, multiple);
			tiXingImg = getItemFace(mContext, MagicManager.magicPaths[11], 1, 3, multiple);
		} else {
			baoHanImg = getItemFace(mContext, MagicManager.magicPaths[0], 1, 2, multiple);
			biShiImg = getItemFace(mContext, MagicManager.magicPaths[1], 1, 2, multiple);
			buGeiLiImg = getItemFace(mContext, MagicManager.magicPaths[2], 1, 2, multiple);
			daKuImg = getItemFace(mContext, MagicManager.magicPaths[3], 1, 3, multiple);
			deYiImg = getItemFace(mContext, MagicManager.magicPaths[4], 1, 2, multiple);
			fenNuImg = getItemFace(mContext, MagicManager.magicPaths[5], 1, 3, multiple);
			ganDongImg = getItemFace(mContext, MagicManager.magicPaths[6], 1, 2, multiple);
			jiongImg = getItemFace(mContext, MagicManager.magicPaths[7], 1, 3, multiple);
			kaiXinImg = getItemFace(mContext, MagicManager.magicPaths[8], 1, 3, multiple);
			shaYanImg = getItemFace(mContext, MagicManager.magicPaths[9], 1, 2, multiple);
			shuiZhaoLeImg = getItemFace(mContext, MagicManager.magicPaths[10], 1, 2, multiple);
			tiXingImg = getItemFace(mContext, MagicManager.magicPaths[11], 1, 2, multiple);			
		}
		
		// Added in magicPaths order, which keeps the list index equal to the face index sent on
		// click.
		mFaceImgList.add(baoHanImg);
		mFaceImgList.add(biShiImg);
		mFaceImgList.add(buGeiLiImg);
		mFaceImgList.add(daKuImg);
		mFaceImgList.add(deYiImg);
		mFaceImgList.add(fenNuImg);
		mFaceImgList.add(ganDongImg);

		mFaceImgList.add(jiongImg);
		mFaceImgList.add(kaiXinImg);
		mFaceImgList.add(shaYanImg);
		mFaceImgList.add(shuiZhaoLeImg);
		mFaceImgList.add(tiXingImg);

		
		// Message source by room: type 71 copies the static sentences, and every other type loads
		// array_chats from resources.
		if(RoomData.lordType==71)
		{
			mDefaultMsgs = new String [gScMsgs.length] ;
			for (int i = 0; i < gScMsgs.length; i++)
				mDefaultMsgs[i] = gScMsgs[i];
		}
		else
		{
			mDefaultMsgs = mContext.getResources().getStringArray(R.array.array_chats);				
		}
		
		// This runs after the if/else, so for type 31 it replaces the array_chats array loaded
		// just above.
		if(RoomData.lordType==31 )
			mDefaultMsgs = mContext.getResources().getStringArray(R.array.array_chats_fourguy_tw);
		
		// Ensures at least one line, so the list adapter's count and click indexing never see a
		// null array.
		if (mDefaultMsgs == null)
			mDefaultMsgs = new String [] {GameHelp.getString(R.string.txt_global_damajiang)};
		
	}

	
/**
 * Builds the cache key by plain concatenation: a path "p" with skip 1 and i 2 gives "p12". On a
 * miss it loads the frames and caches only the first bitmap. Each call wraps the cached bitmap in
 * a new drawable.
 */
private Drawable getItemFace(Context context, String assetPath, int skip, int i, float multiple) {
		
		String bitmapId = assetPath + skip + i;
		if(BitmapManager.getCache().getBitmapFromCache(bitmapId) == null){
			Bitmap b = mImageCache.getBitmaps(assetPath, skip, i, multiple)[0];
			BitmapManager.getCache().addBitmapToCache(bitmapId, b);
		}
		return new BitmapDrawable(BitmapManager.getCache().getBitmapFromCache(bitmapId));
	}
	
	/**
	 * 聊天信息的适配器
	 * 
	 */
	private class MsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDefaultMsgs.length;
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed here; the click listener indexes mDefaultMsgs directly by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView msgTv = null;
			// A new row is inflated only when there is no recycled view. Its TextView is stored in
			// the tag, so a recycled row reuses it without another lookup.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_game_sc_chat_msg, parent, false);
				msgTv = ((TextView) convertView.findViewById(R.id.tv_msg));
				convertView.setTag(msgTv);
			}  else {
				msgTv = (TextView) convertView.getTag();
			}
			// A 48-pixel minimum at the 480-high base, scaled to the screen.
			msgTv.setMinimumHeight((int)(48*BaseGameActivity.getScaleYBase480()));
			// Stripes even rows. Both branches must set a color, because a recycled row keeps the
			// background from its last position.
			if (position % 2 == 0) {
				msgTv.setBackgroundColor(0xffB7C7B0);
			} else {
				msgTv.setBackgroundColor(0x00000000);
			}
			
			msgTv.setGravity(Gravity.CENTER_VERTICAL);
			// Only the display goes through getRichString; the click handler sends the unconverted
			// string.
			msgTv.setText(GameHelp.getRichString(mDefaultMsgs[position]));
			return convertView;
		}
	}

	/**
	 * 表情适配器
	 * 
	 */
	private class EmotionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFaceImgList.size();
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
			ImageView emotionIv = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_game_sc_chat_emotion, parent, false);
				emotionIv = ((ImageView) convertView.findViewById(R.id.iv_emotion));
				convertView.setTag(emotionIv);
			} else {
				emotionIv = (ImageView) convertView.getTag();
			}
			// Each position reuses the same drawable instance created in initData.
			emotionIv.setImageDrawable(mFaceImgList.get(position));
			return convertView;
		}

	}

	/**
	 * 与UI相关
	 * 
	 */
	private class ChatDialog extends Dialog {
		// 元素
		private ImageView mEmotionIconIv;
		private ImageView mMsgIconIv;
		private ImageView mEmotionIconIv1;
		private ImageView mMsgIconIv1;
		private GridView mEmotionGv;
		private ListView mMsgLv;
		

		public ChatDialog(Context context, int theme) {
			super(context, theme);
			// 准备
			setContentView(R.layout.dialog_game_chat);
			// An outside tap cancels the dialog directly, without going through the close button's
			// closeWindow call.
			setCanceledOnTouchOutside(true);
			// 设置大小
			Window window = getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// For example, with scale factors of 1.2 (X) and 1.5 (Y), the window is 720 by 540.
			lp.width = (int) (WINDOW_WIDTH*BaseGameActivity.getScaleXBase800());
			lp.height = (int) (WINDOW_HEIGHT*BaseGameActivity.getScaleYBase480());
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			// 公用界面初始化
			findViewById(R.id.btn_close).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_btn_close));
			findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundManager.play("sound/common/click_close.ogg");
					
					// Closing goes through the game context's window observable rather than
					// dismissing the dialog here.
					mGameManager.getGameContext().getWindowObservable().closeWindow(SCChatWindow.this);
				}
			});
			findViewById(R.id.ll_dialog_content).setBackgroundResource(R.drawable.dialog_bg_frame);
			initViews();
			bindViews();
		}

		private void initViews() {
			mEmotionIconIv = (ImageView) findViewById(R.id.iv_emotion_icon);
			mMsgIconIv = (ImageView) findViewById(R.id.iv_msg_icon);
			mEmotionIconIv1 = (ImageView) findViewById(R.id.iv_emotion_icon1);
			mMsgIconIv1 = (ImageView) findViewById(R.id.iv_msg_icon1);
			mEmotionGv = (GridView) findViewById(R.id.gv_emotion);
			mMsgLv = (ListView) findViewById(R.id.lv_msg);
		}

		private void bindViews() {
			Drawable textOrnLeft = mImageCache.getDrawable(R.drawable.dialog_text_orn);
			// A mirrored copy of the same ornament, so the left and right decorations around each
			// section face each other.
			Drawable textOrnRight = mImageCache.getMirrorImg(R.drawable.dialog_text_orn);
			mEmotionIconIv.setImageDrawable(textOrnLeft);
			mEmotionIconIv1.setImageDrawable(textOrnRight);
			mMsgIconIv.setImageDrawable(textOrnLeft);
			mMsgIconIv1.setImageDrawable(textOrnRight);
			mEmotionGv.setAdapter(new EmotionAdapter());

			mMsgLv.setAdapter(new MsgAdapter());
			mEmotionGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					
					// The window is closed before the face animation is sent, and the grid
					// position selects the animation index.
					GameManager.getInstance().handleCloseWindow(SCChatWindow.this);
					GameManager.mainActivity.mMagicManager.sendFaceAnim(position);
				}
			});
			mMsgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					GameManager gameManager = GameManager.getInstance();
					// Sends the raw preset string at the tapped position, then closes the picker
					// through the game manager.
					gameManager.sendChatMsg(mDefaultMsgs[position]);
					
					GameManager.getInstance().handleCloseWindow(SCChatWindow.this);
				}
			});
		}
		
	}
}
