/*
 * Callback that redraws a view from an untyped ArrayList of entries.
 */
package com.brasaren.floating;

import java.util.ArrayList;

public abstract interface IFloatNotiftyUI {
	public abstract void invalidateView(final ArrayList array);
}
