/*
 * Notified by TextureSource.upload once a bitmap texture is uploaded.
 */
package com.welvono.fslkernel.scaling;

public interface TextureListener {
	public void onTextureLoaded(TextureSource source);
}
