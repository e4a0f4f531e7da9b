/*
 * Serializable record of one child, holding name, stocking, age, date and a recording path through
 * plain getters and setters with no checks; unset fields stay null or 0.
 */
package com.talrovia.magicSantaApp.manageKids;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or changing
 * fields makes earlier serialized objects fail to load.
 */
public class Item implements Serializable {
    private String  name;
	private int stocking;
	private int age;
	private Date date;
	private String recordingPath;
	
	public int getAge() {
		return age;
	}
	public int getStocking() {
		return stocking;
	}
	public String getName() {
        return name;
    }
	public Date getDate() {
        return date;
    }
	public String getRecordingPath() {
		return recordingPath;
	}
	public void setName(String name) {
        this.name = name;
    }
	public void setStocking(int stocking) {
        this.stocking = stocking;
    }
	public void setAge(int age) {
        this.age = age;
    }
	public void setDate(Date date) {
        this.date = date;
    }
	public void setRecordingPath(String recordingPath) {
        this.recordingPath = recordingPath;
    }
}
