// Stand-in for the maker's SDK, which is not to be had: just what the launcher calls.
package com.welvono.fslsdk;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something drawn on the GL thread: init once per GL context, then update and draw every frame.
 */
public interface Renderable {

	void init(GL10 gl);

	void draw(GL10 gl);

	/** dt in seconds. */
	void update(float dt);
}
