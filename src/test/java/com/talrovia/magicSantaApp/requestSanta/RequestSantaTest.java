/*
 * Walks the request-Santa feature from the parents' hub, through the naughty-or-nice choice and
 * the message form, to the ringing call or the delivered text. Every MediaPlayer gets a one-second
 * length and is collected as it is created. Tests then advance the clock with idle and find a
 * clip's player by its raw resource. Timed steps are checked at fixed points: the call rings
 * between 9 and 11 seconds after the request, and a text arrives between 59 and 61 seconds after
 * it. After the answer, the call's clips, the personal recording and the return home come in
 * order. Star counts are read back from the child database that storeChild seeds.
 */
package com.talrovia.magicSantaApp.requestSanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.manageKids.ChildrenList;
import com.talrovia.magicSantaApp.manageKids.CommonUtils;
import com.talrovia.magicSantaApp.manageKids.PurchaseList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestSantaTest {

	private Context app;
	/**
	 * Filled in creation order, so player(raw) returns the first player made from that resource.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void sounds() {
		app = RuntimeEnvironment.getApplication();
		// every sound lasts a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Collecting players lets tests inspect clips that the activities create internally.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Seeds one child, Amy, aged 6 with stocking 4, and returns the open handler; the caller reads
	 * stars through it and must close it.
	 */
	private DatabaseHandler storeChild() {
		DatabaseHandler dh = new DatabaseHandler(app);
		dh.insertChildData("Amy", 6, 4, "");
		return dh;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails with the expected and actual class names if a different screen was started, then
		// builds the expected one from that intent.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static RequestSanta requestFromHub() {
		ParentScreen hub = Robolectric.buildActivity(ParentScreen.class).setup().get();
		hub.findViewById(R.id.requestsantaIcon).performClick();
		return follow(hub, RequestSanta.class);
	}

	/** Hub, Request Santa, then the text button or the phone button and naughty or nice. */
	private static MessageDetails details(int button) {
		// Text requests go straight to MessageDetails; phone requests pass through NaughtyNice,
		// where button picks btnNaughty or btnNice.
		RequestSanta request = requestFromHub();
		if (button == R.id.btnTextMsg) {
			request.findViewById(R.id.btnTextMsg).performClick();
			return follow(request, MessageDetails.class);
		}
		request.findViewById(R.id.btnPhoneCall).performClick();
		NaughtyNice choice = follow(request, NaughtyNice.class);
		choice.findViewById(button).performClick();
		return follow(choice, MessageDetails.class);
	}

	private static void choose(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		// The spinner's selection listener runs through the main looper, so idling is needed
		// before its dialog or view changes can be checked.
		idle(0);
	}

	/**
	 * Returns null when no player used raw, and state() then fails on that null.
	 */
	private MediaPlayer player(int raw) {
		for (MediaPlayer p : players)
			if (((ShadowMediaPlayer) Shadow.extract(p)).getSourceResId() == raw)
				return p;
		return null;
	}

	private ShadowMediaPlayer.State state(int raw) {
		return ((ShadowMediaPlayer) Shadow.extract(player(raw))).getState();
	}

	private static String[] nice() {
		return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.nice_messages);
	}

	@Test
	public void requestSantaNeedsAChildThenPhoneLeadsToNaughtyOrNice() {
		RequestSanta request = requestFromHub();
		request.findViewById(R.id.btnPhoneCall).performClick();
		// With no child stored the phone button only shows a toast; once a child is stored it
		// opens the naughty-or-nice choice.
		assertEquals("Please add a child ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(request).getNextStartedActivity());

		storeChild().closeDB();
		request.findViewById(R.id.btnPhoneCall).performClick();
		NaughtyNice choice = follow(request, NaughtyNice.class);
		choice.findViewById(R.id.btnNaughty).performClick();
		// Naughty is passed on as messageType 1 and nice as 2.
		assertEquals(1, shadowOf(choice).getNextStartedActivity().getIntExtra("messageType", 0));
		choice.findViewById(R.id.btnNice).performClick();
		assertEquals(2, shadowOf(choice).getNextStartedActivity().getIntExtra("messageType", 0));
	}

	@Test
	public void naughtyNiceKidsTabOpensChildrenList() {
		NaughtyNice choice = Robolectric.buildActivity(NaughtyNice.class).setup().get();
		choice.findViewById(R.id.btm_bar_kids).performClick();
		assertEquals(ChildrenList.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void callFromSantaRingsPlaysClipsInOrderAndCountsStars() {
		DatabaseHandler dh = storeChild();
		MessageDetails details = details(R.id.btnNice);
		// In free mode, nice reason 5 brings the magic-phone purchase dialog, and requesting with
		// it chosen brings the unlock-all one.
		choose(details, R.id.spinner_why, 5);
		assertEquals("Unlock Magic Phone. Go to Purchase.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		details.findViewById(R.id.btnRequestSanta).performClick();
		assertEquals("Unlock All. Go to Purchase.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		choose(details, R.id.spinner_why, 2);
		assertEquals(View.VISIBLE, details.findViewById(R.id.imgRec).getVisibility());
		// Two taps on the visible record icon make a personal recording, whose path the call must
		// later play.
		details.findViewById(R.id.imgRec).performClick();
		details.findViewById(R.id.imgRec).performClick();
		String personal = CommonUtils.ar.getPath();
		details.findViewById(R.id.btnRequestSanta).performClick();
		// Nothing has started by 9 seconds, and the ring has started by 11.
		idle(9000);
		assertNull(shadowOf(details).getNextStartedActivity());
		idle(2000);
		Intent ring = shadowOf(details).getNextStartedActivity();
		// The call intent carries the chosen nice message and the child's name.
		assertEquals(nice()[2], ring.getStringExtra("MESSAGE"));
		assertEquals("Amy", ring.getStringExtra("MESSAGE_FOR"));

		Call_from_santa call = Robolectric.buildActivity(Call_from_santa.class, ring).setup().get();
		assertEquals(ShadowMediaPlayer.State.STARTED, state(R.raw.requestsanta_ring_short));
		// Answering ends the ring, shows the call timer and adds a star, from 0 to 1 for this
		// reason.
		call.findViewById(R.id.btnAnswer).performClick();
		assertEquals(ShadowMediaPlayer.State.END, state(R.raw.requestsanta_ring_short));
		assertEquals(View.VISIBLE, call.findViewById(R.id.callerTimer).getVisibility());
		assertEquals(1, dh.getStarsForChild("Amy"));
		// The first clip plays while the second waits prepared. The personal recording has played
		// by 1.5 seconds, and the second clip starts by 2.5 seconds, when the timer reads 00:02.
		assertEquals(ShadowMediaPlayer.State.STARTED, state(R.raw.goodcall_polite1));
		assertEquals(ShadowMediaPlayer.State.PREPARED, state(R.raw.goodcall_polite2));
		idle(1500);
		assertTrue(shadowOf(call.spForWish).wasPathPlayed(personal));
		assertEquals(ShadowMediaPlayer.State.PREPARED, state(R.raw.goodcall_polite2));
		idle(1000);
		assertEquals(ShadowMediaPlayer.State.STARTED, state(R.raw.goodcall_polite2));
		assertEquals("00:02", ((TextView) call.findViewById(R.id.callerTimer)).getText().toString());
		idle(1000);
		// One second later the call ends by starting the home screen.
		assertEquals(HomeScreen.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
		dh.closeDB();
	}

	@Test
	public void textMessageIsCheckedThenArrivesAfterTheCountdown() {
		storeChild().closeDB();
		MessageDetails details = details(R.id.btnTextMsg);
		choose(details, R.id.spinner_when, 2);
		EditText text = (EditText) details.findViewById(R.id.edtTextMessage);
		details.findViewById(R.id.btnRequestSanta).performClick();
		// An empty message and a 141-character one are both refused with a toast, and nothing is
		// delivered even after 200 seconds.
		assertEquals("Please enter a message for Amy", ShadowToast.getTextOfLatestToast());
		text.setText(new String(new char[141]).replace('\0', 'x'));
		details.findViewById(R.id.btnRequestSanta).performClick();
		assertEquals("Message beyond 140 characters ", ShadowToast.getTextOfLatestToast());
		idle(200000);
		assertNull(shadowOf(details).getNextStartedActivity());

		text.setText("Be good, Amy!");
		details.findViewById(R.id.btnRequestSanta).performClick();
		// A valid message swaps the form out, so the request button is gone. The message screen
		// then starts between 59 and 61 seconds later, showing the text in the bold italic font.
		assertNull(details.findViewById(R.id.btnRequestSanta));
		idle(59000);
		assertNull(shadowOf(details).getNextStartedActivity());
		idle(2000);
		Message_from_santa message = follow(details, Message_from_santa.class);
		TextView content = (TextView) message.findViewById(R.id.msgContent);
		assertEquals("Be good, Amy!", content.getText().toString());
		assertEquals("fonts/arno_pro_bold_italic.otf",
				((ShadowTypeface) Shadow.extract(content.getTypeface())).getFontDescription().getFamilyName());
	}

	@Test
	public void backDuringTheCountdownCancelsIt() {
		storeChild().closeDB();
		MessageDetails details = details(R.id.btnTextMsg);
		((EditText) details.findViewById(R.id.edtTextMessage)).setText("Hi");
		details.findViewById(R.id.btnRequestSanta).performClick();
		idle(3000);
		// Back, pressed three seconds into the countdown, goes home, and the pending delivery must
		// not start anything afterwards.
		details.onBackPressed();
		assertEquals(HomeScreen.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		idle(60000);
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void leavingTheCallStopsTheSecondClip() {
		DatabaseHandler dh = storeChild();
		// The call is built directly with the two extras the request passes.
		Intent ring = new Intent(app, Call_from_santa.class).putExtra("MESSAGE_FOR", "Amy").putExtra("MESSAGE", nice()[2]);
		ActivityController<Call_from_santa> call = Robolectric.buildActivity(Call_from_santa.class, ring).setup();
		call.get().findViewById(R.id.btnAnswer).performClick();
		// a released player throws on use, as on a phone
		for (MediaPlayer p : players)
			((ShadowMediaPlayer) Shadow.extract(p)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// By 2.5 seconds the second clip is playing. Stopping the activity must release it into
		// END, and the call must not go on to start the home screen.
		idle(2500);
		assertEquals(ShadowMediaPlayer.State.STARTED, state(R.raw.goodcall_polite2));
		call.pause().stop();
		assertEquals(ShadowMediaPlayer.State.END, state(R.raw.goodcall_polite2));
		idle(5000);
		assertNull(shadowOf(call.get()).getNextStartedActivity());
		dh.closeDB();
	}

	@Test
	public void freeModeLocksLaterReasonsUntilBought() {
		storeChild().closeDB();
		MessageDetails naughty = details(R.id.btnNaughty);
		// Naughty reason 1 is free and reason 2 is locked; the purchase intent names
		// MessageDetails to return to and carries messageType 1 as extra1.
		choose(naughty, R.id.spinner_why, 1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		choose(naughty, R.id.spinner_why, 2);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent purchase = shadowOf(naughty).getNextStartedActivity();
		assertEquals(PurchaseList.class.getName(), purchase.getComponent().getClassName());
		assertEquals("MessageDetails", purchase.getStringExtra("goBackTo"));
		assertEquals(1, purchase.getIntExtra("extra1", 0));

		// The dialog record is cleared so the next null check sees only dialogs from the nice
		// screen, where reason 4 is still free.
		ShadowAlertDialog.reset();
		MessageDetails freeNice = details(R.id.btnNice);
		choose(freeNice, R.id.spinner_why, 4);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Setting the magic-phone flag directly makes reason 24 selectable and requestable without
		// any dialog.
		app.getSharedPreferences("SANTA", Context.MODE_PRIVATE).edit().putBoolean("magic_unlock_magic_phone", true).commit();
		MessageDetails paid = details(R.id.btnNice);
		choose(paid, R.id.spinner_why, 24);
		paid.findViewById(R.id.btnRequestSanta).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idle(11000);
		assertEquals(nice()[24], shadowOf(paid).getNextStartedActivity().getStringExtra("MESSAGE"));
	}

	@Test
	public void callCountsStarsByTheChosenReason() {
		DatabaseHandler dh = storeChild();
		// Starting from 3 stars, nice reason 24 brings the count to 5, naughty reason 1 then takes
		// it to 4, and naughty reason 0 leaves it at 4.
		dh.updateStarsForChild("Amy", 3);
		String[] naughty = app.getResources().getStringArray(R.array.naughty_message);
		String[] reasons = { nice()[24], naughty[1], naughty[0] };
		int[] stars = { 5, 4, 4 };
		// Each call is built and answered in turn against the same stored child, so each expected
		// count builds on the one before.
		for (int i = 0; i < reasons.length; i++) {
			Intent ring = new Intent(app, Call_from_santa.class).putExtra("MESSAGE_FOR", "Amy").putExtra("MESSAGE", reasons[i]);
			Robolectric.buildActivity(Call_from_santa.class, ring).setup().get().findViewById(R.id.btnAnswer).performClick();
			assertEquals(stars[i], dh.getStarsForChild("Amy"));
		}
		dh.closeDB();
	}
}
