/*
 * Shows one message passed in through the launching intent's "MESSAGE" extra, under a fixed
 * heading and above a fixed signature, with all three labels in one bundled italic font. onCreate
 * builds the views in initUI before implementflow wires the clicks, because the home listener
 * needs the top bar that initUI creates. The home button and the system back key both start
 * HomeScreen without a transition animation and finish this screen, so it is not left on the back
 * stack.
 */
package com.talrovia.magicSantaApp.requestSanta;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.otherutils.TopBar;

public class Message_from_santa extends Activity{

	TopBar topbar;
	LinearLayout topbarLayout;
	TextView heading;
	TextView message;
	TextView fromSanta;
	private Bundle messageDetails;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_message_from_santa);
		
		initUI();
		implementflow();
	}
	
	private void initUI() 
	{
		// Extras are read before any view is filled, because the message text below comes from the
		// "MESSAGE" key of this bundle.
		messageDetails = getIntent().getExtras();
		topbar=new TopBar(getApplicationContext());
		topbar.setTopBarHeading(R.string.title_activity_request_santa, false);
		topbar.setVisibilityForBack(false);
		topbar.setVisibilityForHome(true);
		topbar.setVisibilityForLock(false);
		topbar.setTextForBack("Back");
		topbarLayout=(LinearLayout)findViewById(R.id.topbar);
		topbarLayout.addView(topbar);
		
		heading = (TextView)findViewById(R.id.msgHeading);
		heading.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arno_pro_bold_italic.otf"));
		heading.setText("Message");
		
		message = (TextView)findViewById(R.id.msgContent);
		message.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arno_pro_bold_italic.otf"));
		message.setText(messageDetails.getString("MESSAGE") );
		
		fromSanta = (TextView)findViewById(R.id.msgSign);
		fromSanta.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arno_pro_bold_italic.otf"));
		fromSanta.setText(" - Santa Claus");
		
		
		
	}
	
	private void implementflow() {
		topbar.getHomeButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),HomeScreen.class));
				overridePendingTransition(0, 0);
				finish();
				
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		// Overrides the default back behaviour so the user lands on HomeScreen, with no animation,
		// rather than on whatever activity was below.
		startActivity(new Intent(Message_from_santa.this,HomeScreen.class));
		overridePendingTransition(0, 0);
		finish();
	}
	
@Override
protected void onDestroy() {
	super.onDestroy();
}
	
	
	

}
