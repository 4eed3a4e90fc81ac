package com.galvavio.game.objects;

/**
 * How a child follows the screen scale (see ChildObject.scale): both factors, the width factor on
 * both axes, the height factor on both axes, or no screen scaling.
 */
public enum SupportingScreenType {
	DEPPENDING_BOTH, DEPPENDING_WIDTH, DEPPENDING_HEIGHT, NO_CHANGE
}
