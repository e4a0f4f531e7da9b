/*
 * Data holder pairing a Bitmap with a String tag.
 */
package com.talrovia.magicSantaApp.magicBooth;

import android.graphics.Bitmap;

public class ImageObject 
{
	Bitmap bitmap;
	
	String tag;
}
