/*
 * Drives a BorgBackground through a WallpaperHost, a headless loop that sizes the screen to
 * 1080x1920 and records each frame's sprites and projection, then checks what the frames show.
 * Each test calls start, which resets shared static state and stores a background type before the
 * wallpaper is built. The test then makes host.step calls, each running a change on the loop's
 * thread and returning the frame drawn after it. Drawn sprites are mapped back to atlas regions by
 * their texture coordinates, so the tests can name what was drawn and where. The @After stop ends
 * the loop, which pauses and disposes the wallpaper.
 */
package sk.raldevex.borgbackground;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import sk.raldevex.borgbackground.stubs.WallpaperHost;
import sk.raldevex.borgbackground.stubs.WallpaperHost.Frame;

/** The wallpaper, through the listener as the wallpaper service creates it. */
public class BorgBackgroundTest {

	/**
	 * Kept so step lambdas can call the wallpaper's callbacks on the loop's thread.
	 */
	private BorgBackground _wallpaper;
	private WallpaperHost _host;
	
	/**
	 * These statics outlive a test: Frame reads Constants.VERSION, and the offset and device
	 * readings carry over, so all are set back here. The type is stored before the wallpaper
	 * exists because the wallpaper reads it from the preferences. The single step then waits until
	 * the loop has created the wallpaper and taken the first resize.
	 */
	private void start (String background) throws InterruptedException {
		Constants.VERSION = Constants.VERSION_NEW;
		BorgBackground.OFFSET = 0;
		WallpaperHost.Device.AccelerometerX = WallpaperHost.Device.AccelerometerY = WallpaperHost.Device.Rotation = 0;
		WallpaperHost.storeBackground(background);
		_wallpaper = new BorgBackground();
		_host = new WallpaperHost(_wallpaper);
		_host.step(null, 1);
	}
	
	@After
	public void stop () throws InterruptedException {
		_host.stop();
	}
	
	/**
	 * Matches an atlas region whose u and v2 equal the first vertex's u and v, floats 3 and 4 of
	 * the recorded sprite, which is the bottom-left corner a SpriteBatch writes first. Returns
	 * null when no region matches.
	 */
	private static AtlasRegion region (float[] sprite) {
		for (AtlasRegion region : Assets.instance.AssetManager.get(Constants.TEXTURE_PACK, TextureAtlas.class).getRegions())
			if (region.getU() == sprite[3] && region.getV2() == sprite[4])
				return region;
		return null;
	}
	
	/** The regions that the frames of the next second and a half draw, by name. */
	private Set<String> drawnOverTime () throws InterruptedException {
		// Regions that blink or fade appear only in some frames, so the union over many frames is
		// compared rather than a single frame.
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < 90; i++)
			for (float[] sprite : _host.step(null, 0).Sprites)
				names.add(region(sprite).name);
		return names;
	}
	
	/** Where the frame drew the region's first sprite. */
	private static float[] position (Frame frame, String name) {
		// Only the first matching sprite counts, and x and y are floats 0 and 1 of its first
		// vertex, the bottom-left corner.
		for (float[] sprite : frame.Sprites)
			if (region(sprite).name.equals(name))
				return new float[] { sprite[0], sprite[1] };
		throw new AssertionError(name + " is not drawn");
	}
	
	@Test
	public void backgroundZeroDrawsEarthMoonShipLightsAndDots () throws InterruptedException {
		start("0");
		assertEquals(new HashSet<String>(Arrays.asList("bg2-left-top", "bg2-right-top", "bg2-left-bottom", "bg2-right-bottom", "moon", "earth",
				"redearth", "earth-lights1", "earth-lights2", "earth-lights3", "earth-lights4", "earth-lights5", "ray", "ship", "blink1", "blink2",
				"blink3", "blink4", "dot")), drawnOverTime());
		// With the offset zeroed in start, the ship's corner is expected at (-921, -35) here and
		// at (-121, -335) with background one.
		assertArrayEquals(new float[] { -921, -35 }, position(_host.step(null, 0), "ship"), 0);
	}
	
	@Test
	public void backgroundOneDrawsPlanetAndItsLightsWithoutTheShipShift () throws InterruptedException {
		start("1");
		assertEquals(new HashSet<String>(Arrays.asList("bg-left-top", "bg-right-top", "bg-left-bottom", "bg-right-bottom", "planet-left",
				"planet-right", "light1-left", "light1-right", "light2-left", "light2-right", "light3-left", "light3-right", "ship", "blink1",
				"blink2", "blink3", "blink4", "dot")), drawnOverTime());
		assertArrayEquals(new float[] { -121, -335 }, position(_host.step(null, 0), "ship"), 0);
	}
	
	@Test
	public void swipesMoveTheCameraAcrossItsBounds () throws InterruptedException {
		start("0");
		// The fifth argument is the pixel offset. The camera centre is expected at -689.125 at
		// offset 0, at 0 at -540, and at 689.125 at -1080.
		assertEquals(-689.125f, _host.step(() -> _wallpaper.offsetChange(0, 0, 0, 0, 0, 0), 1).cameraX(), 0);
		assertEquals(0, _host.step(() -> _wallpaper.offsetChange(0.5f, 0, 0, 0, -540, 0), 1).cameraX(), 0);
		assertEquals(689.125f, _host.step(() -> _wallpaper.offsetChange(1, 0, 0, 0, -1080, 0), 1).cameraX(), 0);
		// Past the right bound the camera stays where it was.
		assertEquals(689.125f, _host.step(() -> _wallpaper.offsetChange(1, 0, 0, 0, -1300, 0), 1).cameraX(), 0);
	}
	
	@Test
	public void aTiltMovesShipPlanetAndBackgroundByOneTwoAndFourTimesTheAverage () throws InterruptedException {
		start("1");
		// Twelve level frames come first so the averaged tilt starts from zero. The next twelve
		// fill the ten-reading average with (3, -1.5) only.
		_host.step(null, 12);
		Frame tilted = _host.step(() -> {
			WallpaperHost.Device.AccelerometerX = 3;
			WallpaperHost.Device.AccelerometerY = -1.5f;
		}, 12);
		// The average reaches the scene with y negated, (3, 1.5): the ship moves against it by
		// once, the planet with it by twice (6, 3), and the background by four times (12, 6).
		assertArrayEquals(new float[] { -121 - 3, -335 - 1.5f }, position(tilted, "ship"), 0.001f);
		assertArrayEquals(new float[] { -999 + 6, -512 + 3 }, position(tilted, "planet-left"), 0.001f);
		assertArrayEquals(new float[] { -999 + 12, -512 + 6 }, position(tilted, "bg-left-bottom"), 0.001f);
	}
	
	@Test
	public void resizeSetsTheViewportWidthCapsItAndRecentresTheCamera () throws InterruptedException {
		start("0");
		Frame phone = _host.step(() -> _wallpaper.offsetChange(1, 0, 0, 0, -1080, 0), 1);
		// 2 / Projection[0] is the width of the orthographic view. On the portrait screen it is
		// expected to be 924 * 1080 / 1920 = 519.75.
		assertEquals(924f / 1920 * 1080, 2 / phone.Projection[0], 0.001f);
		// The same scaling on a 2560x1080 screen would give about 2190, above the expected cap of
		// 1898. The camera, which the swipe had moved right, is expected back at the centre.
		Frame wide = _host.step(() -> _wallpaper.resize(2560, 1080), 1);
		assertEquals(1898, 2 / wide.Projection[0], 0.001f);
		assertEquals(0, wide.cameraX(), 0);
	}
	
	@Test
	public void pausedFramesMoveNothingResumeRereadsThePreferencesAndTheSwipeAndDisposeFreesTheAtlas () throws InterruptedException {
		start("0");
		// The swipe and the pause run in one step, so the paused frame already has the camera at
		// the right edge. Twenty more frames must then match it, with assertArrayEquals comparing
		// the nested float arrays value by value.
		Frame paused = _host.step(() -> {
			_wallpaper.offsetChange(1, 0, 0, 0, -1080, 0);
			_wallpaper.pause();
		}, 1);
		Frame later = _host.step(null, 20);
		assertArrayEquals(paused.Sprites.toArray(), later.Sprites.toArray());
		
		Frame resumed = _host.step(() -> {
			// The type is written through Gdx.app, which is the host, while paused, so only resume
			// can bring it into the scene.
			Gdx.app.getPreferences(BorgBackground.PREFERENCES_FILE_NAME).putString("background_type", "1").flush();
			_wallpaper.resume();
		}, 1);
		// Background is Constants.VERSION as the frame read it, so 1 shows the type was reread.
		// The camera keeps the swipe made before the pause, and two consecutive frames differ
		// again because animation runs.
		assertEquals(1, resumed.Background);
		assertEquals(689.125f, resumed.cameraX(), 0);
		assertFalse(Arrays.deepEquals(resumed.Sprites.toArray(), _host.step(null, 1).Sprites.toArray()));
		
		// Stopping here, not only in @After, lets the test see that disposal unloads the texture
		// pack.
		_host.stop();
		assertFalse(Assets.instance.AssetManager.isLoaded(Constants.TEXTURE_PACK));
	}
}
