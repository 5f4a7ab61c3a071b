/*
 * Drives each user job end to end under Robolectric. launch writes the given Contacts records into
 * a temporary JSON file, points the firebase.database.json property at it, seeds the reveal count
 * in the counterimp preferences and starts the app through Start.launch. Every other helper reads
 * the activity that launch leaves, so launch comes first. Database results and ad callbacks are
 * posted to the paused main looper, so helpers advance it with idle before asserting on views,
 * toasts, dialogs and started intents.
 */
package com.jalsabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;
import com.jalsabex.Activities.MainActivity;
import com.jalsabex.ViewHolder.NameViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The jobs of the app as a user does them, on the app launched like Start and a database each test writes. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Records store PHONE while searches type NUMBER, so a search matches them only after the app
     * puts the picker's code in front, 49 by default here; the picker test shows another code
     * taking its place.
     */
    static final String NUMBER = "15112345678", PHONE = "49" + NUMBER;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    ActivityController<? extends Activity> controller;
    MainActivity activity;

    /** Launches the app with reveals stored and the Contacts records, each "key|name|owner|phone". */
    void launch(int reveals, String... records) throws Exception {
        StringBuilder json = new StringBuilder();
        for (String record : records) {
            // split takes a regex, so the pipe is escaped. "a|N|O|P" yields key a, name N, owner O
            // and phone P, written as one JSON member with a leading comma.
            String[] r = record.split("\\|");
            json.append(String.format(",\"%s\":{\"name\":\"%s\",\"owner\":\"%s\",\"phone\":\"%s\"}", r[0], r[1], r[2], r[3]));
        }
        File file = folder.newFile();
        // substring(1) drops the first record's leading comma. With no records the builder is
        // empty, Math.min gives 0, and the file holds an empty Contacts node, {"Contacts":{}}.
        Files.write(file.toPath(), ("{\"Contacts\":{" + json.substring(Math.min(1, json.length())) + "}}").getBytes("UTF-8"));
        System.setProperty("firebase.database.json", file.getPath());
        // With 0 nothing is written, so the key stays absent. commit rather than apply stores the
        // value before the activity reads it.
        if (reveals > 0) {
            RuntimeEnvironment.getApplication().getSharedPreferences("counterimp", 0).edit()
                    .putInt("imp_counter", reveals).commit();
        }
        controller = Start.launch();
        activity = (MainActivity) controller.get();
    }

    /**
     * Advances the main looper's clock by millis, running every task posted to it that falls due
     * in that span.
     */
    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    int visibility(int id) {
        return view(id).getVisibility();
    }

    RecyclerView list() {
        return view(R.id.Search_Contact_List);
    }

    /**
     * Scrolling first lets the row be laid out; findViewHolderForAdapterPosition gives null for a
     * position with no attached view holder.
     */
    NameViewHolder row(int position) {
        list().scrollToPosition(position);
        idle(100);
        return (NameViewHolder) list().findViewHolderForAdapterPosition(position);
    }

    /** Types the number, taps search and waits for the progress overlay to run out. */
    void search(String number) throws Exception {
        ((EditText) view(R.id.Search_Edit_Text)).setText(number);
        view(R.id.Search_Button).performClick();
        // Waits at most 300 rounds of 15 ms, in both looper time and real time, for CP_Layout to
        // go, so work on other threads also gets time; the last second lets the list settle.
        for (int i = 0; i < 300 && visibility(R.id.CP_Layout) != View.GONE; i++) {
            idle(15);
            Thread.sleep(15);
        }
        idle(1000);
    }

    /** Opens the menu and chooses entry i. */
    void menu(int i) {
        view(R.id.Menu_Button).performClick();
        // The menu is the latest dialog, and its entries are the children of the content's first
        // child, in order: callers use i = 0 for share, 1 how to use, 2 privacy, 3 contact and 4
        // rate.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(i).performClick();
        idle(1000);
    }

    @Test
    public void launcherOpensTheMainScreenWithCounterPickerBannerAndMenu() throws Exception {
        launch(0);
        assertEquals("0", text(R.id.imp_counterView));
        assertEquals(activity.getString(R.string.countryCode),
                ((CountryCodePicker) view(R.id.spinnerCountriesMain)).getSelectedCountryCode());
        assertEquals(View.VISIBLE, visibility(R.id.adView));
        assertEquals("Test ad", text(R.id.adView));
        view(R.id.Menu_Button).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(5, ((ViewGroup) content.getChildAt(0)).getChildCount());
    }

    // Search, paging and release

    @SuppressWarnings("unchecked")
    List<ValueEventListener> listeners() throws Exception {
        // Reads the database's private listeners list by reflection and copies it, so the loops
        // below iterate a fixed copy.
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return new ArrayList<>((List<ValueEventListener>) listeners.get(FirebaseDatabase.getInstance()));
    }

    @Test
    public void searchListsTheMatchesAndTheNextSearchOrDestroyReleasesItsListeners() throws Exception {
        // Two records carry PHONE and the third must not appear. Rows come in key order, a before
        // b, though b was written first, and the typed spaces are trimmed off.
        launch(0, "b|Anna Work|Lena|" + PHONE, "c|Ben|Paul|4917000000000", "a|Anna|Jonas|" + PHONE);
        search(" " + NUMBER + " ");
        assertEquals(NUMBER, text(R.id.Search_Edit_Text));
        assertEquals(View.VISIBLE, visibility(R.id.Search_Contact_List));
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Anna", row(0).result_name.getText().toString());
        assertEquals("Anna Work", row(1).result_name.getText().toString());
        assertNotNull(row(0).profile_image.getDrawable());

        search(NUMBER);
        // There are still two listeners after a second search, so the first search's were removed
        // rather than kept beside the new ones. Cancelling each ends with the app's cancel toast,
        // and destroying the activity removes all of them.
        assertEquals(2, listeners().size());
        for (ValueEventListener listener : listeners()) {
            listener.onCancelled(new DatabaseError());
        }
        assertEquals("cancelled", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        assertEquals(0, listeners().size());
    }

    @Test
    public void noMatchShowsTheNoMatchView() throws Exception {
        launch(0, "a|Anna|Jonas|" + PHONE);
        search("15199999999");
        assertEquals(View.VISIBLE, visibility(R.id.Rel_No_Match));
        assertEquals(View.GONE, visibility(R.id.Search_Contact_List));
    }

    @Test
    public void fewerThanEightCharactersOnlySetTheError() throws Exception {
        // " 1234567 " is nine characters but seven once trimmed, so the length check counts
        // trimmed text; it only sets the error and never shows CP_Layout.
        launch(0);
        ((EditText) view(R.id.Search_Edit_Text)).setText(" 1234567 ");
        view(R.id.Search_Button).performClick();
        idle(1000);
        assertEquals(activity.getString(R.string.main_edit_text_error_message), ((EditText) view(R.id.Search_Edit_Text)).getError());
        assertEquals(View.GONE, visibility(R.id.CP_Layout));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // 150 matches against a page of 100: the first query shows 100. Scrolling far down makes
        // the scroll listener fire, the app toasts while_loading, and the next query, limited to
        // 200, brings all 150.
        String[] records = new String[150];
        for (int i = 0; i < records.length; i++) {
            records[i] = i + "|Name " + i + "|Owner " + i + "|" + PHONE;
        }
        launch(0, records);
        search(NUMBER);
        assertEquals(100, list().getAdapter().getItemCount());
        list().scrollBy(0, 100000);
        idle(1000);
        assertEquals(activity.getString(R.string.while_loading), ShadowToast.getTextOfLatestToast());
        assertEquals(150, list().getAdapter().getItemCount());
    }

    @Test
    public void pickedCountryCodeGoesBeforeTheNextSearch() throws Exception {
        // Picking "in" changes the prefix, so only the record stored under 91 and NUMBER matches,
        // and the 49 one drops out.
        launch(0, "a|Anna|Jonas|" + PHONE, "b|Ravi|Asha|91" + NUMBER);
        ((CountryCodePicker) view(R.id.spinnerCountriesMain)).setCountryForNameCode("in");
        search(NUMBER);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Ravi", row(0).result_name.getText().toString());
    }

    @Test
    public void everyFourthSearchShowsAnInterstitial() throws Exception {
        launch(0, "a|Anna|Jonas|" + PHONE);
        // Searches one to three show no dialog, and the fourth shows the interstitial's.
        for (int i = 0; i < 3; i++) {
            search(NUMBER);
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        search(NUMBER);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    // Reveal

    /** Taps the row and tells whether its owner is still covered. */
    boolean tapCovered(int position) {
        // True means the tap left the owner covered, so no reveal was spent on it.
        View row = row(position).itemView;
        row.performClick();
        return row.findViewById(R.id.owner_cover).getVisibility() == View.VISIBLE;
    }

    void searchThreeMatches(int reveals) throws Exception {
        launch(reveals, "a|Anna|Jonas|" + PHONE, "b|Annie|Mia|" + PHONE, "c|Anna W|Lena|" + PHONE);
        search(NUMBER);
    }

    @Test
    public void tapsSpendRevealsThenTheRewardedAdRefillsThem() throws Exception {
        // Two stored reveals uncover rows 0 and 1 and bring the counter to 0. The third tap leaves
        // row 2 covered and shows LA_Layout. Within a second the rewarded ad has played and
        // RA_Layout reports 3 reveals, and a fresh launch still shows 3, so the count was stored.
        searchThreeMatches(2);
        assertFalse(tapCovered(0));
        assertFalse(tapCovered(1));
        assertEquals("Mia", row(1).Search_Owner_Name.getText().toString());
        assertEquals("0", text(R.id.imp_counterView));

        assertTrue(tapCovered(2));
        assertEquals(View.VISIBLE, visibility(R.id.LA_Layout));
        idle(1000);
        assertEquals(View.GONE, visibility(R.id.LA_Layout));
        assertEquals(View.VISIBLE, visibility(R.id.RA_Layout));
        assertEquals("3", text(R.id.AR_Text02));

        controller.pause().stop().destroy();
        controller = Start.launch();
        assertEquals("3", ((TextView) controller.get().findViewById(R.id.imp_counterView)).getText().toString());
    }

    @Test
    public void withoutARewardedAdALoadedInterstitialGivesOneReveal3sLater() throws Exception {
        searchThreeMatches(0);
        // An empty RewardedID makes the rewarded ad fail to load, as it loads only for a non-empty
        // id, so the app falls back to the interstitial. LA_Layout is still up at 2.5 s, and by
        // 3.5 s the interstitial has shown and granted one reveal.
        Field rewardedId = MainActivity.class.getDeclaredField("RewardedID");
        rewardedId.setAccessible(true);
        rewardedId.set(activity, "");

        assertTrue(tapCovered(0));
        idle(2500);
        assertEquals(View.VISIBLE, visibility(R.id.LA_Layout));
        idle(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("1", text(R.id.imp_counterView));
        assertEquals(View.VISIBLE, visibility(R.id.RA_Layout));
    }

    // Overlays

    /** open shows the overlay; its button closes it, and so does back once it is open again. */
    void opensAndCloses(Runnable open, int overlay, int button) {
        open.run();
        idle(1000);
        assertEquals(View.VISIBLE, visibility(overlay));
        view(button).performClick();
        idle(1000);
        assertEquals(View.GONE, visibility(overlay));
        open.run();
        activity.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, visibility(overlay));
        assertEquals(View.GONE, visibility(R.id.DE_Layout));
    }

    @Test
    public void howToUseFromTheMenu() throws Exception {
        launch(0);
        opensAndCloses(() -> menu(1), R.id.HTU_Layout, R.id.How_To_Use_Button);
    }

    @Test
    public void privacyPolicyFromTheMenuShowsThePolicyPage() throws Exception {
        launch(0);
        // The policy page is loaded at launch, before the menu ever opens it.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) view(R.id.PP_Webview)).getLastLoadedUrl());
        opensAndCloses(() -> menu(2), R.id.PP_Layout, R.id.PP_Button);
    }

    @Test
    public void counterInfoShowsTheCount() throws Exception {
        launch(2);
        opensAndCloses(() -> view(R.id.imp_counterView).performClick(), R.id.II_Layout, R.id.Imp_Button);
        assertEquals("2", text(R.id.imp_Text02));
    }

    @Test
    public void exitDialogNoClosesYesFinishes() throws Exception {
        launch(0);
        // Two back presses with nothing open bring up DE_Layout. No hides it and keeps the
        // activity; after one more back, Yes finishes it.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.DE_Layout));
        view(R.id.No_Button).performClick();
        idle(1000);
        assertEquals(View.GONE, visibility(R.id.DE_Layout));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        view(R.id.Yes_Button).performClick();
        assertTrue(activity.isFinishing());
    }

    // Menu intents

    Intent chosen(String title) {
        // Each of these menu entries starts a chooser; this checks the chooser's title and returns
        // the intent it wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTheAppTextAndStoreLink() throws Exception {
        launch(0);
        menu(0);
        Intent share = chosen("Share via");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Jalsabex") && text.contains("https://play.google.com/store/apps/details?id=com.jalsabex"));
    }

    @Test
    public void contactUsMailsTheAddress() throws Exception {
        launch(0);
        menu(3);
        Intent mail = chosen("Choose An Email Client :");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.email_address), mail.getData().getSchemeSpecificPart());
        assertEquals("About the Jalsabex", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateOpensTheStoreAppElseTheWebPage() throws Exception {
        launch(0);
        menu(4);
        assertEquals("market://details?id=com.jalsabex", shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.jalsabex";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        menu(4);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
