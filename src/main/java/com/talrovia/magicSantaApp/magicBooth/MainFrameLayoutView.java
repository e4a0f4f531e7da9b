/*
 * A FrameLayout that handles touches for the item at MagicBoothHomeActivity.currentLastItem in
 * dragDropViewArrayList, reading its shared state from the activity's static fields. With one
 * pointer, onTouchEvent moves that item with the finger. On release in the top-right trash zone it
 * messages the activity's trash handlers and calls the DropListener. Every event then also takes
 * the multi-touch path, where handleActionDown, handleActionUp and handleActionMove track pointers
 * in ptrMap and turn one finger circling another into rotation of a DragDropImageView. Pinch
 * scaling is passed to the activity's scaleMethod, and ptrMap is handed to the Slate after each
 * event.
 */
package com.talrovia.magicSantaApp.magicBooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.R;

import java.util.Hashtable;

public class MainFrameLayoutView extends FrameLayout {
	
	
	/**
	 * Static, so one flag is shared by all instances; each ACTION_DOWN re-arms it, and it is
	 * cleared once the hover sound has played.
	 */
	static boolean trashHighlihtSound = false;
	
	DropListener mDropListener;
	RemoveListener mRemoveListener;
	DragListener mDragListener;

	ImageView mDragView;
	boolean mDragMode;
	int mStartPosition;
	int mEndPosition;
	GestureDetector mGestureDetector;
	
	
	public MainFrameLayoutView(Context context) {
		super(context);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		parent = this;
		drawingSurface = new Slate(context);
	}

	public MainFrameLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		parent = this;
		drawingSurface = new Slate(context);
	}

	public MainFrameLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		parent = this;
		drawingSurface = new Slate(context);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public void setDragListener(DragListener l) {
		mDragListener = l;
	}
	
	private ScaleGestureDetector mScaleDetector;
	boolean isWidthCalculated = false;
	int width = 0;
	int height = 0;
	int difx = 0;
	int dify = 0;
	float tempAngle = 0;
	final int PICTURE_ADD_DURATION = 500;
	private final int SCRUB_FACTOR = 2;
    @Override
    public boolean onTouchEvent(MotionEvent ev) 
    {
    	// Runs on every touch, before the guard below, so even an ignored touch hides the menu
    	// bar.
    	MagicBoothHomeActivity.homeActivity.hideMenuBarHandlerViewHandler.sendEmptyMessage(0);
        
        // With no items or an out-of-range index there is nothing to move; returning false
        // declines the gesture, so Android sends no further events of it to this view.
        if(MagicBoothHomeActivity.dragDropViewArrayList.size() <= 0 || MagicBoothHomeActivity.currentLastItem < 0 || MagicBoothHomeActivity.currentLastItem>=MagicBoothHomeActivity.dragDropViewArrayList.size())
        {
            return false;
        }
    	
    	
    	mScaleDetector.onTouchEvent(ev);
        if(ev.getPointerCount() <= 1)
		{
	    	final int action;
	        if(ev.getAction() == MotionEvent.ACTION_DOWN)
	        {
	        	// The offset from finger to item, in raw screen coordinates, is kept for the whole
	        	// drag so the item does not jump. An item at x 100 touched at raw x 160 gives difx
	        	// -60, and a finger at 200 then places it at 140.
	        	difx = (int) (MagicBoothHomeActivity.dragDropViewArrayList.get(MagicBoothHomeActivity.currentLastItem).getX()-ev.getRawX());
	    		dify = (int) (MagicBoothHomeActivity.dragDropViewArrayList.get(MagicBoothHomeActivity.currentLastItem).getY()-ev.getRawY());
	    	}
	    	action = ev.getAction();
	    	
	    	
	    	int x = (int) ev.getRawX()+difx;
	    	int y = (int) ev.getRawY()+dify;
	      
	    	if (action == MotionEvent.ACTION_DOWN) 
	    	{
	    		mDragMode = true;
	    	}
	    	
	    	if(!mDragMode) 
	    	{
	    		return super.onTouchEvent(ev);
	    	}
	
	    	
	    	if(action == MotionEvent.ACTION_DOWN)
	    	{
	    		trashHighlihtSound = true;
	    	}
	    	
	    	// hovering over the trash area plays the hover sound once per drag
	    	if(trashHighlihtSound && ev.getX() > MagicBoothHomeActivity.size.x-50 && ev.getY() < 35)
	        {
	        	SharedPreferences appButtonTextVolSharedPrefObj = MagicBoothHomeActivity.homeActivity.getSharedPreferences("shrdPref", MagicBoothHomeActivity.MODE_PRIVATE);
	    		if(appButtonTextVolSharedPrefObj.getInt("VolumeStatus", 1)==1)
	    		{
	    			MagicBoothHomeActivity.mediaPHandler.startTrashHoverMusic(MagicBoothHomeActivity.homeActivity);
	    			MagicBoothHomeActivity.trashView.setImageResource(R.drawable.trashon);
	    			MagicBoothHomeActivity.trashView.invalidate();
	    		}
	        	
	        	trashHighlihtSound = false;
	        }
	    	else if(ev.getX() > MagicBoothHomeActivity.size.x-50)
	    	{
	        	if(ev.getY() < 35)
	        	{
	        	}
	        }
	    	
	    	
	    	
	    	switch (action) 
	    	{
	    		case MotionEvent.ACTION_MOVE:
	    		{
					// Keeps at least about 10 px of the item on the view: with width 200 and
					// scaleX 0.5, x must exceed 10 - 100 = -90 and stay below getWidth() + 10.
					if(x>10-MagicBoothHomeActivity.dragDropViewArrayList.get(MagicBoothHomeActivity.currentLastItem).getWidth()*MagicBoothHomeActivity.dragDropViewArrayList.get(MagicBoothHomeActivity.currentLastItem).getScaleX() && y>10-MagicBoothHomeActivity.dragDropViewArrayList.get(MagicBoothHomeActivity.currentLastItem).getHeight()*MagicBoothHomeActivity.dragDropViewArrayList.get(MagicBoothHomeActivity.currentLastItem).getScaleY() && (x-10)<getWidth() && (y-10)<getHeight())
					{
						MagicBoothHomeActivity.dragDropViewArrayList.get(MagicBoothHomeActivity.currentLastItem).setX(x);
						MagicBoothHomeActivity.dragDropViewArrayList.get(MagicBoothHomeActivity.currentLastItem).setY(y);
						
					}
					break;
	    		}
	    		
	    		
	    		
	    		case MotionEvent.ACTION_CANCEL:
	    		case MotionEvent.ACTION_UP:
	    		{
	    			
	    			
	    			System.out.println("*********ev.getX()**"+ev.getX());
	    			System.out.println("*********ev.getY()**"+ev.getY());
	    			System.out.println("*********x ,y***"+x+"****"+y);
	    			
	    			// The trash test uses view-relative ev.getX and ev.getY, not the offset x and
	    			// y: the finger must end within 50 px of size.x and above y 35.
	    			if(ev.getX() > MagicBoothHomeActivity.size.x-50 && ev.getY() < 35)
	        		{
	        			MagicBoothHomeActivity.homeActivity.mTrashHandler.sendEmptyMessage(MagicBoothHomeActivity.currentLastItem);
	        			MagicBoothHomeActivity.homeActivity.mTrashHoverHandler.sendEmptyMessage(0);
	        		}
	        		
	    			
	    			mDragMode = false;
	    			if (mDropListener != null) 
	    			{
	    				mDropListener.onDrop(x, y);
	    			}
	    			break;
	    		}
	    		
	    	}
		}
        
    	
		// handling of touch events on multiple touch points
		
		DragDropImageView.touchPerformedOnDragDrop = false;
		
    	// Any exception here, such as a tag lookup that finds no view, is printed, and the event
    	// is still consumed.
    	try 
    	{
			int action = ev.getAction();
			
			int i = 0;
			int actionCode = action & MotionEvent.ACTION_MASK;
			int ptrId = ev.getPointerId(i);

			// pointer down/up are handled like down/up
			if (actionCode < 7 && actionCode > 4) 
			{
				// ACTION_POINTER_DOWN (5) becomes ACTION_DOWN (0), and ACTION_POINTER_UP (6)
				// becomes ACTION_UP (1).
				actionCode = actionCode - 5;
			}
			
			
			int ptrCount = ev.getPointerCount();
			
			if (ptrCount > 1) 
			{
				// With several pointers, the index of the pointer that went down or up is read
				// from the action's high bits; with one pointer, index 0 is used.
				i = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
				ptrId = ev.getPointerId(i);
			}
			
			switch (actionCode) 
			{
				case MotionEvent.ACTION_DOWN:
					handleActionDown(i, ptrId, ev);
					break;
					
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					handleActionUp(i, ptrId, ev);
					break;
					
				case MotionEvent.ACTION_MOVE:
					handleActionMove(ptrCount, ev);
					break;
				default:
					break;
			}

			drawingSurface.update(ptrMap);
				
		} 
    	catch (Exception er)
		{
			er.printStackTrace();
		}

        return true;
    }
    
  //compute angle between fingers
    float rotationM(MotionEvent event) {
        // Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180; the event
        // must hold at least two pointers.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }
    
    
    
    MainFrameLayoutView parent;
    /**
     * Keyed by pointer id; entries stay after the pointer lifts, with isDown false, so Slate draws
     * only pointers still down.
     */
    Hashtable<Integer, TouchPoint> ptrMap = new Hashtable<>();
    int tagCount = 0;
    boolean isInteractive = true;
    
    Slate drawingSurface;
    
    
    
    private float getInclination(int x1, int y1, int x2, int y2)
	{
    	float angle;
    	// A vertical line has no slope, so it is given 90 degrees directly.
    	if((x2-x1) == 0)
    	{
    		angle = 90;
    	}
    	else
    	{
	    	// atan returns -90 to 90 degrees, so direction is lost: (0,0) to (10,10) and (0,0) to
	    	// (-10,-10) both give 45.
	    	float slope = (y2-y1) / (float)(x2-x1);
	    	float angleInRadian = (float)Math.atan(slope);
	    	angle = (float)(angleInRadian*180/Math.PI);
    	}
    	return angle;
	}
    
    private void handleActionDown(int i, int ptrId, MotionEvent event) 
    {
		
		int x = (int) event.getX(i);
		int y = (int) event.getY(i);
		
		View touchedView = MagicBoothHomeActivity.dragDropViewArrayList.get(MagicBoothHomeActivity.currentLastItem);
		
		// Every new pointer is attached to the current item, wherever on the view it lands; it
		// counts as valid only if that item is a DragDropImageView.
		TouchPoint tp = new TouchPoint(x, y, ptrId, i, touchedView.getTag());
		tp.setValidity(false);
		tp.isDown = true;
		
		if(touchedView instanceof DragDropImageView)
		{
			DragDropImageView pic = (DragDropImageView)touchedView;
			pic.addTouchPoint(new TouchPoint(x, y, ptrId, i, null));
			pic.getCountPointsOfContact();
			parent.invalidate();
			// handleActionUp and handleActionMove pass this tag to findViewWithTag to find the
			// picture again.
			tp.extra = touchedView.getTag();
			tp.setValidity(true);
		}
		
		
		ptrMap.put(ptrId, tp);
	}
    
    
    private void handleActionUp(int i, int ptrId, MotionEvent event) 
    {
		int x = (int) event.getX(i);
		int y = (int) event.getY(i);

		// A pointer id never recorded by handleActionDown gives null here, and the exception is
		// caught in onTouchEvent.
		TouchPoint pt = ptrMap.get(ptrId);
		
		if(pt.isValid())
		{
			DragDropImageView pic = (DragDropImageView)parent.findViewWithTag(pt.extra);
			pic.removeTouchPoint(ptrId);
		}
		
		pt.setValidity(false);
		pt.isDown = false;
		ptrMap.put(ptrId, pt);
	}
    
    
    private void handleActionMove(int ptrCount, MotionEvent ev) 
    {
		for (int i = 0; i < ptrCount; i++) {
			int ptrId = ev.getPointerId(i);
			
			int x = (int) ev.getX(i);
			int y = (int) ev.getY(i);

			TouchPoint pt = ptrMap.get(ptrId);
			if(pt!=null)
			{
				if(pt.isValid())
				{
					int dx = x - pt.getX();
					int dy = y - pt.getY();
					
					if (dx == 0 && dy == 0) continue;//No change
					//Noise check
					if(Math.abs(dx)>=3 || Math.abs(dy)>=3)
					{
						// Moves under 3 px on both axes skip rotation, but the stored position is
						// still updated below.
						DragDropImageView pic = (DragDropImageView)parent.findViewWithTag(pt.extra);
						
						//If 2 Points Touched
						int numPtsContact = pic.getCountPointsOfContact();
						
						Log.i("----------NUM PTS:", numPtsContact +" dx:"+dx+" dy:"+dy);
						// Rotation happens only with exactly two contacts; one finger on a picture
						// does nothing here.
						if(numPtsContact == 2)
						{
							try
							{
								TouchPoint[] ptsOfContact = pic.getPointsOfContact();
								TouchPoint leftPt; 
								if(ptsOfContact[0].pointerId != ptrId)
								{
									leftPt = ptsOfContact[0];
								}
								else
								{
									leftPt = ptsOfContact[1];
								}
								float angleOld = getInclination(leftPt.getX(), leftPt.getY(), pt.getX(), pt.getY());
								float angleNew = getInclination(leftPt.getX(), leftPt.getY(), x, y);
								// Example: pivot (0,0), old point (10,0) at 0 degrees, new point
								// (10,10) at 45 degrees, so theta is 45 and the picture turns by
								// 45.
								float theta = angleNew - angleOld;
								// A line passing vertical flips getInclination from near 90 to
								// near -90, a change near 180; anything over 100 is treated as
								// that flip and ignored.
								if(Math.abs(theta) > 100)
								{
									//Jump in Rotation
									theta = 0;
								}
								pic.setAngle(pic.getAngle() + theta);
							}
							catch(Exception e)
							{
								
							}
						}
					}
				}
				
				pt.putXY(x,y);
				ptrMap.put(ptrId, pt);
			}
			
		}
	}
    
    
    
	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	    @Override
	    public boolean onScale(ScaleGestureDetector detector) {
	        // The return value tells the detector whether the scale was handled; if false, the
	        // detector keeps accumulating the factor until a later call returns true.
	        return MagicBoothHomeActivity.homeActivity.scaleMethod(detector);
	    }
	}
	
	private static boolean disableFlag = false;
}
