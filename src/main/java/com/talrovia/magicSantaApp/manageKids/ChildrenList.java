/*
 * Shows the stored children as a list and sends the parent on to add, edit or delete a child, or
 * to other tabs. onCreate loads the "SANTA" preferences first. initUI then builds the top and
 * bottom bars, fills values from the database and binds the adapter. implementChildrenListflow
 * attaches the click handlers last, because they read saved, values and adapter. The values array
 * and the open DatabaseHandler dh are shared by the row click, the delete dialog and the add
 * button. Each navigation starts the next screen and finishes this one, and finish closes dh.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrovia.magicSantaApp.AnimationHelper.AnimationLoaderSnow;
import com.talrovia.magicSantaApp.More;
import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.otherutils.AlertMessage;
import com.talrovia.magicSantaApp.otherutils.BottomBar;
import com.talrovia.magicSantaApp.otherutils.TopBar;
import com.talrovia.magicSantaApp.requestSanta.RequestSanta;
import com.talrovia.magicSantaApp.wishlist.HearWishlist;

import java.io.File;

public class ChildrenList extends Activity {

	ListView list;
	SharedPreferences sp;
	SavedPreferences saved;
	Button addButton;

	TopBar topbar;
	LinearLayout topbarLayout;

	BottomBar bottombar;
	LinearLayout bottombarLayout;

	// For Snow Animation
	ImageView snow;
	AnimationLoaderSnow animSnow;

	DatabaseHandler dh;
	/**
	 * Each entry lines up with the list row at the same index, and the entries are built fresh
	 * each time populateChildrenListArray runs.
	 */
	Item[] values;

	ChildrenListAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().hide();
		setContentView(R.layout.activity_children_list);

		// Mode 0 is Context.MODE_PRIVATE; the unlock flags checked by the add button are read from
		// this file through saved.
		sp = getSharedPreferences("SANTA", 0);
		saved = new SavedPreferences(sp);

		initUI();
		implementChildrenListflow();
	}

	private void initUI() {

		topbar = new TopBar(getApplicationContext());
		topbar.setTopBarHeading(R.string.title_activity_children_list, false);
		topbar.setVisibilityForHome(false);
		topbar.setVisibilityForLock(false);
		topbar.setVisibilityForBack(true);
		topbar.setTextForBack("Parent");
		topbarLayout = (LinearLayout) findViewById(R.id.topbar);
		topbarLayout.addView(topbar);

		// Bottom Bar
		bottombar = new BottomBar(getApplicationContext(), BottomBar.PAGE_KIDS);
		bottombarLayout = (LinearLayout) findViewById(R.id.navigationBar);
		bottombarLayout.addView(bottombar);

		addButton = (Button) findViewById(R.id.btnAddChild);

		list = (ListView) findViewById(R.id.children_list);

		populateChildrenListArray();

		adapter = new ChildrenListAdapter(ChildrenList.this, R.layout.adpt_children_list, values);
		list.setAdapter(adapter);
	}

	/**
	 * Closes any earlier handler, opens a new one and makes one Item per stored child, filled with
	 * that child's age, name, stocking and the recording path looked up by name. The i-th entries
	 * of the age, name and stocking arrays are taken to be the same child. Each getter is called
	 * again on every pass, and getCount is checked again on every pass. With no children values
	 * becomes an empty array, which the add button reads as room for one child.
	 */
	public void populateChildrenListArray() {
		values = null;
		if (dh != null) {
			dh.closeDB();
		}
		dh = new DatabaseHandler(getApplicationContext());
		values = new Item[dh.getCount()];
		for (int i = 0; i < dh.getCount(); i++) {
			values[i] = new Item();
			values[i].setAge(dh.getChildrenAge()[i]);
			values[i].setName(dh.getChildrenNames()[i]);
			values[i].setStocking(dh.getChildrenStocking()[i]);
			values[i].setRecordingPath(dh.getNameRecordingPathForChild(dh.getChildrenNames()[i]));
		}
	}

	private void implementChildrenListflow() {

		topbar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChildrenList.this, ParentScreen.class));
				finish();
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In free mode, meaning neither "magic_unlock_all" nor "magic_unlock_magic_phone"
				// is set, only one child may be stored. If values.length is 0 the add screen
				// opens; if it is 1 or more the purchase alert appears instead. Either flag
				// removes the limit.
				if (!saved.getUnlockValue("magic_unlock_all")
						&& !saved.getUnlockValue("magic_unlock_magic_phone")) {
					// Only 1 child allowed
					if (values.length >= 1) {
						AlertMessage.showAlertToGoToPurchase(ChildrenList.this, "Purchase", "You can add only one child in free mode. Go to Purchase.", true,
								"ChildrenList", false, 0, "");
					} else {
						Intent i = new Intent(getApplicationContext(), ChildDetails.class);
						// The add path sends only the "startUp" flag, unlike a row click, which
						// sends the child's stored fields.
						i.putExtra("startUp", true);
						startActivity(i);
						finish();
					}
				} else {
					// All features unlocked
					Intent i = new Intent(getApplicationContext(), ChildDetails.class);
					i.putExtra("startUp", true);
					startActivity(i);
					finish();
				}

			}
		});

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

				// Asks for confirmation before the child at this row is deleted.
				Dialog(position);

				// Consume the long press so the item click does not fire as well
				return true;
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Hands the tapped row's four fields to ChildDetails under the keys "name", "age",
				// "stocking" and "recordingPath".
				Intent i = new Intent(getApplicationContext(), ChildDetails.class);
				i.putExtra("name", values[position].getName());
				i.putExtra("age", values[position].getAge());
				i.putExtra("stocking", values[position].getStocking());
				i.putExtra("recordingPath", values[position].getRecordingPath());
				startActivity(i);
				finish();
			}
		});

		// Bottom Bar Tabs
		for (int i = 1; i <= 5; i++) {
			ImageView tab = bottombar.getTab(i);
			// Only tabs 2, 3 and 5 get listeners here. Each handler ignores a tap on the page
			// already shown; otherwise it sets the bar's page, opens that screen and finishes this
			// one.
			switch (i) {
			case 2:
				tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bottombar.page != BottomBar.PAGE_WISHLIST) {
							bottombar.page = BottomBar.PAGE_WISHLIST;
							bottombar.setPage(bottombar.page);
							startActivity(new Intent(getApplicationContext(), HearWishlist.class));
							finish();
						}
					}
				});
				break;
			case 3:
				tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bottombar.page != BottomBar.PAGE_SANTA) {
							bottombar.page = BottomBar.PAGE_SANTA;
							bottombar.setPage(bottombar.page);
							startActivity(new Intent(getApplicationContext(), RequestSanta.class));
							finish();
						}
					}
				});
				break;
			case 5:
				tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bottombar.page != BottomBar.PAGE_MORE) {
							bottombar.page = BottomBar.PAGE_MORE;
							bottombar.setPage(bottombar.page);
							startActivity(new Intent(getApplicationContext(), More.class));
							finish();
						}
					}
				});
				break;
			default:
				break;
			}
		}
	}

	/**
	 * On "Yes" the child is removed from the database by the name stored at that row, and its
	 * recording file is deleted. The list is then reloaded and bound to a fresh adapter so the
	 * removed row disappears. "No" only dismisses the dialog.
	 */
	private void Dialog(final int position) {

		AlertDialog.Builder dalertDialog = new AlertDialog.Builder(ChildrenList.this);
		dalertDialog.setTitle("Delete");
		dalertDialog.setMessage("Are you sure");

		dalertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
			}
		});

		dalertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dh.clearSelected(values[position].getName());

				// Delete a file if it exists
				File file = new File(values[position].getRecordingPath());
				// The boolean result of delete is ignored, so a file that is already gone leaves
				// nothing to handle.
				file.delete();

				populateChildrenListArray();
				// A new adapter is built because the old one was made from the previous values
				// array.
				adapter = new ChildrenListAdapter(ChildrenList.this, R.layout.adpt_children_list, values);
				list.setAdapter(adapter);
				dialog.cancel();
			}
		});
		dalertDialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Snow Animation
		snow = (ImageView) findViewById(R.id.fallingSnow);
		animSnow = new AnimationLoaderSnow(snow);
		animSnow.startSnowAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (animSnow != null) {
			animSnow.stopSnowAnimation();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Running the close after super.finish means every exit that goes through finish releases
		// the database handler.
		if (dh != null) {
			dh.closeDB();
		}
	}

	@Override
	public void onBackPressed() {
		// Goes to ParentScreen instead of popping the back stack, the same as the top bar's back
		// button.
		this.startActivity(new Intent(this, ParentScreen.class));
		this.finish();
	}
}
