package com.talrovia.magicSantaApp.magicBooth;

/**
 * One finger on the screen: its position, pointer id and index, whether it is down, and the tag
 * of the picture it holds (extra).
 */
public class TouchPoint 
{
	int x;
	int y;
	int pointerId;
	int pointerIndex;
	Object extra;
	boolean isDown;
	boolean valid;
	
	public TouchPoint(int x, int y, int pointerId, int pointerIndex, Object extra)
	{
		this.x = x;
		this.y = y;
		this.pointerId = pointerId;
		this.pointerIndex = pointerIndex;
		this.extra = extra;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public void putXY(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void setValidity(boolean valid)
	{
		this.valid = valid;
	}
	
	public boolean isValid()
	{
		return valid;
	}
}
