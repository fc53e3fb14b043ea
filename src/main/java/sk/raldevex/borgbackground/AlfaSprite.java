/*
 * Fades a Left/Right sprite pair in and out together: after a random delay, Alfa climbs to 1 at a
 * random speed and falls back to 0. Then a fresh delay and speed are drawn for the next pulse.
 * Left and Right must be assigned before draw is called.
 */
package sk.raldevex.borgbackground;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

public class AlfaSprite {

	private static final float ALFA_MAX  = 1.0f;
	private static final float ALFA_MIN  = 0.0f;
	    
	public Sprite Left;
	public Sprite Right;
	
	public float Alfa = 0f;
	private float _delay;
	private float _speed = 1;
	private boolean _adding = true;
	
	private float _minSpeed, _maxSpeed;
	private float _minDelay, _maxDelay;
	
	public AlfaSprite(float minSpeed, float maxSpeed, float minDelay, float maxDelay) {
		
		_minSpeed = minSpeed;
		_maxSpeed = maxSpeed;
		_minDelay = minDelay;
		_maxDelay = maxDelay;
		
		setDelay();
		setSpeed();
	}
	
	public void draw(SpriteBatch batch)
	{
		Left.setAlpha(Alfa);
		Left.draw(batch);
		
		Right.setAlpha(Alfa);
		Right.draw(batch);
	}
	
	private void setDelay() {		
		_delay = MathUtils.random(_minDelay, _maxDelay);
	}
	
	private void setSpeed() {		
		_speed = MathUtils.random(_minSpeed, _maxSpeed);
	}
	
	public void update(float deltaTime) {
		
		_delay -= deltaTime;
		
		// _delay keeps shrinking during the fade, so it stays negative until the reset at
		// ALFA_MIN.
		if (_delay < 0f) {
			if (_adding) {

				Alfa += _speed * deltaTime;
				// Clamping keeps Alfa inside the 0–1 range that setAlpha expects.
				if (Alfa > ALFA_MAX) {
					Alfa = ALFA_MAX;
					_adding = false;
				}
			}
			else {
				Alfa -= _speed * deltaTime;
				if (Alfa < ALFA_MIN) { 
					Alfa = ALFA_MIN;
					_adding = true;
					
					setDelay();
					setSpeed();
				}
			}
		}
		
	}
}
