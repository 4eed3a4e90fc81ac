/*
 * Downloads the address passed first to execute into update.apk in the cache folder of the
 * dialog's context, and publishes the percent done, which lands on GameHelp.bar on the UI thread.
 * When the background step returns, the dialog is closed, and the file either goes to
 * WaWaSystem.updateGame or, if the step returned null, a file-not-found prompt is shown. A null
 * result is the only failure signal.
 */
package com.obreno.wawapak.communication;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.scene.WaWaSystem;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;

/**
 * 下载新版本: downloads the package at the given address into the app's cache, shows the
 * percentage on GameHelp.bar, then closes the dialog and offers the package for install.
 */
public class DownloadFilesTask extends AsyncTask<String, Integer, File>
{
	private final Dialog dialog;

	public DownloadFilesTask(Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	protected File doInBackground(String... urls)
	{
		String url = urls[0];
		// The file name is fixed, so each download overwrites the last one.
		File file = new File(dialog.getContext().getCacheDir(), "update.apk");
		HttpURLConnection con = null;
		InputStream in = null;
		FileOutputStream out = null;
		try
		{
			con = ConnectorHelper.openHttpConnection(new HttpRequest(url, "GET", null,
					new Hashtable()));
			int length = con.getContentLength();
			in = con.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int read = 0;
			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
				read += n;
				if (length > 0)
				{
					// The multiply is done in long so that large files don't overflow; for example
					// 4,000 of 8,000 bytes gives 50. When the length is unknown (0 or less), no
					// progress is sent.
					publishProgress((int) (read * 100L / length));
				}
			}
			out.close();
			in.close();
			con.disconnect();
			return file;
		} catch (Exception e)
		{
			LogWawa.e("download " + url + ":" + e);
			return null;
		} finally
		{
			closeQuietly(out);
			closeQuietly(in);
			if (con != null)
			{
				con.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			} catch (IOException ignored)
			{
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		if (GameHelp.bar != null)
		{
			GameHelp.bar.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(File file)
	{
		dialog.dismiss();
		if (file != null)
		{
			// A non-null file means the copy loop reached end of stream without an exception.
			WaWaSystem.updateGame(Uri.fromFile(file));
		}
		else
		{
			GameHelp.basicDialog(WaWaSystem.getActivity(), GameHelp.getString(
					tw.com.dravonex.R.string.txt_prompt_dialog_file_not_exist));
		}
	}
}
