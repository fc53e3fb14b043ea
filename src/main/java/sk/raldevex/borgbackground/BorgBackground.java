package sk.raldevex.borgbackground;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;

public class BorgBackground extends ApplicationAdapter implements AndroidWallpaperListener {	
		
	private WorldController _worldController;
	private WorldRenderer _worldRenderer;
	
	private boolean _paused;
	
	public static float OFFSET = 0;	
	public static final String PREFERENCES_FILE_NAME = "sk_raldevex_borg_BorgBackground";	
		
	/**
	 * Constants.VERSION is read from preferences before the controller and renderer are created.
	 */
	@Override
	public void create ( ) {
		
		// Set log level
		Gdx.app.setLogLevel(Constants.DEBUG_LEVEL);
		
		// load preferences
		this.initPreferences(false);
		
		// Load assets
		Assets.instance.init(new AssetManager( ));		
				
		// Initialize controller and renderer
		_worldController = new WorldController( );
		_worldRenderer = new WorldRenderer(_worldController);
		
		// Game world is active on start (Android onResume)
		_paused = false;			
	}
	
	@Override
	public void render ( ) {
		// Do not update game world when paused.
		if (!_paused)
		{
			// Update game world by the time that has passed since last rendered frame.
			_worldController.update(Gdx.graphics.getDeltaTime( ));
		}
		
		// Sets the clear screen color to: Cornflower Blue
		Gdx.gl.glClearColor(0x64/255.0f, 0x95/255.0f, 0xed/255.0f, 0xff/255.0f);
		
		// Clears the screen
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Render game world to screen
		_worldRenderer.render( );
	}
	
	@Override
	public void resize(int width, int height)
	{
		_worldRenderer.resize(width, height);
	}
	
	@Override
	public void pause() {
		// Updates stop while paused, but render() still clears the screen and draws.
		_paused = true;
	}
	
	@Override
	public void resume()
	{
		// Preferences are read again on every resume. The world is reinitialised whether or not
		// they changed.
		this.initPreferences(false);
		
		// Re-initialize game world assets.
		_worldController.init( );
		
		// Reapplied after init so the camera matches the current OFFSET.
		updateCameraOffset();
		
		// Game world is active again.
		_paused = false;
	}

	@Override
	public void dispose( ) {
		_worldRenderer.dispose( );
		Assets.instance.dispose( );
	}
	
	public void screenOffsetChanged(float offset) {
		// Example: offset 540 on a 1080-wide device gives OFFSET -0.5.
		OFFSET = -offset / _worldRenderer.DeviceWidth;
		updateCameraOffset();
	}
	
	/**
	 * The home-screen swipe: its pixel offset runs from 0 to minus the screen width.
	 */
	@Override
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		screenOffsetChanged(xPixelOffset);
	}
	
	@Override
	public void previewStateChange(boolean isPreview) {
	}
	
	@Override
	public void iconDropped(int x, int y) {
	}
	
	public void updateCameraOffset() {
		
		// Skipped while the controller has no CameraHelper.
		if (_worldController.CameraHelper != null) {
			// With ViewportWidth 898, OFFSET 0 gives x = -500 (the left bound CameraHelper
			// accepts) and OFFSET 1 gives +500 (the right bound).
			float newX = (-0.5f + BorgBackground.OFFSET) * (Constants.VIEWPORT_WIDTH - WorldRenderer.ViewportWidth);
			float currentY = _worldController.CameraHelper.getPosition().y;					
			_worldController.CameraHelper.setPosition(newX, currentY);
		}
	}
	
	/*
	 * Gets the Android preferences that are persisted when the application is destroyed.
	 * @param isInitAfterExit
	 */
	private boolean initPreferences(boolean isInitAfterExit) {
		
		boolean isPreferencesChanged = false;
		Preferences prefs = Gdx.app.getPreferences(PREFERENCES_FILE_NAME);
							
		// "no value" marks a missing key. A stored value that is not numeric makes parseInt throw
		// NumberFormatException.
		String strBgType = prefs.getString("background_type", "no value");
		if (!strBgType.equals("no value")) 
		{
			if (Constants.VERSION != Integer.parseInt(strBgType)) {
				Constants.VERSION = Integer.parseInt(strBgType);
				isPreferencesChanged = true;
			}
		}
		
		// True only when the stored type differs from the current VERSION.
		return isPreferencesChanged;
	}
	
}
