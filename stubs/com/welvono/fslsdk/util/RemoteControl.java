// Stand-in for the maker's SDK, which is not to be had: just what the launcher calls.
package com.welvono.fslsdk.util;

/**
 * Lazy singleton; start2() does nothing here.
 */
public class RemoteControl {

	private static RemoteControl instance;

	private RemoteControl() {
	}

	public static synchronized RemoteControl getInstance() {
		if (instance == null)
			instance = new RemoteControl();
		return instance;
	}

	public void start2() {
	}
}
