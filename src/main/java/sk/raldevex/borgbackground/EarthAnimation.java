/*
 * Runs a 20-second looping sequence over the Earth overlay sprites. timeLeft counts down from
 * ANIMATION_TIME, and each phase is a window of timeLeft values. The ray shows between 17 and 12,
 * brighter below 14. The first light fades in from 16 to 15 and out from 1 to 0, the red Earth
 * fades in from 6 to 2.5 and out from 1.5 to 0, and lights 2–5 flicker between 15 and 2 as
 * triangle waves with random half-periods of 0.3–1.2 seconds. When timeLeft goes negative, init
 * zeroes every alpha and restarts the countdown.
 */
package sk.raldevex.borgbackground;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

public class EarthAnimation {
	
	public Sprite Ray;
	public Sprite RedEarth;
	public Sprite EarthLight1;
	public Sprite EarthLight2;
	public Sprite EarthLight3;
	public Sprite EarthLight4;
	public Sprite EarthLight5;
	
	/**
	 * The ray keeps this fixed spot whatever Earth coordinates the constructor receives.
	 */
	private static final float RAY_Y = 90f;
	private static final float RAY_X = -280f;
	
	private static final float LIGHT2_MAX_ALFA = 1f;
	private static final float LIGHT3_MAX_ALFA = 0.6f;
	private static final float LIGHT4_MAX_ALFA = 0.6f;
	private static final float LIGHT5_MAX_ALFA = 0.2f;
	
	
	/**
	 * Seconds left in the current cycle; every FROM/TO constant below is a value of it, so each
	 * phase runs from its larger bound down to its smaller one.
	 */
	private float timeLeft = 0;
	
	//Light 2 animation
	private float light2TimeLeft;
	/**
	 * Length of the light's current flicker half; it is the divisor that turns the light's time
	 * left into a 0–1 fraction.
	 */
	private float light2TimeGen = 0;
	/**
	 * True while the light is brightening, false while it dims.
	 */
	private boolean light2Front = true;
	
	//Light 3 animation
	private float light3TimeLeft;
	private float light3TimeGen = 0;
	private boolean light3Front = true;
	
	//Light 4 animation
	private float light4TimeLeft;
	private float light4TimeGen = 0;
	private boolean light4Front = true;
	
	//Light 5 animation
	private float light5TimeLeft;
	private float light5TimeGen = 0;
	private boolean light5Front = true;
	
	//Consts
	private float LIGHTS_TIME_MIN = 0.3f;
	private float LIGHTS_TIME_MAX = 1.2f;
	private float ANIMATION_TIME = 20;
	private float RAY_ANIMATION_FROM = 17f;
	private float RAY_ANIMATION_TO = 12f;
	private float STRONGER_RAY_ANIMATION_FROM = 14f;
	
	private float LIGHT1_ANIMATION_FROM = 16f;
	private float LIGHT1_FULL_ANIMATION_TIME = 15f;
	private float LIGHT1_REVERT_ANIMATION_TIME = 1f;
	private float LIGHT1_ANIMATION_TO = 0;
	
	private float RED_EARTH_ANIMATION_FROM = 6f;
	private float RED_EARTH_FULL_ANIMATION_TIME = 2.5f;
	private float RED_EARTH_REVERT_ANIMATION_TIME = 1.5f;
	private float RED_EARTH_ANIMATION_TO = 0;

	private float OTHER_LIGHTS_FROM = 15f;
	private float OTHER_LIGHTS_TO = 2f;
	
	private Random r = new Random();
	
	public EarthAnimation (float EARTH_X, float EARTH_Y) {
				
		// Needs Assets.instance.init to have run, otherwise Static is null here.
		Ray = new Sprite(Assets.instance.Static.Ray);
		Ray.setSize(477, 131);
		Ray.setOrigin(0, 0);		
		
		// This alpha, like the one on EarthLight5, is replaced with 0 by the init call at the end
		// of the constructor.
		Ray.setAlpha(0.8f);
		Ray.setPosition(RAY_X, RAY_Y);
		
		
		// RED EARTH
		RedEarth = new Sprite(Assets.instance.Static.RedEarth);
		RedEarth.setSize(761, 764);
		RedEarth.setOrigin(0,0);
		RedEarth.setPosition(EARTH_X, EARTH_Y);
		
		
		// Earth Lights
		EarthLight1 = new Sprite(Assets.instance.Static.EarthLight1);
		EarthLight1.setSize(761, 764);
		EarthLight1.setOrigin(0,0);
		EarthLight1.setPosition(EARTH_X, EARTH_Y);
		
		EarthLight2 = new Sprite(Assets.instance.Static.EarthLight2);
		EarthLight2.setSize(761, 764);
		EarthLight2.setOrigin(0,0);
		EarthLight2.setPosition(EARTH_X, EARTH_Y);
		
		EarthLight3 = new Sprite(Assets.instance.Static.EarthLight3);
		EarthLight3.setSize(761, 764);
		EarthLight3.setOrigin(0,0);
		EarthLight3.setPosition(EARTH_X, EARTH_Y);
		
		EarthLight4 = new Sprite(Assets.instance.Static.EarthLight4);
		EarthLight4.setSize(761, 764);
		EarthLight4.setOrigin(0,0);
		EarthLight4.setPosition(EARTH_X, EARTH_Y);
		
		EarthLight5 = new Sprite(Assets.instance.Static.EarthLight5);
		EarthLight5.setSize(761, 764);
		EarthLight5.setOrigin(0,0);
		EarthLight5.setAlpha(0.1f);
		EarthLight5.setPosition(EARTH_X, EARTH_Y);
		
		init();
	}
	
	/**
	 * Resets all alphas to 0, restarts the countdown, points every flicker upward and draws a
	 * fresh half-period for each light.
	 */
	private void init() {
		RedEarth.setAlpha(0f);
		Ray.setAlpha(0f);
		EarthLight1.setAlpha(0f);
		EarthLight2.setAlpha(0f);
		EarthLight3.setAlpha(0f);
		EarthLight4.setAlpha(0f);
		EarthLight5.setAlpha(0f);
		
		timeLeft = ANIMATION_TIME;
		
		light2Front = true;
		light3Front = true;
		light4Front = true;
		light5Front = true;
		
		// nextFloat lies in [0, 1), so each half-period falls in [0.3, 1.2) seconds.
		light2TimeLeft = light2TimeGen = r.nextFloat()*(LIGHTS_TIME_MAX - LIGHTS_TIME_MIN) + LIGHTS_TIME_MIN;
		light3TimeLeft = light3TimeGen = r.nextFloat()*(LIGHTS_TIME_MAX - LIGHTS_TIME_MIN)  + LIGHTS_TIME_MIN;
		light4TimeLeft = light4TimeGen = r.nextFloat()*(LIGHTS_TIME_MAX - LIGHTS_TIME_MIN)  + LIGHTS_TIME_MIN;
		light5TimeLeft = light5TimeGen = r.nextFloat()*(LIGHTS_TIME_MAX - LIGHTS_TIME_MIN)  + LIGHTS_TIME_MIN;
	}
	
	public void update (float deltaTime) {
		
		timeLeft -= deltaTime;
		
		if (timeLeft < 0) {
			// timeLeft becomes 20 within the same frame, so every window test below fails and that
			// frame leaves all sprites at alpha 0.
			init();
		}
		
		if (timeLeft > RAY_ANIMATION_TO && timeLeft < RAY_ANIMATION_FROM) {
			if (timeLeft < STRONGER_RAY_ANIMATION_FROM) {
				Ray.setAlpha(1f);
			}
			else {
				Ray.setAlpha(0.8f);
			}
			
		}
		else {
			Ray.setAlpha(0f);
		}
				
		
		
		// First light
		if (timeLeft > LIGHT1_ANIMATION_TO && timeLeft < LIGHT1_ANIMATION_FROM) {
			
			if (timeLeft > LIGHT1_FULL_ANIMATION_TIME) {
								
				// Linear fade-in over one second: at timeLeft 15.5 this gives (16 - 15 - 0.5) / 1
				// = 0.5.
				EarthLight1.setAlpha((LIGHT1_ANIMATION_FROM - LIGHT1_FULL_ANIMATION_TIME - (timeLeft-LIGHT1_FULL_ANIMATION_TIME)) / (LIGHT1_ANIMATION_FROM - LIGHT1_FULL_ANIMATION_TIME));
				
			}
			else if (timeLeft < LIGHT1_REVERT_ANIMATION_TIME) {				
				
				// This fade-out equals timeLeft itself: at 0.25 it gives (1 - 0 - 0.75) / 1 =
				// 0.25.
				EarthLight1.setAlpha((LIGHT1_REVERT_ANIMATION_TIME - LIGHT1_ANIMATION_TO - (LIGHT1_REVERT_ANIMATION_TIME-timeLeft)) / (LIGHT1_REVERT_ANIMATION_TIME - LIGHT1_ANIMATION_TO));
			}
			else {
				EarthLight1.setAlpha(1f);
			}
		}
		else {
			EarthLight1.setAlpha(0f);
		}
		
		
		// Red Earth
		if (timeLeft > RED_EARTH_ANIMATION_TO && timeLeft < RED_EARTH_ANIMATION_FROM) {
			
			if (timeLeft > RED_EARTH_FULL_ANIMATION_TIME) {
								
				// Fade-in over 3.5 seconds: at timeLeft 4.25 it gives (6 - 2.5 - 1.75) / 3.5 =
				// 0.5.
				RedEarth.setAlpha((RED_EARTH_ANIMATION_FROM - RED_EARTH_FULL_ANIMATION_TIME - (timeLeft-RED_EARTH_FULL_ANIMATION_TIME)) / (RED_EARTH_ANIMATION_FROM - RED_EARTH_FULL_ANIMATION_TIME));
				
			}
			else if (timeLeft < RED_EARTH_REVERT_ANIMATION_TIME) {				
				
				// Fade-out over 1.5 seconds: at timeLeft 0.75 it gives (1.5 - 0 - 0.75) / 1.5 =
				// 0.5.
				RedEarth.setAlpha((RED_EARTH_REVERT_ANIMATION_TIME - RED_EARTH_ANIMATION_TO - (RED_EARTH_REVERT_ANIMATION_TIME-timeLeft)) / (RED_EARTH_REVERT_ANIMATION_TIME - RED_EARTH_ANIMATION_TO));
			}
			else {
				RedEarth.setAlpha(1f);
			}
			
			
		}	
		else {
			RedEarth.setAlpha(0f);
		}
				
		
		// Lights
		if (timeLeft > OTHER_LIGHTS_TO && timeLeft < OTHER_LIGHTS_FROM) {
			
			// Light 2
			light2TimeLeft -= deltaTime;
			// When a half expires, the light turns around. The new half starts with its time left
			// equal to its length, so alpha continues from the peak, or from 0, without a jump.
			if (light2TimeLeft < 0) {
				light2TimeLeft = light2TimeGen = r.nextFloat()*(LIGHTS_TIME_MAX - LIGHTS_TIME_MIN) + LIGHTS_TIME_MIN;
				light2Front = !light2Front;
			}
			
			if (light2Front) {
				// Rising half: with a 0.8 s half and 0.2 s left, alpha is (0.6 / 0.8) * 1 = 0.75.
				EarthLight2.setAlpha(((light2TimeGen-light2TimeLeft) / light2TimeGen) * LIGHT2_MAX_ALFA);
			}
			else {
				// Falling half: alpha shrinks with the time left and reaches 0 as the half
				// expires.
				EarthLight2.setAlpha((light2TimeLeft / light2TimeGen) * LIGHT2_MAX_ALFA);
			}
			
			// Light 3
			light3TimeLeft -= deltaTime;
			// Lights 3 to 5 repeat the same scheme with their own timers and lower peaks.
			if (light3TimeLeft < 0) {
				light3TimeLeft = light3TimeGen = r.nextFloat()*(LIGHTS_TIME_MAX-LIGHTS_TIME_MIN) + LIGHTS_TIME_MIN;
				light3Front = !light3Front;
			}
			
			if (light3Front) {
				EarthLight3.setAlpha(((light3TimeGen-light3TimeLeft) / light3TimeGen) * LIGHT3_MAX_ALFA);
			}
			else {
				EarthLight3.setAlpha((light3TimeLeft / light3TimeGen) * LIGHT3_MAX_ALFA);
			}
			
			// Light 4
			light4TimeLeft -= deltaTime;
			if (light4TimeLeft < 0) {
				light4TimeLeft = light4TimeGen = r.nextFloat()*(LIGHTS_TIME_MAX-LIGHTS_TIME_MIN) + LIGHTS_TIME_MIN;
				light4Front = !light4Front;
			}
			
			if (light4Front) {
				EarthLight4.setAlpha(((light4TimeGen-light4TimeLeft) / light4TimeGen) * LIGHT4_MAX_ALFA);
			}
			else {
				EarthLight4.setAlpha((light4TimeLeft / light4TimeGen) * LIGHT4_MAX_ALFA);
			}
			
			// Light 5
			light5TimeLeft -= deltaTime;
			if (light5TimeLeft < 0) {
				light5TimeLeft = light5TimeGen = r.nextFloat()*(LIGHTS_TIME_MAX-LIGHTS_TIME_MIN) + LIGHTS_TIME_MIN;
				light5Front = !light5Front;
			}
			
			if (light5Front) {
				EarthLight5.setAlpha(((light5TimeGen-light5TimeLeft) / light5TimeGen) * LIGHT5_MAX_ALFA);
			}
			else {
				EarthLight5.setAlpha((light5TimeLeft / light5TimeGen) * LIGHT5_MAX_ALFA);
			}
		}
		else {
			// Outside the flicker window the lights are hidden, but their timers and directions
			// keep their state until init.
			EarthLight2.setAlpha(0f);
			EarthLight3.setAlpha(0f);
			EarthLight4.setAlpha(0f);
			EarthLight5.setAlpha(0f);
		}
		
	}
	
	/**
	 * Draw order sets the layering: the red Earth at the bottom, the lights above it from 5 down
	 * to 1, and the ray on top.
	 */
	public void draw (Batch batch) {
		
		RedEarth.draw(batch);		
		
		EarthLight5.draw(batch);
		EarthLight4.draw(batch);
		EarthLight3.draw(batch);
		EarthLight2.draw(batch);		
		EarthLight1.draw(batch);		
		Ray.draw(batch);
	}

}
