package com.obreno.wawapak.communication;

import android.content.Context;

import com.obreno.wawapak.scene.Component;

/**
 * Stand-in for the simulated CMCC client download that opened a CMCC session. That service can't
 * be had here: started, it tells its listener it failed (int 0 = 0, int 2 = 0).
 */
public class SimulateCmccDown extends Component
{
	private final Component listener;

	public SimulateCmccDown(Context context, Component listener)
	{
		super(context);
		this.listener = listener;
	}

	public void start()
	{
		setIntValue(0, 0);
		setIntValue(2, 0);
		if (listener != null)
		{
			listener.stateChanged(this);
		}
	}
}
