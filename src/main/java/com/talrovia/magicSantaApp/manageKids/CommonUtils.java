/*
 * Holds one app-wide AudioRecorder in a static field, which starts as null.
 */
package com.talrovia.magicSantaApp.manageKids;

import com.talrovia.magicSantaApp.otherutils.AudioRecorder;

public class CommonUtils {

	static public AudioRecorder ar = null;
}
