/*
 * Loads the game's short sound effects into two SoundPools on a background thread, plays them by
 * asset path, and wraps a MusicPlayer for looping background music. The single instance's
 * constructor builds one ordered list of asset paths. It loads odd list positions into one pool
 * and even positions into the other, and records each position's pool sound ID in a shared map.
 * Playback turns a path into its list position with indexOf, posts a task through SystemManager,
 * and picks the pool by that position's parity. Until the loader thread has built the list and
 * loaded a sound, play requests for that sound produce nothing.
 */
package com.obreno.wawapak.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.MusicPlayer;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**************
 * 功能描述：游戏音效播放
 */
public class SoundManager {
    public static final String ROOT = "sound/";
    /**
     * Constants holding a full asset path are passed straight to play(String). Bare file names
     * such as bai.ogg only resolve once playGameSound puts a role prefix in front of them.
     */
    public static final String a_draw = "sound/game/a_draw.ogg";
    public static final String anim_c_t_p_g = "sound/game/anim_chi_ting_peng_gang.ogg";
    public static final String anim_haogang = "sound/game/anim_haogang.ogg";
    public static final String anim_hu = "sound/game/anim_hu.ogg";
    public static final String bai = "bai.ogg";
    public static final String buhua = "buhua.ogg";
    public static final String chi = "chi.ogg";
    public static final String click_close = "sound/common/click_close.ogg";
    public static final String east = "east.ogg";
    public static final String fa = "fa.ogg";
    public static final String failure_game = "sound/game/failure_game.ogg";
    public static final String gang = "gang.ogg";
    public static final String guafeng_bg = "sound/game/guafeng_bg.ogg";
    public static final String hall_tab_change = "sound/common/hall_tab_change.ogg";
    public static final String haogang = "haogang.ogg";
    public static final String hu = "hu.ogg";
    public static final String i_clock_click = "sound/common/i_clock_click.ogg";
    public static final String jiabei = "jiabei.ogg";
    public static final String main_menu_btn_click = "sound/common/main_menu_btn_click.ogg";
    public static final String majiang_down_table = "sound/game/majiang_down_table.ogg";
    public static final String majiang_random_anim = "sound/game/majiang_random_anim.ogg";
    public static final String menu_show = "sound/common/menu_show.ogg";
    public static final String money_down = "sound/common/money_down.ogg";
    public static final String north = "north.ogg";
    public static final String open_tipswindow = "sound/common/open_tipswindow.ogg";
    public static final String peng = "peng.ogg";
    public static final String roll_dice = "sound/game/roll_dice.ogg";
    public static final String south = "south.ogg";
    public static final String start_game = "sound/game/start_game.ogg";
    public static final String tiao1 = "tiao1.ogg";
    public static final String tiao2 = "tiao2.ogg";
    public static final String tiao3 = "tiao3.ogg";
    public static final String tiao4 = "tiao4.ogg";
    public static final String tiao5 = "tiao5.ogg";
    public static final String tiao6 = "tiao6.ogg";
    public static final String tiao7 = "tiao7.ogg";
    public static final String tiao8 = "tiao8.ogg";
    public static final String tiao9 = "tiao9.ogg";
    public static final String ting = "ting.ogg";
    public static final String tong1 = "tong1.ogg";
    public static final String tong2 = "tong2.ogg";
    public static final String tong3 = "tong3.ogg";
    public static final String tong4 = "tong4.ogg";
    public static final String tong5 = "tong5.ogg";
    public static final String tong6 = "tong6.ogg";
    public static final String tong7 = "tong7.ogg";
    public static final String tong8 = "tong8.ogg";
    public static final String tong9 = "tong9.ogg";
    public static final String wan1 = "wan1.ogg";
    public static final String wan2 = "wan2.ogg";
    public static final String wan3 = "wan3.ogg";
    public static final String wan4 = "wan4.ogg";
    public static final String wan5 = "wan5.ogg";
    public static final String wan6 = "wan6.ogg";
    public static final String wan7 = "wan7.ogg";
    public static final String wan8 = "wan8.ogg";
    public static final String wan9 = "wan9.ogg";
    public static final String west = "west.ogg";
    public static final String win_game = "sound/game/win_game.ogg";
    public static final String xiayu_bg = "sound/game/xiayu_bg.ogg";
    public static final String zhong = "zhong.ogg";
    public static final String zimo = "zimo.ogg";
    /**
     * Created once by getInstance. The static play methods do nothing while it is still null.
     */
    private static SoundManager instance;
    private SoundPool pool;
    private SoundPool pool_2;
    /**
     * Key is the position in soundPaths and value is the ID returned by SoundPool.load. The loader
     * thread writes it and posted play tasks read it, which is why a concurrent map is used.
     */
    private Map<Integer, Integer> soundMap;
    private Context context;
    /**
     * Null until the loader thread assigns it. A sound's position in this list is its index
     * everywhere else in the class, so the order of entries must not change once loading starts.
     */
    private static List<String> soundPaths = null;
    /**
     * One flag per soundPaths position, set once that position has been handed to a pool.
     */
    private boolean[] LoadFinishsArray;
    /**
     * 相应的声音出现的路径
     */
    public static String[] RolePaths = new String[] { "sound/chok/", "sound/hot/" };

    /**
     * Order matters: playGameSound indexes these arrays with the caller's value, and the loader
     * adds each prefix's files in this order. Both arrays are read when the list is built, so
     * changing them afterwards leaves requests pointing at paths that were never loaded.
     */
    public static String[] SCRolePaths = new String[] { "sound/scmale/", "sound/scfemale/" };

    /**
     * Keeps the first context it receives. Later calls return the existing instance and ignore
     * their argument.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    private SoundManager(Context context) {
        // The context is used only to reach AudioManager in getVolume; asset files are opened
        // through WaWaSystem's activity instead.
        this.context = context;
        bgMusic = new MusicPlayer(context);
        soundMap = new ConcurrentHashMap<Integer, Integer>();
        // Loading runs off the calling thread. soundMap is created here and filled by the thread;
        // soundPaths and the pools are assigned only when this thread runs.
        new Thread(new Runnable() {

            @Override
            public void run() {
                soundPaths = Collections.synchronizedList(new ArrayList<String>());
                // Each role prefix adds 43 files, so positions 0–42 belong to sound/chok/ and
                // 43–85 to sound/hot/. Example: with lordType not 71, playGameSound(1, "peng.ogg")
                // builds sound/hot/peng.ogg. That is the ninth entry of the second block, so its
                // position is 43 + 8 = 51; 51 is odd, so the sound lives in pool.
                for (int i = 0; i < RolePaths.length; i++) {
                    soundPaths.add(RolePaths[i] + "bai.ogg");
                    soundPaths.add(RolePaths[i] + "buhua.ogg");
                    soundPaths.add(RolePaths[i] + "chi.ogg");
                    soundPaths.add(RolePaths[i] + "east.ogg");
                    soundPaths.add(RolePaths[i] + "fa.ogg");
                    soundPaths.add(RolePaths[i] + "gang.ogg");
                    soundPaths.add(RolePaths[i] + "hu.ogg");
                    soundPaths.add(RolePaths[i] + "north.ogg");
                    soundPaths.add(RolePaths[i] + "peng.ogg");
                    soundPaths.add(RolePaths[i] + "south.ogg");
                    soundPaths.add(RolePaths[i] + "ting.ogg");
                    soundPaths.add(RolePaths[i] + "wan1.ogg");
                    soundPaths.add(RolePaths[i] + "wan2.ogg");
                    soundPaths.add(RolePaths[i] + "wan3.ogg");
                    soundPaths.add(RolePaths[i] + "wan4.ogg");
                    soundPaths.add(RolePaths[i] + "wan5.ogg");
                    soundPaths.add(RolePaths[i] + "wan6.ogg");
                    soundPaths.add(RolePaths[i] + "wan7.ogg");
                    soundPaths.add(RolePaths[i] + "wan8.ogg");
                    soundPaths.add(RolePaths[i] + "wan9.ogg");
                    soundPaths.add(RolePaths[i] + "west.ogg");
                    soundPaths.add(RolePaths[i] + "zhong.ogg");
                    soundPaths.add(RolePaths[i] + "zimo.ogg");
                    soundPaths.add(RolePaths[i] + "haogang.ogg");
                    soundPaths.add(RolePaths[i] + "jiabei.ogg");
                    soundPaths.add(RolePaths[i] + "tiao1.ogg");
                    soundPaths.add(RolePaths[i] + "tiao2.ogg");
                    soundPaths.add(RolePaths[i] + "tiao3.ogg");
                    soundPaths.add(RolePaths[i] + "tiao4.ogg");
                    soundPaths.add(RolePaths[i] + "tiao5.ogg");
                    soundPaths.add(RolePaths[i] + "tiao6.ogg");
                    soundPaths.add(RolePaths[i] + "tiao7.ogg");
                    soundPaths.add(RolePaths[i] + "tiao8.ogg");
                    soundPaths.add(RolePaths[i] + "tiao9.ogg");
                    soundPaths.add(RolePaths[i] + "tong1.ogg");
                    soundPaths.add(RolePaths[i] + "tong2.ogg");
                    soundPaths.add(RolePaths[i] + "tong3.ogg");
                    soundPaths.add(RolePaths[i] + "tong4.ogg");
                    soundPaths.add(RolePaths[i] + "tong5.ogg");
                    soundPaths.add(RolePaths[i] + "tong6.ogg");
                    soundPaths.add(RolePaths[i] + "tong7.ogg");
                    soundPaths.add(RolePaths[i] + "tong8.ogg");
                    soundPaths.add(RolePaths[i] + "tong9.ogg");
                }
                // 四川麻将的声音路径
                for (int i = 0; i < SCRolePaths.length; i++) {
                    soundPaths.add(SCRolePaths[i] + "peng.ogg");
                    soundPaths.add(SCRolePaths[i] + "wan1.ogg");
                    soundPaths.add(SCRolePaths[i] + "wan2.ogg");
                    soundPaths.add(SCRolePaths[i] + "wan3.ogg");
                    soundPaths.add(SCRolePaths[i] + "wan4.ogg");
                    soundPaths.add(SCRolePaths[i] + "wan5.ogg");
                    soundPaths.add(SCRolePaths[i] + "wan6.ogg");
                    soundPaths.add(SCRolePaths[i] + "wan7.ogg");
                    soundPaths.add(SCRolePaths[i] + "wan8.ogg");
                    soundPaths.add(SCRolePaths[i] + "wan9.ogg");
                    soundPaths.add(SCRolePaths[i] + "tiao1.ogg");
                    soundPaths.add(SCRolePaths[i] + "tiao2.ogg");
                    soundPaths.add(SCRolePaths[i] + "tiao3.ogg");
                    soundPaths.add(SCRolePaths[i] + "tiao4.ogg");
                    soundPaths.add(SCRolePaths[i] + "tiao5.ogg");
                    soundPaths.add(SCRolePaths[i] + "tiao6.ogg");
                    soundPaths.add(SCRolePaths[i] + "tiao7.ogg");
                    soundPaths.add(SCRolePaths[i] + "tiao8.ogg");
                    soundPaths.add(SCRolePaths[i] + "tiao9.ogg");
                    soundPaths.add(SCRolePaths[i] + "tong1.ogg");
                    soundPaths.add(SCRolePaths[i] + "tong2.ogg");
                    soundPaths.add(SCRolePaths[i] + "tong3.ogg");
                    soundPaths.add(SCRolePaths[i] + "tong4.ogg");
                    soundPaths.add(SCRolePaths[i] + "tong5.ogg");
                    soundPaths.add(SCRolePaths[i] + "tong6.ogg");
                    soundPaths.add(SCRolePaths[i] + "tong7.ogg");
                    soundPaths.add(SCRolePaths[i] + "tong8.ogg");
                    soundPaths.add(SCRolePaths[i] + "tong9.ogg");
                    soundPaths.add(SCRolePaths[i] + "peng.ogg");
                    soundPaths.add(SCRolePaths[i] + "guafeng.ogg");
                    soundPaths.add(SCRolePaths[i] + "guo.ogg");
                    soundPaths.add(SCRolePaths[i] + "xiayu.ogg");
                    soundPaths.add(SCRolePaths[i] + "zimo.ogg");
                    soundPaths.add(SCRolePaths[i] + "hu.ogg");
                    soundPaths.add(SCRolePaths[i] + "angang.ogg");
                    soundPaths.add(SCRolePaths[i] + "gang.ogg");
                    soundPaths.add(SCRolePaths[i] + "zimo_no3.ogg");
                }
                LogWawa.i("sound paths size:" + soundPaths.size());
                // Rewrites the public scchats entries in place to full paths, so after loading
                // they can be passed directly to play(String). Before that they hold bare file
                // names. These 13 chat sounds take positions 160–172.
                for (int i = 0; i < scchats.length; i++) {
                    scchats[i] = "sound/scchat/" + scchats[i];
                    soundPaths.add(scchats[i]);
                }
                // The 11 game effects and the 8 miscellaneous effects below bring the list to 192
                // entries.
                soundPaths.add("sound/game/guafeng_bg.ogg");
                soundPaths.add("sound/game/xiayu_bg.ogg");
                soundPaths.add("sound/game/a_draw.ogg");
                soundPaths.add("sound/game/anim_chi_ting_peng_gang.ogg");
                soundPaths.add("sound/game/anim_haogang.ogg");
                soundPaths.add("sound/game/anim_hu.ogg");
                soundPaths.add("sound/game/failure_game.ogg");
                soundPaths.add("sound/game/majiang_down_table.ogg");
                soundPaths.add("sound/game/majiang_random_anim.ogg");
                soundPaths.add("sound/game/start_game.ogg");
                soundPaths.add("sound/game/win_game.ogg");
                //一些杂项的声音
                soundPaths.add("sound/common/click_close.ogg");
                soundPaths.add("sound/common/hall_tab_change.ogg");
                soundPaths.add("sound/common/i_clock_click.ogg");
                soundPaths.add("sound/common/main_menu_btn_click.ogg");
                soundPaths.add("sound/common/menu_show.ogg");
                soundPaths.add("sound/common/money_down.ogg");
                soundPaths.add("sound/common/open_tipswindow.ogg");
                soundPaths.add("sound/game/roll_dice.ogg");
                LogWawa.i("sound paths size:" + soundPaths.size());

                // 奇数下标的声音放在 pool，偶数下标的放在 pool_2
                pool = new SoundPool(soundPaths.size() / 2, AudioManager.STREAM_MUSIC, 0);
                // size/2 equals the number of odd positions and the remainder equals the number of
                // even ones. With 192 entries each pool gets 96 streams; an odd total would give
                // pool_2 the extra stream.
                pool_2 = new SoundPool(soundPaths.size() - soundPaths.size() / 2, AudioManager.STREAM_MUSIC, 0);
                AssetManager am = WaWaSystem.getActivity().getAssets();
                // A newly allocated array is all false, so each pass below loads every position of
                // its parity.
                LoadFinishsArray = new boolean[soundPaths.size()];
                // An exception from openFd or load ends this pass at the failing position, and
                // later odd positions stay unloaded. The even pass still runs because it has its
                // own try.
                try {
                    System.out.println("sound load start...");
                    for (int i = 0; i < soundPaths.size(); i++) {
                        if (!LoadFinishsArray[i]) {
                            if (i % 2 == 1) {
                                AssetFileDescriptor fileDescriptor = am.openFd(soundPaths.get(i));
                                // The sound ID is stored under the list position, which is the
                                // only way playSound and stop can find it later.
                                soundMap.put(i, pool.load(fileDescriptor, 1));
                                fileDescriptor.close();
                                LogWawa.i(soundPaths.get(i));
                                LoadFinishsArray[i] = true;
                                System.out.println("sound load..." + i);
                            }
                        }
                    }
                    System.out.println("sound load finished!");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    System.out.println("--sound load start...");
                    // Second pass over even positions into pool_2. Position 0 falls here, so the
                    // first chok sound is always in pool_2.
                    for (int i = 0; i < soundPaths.size(); i++) {
                        if (!LoadFinishsArray[i])
                            if (i % 2 == 0) {
                                AssetFileDescriptor fileDescriptor = am.openFd(soundPaths.get(i));
                                soundMap.put(i, pool_2.load(fileDescriptor, 1));
                                fileDescriptor.close();
                                LogWawa.i(soundPaths.get(i));
                                System.out.println("--sound load..." + i);
                                LoadFinishsArray[i] = true;
                            }
                    }
                    System.out.println("--sound load finished!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 播放游戏中的声音
    public void playGameSound(int index, String soundName) {
        // lordType 为 71 时使用 SCRolePaths 下的语音
        if(RoomData.lordType != 71)
            play(RolePaths[index] + soundName);
        else
            play(SCRolePaths[index] + soundName);
    }

    public static String getRegion() {
        return WaWaSystem.getRegion();
    }

    // 不出次数
    private int buChuCount = 0;
    // 四川麻将聊天音效
    public static final String[] scchats = new String[] { "sc_chat1.ogg", "sc_chat2.ogg", "sc_chat3.ogg", "sc_chat4.ogg",
            "sc_chat5.ogg", "sc_chat6.ogg", "sc_chat7.ogg", "sc_chat8.ogg", "sc_chat9.ogg", "sc_chat10.ogg",
            "sc_chat11.ogg", "sc_chat12.ogg", "sc_chat13.ogg" };

    public int getBuChuCount() {
        return buChuCount;
    }

    // 不出牌
    public static void playBuChuSound() {
    }

    int hadJiePaiCount = 0;

    public static void playCallScoreSound(int score, int sex) {
    }
    
    public static void playPokerTypeSound(int pokerType, int len) {
        playPokerSound(getPokerSoundIndex(pokerType, len), pokerType);
    }
    
    public static void playPokerTypeSound(int pokerType) {
        playPokerSound(getPokerSoundIndex(pokerType), pokerType);
    }

    private static void playPokerSound(int index, int pokerType) {
    }

    public static int getPokerSoundIndex(int pokerType, int len) {
    	LogWawa.e("功能被屏蔽");
    	return -1;
    }
    
    public static int getPokerSoundIndex(int pokerType) {
    	LogWawa.e("功能被屏蔽");
    	return -1;
    }

    public static void playJiePaiSound() {
    }

    /**
     * 播放指定声音
     * @param index
     */
    private static void play(int index) {
        // Plays only if music is not forced off, cmMusicEnable is set, the soundandmusic
        // preference is true (true by default) and the instance exists. Any failed check drops the
        // request silently.
        if (!WaWaSystem.isMustStopMusic() && WaWaSystem.cmMusicEnable) {
           if(GameHelp.setting.getBoolean("soundandmusic", true)){
              if (instance != null) {
                 instance.playSound(index);
              }
           }
        }
    }
    


    /**
     * Converts the path to its list position. An unknown name gives indexOf -1, which has no
     * soundMap entry, so nothing plays. play(int) repeats these checks and also tests
     * cmMusicEnable.
     */
    public static void play(String soundName) {
        if (!WaWaSystem.isMustStopMusic()) {
          if( GameHelp.setting.getBoolean("soundandmusic", true)){
            if (SoundManager.soundPaths != null) {
                play(soundPaths.indexOf(soundName));
            }
          }
        }
    }
    
    // 1-100
    public static void play(int index, int myVolmue) {
        // Takes a list position and a 1–100 volume. Unlike play(String), it applies none of the
        // mute or preference checks.
        if (instance != null) {
            instance.playSound(index, myVolmue);
        }
    }

    
    /**
     * Behaves like play(int, int) after mapping the path with indexOf. It needs soundPaths to
     * exist, and an unknown path again plays nothing.
     */
    public static void play(String soundName, int myVolmue) {
        if (instance != null && soundPaths != null) {
            instance.playSound(soundPaths.indexOf(soundName), myVolmue);
        }
    }

    public static void playDelay(final int index, long delay) {
        // Schedules the gated play(int) through SystemManager's queue. The mute and preference
        // checks run when the task fires, not when it is scheduled.
        SystemManager.getInstance().postDelay(new JobQueue.Task() {

            @Override
            public void run() {
                play(index);
            }

        }, delay);
    }

    public static void playDelay(final String sound, long delay) {
        // Because play(String) runs only when the task fires, turning sound off during the delay
        // still silences it.
        SystemManager.getInstance().postDelay(new JobQueue.Task() {

            @Override
            public void run() {
                play(sound);
            }

        }, delay);

    }

    private void playSound(final int index) {
        // Posts the playback instead of playing inline. A missing soundMap entry covers both an
        // unknown index and a sound the loader has not reached yet. Play arguments are equal left
        // and right volume, priority 1, loop 0 (play once) and rate 1.0.
        SystemManager.getInstance().postRun(new JobQueue.Task() {
            @Override
            public void run() {
                float volume = getVolume();
                Integer s = soundMap.get(index);
                if (s != null) {
                    // This parity test must match the loader's split, or the ID would be looked up
                    // in the wrong pool.
                    if (index % 2 == 1) {
                        pool.play(s, volume, volume, 1, 0, 1.0f);
                    } else {
                        pool_2.play(s, volume, volume, 1, 0, 1.0f);
                    }

                }
            }
        });
    }
    
    
    // 1-100
    private void playSound(final int index, final int myVolume) {
        // Same as playSound(int), except the volume comes from the caller's 1–100 value instead of
        // GameHelp.soundVolume.
        SystemManager.getInstance().postRun(new JobQueue.Task() {
            @Override
            public void run() {
                float volume = getVolume(myVolume);
                Integer s = soundMap.get(index);
                if (s != null) {
                    if (index % 2 == 1) {
                        pool.play(s, volume, volume, 1, 0, 1.0f);
                    } else {
                        pool_2.play(s, volume, volume, 1, 0, 1.0f);
                    }

                }
            }
        });
    }

    /**
     * Runs on the calling thread rather than through SystemManager. It uses the same position key
     * and parity rule as playSound, and a position with no loaded sound is ignored.
     */
    public void stop(int id) {
        Integer s = soundMap.get(id);
        if (s != null) {
            if (id % 2 == 1) {
                pool.stop(s);
            } else {
                pool_2.stop(s);
            }

        }
    }

    /** 背景音乐 */
    private MusicPlayer bgMusic;
    /**
     * Keeps playBgMusic from restarting the loop. While it is true, a call with another resource
     * is ignored until pause or stop clears the flag.
     */
    private boolean isBgMusicPlaying = false;

    public void playBgMusic(int resource) {
        if (WaWaSystem.cmMusicEnable) {
            if (!isBgMusicPlaying) {
                isBgMusicPlaying = true;
                bgMusic.loopPlay(resource);
            }
        }
    }

    public void pauseBgMusic() {
        // Does nothing, flag included, unless the player reports that it is playing.
        if (bgMusic != null && bgMusic.isPlaying()) {
            isBgMusicPlaying = false;
            bgMusic.pause();
        }
    }

    public void stopBgMusic() {
        // Same condition as pause: the flag is reset only when the player reports that it is
        // playing.
        if (bgMusic != null && bgMusic.isPlaying()) {
            isBgMusicPlaying = false;
            bgMusic.stop();
        }
    }

    /**
     * Scales the device's music-stream level by the in-game setting. Example: stream level 10 of
     * max 15 with GameHelp.soundVolume 60 gives 10/15 × 0.6 = 0.4, within SoundPool's 0.0–1.0
     * range.
     */
    private float getVolume() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float mMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float s=GameHelp.soundVolume/ 100f;
        return (volume / mMaxVolume)*s;
    }

    // 1-100
    private float getVolume(int myVolume) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float mMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // myVolume is expected in 1–100. A value of 50 with the same 10/15 stream level gives 0.5
        // × 10/15 ≈ 0.33.
        float s=myVolume/ 100f;
        return (volume / mMaxVolume)*s;
    }

    /**
     * 设置背景音乐的音量
     * @param mVolume
     */
    public void setBgMusicVolume(int mVolume) {
        if (bgMusic == null) return;
        // Volume changes apply only while the current activity is MainActivity; anywhere else the
        // call is ignored.
        if (WaWaSystem.getActivity() instanceof MainActivity)
            bgMusic.resetVolume(mVolume);
    }
}
