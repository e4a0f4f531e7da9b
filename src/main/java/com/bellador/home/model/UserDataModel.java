package com.bellador.home.model;

import android.graphics.Bitmap;

// class to store data that is required globally
public class UserDataModel {
    /**
     * This single static bitmap is shared process-wide and stays in memory until it is reassigned
     * or set to null.
     */
    public static Bitmap bg;
}
