/*
 * Shows a number counting down from 60, drawn from a digit bitmap and rebuilt every second by a
 * Timer thread. When the count reaches 0, the first task cancels itself and schedules a blinking
 * task on the same timer. That task switches alpha between 100 and 255 every 200 ms. Both tasks
 * cancel the whole timer once isLife() returns false.
 */
package com.galvavio.game.main.child;

import android.content.Context;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.main.adapter.NumAdapter;
import com.galvavio.game.objects.impl.LSListChildBox;

import java.util.Timer;
import java.util.TimerTask;

public class NumberClockChild extends LSListChildBox {
    NumAdapter numAdapter;
    boolean isFullColor = true;

    public NumberClockChild(Context context) {
        super(context);
        initDate();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // The first tick comes after 1 s and shows 59, so the shown value is 60 minus the
            // seconds elapsed.
            int num = 60;

            @Override
            public void run() {
                setNumber(--num);
                if (!isLife()) {
                    timer.cancel();
                    return;
                }

                if (num <= 0) {
                    // Cancels only this task; the timer keeps running for the blinking task
                    // scheduled next.
                    cancel();
                    // countdown finished: start blinking
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            if (isFullColor) {
                                setAlpha(100);
                            } else {
                                setAlpha(255);
                            }
                            if (!isLife()) {
                                timer.cancel();
                            }
                            // Flipping the flag after each tick makes the next tick apply the
                            // other alpha.
                            isFullColor = !isFullColor;
                        }
                    }, 200, 200);
                }
            }

        }, 1000, 1000);
    }

    @Override
    public void operate() {
        super.operate();
    }

    private void initDate() {
        setLineSpace(0);
        // The first display is 60, built with the same bitmap and 11 that setNumber uses.
        numAdapter = new NumAdapter(mContext, 60, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_win_big), 11);
        setAdapter(numAdapter);
        setPosition(0, 0);
    }

    public void setNumber(int num) {
        // Runs on the timer thread on each tick, and builds a new adapter for every number.
        mAdapter = new NumAdapter(mContext, num, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_win_big), 11);
        setAdapter(mAdapter);
        notifyChange();
    }
}
