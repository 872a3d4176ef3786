/*
 * Tile designer that keeps the Classic drawing and only flips the text area above the icon.
 */
package com.welvono.fslkernel.tiles.tiledesigner;

/**
 * Classic layout turned over: the label at the top, the icon below it.
 */
public class TextTopTileDesigner extends ClassicTileDesigner {

	@Override
	protected boolean textOnTop() {
		return true;
	}

	@Override
	public String getText() {
		return "Text on top";
	}

}
