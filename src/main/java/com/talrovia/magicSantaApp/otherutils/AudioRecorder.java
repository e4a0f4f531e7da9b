/*
 * Records microphone audio to a numbered file in a MagicSanta folder on external storage and plays
 * that file back. recordWish picks a fresh path from KeyGenerator unless ChildDetails.edit is set,
 * in which case the path last given by setPath or a previous recording is reused and its old file
 * is deleted first. getPath, playbackName and deleteRecord all work on that same OUTPUT_FILE, so a
 * recording (or setPath) must come before playback or deletion.
 */
package com.talrovia.magicSantaApp.otherutils;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import com.talrovia.magicSantaApp.manageKids.ChildDetails;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

	 MediaPlayer mMediaPlayer=null;
	 MediaRecorder mMediaRecorder=null;
	 String OUTPUT_FILE=null;
     String root = Environment.getExternalStorageDirectory().toString();
     File folder = new File(root +"/MagicSanta");

	 int generator;
	 KeyGenerator key;
	 
	public AudioRecorder(SharedPreferences sp) {
        // Creates the folder once per instance so later recordings can write into it.
        folder.mkdirs();
        key=new KeyGenerator(sp);
		
	}
	
	public void recordWish(){
		// Release existing MediaRecorder, if any
	    
	    releaseMediaRecorder();
	   
	    
	    if(!ChildDetails.edit){
	    	OUTPUT_FILE=generateAudioFilePath();
	    }
	   
	    File output=new File(OUTPUT_FILE);
	    if(output.exists())
	    {
	        output.delete();
	    }
	    
	    
	    mMediaRecorder = new MediaRecorder(); // Create MediaRecorder
	    // MediaRecorder requires this order: source, then format, then encoder and output file,
	    // all before prepare.
	    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	    mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
	    mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	    mMediaRecorder.setOutputFile(OUTPUT_FILE);

	    try {
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// On a failed start the recorder is released and nulled, so a later stopRecording does
			// nothing.
			releaseMediaRecorder();
		} catch (IOException e) {
			e.printStackTrace();
			releaseMediaRecorder();
		}
	    
	    
	}
	
	
	public void releaseMediaRecorder(){
	    if (mMediaRecorder != null) {
	        mMediaRecorder.release(); // release the recorder object
	        mMediaRecorder=null;
	    }
	}
	
	public void stopRecording(){
	    if (mMediaRecorder != null) {
	        mMediaRecorder.stop(); // stop the recording
	        releaseMediaRecorder();
	    }
	}
	
	public void playbackName()throws Exception{
		// Release existing MediaPlayer ,if any
		releaseMediaPlayer();

		mMediaPlayer=new MediaPlayer();
		mMediaPlayer.setDataSource(OUTPUT_FILE);
		mMediaPlayer.prepare();
	    mMediaPlayer.start();
	}
	
	public void releaseMediaPlayer(){
		if(mMediaPlayer!=null){
			try{
			mMediaPlayer.release();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void stopPlayback(){
	    if(mMediaPlayer!=null){
	        mMediaPlayer.stop(); 
	    }
	}
	
		
	private String generateAudioFilePath() {
		generator=key.getKey();
	    // Uses the stored value and saves the next one, e.g. with nothing stored the key is 999,
	    // the file is audiorecorder999.mp3 and 1000 is committed for the next call.
	    String filename = "audiorecorder"+(generator++)+".mp3";

	    File file = new File(folder, filename);
	    key.storeKey(generator);
	    return file.getAbsolutePath();
	}
	
	public String getPath(){
		return OUTPUT_FILE;
	}
	
	public void setPath(String OUTPUT_FILE){
		this.OUTPUT_FILE=OUTPUT_FILE;
	}
	
	public void deleteRecord(){
		File file=new File(getPath());
		file.delete();
	}

}
