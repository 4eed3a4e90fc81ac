/*
 * Keeps at most one looping MediaPlayer, with every call serialized on the instance. The volume is
 * remembered so that a newly created player starts at the last level set.
 */
package com.obreno.wawapak.game.lord;

import android.content.Context;
import android.media.MediaPlayer;

import com.galvavio.game.util.LogWawa;

/**
 * 背景音乐: loops one raw resource; the volume is 0-100.
 */
public class MusicPlayer
{
	private final Context context;
	private MediaPlayer player;
	private int resource;
	private float volume = 1f;

	public MusicPlayer(Context context)
	{
		this.context = context;
	}

	public synchronized void loopPlay(int resId)
	{
		// A player already made for the same resource is resumed from where it paused instead of
		// being rebuilt.
		if (player != null && resource == resId)
		{
			player.start();
			return;
		}
		stop();
		try
		{
			// create can return null or throw; both leave player null, and nothing plays.
			player = MediaPlayer.create(context, resId);
		} catch (RuntimeException e)
		{
			LogWawa.e("MusicPlayer:" + e);
			player = null;
		}
		if (player == null)
		{
			return;
		}
		resource = resId;
		player.setLooping(true);
		player.setVolume(volume, volume);
		player.start();
	}

	public synchronized boolean isPlaying()
	{
		try
		{
			return player != null && player.isPlaying();
		} catch (IllegalStateException e)
		{
			return false;
		}
	}

	public synchronized void pause()
	{
		if (player != null && player.isPlaying())
		{
			player.pause();
		}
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
			// Resetting the resource id stops a later loopPlay from treating a released player as
			// current.
			resource = 0;
		}
	}

	public synchronized void resetVolume(int percent)
	{
		// Clamped and scaled; for example, 150 gives 1.0 and 40 gives 0.4.
		volume = Math.max(0, Math.min(100, percent)) / 100f;
		if (player != null)
		{
			player.setVolume(volume, volume);
		}
	}
}
