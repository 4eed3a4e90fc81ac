/*
 * Turns seat-based game actions into short centred banner animations with sounds.
 * showMAJIANGActionAnimation maps an action code to one show method, and the other methods are
 * public entry points. Each banner is built inside a task posted through the inherited postRun
 * queue, or GameScene.postRun for the dice. It is added to the activity's dialog layer, 3D layer
 * or plain child list. It is removed by its own end listener or by a delayed task, and the
 * CrazeShakeChild banners have no removal scheduled here. Some paths check GameHelp.animation or
 * WaWaSystem.GameSetting.Animation first, and the dice and head-falloff paths send message codes
 * 222 and 444 to MainActivity's handler.
 */
package com.galvavio.game.main.manager;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.main.child.CrazeShakeChild;
import com.galvavio.game.main.child.HuaCountChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.AnimationScaleWithFlowerChild;
import com.galvavio.game.objects.impl.AnimationShinnyShakeChild;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

/**
 * Keeps no fields of its own and works only through the inherited mActivity, mContext, postRun,
 * postDlyRun and addOneDialogChild.
 */
public class MAJIANGAnimalManager extends AnimalManager {

    public MAJIANGAnimalManager(BasePokerActivity activity) {
        super(activity);
    }

    /**
     * Returns the vertical shift for a seat, scaled by the default Y scale: seat 0 is pushed down
     * 50 units and every other seat is pushed up 150. With a scale of 1.5 these become 75 and
     * -225. Only showMAJIANGBuhua uses it.
     */
    private int getEnemyMoveY(int site) {
        return site == 0 ? (int) (50f * BaseGameActivity.getDefaultScaleY()) : (int) (-150f * BaseGameActivity.getDefaultScaleY());
    }

    /**
     * Dispatches on the action code only when GameHelp.animation is true. Codes 0, 9 to 13, above
     * 21 and negatives match no case and do nothing. The Chi, Peng, Gang and Ting methods do not
     * check WaWaSystem.GameSetting.Animation themselves, so this flag is their only gate.
     */
    public void showMAJIANGActionAnimation(final int site, int value) {
        if (GameHelp.animation) {
            switch (value) {
                case 1:
                    showMAJIANGChi(site);
                    break;
                case 2:
                    showMAJIANGPeng(site);
                    break;
                case 3:
                case 4:
                case 5:
                    showMAJIANGGang(site);
                    break;
                case 6:
                    showMAJIANGTing(site);
                    break;
                case 7:
                    // Runs at once, while the banner below waits 300 ms, so the mahjong manager's
                    // ting prompts are cleared before the banner appears.
                    GameManager.mainActivity.mMAJIANGManager.removeTingTalks_CancelTings();
                    LogWawa.i();
                    mActivity.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // site 0 wins by discard; any other site means a discard was claimed
                            if (site == 0) {
                                showMAJIANGHu(site);
                            } else {
                                // Passes 0 instead of site, which makes no difference because
                                // showMAJIANGFangpao ignores its argument. Unlike showMAJIANGHu,
                                // it can be skipped by the global animation setting.
                                showMAJIANGFangpao(0);
                            }
                        }
                    }, 300);
                    break;
                case 8:
                    // Clears the ting prompts immediately, the same way as code 7, before the
                    // delayed showMAJIANGZimo.
                    GameManager.mainActivity.mMAJIANGManager.removeTingTalks_CancelTings();
                    mActivity.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMAJIANGZimo(site);
                        }
                    }, 300);
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    // All eight codes from 14 to 21 show the same haogang banner, and the seat is
                    // not used for placement.
                    showHaoGang(site);
                    break;

            }
        }
    }

    /**
     * Plays a two-frame sprite with a title image beside it. The title scales to 1 when frame play
     * starts and to 0.8 when it ends. Both children are removed on a fixed 1500 ms timer, whatever
     * the frame listener reports, and the method returns early when the global animation setting
     * is off.
     */
    public void showMAJIANGBuhua(final int site) {
        if (!WaWaSystem.GameSetting.Animation) {
            return;
        }
        LogWawa.i();
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final AnimationSingleChild animation = new AnimationSingleChild(mActivity.getBaseContext());
                // Splits the sheet into 1 row of 2 frames, and the time array that follows gives
                // each frame 40 ms.
                animation.setRowAndCol(1, 2);
                animation.setPlayBoundary(0, 2, 0, 0);
                animation.addBackground(GlobalSkins.getInstance(mActivity.getBaseContext()).getOneBitmap(BitmapPaths.game_list_buhua));
                animation.setTimeArray(new int[]{40, 40});
                // Centres the sprite horizontally and shifts its vertical centre by seat. On a
                // 720-high screen with a 100-high sprite and a scale of 1, seat 0 gives y = 360 -
                // 50 + 50 = 360, and seat 1 gives 360 - 50 - 150 = 160.
                animation.setPosition(BaseGameActivity.screenWidth / 2 - animation.getWidth() / 2, BaseGameActivity.screenHeight / 2 - animation.getHeigth() / 2 + getEnemyMoveY(site));
                mActivity.add3DChild(animation);
                animation.start();

                final ChildObject title = new ChildObject(mContext);
                title.addBackground(GlobalSkins.getInstance(mActivity.getBaseContext()).getOneBitmap(BitmapPaths.game_text_title_buhua));
                // Places the title 70% of its own width to the left of the sprite's left edge,
                // with its top at the sprite's vertical middle. With the sprite at x = 300 and a
                // title 200 wide, the title's x is 300 - 140 = 160.
                title.setPosition(animation.getPosition().x - (int) (title.getWidth() * 0.7f), animation.getPosition().y + animation.getHeigth() / 2);
                mActivity.add3DChild(title);
                animation.setFramePlayListener(new WFramePlayListener() {
                    @Override
                    public void startPlay() {
                        title.scale(1f, 1f);
                    }

                    @Override
                    public void endPlay() {
                        title.scale(0.8f, 0.8f);
                    }
                });

                // Removes both the title and the sprite from the 3D layer 1500 ms after this task
                // runs, on a timer and not through a playback callback.
                postDlyRun(new JobQueue.Task() {
                    @Override
                    public void run() {
                        mActivity.remove3DChild(title);
                        mActivity.remove3DChild(animation);
                    }
                }, 1500);
            }
        });
    }


    /**
     * Ignores site and huas and runs the callback at once on the calling thread, so a null
     * runnable throws before anything else happens.
     */
    public void showFlowerFly(int site, HuaCountChild[] huas, Runnable runnable) {
        runnable.run();
    }

    /**
     * Plays the sound at once on the calling thread, while the scaling banner is decoded from
     * assets and added inside the posted task. The banner leaves the dialog layer when its
     * animationEnd callback fires. Peng and Gang follow the same steps and differ only in the
     * image.
     */
    protected void showMAJIANGChi(int site) {
        LogWawa.i();
        SoundManager.play("sound/game/anim_chi_ting_peng_gang.ogg");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final AnimationScaleWithFlowerChild animation = new AnimationScaleWithFlowerChild(mActivity.getBaseContext());
                animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_chi), true);
                // Centres the banner on screen. On a 1280x720 screen with a 400x200 image, the
                // position is (640 - 200, 360 - 100) = (440, 260).
                animation.setPosition((BaseGameActivity.screenWidth / 2) - animation.getWidth() / 2, (int) (BaseGameActivity.screenHeight * 0.5f) - animation.getHeigth() / 2);
                animation.setBaseGameActivity(mActivity);
                mActivity.addOneDialogChild(animation);
                animation.start();
                animation.setAnimationListener(new WAnimationListener() {
                    @Override
                    public void animationStart() {
                    }

                    @Override
                    public void animationEnd() {
                        mActivity.removeOneDialogChild(animation);
                    }
                });
            }
        });
    }

    /**
     * Does the same as showMAJIANGChi, but with the peng image.
     */
    protected void showMAJIANGPeng(int site) {
        LogWawa.i();
        SoundManager.play("sound/game/anim_chi_ting_peng_gang.ogg");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final AnimationScaleWithFlowerChild animation = new AnimationScaleWithFlowerChild(mActivity.getBaseContext());
                animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_peng), true);
                animation.setPosition((BaseGameActivity.screenWidth / 2) - animation.getWidth() / 2, (int) (BaseGameActivity.screenHeight * 0.5f) - animation.getHeigth() / 2);
                animation.setBaseGameActivity(mActivity);
                mActivity.addOneDialogChild(animation);
                animation.start();
                animation.setAnimationListener(new WAnimationListener() {
                    @Override
                    public void animationStart() {
                    }

                    @Override
                    public void animationEnd() {
                        mActivity.removeOneDialogChild(animation);
                    }
                });
            }
        });
    }

    /**
     * Does the same as showMAJIANGChi, but with the gang image. The dispatcher uses it for codes
     * 3, 4 and 5.
     */
    protected void showMAJIANGGang(int site) {
        LogWawa.i();
        SoundManager.play("sound/game/anim_chi_ting_peng_gang.ogg");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final AnimationScaleWithFlowerChild animation = new AnimationScaleWithFlowerChild(mActivity.getBaseContext());
                animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_gang), true);
                animation.setPosition((BaseGameActivity.screenWidth / 2) - animation.getWidth() / 2, (int) (BaseGameActivity.screenHeight * 0.5f) - animation.getHeigth() / 2);
                animation.setBaseGameActivity(mActivity);
                mActivity.addOneDialogChild(animation);
                animation.start();
                animation.setAnimationListener(new WAnimationListener() {
                    @Override
                    public void animationStart() {
                    }

                    @Override
                    public void animationEnd() {
                        mActivity.removeOneDialogChild(animation);
                    }
                });
            }
        });
    }

    /**
     * Shows a centred shaking banner with its own sound. It sets no listener and schedules no
     * removal, and it adds the child through the inherited addOneDialogChild, not mActivity's
     * method of that name.
     */
    public void showHaoGang(final int site) {
        LogWawa.i();
        SoundManager.play("sound/game/anim_haogang.ogg");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final CrazeShakeChild child = new CrazeShakeChild(mContext);
                child.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_haogang), true);
                child.bindActivity(mActivity);
                child.setPosition(BaseGameActivity.screenWidth / 2 - child.getWidth() / 2, BaseGameActivity.screenHeight / 2 - child.getHeigth() / 2);
                addOneDialogChild(child);
            }
        });
    }

    /**
     * Copies showHaoGang except for the jiabei image, and reuses the haogang sound. The action
     * dispatcher never calls it.
     */
    public void showJiabei(final int site) {
        LogWawa.i();
        SoundManager.play("sound/game/anim_haogang.ogg");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final CrazeShakeChild child = new CrazeShakeChild(mContext);
                child.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_jiabei), true);
                child.bindActivity(mActivity);
                child.setPosition(BaseGameActivity.screenWidth / 2 - child.getWidth() / 2, BaseGameActivity.screenHeight / 2 - child.getHeigth() / 2);
                addOneDialogChild(child);
            }
        });
    }

    /**
     * Matches showMAJIANGChi except that the banner is centred at 40% of the screen height, not
     * 50%. On a 720-high screen with a 200-high image, y = 288 - 100 = 188.
     */
    protected void showMAJIANGTing(int site) {
        LogWawa.i();
        SoundManager.play("sound/game/anim_chi_ting_peng_gang.ogg");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final AnimationScaleWithFlowerChild animation = new AnimationScaleWithFlowerChild(mActivity.getBaseContext());
                animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_ting), true);
                animation.setPosition((BaseGameActivity.screenWidth / 2) - animation.getWidth() / 2, (int) (BaseGameActivity.screenHeight * 0.4f) - animation.getHeigth() / 2);
                animation.setBaseGameActivity(mActivity);
                mActivity.addOneDialogChild(animation);
                animation.start();
                animation.setAnimationListener(new WAnimationListener() {
                    @Override
                    public void animationStart() {
                    }

                    @Override
                    public void animationEnd() {
                        mActivity.removeOneDialogChild(animation);
                    }
                });
            }
        });
    }

    /**
     * Shows a shaking banner in the same way as showHaoGang, but sets its layer index to 6. It has
     * no animation-setting check, so when called directly it always plays.
     */
    public void showMAJIANGHu(int site) {
        LogWawa.i();
        SoundManager.play("sound/game/anim_hu.ogg");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final CrazeShakeChild child = new CrazeShakeChild(mContext);
                child.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_hu), true);
                child.bindActivity(mActivity);
                child.setLayerIndex(6);
                child.setPosition(BaseGameActivity.screenWidth / 2 - child.getWidth() / 2, BaseGameActivity.screenHeight / 2 - child.getHeigth() / 2);
                addOneDialogChild(child);
            }
        });
    }


    /**
     * Does the same as showMAJIANGHu with the zimo image. The dispatcher reaches it through code 8
     * after a 300 ms delay.
     */
    protected void showMAJIANGZimo(int site) {
        LogWawa.i();
        SoundManager.play("sound/game/anim_hu.ogg");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final CrazeShakeChild child = new CrazeShakeChild(mContext);
                child.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_zimo), true);
                child.bindActivity(mActivity);
                child.setLayerIndex(6);
                child.setPosition(BaseGameActivity.screenWidth / 2 - child.getWidth() / 2, BaseGameActivity.screenHeight / 2 - child.getHeigth() / 2);
                addOneDialogChild(child);
            }
        });
    }


    /**
     * Shows a shine-and-shake banner centred on screen, whatever the seat, after checking the
     * global animation setting. When the animation ends, the banner is removed from the dialog
     * layer and its listener is detached.
     */
    public void showMAJIANGFangpao(int site) {
        if (!WaWaSystem.GameSetting.Animation) {
            return;
        }
        LogWawa.i();
        SoundManager.play("sound/game/anim_haogang.ogg");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final AnimationShinnyShakeChild animation = new AnimationShinnyShakeChild(mActivity.getBaseContext());
                animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_fangpao), true);
                animation.setPosition((BaseGameActivity.screenWidth / 2) - animation.getWidth() / 2, BaseGameActivity.screenHeight / 2 - animation.getHeigth() / 2);
                animation.setBaseGameActivity(mActivity);
                mActivity.addOneDialogChild(animation);
                animation.start();
                animation.setAnimationListener(new WAnimationListener() {
                    @Override
                    public void animationStart() {
                    }

                    @Override
                    public void animationEnd() {
                        mActivity.removeOneDialogChild(animation);
                        animation.setAnimationListener(null);
                    }
                });
            }
        });
    }


    /**
     * Plays the dice sound at once without checking any animation setting, then builds a one-shot
     * frame animation on the GameScene queue. It is added through addOneChild, not the dialog
     * layer.
     */
    public void showRollDice(final boolean isSendMessage) {
        SoundManager.play("sound/game/roll_dice.ogg");
        GameScene.postRun(new Runnable() {
            @Override
            public void run() {
                final AnimationSingleChild bg = new AnimationSingleChild(mActivity);
                bg.setRowAndCol(1, 15);
                bg.setPlayBoundary(0, 15, 0, 0);
                int time = 120;
                bg.setTimeArray(new int[]{time, time, time, time, time, time, time});
                bg.setLoop(false);
                bg.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_dice), true);
                // Starts the sprite 80 scaled units above the top edge, so with a 480-based scale
                // of 1.5 its y is -120.
                bg.setPosition(BaseGameActivity.screenWidth / 2 - bg.getWidth() / 2, -80 * BaseGameActivity.getScaleYBase480());
                mActivity.addOneChild(bg);
                bg.setFramePlayListener(new WFramePlayListener() {
                    @Override
                    public void startPlay() {
                    }

                    @Override
                    public void endPlay() {
                        bg.setAnimationListener(null);
                        // Posts the removal as a separate GameScene task instead of doing it
                        // inline inside the frame callback.
                        GameScene.postRun(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.removeOneChild(bg);
                            }
                        });
                        // Sends message 444 right away in endPlay, before the posted removal has
                        // run. The cast requires mActivity to be a MainActivity, or a
                        // ClassCastException is thrown.
                        if (isSendMessage) {
                            ((MainActivity) mActivity).handler.sendEmptyMessage(444);
                        }
                    }
                });
                bg.start();
            }
        });
    }

    /**
     * Shows no animation itself. It only sends message 222 to MainActivity's handler, which relies
     * on the same MainActivity cast.
     */
    public void showHeadFalloffAnim() {
        ((MainActivity) mActivity).handler.sendEmptyMessage(222);
    }

    /**
     * Shows a shine-and-shake banner in the same way as showMAJIANGFangpao, gated by the same
     * setting. When the banner ends, it detaches its listener, leaves the dialog layer and then
     * plays the a_draw sound.
     */
    public void showMAJIANGLiuju() {
        if (!WaWaSystem.GameSetting.Animation) {
            return;
        }
        LogWawa.i();
        SoundManager.play("sound/game/anim_chi_ting_peng_gang.ogg");
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                final AnimationShinnyShakeChild animation = new AnimationShinnyShakeChild(mActivity.getBaseContext());
                animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_list_liuju), true);
                animation.setPosition((BaseGameActivity.screenWidth / 2) - animation.getWidth() / 2, BaseGameActivity.screenHeight / 2 - animation.getHeigth() / 2);
                animation.setBaseGameActivity(mActivity);
                mActivity.addOneDialogChild(animation);
                animation.start();
                animation.setAnimationListener(new WAnimationListener() {
                    @Override
                    public void animationStart() {
                    }

                    @Override
                    public void animationEnd() {
                        animation.setAnimationListener(null);
                        mActivity.removeOneDialogChild(animation);
                        SoundManager.play("sound/game/a_draw.ogg");
                    }
                });
            }
        });
    }

}
