/*
 * Draws one mahjong tile as a sprite cut from a sheet of 5 rows by 9 columns, and moves it along a
 * curved path. Each draw first runs the queued Actions and picks a colour filter from the gray and
 * fix-lack flags. It then paints a base cell chosen by the current state and, unless that state
 * shows the tile's back, the face cell taken from the MAJIANG model. checkState turns a state
 * constant into a scale and a base cell, and the public state methods such as laydown, turnBack
 * and fanxin all route through it. A move starts with the public moveBezier, and each operate()
 * call advances it one step along a cubic Bezier arc.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.gamescene.Game;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.animation.engine.action.Action;
import com.obreno.wawapak.game.lord.animation.engine.interpolators.Interpolator;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MAJIANGChild extends ClipChild {
	private static final int S_NORMAL = 0;
	private static final int S_CHOOSE = 1;
	public static final int S_LAYDOWN = 2;
	private static final int S_BACK_ENEMY = 3;
	protected static final int S_CLOSE_DOWN = 4;
	private static final int S_ENEMY_SHOW = 5;
	private static final int S_LAYDOWN_SMALL = 6;
	private static final int S_LAYDOWN_BIG = 7;
	private static final int S_LAYDOWN_SMALL_2 = 8;
	private static final int S_BACK_SELF = 9;
	private static final int S_LAYDOWN_SMALL_3 = 10;
	private static final int S_CLOSE_DOWN_NORMAL = 11;
	private static final int S_FANXIN = 12;
	private static final int S_FANXIN_DOWN = 13;
	private static final int S_ENEMY_TURN_BIG = 14;
	/**
	 * The sign records whether the tile is lifted: -1 is resting and 1 is raised. jump() uses it
	 * both as the direction of its next move and as the flag read by isUp().
	 */
	private int isUp = -1;
	private boolean isFree = false;
	/**
	 * Holds one of the S_ constants above; only checkState changes it.
	 */
	private int state = S_NORMAL;
	private long lastClickTime;
	private long currentTime = 0;
	private float baseScaleX = 1.0f;
	private float baseScaleY = 1.0f;
	private float smallScale = 0.48f;
	private float fanxinScale = 0.40f;
	private boolean gray = false;
	private float currentScaleX;
	private float currentScaleY;
	
	/**
	 * Resting scale used by S_NORMAL and S_CLOSE_DOWN_NORMAL; the _TW value replaces it when
	 * RoomData.lordType is 31.
	 */
	private float NORMAL_SCALE = 0.72f;
	private float NORMAL_SCALE_TW = 0.66f;

	private static final float FOURGUY_SCALE = 0.69f;
	
	/**
	 * Static, so one back-side bitmap is loaded once and shared by every tile; drawBaseFrame
	 * paints it whenever the base cell row is 0.
	 */
	protected static Bitmap frameBack;
	
	private ColorMatrix m;

	@Override
	public void setSupportScreenScaleType(SupportingScreenType type) {
		supportingScaleType = type;
		switch (supportingScaleType) {
		case DEPPENDING_HEIGHT:
			moreScale = BaseGameActivity.getDefaultScaleY();
			break;
		case DEPPENDING_WIDTH:
			moreScale = BaseGameActivity.getDefaultScaleX();
			break;
		default:
			moreScale = BaseGameActivity.getDefaultScaleY();
			break;
		}
	}

	public static Bitmap createBitmap(Context context, String path) {
		return GlobalSkins.getInstance(context).getOneBitmap(path);
	}

	@Override
	protected void init(Context context, AttributeSet attrs) {
		mContext = context;
		Bitmaps = new Vector<Bitmap>();
		mPoint = new Point(0, 0);
		mPaint = new Paint();
		bezierData = new BezierMoveData();
		matrix = new Matrix();

		if (ALIAS_DrawFilter == null) {
			ALIAS_DrawFilter = new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}
	}

	/**
	 * Used by both constructors; queued selects cached frame sheet 1 instead of 2 as the
	 * background.
	 */
	protected void init(boolean queued) {
		Bitmaps = new Vector<Bitmap>();
		mPoint = new Point(0, 0);
		mPaint = new Paint();
		bezierData = new BezierMoveData();
		matrix = new Matrix();
		m = new ColorMatrix();
		m.setSaturation(0);
		

		if (ALIAS_DrawFilter == null) {
			ALIAS_DrawFilter = new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}

		// The background is treated as a 5-row by 9-column sheet. xIndex/yIndex and
		// currBpPosX/currBpPosY are cell coordinates in this grid.
		setRowAndCol(5, 9);
		if (queued)
			addBackground(MajiangFrameCache.getBitmap(1));
		else
			addBackground(MajiangFrameCache.getBitmap(2));
		// 将创建背景添加到frame动画

		if (frameBack == null) {
			frameBack = createBitmap(mContext,
					BitmapPaths.game_list_majiang_back);
		}
		// Called last, so moreScale is width-based before the first scale() call, which comes from
		// checkState when setValue runs.
		setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
		
	}

	/**
	 * The canvas already carries the scale matrix, so the position is multiplied by
	 * X_SCALE_D/Y_SCALE_D to land on screen pixels. Shifting by the cell offset and then clipping
	 * to that cell leaves only one sheet cell visible at mPoint. Example: with xIndex 7 and cell
	 * width w, the sheet moves left by 7w and only the span 7w..8w is drawn.
	 */
	protected void drawBaseFrame(Canvas canvas, final Bitmap frame) {
		canvas.translate(mPoint.x * X_SCALE_D
				- xIndex * getItemBpWith(), mPoint.y
				* Y_SCALE_D - yIndex * getItemBpHeight());
		canvas.clipRect(xIndex * getItemBpWith(), yIndex
				* getItemBpHeight(), (xIndex + 1) * getItemBpWith(),
				(yIndex + 1) * getItemBpHeight());
		mPaint.getColor();

		// frameBack is drawn at the same origin and under the same clip, so its row 0 cells take
		// the place of the tile sheet's row.
		if (yIndex == 0) {
			canvas.drawBitmap(frameBack, 0, 0, mPaint);

		} else {
			canvas.drawBitmap(frame, 0, 0, mPaint);
		}
	}

	/**
	 * Uses the same translate-and-clip as drawBaseFrame, but for the face cell set by
	 * setCurrentBitmapPos, shifted vertically by moveY.
	 */
	protected void drawContentFrame(Canvas canvas, final Bitmap frame) {

		if (frame == null || frame.isRecycled()) {
			return;
		}

		synchronized (LOCK) {

			canvas.translate(mPoint.x * X_SCALE_D
					- currBpPosX * getItemBpWith(), mPoint.y
					* Y_SCALE_D - currBpPosY * getItemBpHeight() + moveY);
			canvas.clipRect(currBpPosX * getItemBpWith(), currBpPosY
					* getItemBpHeight(), (currBpPosX + 1) * getItemBpWith(),
					(currBpPosY + 1) * getItemBpHeight());

			// The bitmap is checked again under LOCK just before drawing.
			if (frame != null && !frame.isRecycled()) {
				mPaint.getColor();

				canvas.drawBitmap(frame, 0, 0, mPaint);
			}
		}
	}

	/**
	 * Paints a translucent dark rectangle over the tile's rectangle in screen coordinates, then
	 * sets the paint back to opaque black.
	 */
	private void drawShadow(Canvas canvas) {
		mPaint.setColor(0x5F1F1F1F);
		canvas.setMatrix(null);
		canvas.drawRect(super.getRect(), mPaint);
		mPaint.setColor(Color.BLACK);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (canvas == null)
			return;
		float delaTime = Game.getDelaTime();

		// Each queued Action advances by the frame delta. Finished ones get finish() and are
		// removed through the iterator, so the list can shrink during the loop.
		if (acitons != null) {
			Iterator<Action> ations = acitons.iterator();
			while (ations.hasNext()) {
				Action act = ations.next();
				act.act(delaTime);
				if (act.isDone()) {
					LogWawa.i("执行动画   act结束");
					act.finish();
					ations.remove();
				}
			}

		}
		if (gray) {
			setColorFilter(mGrayCf);
		}else{
			setColorFilter(mNativeCf);
		}
		// This check comes last, so it overrides gray, but only for tiles at site 0.
		if(isFix && site == 0){
			setColorFilter(mGrayFixCf);
		}
		
		Bitmap bp;
		canvas.setDrawFilter(ALIAS_DrawFilter);

		// bitmapIndex selects which added background to draw; the read is guarded by the vector's
		// own lock, and the drawing by LOCK.
		synchronized (Bitmaps) {
			bp = Bitmaps.get(bitmapIndex);
		}
		synchronized (LOCK) {
			if (bp == null || bp.isRecycled())
				return;
			canvas.save();

			// setMatrix replaces the canvas matrix with this tile's scale. save/restore keeps one
			// frame's translate and clip from leaking into the next.
			canvas.setMatrix(matrix);
			drawBaseFrame(canvas, bp);
			
			canvas.restore();

			// Back-facing states skip the face, so only the back cell shows.
			if (isBack == false) {
				if (bp == null || bp.isRecycled())
					return;
				canvas.save();
				canvas.setMatrix(matrix);
				drawContentFrame(canvas, bp);

				canvas.restore();
			}
			
		}

		// Resets the matrix and draw filter for whatever draws next on this canvas.
		canvas.setMatrix(null);
		canvas.setDrawFilter(null);
	}

	@Override
	public void setPosition(float x, float y) {
		synchronized (LOCK) {
			mPoint.x = (int) x;
			mPoint.y = (int) y;
		}
	}
	/**
	 * Sheet cell of the base frame, a vertical offset for the face and the back flag, all set by
	 * checkState.
	 */
	int xIndex = 7;
	protected int yIndex = 1;
	int moveY = 0;
	boolean isBack = false;
	@Override
	public void setCurrentBitmapPos(int currBpPosX, int currBpPosY) {
		synchronized (LOCK) {
			this.currBpPosX = currBpPosX;
			this.currBpPosY = currBpPosY;
		}

	}

	@Override
	public void scale(float scaleX, float scaleY) {
		currentScaleX = scaleX;
		currentScaleY = scaleY;
		
		
		X_SCALE = moreScale * scaleX;
		Y_SCALE = moreScale * scaleY;
		
		X_SCALE_D = 1/X_SCALE;
		Y_SCALE_D = 1/Y_SCALE;
		matrix.setScale(X_SCALE, Y_SCALE);

	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	public void setGray(boolean gray) {
		// While seat 0 is substituted and the game is not over, requests to clear gray are
		// ignored; setting gray always takes effect.
		if(!gray && GameManager.getInstance().getGameContext().isSubstituted(0) && GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.GAME_OVER){
			return;
		}
		this.gray = gray;
	}

	public boolean isFree() {
		return this.isFree;
	}

	public int getState() {
		return state;
	}

	/**
	 * The first switch picks the scale, and the second picks the base cell, isBack and moveY. The
	 * order matters because moveY reads the Y_SCALE_D set by the first.
	 */
	protected void checkState(int state, int site) {
		synchronized (LOCK) {
			this.state = state;
			switch (state) {
			case S_NORMAL:
				if(RoomData.lordType == 31){
					scale(NORMAL_SCALE_TW, NORMAL_SCALE_TW);
				}else{
					scale(NORMAL_SCALE, NORMAL_SCALE);
				}
				break;
			// S_CHOOSE leaves the scale unchanged.
			case S_CHOOSE:
				if(RoomData.lordType != 31){
				}
				break;
			case S_LAYDOWN:
				// site matters only here and in S_CLOSE_DOWN. Site 0 gives 0.6, and the other
				// listed site gets the smaller scale: site 1 when lordType is 4, site 2 otherwise.
				// Any other site, such as the -1 passed by most callers, keeps the previous scale.
				if(RoomData.lordType == 31){
					if(site == 0){
						scale(0.6f, 0.6f);
					}else if(site == 2){
						scale(0.36f, 0.36f);
					}
				}else{
					if(RoomData.lordType == 4){
						if(site == 0){
							scale(0.6f, 0.6f);
						}else if(site == 1){
							scale(0.39f, 0.39f);
						}
					}else{
						if(site == 0){
							scale(0.6f, 0.6f);
						}else if(site == 2){
							scale(0.39f, 0.39f);
						}
					}
					
				}
				break;
			case S_BACK_ENEMY:
				if(RoomData.lordType == 31){
					scale(0.39f, 0.39f);
				}else{
					scale(0.428f, 0.428f);
				}
				
				
				break;
			case S_CLOSE_DOWN:
				if(RoomData.lordType == 31){
					if(site == 0){
						scale(0.6f, 0.6f);
					}else if(site == 2){
						scale(0.36f, 0.36f);
					}
				}else{
					if(RoomData.lordType == 4){
						if(site == 0){
							scale(0.6f, 0.6f);
						}else if(site == 1){
							scale(0.39f, 0.39f);
						}
					}else{
						if(site == 0){
							scale(0.6f, 0.6f);
						}else if(site == 2){
							scale(0.39f, 0.39f);
						}
					}
					
				}
				break;
			case S_CLOSE_DOWN_NORMAL:
				if(RoomData.lordType == 31){
					scale(NORMAL_SCALE_TW, NORMAL_SCALE_TW);
				}else{
					scale(NORMAL_SCALE, NORMAL_SCALE);
				}
				break;
			case S_BACK_SELF:
				// Both branches scale by NORMAL_SCALE times the base scale, which is never changed
				// from 1.0 in this class.
				if(RoomData.lordType == 31){
					scale(NORMAL_SCALE * getBaseScaleX(), NORMAL_SCALE * getBaseScaleY());
				}else{
					scale(NORMAL_SCALE * getBaseScaleX(), NORMAL_SCALE * getBaseScaleY());
				}
				
				break;
			case S_ENEMY_TURN_BIG:
				scale(0.65f, 0.65f);
				break;
			case S_ENEMY_SHOW:
				if(RoomData.lordType == 31){
					scale(0.39f, 0.39f);
				}else{
					scale(0.428f, 0.428f);
				}
				
				
				break;
			case S_FANXIN:
				scale(fanxinScale, fanxinScale);
				break;
			case S_FANXIN_DOWN:
				scale(fanxinScale, fanxinScale);
				break;
			case S_LAYDOWN_SMALL:
				if(RoomData.lordType == 4){
					scale(0.48f, 0.48f);
				}else{
					scale(0.41f, 0.41f);
				}
				break;
			case S_LAYDOWN_BIG:
				scale(0.7f, 0.7f);
				break;
			case S_LAYDOWN_SMALL_2:
				scale(0.48f, 0.48f);
				break;
			case S_LAYDOWN_SMALL_3:
				scale(0.52f, 0.52f);
				break;
			}

			// 选择牌图中的底框位置，背面状态不绘制牌面
			switch (state) {
			case S_LAYDOWN:
				xIndex = 8;
				yIndex = 3;
				isBack = false;
				// Shifts the face up by a fifth of getHeigth(), converted through Y_SCALE_D
				// because the canvas matrix scales it again. States that do not assign moveY keep
				// the value from the last state that did.
				moveY = (int)(-1 * getHeigth() * 0.2f * Y_SCALE_D);
				break;
			case S_LAYDOWN_SMALL:
				xIndex = 8;
				yIndex = 3;
				isBack = false;
				moveY = (int)(-1 * getHeigth() * 0.2f * Y_SCALE_D);
				break;
			case S_LAYDOWN_BIG:
				xIndex = 8;
				yIndex = 3;
				moveY = (int)(-1 * getHeigth() * 0.2f * Y_SCALE_D);
				isBack = false;
				break;
			case S_FANXIN:
				xIndex = 8;
				yIndex = 3;
				isBack = false;
				moveY = (int)(-1 * getHeigth() * 0.2f * Y_SCALE_D);
				break;
			case S_LAYDOWN_SMALL_2:
			case S_ENEMY_TURN_BIG:
				xIndex = 8;
				yIndex = 4;
				isBack = false;
				break;
			// Back states use row 0, which drawBaseFrame takes from frameBack, and set isBack so
			// no face is drawn.
			case S_CLOSE_DOWN:
				xIndex = 0;
				yIndex = 0;
				isBack = true;
				
				break;
			case S_BACK_ENEMY:
				xIndex = 1;
				yIndex = 0;
				isBack = true;
				
				break;
			case S_BACK_SELF:
				xIndex = 1;
				yIndex = 0;
				isBack = true;
				break;
			case S_FANXIN_DOWN:
			case S_CLOSE_DOWN_NORMAL:
				xIndex = 0;
				yIndex = 0;
				isBack = true;
				break;
			case S_NORMAL:
			case S_ENEMY_SHOW:
			case S_CHOOSE:
			case S_LAYDOWN_SMALL_3:
			default:
				xIndex = 7;
				yIndex = 3;
				isBack = false;
				break;
			}
		}

	}

	@Override
	public void addBackground(Bitmap bitmap) {
		super.addBackground(bitmap);
	}

	@Override
	public void clearBackgroud() {
		// Only clears isLife; the bitmaps stay in place.
		isLife = false;
	}

	/**
	 * Builds the model, points the face cell at its sheet position and resets to S_NORMAL. The
	 * tile is marked fix-lack when color equals getCofirmFixLack() minus one; for example, a value
	 * of 2 there marks color 1.
	 */
	public void setValue(int color, int id) {
		majiang = new MAJIANG(id, color);
		int[] index = getBitmapPos();
		setCurrentBitmapPos(index[0],
				index[1]);

		checkState(S_NORMAL, -1);
		
		
		if (color == SCMajiangGeneralManager.getInstance().getCofirmFixLack() - 1) {
			isFix = true;
		}else{
			isFix = false;
		}
	}
	
	

	private boolean isFix;

	public MAJIANG getMAJIANG() {
		return majiang;
	}

	
	/**
	 * Moves by isUp times 20 scaled units before flipping the sign. From rest (-1) it moves up 20
	 * and enters S_CHOOSE; the next call moves down 20 and returns to S_NORMAL.
	 */
	public void jump(){
		synchronized (LOCK) {
			move(0, (int) ((isUp * (20f * BaseGameActivity.getScaleXBase800()))));
			isUp = -isUp;
			
			if (isUp()) {
				checkState(S_CHOOSE, -1);
			} else {
				checkState(S_NORMAL, -1);
			}
		}
	}
	/**
	 * Always moves up and sets isUp to 1, so calling it on a tile that is already lifted lifts it
	 * another step.
	 */
	public void jumpUp() {
		synchronized (LOCK) {
			move(0, (int) ((-1 * (20f * BaseGameActivity.getScaleXBase800()))));
			isUp = 1;
			
			if (isUp()) {
				checkState(S_CHOOSE, -1);
			}
		}
	}

	public boolean isChooseState() {
		return state == S_CHOOSE;
	}

	/**
	 * Resets the flag and the state only; the position is not moved back down.
	 */
	public void initialize() {
		synchronized (LOCK) {
			isUp = -1;
			checkState(S_NORMAL, -1);
		}
	}

	public float getBaseScaleX() {
		return baseScaleX;
	}

	public float getBaseScaleY() {
		return baseScaleY;
	}

	public float getCurrentScaleX() {
		return currentScaleX;
	}

	public float getCurrentScaleY() {
		return currentScaleY;
	}

	

	/**
	 * Returns true when a call comes within 200 ms of the last recorded click. A detected double
	 * click does not update lastClickTime, so a third quick tap is measured from the first.
	 */
	public boolean isDoubleClick() {
		boolean result = false;
		currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 200) {
			result = true;
		} else {
			lastClickTime = currentTime;
			result = false;
		}
		return result;
	}
	

	@Override
	public void clickDown(int x, int y) {
		// Gray tiles ignore touches.
		if (!gray) {
			super.clickDown(x, y);
		}
	}

	@Override
	public void clickUp(int x, int y) {
		if (!gray) {
			super.clickUp(x, y);
		}
	}

	@Override
	public void clickMove(int x, int y) {
		if (!gray) {
			super.clickMove(x, y);
		}
	}
	
	public void laydownSmall(){
		checkState(S_LAYDOWN_SMALL, -1);
	}
	
	public void laydownBig(){
		checkState(S_LAYDOWN_BIG, -1);
	}
	
	public void laydown(int site){
		checkState(S_LAYDOWN, site);
	}
	
	public void fanxin(){
		checkState(S_FANXIN, -1);
	}
	
	
	public void turnBack(){
		checkState(S_BACK_ENEMY, -1);
	}
	
	public void turnBackSelf(){
		checkState(S_BACK_SELF, -1);
	}
	
	public void laydownSmall2(){
		checkState(S_LAYDOWN_SMALL_2, -1);
	}
	
	public void laydownSmall3(){
		checkState(S_LAYDOWN_SMALL_3, -1);
	}
	
	
	/**
	 * Returns true only for S_BACK_ENEMY; S_BACK_SELF and the close-down states also hide the face
	 * but return false here.
	 */
	public boolean isBack(){
		return state == S_BACK_ENEMY;
	}
	public void closedown(int site){
		checkState(S_CLOSE_DOWN, site);
	}
	
	public void fanxinDown(){
		checkState(S_FANXIN_DOWN, -1);
	}
	
	public void closeDownNormal(){
		checkState(S_CLOSE_DOWN_NORMAL, -1);
	}
	
	public void enemyTurnBig(){
		checkState(S_ENEMY_TURN_BIG, -1);
	}
	
	public boolean isCloseDown(){
		return state == S_CLOSE_DOWN;
	}
	
	public boolean isUp() {
		synchronized (LOCK) {
			return isUp > 0;
		}
	}
	public void blink(){
		alphaTo(0, 255, 300);
	}
	
	public void showEnemy(){
		checkState(S_ENEMY_SHOW, -1);
	}
	
	@Override
	public Rect getRect() {

		// While chosen, the base call is made for its effect on mRect, whose bottom is then
		// extended by 100 units, so the hit area also covers the space below the lifted tile.
		if (state == S_CHOOSE) {
			super.getRect();
			this.mRect.bottom = this.mRect.bottom + 100;
			return mRect;
		} else {
			return super.getRect();
		}
	}
	
	private int[] getBitmapPos(){
		return majiang.getCurrentBitmapIndex();
	}
	
	/**
	 * Recycles the shared queued background; draw then returns early for any tile whose current
	 * bitmap it is.
	 */
	public static void recycleQueueMajiangFrame(){
		if(MajiangFrameCache.getBitmap(1) != null){
			MajiangFrameCache.getBitmap(1).recycle();
		}
	}
	
	public void setFixLack(boolean b){
		isFix = b;
	}
	public boolean isFix(){
		return isFix;
	}
	/**
	 * Each operate() call advances a pending Bezier move by one step.
	 */
	@Override
	public void operate() {
		super.operate();
		moveBezier();
	}

	/**
	 * A zero start coordinate means the current position. stepMove comes from the horizontal
	 * distance in tile widths and only sets the duration in milliseconds; the step count is the
	 * distance times 8 over the width. Example: a move of two widths gives stepMove 85, a duration
	 * of 0.085 and 16 steps.
	 */
	public void moveBezier(int xFrom, int yFrom, int xTo, int yTo,
			int duration) {
		if (xFrom == 0) {
			xFrom = this.getPosition().x;
		}
		if (yFrom == 0) {
			yFrom = this.getPosition().y;
		}
		this.setPosition(xFrom, yFrom);

		int stepMove;

		if (Math.abs(xTo - xFrom) <= this.getWidth()) {
			stepMove = 50;
		} else if ((Math.abs(xTo - xFrom) <= this.getWidth() * 2 && Math
				.abs(xTo - xFrom) > this.getWidth())) {
			stepMove = 85;
		} else if ((Math.abs(xTo - xFrom) <= this.getWidth() * 4 && Math
				.abs(xTo - xFrom) > this.getWidth() * 2)) {
			stepMove = 105;
		} else if ((Math.abs(xTo - xFrom) <= this.getWidth() * 6 && Math
				.abs(xTo - xFrom) > this.getWidth() * 4)) {
			stepMove = 120;
		} else if ((Math.abs(xTo - xFrom) <= this.getWidth() * 8 && Math
				.abs(xTo - xFrom) > this.getWidth() * 6)) {
			stepMove = 135;
		} else if ((Math.abs(xTo - xFrom) <= this.getWidth() * 10 && Math
				.abs(xTo - xFrom) > this.getWidth() * 8)) {
			stepMove = 160;
		} else if ((Math.abs(xTo - xFrom) > this.getWidth() * 10 && Math
				.abs(xTo - xFrom) <= this.getWidth() * 12)) {
			stepMove = 190;
		} else if ((Math.abs(xTo - xFrom) > this.getWidth() * 12 && Math
				.abs(xTo - xFrom) <= this.getWidth() * 14)) {
			stepMove = 210;
		}else {
			stepMove = 240;

		}

		int normalCountMove = 8;
		
		synchronized (bezierData) {
			// This first count only feeds the log line below and is then overwritten.
			bezierData.countMove = (stepMove / 50 * 2);
			if (bezierData.countMove == normalCountMove) {
				LogWawa.i("正常帧数距离=" + (xTo - xFrom));
			} else {
				LogWawa.i("正常帧数距离大=" + (xTo - xFrom));
			}
			// Negative distances are made positive. A zero distance gives zero steps, so the
			// private moveBezier ignores the move.
			bezierData.countMove = (xTo - xFrom) * 8 / this.getWidth();
			if (bezierData.countMove < 0) {
				bezierData.countMove = -bezierData.countMove;
			}
			bezierData.stepMove = bezierData.countMove;
			
			bezierData.xTo = xTo;
			bezierData.yTo = yTo;

			bezierData.xFrom = xFrom;
			bezierData.yFrom = yFrom;
			bezierData.time = stepMove;
			bezierData.taken = 0;
			bezierData.done = false;
			bezierData.duration = stepMove / 1000f;
			bezierData.invDuration = 1f / bezierData.duration;
		}

	}

	/**
	 * Returns at once while stepMove is zero. stepMove counts down once per call, so after
	 * countMove calls the move stops even if done was never set.
	 */
	private void moveBezier() {
		synchronized (bezierData) {
			if (bezierData.stepMove <= 0) {
				return;
			}
			LogWawa.i("  Game.getDelaTime = "+Game.getDelaTime() + "   bezierData.taken="+bezierData.taken + "   bezierData.duration="+bezierData.duration);
			// Half the frame delta is added to the elapsed time. On the finishing call, the value
			// from createInterpolatedAlpha is unused, because the done branch snaps to xTo/yTo
			// first.
			float delv = Game.getDelaTime()/2f;
			float alpha = createInterpolatedAlpha(delv);
			if (this.bezierData.done) {
				this.setPosition(bezierData.xTo, bezierData.yTo);
				this.animationEnd(this);
				this.interpolator = null;
				this.bezierData.stepMove = 0;
				LogWawa.i("执行动画   动画结束");
				return;
			} else {
				// animationStart fires only on the first step.
				if (this.bezierData.stepMove == this.bezierData.countMove) {
					this.animationStart(this);
				}

				bezierData.stepMove--;

				// The control height sets how far the arc rises above yFrom. It depends on the
				// signed distance, so leftward moves keep the default of twice the height.
				// Example: a rightward move of two widths uses one and a half heights.
				int ctrlY = (int) (this.getHeigth() * 2.0f);

				if (bezierData.xTo - bezierData.xFrom < this.getWidth() * 1.5f
						&& bezierData.xTo - bezierData.xFrom > this.getWidth() * 0.9f) {
					ctrlY = this.getHeigth() / 2;
				} else if (bezierData.xTo - bezierData.xFrom < this.getWidth()
						* 3.5f
						&& bezierData.xTo - bezierData.xFrom > this.getWidth()
								* 1.5f) {
					ctrlY = this.getHeigth() / 2 * 3;
				} else if (bezierData.xTo - bezierData.xFrom < this.getWidth()
						* 6.5f
						&& bezierData.xTo - bezierData.xFrom > this.getWidth()
								* 3.5f) {
					ctrlY = this.getHeigth() * 3 / 2;
				}

				// 三次贝塞尔曲线的四个控制点
				int x0 = bezierData.xFrom;
				int y0 = bezierData.yFrom;
				int x1 = bezierData.xFrom;
				int y1 = bezierData.yFrom - ctrlY;
				int x2 = bezierData.xTo;
				int y2 = bezierData.yFrom - ctrlY;
				int x3 = bezierData.xTo;
				int y3 = bezierData.yTo;

				// Progress snaps to whole steps: with 16 steps and alpha 0.3, num is 4 and ft is
				// 0.25.
				float dt = 1 / (float) bezierData.countMove;
				int num = (int) (bezierData.countMove * alpha);
				float ft = num * dt;

				// Cubic Bezier in ft. Both inner control points sit ctrlY above the start, so the
				// tile rises, crosses over and drops onto the target.
				int x = (int) (x0 * (1 - ft) * (1 - ft) * (1 - ft) + x1 * 3
						* ft * (1 - ft) * (1 - ft) + x2 * 3 * ft * ft * (1 - ft)
						+ x3 * ft * ft * ft);
				int y = (int) (y0 * (1 - ft) * (1 - ft) * (1 - ft) + y1 * 3
						* ft * (1 - ft) * (1 - ft) + y2 * 3 * ft * ft * (1 - ft)
						+ y3 * ft * ft * ft);
				this.setPosition(x, y);

			}
		}
	}

	/**
	 * The Interpolator. Can be null, in which case the timing will be linearly
	 * interpolated.
	 */
	protected Interpolator interpolator;

	/**
	 * Advances the move time by the given delta and returns the interpolated
	 * progress of the move.
	 * 
	 * @return The interpolated progress.
	 */
	protected float createInterpolatedAlpha(final float delta) {

		// update time.
		bezierData.taken += delta;

		// check if animation has end.
		if (bezierData.taken >= bezierData.duration) { // terminate

			// set the time to max length and set the done flag.
			bezierData.taken = bezierData.duration;
			bezierData.done = true;

			return bezierData.taken;
		}

		// return value.
		if (this.interpolator == null) {
			// Linear progress: elapsed time times 1/duration, running from 0 toward 1.
			return bezierData.taken * bezierData.invDuration;
		} else {
			return this.interpolator.getInterpolation(bezierData.taken
					* bezierData.invDuration);
		}
	}
	
	@Override
	public void moveTo() {
		super.moveTo();
	}
	/**
	 * Adds timing fields for a Bezier move to the inherited move data; both moveBezier methods
	 * lock on this instance while using it.
	 */
	public class BezierMoveData extends ChildObject.MoveData {
		public float duration;
		public float invDuration;
		public float taken;
		public boolean done;
	}

	BezierMoveData bezierData;
	
	
	/**
	 * Guards the position, sheet cells, state and isUp across threads.
	 */
	protected Object LOCK = new Object(); 
	
	private MAJIANG majiang;
	protected float moreScale = BaseGameActivity.getDefaultScaleY();
	/**
	 * Darkens each colour channel to 0.8 times its value minus 50, so 255 becomes 154. The
	 * fix-lack filter below subtracts 10 instead, giving 194.
	 */
	private ColorMatrixColorFilter mGrayCf = new ColorMatrixColorFilter(new float[]{
            0.8f,0,0,0, -50,
            0,0.8f,0,0, -50,
            0,0,0.8f,0, -50,
            0,0,0,1, 0
    });
	// 定缺花色的牌显示为较浅的灰色
	private ColorMatrixColorFilter mGrayFixCf = new ColorMatrixColorFilter(new float[]{
            0.8f,0,0,0, -10,
            0,0.8f,0,0, -10,
            0,0,0.8f,0, -10,
            0,0,0,1, 0
    });
	
	/**
	 * Identity matrix that restores normal colours when neither gray filter applies.
	 */
	private ColorMatrixColorFilter mNativeCf = new ColorMatrixColorFilter(new float[]{
            1,0,0,0, 0,	// R = R * 1 + G * 0 + B * 0 + Alpha * 0 + 0
            0,1,0,0, 0,	// G = R * 0 + G * 1 + B * 0 + Alpha * 0 + 0
            0,0,1,0, 0,	// B = R * 0 + G * 0 + B * 1 + Alpha * 0 + 0
            0,0,0,1, 0		// A = R * 0 + G * 0 + B * 0 + Alpha * 1 + 0
    });

	
	/**
	 * Seat of the tile; draw applies the fix-lack filter only when it is 0.
	 */
	private int site = -1;

	/**
	 * Actions queued by setAnimationAction, then advanced and pruned in draw.
	 */
	List<Action> acitons = new ArrayList<Action>();
	
	public void setSite(int site){
		this.site = site;
	}
	
	
	public void setAnimationAction(Action ani){
		ani.setTarget(this);
		acitons.add(ani);
	}
	
	/**
	 * A non-queued tile uses cached frame sheet 2.
	 */
	public MAJIANGChild(Context context) {
		super(context);
		init(false);
	}
	
	
	public MAJIANGChild(Context context, boolean b) {
		super(context);
		init(b);
	}
	
	@Override
	public String toString() {
		String majiang = "";
		if(this.majiang != null){
			majiang += "child:";
			majiang += this.majiang.toString();
		}else{
			majiang = super.toString();
		}
		return majiang ;
	}

	/**
	 * Passing null restores linear timing in createInterpolatedAlpha.
	 */
	public void setInterpolator(Interpolator decelerate) {
		interpolator = decelerate;
	}

}
