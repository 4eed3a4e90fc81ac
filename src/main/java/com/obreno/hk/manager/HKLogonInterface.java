/*
 * Declares the operations a logon host supplies: key-value access, a parameter string, opening
 * communication, SMS and logon setup from two strings and a code, dialogs, wait screens, drawables
 * by name and opening a URL.
 */
package com.obreno.hk.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract interface HKLogonInterface {
  public abstract String getValues(String key);

  public abstract void setValues(String key, String value);

  public abstract String getParameter();

  public abstract void openCommunication();

  public abstract void initSMS(String first, String second, int code);

  public abstract void getCommondialog(Context context, int type, String message, Object extra);

  public abstract void setLogon(String first, String second, int code);

  public abstract Drawable setBackDrawableView(String name);

  public abstract void openWapUrl(String url);

  public abstract void beWait(Context context, int type, String title, String message);
}
