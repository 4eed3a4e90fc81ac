/*
 * A full-screen settings dialog that reads game preferences, shows switches for play mode,
 * vibration, animation, auto logon and master sound plus two volume seek bars, and writes changes
 * back to the shared GameHelp.setting preferences. onCreate builds everything in a fixed order:
 * image cache, content view, drawable strips, ChoiceItems loaded from preferences, seek bars, then
 * the switches. Most switches commit their key as soon as they are clicked, while volumes and
 * per-item flags are written by saveSetting on the close button, back press and onStop. A master
 * "soundandmusic" flag links the voice switch, the seek-bar touch guards and the stop-tracking
 * listener, which also keep the last seen bar positions so muting and unmuting can restore them.
 */
package com.obreno.wawapak.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;

import tw.com.dravonex.R;

/**
 * Created only through the protected constructor; every view it touches comes from the
 * setting_dialog layout inflated in initWindow.
 */
public class SettingDialog extends AlertDialog {
	
	public static final String SETTING = "setting";
	/**
	 * Left null unless initSeekBar finds the matching entry in array_seekbar, yet initPlayMode,
	 * the API-level thumb branch and the stop-tracking listener all read both bars, so the
	 * resource arrays must contain both music names.
	 */
	SeekBar gameSoundSeekBar ;
	SeekBar backgoundSoundSeekBar ;
	
	/**
	 * Strip split into four faces: indices 0 and 1 are the on and off looks of the switches, and 2
	 * and 3 are the two play-mode faces picked by changePlayMode.
	 */
	private Drawable[] btnSettins;
	/**
	 * Six icon frames: 0, 1 and 5 are used while sound is on, and 2, 3 and 4 while it is muted.
	 */
	private Drawable[] btnSettingMmute;
	
	private ImageView btn_close;
	boolean playMode ;
	private boolean isAutoLogon = false;
	private boolean isAnim = false;
	private boolean isShock = false;
	
	/**
	 * True for the 3 seconds the "open voice" tip is shown; while set, both seek bars swallow
	 * every touch.
	 */
	boolean isShowTips = false;
	
	Dialog dialog;
	ChoiceItems choiceItems ;
	Context mContext ;
	
	/**
	 * The fullscreen dialog style makes the translucent window background set in initWindow cover
	 * the whole screen.
	 */
	protected SettingDialog(Context context) {
		super(context,R.style.Dialog_Fullscreen);
		mContext = context;
	}

	/**
	 * Bar positions remembered across mute and unmute. They are taken after initSeekBar and
	 * refreshed whenever a drag ends, so the voice switch can put the bars back where they were.
	 */
	int gameSoundSeekBarProgress ;
	int backgoundSoundSeekBarProgress ;
	int backgroundSoundVolume ;
	
	
	/**
	 * The order matters: the image cache must exist before initWindow and initDrawables use it,
	 * btnSettins must be loaded before setImgVoice indexes it, and choiceItems must exist before
	 * initSeekBar reads volumes from it. The cache is kept until dismissal, when the listener
	 * recycles it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mImageCache = ImageCache.create(mContext);
		
		initWindow();
		
		initDrawables();

		initSettings();
		
		initSeekBar();
		
		initImageView();
		
		initCloseButton();
		
		this.setOnDismissListener( new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				mImageCache.recycle();
				mImageCache = null;
			}
		});
	};
	
	/**
	 * Saving here also covers exits that bypass the close button. When the close button already
	 * saved, the second pass writes the same values again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		saveSetting();
	}
	
	private ImageCache mImageCache;
	
	/**
	 * The window background is black at alpha 128 of 255, which dims whatever is behind the
	 * dialog. mImageCache must already be set, because both images come from it.
	 */
	@SuppressWarnings("deprecation")
	protected void initWindow() {
		View mContentView = getLayoutInflater().inflate(R.layout.setting_dialog, null);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb( 128, 0, 0, 0)));
		setContentView(mContentView);

		btn_close = (ImageView) this.findViewById(R.id.setting_button_close);
		btn_close.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		
		ImageView image = (ImageView) this.findViewById(R.id.feedback_relativeLayout_bg);
		image.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
	}
	private void initDrawables() {
		btnSettins=mImageCache.getDrawables(R.drawable.btn_settings, 4, 1, 1.0f);
		btnSettingMmute=mImageCache.getDrawables(R.drawable.setting_mute, 1, 6, 1.0f);
	}

	/**
	 * Runs after initSeekBar because it snapshots both bars' progress. voiceSetting comes last so
	 * its click handler starts from those snapshots.
	 */
	protected void initPlayMode(){
		findViewById(R.id.linear_switch_line1).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.setting_line));
		findViewById(R.id.linear_switch_line2).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.setting_line));
		TextView version = (TextView) findViewById(R.id.tv_version_code);
		// The label is "V" followed by the version_name string.
		version.setText("V"+WaWaSystem.getActivity().getString(R.string.version_name));
		playModeSetting();
		vibration();
		animSwitch();
		autoLogon();
		gameSoundSeekBarProgress=gameSoundSeekBar.getProgress();
		backgoundSoundSeekBarProgress=backgoundSoundSeekBar.getProgress();
		voiceSetting();
	}

	boolean hasVoice ;
	ImageView voiceGone;
	/**
	 * Switches every sound-related view between the enabled and muted looks: switch face, icons,
	 * label colour (0xFFA33400 when on, 0xFF888888 when muted), and the bars' progress drawable
	 * and thumb.
	 */
	private void setImgVoice(boolean isHasVoice) {
		if(isHasVoice) {
			// voiceGone is still null on the first call from initSeekBar, so only label colours
			// and bars change then; initImageView sets the starting icons afterwards.
			if(voiceGone!=null){
				voiceGone.setBackgroundDrawable(btnSettins[1]);
				findViewById(R.id.img_voice).setBackgroundDrawable(btnSettingMmute[5]);
				findViewById(R.id.setting_imageView_soundLogo).setBackgroundDrawable(btnSettingMmute[0]);
				findViewById(R.id.setting_imageView_bg_musicLogo).setBackgroundDrawable(btnSettingMmute[1]);
			}
			
			((TextView)findViewById(R.id.setting_imageView_soundString)).setTextColor(0xFFA33400);
			((TextView)findViewById(R.id.setting_imageView_musicString)).setTextColor(0xFFA33400);
			
			// Build.VERSION.SDK is the API level as a string. Above 10 the bar style and thumb
			// frame swap with the state; at 10 or below the thumb is set once in initSeekBar and
			// stays the same.
			if (gameSoundSeekBar != null
					&& Integer.valueOf(Build.VERSION.SDK).intValue() > 10) {
				gameSoundSeekBar.setProgressDrawable(WaWaSystem.getActivity().getResources().getDrawable(R.drawable.seekbar_style));
				gameSoundSeekBar.setThumb(mImageCache.getDrawables(R.drawable.setting_saizi,1,2,1.0f,true)[0]);
			}
			if (backgoundSoundSeekBar != null
					&& Integer.valueOf(Build.VERSION.SDK).intValue() > 10) {
				backgoundSoundSeekBar.setProgressDrawable(WaWaSystem.getActivity().getResources()
						.getDrawable(R.drawable.seekbar_style));
				backgoundSoundSeekBar.setThumb(mImageCache.getDrawables(R.drawable.setting_saizi,1,2,1.0f,true)[0]);
			}
			
				  
		}else {
			if(voiceGone!=null){
				voiceGone.setBackgroundDrawable(btnSettins[0]);
				findViewById(R.id.img_voice).setBackgroundDrawable(btnSettingMmute[2]);
				findViewById(R.id.setting_imageView_soundLogo).setBackgroundDrawable(btnSettingMmute[3]);
				findViewById(R.id.setting_imageView_bg_musicLogo).setBackgroundDrawable(btnSettingMmute[4]);
			}
			
			
			((TextView)findViewById(R.id.setting_imageView_soundString)).setTextColor(0xFF888888);
			((TextView)findViewById(R.id.setting_imageView_musicString)).setTextColor(0xFF888888);
			
			if (gameSoundSeekBar != null
					&& Integer.valueOf(Build.VERSION.SDK).intValue() > 10) {
				gameSoundSeekBar.setProgressDrawable(WaWaSystem.getActivity().getResources()
						.getDrawable(R.drawable.seekbar_style_mute));
				gameSoundSeekBar.setThumb(mImageCache.getDrawables(R.drawable.setting_saizi,1,2,1.0f,true)[1]);
			}
			if (backgoundSoundSeekBar != null
					&& Integer.valueOf(Build.VERSION.SDK).intValue() > 10) {
				backgoundSoundSeekBar.setProgressDrawable(WaWaSystem.getActivity().getResources()
						.getDrawable(R.drawable.seekbar_style_mute));
				backgoundSoundSeekBar.setThumb(mImageCache.getDrawables(R.drawable.setting_saizi,1,2,1.0f,true)[1]);
			}
		}
	}
	/**
	 * Reads the master flag, which defaults to true, and draws the matching look before wiring the
	 * toggle.
	 */
	private void voiceSetting() {
		hasVoice = GameHelp.setting.getBoolean("soundandmusic", true);
		LogWawa.i("zhouss:hasVoice="+hasVoice);
		voiceGone = (ImageView) findViewById(R.id.img_switch_voice);
		setImgVoice(hasVoice);
		if(voiceGone!=null)
		{
			voiceGone.setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					// When both remembered positions are 0 and sound is off, they are refilled
					// from WaWaSystem.gameSound and backgroundSound, so unmuting does not restore
					// silent bars.
					if (gameSoundSeekBarProgress == 0
							&& backgoundSoundSeekBarProgress == 0
							&& !hasVoice) {
						gameSoundSeekBarProgress = WaWaSystem.gameSound;
						backgoundSoundSeekBarProgress = WaWaSystem.backgroundSound;
					}
					// Muting stores the remembered positions in WaWaSystem and leaves the bars
					// where they are. For example, with game at 60 and background at 40,
					// WaWaSystem then holds 60 and 40 for a later unmute that starts from zero.
					if (hasVoice) {
						setImgVoice(false);
						WaWaSystem.backgroundSound = backgoundSoundSeekBarProgress;
						WaWaSystem.gameSound = gameSoundSeekBarProgress;
						hasVoice = false;
						GameHelp.setting.edit().putBoolean("soundandmusic", hasVoice).commit();
						if(GameManager.mainActivity!=null)
						{
							GameManager.mainActivity.pauseMusic();
						}
					}else {
						// Unmuting moves both bars to the remembered positions before setBgSound
						// reads the background bar.
						setImgVoice(true);
						backgoundSoundSeekBar.setProgress(backgoundSoundSeekBarProgress);
						gameSoundSeekBar.setProgress(gameSoundSeekBarProgress);
						hasVoice = true;
						GameHelp.setting.edit().putBoolean("soundandmusic", hasVoice).commit();
						if(GameManager.mainActivity!=null)
						{
							GameManager.mainActivity.playMusic();
						}
					}
					// Applies the background bar's progress as the music volume when sound is on,
					// or 0 when muted.
					setBgSound();
					
				}
			});
		}
	}

	ImageView clickMode;
	/**
	 * playMode is read from "playCardMode", but the face shown follows the "doubleClick" key.
	 * saveSetting writes true to "playCardMode" every time it runs.
	 */
	private void playModeSetting() {
		clickMode = (ImageView)findViewById( R.id.img_setting_playCard );
		playMode = GameHelp.setting.getBoolean("playCardMode", true);
		
		changePlayMode( btnSettins );
		
		clickMode.setOnClickListener( new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				// The two branches differ only in the value written to "doubleClick", so each
				// click flips it, marks "changeplaymode" and redraws the face.
				if(GameHelp.getSetting(mContext).getBoolean("doubleClick", true)){
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					playMode = !playMode;
					GameHelp.getSetting(mContext).edit().putBoolean("changeplaymode", true).commit();
					GameHelp.getSetting(mContext).edit().putBoolean("doubleClick", false).commit();
					changePlayMode( btnSettins );
				}else if(!GameHelp.getSetting(mContext).getBoolean("doubleClick", true)){
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					playMode = playMode ? false : true;
					GameHelp.getSetting(mContext).edit().putBoolean("changeplaymode", true).commit();
					GameHelp.getSetting(mContext).edit().putBoolean("doubleClick", true).commit();
					changePlayMode( btnSettins );
				}
			}
		});
	}
	
	//自动登陆
	ImageView clickAutoLogon;
	/**
	 * Auto logon defaults to on; face 0 shows on and face 1 shows off.
	 */
	private void autoLogon(){
		clickAutoLogon = (ImageView)findViewById(R.id.img_setting_autoLogon);
		isAutoLogon = GameHelp.getSetting( WaWaSystem.getActivity() ).getBoolean("autoLogon", true);
		
		if(isAutoLogon){
			clickAutoLogon.setBackgroundDrawable(btnSettins[0]);
		}else{
			clickAutoLogon.setBackgroundDrawable(btnSettins[1]);
		}
		clickAutoLogon.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				if( isAutoLogon ){
					clickAutoLogon.setBackgroundDrawable(btnSettins[1]);
					isAutoLogon = false;
				}else{
					clickAutoLogon.setBackgroundDrawable(btnSettins[0]);
					isAutoLogon = true;
				}
			
				// "savepass" always follows "autoLogon", so turning one on or off changes both.
				GameHelp.setting.edit().putBoolean("autoLogon", isAutoLogon).commit();
				GameHelp.setting.edit().putBoolean("savepass", isAutoLogon).commit();
				// Only switching on stores the account. Which sysUser fields are passed depends on
				// LoginSendManager.DuoKuClient().
				if(isAutoLogon){
					if (LoginSendManager.DuoKuClient()) {
						LoginSendManager.saveAccount(String.valueOf(WaWaSystem.sysUser.getObjectValue(73)), (String)WaWaSystem.sysUser.getObjectValue(74),false);
					}else{
						LoginSendManager.saveAccount(String.valueOf(WaWaSystem.sysUser.getIntValue(0)), (String)WaWaSystem.sysUser.getObjectValue(7),false);
					}
				}
			}
		});
	}
	ImageView clickAnim;
	/**
	 * The toggle writes "animation", reads it back into GameHelp.animation and copies that into
	 * WaWaSystem.GameSetting.Animation, so every holder ends with the same value.
	 */
	private void animSwitch(){
		clickAnim = (ImageView)findViewById(R.id.img_setting_anim);
		isAnim = GameHelp.getSetting( WaWaSystem.getActivity() ).getBoolean("animation", true);
		if(isAnim){
			clickAnim.setBackgroundDrawable(btnSettins[0]);
		}else{
			clickAnim.setBackgroundDrawable(btnSettins[1]);
		}
		clickAnim.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			
			public void onClickSingle(View v) {
				if( isAnim ){
					clickAnim.setBackgroundDrawable(btnSettins[1]);
					isAnim = false;
				}else{
					clickAnim.setBackgroundDrawable(btnSettins[0]);
					isAnim = true;
				}
			
				GameHelp.setting.edit().putBoolean("animation", isAnim).commit();
				GameHelp.animation = GameHelp.setting.getBoolean("animation", true);
				WaWaSystem.GameSetting.Animation=GameHelp.animation;
			}
		});
	}
	ImageView clickVibration;
	/**
	 * The starting face comes from GameHelp.shock, while the toggle state starts from the stored
	 * "shock" key, which defaults to false.
	 */
	private void vibration(){
		clickVibration=(ImageView)findViewById(R.id.img_setting_vibration);
		if(GameHelp.shock){
			clickVibration.setBackgroundDrawable(btnSettins[0]);
		}else{
			clickVibration.setBackgroundDrawable(btnSettins[1]);
		}
		isShock = GameHelp.setting.getBoolean("shock", false);
		clickVibration.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {

				if( isShock ){
					clickVibration.setBackgroundDrawable(btnSettins[1]);
					isShock = false;
				}else{
					clickVibration.setBackgroundDrawable(btnSettins[0]);
					isShock = true;
				}
				GameHelp.getSetting( WaWaSystem.getActivity() ).edit().putBoolean("shock", isShock).commit();
				// The read-back default of true is never used, because the key was committed on
				// the line before.
				GameHelp.shock=GameHelp.getSetting( WaWaSystem.getActivity() ).getBoolean("shock", true);
			}
		});
	}
	

	/**
	 * Face 3 when "doubleClick" is false, otherwise face 2, because the key defaults to true.
	 * clickMode must already be found.
	 */
	public void changePlayMode( Drawable[] d ){
		LogWawa.i("zhouss:doubleclick="+GameHelp.getSetting(mContext).getBoolean("doubleClick", true));
		if( !GameHelp.getSetting(mContext).getBoolean("doubleClick", true)){
			clickMode.setBackgroundDrawable(d[3] );
		}else{
			clickMode.setBackgroundDrawable( d[2] );
		}
	}

	/**
	 * Sets up a bar only when an array_seekbar entry equals the localized game-music or
	 * background-music name. The cast assumes choiceItems holds a ChoiceItemHasSeekBar under that
	 * name, which ChoiceItems builds for exactly those two names.
	 */
	protected void initSeekBar() {
		final String array_seekbar[] = mContext.getResources().getStringArray(R.array.array_seekbar);
		String game_music = GameHelp.getString(R.string.txt_global_game_music);
		String background_music = GameHelp.getString(R.string.txt_global_background_music);
		GameHelp.getString(R.string.txt_global_music_switch);
		
		for (int i = 0; i < array_seekbar.length; i++) {
			if(array_seekbar[i].equals(game_music)){
				System.out.println("bitch1 "+array_seekbar[i]);
				gameSoundSeekBar = (SeekBar) findViewById(R.id.setting_progress_sound);
				gameSoundSeekBar.setProgress(((ChoiceItemHasSeekBar)choiceItems.get(game_music)).getVolume());
				gameSoundSeekBar.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// touches are swallowed while sound is off or the tip is showing
						if(!isShowTips){
							if(!GameHelp.setting.getBoolean("soundandmusic", true)){
								isShowTips=true;
								findViewById(R.id.linear_open_voice).setVisibility(View.VISIBLE);
								// The main handler hides the tip after 3000 ms and clears
								// isShowTips, so the next touch while muted shows it again.
								WaWaSystem.mainhandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										isShowTips=false;
										findViewById(R.id.linear_open_voice).setVisibility(View.GONE);
									}
								}, 3000);
								return true;
							}
							// Returning false while sound is on lets the SeekBar handle the drag
							// itself.
							return false;
						}
						return true;
					}
				});
				gameSoundSeekBar.setOnSeekBarChangeListener( new SeekBarChangeListener() );
				setGameSound();
				findViewById(R.id.linLayout_sound).setVisibility(View.VISIBLE);
				((SeekBar)findViewById(R.id.setting_progress_sound)).setVisibility(View.VISIBLE);
				System.out.println("seekbar width="+gameSoundSeekBar.getLayoutParams().width);
				System.out.println("seekbar padding right="+gameSoundSeekBar.getPaddingRight());
			}else if(array_seekbar[i].equals(background_music)){
				backgoundSoundSeekBar = (SeekBar) findViewById(R.id.setting_progress_music);
				// The progress is immediately replaced by the stored volume on the next line.
				backgoundSoundSeekBar.setProgress(backgroundSoundVolume);
				backgoundSoundSeekBar.setProgress(((ChoiceItemHasSeekBar)choiceItems.get(background_music)).getVolume());
				backgoundSoundSeekBar.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(!isShowTips){
							if(!GameHelp.setting.getBoolean("soundandmusic", true))
						{
								isShowTips=true;
								findViewById(R.id.linear_open_voice).setVisibility(View.VISIBLE);
								WaWaSystem.mainhandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										isShowTips=false;
										findViewById(R.id.linear_open_voice).setVisibility(View.GONE);
									}
								}, 3000);
								return true;
							}
							return false;
						}
						return true;
					}
				});
				backgoundSoundSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
				setBackGroundSound();
				findViewById(R.id.linLayout_bg_music).setVisibility(View.VISIBLE);
				((SeekBar)findViewById(R.id.setting_progress_music)).setVisibility(View.VISIBLE);
			}
		}
		
		// On API level 10 or lower, both bars get thumb frame 0 here, because setImgVoice changes
		// thumbs only above level 10.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() <= 10) {
			gameSoundSeekBar.setThumb(mImageCache.getDrawables(R.drawable.setting_saizi,1,2,1.0f,true)[0]);
			backgoundSoundSeekBar.setThumb(mImageCache.getDrawables(R.drawable.setting_saizi,1,2,1.0f,true)[0]);
		}
		// The master flag defaults to true, so a fresh install starts with the enabled look.
		setImgVoice(GameHelp.setting.getBoolean("soundandmusic", true));
	}

	/**
	 * Sets the sound-on icons as the starting state; voiceSetting, reached through initPlayMode,
	 * may then switch them to the muted set.
	 */
	protected void initImageView() {
		findViewById(R.id.setting_imageView_soundLogo).setBackgroundDrawable(btnSettingMmute[0]);
		findViewById(R.id.setting_imageView_bg_musicLogo).setBackgroundDrawable(btnSettingMmute[1]);
		initPlayMode();
	}

	/**
	 * loadSetting must refresh GameHelp's fields first, because each ChoiceItem's load copies from
	 * them.
	 */
	protected void initSettings() {
		
		/*
		 * get game setting from shared preferences
		 */
		GameHelp.loadSetting(WaWaSystem.getActivity());
		
		
		final String array_setting[] = mContext.getResources().getStringArray(R.array.array_setting);
		
		choiceItems = new ChoiceItems(array_setting);
	}

	/**
	 * Each item writes its own keys, then loadSetting reloads GameHelp so its fields match what
	 * was just committed.
	 */
	protected void saveSetting() {
		/*
		 * save game setting to shared preferences
		 */
		System.out.println("bitch "+this.choiceItems.size());
		for(int i=0;i<this.choiceItems.size();i++){
			System.out.println("bitch "+i);
			this.choiceItems.get(i).save();
		}
		
		GameHelp.setting.edit().putBoolean("playCardMode", true).commit();
				
		GameHelp.loadSetting(WaWaSystem.getActivity());
		
		
	}

	/**
	 * Saves before dismiss, so the values are written while the bars still exist.
	 */
	protected void initCloseButton() {
		btn_close.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/click_close.ogg");
				saveSetting();
				dismiss();
			}
		});
	}

	/**
	 * The base call closes the dialog, then the settings are written as on the close path.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveSetting();
	}
	
	/**
	 * Holds one item per array_setting entry, in resource order, so index-based access in
	 * saveSetting follows that order.
	 */
	class ChoiceItems{
		ArrayList<ChoiceItem> choiceItemsList = new ArrayList<ChoiceItem>();
		
		public ChoiceItems(String choiceItemArray[]) {
			for(int i=0;i<choiceItemArray.length;i++){
				ChoiceItem tempChoiceItem ;
				// Only the two music names get the volume-carrying subclass; every other entry is
				// a plain flag item.
				if(choiceItemArray[i].equals(GameHelp.getString(R.string.txt_global_game_music)) || choiceItemArray[i].equals(GameHelp.getString(R.string.txt_global_background_music))){
					tempChoiceItem = new ChoiceItemHasSeekBar(choiceItemArray[i]);
				}else{
					tempChoiceItem = new ChoiceItem(choiceItemArray[i]);
				}
				// load has already run inside the ChoiceItem constructor, dispatched to the
				// subclass, so this second call re-reads the same GameHelp values.
				tempChoiceItem.load();
				choiceItemsList.add(tempChoiceItem);
			}
		}

		/**
		 * Linear search that returns the first item with an equal name, or null when none matches.
		 */
		public ChoiceItem get(String key){
			for(ChoiceItem choiceItem : choiceItemsList){
				if(choiceItem.getName().equals(key))return choiceItem;
			}
			return null;
		}
		public ChoiceItem get(int index){
			return choiceItemsList.get(index);
		}
		public int size(){
			return choiceItemsList.size();
		}
	}
	
	/**
	 * The volume is taken from GameHelp.soundVolume or musicVolume on load, but save writes the
	 * matching bar's current progress rather than this field.
	 */
	class ChoiceItemHasSeekBar extends ChoiceItem{
		protected int volume;

		public ChoiceItemHasSeekBar(String name) {
			super(name);
		}
		
		public void setVolume(int volume){
			this.volume = volume;
		}
		public int getVolume( ){
			return this.volume ;
		}

		public void load() {
			super.load();
			if(name.equals(GameHelp.getString(R.string.txt_global_game_music))){
				volume = GameHelp.soundVolume;
			}
			if(name.equals(GameHelp.getString(R.string.txt_global_background_music))){
				volume = GameHelp.musicVolume;
			}
		}
		public void save() {
			super.save();
			if(name.equals(GameHelp.getString(R.string.txt_global_game_music))){
				// Saving needs the matching bar to exist, since its progress is read directly.
				GameHelp.setting.edit().putInt("soundVolume", gameSoundSeekBar.getProgress() ).commit();
			}else if(name.equals(GameHelp.getString(R.string.txt_global_background_music))){
				GameHelp.setting.edit().putInt("musicVolume", backgoundSoundSeekBar.getProgress() ).commit();
			}
		}
	}
	
	/**
	 * For the two music names, chosen mirrors GameHelp.gameSound or backgroundSound; for any other
	 * name it stays false.
	 */
	class ChoiceItem{
		protected boolean chosen = false;
		protected String name = "";
		
		public ChoiceItem(String name) {
			this.name = name;
			load();
		}
		public void setChosen(boolean chosen){
			this.chosen = chosen;
		}
		public boolean getChosen(){
			return this.chosen;
		}
		public void setName(String name){
			this.name = name;
		}
		public String getName(){
			return this.name;
		}
		
		public void load() {
			if(name.equals(GameHelp.getString(R.string.txt_global_game_music))){
				chosen = GameHelp.gameSound;
			}else if(name.equals(GameHelp.getString(R.string.txt_global_background_music))){
				chosen = GameHelp.backgroundSound;
			}
		}
		public void save() {
			if(name.equals(GameHelp.getString(R.string.txt_global_game_music))){
				GameHelp.setting.edit().putBoolean("gameSound", chosen ).commit();
			}else if(name.equals(GameHelp.getString(R.string.txt_global_background_music))){
				GameHelp.setting.edit().putBoolean("backgroundSound", chosen ).commit();
			}else{
				GameHelp.loadSetting(WaWaSystem.getActivity());
			}
		}
		
		
	}
	protected void setGameSound() {
	}
	
	/**
	 * Applies the bar's progress only when the master flag is on. It also expects an item named by
	 * the music-switch string, because the log line calls getChosen on it.
	 */
	protected void setBackGroundSound() {
		if(GameHelp.setting.getBoolean("soundandmusic", true)){
			System.out.println("reset voice!=0 "+this.choiceItems.get(GameHelp.getString(R.string.txt_global_music_switch)).getChosen());
			SoundManager.getInstance(mContext).setBgMusicVolume( backgoundSoundSeekBar.getProgress() );
			
		}
	}
	
	 /**
	  * hasVoice, not the stored key, decides whether the bar's progress or 0 is applied.
	  */
	 protected void setBgSound() {
		if(this.hasVoice)
		{
			SoundManager.getInstance( mContext ).setBgMusicVolume( backgoundSoundSeekBar.getProgress() );
			
		}else
		{
			SoundManager.getInstance( mContext ).setBgMusicVolume( 0 );
		}
		
	}
	
	/**
	 * Both bars share this class; the seekBar argument tells them apart by reference.
	 */
	class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(!GameHelp.setting.getBoolean("soundandmusic", true))
			{
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		/**
		 * Does nothing while sound is muted, which matches the touch guards that stop drags in
		 * that state.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(GameHelp.setting.getBoolean("soundandmusic", true))
			{
				Log.i("TAG", "onStopTrackingTouch called");
				// The empty-named placeholder makes the name check below skip the flag update when
				// the bar matches neither field.
				ChoiceItem choiceItem = new ChoiceItem("");
				String game_music = GameHelp.getString(R.string.txt_global_game_music);
				String background_music = GameHelp.getString(R.string.txt_global_background_music);
				String music_switch = GameHelp.getString(R.string.txt_global_music_switch);
				
				if(seekBar==gameSoundSeekBar){
					// Outside MainActivity, a click sound plays at the new volume, but only when
					// the music-switch item exists and is chosen.
					if(!(WaWaSystem.getActivity() instanceof MainActivity )){
						if(choiceItems.get(music_switch) != null && choiceItems.get(music_switch).getChosen()){
							SoundManager.play("sound/common/main_menu_btn_click.ogg", seekBar.getProgress() );
						}
					}
					setGameSound();
					choiceItem = choiceItems.get(game_music);
					WaWaSystem.cmMusicEnable=true;
					gameSoundSeekBarProgress=gameSoundSeekBar.getProgress();
					backgoundSoundSeekBarProgress=backgoundSoundSeekBar.getProgress();
				}
				if (seekBar == backgoundSoundSeekBar) {
					if (!(WaWaSystem.getActivity() instanceof MainActivity)) {
						if (choiceItems.get(music_switch) != null
								&& choiceItems.get(music_switch).getChosen()) {
							SoundManager.play(
									"sound/common/main_menu_btn_click.ogg",
									seekBar.getProgress());
						}
					}
					setBackGroundSound();
					choiceItem = choiceItems.get(background_music);
					backgoundSoundSeekBarProgress=backgoundSoundSeekBar.getProgress();
					gameSoundSeekBarProgress=gameSoundSeekBar.getProgress();
				}
				// Keeps the item's flag in step with the bar: dropping to 0 while chosen clears
				// it, and rising above 0 while not chosen sets it.
				if (!choiceItem.getName().equals("")) {
					if ((seekBar.getProgress() > 0 && !choiceItem.getChosen())
							|| (seekBar.getProgress() == 0 && choiceItem
									.getChosen())) {
						choiceItem.setChosen(!choiceItem.getChosen());
					}
				}
				// With both remembered positions at 0, the dialog switches to muted, stores false
				// and sets the background volume to 0; any nonzero bar turns sound back on.
				if(backgoundSoundSeekBarProgress == 0
						&& gameSoundSeekBarProgress == 0)
				{
					setImgVoice(false);
					hasVoice = false;
				}else
				{
					setImgVoice(true);
					hasVoice = true;
				}
				GameHelp.setting.edit().putBoolean("soundandmusic", hasVoice).commit();
				setBgSound();
			}
		}
	}
	
}
