package com.obreno.wawapak.communication;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * 上报计费信息: after a charge by SMS the fee id and bill time go to the charge server of the
 * settings (WaWaSystem.SERVER_HTTP + "/cpfee") as a form POST, on its own thread.
 */
public class CpUploadFeeInfo extends Thread
{
	public static final String PATH = "/cpfee";

	private final String feeID;
	private final String billTime;

	public CpUploadFeeInfo(String feeID, String billTime)
	{
		this.feeID = feeID;
		this.billTime = billTime;
	}

	@Override
	public void run()
	{
		try
		{
			String body = "userid=" + WaWaSystem.sysUser.getIntValue(0) + "&feeid="
					+ URLEncoder.encode(feeID, "UTF-8") + "&billtime=" + URLEncoder.encode(billTime, "UTF-8");
			Hashtable headers = new Hashtable();
			headers.put("Content-Type", "application/x-www-form-urlencoded");
			ConnectorHelper.sendHttpRequest(new HttpRequest(WaWaSystem.SERVER_HTTP + PATH, "POST",
					body.getBytes("UTF-8"), headers));
		} catch (Exception e)
		{
			LogWawa.e("upload fee info:" + e);
		}
	}
}
