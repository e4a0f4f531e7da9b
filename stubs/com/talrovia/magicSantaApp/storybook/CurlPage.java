// Stand-in for the OpenGL page-curl library's CurlPage: it only keeps the front texture, which the
// CurlView stand-in shows.
package com.talrovia.magicSantaApp.storybook;

import android.graphics.Bitmap;

public class CurlPage {
	Bitmap front;

	public void setTexture(Bitmap texture, int side) {
		front = texture;
	}
}
