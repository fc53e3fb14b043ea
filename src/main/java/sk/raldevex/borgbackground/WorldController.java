/*
 * Builds and animates a layered space scene: a 2x2 background tile grid, a ship with four blinking
 * light overlays, five green dots on fixed paths, and either planet and light layers or a moon and
 * earth, depending on Constants.VERSION. The constructor calls init(), which registers the
 * controller as the input processor and creates the sprites, and update(deltaTime) is then called
 * each frame. update toggles the lights on random timers and advances the dots and the
 * version-specific animation. When an accelerometer exists, it smooths tilt over ten samples and
 * shifts the layers by different multiples of it for a parallax effect.
 */
package sk.raldevex.borgbackground;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class WorldController extends InputAdapter 
{
	private static final float RAY_X = -280;
	private static final float RAY_Y = 90;
	/**
	 * The four 999x512 tiles have their lower-left corners at these bounds, so at rest the grid
	 * covers x from -999 to 999 and y from -512 to 512.
	 */
	private static final float BG_X_MIN = -999;
	private static final float BG_X_MAX = 0;
	private static final float BG_Y_MIN = -512;
	private static final float BG_Y_MAX = 0;
	/**
	 * Moon and earth positions, used only when the version is not VERSION_OLD.
	 */
	private static final float MOON_X = 200;
	private static final float MOON_Y = 80;
	private static final float EARTH_X = -50;
	private static final float EARTH_Y = -500;
	
	/**
	 * Per-light countdown in seconds, parallel to LightSprites by index; when an entry drops below
	 * zero the matching light flips visibility and a new random duration is drawn.
	 */
	private float[] _timeouts;
	
	public CameraHelper CameraHelper;
	public MySprite[] LightSprites;
	public Sprite[] BackgroundSprites;
	public Sprite Ship;
	public Sprite Moon;
	public Sprite Earth;
	public EarthAnimation EarthAnimation;
	public Sprite PlanetLeft;
	public Sprite PlanetRight;
	public AlfaSprite Light1;
	public AlfaSprite Light2;
	public AlfaSprite Light3;
	public AlfaPathFollowingSprite[] GreenDots;
	
	/**
	 * Sliding windows of the last AVARAGE_ITEMS_COUNT accelerometer readings, oldest at index 0;
	 * created empty in init() and filled on the first accelerometer frame.
	 */
	public ArrayList<Float> avarageItemX;
	public ArrayList<Float> avarageItemY;
	/**
	 * Averaged, orientation-corrected tilt from the previous frame; update() subtracts it from the
	 * new average to get the per-frame step applied to the ship, its lights and the dots.
	 */
	public float oldXShift = 0;
	public float oldYShift = 0;
	public static final int AVARAGE_ITEMS_COUNT = 10;
	/**
	 * Parallax multiplier: planet and old-version light layers are offset by the average times 2,
	 * and background tiles by times 4, because the multiplication is applied twice.
	 */
	public static final int AVARAGE_KOEF = 2;
	
	/**
	 * Range in seconds for how long a blinking light stays dark.
	 */
	public static final float MIN_TIMEOUT = 0.1f;
	public static final float MAX_TIMEOUT = 1f;
	/**
	 * Range in seconds for how long a blinking light stays lit, averaging 1.25 s against 0.55 s
	 * dark.
	 */
	public static final float MIN_LIGHT = 0.5f;
	public static final float MAX_LIGHT = 2f;
	
	/**
	 * Horizontal offset added to the ship, its light overlays and every green dot path point, so
	 * they all shift together between versions.
	 */
	public float getShipShiftX()
	{
		if (Constants.VERSION == Constants.VERSION_OLD)
			return 0;
		else
			return -800;
	}
	
	/**
	 * Vertical counterpart of getShipShiftX, applied to the same sprites.
	 */
	public float getShipShiftY()
	{
		if (Constants.VERSION == Constants.VERSION_OLD)
			return 0;
		else
			return 300;
	}
	
	public WorldController()
	{
		init();
	}
	
	/**
	 * Registers this controller for input events and creates the sprites; the averaging lists
	 * start empty so the first accelerometer frame in update() fills them.
	 */
	public void init()
	{
		Gdx.input.setInputProcessor(this);
		CameraHelper = new CameraHelper();
		initBackground();
		initLights();
		initPlanet();
		initShip();
		initGreenDots();
		avarageItemX = new ArrayList<Float>();
		avarageItemY = new ArrayList<Float>();
	}
	
	private void initGreenDots()
	{
		// Each dot has one more path point than durations, one duration per segment between
		// consecutive points, and every point is offset by getShipShiftX/Y so the dots stay on the
		// ship. Each dot's init() is called only after its Times and Positions are filled.
		GreenDots = new AlfaPathFollowingSprite[5];
		//Dot1
		GreenDots[0] = new AlfaPathFollowingSprite();
		GreenDots[0].Object = new MySprite(Assets.instance.Static.GreenDot);
		GreenDots[0].Object.setSize(40, 40);
		GreenDots[0].Object.setOrigin(0, 0);
		GreenDots[0].Object.setPosition(100, 100);
		// Four segments of 1 second each, 4 seconds in total.
		GreenDots[0].Times = new float[4];
		GreenDots[0].Times[0] = 1f;
		GreenDots[0].Times[1] = 1f;
		GreenDots[0].Times[2] = 1f;
		GreenDots[0].Times[3] = 1f;
		GreenDots[0].Positions = new Vector2[5];
		GreenDots[0].Positions[0] = new Vector2(200 + getShipShiftX(), 125 + getShipShiftY());
		GreenDots[0].Positions[1] = new Vector2(165 + getShipShiftX(), 95 + getShipShiftY());
		GreenDots[0].Positions[2] = new Vector2(165 + getShipShiftX(), -100 + getShipShiftY());
		GreenDots[0].Positions[3] = new Vector2(50 + getShipShiftX(), -95 + getShipShiftY());
		GreenDots[0].Positions[4] = new Vector2(20 + getShipShiftX(), -145 + getShipShiftY());
		GreenDots[0].Repeating = true;
		GreenDots[0].MinAlfa = 0.5f;
		GreenDots[0].MaxAlfa = 1f;
		GreenDots[0].AlfaSpeed = 1f;
		GreenDots[0].init();
		
		//Dot2
		GreenDots[1] = new AlfaPathFollowingSprite();
		GreenDots[1].Object = new MySprite(Assets.instance.Static.GreenDot);
		GreenDots[1].Object.setSize(40, 40);
		GreenDots[1].Object.setOrigin(0, 0);
		GreenDots[1].Object.setPosition(100, 100);
		GreenDots[1].Times = new float[2];
		GreenDots[1].Times[0] = 0.5f;
		GreenDots[1].Times[1] = 0.3f;
		GreenDots[1].Positions = new Vector2[3];
		GreenDots[1].Positions[0] = new Vector2(345 + getShipShiftX(), -230 + getShipShiftY());
		GreenDots[1].Positions[1] = new Vector2(290 + getShipShiftX(), -235 + getShipShiftY());
		GreenDots[1].Positions[2] = new Vector2(255 + getShipShiftX(), -260 + getShipShiftY());
		GreenDots[1].Repeating = true;
		GreenDots[1].MinAlfa = 0.5f;
		GreenDots[1].MaxAlfa = 1f;
		GreenDots[1].AlfaSpeed = 1f;
		GreenDots[1].init();
		
		//Dot3
		GreenDots[2] = new AlfaPathFollowingSprite();
		GreenDots[2].Object = new MySprite(Assets.instance.Static.GreenDot);
		GreenDots[2].Object.setSize(40, 40);
		GreenDots[2].Object.setOrigin(0, 0);
		GreenDots[2].Object.setPosition(100, 100);
		GreenDots[2].Times = new float[1];
		GreenDots[2].Times[0] = 0.8f;
		GreenDots[2].Positions = new Vector2[2];
		GreenDots[2].Positions[0] = new Vector2(-105 + getShipShiftX(), 130 + getShipShiftY());
		GreenDots[2].Positions[1] = new Vector2(-60 + getShipShiftX(), 100 + getShipShiftY());
		GreenDots[2].Repeating = true;
		GreenDots[2].MinAlfa = 0.5f;
		GreenDots[2].MaxAlfa = 1f;
		GreenDots[2].AlfaSpeed = 1f;
		GreenDots[2].init();
		
		//Dot4
		GreenDots[3] = new AlfaPathFollowingSprite();
		GreenDots[3].Object = new MySprite(Assets.instance.Static.GreenDot);
		GreenDots[3].Object.setSize(40, 40);
		GreenDots[3].Object.setOrigin(0, 0);
		GreenDots[3].Object.setPosition(100, 100);
		GreenDots[3].Times = new float[2];
		GreenDots[3].Times[0] = 0.4f;
		GreenDots[3].Times[1] = 0.5f;
		GreenDots[3].Positions = new Vector2[3];
		GreenDots[3].Positions[0] = new Vector2(430 + getShipShiftX(), -150 + getShipShiftY());
		GreenDots[3].Positions[1] = new Vector2(495 + getShipShiftX(), -165 + getShipShiftY());
		GreenDots[3].Positions[2] = new Vector2(530 + getShipShiftX(), -210 + getShipShiftY());
		GreenDots[3].Repeating = true;
		GreenDots[3].MinAlfa = 0.5f;
		GreenDots[3].MaxAlfa = 1f;
		GreenDots[3].AlfaSpeed = 1f;
		GreenDots[3].init();
		
		//Dot5
		GreenDots[4] = new AlfaPathFollowingSprite();
		GreenDots[4].Object = new MySprite(Assets.instance.Static.GreenDot);
		GreenDots[4].Object.setSize(40, 40);
		GreenDots[4].Object.setOrigin(0, 0);
		GreenDots[4].Object.setPosition(100, 100);
		GreenDots[4].Times = new float[2];
		GreenDots[4].Times[0] = 0.4f;
		GreenDots[4].Times[1] = 0.5f;
		GreenDots[4].Positions = new Vector2[3];
		GreenDots[4].Positions[0] = new Vector2(580 + getShipShiftX(), 195 + getShipShiftY());
		GreenDots[4].Positions[1] = new Vector2(550 + getShipShiftX(), 200 + getShipShiftY());
		GreenDots[4].Positions[2] = new Vector2(560 + getShipShiftX(), 145 + getShipShiftY());
		GreenDots[4].Repeating = true;
		GreenDots[4].MinAlfa = 0.5f;
		GreenDots[4].MaxAlfa = 1f;
		GreenDots[4].AlfaSpeed = 1f;
		GreenDots[4].init();
	}
	
	public void update(float deltaTime)
	{
		//Blikani
		for (int i = 0; i < _timeouts.length; i++)
		{
			// Each light counts down on its own timer. A lit light goes dark for
			// MIN_TIMEOUT..MAX_TIMEOUT seconds and a dark one lights for MIN_LIGHT..MAX_LIGHT
			// seconds. Leftover negative time is discarded because the timer is reassigned rather
			// than added to.
			_timeouts[i] -= deltaTime;
			if (_timeouts[i] < 0)
			{
				if (LightSprites[i].IsShowing)
				{
					LightSprites[i].IsShowing = false;
					_timeouts[i] = MathUtils.random(MIN_TIMEOUT, MAX_TIMEOUT);
				}
				else
				{
					LightSprites[i].IsShowing = true;
					_timeouts[i] = MathUtils.random(MIN_LIGHT, MAX_LIGHT);
				}
			}
		}
		
		//Dotcek
		for (int i = 0; i < GreenDots.length; i++)
			GreenDots[i].update(deltaTime);
		
		// Only the layers created for the current version exist: Light1 to Light3 are null outside
		// VERSION_OLD and EarthAnimation is null inside it, so only the matching ones are updated.
		if (Constants.VERSION == Constants.VERSION_OLD)
		{
			Light1.update(deltaTime);
			Light2.update(deltaTime);
			Light3.update(deltaTime);
		}
		else
			EarthAnimation.update(deltaTime);
		
		if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer))
	    {
	        // Screen rotation in degrees (0, 90, 180 or 270), used below to map device axes onto
	        // screen axes; the Y reading is negated before averaging.
	        int orientation = Gdx.input.getRotation();
	        
	        float x = Gdx.input.getAccelerometerX(); 
	        float y = -Gdx.input.getAccelerometerY();
	 
	        //zprumerovani batchi od 0 do 9
	        if (avarageItemX.size() < AVARAGE_ITEMS_COUNT)
	        {
	        	// On the first reading the window is empty, so it is filled with ten copies of the
	        	// same value and oldXShift is set to it; with orientation 0 the first frame's diff
	        	// is therefore zero rather than the whole reading.
	        	for (int i = avarageItemX.size(); i < AVARAGE_ITEMS_COUNT; i++)
	        	{
	        		avarageItemX.add(x);
	        		oldXShift = x;
	        	}
	        }
	        else
	        {
	        	// Once the window is full, the oldest sample is dropped and the newest appended,
	        	// keeping exactly ten.
	        	avarageItemX.remove(0);
	        	avarageItemX.add(x);
	        }
	        
	        if (avarageItemY.size() < AVARAGE_ITEMS_COUNT)
	        {
	        	for (int i = avarageItemY.size(); i < AVARAGE_ITEMS_COUNT; i++)
	        	{
	        		avarageItemY.add(y);
	        		oldYShift = y;
	        	}
	        }
	        else
	        {
	        	avarageItemY.remove(0);
	        	avarageItemY.add(y);
	        }
	        
	        float avarageX = 0;
	        for(int i = 0; i < avarageItemX.size(); i++)
	        	avarageX += avarageItemX.get(i);
	        // The list is always full at this point, so this gives the mean.
	        avarageX /= AVARAGE_ITEMS_COUNT;
	        
	        float avarageY = 0;
	        for(int i = 0; i < avarageItemY.size(); i++)
	        	avarageY += avarageItemY.get(i);
	        avarageY /= AVARAGE_ITEMS_COUNT;
	        
	        // Swaps the two averages without a temporary: with X=2 and Y=5, X becomes 7, Y becomes
	        // 7-5=2, and X becomes 7-2=5.
	        if ( orientation == 90 )
	        {
	        	//prehozeni x a y souradnic bez pouziti promenne
		        avarageX += avarageY;
		        avarageY = avarageX - avarageY;
		        avarageX -= avarageY;
	        }
		    else if ( orientation == 180 )
		    {
		    	//otoceni obou souradnic
		    	avarageX *= -1;
		    	avarageY *= -1;
		    }
		    else if ( orientation == 270 )
		    {
		    	// Negates both averages, then swaps them the same way as for 90 degrees.
		    	avarageX *= -1;
		    	avarageY *= -1;
		    	avarageX += avarageY;
		        avarageY = avarageX - avarageY;
		        avarageX -= avarageY;
		    }
	        
	        // The change since the previous frame moves the ship, its lights and the dots
	        // incrementally with translate. Their offset from the start therefore equals the total
	        // change in average tilt, while the planet and background layers below are positioned
	        // absolutely.
	        float diffX = avarageX - oldXShift;
	        oldXShift = avarageX;
	        float diffY = avarageY - oldYShift;
	        oldYShift = avarageY;
	        	        
	        // Layers move opposite to the tilt.
	        Ship.translate(-diffX,-diffY);
	        for (int i = 0; i < LightSprites.length; i++)
	        	LightSprites[i].translate(-diffX,-diffY);
	        for (int i = 0; i < GreenDots.length; i++)
	        	GreenDots[i].Object.translate(-diffX,-diffY);
	        
	        // Example: an average X of 1.5 puts planets and old-version lights at BG_X_MIN + 3,
	        // and the second multiplication places the background tiles at BG_X_MIN + 6, giving
	        // three parallax depths.
	        avarageX *= AVARAGE_KOEF;
	        avarageY *= AVARAGE_KOEF;
	        
	        if (Constants.VERSION == Constants.VERSION_OLD)
	        {
		        PlanetLeft.setPosition(BG_X_MIN + avarageX, BG_Y_MIN + avarageY);
		        PlanetRight.setPosition(BG_X_MAX + avarageX, BG_Y_MIN + avarageY);
		        Light1.Left.setPosition(BG_X_MIN + avarageX, BG_Y_MIN + avarageY);
		        Light1.Right.setPosition(BG_X_MAX + avarageX, BG_Y_MIN + avarageY);
		        Light2.Left.setPosition(BG_X_MIN + avarageX, BG_Y_MIN + avarageY);
		        Light2.Right.setPosition(BG_X_MAX + avarageX, BG_Y_MIN + avarageY);
		        Light3.Left.setPosition(BG_X_MIN + avarageX, BG_Y_MIN + avarageY);
		        Light3.Right.setPosition(BG_X_MAX + avarageX, BG_Y_MIN + avarageY);
	        }
	        
	        avarageX *= AVARAGE_KOEF;
	        avarageY *= AVARAGE_KOEF;
	        
	        // Tile order is left-bottom, left-top, right-bottom, right-top, matching
	        // initBackground.
	        BackgroundSprites[0].setPosition(BG_X_MIN + avarageX, BG_Y_MIN + avarageY);
	        BackgroundSprites[1].setPosition(BG_X_MIN + avarageX, BG_Y_MAX + avarageY);
	        BackgroundSprites[2].setPosition(BG_X_MAX + avarageX, BG_Y_MIN + avarageY);
	        BackgroundSprites[3].setPosition(BG_X_MAX + avarageX, BG_Y_MAX + avarageY);
	    }
	}
	
	private void initLights()
	{
		// Four overlays, each paired by index with a _timeouts entry. All start hidden with a
		// random off time of 0.1 to 1 s, so they light up at different moments.
		LightSprites = new MySprite[4];
		_timeouts = new float[4];
				
		MySprite blink1 = new MySprite(Assets.instance.Static.Light1);
		blink1.setSize(175, 241);
		blink1.setOrigin(0,0);
		blink1.setPosition(-121 + getShipShiftX(), -297.5f + getShipShiftY());
		blink1.IsShowing = false;
		LightSprites[0] = blink1;
		
		MySprite blink2 = new MySprite(Assets.instance.Static.Light2);
		blink2.setSize(234, 262);
		blink2.setOrigin(0,0);
		blink2.setPosition(-98 + getShipShiftX(), 21 + getShipShiftY());
		blink2.IsShowing = false;
		LightSprites[1] = blink2;
		
		MySprite blink3 = new MySprite(Assets.instance.Static.Light3);
		blink3.setSize(385, 352);
		blink3.setOrigin(0,0);
		blink3.setPosition(71 + getShipShiftX(), 82 + getShipShiftY());
		blink3.IsShowing = false;
		LightSprites[2] = blink3;
		
		MySprite blink4 = new MySprite(Assets.instance.Static.Light4);
		blink4.setSize(350, 386);
		blink4.setOrigin(0,0);
		blink4.setPosition(331 + getShipShiftX(), -248 + getShipShiftY());
		blink4.IsShowing = false;
		LightSprites[3] = blink4;
		
		_timeouts[0] = MathUtils.random(MIN_TIMEOUT, MAX_TIMEOUT);
		_timeouts[1] = MathUtils.random(MIN_TIMEOUT, MAX_TIMEOUT);
		_timeouts[2] = MathUtils.random(MIN_TIMEOUT, MAX_TIMEOUT);
		_timeouts[3] = MathUtils.random(MIN_TIMEOUT, MAX_TIMEOUT);
	}
	
	private void initBackground()
	{
		BackgroundSprites = new Sprite[4];
		
		// The texture depends on Constants.VERSION; size and placement are the same in both
		// versions.
		Sprite bgspr1 = new Sprite(Constants.VERSION == Constants.VERSION_OLD ? Assets.instance.Static.BGLeftBottom : Assets.instance.Static.BGNewLeftBottom);
		bgspr1.setSize(999, 512);
		bgspr1.setOrigin(0,0);
		bgspr1.setPosition(BG_X_MIN, BG_Y_MIN);
		BackgroundSprites[0] = bgspr1;
		
		Sprite bgspr2 = new Sprite(Constants.VERSION == Constants.VERSION_OLD ? Assets.instance.Static.BGLeftTop : Assets.instance.Static.BGNewLeftTop);
		bgspr2.setSize(999, 512);
		bgspr2.setOrigin(0,0);
		bgspr2.setPosition(BG_X_MIN, BG_Y_MAX);
		BackgroundSprites[1] = bgspr2;
		
		Sprite bgspr3 = new Sprite(Constants.VERSION == Constants.VERSION_OLD ? Assets.instance.Static.BGRightBottom : Assets.instance.Static.BGNewRightBottom);
		bgspr3.setSize(999, 512);
		bgspr3.setOrigin(0,0);
		bgspr3.setPosition(BG_X_MAX, BG_Y_MIN);
		BackgroundSprites[2] = bgspr3;
		
		Sprite bgspr4 = new Sprite(Constants.VERSION == Constants.VERSION_OLD ? Assets.instance.Static.BGRightTop : Assets.instance.Static.BGNewRightTop);
		bgspr4.setSize(999, 512);
		bgspr4.setOrigin(0,0);
		bgspr4.setPosition(BG_X_MAX, BG_Y_MAX);
		BackgroundSprites[3] = bgspr4;
	}
	
	private void initShip()
	{
		Ship = new Sprite(Assets.instance.Static.BorgShip);
		Ship.setSize(794, 798);
		Ship.setOrigin(0,0);
		// Places the ship's lower-left corner with the same version shift used by the lights and
		// dots, so they line up with the ship.
		Ship.setPosition(-121 + getShipShiftX(), -335 + getShipShiftY());
	}
	
	private void initPlanet()
	{
		// Only one branch's sprites are created and the other branch's fields stay null, so code
		// using them must check Constants.VERSION first.
		if (Constants.VERSION == Constants.VERSION_OLD)
		{
			PlanetLeft = new Sprite(Assets.instance.Static.PlanetLeft);
			PlanetLeft.setSize(999, 512);
			PlanetLeft.setOrigin(0,0);
			PlanetLeft.setPosition(BG_X_MIN, BG_Y_MIN);
			
			PlanetRight = new Sprite(Assets.instance.Static.PlanetRight);
			PlanetRight.setSize(999, 512);
			PlanetRight.setOrigin(0,0);
			PlanetRight.setPosition(BG_X_MAX, BG_Y_MIN);
			
			Light1 = new AlfaSprite(0.7f, 1.2f, 1f, 4f);
			Light1.Left = new Sprite(Assets.instance.Static.Light1Left);
			Light1.Left.setSize(999, 512);
			Light1.Left.setOrigin(0,0);
			Light1.Left.setPosition(BG_X_MIN, BG_Y_MIN);
			
			Light1.Right = new Sprite(Assets.instance.Static.Light1Right);
			Light1.Right.setSize(999, 512);
			Light1.Right.setOrigin(0,0);
			Light1.Right.setPosition(BG_X_MAX, BG_Y_MIN);
			
			Light2 = new AlfaSprite(0.7f, 1.2f, 1f, 4f);
			Light2.Left = new Sprite(Assets.instance.Static.Light2Left);
			Light2.Left.setSize(999, 512);
			Light2.Left.setOrigin(0,0);
			Light2.Left.setPosition(BG_X_MIN, BG_Y_MIN);
			
			Light2.Right = new Sprite(Assets.instance.Static.Light2Right);
			Light2.Right.setSize(999, 512);
			Light2.Right.setOrigin(0,0);
			Light2.Right.setPosition(BG_X_MAX, BG_Y_MIN);
			
			Light3 = new AlfaSprite(0.7f, 1.2f, 1f, 4f);
			Light3.Left = new Sprite(Assets.instance.Static.Light3Left);
			Light3.Left.setSize(999, 512);
			Light3.Left.setOrigin(0,0);
			Light3.Left.setPosition(BG_X_MIN, BG_Y_MIN);
			
			Light3.Right = new Sprite(Assets.instance.Static.Light3Right);
			Light3.Right.setSize(999, 512);
			Light3.Right.setOrigin(0,0);
			Light3.Right.setPosition(BG_X_MAX, BG_Y_MIN);
		}
		else
		{
			Moon = new Sprite(Assets.instance.Static.Moon);
			Moon.setSize(604, 388);
			Moon.setOrigin(0,0);
			Moon.setPosition(MOON_X, MOON_Y);
			
			Earth = new Sprite(Assets.instance.Static.Earth);
			Earth.setSize(761, 764);
			Earth.setOrigin(0,0);
			Earth.setPosition(EARTH_X , EARTH_Y);
			
			// The animation is given the same position as the Earth sprite.
			EarthAnimation = new EarthAnimation(EARTH_X , EARTH_Y);
		}
	}
}
