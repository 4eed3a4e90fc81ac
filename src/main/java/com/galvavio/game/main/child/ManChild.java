/*
 * Represents one seat's player avatar in the game scene: it stores the seat index, role, user id
 * and the Player shown there, and draws as an ordinary ChildBox. It can bob the avatar up and
 * down, calls the turnMePlayPoker hook every 3.5 seconds while isCurrentSite() is true, and
 * mirrors its hit rectangle when flipped horizontally. showInfo reloads mPlayer from the
 * GameManager's players array on the scene thread, then asks the main activity to show that
 * player's info window. The inner ManInfoChild builds an info card: a speech-bubble frame, an
 * avatar, and rows of label and value text.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.PlayerLevelUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import tw.com.dravonex.R;

public class ManChild extends ChildBox {
	public static final int WAIT = 10;

	protected int	role;
	/**
	 * Seat index. showInfo and the info panel use it to index the GameContext players array. The
	 * panel also uses it to pick the bubble shape and row offsets.
	 */
	protected int	site;
	protected int	userId;

	/**
	 * Read by draw through isCurrentSite() to decide whether the periodic turnMePlayPoker call
	 * fires.
	 */
	protected boolean		isCurrentSite	= false;
	/**
	 * Stays null until showInfo finds a players array. getNickName falls back to "Dear", and the
	 * info panel logs an error and skips all text rows while it is null.
	 */
	protected Player		mPlayer;

	protected ChildObject	nameBg;

	protected int playTimes = 5;

	public ManChild(Context context) {
		super(context);
	}

	@Override
	public void addChilds() {

	}
	
	/**
	 * When false, queued jump steps only take a pending downward move. The avatar returns to rest
	 * and then stays still.
	 */
	protected boolean isJump = true;
	/**
	 * Posts six steps 100 ms apart, at 0 to 500 ms. Each step moves by 10 scaled pixels in the
	 * direction of isUp and then flips the sign. Starting at -1 this gives up, down, up, down, up,
	 * down, so the avatar ends where it began and isUp is back at -1.
	 */
	public void jump(){
		for(int i=0;i<6 ;i++){
			final Runnable run  = new Runnable() {
				@Override
				public void run() {
					if(isJump) {
						move(0, (int)(isUp *10*BaseGameActivity.getScaleYBase480()));
						isUp = - isUp;
					} else {
						if(isUp >0) {
							move(0, (int)(isUp *10*BaseGameActivity.getScaleYBase480()));
							isUp = - isUp;
						}
					}
				}
			};
			// The delay grows with i, so the steps run in order rather than all at once.
			GameScene.postDlyRun(run,i*100);
			
			
		}
		
	}
	
	public void setJump(boolean isjump){
		this.isJump = isjump;
	}

	/**
	 * Empty here. draw calls it at most once every 3500 ms while this seat is current.
	 */
	public void turnMePlayPoker() {

	}
	/**
	 * Direction of the next jump step: -1 moves up on screen and +1 moves down. All pending jump
	 * runnables share this one value.
	 */
	protected int isUp = -1;

	/**
	 * Zero means the timer has not started. The first draw sets it to the current time, so the
	 * first hook call comes 3.5 seconds after that.
	 */
	public long lastTime = 0;
	@Override
	public void draw(Canvas c) {
		super.draw(c);
			if(lastTime==0)lastTime = System.currentTimeMillis();
		// Fires on the first frame after more than 3500 ms have passed, then restarts the interval
		// from that frame. With frames at 3400 and 3600 ms, the call happens at 3600.
		if(isCurrentSite() && 
				(System.currentTimeMillis()-lastTime)>3500){
			this.turnMePlayPoker();
			lastTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Returns the player's nickname, or "Dear" when no Player has been loaded yet.
	 */
	public String getNickName() {
		String nick = "Dear";
		if (mPlayer != null) {
			nick = mPlayer.getNickName();
		}
		return nick;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public void clearBackgroud() {
		super.clearBackgroud();
	}

	/**
	 * A negative X_SCALE means the sprite is mirrored, so its position is treated as the right
	 * edge and the width is taken as absolute. For example, x=300 and width -80 give left 220 and
	 * right 300.
	 */
	@Override
	public Rect getRect() {
		if (X_SCALE < 0) {//左右翻转
			int top = getPosition().y;
			int right = getPosition().x;
			int left = right - Math.abs(getWidth());
			int bottom = (top + getHeigth());
			return new Rect(left, top, right, bottom);
		} else
			return super.getRect();
	}

	@Override
	public void clickDown(int x, int y) {
		super.clickDown(x, y);
	}

	@Override
	public void wakeUp() {
		super.wakeUp();
		LogWawa.i();
	}

	
	public boolean isCurrentSite() {
		return isCurrentSite;
	}

	protected boolean isInfoVisible = false;
	protected ManInfoChild infoChild;


	/**
	 * Info card for this seat's player. All of its content is created in addChilds, and its hit
	 * area is the bubble frame once that exists.
	 */
	class ManInfoChild extends ChildBox {

		ChildObject frame;
		String	content	= GameHelp.getString(R.string.txt_global_person_info);

		public ManInfoChild(Context g) {
			super(g);
			this.setLayerIndex(201);
		}

		@Override
		public void setAlpha(int alpha) {
			// frame is only created in addChilds, so this must be called after addChilds.
			super.setAlpha(alpha);
			frame.setAlpha(alpha);
		}

		@Override
		public void addChilds() {
			// Any exception while building, such as an empty players array or a null Player, is
			// printed and stops the build. Children added before the failure stay in place.
			try {
				
				frame = new ChildObject(mContext);
				// Chooses the bubble's shape parameters by seat. Seats 1 and 2 use identical
				// values, and any other seat gets a frame with no background.
				switch (site) {
							case 0:
								frame.addBackground(
										ImageFactory.getInstance().getTalkBg(null,
												380, 290,
												15, 3,
												40,
												22, 12, 
												20,
												0,
												0xffffe9cd,
												(int)(2*BaseGameActivity.getScaleYBase480()),
												0xff320d00).getBitmap(),
												true
								);
								break;
							case 1:
								frame.addBackground(
										ImageFactory.getInstance().getTalkBg(null, 
												380, 290, 
												15,1,
												330, 
												22, 12, 20, 
												2, 
												0xffffe9cd,(int)(2*BaseGameActivity.getScaleYBase480()),
												0xff320d00).getBitmap(),
												true
								);
								break;
							case 2:
								frame.addBackground(
										ImageFactory.getInstance().getTalkBg(null, 
												380, 290, 
												15,1,
												330, 
												22, 12, 20, 
												2,  
												0xffffe9cd,(int)(2*BaseGameActivity.getScaleYBase480()),
												0xff320d00).getBitmap(),
												true
								);
								break;
							case 3:
								frame.addBackground(
										ImageFactory.getInstance().getTalkBg(null, 
												380, 290, 
												30,1,
												45,
												22, 12, 20, 
												0,  
												0xffffe9cd,(int)(2*BaseGameActivity.getScaleYBase480()),
												0xff320d00).getBitmap(),
												true
								);
								break;
							default:
								break;
				}
				frame.setAntialias(true);
				addOneChild(frame);
				// Reads the avatar id from the shared players array at this seat, not from
				// mPlayer.
				int headId = GameManager.getInstance().getGameContext()
						.getPlayers()[site].getHeadImgId();
				// Returns null when the image is not available, and the code below then uses the
				// default boy head drawable.
				Bitmap head = RemoteImage.getRemoteImage(String.valueOf(headId),
						RemoteImageUtil
							.getImageSize(2));

				ChildObject head_frame = new ChildObject(mContext);
				head_frame.addBackground(ImageFactory.getInstance()
						.getFramePicture(null, 75, 75, 1, 0xffffffff)
						.getBitmap(), true);
				head_frame.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
				head_frame.setPosition(
						(20 * BaseGameActivity.getScaleXBase800()),
						(115 * BaseGameActivity.getScaleYBase480()));
				// The frame is fully transparent. Its size is still used to scale and centre the
				// avatar inside it.
				head_frame.setAlpha(0);
				
				addOneChild(head_frame);

				ChildObject headChild = new ChildObject(mContext);
				headChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
				if (head == null) {
					headChild.addBackgroundRes(R.drawable.game_bg_head_boy);
				} else {
					headChild.addBackground(head);
				}

				// Scales the avatar to 95% of the frame on each axis. For a 75x75 frame and a
				// 100x100 head, both factors are 0.7125.
				headChild.scale(
						1.0f * head_frame.getWidth() / headChild.getWidth() * 0.95f,
						1.0f * head_frame.getHeigth() / headChild.getHeigth() * 0.95f);

				// Centres the avatar on the frame: frame origin plus half the frame size minus
				// half the avatar size.
				headChild.setPosition(
						(20 * BaseGameActivity.getScaleXBase800()
								+ head_frame.getWidth() / 2 - headChild
								.getWidth() / 2),
						(115 * BaseGameActivity.getScaleYBase480()
								+ head_frame.getHeigth() / 2 - headChild
								.getHeigth() / 2));

				addOneChild(headChild);

				// Only its rectangle is used, as a hit area in the click listener below. It is
				// positioned but never added as a child.
				final ChildObject chatHistory = new ChildObject(mContext);
				chatHistory.setPosition((int)(BaseGameActivity.screenWidth * 0.033f),(int)(BaseGameActivity.screenHeight * 0.110f+head_frame.getHeigth()));
				// X where labels start, to the right of the avatar frame.
				int moveX = (int) (15*BaseGameActivity.getDefaultScaleX()+
						20 * BaseGameActivity.getScaleXBase800()
						+ head_frame.getWidth()) ;
				/*
				 * 文字之间的间隔
				 */
				int space =(int)( 8
						*BaseGameActivity.getScaleYBase480());
				/*
				 * 中间一列文字的偏移量
				 */
				int moveX_midd =(int)(BaseGameActivity.screenWidth*0.2f)+ head_frame.getWidth();
				int moveY = 0;
				// Top offset for the first row: 3% of the frame height for seat 0 and 12% for
				// other seats.
				switch (site) {
				case 0: 
						moveY =(int)( frame.getHeigth()*0.03f);
						break; 
				 
				default:
						moveY =(int)( frame.getHeigth()*0.12f);
						break;
				}
				// In rooms with lordType 1, seat 1 uses 11% instead. It drops to 9% when the extra
				// network row will be shown, to make room for it.
				if(GameManager.mainActivity.getRoomData().lordType==1){
					switch (site) {
					case 0: 
							break; 
					case 1: 
							moveY =(int)( frame.getHeigth()*0.11f);
							if(mPlayer.getOnlineType()!=null && mPlayer.getOnlineType().length()>0)
								moveY =(int)( frame.getHeigth()*0.09f);
							break; 
					default:
							 
							break;
					}
				}
				/*
				 * y之间的间隔
				 */
				final int 	spaceY = (int)(30*BaseGameActivity.getScaleYBase480()); 
				
				Paint paint_Vip = new Paint();
				paint_Vip.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
				paint_Vip.setFakeBoldText(true); 
				int textSize_V = (int)(frame.getHeigth()*0.07f);
				if(mPlayer!=null){
					switch(mPlayer.getVip()){
						case 1:
							paint_Vip.setColor(0xffec00ac);
							break;
						case 2:
							paint_Vip.setColor(0xff336c00);
							break;
						case 3:
							paint_Vip.setColor(0xff7f3000);
							break;
						case 5:
							break;
						default:
							paint_Vip.setColor(0xff5d3057);
							break;
					
					}
				}
				paint_Vip.setTextSize(textSize_V);
				
				
				// Label paint, sized at 10% of the frame height. The value paint below uses 8% and
				// a different colour.
				Paint paint_t = new Paint();
				paint_t.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
				paint_t.setFakeBoldText(true); 
				int textSize_t = (int)(frame.getHeigth()*0.1f);
				int textColor_t = 0xff3a0101;
				paint_t.setColor(textColor_t);
				paint_t.setTextSize(textSize_t);
				
				
				Paint paint_v = new Paint();
				paint_v.setFakeBoldText(true);
				int textSize_v = (int)(frame.getHeigth()*0.08f);
				int textColor_v = 0xff3f2703;
				paint_v.setColor(textColor_v);
				paint_v.setTextSize(textSize_v); 
				
				if(mPlayer==null){
					LogWawa.e(" mplayer == null") ;
				}else{
					// Row counter. Each row sits at spaceY*indexY+moveY, so an optional row that
					// is skipped moves every later row up by one step.
					int indexY = 1;
					
					SimpleTextChild t_nickname = new SimpleTextChild(mContext); 
					t_nickname.setText("昵称：" );
					t_nickname.setPaint(paint_t);
					t_nickname.setPosition(moveX, spaceY*indexY+moveY); 
					this.addOneChild(t_nickname);
					
					SimpleTextChild v_nickname = new SimpleTextChild(mContext); 
					v_nickname.setText(mPlayer.getNickName() );
					v_nickname.setPaint(paint_v); 
					// Each value starts after its label's width plus the gap.
					v_nickname.setPosition(t_nickname.getWidth()+moveX+space, spaceY*indexY+moveY);
					this.addOneChild(v_nickname); 
					indexY++;
					
					
					if(!Party3Util.isDKHallPlatform()){
						SimpleTextChild t_wahao = new SimpleTextChild(mContext); 
						t_wahao.setText(mContext.getString(R.string.ID_PlayerCard_3) );
						t_wahao.setPaint(paint_t);
						// Uses the literal 2, which matches indexY at this point because exactly
						// one row has been added.
						t_wahao.setPosition(moveX, spaceY*2+moveY); 
						this.addOneChild(t_wahao);
						
						SimpleTextChild v_wahao = new SimpleTextChild(mContext); 
						v_wahao.setText(""+mPlayer.getId()); 
						v_wahao.setPaint(paint_v); 
						v_wahao.setPosition(t_wahao.getWidth()+moveX+space, spaceY*2 +moveY); 
						this.addOneChild(v_wahao);
						indexY++;
					}
					
					
					// zoneWinType 1 hides the currency row. Type 2 uses the wabi label, and types
					// 5 and 6 use the wadou label; any other type leaves the label text unset.
					if(GameManager.mainActivity.getRoomData().zoneWinType != 1){
						SimpleTextChild t_wabi = new SimpleTextChild(mContext); 
						if(GameManager.mainActivity.getRoomData().zoneWinType == 2)
							t_wabi.setText(mContext.getString(R.string.ID_PlayerCard_30_wabi) );
						else if(GameManager.mainActivity.getRoomData().zoneWinType == 5)
							t_wabi.setText(mContext.getString(R.string.ID_PlayerCard_31_wadou) );
						else if(GameManager.mainActivity.getRoomData().zoneWinType == 6)
							t_wabi.setText(mContext.getString(R.string.ID_PlayerCard_31_wadou) );
						t_wabi.setPaint(paint_t); 
						t_wabi.setPosition(moveX, spaceY*indexY+moveY);
						this.addOneChild(t_wabi); 
						SimpleTextChild v_wabi = new SimpleTextChild(mContext); 
						v_wabi.setPaint(paint_v); 
						v_wabi.setPosition(t_wabi.getWidth()+moveX +space, spaceY*indexY+moveY);
						LogWawa.i("site:"+site);
						String tempString;
						// Seat 0 reads its amount from WaWaSystem.sysUser, choosing the field by
						// zoneWinType. Other seats use mPlayer.getCash().
						if (site == 0){
							LogWawa.i();
							if(GameManager.mainActivity.getRoomData().zoneWinType == 2){
								tempString=String.valueOf(WaWaSystem.sysUser.getIntValue(49));
							}else
								tempString=String.valueOf(WaWaSystem.sysUser.getObjectValue(58));
						}
						else{
							tempString = mPlayer.getCash();
						}
						// Adds thousands separators. The output length is the digit count plus one
						// comma per full group of three after the first. For "1234567", count = 2
						// + 7 = 9, and filling from the right with a comma in every fourth slot
						// gives "1,234,567". For "123456", count = 1 + 6 = 7, giving "123,456". An
						// empty string gives length -1, which throws and is caught by the outer
						// handler.
						char[] tempArray = tempString.toCharArray();
						int count = 0;
						if (tempArray.length % 3 == 0) {
							count = tempArray.length / 3 - 1;
						} else {
							count = tempArray.length / 3;
						}
						count += tempArray.length;
						char[] cashArray = new char[count];
						int j = tempArray.length - 1;
						int m = 1;
						for (int i = cashArray.length - 1; i >= 0; i--) {
							if (m == 4) {
								cashArray[i] = ',';
								m = 0;
							} else {
								cashArray[i] = tempArray[j];
								j--;
							}
							m++;
						}
						// The value text starts with a space before the formatted amount.
						String cash = " ";
						for (int i = 0; i < cashArray.length; i++) {
							cash += cashArray[i];
						}
						v_wabi.setText(cash); 
						this.addOneChild(v_wabi); 
						indexY++;
					}
					 
					String str_loading =GameHelp.getString(R.string.txt_global_loading);
					// The title row appears only when a level name exists. Its colour comes from
					// PlayerLevelUtil using the name and the room's lordType.
					if(mPlayer.getLevelName() != null){
						SimpleTextChild t_chenghao = new SimpleTextChild(mContext); 
						t_chenghao.setText(mContext.getString(R.string.ID_PlayerCard_17) );
						t_chenghao.setPaint(paint_t); 
						t_chenghao.setPosition(moveX, spaceY*indexY+moveY);
						this.addOneChild(t_chenghao); 
						SimpleTextChild v_chenghao = new SimpleTextChild(mContext); 
						v_chenghao.setText(mPlayer.getLevelName()!=null?mPlayer.getLevelName():str_loading);
						v_chenghao.getPaint().setColor(PlayerLevelUtil.getPlayerLevelColor(mPlayer.getLevelName()!=null?mPlayer.getLevelName():str_loading,GameManager.mainActivity.getRoomData().lordType));
						v_chenghao.getPaint().setTextSize(textSize_v); 
						v_chenghao.getPaint().setFakeBoldText(true); 
						v_chenghao.setAntialias(true); 
						v_chenghao.setPosition(t_chenghao.getWidth()+moveX+space, spaceY*indexY+moveY);
						this.addOneChild(v_chenghao); 
						indexY++;
					}
					
					
					// The network row appears only when the online type is non-empty.
					if(mPlayer.getOnlineType()!=null && mPlayer.getOnlineType().length()>0){
						SimpleTextChild t_network = new SimpleTextChild(mContext); 
						t_network.setText(mContext.getString(R.string.ID_PlayerCard_34_network) );
						t_network.setPaint(paint_t); 
						t_network.setPosition(moveX, spaceY*indexY+moveY);
						this.addOneChild(t_network); 
						SimpleTextChild v_network = new SimpleTextChild(mContext); 
						v_network.setText(mPlayer.getOnlineType()!=null?mPlayer.getOnlineType():""+str_loading );
						v_network.setPaint(paint_v); 
						v_network.setPosition(t_network.getWidth()+moveX+space, spaceY*indexY+moveY);
						this.addOneChild(v_network); 
						indexY++;
					}
						
					SimpleTextChild t_jifen = new SimpleTextChild(mContext); 
					t_jifen.setText(mContext.getString(R.string.ID_PlayerCard_16) );
					t_jifen.setPaint(paint_t); 
					t_jifen.setPosition(moveX, spaceY*indexY+moveY);
					this.addOneChild(t_jifen); 
					SimpleTextChild v_jifen = new SimpleTextChild(mContext); 
					// A null points value shows the loading text instead.
					v_jifen.setText(mPlayer.getgamePoints()!=null?""+mPlayer.getgamePoints():str_loading );
					v_jifen.setPaint(paint_v); 
					v_jifen.setPosition(t_jifen.getWidth()+moveX+space, spaceY*indexY+moveY);
					this.addOneChild(v_jifen); 
					indexY++;
					
					
					SimpleTextChild t_winPerc = new SimpleTextChild(mContext); 
					t_winPerc.setText(mContext.getString(R.string.ID_PlayerCard_20) );
					t_winPerc.setPaint(paint_t); 
					t_winPerc.setPosition(moveX, spaceY*indexY+moveY);
					this.addOneChild(t_winPerc); 
					
					SimpleTextChild v_perc = new SimpleTextChild(mContext); 
					// -1 marks an unloaded win percentage. The win-rate and total-games entries
					// share one row, with the total placed in the middle column at moveX_midd, and
					// indexY advances once after both.
					v_perc.setText(mPlayer.getWinPercent()!=-1?mPlayer.getWinPercent()+"%":str_loading);
					v_perc.setPaint(paint_v); 
					v_perc.setPosition(t_winPerc.getWidth()+moveX+space, spaceY*indexY+moveY);
					this.addOneChild(v_perc); 
					
					SimpleTextChild t_total = new SimpleTextChild(mContext); 
					t_total.setText(mContext.getString(R.string.ID_PlayerCard_18) );
					t_total.setPaint(paint_t); 
					
					t_total.setPosition(moveX_midd, spaceY*indexY+moveY);
					this.addOneChild(t_total); 
					
					SimpleTextChild v_total = new SimpleTextChild(mContext); 
					// Shows the stored play count plus one, so 9 is displayed as "10". -1 shows
					// the loading text.
					v_total.setText(mPlayer.getplayCount()!=-1?""+(mPlayer.getplayCount()+1):str_loading);
					v_total.setPaint(paint_v); 
					v_total.setPosition(t_total.getWidth()+moveX_midd+space, spaceY*indexY+moveY);
					this.addOneChild(v_total); 
					indexY++;
					
					
					SimpleTextChild t_count = new SimpleTextChild(mContext); 
					t_count.setText(mContext.getString(R.string.ID_PlayerCard_35_fanshu) );
					t_count.setPaint(paint_t); 
					t_count.setPosition(moveX, spaceY*indexY+moveY);
					this.addOneChild(t_count);
					
					SimpleTextChild v_count = new SimpleTextChild(mContext); 
					// -1 shows the loading text instead of the fan count.
					v_count.setText(mPlayer.getMJFan()!=-1?""+mPlayer.getMJFan():str_loading);
					v_count.setPaint(paint_v);
					v_count.setPosition(t_count.getWidth()+moveX+space, spaceY*indexY+moveY);
					this.addOneChild(v_count);
					indexY++;
			

					// On any child click, it reads the activity's current motion event. If that
					// point is inside chatHistory's rectangle, it calls showChatWindow(false).
					this.setChildChickDownListener(new WClickDownListener() {
						 
						@Override
						public void childClickDown(ChildObject child) {
							LogWawa.i((int)GameManager.mainActivity.getMotionEvent().getX()+","+(int)GameManager.mainActivity.getMotionEvent().getY());
							if (chatHistory.getRect().contains((int)GameManager.mainActivity.getMotionEvent().getX(),
									(int)GameManager.mainActivity.getMotionEvent().getY())) {
								GameManager.mainActivity.showChatWindow(false);
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public Rect getRect() {
			// Uses the bubble's bounds once the frame exists, so clicks and layout follow the
			// visible card.
			return frame == null ? super.getRect() : frame.getRect();
		}
	}
	
	/**
	 * Runs on the GameScene queue. It first refreshes mPlayer for this seat, then reacts only if
	 * targetSite is this seat: it plays the click sound, posts the info window to the main
	 * handler, and starts a jump.
	 */
	public void showInfo(final int targetSite) {  
		
		LogWawa.d("ShowPersonalInfoWindow, showPersonalInfo");
		GameScene.postRun(new Runnable(){
			@Override
			public void run() { 
				if(GameManager.getInstance().getGameContext()!=null 
						&& GameManager.getInstance().getGameContext().getPlayers() !=null){
					// If the context or players array is null, mPlayer keeps its previous value
					// and may still be null.
					mPlayer = GameManager.getInstance().getGameContext().getPlayers()[site]; 
				} 
				if (targetSite == site) { 
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					
					// The window call is posted separately. mPlayer is read when the posted
					// runnable runs, not when it is queued.
					WaWaSystem.mainhandler.post(new Runnable(){
						@Override
						public void run() { 
							GameManager.mainActivity .showPersonalInfoWindow(mPlayer); 
						} 
					});
					
					jump();
				}
			} 
		}); 
	}

	@Override
	public String toString() {
		// Debug text with the seat, user id and current-seat flag, followed by the base
		// description.
		return "site:" + site + " " + "userId:" + userId + "  isCurrentSite"
				+ isCurrentSite + " " + super.toString();
	}
	
	/**
	 * Encodes the bitmap as JPEG at quality 100 into memory. JPEG has no alpha channel, so
	 * transparency is lost. Closing a ByteArrayOutputStream has no effect, so its bytes can still
	 * be read afterwards.
	 */
	public byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return out.toByteArray();
	}

}
