/*
 * Builds the in-battle head widget for one seat: a background frame, a rounded-corner portrait,
 * and a bottom panel with nickname, member icon and silver amount. addChilds creates these parts
 * in a fixed order, because each later part positions itself from the sizes and positions of the
 * earlier ones. startGame then loads the real portrait, with delayed retries through
 * GameScene.postDlyRun. Every portrait change ends in fillParent, which resizes the portrait
 * against headBg's height. The size and hit-rect overrides report the portrait rather than the
 * whole group.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

/**
 * 战斗中的头像
 */
public class ManHead extends ManChild implements ImageTools.ImageUser {

	public static final String TAG = "TestSprite";

	public ChildObject headChild; 

	private float BG_SCALE = 1f;
	/**
	 * Both factors are fractions of headBg's height, not its width; fillParent turns them into the
	 * portrait's target width and height.
	 */
	private float HEAD_SCALE_W = 0.69f;
	private float HEAD_SCALE_H = 0.64f;

	/**
	 * Replaced in the constructor by RemoteImageUtil.getImageSize(2), and then passed as the size
	 * argument to every RemoteImage lookup.
	 */
	private int headSize = 2;

	protected ChildObject bottomBg;		//玩家头像底部信息栏UI
	public NicknameChild nickname;		//玩家头像底部昵称
	protected ChildObject yinziIcon;	//玩家头像底部的银子icon
	public SimpleTextChild yinZiTextChild;	//玩家头像底部银子控件

	private ChildObject memberIcon;		//会员图标

	/**
	 * 是否庄
	 */
	private boolean zhuang;

	public ManHead(Context context) {
		super(context);
		headSize = RemoteImageUtil.getImageSize(headSize);
		setTag(TAG);
		setLayerIndex(LayerConst.MAN_HEAD);

		setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);

		// Created here rather than in addChilds so the field exists early, but its image and scale
		// are only set in showHeadWithBg.
		headBg = new ChildObject(mContext);
	}

	public ChildObject headBg;
	@Override
	public void addChilds() {
		super.addChilds();
		// Order matters: showBottomBg reads headBg's height, and the nickname and silver rows
		// centre on bottomBg, so swapping these calls leaves null references or wrong positions.
		showHeadWithBg();
		showBottomBg(); //添加底部信息UI
		showNickname(); //添加玩家昵称显示
		showYiziText(); //添加银子等信息显示
	}   

	public void startGame() {
		headChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		// Seat 0 takes its head id from WaWaSystem.sysUser; other seats read it from the game
		// context's players array indexed by site.
		if(site == 0) {
			headChild.reflesh(); //拿到数据先清除以前的
			int headID = WaWaSystem.sysUser.getIntValue(31);
			
			Bitmap b = RemoteImage.getRemoteImage(String.valueOf(headID), headSize);

			// When RemoteImage returns no bitmap yet, the default boy drawable is shown so the
			// frame is never empty.
			if(b == null) {
				headChild.addBackgroundRes(R.drawable.game_bg_head_boy);
			} else {
				headChild.addBackground(b);
			}
			fillParent();

			// Repeats the same lookup exactly once, 1000 ms later, so an image that arrived in the
			// meantime replaces the fallback; there is no further retry for seat 0.
			GameScene.postDlyRun(new Runnable(){

				@Override
				public void run() {
					headChild.reflesh(); //拿到数据先清除以前的
					int headID = WaWaSystem.sysUser.getIntValue(31);
					Bitmap b = RemoteImage.getRemoteImage(String.valueOf(headID), headSize);

					if(b == null) {
						headChild.addBackgroundRes(R.drawable.game_bg_head_boy);
					} else {
						headChild.addBackground(b);
					}
					fillParent();
				}
			}, 1000);
		} else {
			// Other seats show the default image at once and then poll for the remote one.
			headChild.reflesh(); //拿到数据先清除以前的
			headChild.addBackgroundRes(R.drawable.game_bg_head_boy);
			fillParent();
			GameScene.postDlyRun(new Runnable() {
				// The counter lives in this Runnable instance, which reposts itself; a miss on run
				// 10 sets it to 10 and stops, so there are at most 10 attempts about a second
				// apart.
				int tryTimes = 0;
				@Override
				public void run() {
					int headID = 0;
					try {
						// Any exception here (no context, no players, site out of range) leaves
						// headID at 0, and the finally block still performs the lookup with "0".
						headID = GameManager.getInstance().getGameContext().getPlayers()[site].getHeadImgId();
					} catch (Exception e) {// 玩家数据未就绪时使用默认头像id
					} finally {
						Bitmap b = RemoteImage.getRemoteImage(String.valueOf(headID), headSize);
						if(b != null) {
							headChild.reflesh(); //拿到数据先清除以前的
							headChild.addBackground(b);
							fillParent();
						} else {
							tryTimes ++;
							if(tryTimes < 10) {
								GameScene.postDlyRun(this, 1000);
							}
						}
					}

				}

			}, 1000);
		}
	}


	/**
	 * Each scale factor is target size over current size. Example: headBg height 100 and portrait
	 * width 50 give an x factor of 0.69 × 100 / 50 = 1.38. The portrait is then offset 3 scaled
	 * units right and down from headBg's origin.
	 */
	protected void fillParent() {
		headChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		headChild.scale(HEAD_SCALE_W * headBg.getHeigth() / headChild.getWidth(), HEAD_SCALE_H * headBg.getHeigth() / headChild.getHeigth());
		headChild.setPosition((headBg.getPosition().x + 3*BaseGameActivity.getScaleXBase800()), (headBg.getPosition().y + 3*BaseGameActivity.getScaleYBase480()));

	}


	public void continueWait() {
		headChild.reflesh(); //重置头像
		headChild.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_bg_contiune_head), true);
		fillParent();
	}

	//头像布局 包含背景和人物头像
	protected void showHeadWithBg() {
		// Only playTypeID 4 chooses between two backgrounds, by WaWaSystem.isOverSea(); any other
		// play type uses game_head_bg.
		if (GameManager.mainActivity.getRoomData().playTypeID == 4) {
			if (WaWaSystem.isOverSea()){
				headBg.addBackgroundRes(R.drawable.game_head_bg);
			}else{
				headBg.addBackgroundRes(R.drawable.game_head_bg_blue);//换成和游戏场景一致的蓝色
			}
		}else{
			headBg.addBackgroundRes(R.drawable.game_head_bg);
		}
		// headBg is scaled before fillParent reads its height, so the portrait's size follows the
		// enlarged frame.
		headBg.scale(1.1f, 1.1f);

		headBg.setAntialias(true);
		headBg.setPosition(0, 0);

		// Head rounds corners in each of its background setters, so later image swaps stay rounded
		// without extra calls.
		headChild = new  Head(mContext);  // 增加圆角处理
		Bitmap headBitmap = getRoundCornerImage(LBitmapUtil.decodeResource(mContext, R.drawable.game_bg_head_boy));
		headChild.addBackground(headBitmap);
		fillParent();

		addOneChild(headBg);
		addOneChild(headChild);
	}

	//底部信息UI
	protected void showBottomBg() {
		bottomBg = new ChildObject(mContext);
		Bitmap bg = ImageFactory.getInstance()
				.getRoundRectPicture(this, 120, 50, 0x22000000, 0x22000000,
						5, 2, 0x77000000, 0xFFFFFFFF).getBitmap();
		bottomBg.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_BOTH);
		bottomBg.addBackground(bg);
		// The panel starts 32 base-800 units left of the widget origin, with its top at 90% of
		// headBg's height, so it overlaps the frame's lower edge.
		bottomBg.setPosition(-32 * BaseGameActivity.getScaleXBase800(), headBg.getHeigth()*0.9f);
		addOneChild(bottomBg);
	}

	/**
	 * 显示昵称和会员图标
	 * @return 昵称控件是否已存在
	 */
	public boolean showNickname() {
		// Becomes false only when this call has to create the nickname child; callers can tell a
		// first build from a refresh.
		boolean exist = true;

		// Placeholder name kept when the game context or its player list is null.
		String name = "我是谁";
		boolean isMember = false;
		LogWawa.i("GameContext():"+GameManager.getInstance().getGameContext()); 
		LogWawa.i("Players():"+(GameManager.getInstance().getGameContext() != null ? GameManager.getInstance().getGameContext().getPlayers() : null)); 
		if(GameManager.getInstance().getGameContext() != null&&GameManager.getInstance().getGameContext().getPlayers() != null) {
			mPlayer = GameManager.getInstance().getGameContext().getPlayers()[site];
			name = mPlayer.getNickName();
			isMember = mPlayer.isMember();
		}

		// Hides any old nickname before restyling; the alpha is set back to 0xFF below.
		hideNickName();
		if(nickname == null) {
			nickname = new NicknameChild(mContext);
			exist = false;
		}

		Paint paint_Vip = new Paint();
		paint_Vip.setFakeBoldText(true);
		int textSize_V = (int) (16* BaseGameActivity.getScaleYBase480());	
		// VIP levels 1, 2 and 3 get their own colours; level 5 and a null mPlayer keep the Paint's
		// default colour; any other level is white.
		if (mPlayer!=null) {
			switch(mPlayer.getVip()) {
			case 1:
				paint_Vip.setColor(0xFFFF94E2);
				break;
			case 2:
				paint_Vip.setColor(0xFF75FF72);
				break;
			case 3:
				paint_Vip.setColor(0xFFF9A078);
				break;
			case 5:
				break;
			default:
				paint_Vip.setColor(0xFFFFFFFF);
				break;
			}
		}
		paint_Vip.setTextSize(textSize_V);
		nickname.setPaint(paint_Vip);
		nickname.setAlpha(0xFF);

		nickname.setSite(site);
		String name1=name;
		// Length is counted by GameHelp.getCharNum. A name counting over 12 is cut to 6 and gets
		// "..." appended; a name counting 14 shows 6 units plus "...".
		if (name!=null&&GameHelp.getCharNum(name1)>12) {
			name=GameHelp.cutSpecifyCharNum(name, 6);
			if (GameHelp.getCharNum(name1)>6) {
				name=name+"...";
			} 
		}
		nickname.setName(name);

		nickname.setIsMember(isMember);
		setIsMember(isMember);
		// Centres the nickname horizontally on bottomBg and sets its y to the panel top plus its
		// own height plus 7 scaled units.
		nickname.setPosition(bottomBg.getPosition().x+bottomBg.getWidth()/2-nickname.getWidth()/2,bottomBg.getPosition().y+nickname.getHeigth()+7*BaseGameActivity.getScaleYBase480());
		addOneChild(nickname);

		return exist;
	}

	//显示会员图标
	private void setIsMember(boolean isMember) {
		// Any earlier icon is removed first, so at most one icon is shown.
		hideMemberIcon();
		// Cleared after removal so hideMemberIcon cannot remove a stale icon twice when the player
		// is no longer a member.
		memberIcon = null;
		if(isMember) {
			memberIcon = new ChildObject(mContext);
			memberIcon.addBackground(LBitmapUtil.decodeResource(mContext, R.drawable.smart_vip_icon), true);
			memberIcon.setAntialias(true);
			// Centred on the widget's x origin and lifted 5 default-scaled units above its top.
			memberIcon.setPosition(-memberIcon.getWidth()/2, -5 * BaseGameActivity.getDefaultScaleY());
			addOneChild(memberIcon);
		}
	}

	/**
	 * Uses the site argument, not the field, and does not null-check the game context or players.
	 */
	public void setPlayerMemberIcon(int site){
		boolean isMember = GameManager.getInstance().getGameContext().getPlayers()[site].isMember();
		setIsMember(isMember);
	}

	public void hideMemberIcon() {
		if(memberIcon != null) {
			removeOneChild(memberIcon);
		}
	}

	//显示玩家银子 移动一个显示玩家银子
	protected void showYiziText() {
		yinziIcon= new ChildObject(mContext);
		yinziIcon.addBackground(LBitmapUtil.decodeResource(mContext, R.drawable.icon_yinzi), true);//icon
		yinziIcon.setAntialias(true);			
		addOneChild(yinziIcon);

		yinZiTextChild = new SimpleTextChild(mContext);
		yinZiTextChild.setColor(0xFFFFFF00);
		yinZiTextChild.getPaint().setTextSize(14 * BaseGameActivity.getScaleYBase480());
		yinZiTextChild.getPaint().setFakeBoldText(true);
		addOneChild(yinZiTextChild);

		if(GameManager.getInstance().getGameContext() != null && GameManager.getInstance().getGameContext().getPlayers() != null) {
			mPlayer = GameManager.getInstance().getGameContext().getPlayers()[site];
			try {
				// The cash string is parsed as a long and formatted by GameHelp; a null or
				// non-numeric value leaves the text unset and only prints the stack trace.
				String cash = GameHelp.getNumFormatmillion(Long.parseLong(mPlayer.getCash()));
				yinZiTextChild.setText(cash);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Centres icon plus text as one pair on bottomBg, 28 scaled units below its top; the text
		// starts at the icon's right edge.
		yinziIcon.setPosition(bottomBg.getPosition().x+bottomBg.getWidth()/2-(yinziIcon.getWidth()+yinZiTextChild.getWidth())/2, bottomBg.getPosition().y+28* BaseGameActivity.getScaleYBase480());
		yinZiTextChild.setPosition(yinziIcon.getPosition().x+yinziIcon.getWidth(), yinziIcon.getPosition().y+yinZiTextChild.getHeigth());

	}

	public void hideNickName() {
		if(nickname != null) {
			nickname.setAlpha(0);
		}
	}

	public void setCash(String c) {
		LogWawa.i("setCash="+c);
		// Calls made before showYiziText has run are ignored instead of failing.
		if(yinZiTextChild != null) {
			yinZiTextChild.setText(c);
		}
	}

	//换回普通模式
	public void changeToNormalState() {
		// Needs addChilds to have run, since yinziIcon, yinZiTextChild, nickname and bottomBg are
		// used without null checks. It moves the silver row just under the portrait at the
		// widget's x.
		yinziIcon.setPosition(getPosition().x, headChild.getPosition().y + headChild.getHeigth() + BaseGameActivity.getScaleYBase480() * 2);
		yinZiTextChild.setPosition(getPosition().x + yinziIcon.getWidth(), headChild.getPosition().y + headChild.getHeigth() + yinZiTextChild.getHeigth() + BaseGameActivity.getScaleYBase480() * 2);
		if(site != 0) {//只有自己才显示银子信息
			yinziIcon.setAlpha(0);
			yinZiTextChild.setAlpha(0);			
		}
		nickname.setAlpha(0);
		bottomBg.setAlpha(0);
	}

	@Override
	public int getWidth() {
		// Reports the portrait size plus 2 scaled units, not the panel below it, and falls back to
		// the base size before the portrait exists.
		return headChild != null ? (int) (headChild.getWidth() + 2 * BaseGameActivity.getScaleXBase800()) : super.getWidth();
	}

	@Override
	public int getHeigth() {
		return headChild != null ? (int) (headChild.getHeigth() + 2 * BaseGameActivity.getScaleYBase480()) : super.getHeigth();
	}

	@Override
	public Rect getRect() {
		// Bounds and hit testing follow the portrait only, so the bottom panel does not count.
		return headChild != null ? headChild.getRect() : super.getRect();
	}

	public int getHeadbgWidth() {
		// Returns the portrait's width; 75 base-800 units is used before the portrait is created.
		return headChild != null ? headChild.getWidth() : (int) (75 * BaseGameActivity.getScaleXBase800());
	}

	public void setZhuang(boolean isZhuang) {
		// Only stored and returned here.
		zhuang = isZhuang;
	}

	public boolean isZhuang() {
		return zhuang;
	}

	//圆角处理
	public static Bitmap getRoundCornerImage(Bitmap bitmap) {   
		// Null or recycled input yields null, and the Head setters pass that null on to
		// super.addBackground.
		if(null == bitmap || bitmap.isRecycled()) {
			return null;
		}

		// Radius in raw pixels, unscaled, so small bitmaps look rounder than large ones.
		int roundPixels = 10;

		Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);   
		Canvas canvas = new Canvas(roundConcerImage);   
		Paint paint = new Paint();   

		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());   
		RectF rectF = new RectF(rect);   

		paint.setAntiAlias(true); //抗锯齿，必要的。   

		//绘制圆角矩形   
		canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);   

		//设置两张图片相交时的模式   
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));     

		//canvas将bitmap画在背景上   
		canvas.drawBitmap(bitmap, null, rect, paint);   

		return roundConcerImage; 
	}

	// 头像处理 变成圆角
	public class Head extends ChildObject {
		public Head(Context context) {
			super(context);
		}

		@Override
		public void addBackground(Bitmap bg) {
			Bitmap bitmap = getRoundCornerImage(bg);

			super.addBackground(bitmap);
		}

		@Override
		public void addBackgroundAssets(String path) {
			Bitmap bitmap = getRoundCornerImage(LBitmapUtil.decodeBitmapFromAssets(mContext, path));

			super.addBackground(bitmap);
		}

		@Override
		public void addBackgroundRes(int res) {
			Bitmap bitmap = getRoundCornerImage(LBitmapUtil.decodeResource(mContext, res));

			super.addBackground(bitmap);
		}

	}

	/**
	 * 切换机器人头像或玩家头像
	 */
	public void changeRobotHead(boolean autoPlaying) {
		LogWawa.i(autoPlaying);
		if (headChild!=null) {
			// Robot mode shows the robot asset with antialiasing on. Player mode does one lookup
			// with no retry, falling back to the default drawable.
			if (autoPlaying) {
				headChild.getPaint().setAntiAlias(true);
				headChild.reflesh();
				headChild.addBackground(
						LBitmapUtil.decodeBitmapFromAssets(mContext,BitmapPaths.game_head_robot),true);
				fillParent();
			} else {
				int headID = 0;
				headChild.getPaint().setAntiAlias(false);
				Bitmap b = null;
				try {
					headID = GameManager.getInstance().getGameContext()
							.getPlayers()[site].getHeadImgId();
				} catch (Exception e) {// 玩家数据未就绪时使用默认头像id
				} finally {
					b = RemoteImage.getRemoteImage(String.valueOf(headID),headSize);
					headChild.reflesh(); // 拿到数据先清除以前的	
					if (b != null) {
						headChild.addBackground(b);
					} else {
						headChild.addBackgroundRes(R.drawable.game_bg_head_boy);
					}
					fillParent();
				}

			}
			LogWawa.i(headChild.getBackground());
		}
	}


}
