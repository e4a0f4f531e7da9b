/*
 * A row view that inflates a record-and-play layout and switches between recording and playback
 * when its two image buttons are tapped. The single listener onClk checks which view was tapped
 * and keeps this row's state in isRecording and isPlaying. It drives audio through the shared
 * ChildDetails.objChildDetails instance and CommonUtils.ar. Recording wins over playback: play
 * taps do nothing while recording, and every record tap stops playback first. The background shape
 * is picked from an adapter type constant in the constructor.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;

public class CustAdapterRecord extends RelativeLayout{
	public ImageView img_rec;
	public ImageView img_play;
	public TextView txt_blk;
	Context context;
	LayoutInflater inflater;
	View convertView;
	RelativeLayout background;
	
	/**
	 * Per-row state changed only inside onClk; isRecording decides whether a play tap does
	 * anything at all.
	 */
	boolean isRecording=false;
	boolean isPlaying=false;
	
	/**
	 * Background shape codes taken by the constructor and setBackground; any other value falls
	 * back to transparent.
	 */
	final static public int TYPE_TOP_ROUND=0;
	final static public int TYPE_RECTANGLE=1;
	final static public int TYPE_BOTTOM_ROUND=2;
	final static public int TYPE_ROUND_RECT=3;
	
	int bg_type=TYPE_RECTANGLE;
	public CustAdapterRecord(Context cntx,int adapterType) {
		super(cntx);
		this.context=cntx;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root and then added as the only child, so layout_* attributes on
		// the layout's root element are not applied by inflate.
		convertView=inflater.inflate(R.layout.adpt_record, null);
		addView(convertView);
		background=(RelativeLayout) convertView.findViewById(R.id.adpt_bg_rec);
		bg_type=adapterType;
		setBackground(bg_type);
		
		
		txt_blk=(TextView)convertView.findViewById(R.id.adpt4_blkTxt);	
		setBlackText("Say Child's Name");
		
		img_rec = (ImageView)convertView.findViewById(R.id.adpt4_rec);	
		// onClk already exists here because field initializers run after super() and before the
		// rest of the constructor body.
		img_rec.setOnClickListener(onClk);
		img_rec.setBackgroundResource(R.drawable.btn_child_details_record);
		
		
		img_play= (ImageView)convertView.findViewById(R.id.adpt4_play);	
		img_play.setOnClickListener(onClk);
		img_play.setBackgroundResource(R.drawable.btn_child_details_play_unchk);
		
		
	}
	public void setBlackText(String txt)
	{
		txt_blk.setText(txt);
	}
	public String getBlackText()
	{
		return txt_blk.getText().toString();
	}
	View.OnClickListener onClk= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == img_play){
				
				//Playback is ignored while recording
				
				if(isRecording){
					
					
				}
				else{
					if(isPlaying){
						
						//Show play button
						img_play.setBackgroundResource(R.drawable.btn_child_details_play_chk);
						
						//Stop playing recording
						isPlaying=false;
						
						// Removing the pending runnableToStopPlaying keeps the timer from the
						// earlier play from firing after this manual stop.
						ChildDetails.objChildDetails.stopSoundPool();
						if(ChildDetails.objChildDetails.handlerToStopPlaying!=null)
							ChildDetails.objChildDetails.handlerToStopPlaying.removeCallbacks(ChildDetails.objChildDetails.runnableToStopPlaying);
					}
					else{
						
						// Playback starts only when CommonUtils.ar.getPath() is not empty;
						// otherwise the tap changes nothing.
						if(!CommonUtils.ar.getPath().equals(""))
						{
							
						
							//Show Stop Button
							img_play.setBackgroundResource(R.drawable.btn_child_details_play_unchk);
							
							//Start playing recording
							isPlaying=true;
							
							ChildDetails.objChildDetails.playSoundPool();
							// Posts runnableToStopPlaying after soundPoolAudioTime so playback
							// ends on its own; the post is skipped if the handler is null.
							if(ChildDetails.objChildDetails.handlerToStopPlaying!=null)
								ChildDetails.objChildDetails.handlerToStopPlaying.postDelayed(ChildDetails.objChildDetails.runnableToStopPlaying, ChildDetails.objChildDetails.soundPoolAudioTime);
						}
					}
				}
				
				
				
			}
			else if(v==img_rec){
				
				//Stop play recording
				isPlaying=false;
				// Every record tap halts playback first, so this row never records and plays at
				// the same time.
				ChildDetails.objChildDetails.stopSoundPool();
				
				if(isRecording){
					
					//Show record button
					img_rec.setBackgroundResource(R.drawable.btn_child_details_record);
					//Stop Recording
					
					if(CommonUtils.ar != null){
						CommonUtils.ar.stopRecording();
					}
					
					// getSoundPool runs only after CommonUtils.ar.stopRecording(), and this order
					// is kept for every finished take.
					ChildDetails.objChildDetails.getSoundPool();
					

					isRecording=false;
					
					
					//Enable playing button
					img_play.setBackgroundResource(R.drawable.btn_child_details_play_chk);
					txt_blk.setText("GOT IT!");
					
				}
				else{
					
					//Show stop button
					img_rec.setBackgroundResource(R.drawable.btn_child_details_stop);
					
					//Start Recording
					
					if(CommonUtils.ar != null){
						CommonUtils.ar.recordWish();
					}
					
					
					
					
					isRecording=true;
					
					//Disable playing button
					img_play.setBackgroundResource(R.drawable.btn_child_details_play_unchk);
				}
				
			}
			
			
		}
	};
	/**
	 * Overloads View.setBackground(Drawable) with an int code and styles the inner background
	 * layout, not this view. For example TYPE_ROUND_RECT (3) gives bg_round_rect, while 7 reaches
	 * default and the row turns transparent.
	 */
	public void setBackground(int bgtype)
	{
		switch (bgtype) {
		case TYPE_TOP_ROUND:
			background.setBackgroundResource(R.drawable.bg_list_top_selector);
			break;

		case TYPE_RECTANGLE:
			background.setBackgroundResource(R.drawable.bg_list_between_selector);
			break;
			
		case TYPE_BOTTOM_ROUND:
			background.setBackgroundResource(R.drawable.bg_list_bottom_selector);
			break;
			
		case TYPE_ROUND_RECT:
			background.setBackgroundResource(R.drawable.bg_round_rect);
			break;
			
		default:
			background.setBackgroundResource(android.R.color.transparent);
			break;
		}
	}
}
