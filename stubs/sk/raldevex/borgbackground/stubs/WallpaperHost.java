package sk.raldevex.borgbackground.stubs;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sk.raldevex.borgbackground.BorgBackground;
import sk.raldevex.borgbackground.Constants;

/**
 * Stand-in for the Android wallpaper host, and the README's start. It runs the listener that the
 * wallpaper service hands to libGDX on libGDX's headless backend, with the GL and device stand-ins,
 * and does what the phone does to it: a 1080x1920 screen, home-screen swipes, a tilt, pause and
 * resume.
 */
public class WallpaperHost extends HeadlessApplication {

	public static final RecordingGL20 Renderer = new RecordingGL20();
	public static final DeviceInput Device = new DeviceInput();
	
	/** What the last frame drew, copied on the loop's thread. */
	public static class Frame {
		public final int Background = Constants.VERSION;
		public final ArrayList<float[]> Sprites = new ArrayList<float[]>(Renderer.Sprites);
		public final float[] Projection = Renderer.Projection.clone();
		
		public float cameraX () {
			return 0f - Projection[12] / Projection[0];
		}
		
		public float cameraY () {
			return 0f - Projection[13] / Projection[5];
		}
		
		@Override
		public String toString () {
			return "background " + Background + ", " + Sprites.size() + " sprites drawn, camera centre at (" + cameraX() + ", " + cameraY() + ")";
		}
	}
	
	public WallpaperHost (ApplicationListener listener) {
		super(listener);
	}
	
	@Override
	protected void mainLoop () {
		// Set on the loop's thread, before create(), as the Android backend does.
		Gdx.gl = Gdx.gl20 = Renderer.Gl;
		Gdx.input = Device;
		// The surface has its size before the first frame.
		postRunnable(() -> listener.resize(1080, 1920));
		super.mainLoop();
	}
	
	/**
	 * Runs the step (if any) on the loop's thread between two frames, lets the given number of
	 * frames follow it and returns what the last of them drew.
	 */
	public Frame step (Runnable step, int frames) throws InterruptedException {
		Frame[] last = new Frame[1];
		for (int i = 0; i <= frames; i++) {
			Runnable task = i == 0 ? step : null;
			CountDownLatch done = new CountDownLatch(1);
			postRunnable(() -> {
				if (task != null)
					task.run();
				last[0] = new Frame();
				done.countDown();
			});
			if (!done.await(20, TimeUnit.SECONDS))
				throw new IllegalStateException("the wallpaper's loop has stopped");
		}
		return last[0];
	}
	
	/** Ends the loop, which pauses and disposes the listener, and waits for it. */
	public void stop () throws InterruptedException {
		exit();
		mainLoopThread.join();
	}
	
	/** Leaves the background type in the preferences store, as the settings screen does. */
	public static void storeBackground (String type) {
		Preferences store = new HeadlessPreferences(BorgBackground.PREFERENCES_FILE_NAME, new HeadlessApplicationConfiguration().preferencesDirectory);
		store.putString("background_type", type);
		store.flush();
	}
	
	/** The optional argument is the background type that the store holds before the start. */
	public static void main (String[] args) throws InterruptedException {
		if (args.length > 0)
			storeBackground(args[0]);
		BorgBackground wallpaper = new BorgBackground();
		WallpaperHost host = new WallpaperHost(wallpaper);
		System.out.println("start, 1080x1920 screen: " + host.step(null, 30));
		for (int offset : new int[] { 0, -540, -1080 })
			System.out.println("swipe to pixel offset " + offset + ": " + host.step(() -> wallpaper.offsetChange(0, 0, 0, 0, offset, 0), 2));
		System.out.println("tilt x 3, y -1.5: " + host.step(() -> {
			Device.AccelerometerX = 3;
			Device.AccelerometerY = -1.5f;
		}, 15));
		System.out.println("pause: " + host.step(wallpaper::pause, 30));
		System.out.println("resume: " + host.step(wallpaper::resume, 2));
		host.stop();
	}
}
