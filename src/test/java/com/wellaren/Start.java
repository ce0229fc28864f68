/*
 * Takes a module from the data manager's list and, for a Forum module only, points its serverUrl
 * at a local ForumServer before launching it. It then lets the main looper run for about a second,
 * prints the screen's texts, draws the decor view into a bitmap and saves it as a PNG. The server
 * is stopped only after the file is written.
 */
package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.wellaren.data.Module;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import forum.server.ForumServer;

/**
 * Starts the app under Robolectric on one module (-Dmodule=ID, default the first), prints the texts
 * its screen shows and writes a screenshot to target/. A forum module talks to the forum server
 * stand-in on a loopback port. Not a test: run it with mvn test -Dtest=Start -Dmodule=3.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppCase {
	@Test
	public void start() throws Exception {
		// Long.getLong reads the system property module and falls back to the first module's id,
		// so -Dmodule=3 looks up module 3.
		Module module = app.dataManager.getModule(Long.getLong("module", app.dataManager.modules.get(0).id));
		ForumServer server = new ForumServer();
		// The three config flags are set to 1 before any screen talks to the server.
		server.config.put("signUpEnabled", "1").put("guestPeopleAccess", "1").put("guestSearch", "1");
		if ("Forum".equals(module.type)) {
			module.serverUrl = server.url();
		}
		View screen = start(module.id).getWindow().getDecorView();
		// Each round sleeps 10 ms of real time and then runs 10 ms of looper time, 100 rounds in
		// all, so work on other threads has wall-clock time to answer while posted main-thread
		// tasks run.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		System.out.println("Module " + module.id + " (" + module.title + ") shows: " + texts(screen));
		// The bitmap takes the decor view's size after layout.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screenshot-module-" + module.id + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
		server.stop();
	}
}
