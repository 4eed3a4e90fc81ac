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
    private static float spent;
    private static float delaTime;

    public static void init(BasePokerActivity act) {
        mActivity = act;
        // Times are kept in seconds as float, so a nanosecond clock reading of 2,500,000,000
        // becomes 2.5.
        lastTime = System.nanoTime() / 1000000000f;
    }

    public static void onDraw() {
        float currTime = System.nanoTime() / 1000000000f;
        delaTime = currTime - lastTime;
        lastTime = currTime;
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
