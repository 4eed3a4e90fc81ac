/*
 * Plays a frame animation from the inherited Bitmaps list on an external tick. Each nextFrameTo
 * call advances a step counter, and isFrameChange maps that counter to a frame using per-frame
 * step counts from setFrameSteps. playing then moves bitmapIndex to that frame and fires the
 * listener's start and end callbacks. Frame times come from setTimeArray, or from draw after
 * images were added, which gives every frame 120 and rewinds to frame 0. isStop starts set, so
 * start must be called before the shown frame moves.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.objects.ChildObject;

import java.util.Vector;

public class AnimationChild extends ChildObject {

    protected boolean isStop = true; // 是否停止

    protected boolean isLoop = true; // 是否循环播放

    protected int pos = 0; // 位置

    protected WFramePlayListener mFramePlayListener = null;

    protected long currentTime = 0; // 当前时间

    protected long lastTime = 0; // 最后时间

    protected boolean imagesChange = false;

    /**
     * Set by setTimeArray, but the next draw after any addImages call replaces it with 120 per
     * frame, so custom times must be set again after adding images.
     */
    protected int[] mTimeArray; // 图片切换间隔

    /**
     * Steps per frame from setFrameSteps; mTotalStep is their sum and the period of
     * mCurrentStepCount.
     */
    protected int[] mFrameStep = null;

    protected int mTotalStep;

    protected int mCurrentStepCount = 0;

    /**
     * Starts at -1 so the very first isFrameChange call always reports a change.
     */
    protected int mCurrentFrameIndex = -1;

    public AnimationChild(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        if (null != canvas) {
            /* 绘制位图 */
            synchronized (Bitmaps) {
                if (bitmapIndex < Bitmaps.size()) {
                    drawNormalBitmap(canvas);
                }
            }
            // Runs on the first draw and after each addImages call, discarding times given to
            // setTimeArray; with three bitmaps the array becomes {120, 120, 120}, which is 3 steps
            // each and 9 in total.
            if (mTimeArray == null || imagesChange) {
                synchronized (Bitmaps) {
                    int count = Bitmaps.size();
                    mTimeArray = new int[count];
                }
                for (int i = 0; i < mTimeArray.length; i++) {
                    mTimeArray[i] = 120;
                }
                setFrameSteps(mTimeArray);
                bitmapIndex = 0;
                imagesChange = false;
            }
        }
    }

    /**
     * 添加帧动画图片
     *
     * @param bitmaps
     */
    public void addImages(Vector<Bitmap> bitmaps) {
        synchronized (Bitmaps) {
            Bitmaps.addAll(bitmaps);
        }
        imagesChange = true;
    }

    /**
     * 添加帧动画图片
     *
     * @param bitmaps
     */
    public void addImages(Bitmap[] bitmaps) {
        synchronized (Bitmaps) {
            for (Bitmap bitmap : bitmaps) {
                Bitmaps.add(bitmap);
            }
        }
        imagesChange = true;
    }

    /**
     * 停止播放
     */
    public void stop() {
        isStop = true;
    }

    /**
     * 开始播放
     */
    public void start() {
        isStop = false;
    }

    // 视情况而定选择 重写点play， 否则不要在这里写代码
    protected void play() {
    }

    /**
     * 设置是否循环播放 true为循环播放
     */
    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * 正在播放
     */
    protected void playing() {
        if (!isStop) {
            synchronized (Bitmaps) {
                // The shown bitmap follows the frame chosen by the step count, so frames with
                // 0 steps are skipped. Going back to a lower frame means the last frame ended:
                // endPlay fires, then playback either wraps or stops on the last frame.
                int next = Math.max(0, Math.min(mCurrentFrameIndex, Bitmaps.size() - 1));
                if (next < bitmapIndex) {
                    endPlay();
                    if (!isLoop) {
                        stop();
                        return;
                    }
                }
                // startPlay fires on the first frame and on every wrap, so a looping animation
                // reports a start on every pass.
                if (next < bitmapIndex || (next == 0 && bitmapIndex == 0)) {
                    startPlay();
                }
                bitmapIndex = next;
            }
        }
    }

    public void setTimeArray(int[] timeArray) {
        mTimeArray = timeArray;
        imagesChange = false;
        setFrameSteps(timeArray);
    }

    public void setFramePlayListener(WFramePlayListener listener) {
        mFramePlayListener = listener;
    }

    protected void startPlay() {
        if (mFramePlayListener != null) {
            mFramePlayListener.startPlay();
        }
    }

    protected void endPlay() {
        if (mFramePlayListener != null) {
            mFramePlayListener.endPlay();
        }
    }

    @Override
    public void nextFrameTo() {
        super.nextFrameTo();
        // The step counter advances even while stopped, so after start the shown frame jumps at
        // the next frame change to wherever the counter has reached.
        if (isFrameChange(mCurrentStepCount)) {
            playing();
        }

        mCurrentStepCount++;
        // With no steps (no images, or all times zero) mTotalStep is 0 and the counter is reset to
        // 0 on every tick.
        if (mCurrentStepCount >= mTotalStep) {
            mCurrentStepCount = 0;
        }
    }

    /**
     * Each time is divided by 40 and rounded down, and any positive time keeps at least one step;
     * {120, 30, 0} gives steps {3, 1, 0} and a total of 4, and the zero-step frame is never
     * chosen. A null array leaves the previous steps in place.
     */
    protected void setFrameSteps(int[] time_array) {
        if (null != time_array) {
            mTotalStep = 0;
            mFrameStep = new int[time_array.length];
            for (int i = 0; i < time_array.length; i++) {
                mFrameStep[i] = time_array[i] / 40;
                if (mFrameStep[i] == 0 && time_array[i] > 0) {
                    mFrameStep[i] = 1;
                }
                mTotalStep += mFrameStep[i];
            }
        }
    }

    /**
     * Frame i owns the counts from the sum of the steps before it up to, but not including, that
     * sum plus its own; with steps {3, 1, 0}, counts 0 to 2 give frame 0 and count 3 gives frame
     * 1. A count matching no frame selects frame 0. Returns true only when the chosen frame
     * differs from mCurrentFrameIndex, which it then updates.
     */
    protected boolean isFrameChange(int count) {
        boolean isFrameChange = false;
        if (mFrameStep != null) {
            int i, step = -1, step_1 = 0, step_2 = 0;

            for (i = 0; i < mFrameStep.length; i++) {
                if (i > 0) {
                    step_1 += mFrameStep[i - 1];
                }
                step_2 += mFrameStep[i];

                if ((count >= step_1) && (count < step_2)) {
                    step = i;
                }
            }

            if (mCurrentFrameIndex != step) {
                if (step < 0) {
                    mCurrentFrameIndex = 0;
                } else {
                    mCurrentFrameIndex = step;
                }
                isFrameChange = true;
            }
        }

        return isFrameChange;
    }
}
