/*
 * Draws the screen-centred turn clock: a face whose pointer image depends on the current site,
 * with a two-digit countdown on top. changePosition points the clock at a site and clears the wait
 * hint, and setTime decides whether the number is shown. While time is 3 or less, changeWaverBmp
 * flips the pointer between its normal and light images. At zero the text reads 00, and when
 * bitmapIndex is 0 its colour bounces through mTextColors.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.main.child.ClockChild;
import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.fourguy.taiwan.TWMajiangGeneralManager;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.Locale;

public class SCClockChild extends ClockChild
{
	private float textSize = 22f;
	// 是否启用文字
	private boolean showText = true;
	private int index;

	public SCClockChild(Context context) {
		super(context);

		mNoPointerBmp = null;
		mNormalPointerBmps = new Bitmap[4];
		mLightPointerBmps = new Bitmap[4];
		mPointerBmpss = new Bitmap[2][4];

		mCurrentColorIndex = 0;
		mIsIncrease = true;
		// lordType 4 outside the overseas build keeps a single colour, so the cycling in
		// changeTextColor stays on index 0.
		mTextColors = new int[]{0xFFB2FFC5, 0xFFD6F896, 0xFFF6D49A, 0xFFFFB93E, 0xFFFF673E, 0xFFFF2222};
		
		if (!WaWaSystem.isOverSea() && RoomData.lordType == 4) {
			mTextColors = new int[]{0xFF3AC5FF};
		}

		mColorChangeStep = 1;
		mLastChangeTime = 0;

		clearBackgroud();
		initClockBmp();
		// The pointerless face is added twice; draw() replaces whatever is at bitmapIndex 1 with a
		// pointer image and draws any other index as stored.
		addBackground(mNoPointerBmp, false);
		addBackground(mNoPointerBmp, false);
		setBitmapIndex(1);
		setAntialias(true);
		scale(0.85f, 0.85f);
		mPaint.setTextSize(textSize * BaseGameActivity.getScaleYBase480());
		mPaint.setTypeface(WawaTypeface.getDigiFaceWide(mContext));
		mPaint.setColor(mTextColors[0]);
		mPaint.setTextAlign(Paint.Align.CENTER);
		
		// The setPosition override ignores its arguments and always centres on the screen, so this
		// call and every later one give the same spot.
		setPosition((WaWaSystem.screenWidth - getWidth()) / 2, (WaWaSystem.screenHeight - getHeigth()) / 2);
		setBitmapIndex(1);
	}

	private int mCurrentColorIndex;
	private boolean mIsIncrease;// 默认是加的.
	private int[] mTextColors;
	private int mColorChangeStep;
	private long mLastChangeTime;
	private Bitmap mNoPointerBmp;
	private Bitmap[] mNormalPointerBmps;
	private Bitmap[] mLightPointerBmps;
	private Bitmap[][] mPointerBmpss;
	
	// 暗和亮元素的初始化
	private void initClockBmp(){
		
		// Each sheet must hold at least nine images: 0 is the face without a pointer, 1 to 4 the
		// normal pointers and 5 to 8 the light ones.
		Bitmap[] clockBmps;
		if(RoomData.lordType == 4){
			if (WaWaSystem.isOverSea()) {
				clockBmps  = GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_list_clock_green_two);
			} else {
				clockBmps  = GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_list_clock_blue);
			}
		}else{
			clockBmps  = GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_list_clock_green);
	}
		
		mNoPointerBmp = clockBmps[0];
		mNormalPointerBmps[0] = clockBmps[1];
		mNormalPointerBmps[1] = clockBmps[2];
		mNormalPointerBmps[2] = clockBmps[3];
		mNormalPointerBmps[3] = clockBmps[4];
		mLightPointerBmps[0] = clockBmps[5];
		mLightPointerBmps[1] = clockBmps[6];
		mLightPointerBmps[2] = clockBmps[7];
		mLightPointerBmps[3] = clockBmps[8];
		
		// Row 0 holds the normal pointers and row 1 the light ones; in draw(), index picks the row
		// and the site picks the column.
		for (int i = 0; i < 4; i++){
			mPointerBmpss[0][i] = mNormalPointerBmps[i];
			mPointerBmpss[1][i] = mLightPointerBmps[i];
		}
	}
	
    @Override
    public void draw(Canvas canvas)
    {
        if (canvas != null)
        {
            canvas.setDrawFilter(ALIAS_DrawFilter);

            synchronized (Bitmaps)		// 主线程和 绘制线程之间的互斥操作
            {
                if (Bitmaps.size() > bitmapIndex && Bitmaps.get(bitmapIndex) != null)
                {
                    try
                    {
                        canvas.save();
                        canvas.setMatrix(matrix);
                        // 对于时钟的位置另外处理
                        if(bitmapIndex == 1) {
                            // lordType 4 uses only two pointers, column 0 for site 0 and column 2
                            // for any other site; other games index by site directly, so the site
                            // must be 0 to 3.
                            if (RoomData.lordType == 4) {
                                if(getSite() != 0) {
                                    canvas.drawBitmap(mPointerBmpss[index][2], mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);
                                }else {
                                    canvas.drawBitmap(mPointerBmpss[index][0], mPoint.x * X_SCALE_D,
                                            mPoint.y * Y_SCALE_D, mPaint);
                                }
                            } else {
                                canvas.drawBitmap(mPointerBmpss[index][getSite()],  mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);		// 起始的位置
                            }
                                 
                        }else {
                            canvas.drawBitmap(Bitmaps.get(bitmapIndex), mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);
                        }
                    }
                    catch (Exception e)
                    {
                        LogWawa.e("时钟图片出错");
                        e.printStackTrace();
                    }
                    finally
                    {
                        canvas.restore();
                    }
                    // 取缩放标记
                    if (scaleFlag) {
                    	// While scaling, the frame ends after the face and no text is drawn.
                    	return;
                    }
                    // The colour filter and matrix are cleared so the countdown is drawn in plain
                    // screen coordinates, unaffected by the clock's scale.
                    mPaint.setColorFilter(null);
                    canvas.setMatrix(null);
					if (showText) {
						jump();
						drawText(canvas);
					}
                }
            }
            canvas.setDrawFilter(null);
        }
    }
    
	// 改变颜色
	public void changeTextColor() {
		// Any bitmapIndex other than 0 resets to the first colour and restarts the three-call
		// count.
		if (bitmapIndex != 0) {
			mColorChangeStep = 1;
			if (mCurrentColorIndex != 0) {
				mCurrentColorIndex = 0;
			}
		} else {
			// mColorChangeStep cycles 1, 2, 3, so the colour moves only on every third call. With
			// six colours the index runs 0 to 5, holds 5 for one move while turning, runs back to
			// 0, then holds 0 once before rising again.
			if (mColorChangeStep % 3 == 0) {
				if (time <= 0) {
					if (mIsIncrease) {
						mCurrentColorIndex++;
						if (mCurrentColorIndex >= mTextColors.length) {
							mCurrentColorIndex = mTextColors.length - 1;
							mIsIncrease = false;
						}
					} else {
						mCurrentColorIndex--;
						if (mCurrentColorIndex < 0) {
							mCurrentColorIndex = 0;
							mIsIncrease = true;
						}
					}
					Logs.d("TestClockColor", "mCurrentColorIndex = " + mCurrentColorIndex);
				}
			}
			mColorChangeStep++;
			if (mColorChangeStep > 3)
				mColorChangeStep = 1;
		}
	}
    
	@Override
	protected void drawText(Canvas canvas)
	{
		if (getAlpha() != 0)
		{
			canvas.save();
			if (time > 0) {
				mCurrentColorIndex = 0;
				mPaint.setColor(mTextColors[0]);
				// A time of 7 shows as 07; values of 100 or more print all their digits.
				String time_text = String.format(Locale.CHINESE, "%02d", time);
				// The baseline sits at half of the height plus the text body (-ascent minus
				// descent), which centres the glyphs vertically in the clock.
				canvas.drawText(time_text, mPoint.x + getWidth() / 2, mPoint.y + (getHeigth() + (-mPaint.ascent() - mPaint.descent())) / 2, mPaint);
			} else {
				changeTextColor();
				if (mCurrentColorIndex >= 0 && mCurrentColorIndex < mTextColors.length) {
					mPaint.setColor(mTextColors[mCurrentColorIndex]);
				}
				canvas.drawText("00", mPoint.x + getWidth() / 2, mPoint.y + (getHeigth() + (-mPaint.ascent() - mPaint.descent())) / 2, mPaint);
			}
			canvas.restore();
		}
	}

	@Override
	protected void changeWaverBmp(int step)
	{
		// Flashing happens only while text is shown and time is 3 or less; index toggles between
		// the normal and light rows at most once per 200 ms.
		if (!showText || time > 3) {
			return;
		}
		long current = System.currentTimeMillis();
		if(current - mLastChangeTime >= 200) {
			mLastChangeTime = current;
			if (index == 0) {
				index = 1;
			} else {
				index = 0;
			}
		}
	}

	@Override
	public void scaleTo() {
		super.scaleTo();
	}

	@Override
	public void jump() {

	}

	@Override
	public void changePosition(int site) {
		// Negative sites are ignored. A valid site returns the pointer to the normal row and full
		// opacity, and drops the wait hint unless the wait type is TPYE_SHOW_WAIT_FULL.
		if(site >= 0) {
			Logs.d("PostionClock", "changetPostion site = " + site +", clockBitmapIndex = " + bitmapIndex);
			setSite(site);
			isJump = false;
			index = 0;
			 changePosition(getPosition());
			 if (isLife() && GameManager.mainActivity != null && GameManager.mainActivity.mAnimalManager.getWaitType() != AnimalManager.TPYE_SHOW_WAIT_FULL) {
				 GameManager.mainActivity.mAnimalManager.egnoreWait();	// 取消等待提示
			 }
			 if (RoomData.lordType == 4 && GameManager.mainActivity != null) {
                if (site != 0) {
                    GameManager.mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
                } else {
                    GameManager.mainActivity.mMAJIANGManager.removeCheckBigMajiang();
                }
			 }
			 setAlpha(255);
		}
	}

	@Override
	public void setPosition(float xPos, float yPos) {
		super.setPosition((BaseGameActivity.screenWidth - getWidth()) / 2, (BaseGameActivity.screenHeight - getHeigth()) / 2);
	}

	@Override
	public void start() {
		super.start();
	}
	
	@Override
	public void kill() {
		super.kill();
	}

	@Override
	public void show() {
		super.show();
		// Each show starts on the normal pointer row.
		index = 0;
	}

	@Override
	public void setBitmapIndex(int index) {
		super.setBitmapIndex(index);
	}

	public void setTime(int time, boolean showText) {
		super.setTime(time);
		this.showText = showText;
	}

	@Override
	public void setTime(int time) {
		super.setTime(time);
		// For lordType 31 the text is switched on only after TWMajiangGeneralManager reports all
		// animations finished; otherwise showText keeps its earlier value. Every other type always
		// shows it.
		if((RoomData.lordType == 31)) {
			if(TWMajiangGeneralManager.getInstance().isAllAnimationFinish()) {
				showText  = true;
			}
		}else showText = true;
	}
	
	
}
