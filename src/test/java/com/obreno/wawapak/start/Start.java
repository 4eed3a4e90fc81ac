package com.obreno.wawapak.start;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start here: Robolectric is its host. Starts the stand-in game server, launches
 * LaunchActivity and follows the screens the program opens, printing each one (StartRun).
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.obreno.wawapak.start.Start
 */
public class Start {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		if (System.getProperty("robolectric.dependency.dir") == null) {
			File dir = new File(System.getProperty("user.home"),
					".m2/repository/org/robolectric/android-all/15-robolectric-14663667-2");
			System.setProperty("robolectric.dependency.dir", dir.getPath());
		}
		Result result = new JUnitCore().run(StartRun.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
