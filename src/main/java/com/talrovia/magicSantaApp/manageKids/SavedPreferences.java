/*
 * Wraps a SharedPreferences instance with typed getters and setters for a name, an age and unlock
 * flags stored under arbitrary keys. Each setter calls commit, which writes synchronously, so a
 * value can be read back immediately through any wrapper on the same preferences.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.content.SharedPreferences;

public class SavedPreferences {

	SharedPreferences sp;

	public SavedPreferences(SharedPreferences sp) {
		this.sp = sp;
	}

	public void setName(String name) {

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("NAME", name);
		editor.commit();
	}

	public String getName() {

		String name = sp.getString("NAME", "default");
		return name;
	}

	public void setAge(int age) {

		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("AGE", age);
		editor.commit();
	}

	public int getAge() {

		// Returns 999 when no age has been stored.
		int age = sp.getInt("AGE", 999);
		return age;
	}


	/**
	 * type is used directly as the key. Callers pass SKU strings, and a key that was never set
	 * reads as false, meaning locked.
	 */
	public void setUnlockValue(String type, boolean unlock)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(type, unlock);
		editor.commit();
	}

	public boolean getUnlockValue(String type) 
	{

		boolean unlocked = sp.getBoolean(type, false);
		return unlocked;
	}
	


}
