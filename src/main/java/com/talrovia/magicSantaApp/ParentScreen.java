package com.talrovia.magicSantaApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talrovia.magicSantaApp.AnimationHelper.AnimationLoaderSnow;
import com.talrovia.magicSantaApp.manageKids.ChildrenList;
import com.talrovia.magicSantaApp.manageKids.PurchaseList;
import com.talrovia.magicSantaApp.otherutils.BottomBar;
import com.talrovia.magicSantaApp.otherutils.NetworkUtil;
import com.talrovia.magicSantaApp.otherutils.TopBar;
import com.talrovia.magicSantaApp.requestSanta.RequestSanta;
import com.talrovia.magicSantaApp.wishlist.HearWishlist;

/**
 * Parents' hub screen. It has a custom top bar with Home and Exit, a bottom tab bar, an in-app web
 * page and shortcuts to the kid, wishlist, Santa and purchase screens.
 */
public class ParentScreen extends Activity {
	TopBar topbar;
	LinearLayout topbarLayout;
	BottomBar bottombar;
	LinearLayout bottombarLayout;
	AnimationLoaderSnow animSnow;
	ImageView snow;
	WebView webView;
	ProgressBar progressBar;
	SharedPreferences sp;
	SharedPreferences.Editor ed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is hidden because the custom TopBar added to the layout below replaces
		// it.
		getActionBar().hide();
		setContentView(R.layout.activity_parent_screen);
		// TopBar class instantiated
		topbar = new TopBar(getApplicationContext());
		// Heading for Page
		topbar.setTopBarHeading("Parents", false);
		// Set visibility of Home button for a page.
		topbar.setVisibilityForHome(true);
		//Set visibility of Lock button for a page.
		topbar.setVisibilityForLock(false);
		// Set visibility of Back button for a page.
		topbar.setVisibilityForBack(true);
		// Set the Text on back button for a page.
		topbar.setTextForBack("Exit");
		topbarLayout = (LinearLayout)findViewById(R.id.topbar);
		topbarLayout.addView(topbar);
		//Bottom bar class : BottomBar
		bottombar = new  BottomBar(getApplicationContext(),BottomBar.PAGE_PARENTS);		
		 bottombarLayout = (LinearLayout)findViewById(R.id.navigationBar);
		 bottombarLayout.addView(bottombar);
		 
		 // This web view is shown by postTofacebook and hidden again by onBackPressed.
		 webView = (WebView) findViewById(R.id.btn_foll_fb);
		 progressBar = (ProgressBar) findViewById(R.id.progBar);
		//Method for implementing the flow
		implementFlow();
	}

	/**
	 * Method for detecting the click events of the icons of manage kids,
	 * heard wishlist and request santa and switching pages.
	 * 
	 * @param v
	 */
	public void navigation(View v) {
		// Each target finishes this screen, so pressing back there does not return here.
		switch (v.getId()) {
		case R.id.manageKidsIcon:
			startActivity(new Intent(ParentScreen.this, ChildrenList.class));
			finish();
			break;
		case R.id.hearWishlistIcon:
			startActivity(new Intent(ParentScreen.this, HearWishlist.class));
			finish();
			break;
		case R.id.requestsantaIcon:
			startActivity(new Intent(ParentScreen.this, RequestSanta.class));
			finish();
			break;
		default:
			break;
		}
	}

	

	/** 
	 * Method for post on facebook santa and loading page on webview.
	 *
	 * @param v
	 */
	public void postTofacebook(View v){
		// The page loads only when a network is available; otherwise a toast is shown and the web
		// view is left as it was.
		if(NetworkUtil.isNetworkAvailable(this)){
			webView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			// The client is set before loadUrl so that the first page and every link stay inside
			// this view, and the progress bar hides when loading finishes.
			webView.setWebViewClient(new myWebClient());
			
			webView.loadUrl("https://www.facebook.com/examplepage/likes");
		}else
			Toast.makeText(ParentScreen.this, "No network found.", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Method for redirecting to the play store for rate us.
	 * 
	 * @param v
	 */
	public void goForRateUs(View v) {  
		// The link follows the installed package name; for example, package a.b gives
		// ...details?id=a.b.
		final String url = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
		Log.e("bh", "url : "+url);

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Method for buying more features.
	 * @param v
	 */
	public void goForPurchase(View v) {
		Intent intent = new Intent(getApplicationContext(), PurchaseList.class);
		// This screen finishes right after, so it is not on the back stack when PurchaseList
		// closes.
		intent.putExtra("goBackTo", "ManageKids");
		startActivity(intent);
		finish();

	}

	/**
	 *  Method to add the flow for the pages.
	 */
	private void implementFlow() {
		//Click Events for the Top Bar
		//Home Button
		topbar.getHomeButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),HomeScreen.class));
				finish();
				// Passing zeros suppresses the transition animation for the switch to HomeScreen.
				overridePendingTransition(0, 0);
				
			}
		});
		//Back Button
		topbar.getBackButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		//Lock Button
		topbar.getLockButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// onCreate hides the lock button, but its listener is still wired to the password
				// dialog.
				popup();
				
			}
		});
		//Click Events for the Bottom Bar
		for (int initIndex = 1; initIndex <= 5; initIndex++) 
		{
			//calling of each tab
			ImageView btnTab = bottombar.getTab(initIndex);

			// Tab numbers and page numbers differ: tab 1 is page 2 (ChildrenList), tab 2 is page 1
			// (HearWishlist), tab 3 is page 0 (RequestSanta) and tab 5 is page 4 (More).
			switch (initIndex) {
			case 1:
				btnTab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Tapping the tab of the page already shown does nothing, so the current
						// screen is neither restarted nor finished.
						if (bottombar.page != BottomBar.PAGE_KIDS) 
						{
							bottombar.page = BottomBar.PAGE_KIDS;
							bottombar.setPage(bottombar.page);
							Intent intent = new Intent(getApplicationContext(),
									ChildrenList.class);
							startActivity(intent);
							finish();
						} 
					}
				});

				break;
			case 2:
				btnTab.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View arg0) 
					{
						if (bottombar.page != BottomBar.PAGE_WISHLIST) 
						{
							bottombar.page = BottomBar.PAGE_WISHLIST;
							bottombar.setPage(bottombar.page);
							Intent intent = new Intent(getApplicationContext(),
									HearWishlist.class);
							startActivity(intent);
							finish();
						} 
					}
				});
				break;
			case 3:
				btnTab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (bottombar.page != BottomBar.PAGE_SANTA) {
							bottombar.page = BottomBar.PAGE_SANTA;
							bottombar.setPage(bottombar.page);
							Intent intent = new Intent(getApplicationContext(),
									RequestSanta.class);
							startActivity(intent);
							finish();
						} 
					}
				});
				break;
			case 5:
				btnTab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (bottombar.page != BottomBar.PAGE_MORE) {
							bottombar.page = BottomBar.PAGE_MORE;
							bottombar.setPage(bottombar.page);
							Intent intent = new Intent(getApplicationContext(),
									More.class);
							startActivity(intent);
							finish();
						} 
					}
				});
				break;

			// Tab 4 gets no listener, so tapping it does nothing here.
			default:

				break;
			}

		}
	}

	/**
	 * Method for the implementation of poup to change password.
	 *
	 */
	public void popup(){
		// The new password is stored under the key "password" in the "PASSWORD" file.
		sp = getSharedPreferences("PASSWORD", MODE_PRIVATE);
		
		final Dialog changePassword = new Dialog(this);
		changePassword.setTitle("Change Password");
		changePassword.setContentView(R.layout.password_edit);
		final EditText newPass = (EditText)changePassword.findViewById(R.id.newPassword);
		final EditText verfyPass = (EditText)changePassword.findViewById(R.id.verifyPassword);
		Button changePass = (Button)changePassword.findViewById(R.id.chnPassword);
		changePass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields are required; if either is empty, a toast is shown and the dialog
				// stays open.
				if(newPass.getText().toString().equals("") || verfyPass.getText().toString().equals("")){
					 Toast.makeText(getApplicationContext(), "fill in both the boxes", Toast.LENGTH_SHORT).show();
				}else{
				String p1 = newPass.getText().toString();
				String p2 = verfyPass.getText().toString();
				// The dialog closes only when both entries match. commit() writes synchronously
				// before returning.
				if(p1.equals(p2)){
					changePassword.cancel();
					ed = sp.edit();
					ed.putString("password", p1);
					ed.commit();
				}else{
					Toast.makeText(getApplicationContext(), "password doesn\'t verify", Toast.LENGTH_SHORT).show();
				}
				}
			}
		});
		changePassword.show();
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start the animation when the application page is on the visibility.
		snow = (ImageView) findViewById(R.id.fallingSnow);
		animSnow = new AnimationLoaderSnow(snow);
		animSnow.startSnowAnimation();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the animation when the application page is not on the visibility.
		if (animSnow != null) {
			animSnow.stopSnowAnimation();			
		}
		
	}
	/**
	 * Method to handle the back button presses.
	 *
	 */
	@Override
	public void onBackPressed() {
		
		
		// hasFocusable() is false for a view that is not VISIBLE. So the first back press hides an
		// open page, and the next one goes to HomeScreen instead of the previous activity.
		if(webView.hasFocusable()){
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}else{
		startActivity(new Intent(ParentScreen.this, HomeScreen.class));
		finish();
		}
	}
	
	/**
	 * 
	 * Custom WebviewClient to handle the web views. 
	 */
	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			super.onPageStarted(view, url, favicon);
		}
		
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Every link is reloaded in this same view, and returning true keeps it from opening
	        // an external browser.
	        view.loadUrl(url);
	        return true;
	    }
	    
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This can fire once per loaded page or redirect; each call just hides the bar again.
			progressBar.setVisibility(View.GONE);
			
		}
		
		

}

}
