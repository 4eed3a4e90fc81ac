/*
 * Animates a ChildObject's alpha and scale by precomputing evenly spaced values and applying them
 * one at a time from a background thread. A constructor or setter stores the start value, end
 * value and duration for one kind of animation and flags that kind as present. startAnimation
 * launches every flagged kind, each on its own thread, so alpha and scale run at the same time.
 * The matching listener, if set, is called on that worker thread before the first step and after
 * the last.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.child.animtion;

import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.util.LogWawa;

/**
 * 单个子对象动画
 * <p/>
 * 动画事件有 平移移动动画、缩放动画、透明度动画
 */

public class ChildAnimtion {

    public interface ChildAnimtionListener{
        void onAnimationStart(ChildAnimtion animation);
        void onAnimationEnd(ChildAnimtion animation);
    }

    protected int mFromAlpha = -1;
    protected int mToAlpha = -1;
    protected int mAlphaDuration;

    protected float mFromXScale = 0;
    protected float mToXScale = 0;
    protected float mFromYScale = 0;
    protected float mToYScale = 0;
    protected int mScaleDuration;

    protected int mFromXPosition;
    protected int mToXPosition;
    protected int mFromYPosition;
    protected int mToYPosition;
    protected int mTranslateDuration;


    protected boolean mHasAlphaAnimtion;
    protected boolean mHasScaleAnimtion;
    protected boolean mHasTranslateAnimtion;

    /**
     * 播放事件回调
     */
    protected ChildAnimtionListener mAlphaListener;
    protected ChildAnimtionListener mScaleListener;
    protected ChildAnimtionListener mTranslateListener;


    /**
     * Step spacing in milliseconds: the step count is duration / INTERVAL, and the thread sleeps
     * INTERVAL - 10 ms between steps.
     */
    private static final int INTERVAL = 100;

    /**
     * Enables only scale; alpha stays off until setAlpha is called.
     */
    public ChildAnimtion(float fromXScale, float toXScale, float fromYScale, float toYScale, int duration) {
        this.mHasScaleAnimtion = true;
        this.mFromXScale = fromXScale;
        this.mToXScale = toXScale;
        this.mFromYScale = fromYScale;
        this.mToYScale = toYScale;
        this.mScaleDuration = duration;
    }

    public ChildAnimtion(int fromAlpha, int toAlpha, int duration) {
        this.mHasAlphaAnimtion = true;
        this.mFromAlpha = fromAlpha;
        this.mToAlpha = toAlpha;
        this.mAlphaDuration = duration;
    }

    /**
     * Lets a scale-built instance also carry an alpha animation; calling it again overwrites the
     * earlier alpha values.
     */
    public void setAlpha(int fromAlpha, int toAlpha, int duration) {
        this.mHasAlphaAnimtion = true;
        this.mFromAlpha = fromAlpha;
        this.mToAlpha = toAlpha;
        this.mAlphaDuration = duration;
    }

    public void setScale(float fromXScale, float toXScale, float fromYScale, float toYScale, int duration) {
       this.mHasScaleAnimtion = true;
        this.mFromXScale = fromXScale;
        this.mToXScale = toXScale;
        this.mFromYScale = fromYScale;
        this.mToYScale = toYScale;
        this.mScaleDuration = duration;
    }


    /**
     * 开始动画
     */
    public void startAnimation(final ChildObject child) {
        // Returns at once because each enabled animation runs on its own new thread.
        startAlphaAnimation(child);
        startScaleAnimation(child);
        startTranslateAnimation(child);
    }

    public void startAlphaAnimation(final ChildObject child){
        LogWawa.d("startAlphaAnimation, mHasAlphaAnimtion = " + mHasAlphaAnimtion);
        if(mHasAlphaAnimtion){
               new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Integer division drops the remainder, so 1000 ms and 1050 ms both give
                        // 10 steps.
                        int count = mAlphaDuration / INTERVAL;
                        LogWawa.d("alphas count = " + count);

                        final float[] alphas = new float[count];
                        // Dividing by count - 1 puts the first value at mFromAlpha and the last at
                        // mToAlpha; for 0 to 255 over 10 steps, diff is about 28.33, giving 0,
                        // 28.33, 56.67 and so on.
                        float diff = (float)(mToAlpha - mFromAlpha) / (count - 1);
                        for (int i = 0 ; i < count - 1 ; i ++){
                            alphas[i] = mFromAlpha + i * diff;
                        }
                        // The last slot is set to the exact target so float rounding cannot leave
                        // it short.
                        alphas[count - 1] = mToAlpha;

                        if(mAlphaListener != null){
                            mAlphaListener.onAnimationStart(ChildAnimtion.this);
                        }

                        for (int i = 0; i < alphas.length; i++){
                            LogWawa.d("alphas[" + i + "] = " + alphas[i]);
                        }


                        // Sleeps only between steps, so the end callback fires right after the
                        // last value; 10 steps take about 9 × 90 = 810 ms.
                        for (int i = 0; i < alphas.length; i++) {
                            // The cast truncates, so 28.33 is applied as 28.
                            child.setAlpha((int) alphas[i]);
                            if(i < (alphas.length-  1)){
                                try {
                                    Thread.sleep(INTERVAL - 10);
                                } catch (InterruptedException e) {
                                    // An interrupt is only logged, and stepping continues with the
                                    // next value.
                                    e.printStackTrace();
                                }
                            }else{
                                break;
                            }
                        }
                        if(mAlphaListener != null){
                            mAlphaListener.onAnimationEnd(ChildAnimtion.this);
                        }
                    }
                }).start();

        }
    }

    public void startTranslateAnimation(final ChildObject child){
        if(mHasTranslateAnimtion){
            new Thread(new Runnable() {
                @Override
                public void run() {

                }
            }).start();
        }
    }

    public void startScaleAnimation(final ChildObject child){
        LogWawa.d("startAlphaAnimation, mHasScaleAnimtion = " + mHasScaleAnimtion);
        if(mHasScaleAnimtion){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same step count rule as alpha: 500 ms gives 5 steps.
                    int count = mScaleDuration / INTERVAL;
                    LogWawa.d("scales count = " + count);

                    final float[] xScales = new float[count];
                    final float[] yScales= new float[count];
                    // For X scale going from 1.0 to 2.0 in 5 steps, xDiff is 0.25, giving 1.0,
                    // 1.25, 1.5, 1.75 and 2.0.
                    float xDiff = (mToXScale - mFromXScale) / (count - 1);
                    float yDiff = (mToYScale - mFromYScale) / (count - 1);

                    for (int i = 0 ; i < count - 1 ; i ++){
                        xScales[i] = mFromXScale + i * xDiff;
                        yScales[i] = mFromYScale + i * yDiff;
                    }

                    // Both axes end exactly on their targets, whatever rounding the loop left.
                    xScales[count - 1] = mToXScale;
                    yScales[count - 1] = mToYScale;

                    if(mScaleListener != null){
                        mScaleListener.onAnimationStart(ChildAnimtion.this);
                    }

                    for (int i = 0; i < xScales.length; i++){
                        LogWawa.d("xScales[" + i + "] = " + xScales[i]);
                        LogWawa.d("yScales[" + i + "] = " + yScales[i]);
                    }

                    for (int i = 0; i < xScales.length; i++) {
                        // X and Y are applied together at each step, so both axes finish on the
                        // same step.
                        child.scale(xScales[i], yScales[i]);
                        if(i < (xScales.length-  1)){
                            try {
                                Thread.sleep(INTERVAL - 10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }else{
                            break;
                        }
                    }
                    if(mScaleListener != null){
                        mScaleListener.onAnimationEnd(ChildAnimtion.this);
                    }
                }
            }).start();

        }
    }

}
