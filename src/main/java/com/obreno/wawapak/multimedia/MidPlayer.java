package com.obreno.wawapak.multimedia;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.galvavio.game.util.LogWawa;

/**
 * 音乐音效播放: background music (looped) and sounds from raw resources, while the sound is on
 * (soundState 1); volumeLevel is the saved stream volume.
 */
public class MidPlayer
{
	/** 声音开关: 1 on, 0 off */
	public static int soundState = 1;
	/** 保存的音量 */
	public static int volumeLevel = -1;

	private final Context context;
	private MediaPlayer player;

	public MidPlayer(Context context)
	{
		this.context = context;
		if (volumeLevel >= 0 && context != null)
		{
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (am != null)
			{
				am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.min(volumeLevel,
						am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
			}
		}
	}

	public void playMusic(int resId)
	{
		play(resId, -1);
	}

	/** Plays the sound once and then loops more times (-1 for ever). */
	public void playSound(int resId, final int loops)
	{
		play(resId, loops);
	}

	private synchronized void play(int resId, final int loops)
	{
		if (soundState == 0)
		{
			return;
		}
		stop();
		try
		{
			player = MediaPlayer.create(context, resId);
		} catch (RuntimeException e)
		{
			LogWawa.e("MidPlayer:" + e);
			player = null;
		}
		if (player == null)
		{
			return;
		}
		player.setLooping(loops < 0);
		if (loops > 0)
		{
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				int left = loops;

				public void onCompletion(MediaPlayer mp)
				{
					if (left-- > 0)
					{
						mp.start();
					}
				}
			});
		}
		player.start();
	}

	public synchronized void stop()
	{
		if (player != null)
		{
			try
			{
				player.stop();
			} catch (IllegalStateException e)
			{
			}
			player.release();
			player = null;
		}
	}
}
