/*
 * Keeps one selected date in a static field, null until assigned.
 */
package com.talrovia.magicSantaApp.wishlist;

import java.util.Date;

public class SelectedDateStorage {
    public static Date dateSelected = null;
}
