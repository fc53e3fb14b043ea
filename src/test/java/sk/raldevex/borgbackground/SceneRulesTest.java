/*
 * Tests the scene's pieces one at a time, without the wallpaper's loop: the atlas contents,
 * path-following and fading sprites, the Earth animation, camera bounds, ship lights and
 * WorldController's tilt handling. A headless application with an empty listener is opened once
 * for the class. The host's recording GL and device input are placed in Gdx before Assets loads,
 * so textures load, a SpriteBatch can be built, and drawing goes to the recorded sprite list. Each
 * test levels the device and resets the version, since these statics are shared with other tests.
 * Times go straight to update, so the traces below use cumulative seconds.
 */
package sk.raldevex.borgbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sk.raldevex.borgbackground.stubs.WallpaperHost;

/** The rules behind the wallpaper's scene, on the real atlas. */
public class SceneRulesTest {

	private static HeadlessApplication _app;
	private static SpriteBatch _batch;
	
	@BeforeClass
	public static void loadAssets () {
		_app = new HeadlessApplication(new ApplicationAdapter() {});
		// Set after the app is built, so the recording GL replaces whatever the headless app
		// installed.
		Gdx.gl = Gdx.gl20 = WallpaperHost.Renderer.Gl;
		Gdx.input = WallpaperHost.Device;
		Assets.instance.init(new AssetManager());
		_batch = new SpriteBatch();
	}
	
	@AfterClass
	public static void dispose () {
		_batch.dispose();
		Assets.instance.dispose();
		_app.exit();
	}
	
	@Before
	public void level () {
		Constants.VERSION = Constants.VERSION_NEW;
		WallpaperHost.Device.AccelerometerX = WallpaperHost.Device.AccelerometerY = WallpaperHost.Device.Rotation = 0;
	}
	
	/**
	 * The batch flushes on end, so the count covers this one sprite's draw.
	 */
	private static int drawn (PathFollowingSprite sprite) {
		WallpaperHost.Renderer.Sprites.clear();
		_batch.begin();
		sprite.draw(_batch);
		_batch.end();
		return WallpaperHost.Renderer.Sprites.size();
	}
	
	/**
	 * Three points make two legs, with one time per leg in seconds. init is called last, after
	 * every path field is in place.
	 */
	private static PathFollowingSprite path (PathFollowingSprite sprite, boolean repeating, float... times) {
		sprite.Object = new Sprite(Assets.instance.Static.GreenDot);
		sprite.Times = times;
		sprite.Positions = new Vector2[] { new Vector2(345, -230), new Vector2(290, -235), new Vector2(255, -260) };
		sprite.Repeating = repeating;
		sprite.init();
		return sprite;
	}
	
	@Test
	public void theAtlasHoldsEveryRegionThatAssetsNames () throws IllegalAccessException {
		// Every public field of AssetsStatic is checked, so a region named in code but absent from
		// the atlas fails under its field name.
		for (Field field : Assets.AssetsStatic.class.getFields())
			assertNotNull(field.getName(), field.get(Assets.instance.Static));
	}
	
	@Test
	public void aPathIsFollowedLegByLegThenHiddenAndRepeatedAfterItsPause () {
		PathFollowingSprite once = path(new PathFollowingSprite(), false, 0.5f, 0.3f);
		PathFollowingSprite again = path(new PathFollowingSprite(), true, 0.5f, 0.3f);
		for (PathFollowingSprite sprite : new PathFollowingSprite[] { once, again }) {
			// 0.25 s is half of the first 0.5 s leg: x = 345 + (290 - 345) / 2 = 317.5 and y =
			// -230 + (-235 + 230) / 2 = -232.5.
			sprite.update(0.25f);
			assertEquals(317.5f, sprite.Object.getX(), 0.001f);
			assertEquals(-232.5f, sprite.Object.getY(), 0.001f);
			// At 0.85 s both legs, 0.8 s together, are over, so nothing is drawn.
			sprite.update(0.6f);
			assertEquals(0, drawn(sprite));
			sprite.update(PathFollowingSprite.PAUSE_INTERVAL_MAX + 0.01f);
		}
		assertEquals(0, drawn(once));
		// Only the repeating sprite is drawn again, back at the first point's x of 345.
		assertEquals(1, drawn(again));
		assertEquals(345, again.Object.getX(), 0);
	}
	
	@Test
	public void planetLightsFadeInAndOutAfterTheirDelayAndDotsBounceBetweenTheirAlphas () {
		AlfaSprite light = new AlfaSprite(1, 1, 1, 1);
		float[] steps = { 0.5f, 0.6f, 0.6f, 0.5f, 0.6f, 0.5f };
		float[] alphas = { 0, 0.6f, 1, 0.5f, 0, 0 };
		// At cumulative 0.5, 1.1, 1.7, 2.2, 2.8 and 3.3 s the light is expected dark, then 0.6,
		// full, 0.5, dark, and still dark.
		for (int i = 0; i < steps.length; i++) {
			light.update(steps[i]);
			assertEquals("after step " + i, alphas[i], light.Alfa, 0.001f);
		}
		
		AlfaPathFollowingSprite dot = new AlfaPathFollowingSprite();
		dot.MinAlfa = 0.5f;
		dot.MaxAlfa = 1;
		dot.AlfaSpeed = 1;
		// Legs of ten seconds keep the dot on its first leg for the whole check, so only its alpha
		// changes.
		path(dot, true, 10, 10);
		// From its maximum it fades down, turns below its minimum and rises again.
		float[] dotSteps = { 0.3f, 0.25f, 0.25f };
		float[] dotAlphas = { 0.7f, 0.45f, 0.7f };
		// Traced at speed 1 from the maximum: 1 - 0.3 = 0.7, then 0.7 - 0.25 = 0.45, then rising
		// again, 0.45 + 0.25 = 0.7.
		for (int i = 0; i < dotSteps.length; i++) {
			dot.update(dotSteps[i]);
			// The alpha is read from the sprite's colour after a draw, so each step is drawn
			// first.
			drawn(dot);
			assertEquals("after step " + i, dotAlphas[i], dot.Object.getColor().a, 0.01f);
		}
	}
	
	@Test
	public void theEarthAnimationRunsItsPhasesAndStartsAgainAfterTwentySeconds () {
		EarthAnimation earth = new EarthAnimation(-50, -500);
		// Sprites keep their alpha in eight bits.
		// Seconds to step, then the alphas of the ray, the first city lights and the red Earth.
		float[][] phases = { { 3.5f, 0.8f, 0, 0 }, { 1, 0.8f, 0.5f, 0 }, { 2, 1, 1, 0 }, { 2, 0, 1, 0 }, { 7.25f, 0, 1, 0.5f },
				{ 3.5f, 0, 0.75f, 0.5f }, { 1, 0, 0, 0 } };
		// The steps add up to 3.5, 4.5, 6.5, 8.5, 15.75, 19.25 and 20.25 s. At the last one all
		// three alphas are back to zero.
		for (float[] phase : phases) {
			earth.update(phase[0]);
			assertEquals(phase[1], earth.Ray.getColor().a, 0.01f);
			assertEquals(phase[2], earth.EarthLight1.getColor().a, 0.01f);
			assertEquals(phase[3], earth.RedEarth.getColor().a, 0.01f);
		}
	}
	
	@Test
	public void theCameraStaysWithinTheBackground () {
		// ViewportWidth is static and is set before the camera is made. With 898 the accepted x
		// range is expected to run from -500 to 500.
		WorldRenderer.ViewportWidth = 898;
		CameraHelper camera = new CameraHelper();
		camera.setPosition(-500, 40);
		// y is expected to stay at 0 whatever is asked.
		assertEquals(new Vector2(-500, 0), camera.getPosition());
		camera.setPosition(-500.5f, 0);
		camera.setPosition(500.5f, 0);
		// Both -500.5 and 500.5 lie outside the range, and the camera keeps -500 rather than
		// moving to an edge.
		assertEquals(new Vector2(-500, 0), camera.getPosition());
		camera.setPosition(500, 0);
		assertEquals(new Vector2(500, 0), camera.getPosition());
	}
	
	@Test
	public void shipLightsStayDarkUpToASecondAndLitHalfASecondToTwo () {
		WorldController world = new WorldController();
		// Cumulative times are 1.001, 1.5, 3.1 and 4.101 s, and every light is expected showing,
		// showing, hidden, then showing.
		float[] steps = { 1.001f, 0.499f, 1.6f, 1.001f };
		boolean[] showing = { true, true, false, true };
		for (int i = 0; i < steps.length; i++) {
			world.update(steps[i]);
			for (MySprite light : world.LightSprites)
				assertEquals("after step " + i, showing[i], light.IsShowing);
		}
	}
	
	@Test
	public void theTiltIsAveragedOverTenReadingsAndTurnedByTheScreenRotation () {
		WorldController world = new WorldController();
		WallpaperHost.Device.AccelerometerX = 5;
		WallpaperHost.Device.AccelerometerY = -2;
		// The first reading fills the window, so the ship, which moves by the change, stays.
		world.update(0.01f);
		// With one reading of (5, -2) the average is (5, 2). The background sits at (-999, -512)
		// plus four times that, (20, 8).
		assertEquals(new Vector2(-979, -504), new Vector2(world.BackgroundSprites[0].getX(), world.BackgroundSprites[0].getY()));
		assertEquals(new Vector2(-921, -35), new Vector2(world.Ship.getX(), world.Ship.getY()));
		
		WallpaperHost.Device.AccelerometerX = WallpaperHost.Device.AccelerometerY = 0;
		// A level reading replaces one of the ten, giving an average of (4.5, 1.8). The background
		// goes to -999 + 18 and -512 + 7.2, and the ship moves against the change of (-0.5, -0.2),
		// to (-920.5, -34.8).
		world.update(0.01f);
		assertEquals(-981, world.BackgroundSprites[0].getX(), 0.001f);
		assertEquals(-504.8f, world.BackgroundSprites[0].getY(), 0.001f);
		assertEquals(-920.5f, world.Ship.getX(), 0.001f);
		assertEquals(-34.8f, world.Ship.getY(), 0.001f);
		
		WallpaperHost.Device.AccelerometerX = 5;
		WallpaperHost.Device.AccelerometerY = -2;
		// Ten readings of (5, -2) replace every earlier reading, bringing the average back to (5,
		// 2).
		for (int i = 0; i < 10; i++)
			world.update(0.01f);
		// Rotation 0, 90, 180 and 270 turn the average (5, 2).
		float[][] turned = { { 5, 2 }, { 2, 5 }, { -5, -2 }, { -2, -5 } };
		for (int r = 0; r < 4; r++) {
			WallpaperHost.Device.Rotation = r * 90;
			world.update(0.01f);
			assertEquals(-999 + 4 * turned[r][0], world.BackgroundSprites[0].getX(), 0.001f);
			assertEquals(-512 + 4 * turned[r][1], world.BackgroundSprites[0].getY(), 0.001f);
		}
	}
}
