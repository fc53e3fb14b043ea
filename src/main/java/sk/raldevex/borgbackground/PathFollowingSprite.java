/*
 * Moves a sprite along a polyline at a constant velocity per segment. Positions holds the points
 * and Times[i] holds the seconds spent going from Positions[i] to Positions[i+1], so Positions
 * needs one more entry than Times. init() must run first. update() then advances elapsed time,
 * moves the sprite and recomputes velocity when the segment changes. Past the last segment the
 * sprite hides and, if Repeating, restarts after a random pause.
 */
package sk.raldevex.borgbackground;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class PathFollowingSprite
{
	public Sprite Object;
	public boolean Repeating = false;
	public float[] Times;
	public Vector2[] Positions;
	
	public static final float PAUSE_INTERVAL_MIN = 1.5f;
	public static final float PAUSE_INTERVAL_MAX = 3.0f;
	
	private float _animationTime;
	private Vector2 _speed;
	private int _index;
	private boolean _showing;
	private float _pauseInterval;
	
	public void init()
	{
		_index = 0;
		_showing = true;
		_pauseInterval = MathUtils.random(PAUSE_INTERVAL_MIN, PAUSE_INTERVAL_MAX);
		_animationTime = 0;
		Object.setPosition(Positions[0].x, Positions[0].y);
		calculateSpeed();
	}
	
	public void draw(SpriteBatch batch)
	{
		if (_showing)
			Object.draw(batch);
	}
	
	public void update(float deltaTime)
	{
		if (!_showing)
		{
			if (Repeating)
			{
				_pauseInterval -= deltaTime;
				if (_pauseInterval < 0)
					init();
			}
		}	
		else
		{
			_animationTime += deltaTime;
			Object.setX(Object.getX() + _speed.x * deltaTime); 
			Object.setY(Object.getY() + _speed.y * deltaTime);
			// Movement is applied before this check, so a frame that crosses a segment boundary
			// finishes with the old velocity.
			if (_index != getIndex())
			{
				_index = getIndex();
				calculateSpeed();
			}
		}
	}
	
	//Pokud narazi na konec pole cisel, vrati posledni index
	private int getIndex()
	{
		// Walks the cumulative durations. With Times {0.5, 0.3} and 0.6 s elapsed, 0.5 < 0.6 <=
		// 0.8, so segment 1 is returned.
		float tempTime = 0;
		int i;
		for (i = 0; i < Times.length; i++)
		{
			tempTime += Times[i];
			if (_animationTime <= tempTime)
				return i;
		}
		//Konec cesty, ukonceni pohybu..
		_showing = false;
		return (Times.length - 1);
	}
	
	private void calculateSpeed()
	{
		_speed = new Vector2((Positions[_index + 1].x - Positions[_index].x) /Times[_index],
				(Positions[_index + 1].y - Positions[_index].y) / Times[_index]);
	}
	
}
