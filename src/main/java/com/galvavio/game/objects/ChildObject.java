/*
 * A drawable game sprite keeps a list of bitmaps, a position, a Paint and a Matrix, and draw
 * renders the bitmap at bitmapIndex as either a nine-patch or a plain bitmap. The move, scale,
 * alpha and rotate tweens are each set up by an overload that stores a step count of timeSpan / 40
 * in a data object, and then each call to operate advances every running tween by one step. Touch
 * calls are passed to the registered listeners and can also cycle the current bitmap. The Bitmaps
 * vector is the lock for drawing and for list changes, and the parallel BitmapType flags decide
 * which bitmaps clearBackgroud and reflesh recycle.
 */
package com.galvavio.game.objects;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WChickMoveListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.util.LBitmapUtil;

import java.util.Arrays;
import java.util.Vector;

public class ChildObject {
	
	/**
	 * Starts as "", and the constructor replaces it with the runtime class of the object.
	 */
	private Object TAG = "";
	
	// 静态变量
	private static Bitmap NULL_BG = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

	// 图片数组
	protected Vector<Bitmap> Bitmaps = null;
	/**
	 * Index into Bitmaps of the frame that is drawn and measured; it is not clamped when set, and
	 * draw and getWidth skip an index that is out of range.
	 */
	protected int bitmapIndex = 0;
	
	// 要显示的位置
	protected Point mPoint;
	
	// 监听器
	private WClickDownListener mClickDownListener = null;
	private WClickUpListener mClickUpListener = null;
	private WChickMoveListener mClickMoveListener=null;
	private WAnimationListener mAnimationListener = null;
	
	public Context mContext = null;

	// 画笔
	protected Paint mPaint = null;
	protected ColorFilter mColorFilter;

	// 制作变换用的
	protected Matrix matrix;
	/**
	 * X_SCALE and Y_SCALE are the requested scale times the screen factor; the _D fields are their
	 * reciprocals. Drawing multiplies the position by _D and the matrix then multiplies by the
	 * scale, so with X_SCALE 2 and x 100 the bitmap is placed at 50 and lands at 100.
	 */
	protected float X_SCALE = 1.0f;
	protected float Y_SCALE = 1.0f;
	protected float X_SCALE_D = 1.0f;
	protected float Y_SCALE_D = 1.0f;
	/**
	 * Static and shared by every instance; the first init creates it.
	 */
	protected static PaintFlagsDrawFilter ALIAS_DrawFilter;
	/**
	 * Whole-degree angle read by getRect. rotate sets it to its own increment, and rotateTo then
	 * overwrites it with the running total.
	 */
	private int DEGREES = 0;
	/**
	 * Ownership flags that run in parallel with Bitmaps. A true entry means this object decoded
	 * the bitmap or was told to auto-recycle it, so clearBackgroud and reflesh recycle it. The
	 * array grows as more bitmaps are added.
	 */
	private boolean[] BitmapType=new boolean[50];

	private String type = "";
	private int mLayerIndex;
	
	/**
	 * A value above 1 replaces the bitmap size in getWidth and getHeigth, and it also sets the
	 * target size of drawNinePatch.
	 */
	protected int ninePatchW = 1;
    protected int ninePatchH = 1;
	protected boolean isMoveAble = true;//是否可以移动，暂停用
	protected boolean isLife = false;//是否显示
	protected boolean isClickable=true;//是否响应点击事件
	
	protected SupportingScreenType supportingScaleType=SupportingScreenType.DEPPENDING_BOTH;
	protected boolean isAntialias=false;//是否需要抗锯齿

	/**
	 * Reused by every getRect call, so a caller holding the result sees it change on the next
	 * call.
	 */
	protected Rect mRect=new Rect();
	private boolean dependParent = false;
	
	protected AlphaData alphaData=new AlphaData();
	protected ScaleData scaleData=new ScaleData();
	protected MoveData moveData=new MoveData();
	protected RotateData rotateData=new RotateData();
	
	
	/**
	 * Recorded by clickDown and clickUp only while the object is clickable.
	 */
	protected int xDown,xUp,yDown,yUp;
	
	private int rotate_center_x;
	private int rotate_center_y;
	private boolean clickChangeBackground=false;
	
	
	
	public ChildObject(Context context) {
		setTag(this.getClass());
		init(context, null);
	}

	/**
	 * scale(1, 1) applies the screen factor and sets the matrix before anything is drawn.
	 */
	protected void init(Context context, AttributeSet attr) {
		mContext = context;
		Bitmaps = new Vector<Bitmap>();
		mPoint = new Point(0, 0);
		mPaint = new Paint();
		matrix = new Matrix();
		scale(1, 1);
		if(ALIAS_DrawFilter==null){
			ALIAS_DrawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		}
		
	}
    
    public void setTag(Object tag){
    	TAG=tag;
    }
	public void setClickChange(boolean change){
	     clickChangeBackground=change;
	}
	
    public Object getTag(){
    	return TAG;
    }
    
    public void setAntialias(boolean isAntialias){
		 this.isAntialias=isAntialias;
	}
    
	 /**
	  * The anti-alias filter is set only for this draw and is cleared afterwards, so the next
	  * object drawn on the canvas does not inherit it. Holding the Bitmaps lock keeps the list
	  * from changing mid-draw, and an index that is out of range or null draws nothing.
	  */
	 public void draw(Canvas canvas) {
	     
		if (canvas != null) {
		    if(isAntialias){
		    	canvas.setDrawFilter(ALIAS_DrawFilter);
		    }
		    
			synchronized (Bitmaps) {
				if (bitmapIndex < Bitmaps.size() && Bitmaps.get(bitmapIndex) != null) {
	                if (Bitmaps.get(bitmapIndex).getNinePatchChunk()!= null) {
	                    drawNinePatch(canvas);
	                } else {
	                    drawNormalBitmap(canvas);
	                }
				}
			}
			canvas.setDrawFilter(null);
		}
	}
	 
	/**
	 * Scaling runs before rotation because scale replaces the matrix with setScale. Any tween
	 * whose step counter is not positive does nothing.
	 */
	public void operate() {
		 moveTo();
		 scaleTo();
		 alphaTo();
		 rotateTo();
		 nextFrameTo();
	}
	
	protected void drawNormalBitmap(Canvas canvas) {
		canvas.setMatrix(matrix);
		// A recycled bitmap is skipped, so a frame whose bitmap was freed elsewhere draws nothing
		// instead of throwing.
		if(!Bitmaps.get(bitmapIndex).isRecycled()){//防止出现Cannot read from a recycled bitmap问题
	        canvas.drawBitmap(Bitmaps.get(bitmapIndex),mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);
	        canvas.setMatrix(null);
		}
	}

	/**
	 * 绘制九宫重复区域
	 * 
	 * @param canvas
	 */
	private void drawNinePatch(Canvas canvas) {
		canvas.setMatrix(matrix);

		NinePatch np = new NinePatch(Bitmaps.get(bitmapIndex),Bitmaps.get(bitmapIndex).getNinePatchChunk(),null);
		// The width and height are in pre-matrix units, so on screen the patch is ninePatchW *
		// X_SCALE wide, which matches getWidth.
		RectF rectf = new RectF(mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPoint.x * X_SCALE_D + ninePatchW,mPoint.y * Y_SCALE_D + ninePatchH);
		np.draw(canvas, rectf);
		canvas.setMatrix(null);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * The float coordinates are truncated toward zero. A new Point is made each time, so a Point
	 * taken earlier from getPosition keeps its old value, and rotateRound depends on this to
	 * restore the start position.
	 */
	public void setPosition(float xPos, float yPos) {
		// 此处需要强制转换
		mPoint = new Point((int) xPos, (int) yPos);
	}

	// 设置九宫绘制区域大小
	public void setBondaryOfNinePatch(int w, int h) {
		// 宽度
		ninePatchW = w;
		// 高度
		ninePatchH = h;
	}

	/**
	 * Adds the placeholder when there is no bitmap, except for ChildBox, so index 0 exists before
	 * the object is shown.
	 */
	public void wakeUp() {
		// 空背景
		if (Bitmaps.size() == 0&&!(this instanceof ChildBox)) {
			addBackground(null);
		}
		isLife = true;
	}

	public boolean isLife() {
		return isLife;
	}

	/**
	 * Recycles only the owned bitmaps, through LBitmapUtil, and resets their flags so that a later
	 * bitmap at the same index is not treated as owned. It also marks the object as not alive;
	 * reflesh does the same work but calls recycle directly and leaves isLife unchanged.
	 */
	public void clearBackgroud() {// 清除
		isLife = false;
		synchronized (Bitmaps) {
			// Bitmaps added without ownership do not grow the flag array, so it is sized to the
			// list before the loop indexes it.
			ensureFlagCapacity(Bitmaps.size());
			for (int i = 0; i < Bitmaps.size(); i++) {
				if(BitmapType[i]){
					LBitmapUtil.recycleBitmap(Bitmaps.get(i));
				}
				BitmapType[i]=false;
			}
			Bitmaps.clear();
		}
	}
	public void reflesh() {// 刷新
		synchronized (Bitmaps) {
			ensureFlagCapacity(Bitmaps.size());
			for (int i = 0; i < Bitmaps.size(); i++) {
				if(BitmapType[i]){
					Bitmaps.get(i).recycle();
				}
				BitmapType[i]=false;
			}
			Bitmaps.clear();
		}
	}

	/**
	 * Grows to the larger of size and double the length. For example, a length of 50 with a size
	 * of 51 gives 100, and the new entries are false.
	 */
	private void ensureFlagCapacity(int size) {
		if (size > BitmapType.length) {
			BitmapType = Arrays.copyOf(BitmapType, Math.max(size, BitmapType.length * 2));
		}
	}

	public void addBackground(Bitmap bg) {
		addBackground(bg, false);
	}

	/*
	 * 将需要显示的图片加入到当前显示的列表中
	 */
	public void addBackground(Bitmap bg, boolean auto_recycle) {
		if (bg == null) {
			synchronized (Bitmaps) {
				Bitmaps.add(NULL_BG);
			}
		} else {
			synchronized (Bitmaps) {
				Bitmaps.add(bg);
				// Only an auto-recycled bitmap sets its flag; otherwise the entry at that index
				// stays as it is, false after any clear.
				if(auto_recycle){//在清除,刷新时自动回收
					ensureFlagCapacity(Bitmaps.size());
					BitmapType[Bitmaps.size()-1]=true;
				}
			}
		}
	}

	/**
	 * The bitmap is decoded here and so is owned; it is recycled on clear.
	 */
	public void addBackgroundRes(int res) {
		synchronized (Bitmaps) {
			Bitmaps.add(LBitmapUtil.decodeResource(mContext, res));
			ensureFlagCapacity(Bitmaps.size());
			BitmapType[Bitmaps.size()-1]=true;
		}
	}
	
    public void addBackgroundAssets(String path) {
   	 	synchronized (Bitmaps) {
                	Bitmaps.add(LBitmapUtil.decodeBitmapFromAssets(mContext, path));
                	ensureFlagCapacity(Bitmaps.size());
                	BitmapType[Bitmaps.size()-1]=true;
		}
    }
    
	public void add9PatchRes(int resId,boolean isAutoChange) {
		if (isAutoChange) {
			TypedValue value = new TypedValue();
			Resources res = mContext.getResources();
			res.getValue(resId, value, true);
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inPurgeable = true;
			op.inInputShareable = true;

			// scale is the screen height in dp divided by 320. With screenHeight 1280 and density
			// 2, scale is 2, so a resource of density 320 gets inDensity 160 and the decoder
			// scales it by the display density over 160. A resource path containing "sw600" keeps
			// scale at 1.
			float density = res.getDisplayMetrics().density;
			float scale = BaseGameActivity.screenHeight / density / 320f;
			if(value.string.toString().contains("sw600")){
				scale = 1;
			}
			op.inDensity=(int) (value.density/scale);	
			synchronized (Bitmaps) {
				Bitmaps.add(BitmapFactory.decodeResource(res, resId , op));
				ensureFlagCapacity(Bitmaps.size());
				BitmapType[Bitmaps.size()-1]=true;
			}
		} else {
			addBackgroundRes(resId);
		}
	}

	public Bitmap getBackground() {
		synchronized (Bitmaps) {
			// Unlike draw, this does not check the index, so Vector.get throws when the index is
			// out of range or the list is empty.
			return Bitmaps.get(bitmapIndex);
		}
	}

	/**
	 * Returns the live Vector, not a copy; the Vector is also the lock that this class uses.
	 */
	public Vector<Bitmap> getBitmaps() {
		return Bitmaps;
	}

	public Point getPosition() {
		return mPoint;
	}
	
	public void setLayerIndex( int index){
		mLayerIndex=index;
	}
	public int getLayerIndex(){
		return mLayerIndex;
	}

	public void setBitmapIndex(int index) {
		bitmapIndex = index;
	}

	/**
	 * The bitmap width times X_SCALE, so a 100 px bitmap at scale 1.5 gives 150; with no valid
	 * bitmap the result is 0.
	 */
	public int getWidth() {
		int w = 0;
		// 如果进行了NinePatch设置，则宽为设置的宽
		if (ninePatchW > 1) {
			w = (int) (ninePatchW * X_SCALE);
		} else {
			synchronized (Bitmaps) {
				if (Bitmaps.size() > bitmapIndex && Bitmaps.get(bitmapIndex) != null) {
					w = (int) (Bitmaps.get(bitmapIndex).getWidth()* X_SCALE);
				}
			}
		}
		return w;
	}

	public int getHeigth() {
		int h = 0;
		// 如果进行了NinePatch设置，则高为设置的高
		if (ninePatchH > 1) {
			h = (int) (ninePatchH * Y_SCALE);
		} else {
			synchronized (Bitmaps) {
				if (Bitmaps.size() > bitmapIndex && Bitmaps.get(bitmapIndex) != null) {
					h = (int) (Bitmaps.get(bitmapIndex).getHeight() * Y_SCALE);
				}
			}
		}
		return h;
	}
	public Rect getRect(){
		int width=getWidth();
		int height=getHeigth();
		// Rotates the half-diagonal by DEGREES to find the center from mPoint. At 0 degrees a
		// 60x80 object has a diagonal of 100 and an angle of atan(80/60), so deltaX is 30 and
		// deltaY is 40. A width of 0 gives an angle of atan(Infinity), and 0 by 0 gives NaN, which
		// the int casts turn into 0.
		double w=Math.sqrt(width*width+height*height);
		double degrees1=Math.atan(1.0*height/width);
		double degrees2=degrees1+1.0*DEGREES/180*Math.PI;
		int deltaX=(int) (Math.cos(degrees2)*w/2);
		int deltaY=(int) (Math.sin(degrees2)*w/2);
		int x=mPoint.x+deltaX;
		int y=mPoint.y+deltaY;

		// Between 45 and 135 degrees (mod 180), width and height are swapped, giving an
		// axis-aligned box. A negative DEGREES is first brought into the 0 to 180 range.
		if ((DEGREES % 180 + 180) % 180 > 45&&(DEGREES % 180 + 180) % 180 < 135) {
			int temp=height;
			height=width;
			width=temp;
		}
		
		int left=x-width/2;
		int right=x+width/2;
		int up=y-height/2;
		int down=y+height/2;
		// Keeps left ≤ right and top ≤ bottom, even if a negative scale produced a negative size.
		if(left>right){
			int temp=left;
			left=right;
			right=temp;
		}
		if(up>down){
			int temp=up;
			up=down;
			down=temp;
		}
		mRect.left=left;
		mRect.top=up;
		mRect.right=right;
		mRect.bottom=down;

		return mRect;
	}

	

	public void setChildChickDownListener(WClickDownListener listener) {
		mClickDownListener = listener;
	}

	public void setChildChickUpListener(WClickUpListener listener) {
		mClickUpListener = listener;
	}

	/**
	 * Reapplies scale(1, 1), which drops any custom scale that was set before.
	 */
	public void setSupportScreenScaleType(SupportingScreenType type){
		supportingScaleType=type;
		scale(1, 1);
	}
	
	/**
	 * The bitmap only cycles when a down listener is set. It changes under the lock and before the
	 * listener runs, so the listener sees the new frame; the index wraps from size - 1 back to 0,
	 * and an empty list also gives 0. Since clickUp cycles too, one full tap advances two frames.
	 */
	public void clickDown(int x, int y) {
		if(isClickable){
		 xDown=x;
		 yDown=y;
		if (mClickDownListener != null) {
			synchronized (Bitmaps) {
				if(clickChangeBackground){
					if(bitmapIndex<Bitmaps.size()-1)
						bitmapIndex++;
					else
						bitmapIndex=0;
				}
				mClickDownListener.childClickDown(this);
			}
		}
		}
	}


	public void clickUp(int x, int y) {
		if(isClickable){
		 xUp=x;
		 yUp=y;
		if (mClickUpListener != null) {
			synchronized (Bitmaps) {
				if(clickChangeBackground){
					if(bitmapIndex<Bitmaps.size()-1)
						bitmapIndex++;
					else
						bitmapIndex=0;
				}
				mClickUpListener.childClickUp(this);
			}
		}
		}
	}
	
	public void setClickMoveListener(WChickMoveListener listener){
		mClickMoveListener=listener;
	}
    
    /**
     * Unlike down and up, no coordinates are stored here.
     */
    public void clickMove(int x,int y){
    	if(isClickable){
    	if(mClickMoveListener!=null){
    		mClickMoveListener.clickMove(this);
    	}
    	}    	
    }

	public void setAnimationListener(WAnimationListener listener) {
		mAnimationListener = listener;
	}
	public WAnimationListener getAnimationListener(){
		return mAnimationListener;
	}

	public void move(int xSpace, int ySpace) {
		setPosition(mPoint.x + xSpace, mPoint.y + ySpace);
	}

	public void setMoveState(boolean isMove) {
		isMoveAble = isMove;
	}

	/**
	 * 400 ms gives 10 steps, and a distance of 100 then moves 10 per step; the remainder lost to
	 * integer division is fixed by the snap at the end. A timeSpan under 40 gives 0 steps, so only
	 * the start position is set.
	 */
	public void moveTo(int xFrom, int yFrom, int xTo, int yTo, int timeSpan) {
		setPosition(xFrom, yFrom);
		synchronized (moveData) {
			moveData.countMove = timeSpan / 40;
			moveData.stepMove = moveData.countMove;
			moveData.xTo=xTo;
			moveData.yTo=yTo;
			moveData.xFrom=xFrom;
			moveData.yFrom=yFrom;
			moveData.xDistance = ((xTo - xFrom)); 
			moveData.yDistance = ((yTo - yFrom)); 
			moveData.time = timeSpan;
		}
	}

	/**
	 * The first step fires the start callback and resets the position to the start. If isMoveAble
	 * is false, the counter drops below zero, so the move ends at once, snapping to the target and
	 * firing the end callback.
	 */
	public void moveTo() {
		synchronized (moveData) {
			if (moveData.stepMove > 0) {
				if (moveData.stepMove == moveData.countMove) {
					animationStart(this);
					setPosition(moveData.xFrom, moveData.yFrom);
				}
				move(moveData.xDistance / moveData.countMove, moveData.yDistance/ moveData.countMove);
				if (!isMoveAble) {
					moveData.stepMove = -1;
				}
				moveData.stepMove--;
				if (moveData.stepMove <= 0) { 
					setPosition(moveData.xTo, moveData.yTo);
					animationEnd(this);
				}
			}
		}
	}

	/**
	 * 自身拉伸
	 * 
	 * @param xScale
	 * @param yScale
	 */
	public void scale(float xScale, float yScale) {
		// 根据实际屏幕进行缩放
		switch (supportingScaleType) {
			// WIDTH and HEIGHT use one screen factor for both axes, which keeps the aspect ratio;
			// NO_CHANGE uses the raw values.
			case DEPPENDING_BOTH:
				X_SCALE = BaseGameActivity.getDefaultScaleX() * xScale;
				Y_SCALE = BaseGameActivity.getDefaultScaleY() * yScale;
				break;
			case DEPPENDING_WIDTH:
				X_SCALE = BaseGameActivity.getDefaultScaleX() * xScale;
				Y_SCALE = BaseGameActivity.getDefaultScaleX() * yScale;
				break;
			case DEPPENDING_HEIGHT:
				X_SCALE = BaseGameActivity.getDefaultScaleY() * xScale;
				Y_SCALE = BaseGameActivity.getDefaultScaleY() * yScale;
				break;
			case NO_CHANGE:
				X_SCALE = xScale;
				Y_SCALE = yScale;	
				break;
		}

		// 同时记录X_SCALE_D,Y_SCALE_D,在绘图的时候使用作缩放效果
		X_SCALE_D = 1.0f / X_SCALE;
		// A zero scale makes these reciprocals infinite. Matrix.setScale below also discards any
		// rotation the matrix held.
		Y_SCALE_D = 1.0f / Y_SCALE;

		// MATRIX的缩方式
		matrix.setScale(X_SCALE, Y_SCALE);
	}

	public void setDependParent(boolean depend) {
	    this.dependParent = depend;
    }

	/**
	 * Keeps the same Matrix object, so later scale or rotate calls on this child change it for
	 * every holder.
	 */
	public void setParentMatrix(Matrix parentMatrix){
		if(dependParent){
		matrix=parentMatrix;
		}
		}
	
	public void setMatrix(Matrix matrix){
		this.matrix=matrix;
	}
		
	public void setColorFilter(ColorFilter cf){
		mColorFilter=cf;
		mPaint.setColorFilter(mColorFilter);
	}
	
	
	/**
	 * The step factor is geometric, the steps-th root of to/from. Scaling from 1 to 2 over 400 ms
	 * gives 10 steps of about 1.0718 each, and a timeSpan under 40 gives 0 steps, so the tween
	 * never runs.
	 */
	public void scaleTo(float xScale1, float yScale1,float xScale2, float yScale2, int timeSpan) {//缩放的开始,结束时的大小
		synchronized (scaleData) {
			scaleData.CountScale = timeSpan / 40;
			scaleData.stepScale = scaleData.CountScale;
		    scaleData.xTempScale=(float) Math.pow(xScale2/xScale1, 1.0/scaleData.CountScale);
		    scaleData.yTempScale=(float) Math.pow(yScale2/yScale1, 1.0/scaleData.CountScale);
		    scaleData.xScaleFrom=xScale1;
		    scaleData.yScaleFrom=yScale1;
		    scaleData.xScaleTo=xScale2;
		    scaleData.yScaleTo=yScale2;
		    scaleData.time = timeSpan;
		}
	}

	/**
	 * Each step applies the current value and then multiplies it. The values pass through scale,
	 * so the screen factor still applies, and the last step snaps to the target.
	 */
	public void scaleTo() {
		synchronized (scaleData) {
			if (scaleData.stepScale > 0) {// 倒数第一次要自然地结束
				if (scaleData.stepScale == scaleData.CountScale) {
			        animationStart(this);
			        scale(scaleData.xScaleFrom, scaleData.yScaleFrom);
					scaleData.xScale = scaleData.xScaleFrom;
					scaleData.yScale = scaleData.yScaleFrom;
				}
			    scale(scaleData.xScale, scaleData.yScale);
			    scaleData.xScale*=scaleData.xTempScale;
			    scaleData.yScale*=scaleData.yTempScale;
				scaleData.stepScale--;
				if (scaleData.stepScale <= 0) {
					scale(scaleData.xScaleTo, scaleData.yScaleTo);
					animationEnd(this);// 缩放动画结束回调
				}
			}
		}
	}

	public void rotate(float degrees) {
		// postRotate adds to the current matrix, so degrees is an increment. The pivot is in the
		// same units as mPoint because drawing divides the position by the scale before the matrix
		// multiplies it back.
		matrix.postRotate(degrees, mPoint.x + rotate_center_x, mPoint.y
				+ rotate_center_y);
		DEGREES=(int) degrees;
	}
	
	/**
	 * The offset of the rotation pivot from mPoint.
	 */
	public void setRotateCenter(int x,int y){
		rotate_center_x = x;
		rotate_center_y = y;
	}
	
	public void rotate(float degrees1, float degrees2,int timeSpan) {
		synchronized (rotateData) {
			// For example, 0 to 90 over 400 ms gives 10 steps of 9 degrees; under 40 ms there are
			// no steps and rotateTo never runs.
			rotateData.countRotate = timeSpan / 40;
			rotateData.stepRotate = rotateData.countRotate;
			rotateData.fromDegrees=degrees1;
			rotateData.toDegrees=degrees2;
			// The per-step angle is linear, (to - from) / steps. rotateTo turns the matrix by one
			// step per frame, and snaps to toDegrees on the last step.
			rotateData.tempDegrees=(rotateData.toDegrees-rotateData.fromDegrees)/rotateData.countRotate;
			rotateData.time = timeSpan;
		}
	}

	/**
	 * The first step turns by fromDegrees relative to the current matrix, and every later step
	 * turns by tempDegrees. The final turn corrects the float drift between the accumulated total
	 * and toDegrees.
	 */
	public void rotateTo() {
		synchronized (rotateData) {
			if (rotateData.stepRotate > 0) {// 倒数第一次要自然地结束
				if (rotateData.stepRotate == rotateData.countRotate) {
			        animationStart(this);
			        rotate(rotateData.fromDegrees);
			        rotateData.degrees=rotateData.fromDegrees;
				}
			    rotate(rotateData.tempDegrees);
			    rotateData.degrees+=rotateData.tempDegrees;
			    DEGREES=(int) rotateData.degrees;
				rotateData.stepRotate--;
				if (rotateData.stepRotate <= 0) {
					rotate(rotateData.toDegrees-rotateData.degrees);
					DEGREES=(int) rotateData.toDegrees;
					animationEnd(this);// 旋转动画结束回调
				}
			}
		}
	}

	/**
	 * Zeroing the counter stops rotateTo without an end callback, and the matrix keeps the partial
	 * rotation.
	 */
	public void stopRotate() {
		synchronized (rotateData) {
			rotateData.stepRotate = 0;
		}
	}
	
	
	/**
	 * The object's center orbits point on a new thread, one step every 40 ms, outside operate and
	 * the data locks. An object of 20x20 at (140,90) around (100,100) has radius 50 and starts at
	 * 0. With y pointing down, 0 to 90 degrees over 400 ms turns clockwise on screen in steps of 9
	 * degrees. The loop stops early when isMoveAble is false, and when isSave is false the
	 * position is restored from pos.
	 */
	public void rotateRound(final Point point,final float degrees1, final float degrees2, final int timeSpan,final boolean isSave){
		
		final Point pos=getPosition();
		final int speed = 40;
		final int steps=timeSpan/speed;
		final double tempDegrees=(1.0*degrees2-degrees1)/steps/180*Math.PI;
		final int xInitHalf=getWidth()/2;
		final int yInitHalf=getHeigth()/2;
		int xInitDes=xInitHalf+mPoint.x-point.x;
		int yInitDes=yInitHalf+mPoint.y-point.y;
		final double radius = Math.sqrt(xInitDes*xInitDes + yInitDes*yInitDes);
		final double startDegrees=Math.atan2(yInitDes, xInitDes);
		Runnable runnable = new Runnable() {
			 @Override
			public void run() {
					animationStart(ChildObject.this);
					double realDegrees=startDegrees+1.0*degrees1/180*Math.PI;
					for(int stepIndex=0;stepIndex<steps;stepIndex++){
						int xPos=(int) (radius*Math.cos(realDegrees))+point.x;
						int yPos=(int) (radius*Math.sin(realDegrees))+point.y;
						setPosition(xPos-xInitHalf, yPos-yInitHalf);
						realDegrees+=tempDegrees;
						try {
							Thread.sleep(speed);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(!isMoveAble){
							break;
						}
					}
					if(!isSave){
					setPosition(pos.x, pos.y);
					}
					animationEnd(ChildObject.this);
			 }
			};
			new Thread(runnable).start();
			
	}
	/**
	 * Alpha is applied through the Paint, in the range 0 to 255.
	 */
	public void setAlpha(int alpha){
		mPaint.setAlpha(alpha);
	}
	
	public int getAlpha(){
		return mPaint.getAlpha();
	}

	public void alphaTo(int alpha1, int alpha2, int timeSpan){
		synchronized (alphaData) {
			alphaData.countAlpha = Math.max(1, timeSpan / 40);
			alphaData.stepAlpha = alphaData.countAlpha;
			alphaData.fromAl=alpha1;
			alphaData.toAl=alpha2;
		    // Integer step, so 0 to 255 over 10 steps moves 25 each step, and the last step snaps
		    // to toAl. A timeSpan under 40 ms still takes one step, so it ends at toAl at once.
		    alphaData.tempAlpha=(alphaData.toAl-alphaData.fromAl)/alphaData.countAlpha;
		    alphaData.time = timeSpan;
		}
	}

	/**
	 * The first step sets fromAl; each step applies the current alpha and adds the integer step,
	 * and the last step snaps to toAl.
	 */
	public void alphaTo() {
		synchronized (alphaData) {
			if (alphaData.stepAlpha > 0) {// 倒数第一次要自然地结束
				if (alphaData.stepAlpha == alphaData.countAlpha) {
			        animationStart(this);
					setAlpha(alphaData.fromAl);
					alphaData.alpha = alphaData.fromAl;
				}
				setAlpha(alphaData.alpha);
				alphaData.alpha+=alphaData.tempAlpha;

				alphaData.stepAlpha--;
				if (alphaData.stepAlpha <= 0) {
					setAlpha(alphaData.toAl);
					animationEnd(this);// 透明度动画结束回调
				}
		}
	}
	}
	
	/**
	 * Called last by operate and does nothing here; a subclass can override it to advance frames.
	 */
	public void nextFrameTo(){
	
	}

	public WClickDownListener getClickDownListener() {
		return mClickDownListener;
	}
	
	public WClickUpListener getClickUpListener() {
		return mClickUpListener;
	}

	public WChickMoveListener getClickMoveListener() {
		return mClickMoveListener;
	}
	


	/****************************************************************************************/

	 /**
	 * 动画开始后的回调函数
	 */
	protected void animationStart(final ChildObject child) {
		// Errors from the listener are caught and printed, so a failing listener does not stop the
		// tween that called it.
		try {
			if (mAnimationListener != null) {
				mAnimationListener.animationStart();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 动画结束后的回调函数
	 */
	protected void animationEnd(final ChildObject child) {
		try {
			if (mAnimationListener != null) {
				mAnimationListener.animationEnd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 移动设置类
	 */
	public static class MoveData{
		/**
		 * countMove is the total number of steps, and stepMove is the number left.
		 */
		public int countMove;
		public int stepMove;
		public int time;
		public int xDistance;
		public int yDistance;
		public int  xTo,yTo,xFrom,yFrom;
	};

	/**
	 * 旋转设置类
	 */
	public static class RotateData {
		/**
		 * Same pattern as MoveData; degrees is the running total.
		 */
		public int countRotate;
		public int stepRotate;
		public int time;
		public float fromDegrees;
		public float toDegrees;
		public float tempDegrees;
		public float degrees;
	}
	/**
	 * 缩放设置类
	 */
	public static class ScaleData {
		/**
		 * xScale and yScale hold the current value, which is multiplied by the temp factors on
		 * each step.
		 */
		public int CountScale;
		public int stepScale;
		public int time;
		public float xTempScale;
		public float yTempScale;
		public float xScale;
		public float yScale;
		public float xScaleFrom;
		public float yScaleFrom;
		public float xScaleTo;
		public float yScaleTo;
	}
	
	/**
	 * 透明度设置类
	 */
	public static class AlphaData{
		/**
		 * Same pattern; tempAlpha is the integer added on each step.
		 */
		public int countAlpha;
		public int stepAlpha;
		public int time;
		public int fromAl;
		public int toAl;
		public int tempAlpha;
		public int alpha;
	}
	
	/**
	 * These getters return the live data objects, so changing a field alters a running tween; the
	 * tweens synchronize on these objects.
	 */
	public MoveData getMoveData(){
		return moveData;
	}
	public RotateData getRotateData(){
		return rotateData;
	}
	public ScaleData getScaleData(){
		return scaleData;
	}
	public AlphaData getAlphaData(){
		return alphaData;
	}

	/**
	 * When false, clicks are ignored entirely, including recording the coordinates.
	 */
	public void setClickable(boolean clickable){
		isClickable=clickable;
	}
	public Paint getPaint(){
		return mPaint;
	}




	
	/**
	 * The last coordinates recorded by clickUp while the object was clickable.
	 */
	public int getUpX(){
		return xUp;
	}
	public int getUpY(){
		return yUp;
	}



	
}
