/*
 * Draws a red ring with a translucent fill of radius 15 at each touch point whose isDown is set.
 * MainFrameLayoutView calls update with its pointer map after every touch event.
 */
package com.talrovia.magicSantaApp.magicBooth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Enumeration;
import java.util.Hashtable;

public class Slate extends View
{
    final int RADIUS_POINT = 15;
    Hashtable<Integer, TouchPoint> ptrMap;
    
    public Slate(Context context) 
    {
        super(context);
        // The tag lets the view be found with findViewWithTag("drawingSurface").
        setTag("drawingSurface");
        ptrMap = null;
    }

    @Override
    protected void onDraw(Canvas c) 
    {
        // Before the first update the map is null, so nothing is drawn.
        if(ptrMap == null || ptrMap.isEmpty())
        {
            return;
        }
        Paint painter = new Paint();

        painter.setColor(Color.RED);
        Enumeration<TouchPoint> touchPoints = ptrMap.elements();
        while(touchPoints.hasMoreElements())
        {
            TouchPoint current = touchPoints.nextElement();
            if(current.isDown) 
            {
                painter.setAlpha(255);
                painter.setStyle(android.graphics.Paint.Style.STROKE);
                c.drawCircle(current.getX(), current.getY(), RADIUS_POINT, painter);
                painter.setStyle(android.graphics.Paint.Style.FILL);
                // The fill uses alpha 80 of 255, about 31 percent opaque, under the fully opaque
                // outline.
                painter.setAlpha(80);
                c.drawCircle(current.getX(), current.getY(), RADIUS_POINT, painter);
            }
        }
    }

    public void update(Hashtable<Integer, TouchPoint> map)
    {
        ptrMap = map;
        // Keeps the caller's map itself, not a copy, so onDraw shows its state at draw time.
        invalidate();
    }
}
