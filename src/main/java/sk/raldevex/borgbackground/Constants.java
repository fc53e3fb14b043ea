package sk.raldevex.borgbackground;

import com.badlogic.gdx.Application;

public class Constants {

	// Background height
	public static final float VIEWPORT_HEIGHT = 924;
	
	// Background width
	public static final float VIEWPORT_WIDTH = 1898;

	// Version of background
	public static final int VERSION_OLD = 1;
	/**
	 * VERSION holds this value until the preferences supply a background_type. With DEBUG_LEVEL at
	 * LOG_NONE, the asset error log is silent too.
	 */
	public static final int VERSION_NEW = 0;
	
	// For preferences
	public static int VERSION = VERSION_NEW;
	
	// Debug level
	public static int DEBUG_LEVEL = Application.LOG_NONE;
	
	// Texture atlas for sprites
	public static final String TEXTURE_PACK = "borg.pack";
}
