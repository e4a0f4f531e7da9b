/*
 * Callback that receives the x, y position where a drag ends.
 */
package com.talrovia.magicSantaApp.magicBooth;

public interface DropListener 
{
    void onDrop(int x, int y);
}
