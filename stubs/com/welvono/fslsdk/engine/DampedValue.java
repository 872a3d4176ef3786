// Stand-in for the maker's SDK, which is not to be had: just what the launcher calls.
package com.welvono.fslsdk.engine;

/**
 * A LimitedValue pulled by a damped spring: accel = stiffness * (target - value) - damping *
 * velocity. The callers' pairs are over- or critically damped, so it does not overshoot.
 */
public class DampedValue extends LimitedValue {

	/** Longest integration sub-step, in seconds. */
	private static final float STEP = 1 / 240f;

	private final float damping;
	private float velocity;

	/**
	 * @param stiffness spring constant, kept as the speed
	 * @param tolerance distance and speed under which the value is at rest
	 * @param damping velocity damping
	 */
	public DampedValue(float stiffness, float tolerance, float damping) {
		super(stiffness);
		this.tolerance = tolerance;
		this.damping = damping;
	}

	@Override
	public void setValue(float v) {
		super.setValue(v);
		velocity = 0;
	}

	@Override
	public void snapTo(float v) {
		super.snapTo(v);
		velocity = 0;
	}

	@Override
	public void setLimits(Float lower, Float upper) {
		float old = value;
		super.setLimits(lower, upper);
		if (value != old)
			velocity = 0;
	}

	/** Semi-implicit Euler in sub-steps of at most STEP, stable for any frame time. */
	@Override
	public void update(float dt) {
		int n = Math.max(1, (int) Math.ceil(dt / STEP));
		double h = (double) dt / n, x = value, v = velocity;
		for (int i = 0; i < n; i++) {
			v += (speed * (target - x) - damping * v) * h;
			x += v * h;
		}
		float old = value;
		value = clamp((float) x);
		velocity = (float) v;
		if (value != (float) x)
			velocity = 0;
		else if (value == old && isSettled()) {
			value = target;
			velocity = 0;
		}
	}

	/** Also requires the speed to be within eps. */
	@Override
	public boolean isWithin(float eps) {
		return super.isWithin(eps) && Math.abs(velocity) <= eps;
	}
}
