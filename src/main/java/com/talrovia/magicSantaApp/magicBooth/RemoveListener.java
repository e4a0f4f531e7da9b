/*
 * Callback told, by an int, which item to remove.
 */
package com.talrovia.magicSantaApp.magicBooth;

public interface RemoveListener 
{
	void onRemove(int which);
}
