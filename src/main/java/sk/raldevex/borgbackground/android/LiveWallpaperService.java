/*
 * Android live-wallpaper service whose only work is to hand libGDX a new BorgBackground as its
 * listener, with a default Android configuration.
 */
package sk.raldevex.borgbackground.android;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import sk.raldevex.borgbackground.BorgBackground;

public class LiveWallpaperService extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        initialize(new BorgBackground(), new AndroidApplicationConfiguration());
    }
}
