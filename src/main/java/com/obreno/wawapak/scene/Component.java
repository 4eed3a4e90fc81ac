package com.obreno.wawapak.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * 界面/数据组件: a node of the system's component tree. It holds numbered int and object values
 * (e.g. WaWaSystem.sysUser: 0 user id, 7 password, 49 cash, 58 silver), knows the component it
 * came from (back UI) and passes state changes up to it.
 */
public class Component
{
	/** 数据变化监听: told after any value of the component changed */
	public interface DataChange
	{
		void change();
	}

	protected Context context;
	private final Hashtable<Integer, Integer> intValues = new Hashtable<Integer, Integer>();
	private final Hashtable<Integer, Object> objectValues = new Hashtable<Integer, Object>();
	private Component backUI;
	private DataChange dataChange;
	protected int width;
	protected int height;

	public Component(Context context)
	{
		this.context = context;
	}

	/**
	 * An int value; a key only set as an object gives that object's number, 0 when none.
	 */
	public int getIntValue(int key)
	{
		Integer v = intValues.get(key);
		if (v != null)
		{
			return v.intValue();
		}
		Object o = objectValues.get(key);
		if (o instanceof Number)
		{
			return ((Number) o).intValue();
		}
		if (o != null)
		{
			try
			{
				return (int) Long.parseLong(o.toString().trim());
			} catch (NumberFormatException e)
			{
			}
		}
		return 0;
	}

	public void setIntValue(int key, int value)
	{
		Integer old = intValues.put(key, value);
		if (old == null || old.intValue() != value)
		{
			notifyChange();
		}
	}

	/**
	 * An object value; a key only set as an int gives that Integer, null when none.
	 */
	public Object getObjectValue(int key)
	{
		Object o = objectValues.get(key);
		if (o == null && intValues.containsKey(key))
		{
			return intValues.get(key);
		}
		return o;
	}

	public void setObjectValue(int key, Object value)
	{
		Object old = value == null ? objectValues.remove(key) : objectValues.put(key, value);
		if (old == null ? value != null : !old.equals(value))
		{
			notifyChange();
		}
	}

	public Component getBackUI()
	{
		return backUI;
	}

	public void setBackUI(Component backUI)
	{
		this.backUI = backUI;
	}

	public void registerDataChage(DataChange dataChange)
	{
		this.dataChange = dataChange;
	}

	/**
	 * A component reports a new state; by default it goes on to the component this one came from.
	 */
	public void stateChanged(Component c)
	{
		if (backUI != null && backUI != this)
		{
			backUI.stateChanged(c);
		}
	}

	public void sizeChangedNotify(int w, int h)
	{
		width = w;
		height = h;
	}

	// The listener is a screen: it is told on the main thread.
	private void notifyChange()
	{
		final DataChange listener = dataChange;
		if (listener == null)
		{
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			listener.change();
		}
		else
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					listener.change();
				}
			});
		}
	}
}
