/*
 * Runs under Robolectric against the app's manifest and resources. It checks that the declared
 * wallpaper service hands libGDX a BorgBackground, and that a background picked in
 * SettingsActivity reaches the wallpaper when it resumes. In the second test a WallpaperHost reads
 * Android shared preferences, so the settings screen and the wallpaper share one store.
 */
package sk.raldevex.borgbackground.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sk.raldevex.borgbackground.BorgBackground;
import sk.raldevex.borgbackground.Constants;
import sk.raldevex.borgbackground.stubs.WallpaperHost;

@RunWith(RobolectricTestRunner.class)
public class AndroidPartsTest {

	@Test
	public void theWallpaperServiceHandsLibgdxTheBorgBackground () throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The first service answering the wallpaper intent is taken as the wallpaper entry. It
		// must demand BIND_WALLPAPER, and its metadata must name the livewallpaper XML.
		ServiceInfo entry = context.getPackageManager()
				.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0).serviceInfo;
		assertEquals(Manifest.permission.BIND_WALLPAPER, entry.permission);
		assertEquals(R.xml.livewallpaper, entry.metaData.getInt(WallpaperService.SERVICE_META_DATA));
		
		AndroidLiveWallpaperService service = (AndroidLiveWallpaperService)Class.forName(entry.name).getDeclaredConstructor().newInstance();
		ApplicationListener[] handed = new ApplicationListener[1];
		// The private app field is replaced by a wallpaper whose initialize only records the
		// listener, so onCreateApplication runs without a GL surface.
		Field app = AndroidLiveWallpaperService.class.getDeclaredField("app");
		app.setAccessible(true);
		app.set(service, new AndroidLiveWallpaper(service) {
			@Override
			public void initialize (ApplicationListener listener, AndroidApplicationConfiguration config) {
				handed[0] = listener;
			}
		});
		service.onCreateApplication();
		assertTrue(handed[0] instanceof BorgBackground);
		// Being an AndroidWallpaperListener is what lets libGDX's backend pass home-screen offset
		// changes to the listener.
		assertTrue(handed[0] instanceof AndroidWallpaperListener);
	}
	
	@Test
	public void theBackgroundPickedInSettingsIsTheOneTheWallpaperRebuildsOnResume () throws InterruptedException {
		// libGDX's Android backend keeps the wallpaper's preferences in the app's shared preferences.
		Constants.VERSION = Constants.VERSION_NEW;
		BorgBackground wallpaper = new BorgBackground();
		WallpaperHost host = new WallpaperHost(wallpaper) {
			@Override
			public Preferences getPreferences (String name) {
				return new AndroidPreferences(RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE));
			}
		};
		assertEquals(0, host.step(null, 1).Background);
		
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The first entry opens a choice dialog. Idling the main looper lets the click take effect
		// before the latest dialog is read.
		shadowOf(settings.getListView()).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog list = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		// Picking the second item stores "1", as the next assertion checks.
		shadowOf(list.getListView()).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", settings.getSharedPreferences(BorgBackground.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
				.getString("background_type", null));
		
		// Resume runs on the loop's thread and rereads the store, and the frame's Background
		// reports the type now in force.
		assertEquals(1, host.step(wallpaper::resume, 1).Background);
		host.stop();
	}
}
