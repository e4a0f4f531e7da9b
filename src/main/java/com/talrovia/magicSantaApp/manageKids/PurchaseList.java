/*
 * Shows the in-app purchase screen: it builds a row for each unlockable feature, sets up the
 * billing helper, asks which items are already owned, and stores ownership in shared preferences
 * under each SKU string. Rows and the unlock-all button start purchase flows through the helper.
 * Results come back through onActivityResult into the purchase-finished listener, which updates
 * preferences and the views. The back key and the top bar's Back both return to the screen named
 * by the goBackTo extra, forwarding the other extras this screen was opened with. The helper is
 * disposed in onDestroy.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;
import com.talrovia.magicSantaApp.coloring.ChoosePictureActivity;
import com.talrovia.magicSantaApp.inAppBilling.IabHelper;
import com.talrovia.magicSantaApp.inAppBilling.IabResult;
import com.talrovia.magicSantaApp.inAppBilling.Inventory;
import com.talrovia.magicSantaApp.inAppBilling.Purchase;
import com.talrovia.magicSantaApp.magicBooth.MagicBoothHomeActivity;
import com.talrovia.magicSantaApp.musicList.MusicActivity;
import com.talrovia.magicSantaApp.otherutils.TopBar;
import com.talrovia.magicSantaApp.requestSanta.MessageDetails;
import com.talrovia.magicSantaApp.storybook.StoryShelfActivity;

import java.util.ArrayList;

public class PurchaseList extends Activity {

	TopBar topbar;
	/**
	 * One entry per purchasable row, in display order; the listeners find rows here either by SKU
	 * or by the identity of their buy button.
	 */
	ArrayList<CustAdpt_purchase_item> purchaseItemArray = new ArrayList<CustAdpt_purchase_item>();
	SharedPreferences sp;
	SavedPreferences saved;
	LinearLayout topbarLayout;
	ImageView imgUnlockAll;
	Button btnUnlockAll;
	
	/**
	 * Screen to return to on back, read from the goBackTo extra; extra, extra1 and extra2 are
	 * forwarded to that screen.
	 */
	public String goBackToPage = "";
	public boolean extra=false;
	public int extra1=0;
	public String extra2="";
	
	LinearLayout list, wait;

	/**
	 * Product IDs sent to the billing helper; the same strings are the preference keys that hold
	 * each item's unlocked state.
	 */
	public static final String SKU_UNLOCK_ALL = "magic_unlock_all";
	public static final String SKU_UNLOCK_MAGIC_PHONE = "magic_unlock_magic_phone";
	public static final String SKU_UNLOCK_STORIES = "magic_unlock_stories";
	public static final String SKU_UNLOCK_COLORING_PAGES = "magic_unlock_coloring_pages";
	public static final String SKU_UNLOCK_MUSIC = "magic_unlock_music";
	public static final String SKU_UNLOCK_MASIC_BOOTH = "magic_unlock_masic_booth";

	
	static final String TAG = "MagicSanta";
	IabHelper mHelper;
	/**
	 * Request code passed to launchPurchaseFlow, so the helper can recognise the returning result
	 * in onActivityResult.
	 */
	static final int RC_REQUEST = 99999;


	
	public static final String SKU_UNLOCK_COLORING_PAGES_INFO = "Children will flex their creative muscles while designing their own masterpiece.";
	public static final String SKU_UNLOCK_MUSIC_INFO = "Enjoy creating your own music with your own orchestra! Get all instruments.";
	public static final String SKU_UNLOCK_MASIC_BOOTH_INFO = "Turn favorite photos into silly pieces of art. Get all costumes,borders and props.";
	public static final String SKU_UNLOCK_STORIES_INFO = "Two fun-filled holiday tales complete with rich illustrations and audio narration.";
	public static final String SKU_UNLOCK_MAGIC_PHONE_INFO = "Unlimited Kids, Remove Ads, All Stocking, Get 50+ Request Santa Messages, Email Video Wishlists.";

	/**
	 * Set in onCreate so the anonymous click listeners can pass this activity to
	 * launchPurchaseFlow.
	 */
	public static PurchaseList pList;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pList = this;

		ActionBar actionbar = getActionBar();
		actionbar.hide();
		sp = getSharedPreferences("SANTA", 0);// SANTA -> Name of prefrence
		saved = new SavedPreferences(sp);

		// The launching intent must carry extras, because getExtras() is dereferenced directly; a
		// missing goBackTo leaves goBackToPage null, and captureBackPressedEvent then throws on
		// equals.
		goBackToPage = getIntent().getExtras().getString("goBackTo");
		extra =  getIntent().getExtras().getBoolean("extra");
		extra1 =  getIntent().getExtras().getInt("extra1");
		extra2 =  getIntent().getExtras().getString("extra2");
		
		setContentView(R.layout.activity_purchase_list);
		
		imgUnlockAll = (ImageView)findViewById(R.id.imgUnlockAll);
		// Hidden until the inventory query or a purchase confirms unlock-all.
		imgUnlockAll.setVisibility(View.GONE);
		
		btnUnlockAll = (Button)findViewById(R.id.btnUnlockAll);
		// Buys the unlock-all SKU; if the helper is not ready, launchPurchaseFlow throws
		// IllegalStateException, which is caught so the tap only hides the wait view.
		btnUnlockAll.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				try
				{
					String payload = "";
					mHelper.launchPurchaseFlow(pList, SKU_UNLOCK_ALL,
							RC_REQUEST, mPurchaseFinishedListener, payload);
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
					setWaitScreen(false);
				}
				
			}});
		
		

		// initUI must run before any helper callback: it fills purchaseItemArray and assigns wait,
		// and the listeners use both.
		initUI();
		implementChildrenListflow();
	}

	private void initUI() {
		// Top Bar
		topbar = new TopBar(this.getApplicationContext());
		topbar.setTopBarHeading("Purchase", false);
		topbar.setBackgroundResource(R.drawable.bg_header2);
		topbar.setVisibilityForBack(true);
		topbar.setVisibilityForHome(false);
		topbar.setVisibilityForLock(false);
		topbar.setTextForBack("Back");
		topbarLayout = (LinearLayout) findViewById(R.id.topbar);
		topbarLayout.addView(topbar);
		
		// Rows are built before billing setup starts, so the inventory callback can find each SKU
		// in purchaseItemArray.
		list = (LinearLayout) findViewById(R.id.purchaseList);
		populatePurchaseList();
		wait = (LinearLayout) findViewById(R.id.wait);

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.enableDebugLogging(true);

		// Setup is asynchronous; on success the inventory query starts, and on any failure the
		// wait view is simply hidden.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					setWaitScreen(false);
					return;
				} else {
					// mHelper is nulled in onDestroy; if the activity was destroyed before setup
					// finished, stop here.
					if (mHelper == null) {
						setWaitScreen(false);
						return;
					}

					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}
	
	/**
	 * Reconciles the stored unlock flags with the items the store reports as owned.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (mHelper == null) {
				setWaitScreen(false);
				return;
			}

			if (result.isFailure()) {
				setWaitScreen(false);
				return;
			}

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */

			// Do we have the premium upgrade?
			boolean unlockAll = false;
			Purchase unlockAllPurchase = inventory.getPurchase(SKU_UNLOCK_ALL);
			unlockAll = (unlockAllPurchase != null && verifyDeveloperPayload(unlockAllPurchase));

			// The store result wins here: a false result overwrites an earlier stored true for
			// unlock-all.
			saved.setUnlockValue(SKU_UNLOCK_ALL, unlockAll);
			
			// This reads back the value just committed, so the branch follows unlockAll. Owning
			// unlock-all marks all five feature SKUs owned without checking their own purchases.
			if (saved.getUnlockValue(SKU_UNLOCK_ALL)) {

				btnUnlockAll.setVisibility(View.GONE);
				imgUnlockAll.setVisibility(View.VISIBLE);
				
				setPurchaseOwenedStatus(unlockAll, SKU_UNLOCK_MAGIC_PHONE);
				setPurchaseOwenedStatus(unlockAll, SKU_UNLOCK_STORIES);
				setPurchaseOwenedStatus(unlockAll, SKU_UNLOCK_COLORING_PAGES);
				setPurchaseOwenedStatus(unlockAll, SKU_UNLOCK_MUSIC);
				setPurchaseOwenedStatus(unlockAll, SKU_UNLOCK_MASIC_BOOTH);
				
			} 
			else 
			{
				
				btnUnlockAll.setVisibility(View.VISIBLE);
				imgUnlockAll.setVisibility(View.GONE);

				// Without unlock-all, each row follows its own purchase: a missing purchase stores
				// false and leaves that row's buy button active.
				setPurchaseOwenedStatus(
						inventory.getPurchase(SKU_UNLOCK_MAGIC_PHONE),
						SKU_UNLOCK_MAGIC_PHONE);
				setPurchaseOwenedStatus(
						inventory.getPurchase(SKU_UNLOCK_STORIES),
						SKU_UNLOCK_STORIES);
				setPurchaseOwenedStatus(
						inventory.getPurchase(SKU_UNLOCK_COLORING_PAGES),
						SKU_UNLOCK_COLORING_PAGES);
				setPurchaseOwenedStatus(inventory.getPurchase(SKU_UNLOCK_MUSIC),
						SKU_UNLOCK_MUSIC);
				setPurchaseOwenedStatus(
						inventory.getPurchase(SKU_UNLOCK_MASIC_BOOTH),
						SKU_UNLOCK_MASIC_BOOTH);

			}

			setWaitScreen(false);
		}
	};

	/**
	 * Stores true for the row whose SKU equals imageName and disables its buy button; it is called
	 * only from the unlock-all branch. If no row matches, nothing is stored.
	 */
	public void setPurchaseOwenedStatus(boolean unlockAll, String imageName) {

		for (int i = 0; i < purchaseItemArray.size(); i++) {
			if (purchaseItemArray.get(i).getSkuValue().equals(imageName)) {
				saved.setUnlockValue(imageName, true);
				setPurchaseListItemClickable(purchaseItemArray.get(i), true);

				break;
			}
		}
	}

	/**
	 * Stores whether the purchase exists and passes verifyDeveloperPayload, then sets the matching
	 * row to match. Example: a null purchase for the music SKU stores false and keeps its button
	 * clickable with onClk attached.
	 */
	public void setPurchaseOwenedStatus(Purchase purchase, String imageName) {
		boolean value = false;

		// Do we have the purchase?
		value = (purchase != null && verifyDeveloperPayload(purchase));

		for (int i = 0; i < purchaseItemArray.size(); i++) {
			if (purchaseItemArray.get(i).getSkuValue().equals(imageName)) {
				saved.setUnlockValue(imageName, value);
				setPurchaseListItemClickable(purchaseItemArray.get(i), value);

				break;
			}
		}
	}

	/**
	 * Runs after handleActivityResult completes a purchase flow; failures and unverified purchases
	 * only hide the wait view.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (mHelper == null) {
				setWaitScreen(false);
				return;
			}

			if (result.isFailure()) {
				setWaitScreen(false);
				return;
			}

			if (!verifyDeveloperPayload(purchase)) {
				setWaitScreen(false);
				return;
			}

			// For unlock-all the condition holds on the first row, so the loop stops at i = 0
			// after storing the unlock-all flag and swapping the button for the image. Individual
			// rows keep their look until the next inventory query. For a single SKU the loop stops
			// at that row and disables its button. With no rows, nothing is stored.
			for (int i = 0; i < purchaseItemArray.size(); i++) {
				if (purchase.getSku().equals(SKU_UNLOCK_ALL) || purchase.getSku().equals(
						purchaseItemArray.get(i).getSkuValue())) {
					saved.setUnlockValue(purchase.getSku(), true);

					
					if (purchase.getSku().equals(SKU_UNLOCK_ALL)) {
						btnUnlockAll.setVisibility(View.GONE);
						imgUnlockAll.setVisibility(View.VISIBLE);
					} else {
						setPurchaseListItemClickable(purchaseItemArray.get(i),
								true);
					}

					break;
				}
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (mHelper == null) {
				setWaitScreen(false);
				return;
			}

			setWaitScreen(false);
		}
	};

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return true;
	}

	void complain(String message) {
		if (!isFinishing()) {
			alert("Error: " + message);
		}
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	void setWaitScreen(boolean set) {
		wait.setVisibility(set ? View.VISIBLE : View.GONE);
	}

	/**
	 * Purchase results must go to the helper, or the purchase-finished listener never runs. Once
	 * the helper is disposed, results are neither handled nor passed to super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (mHelper != null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}
	}

	/**
	 * Shared by every row's buy button. The clicked view is compared by identity with each row's
	 * btnUnlock, and only the first match starts a flow for that row's SKU.
	 */
	OnClickListener onClk = new OnClickListener() {

		public void onClick(View v) {

			for (int i = 0; i < purchaseItemArray.size(); i++) {
				if (v == purchaseItemArray.get(i).btnUnlock) {

					String payload = "";

					try {
						mHelper.launchPurchaseFlow(pList, purchaseItemArray
								.get(i).getSkuValue(), RC_REQUEST,
								mPurchaseFinishedListener, payload);
					} catch (IllegalStateException e) {
						e.printStackTrace();
						setWaitScreen(false);
					}
					return;
				}
			}
		}
	};

	/**
	 * Adds five rows in fixed order; each row starts from the stored unlock flag for its SKU.
	 */
	public void populatePurchaseList() {
		list.removeAllViews();

		addPurchaseItemToList("Santa's Magic Phone Calls",
				"Unlimited Kids, Remove Ads, All Stocking, Get 50+ Request Santa Messages, Email Video Wishlists.", 4.99f, R.drawable.inapp_magicphone_smallcion, SKU_UNLOCK_MAGIC_PHONE);
		addPurchaseItemToList("Magic Stories",
				"Two fun-filled holiday tales complete with rich illustrations and audio narration.", 1.99f, R.drawable.inapp_stories, SKU_UNLOCK_STORIES);
		addPurchaseItemToList("Magic Coloring Pages",
				"Children will flex their creative muscles while designing their own masterpiece.", 0.99f, R.drawable.inapp_coloring, SKU_UNLOCK_COLORING_PAGES);
		addPurchaseItemToList("Magic Ink Instruments",
				"Enjoy creating your own music with your own orchestra! Get all instruments.", 0.99f, R.drawable.inapp_music, SKU_UNLOCK_MUSIC);
		addPurchaseItemToList("Santa's Magic Booth",
				"Turn favorite photos into silly pieces of art. Get all costumes,borders and props.", 1.99f, R.drawable.inapp_magic_booth, SKU_UNLOCK_MASIC_BOOTH);

	}

	public void addPurchaseItemToList(String purchaseItemHeading,
			String purchaseItemInfo, float purchaseItemCost, int resId,
			String purchaseType) {

		// The row receives the stored unlock flag for its SKU at creation, before the inventory
		// query has answered.
		CustAdpt_purchase_item purchaseItem = new CustAdpt_purchase_item(
				getApplicationContext(), purchaseItemHeading, purchaseItemInfo,
				purchaseItemCost, resId, purchaseType,
				saved.getUnlockValue(purchaseType));
		purchaseItem.btnUnlock.setOnClickListener(onClk);
		purchaseItemArray.add(purchaseItem);
		list.addView(purchaseItem);

	}

	/**
	 * Here unlockAll means owned: true disables the buy button, and false makes it clickable and
	 * attaches onClk again.
	 */
	public void setPurchaseListItemClickable(
			CustAdpt_purchase_item purchaseItem, boolean unlockAll) {

		purchaseItem.setBuyableImage(unlockAll);

		purchaseItem.btnUnlock.setClickable(!unlockAll);
		if (!unlockAll) {
			purchaseItem.btnUnlock.setOnClickListener(onClk);
		}
	
	}

	private void implementChildrenListflow() {
		topbar.getBackButton().setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				captureBackPressedEvent();
			}

		});
	}

	@Override
	public void onBackPressed() {

		captureBackPressedEvent();
	}

	/**
	 * Each recognised page starts that screen and finishes this one; an unrecognised value does
	 * nothing and leaves the purchase screen open. The feature screens receive extra1 and extra2
	 * as TILE and CHILD_NAME.
	 */
	public void captureBackPressedEvent() {
		
		
		if (goBackToPage.equals("ManageKids")) {
			Intent intent = new Intent(getApplicationContext(),ParentScreen.class);
			startActivity(intent);
			finish();
		} else if (goBackToPage.equals("ChildrenList")) {
			Intent intent = new Intent(getApplicationContext(),ChildrenList.class);
			startActivity(intent);
			finish();
		} else if (goBackToPage.equals("ChooseStocking")) {
			Intent intent = new Intent(getApplicationContext(),ChooseStocking.class);
			startActivity(intent);
			finish();
		} else if (goBackToPage.equals("MessageDetails")) {
			// MessageDetails takes the boolean extra as IS_TEXT and extra1 as messageType instead.
			Intent intent = new Intent(getApplicationContext(), MessageDetails.class);
			intent.putExtra("IS_TEXT", extra);
			intent.putExtra("messageType", extra1);
			startActivity(intent);
			finish();
		} else if(goBackToPage.equals("CallSantaMenu"))
		{
			Intent intent = new Intent(getApplicationContext(), CallSantaMenu.class);
			intent.putExtra("TILE", extra1);
			intent.putExtra("CHILD_NAME", extra2);
			startActivity(intent);
			finish();
		}	
		
		else if(goBackToPage.equals("ChoosePictureActivity"))
		{
			Intent intent = new Intent(getApplicationContext(), ChoosePictureActivity.class);
			intent.putExtra("TILE", extra1);
			intent.putExtra("CHILD_NAME", extra2);
			startActivity(intent);
			finish();
		}
		else if(goBackToPage.equals("StoryShelfActivity"))
		{
			Intent intent = new Intent(getApplicationContext(), StoryShelfActivity.class);
			intent.putExtra("TILE", extra1);
			intent.putExtra("CHILD_NAME", extra2);
			startActivity(intent);
			finish();
		}
		else if(goBackToPage.equals("MusicActivity"))
		{
			Intent intent = new Intent(getApplicationContext(), MusicActivity.class);
			intent.putExtra("TILE", extra1);
			intent.putExtra("CHILD_NAME", extra2);
			startActivity(intent);
			finish();
		}
		else if(goBackToPage.equals("MagicBoothHomeActivity"))
		{
			Intent intent = new Intent(getApplicationContext(), MagicBoothHomeActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Shows a dialog built from the custom_fullimage_dialog layout, with a Done button that
	 * dismisses it.
	 */
	public void showNotyNiceInfo(View v)
	{
		AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_fullimage_dialog,(ViewGroup) findViewById(R.id.layout_root));
		imageDialog.setView(layout);
		imageDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		imageDialog.create();
		imageDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposing and nulling the helper sends any late billing callback down its mHelper ==
		// null exit; an IllegalArgumentException from dispose is ignored.
		if (mHelper != null) {
			try {
				mHelper.dispose();
				mHelper = null;
			} catch (IllegalArgumentException e) {

			}
		}
	}
}
