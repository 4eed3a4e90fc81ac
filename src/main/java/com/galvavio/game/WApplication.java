/*
 * Turns on debug logging in LogWawa when the application process starts.
 */
package com.galvavio.game;

import android.app.Application;

import com.galvavio.game.util.LogWawa;

public class WApplication extends Application {

  public void onCreate() {
    super.onCreate();
    LogWawa.setDebug(true);
  }
}
