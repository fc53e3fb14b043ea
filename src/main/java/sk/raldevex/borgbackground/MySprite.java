/*
 * A Sprite built from an atlas region that adds a public IsShowing flag, which starts true and is
 * never read by this class itself.
 */
package sk.raldevex.borgbackground;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class MySprite extends Sprite {

	public boolean IsShowing = true; 
	
	public MySprite(TextureAtlas.AtlasRegion region) {
		super(region);
	}
}
