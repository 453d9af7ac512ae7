/*
 * Declares one no-argument callback, destoryFloat, that returns nothing.
 */
package com.brasaren.floating;

public abstract interface IFloatUI {
	public abstract void destoryFloat();
}
