// Stand-in for the maker's SDK, which is not to be had: just what the launcher calls.
package com.welvono.fslsdk.engine;

/**
 * A float that eases exponentially towards a target at a rate of speed per second. Value and
 * target are kept inside optional limits; a null limit leaves that side open.
 */
public class LimitedValue {

	protected float value;
	protected float target;
	protected float speed;
	protected Float lower;
	protected Float upper;
	/** Distance from the target under which the value counts as settled. */
	protected float tolerance = 1e-3f;

	public LimitedValue(float speed) {
		this.speed = speed;
	}

	public float getValue() {
		return value;
	}

	/** Moves the value (clamped) and leaves the target alone. */
	public void setValue(float v) {
		value = clamp(v);
	}

	public float getTarget() {
		return target;
	}

	public void setTarget(float t) {
		target = clamp(t);
	}

	public void animateTo(float t) {
		setTarget(t);
	}

	public void scrollTo(float t) {
		setTarget(t);
	}

	/** Sets value and target at once, both clamped. */
	public void snapTo(float v) {
		value = target = clamp(v);
	}

	public void setPosition(float v) {
		snapTo(v);
	}

	public void setSpeed(float s) {
		speed = s;
	}

	/** A null limit leaves that side open. Target and value are clamped into the new limits. */
	public void setLimits(Float lower, Float upper) {
		this.lower = lower;
		this.upper = upper;
		target = clamp(target);
		value = clamp(value);
	}

	public void setBounds(Float lower, Float upper) {
		setLimits(lower, upper);
	}

	/** Widens whichever limit excludes t, then aims at t. */
	public void setTargetExpandingLimits(float t) {
		if (lower != null && t < lower)
			lower = t;
		if (upper != null && t > upper)
			upper = t;
		setTarget(t);
	}

	/**
	 * Eases by 1 - e^(-speed*dt) of the distance left, so any dt is stable and never overshoots.
	 * When float precision stalls the value close to the target, it lands exactly on it.
	 */
	public void update(float dt) {
		float v = clamp((float) (value + (target - value) * (1 - Math.exp(-speed * dt))));
		boolean passed = value < target ? v > target : v < target;
		if (passed || (v == value && isSettled()))
			v = target;
		value = v;
	}

	public boolean isWithin(float eps) {
		return Math.abs(target - value) <= eps;
	}

	public boolean isAtRest(float eps) {
		return isWithin(eps);
	}

	public boolean isSettled() {
		return isWithin(tolerance);
	}

	public boolean isAtRest() {
		return isSettled();
	}

	public boolean isAnimating() {
		return !isSettled();
	}

	/** True when the value sits on an existing limit. */
	public boolean isAtBound() {
		return (lower != null && value <= lower) || (upper != null && value >= upper);
	}

	/** Where the value lies between the limits, 0..1; 0.5 without a usable range. */
	public float getNormalized() {
		if (lower == null || upper == null || upper <= lower)
			return 0.5f;
		return Math.max(0f, Math.min(1f, (value - lower) / (upper - lower)));
	}

	public float getProgress() {
		return getNormalized();
	}

	protected float clamp(float v) {
		if (lower != null && v < lower)
			return lower;
		if (upper != null && v > upper)
			return upper;
		return v;
	}
}
