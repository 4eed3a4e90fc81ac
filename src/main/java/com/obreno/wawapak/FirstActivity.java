package com.obreno.wawapak;

import com.obreno.wawapak.activity.LaunchActivity;

/**
 * Target of the desktop shortcut (LaunchActivity.createShortCut): the program starts from it
 * exactly as from the launcher icon. It is a separate class so that the screens that test which
 * activity is current can tell a start from the shortcut.
 */
public class FirstActivity extends LaunchActivity {
}
