package com.obreno.wawapak.scene;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.BActivity;
import com.obreno.wawapak.activity.WaitDialog;

import java.util.Vector;

/**
 * 系统管理: the root of the component tree. It keeps the current activity, runs the system timer
 * (network messages are handled on each tick) and the job thread that postRun/postDelay feed,
 * shows and hides the wait dialog, and keeps the components shown over the root.
 */
public abstract class SystemManager extends Component
{
	/** 定时器间隔, ms */
	private static final int TICK = 50;

	public static BActivity activity;
	private static BActivity lastActivity;
	protected static SystemManager systemInstance;
	/** 等待框最近一次显示的时间 */
	public static long showDialogTime;
	public static String DOWNURL_CMCC = "";
	public static String LOGINURL_CMCC = "";

	private static WaitDialog waitDialog;
	private static Component root;
	private static final Vector<Component> popComponents = new Vector<Component>();

	protected int defaultWidth;
	protected int defaultHeight;
	private JobQueue jobQueue;
	private Thread timer;
	private volatile boolean running;
	private volatile boolean focus;

	public SystemManager(Activity context)
	{
		super(context);
		if (context instanceof BActivity)
		{
			activity = (BActivity) context;
		}
		systemInstance = this;
		root = new Component(context);
		root.setBackUI(this);
	}

	public static SystemManager getInstance()
	{
		return systemInstance;
	}

	public static BActivity getActivity()
	{
		return activity;
	}

	public static void setActivity(BActivity a)
	{
		activity = a;
	}

	/** The activity that the next screen finishes when it opens. */
	public static BActivity getLastActivity()
	{
		return lastActivity;
	}

	public static void setLastActivity(BActivity a)
	{
		lastActivity = a;
	}

	/** A screen that stays: it becomes the current activity and is no longer the one to finish. */
	public static void setthisActivity(BActivity a)
	{
		activity = a;
		if (lastActivity == a)
		{
			lastActivity = null;
		}
	}

	/**
	 * 初始化: the first activity, the screen size and density.
	 */
	public void init(BActivity context)
	{
		activity = context;
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		defaultWidth = Math.max(dm.widthPixels, dm.heightPixels);
		defaultHeight = Math.min(dm.widthPixels, dm.heightPixels);
		WaWaSystem.density = dm.density;
	}

	/**
	 * 启动系统定时器及任务线程. Starting again while running does nothing.
	 */
	public synchronized void start()
	{
		if (running)
		{
			return;
		}
		running = true;
		jobQueue = JobQueue.create();
		timer = new Thread(new Runnable()
		{
			public void run()
			{
				while (running)
				{
					try
					{
						if (focus)
						{
							WaWaSystem.handle();
						}
					} catch (Throwable e)
					{
						LogWawa.e("system timer:" + e);
						sendExceptionReport(e, "timer");
					}
					try
					{
						Thread.sleep(TICK);
					} catch (InterruptedException e)
					{
						return;
					}
				}
			}
		}, "SystemTimer");
		timer.setDaemon(true);
		timer.start();
	}

	public void setFocus(boolean focus)
	{
		this.focus = focus;
	}

	public boolean hasFocus()
	{
		return focus;
	}

	/** Runs the task on the job thread. The job thread starts with start(). */
	public void postRun(JobQueue.Task task)
	{
		if (jobQueue == null)
		{
			start();
		}
		jobQueue.postRun(task);
	}

	public void postDelay(JobQueue.Task task, long delay)
	{
		if (jobQueue == null)
		{
			start();
		}
		jobQueue.postDelay(task, delay);
	}

	/**
	 * 退出系统: stops the timer and the job thread and saves the settings.
	 */
	public void exit()
	{
		running = false;
		if (timer != null)
		{
			timer.interrupt();
			timer = null;
		}
		if (jobQueue != null)
		{
			jobQueue.onDestroy();
			jobQueue = null;
		}
		ignoreWait();
		removeAllPopComponent();
		saveSystemSetting();
	}

	/** A new session: the components shown over the root are closed. */
	public void resetSystem()
	{
		removeAllPopComponent();
	}

	/** Saves the system's settings; the subclass adds its own record. */
	public void saveSystemSetting()
	{
		LogWawa.i("saveSystemSetting");
	}

	/** No right is needed for flag 0; other rights are the subclass's to grant. */
	public boolean checkVIPRight(int flag)
	{
		return flag <= 0;
	}

	public void sendExceptionReport(Throwable e, String report)
	{
		LogWawa.e("exception " + report + ":" + e);
	}

	@Override
	public void sizeChangedNotify(int w, int h)
	{
		super.sizeChangedNotify(w, h);
	}

	public static Component getRoot()
	{
		return root;
	}

	/**
	 * Shows the component over the current root; showing the root again refreshes it.
	 */
	public static void show(Component c)
	{
		if (c == null || c == root)
		{
			return;
		}
		if (c.getBackUI() == null)
		{
			c.setBackUI(root);
		}
		popComponents.addElement(root);
		root = c;
	}

	/** Shows the activity's screen: it becomes the current activity. */
	public static void show(BActivity a)
	{
		if (a != null)
		{
			activity = a;
		}
	}

	/** Closes every component shown over the first root. */
	public void removeAllPopComponent()
	{
		if (!popComponents.isEmpty())
		{
			root = popComponents.firstElement();
			popComponents.removeAllElements();
		}
	}

	/**
	 * 显示等待框. On the main thread the dialog is shown at once and returned; from another thread
	 * it is shown on the main thread and the dialog already showing, if any, is returned.
	 */
	public static WaitDialog showWait(final Context context, final String waitString1, final String waitString2)
	{
		showDialogTime = System.currentTimeMillis();
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					showWait(context, waitString1, waitString2);
				}
			});
			return waitDialog;
		}
		Context c = context != null ? context : activity;
		if (c == null)
		{
			return null;
		}
		if (waitDialog != null && waitDialog.isShowing())
		{
			waitDialog.setWaitString(waitString1, waitString2);
			return waitDialog;
		}
		waitDialog = new WaitDialog(c, waitString1, waitString2);
		try
		{
			waitDialog.show();
		} catch (RuntimeException e)
		{
			// the activity of the context has gone
			LogWawa.e("showWait:" + e);
		}
		return waitDialog;
	}

	public static boolean isShowWait()
	{
		return waitDialog != null && waitDialog.isShowing();
	}

	/** 关闭等待框 */
	public static void ignoreWait()
	{
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					ignoreWait();
				}
			});
			return;
		}
		final WaitDialog dialog = waitDialog;
		waitDialog = null;
		if (dialog == null)
		{
			return;
		}
		Runnable dismiss = new Runnable()
		{
			public void run()
			{
				try
				{
					dialog.dismiss();
				} catch (RuntimeException e)
				{
					LogWawa.e("ignoreWait:" + e);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			dismiss.run();
		}
		else
		{
			new Handler(Looper.getMainLooper()).post(dismiss);
		}
	}
}
