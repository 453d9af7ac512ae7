/*
 * Callback that redraws a gift view from an untyped ArrayList.
 */
package com.brasaren.floating;

import java.util.ArrayList;

public abstract interface IFloatGiftUI {
	public abstract void invalidateView(final ArrayList array);
}
