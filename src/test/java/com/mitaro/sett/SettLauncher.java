/*
 * Starts the app the way a launcher tap would, after SettHost.server() has set up the server and
 * the card. It then prints every visible text of the first screen and saves that screen as a PNG.
 */
package com.mitaro.sett;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs Sett under Robolectric (its host here) against SettServer, prints the texts of the main
 * screen and writes target/screen.png. Run with {@code mvn -B test -Dtest=SettLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettLauncher {

	@Test
	public void start() throws Exception {
		SettHost.server();
		// This resolves the activity that the manifest marks as the launcher entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mitaro.sett");
		Activity activity = SettHost.<Activity>start(launch).get();

		View screen = activity.getWindow().getDecorView();
		System.out.println("Sett, " + activity.getClass().getSimpleName() + ":");
		for (String text : SettHost.texts(screen)) {
			System.out.println("  " + text);
		}
		// The decor view has a size because setup() laid the window out, and the NATIVE graphics
		// mode makes the draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target must exist there. PNG is
		// lossless, so the quality value of 100 has no effect.
		FileOutputStream out = new FileOutputStream(new File("target/screen.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to target/screen.png");
	}
}
