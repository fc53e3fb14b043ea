/*
 * Keeps the camera's target position and copies it onto an OrthographicCamera in applyTo, which
 * also updates that camera.
 */
package sk.raldevex.borgbackground;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

public class CameraHelper {

	private Vector2 _position;
	
	public CameraHelper () {
		_position = new Vector2( );
	}
	
	public void setPosition (float x, float y) {
						
		float xLeft = ((Constants.VIEWPORT_WIDTH / 2) * -1) + (WorldRenderer.ViewportWidth / 2);
		float xRight = Constants.VIEWPORT_WIDTH / 2 - (WorldRenderer.ViewportWidth / 2);
		
		// An out-of-range x is ignored, not clamped, and y is forced to 0. With width 1898 and a
		// 1000-wide viewport, for example, x must lie within -449 to 449.
		if (x >= xLeft && x <= xRight) {
			_position.set(x, 0);
		}
	}
	
	public void reset() {
		_position = new Vector2( );
	}
	
	public Vector2 getPosition () {
		return _position;
	}
	
	public void applyTo (OrthographicCamera camera) {
		camera.position.x = _position.x;
		camera.position.y = _position.y;
		camera.update( );
	}
	
}
