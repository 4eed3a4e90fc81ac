package com.galvavio.game.gamescene;

import com.galvavio.game.test.BasePokerActivity;

public class Game {
    /**
     * Each call advances the frame count; once at least one second of frame time has built up, the
     * count becomes the reported frame rate.
     */
    public static final int FPS = 8;
    public static long FPS_MAX_INTERVAL = 1;
    public static final long PERIOD = 0L;
    private static BasePokerActivity mActivity;
    private static int fps;
    private static int frame;

    private static float lastTime;
    private static long lastNanos;
    private static float spent;
    private static float delaTime;

    public static void init(BasePokerActivity act) {
        mActivity = act;
        // The clock is kept in nanoseconds as a long; only the frame's time is taken as float
        // seconds, so a large clock reading loses no precision.
        lastNanos = System.nanoTime();
        lastTime = lastNanos / 1000000000f;
    }

    public static void onDraw() {
        long currNanos = System.nanoTime();
        delaTime = (currNanos - lastNanos) / 1000000000f;
        lastNanos = currNanos;
        lastTime = currNanos / 1000000000f;
        spent += delaTime;
        frame++;
        // One second is subtracted instead of zeroing, so any excess carries into the next second:
        // a spent of 1.03 leaves 0.03.
        if (spent >= 1) {
            fps = frame;
            spent = spent - 1;
            frame = 0;
        }
    }

    public static float getDelaTime() {
        return delaTime;
    }

    public static String getFPS() {
        return "" + fps;
    }

}
