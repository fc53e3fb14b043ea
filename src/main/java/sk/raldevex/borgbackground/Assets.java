/*
 * Loads the sprite texture atlas through a shared AssetManager singleton and exposes its regions
 * as named fields. init registers the singleton as error listener, queues the atlas only if it is
 * not already loaded, and blocks until loading completes. It then switches every atlas texture to
 * linear filtering and builds Static from the atlas. Static stays null until init runs, so sprites
 * that read Assets.instance.Static must be created afterwards. dispose releases the manager and
 * the atlas with it.
 */
package sk.raldevex.borgbackground;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Disposable;

public class Assets implements Disposable, AssetErrorListener {
	
	/**
	 * Kept so that dispose can release it; set by init.
	 */
	public AssetManager AssetManager;
	/**
	 * Null until init; holds the region lookups built from the loaded atlas.
	 */
	public AssetsStatic Static;
		
	// singleton: prevent instantiation from other classes
	private Assets () {}
	
	/**
	 * A non-static inner class, so each instance belongs to an Assets object; every region is
	 * final and resolved once in the constructor.
	 */
	public class AssetsStatic
	{
		public final AtlasRegion BGLeftTop;		
		public final AtlasRegion BGRightTop;
		public final AtlasRegion BGLeftBottom;		
		public final AtlasRegion BGRightBottom;
		
		public final AtlasRegion BGNewLeftTop;		
		public final AtlasRegion BGNewRightTop;
		public final AtlasRegion BGNewLeftBottom;		
		public final AtlasRegion BGNewRightBottom;
		
		public final AtlasRegion BorgShip;
		
		public final AtlasRegion PlanetLeft;		
		public final AtlasRegion PlanetRight;
		
		public final AtlasRegion Light1Left;		
		public final AtlasRegion Light1Right;
		public final AtlasRegion Light2Left;		
		public final AtlasRegion Light2Right;
		public final AtlasRegion Light3Left;		
		public final AtlasRegion Light3Right;
		
		public final AtlasRegion Light1;
		public final AtlasRegion Light2;
		public final AtlasRegion Light3;
		public final AtlasRegion Light4;
		
		public final AtlasRegion GreenDot;
		
		public final AtlasRegion Moon;
		
		public final AtlasRegion Earth;
		public final AtlasRegion RedEarth;
		public final AtlasRegion EarthLight1;
		public final AtlasRegion EarthLight2;
		public final AtlasRegion EarthLight3;
		public final AtlasRegion EarthLight4;
		public final AtlasRegion EarthLight5;
		public final AtlasRegion Ray;
		
		/**
		 * Each lookup uses TextureAtlas.findRegion, which yields null for a name absent from the
		 * atlas, so a misspelt name only surfaces when a sprite is built from that field.
		 */
		public AssetsStatic(TextureAtlas atlas) {
			BGLeftTop = atlas.findRegion("bg-left-top");
			BGRightTop = atlas.findRegion("bg-right-top");
			BGLeftBottom = atlas.findRegion("bg-left-bottom");
			BGRightBottom = atlas.findRegion("bg-right-bottom");
			
			BGNewLeftTop = atlas.findRegion("bg2-left-top");
			BGNewRightTop = atlas.findRegion("bg2-right-top");
			BGNewLeftBottom = atlas.findRegion("bg2-left-bottom");
			BGNewRightBottom = atlas.findRegion("bg2-right-bottom");
			
			BorgShip = atlas.findRegion("ship");
			
			PlanetLeft = atlas.findRegion("planet-left");
			PlanetRight = atlas.findRegion("planet-right");
			
			Light1Left = atlas.findRegion("light1-left");
			Light1Right = atlas.findRegion("light1-right");
			Light2Left = atlas.findRegion("light2-left");
			Light2Right = atlas.findRegion("light2-right");
			Light3Left = atlas.findRegion("light3-left");
			Light3Right = atlas.findRegion("light3-right");
			
			// Borg
			Light1 = atlas.findRegion("blink1");
		    Light2 = atlas.findRegion("blink2");
		    Light3 = atlas.findRegion("blink3");
		    Light4 = atlas.findRegion("blink4");
		    
		    GreenDot = atlas.findRegion("dot");
		    
			// Moon
			Moon = atlas.findRegion("moon");
			
			// Earth
			Earth = atlas.findRegion("earth");
			RedEarth = atlas.findRegion("redearth");
			EarthLight1 = atlas.findRegion("earth-lights1");
			EarthLight2 = atlas.findRegion("earth-lights2");
			EarthLight3 = atlas.findRegion("earth-lights3");
			EarthLight4 = atlas.findRegion("earth-lights4");
			EarthLight5 = atlas.findRegion("earth-lights5");
			Ray = atlas.findRegion("ray");
		}
	}
	
	
	public static final String TAG = Assets.class.getName();
		
		/**
		 * Created eagerly when the class loads; the private constructor keeps it the only
		 * instance.
		 */
		public static final Assets instance = new Assets();
	
		/**
		 * Must run before any sprite reads Static; calling it again with the same manager skips
		 * reloading because of the isLoaded check, and it rebuilds Static.
		 */
		public void init (AssetManager assetManager) {
			
			this.AssetManager = assetManager;
			
			// set asset manager error handler
			assetManager.setErrorListener(this);
			
			// load texture atlas
			if (!assetManager.isLoaded (Constants.TEXTURE_PACK, TextureAtlas.class))
				assetManager.load(Constants.TEXTURE_PACK, TextureAtlas.class);
			
			
			// wait until they are finished loading
			assetManager.finishLoading( );
			
			// get access to the texture atlas
			TextureAtlas atlasBASE = assetManager.get(Constants.TEXTURE_PACK);
			
			// smooth filtering for all atlas textures
			for (Texture t : atlasBASE.getTextures()) {
				// Linear min and mag filtering smooths regions drawn at sizes other than their
				// pixel size.
				t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			
			// Built last, after the atlas is fully loaded and filtered.
			Static = new AssetsStatic (atlasBASE);
		}
		
		
		@Override
		public void error (AssetDescriptor asset, Throwable throwable) {
			// Reports the failure and its cause through the libGDX logger under TAG; nothing is
			// rethrown.
			Gdx.app.error(TAG, "Couldn't load asset ''", throwable);
		}
		
		@Override
		public void dispose ( ) {
			// Disposing the manager unloads everything it loaded, including the atlas textures
			// behind every region in Static.
			AssetManager.dispose( );
		}
}
