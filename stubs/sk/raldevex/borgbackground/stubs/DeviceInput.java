package sk.raldevex.borgbackground.stubs;

import com.badlogic.gdx.backends.headless.mock.input.MockInput;

/**
 * Stand-in for the phone's sensors: libGDX input with an accelerometer, whose readings and screen
 * rotation the host sets.
 */
public class DeviceInput extends MockInput {

	public float AccelerometerX;
	public float AccelerometerY;
	public int Rotation;
	
	@Override
	public boolean isPeripheralAvailable (Peripheral peripheral) {
		return peripheral == Peripheral.Accelerometer;
	}
	
	@Override
	public float getAccelerometerX () {
		return AccelerometerX;
	}
	
	@Override
	public float getAccelerometerY () {
		return AccelerometerY;
	}
	
	@Override
	public int getRotation () {
		return Rotation;
	}
}
