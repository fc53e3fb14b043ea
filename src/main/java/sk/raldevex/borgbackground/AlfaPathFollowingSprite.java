/*
 * Adds a pulsing alpha to a path-following sprite. init starts it at MaxAlfa, falling at AlfaSpeed
 * per second, and update reverses the direction once it leaves the MinAlfa–MaxAlfa range. draw
 * applies it to Object before the inherited draw.
 */
package sk.raldevex.borgbackground;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AlfaPathFollowingSprite extends PathFollowingSprite {

	public float AlfaSpeed;
	public float MinAlfa;
	public float MaxAlfa;
	
	private float _currentAlfa;
	private float _currentSpeed;
	
	
	@Override
	public void draw(SpriteBatch batch)
	{
		Object.setAlpha(_currentAlfa);
				     
		super.draw(batch);

	}		

	@Override
	public void update(float deltaTime) 
	{
		super.update(deltaTime);
		_currentAlfa += _currentSpeed * deltaTime;
		
		if (_currentAlfa < MinAlfa) 
		{
			_currentSpeed *= -1;		
		}
		else if (_currentAlfa > MaxAlfa) 			
		{			
			_currentSpeed *= -1;			
		}
			
	}
	
	

	@Override
	public void init()
	{
		super.init();
		_currentAlfa = MaxAlfa;		
		_currentSpeed = -1 * AlfaSpeed;
	}	
	
}
