/*
 * Callbacks for dragging a ListView item: each move's position, and the drag's start and stop.
 */
package com.talrovia.magicSantaApp.magicBooth;

import android.view.View;
import android.widget.ListView;

public interface DragListener 
{
    void onDrag(int x, int y, ListView listView);
    void onStartDrag(View itemView);
    void onStopDrag(View itemView);
}
