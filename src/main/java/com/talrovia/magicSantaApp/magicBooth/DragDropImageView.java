package com.talrovia.magicSantaApp.magicBooth;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A picture added to the editor. A touch makes it the current item of MagicBoothHomeActivity and
 * leaves the gesture to MainFrameLayoutView, which moves, scales and turns it.
 */
public class DragDropImageView extends ImageView 
{
	static boolean touchPerformedOnDragDrop = false;
	
	ArrayList<TouchPoint> pointsOfContact = new ArrayList<TouchPoint>();
	float angle = 0;
	
	public DragDropImageView(Context context) 
	{
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		// Items under the finger are asked top first; the first one takes the touch, and
		// MainFrameLayoutView clears the flag once it has handled the event.
		if(ev.getActionMasked() == MotionEvent.ACTION_DOWN && !touchPerformedOnDragDrop)
		{
			MagicBoothHomeActivity.currentLastItem = MagicBoothHomeActivity.dragDropViewArrayList.indexOf(this);
			touchPerformedOnDragDrop = true;
		}
		return false;
	}
	
	public void addTouchPoint(TouchPoint tp)
	{
		pointsOfContact.add(tp);
	}
	
	public void removeTouchPoint(int pointerId)
	{
		for(int i = 0; i < pointsOfContact.size(); i++)
		{
			if(pointsOfContact.get(i).pointerId == pointerId)
			{
				pointsOfContact.remove(i);
				return;
			}
		}
	}
	
	public int getCountPointsOfContact()
	{
		return pointsOfContact.size();
	}
	
	public TouchPoint[] getPointsOfContact()
	{
		return pointsOfContact.toArray(new TouchPoint[pointsOfContact.size()]);
	}
	
	public float getAngle()
	{
		return angle;
	}
	
	public void setAngle(float angle)
	{
		this.angle = angle;
		setRotation(angle);
	}
}
