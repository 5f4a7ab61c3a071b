/*
 * Runs the app's main screen, which looks up one phone number in the Firebase "Contacts" node by
 * joining the picker's country code with the typed digits and showing the matches in a paged list.
 * A valid search replaces the query, its listener and the adapter together, then plays a short
 * progress count on the main thread before the result listener is attached. Panels such as the
 * guide, privacy policy, exit prompt, ad dashboards and impression info open and close over the
 * main view, and deStatus records which one the back key should close. Ads run beside this: an
 * interstitial on a cycle of searches, and a rewarded video that refills a counter kept in shared
 * preferences and shown in three text views.
 */
package com.jalsabex.Activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;
import com.jalsabex.Adapter.InfiniteFirebaseRecyclerAdapter;
import com.jalsabex.Array.InfiniteFirebaseArray;
import com.jalsabex.Array.Logger;
import com.jalsabex.Model.ContactList;
import com.jalsabex.R;
import com.jalsabex.ScrollListener.EndlessRecyclerViewScrollListener;
import com.jalsabex.ViewHolder.NameViewHolder;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;


public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Name of the private preferences file whose "imp_counter" entry keeps the impression counter
     * across launches.
     */
    private static final String PREFS_NAME = "counterimp";

    /**
     * Panels shown over the main screen; every show method below makes Main_View clickable and
     * every hide method makes it unclickable again.
     */
    View HTU_Layout, PP_Layout, MV_Layout, CP_Layout, DE_Layout, Main_View, LA_Layout, RA_Layout, II_Layout;
    RelativeLayout Rel_PP, Rel_Main, Rel_MainLay, Rel_No_Match, Rel_How_To_Use, Rel_Dashboard_Imp, Rel_Dashboard_Exit;
    EditText Search_Edit_Text;
    ImageButton Search_Button;

    private BoomMenuButton Menu_Button;

    /**
     * resultText is the number actually searched: with countryCode "44" and input "7700900123" it
     * becomes "447700900123". etErrSTR is the error shown when the input is too short.
     */
    String resultText, etErrSTR;
    WebView PP_Webview;

    DatabaseReference mUserDatabase;

    private InfiniteFirebaseRecyclerAdapter<ContactList, NameViewHolder> mAdapter;

    RecyclerView Search_Contact_List;
    GridLayoutManager gridLayoutManager;
    /**
     * Query of the current search. It is replaced on each valid search, and StartProgress compares
     * it by identity to tell a current progress run from a stale one.
     */
    Query firebaseSearchQuery;
    /** The listener that the current search attached to firebaseSearchQuery, if it got that far. */
    private ValueEventListener searchListener;

    Button How_To_Use_Button, PP_Button, Yes_Button, No_Button, LA_Button01, AR_Button01, Imp_Button;

    TextView CP_Result_Text, imp_counterView, AR_Text02, imp_Text02;

    private ProgressBar progressBar;

    private InterstitialAd mInterstitialAd;

    /**
     * Last progress step applied on the main thread, from 0 to 100; the step value 95 is what
     * triggers attaching the result listener.
     */
    private int pStatus = 0;
    /**
     * Created during construction on the main thread, so runnables posted to it from the worker
     * thread run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();

    CardView Card_View03, LA_CardView01, RA_CardView01;

    private RewardedVideoAd mRewardedVideoAd;

    /**
     * deStatus is 0 with no panel, 1 for the guide, 2 for the privacy policy, 4 for the exit
     * prompt and 5 for the impression info. mPageLimit is the adapter page size, and
     * reward_imp_counter is the persisted impression count.
     */
    private int deStatus = 0, mPageLimit, reward_imp_counter;
    /**
     * Set in onCreate and cleared in onDestroy, so it holds the live MainActivity.
     */
    private static MainActivity instance;
    /**
     * countryCode starts from a resource and then follows the picker; it is read only when a
     * search is made, so a change affects the next search only.
     */
    private String countryCode, RewardedID;

    private CountryCodePicker spinnerCountriesMain;

    private SharedPreferences sharedPreferences;
    /**
     * One editor is kept and reused for every write of the counter.
     */
    private SharedPreferences.Editor sharedPreferencesedit;
    private ImageView AR_Image02;

    /**
     * counter counts searches since the last interstitial attempt. With show_interstitial_ad = 3,
     * searches 1 to 3 raise it to 3 and the 4th attempts the ad and resets it, so every fourth
     * valid search tries an interstitial.
     */
    int counter = 0, show_interstitial_ad = 3;

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility", "CommitPrefEdits"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // OneSignal is set to show a system notification even while the app is in the foreground.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Set before anything else in onCreate, so any getInstance call made during the rest of
        // setup already sees this activity.
        instance = this;

        mPageLimit = 100;

        mUserDatabase = FirebaseDatabase.getInstance().getReference().child("Contacts");

        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sharedPreferencesedit = sharedPreferences.edit();

        // Restores the saved counter; on a first launch the key is absent and the count starts at
        // 0.
        reward_imp_counter = sharedPreferences.getInt("imp_counter", 0);

        // This resource must hold only digits, because the same string is later passed to
        // Integer.parseInt to preselect the picker, which would throw otherwise.
        countryCode = getResources().getString(R.string.countryCode);

        Resources resources = getResources();

        MobileAds.initialize(this, resources.getString(R.string.Google_Admob_App_ID));

        String load_banner_ad_state = resources.getString(R.string.admob_banner_ad_state);
        String load_interstitial_ad_id = resources.getString(R.string.Google_Admob_Interstitial_ID);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(load_interstitial_ad_id);
        // Starts loading the first interstitial at once so that one may be ready by the time
        // ShowInterstitial first reaches its threshold.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each closed interstitial triggers a new load, because a shown interstitial
                // cannot be shown a second time.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner loads only when the resource is exactly "on"; any other value removes the
        // banner view from the layout.
        if (load_banner_ad_state.equals("on")) {
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // The SDK returns one shared rewarded ad object, and this activity receives all of its
        // callbacks through the listener methods at the end of the class.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        RewardedID = resources.getString(R.string.Google_Admob_Rewarded_ID);

        Menu_Button = findViewById(R.id.Menu_Button);
        Menu_Button.setButtonEnum(ButtonEnum.Ham);

        HTU_Layout = findViewById(R.id.HTU_Layout);
        PP_Layout = findViewById(R.id.PP_Layout);
        MV_Layout = findViewById(R.id.MV_Layout);
        CP_Layout = findViewById(R.id.CP_Layout);
        DE_Layout = findViewById(R.id.DE_Layout);
        Main_View = findViewById(R.id.Main_View);
        LA_Layout = findViewById(R.id.LA_Layout);
        RA_Layout = findViewById(R.id.RA_Layout);
        II_Layout = findViewById(R.id.II_Layout);

        PP_Button = findViewById(R.id.PP_Button);
        No_Button = findViewById(R.id.No_Button);
        Yes_Button = findViewById(R.id.Yes_Button);
        How_To_Use_Button = findViewById(R.id.How_To_Use_Button);
        LA_Button01 = findViewById(R.id.LA_Button01);
        AR_Button01 = findViewById(R.id.AR_Button01);
        Imp_Button = findViewById(R.id.Imp_Button);

        Rel_PP = findViewById(R.id.Rel_PP);
        Rel_Main = findViewById(R.id.Rel_Main);
        Rel_MainLay = findViewById(R.id.Rel_MainLay);
        Rel_No_Match = findViewById(R.id.Rel_No_Match);
        Rel_How_To_Use = findViewById(R.id.Rel_How_To_Use);
        Rel_Dashboard_Imp = findViewById(R.id.Rel_Dashboard_Imp);
        Rel_Dashboard_Exit = findViewById(R.id.Rel_Dashboard_Exit);
        progressBar = findViewById(R.id.progressBar);
        CP_Result_Text = findViewById(R.id.CP_Result_Text);
        imp_counterView = findViewById(R.id.imp_counterView);
        AR_Text02 = findViewById(R.id.AR_Text02);

        imp_Text02 = findViewById(R.id.imp_Text02);
        // Both counter views start with the restored value; AR_Text02 is set only later, when the
        // count changes.
        imp_counterView.setText(String.valueOf(reward_imp_counter));
        imp_Text02.setText(String.valueOf(reward_imp_counter));

        imp_counterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowIILayout();
            }
        });

        spinnerCountriesMain = findViewById(R.id.spinnerCountriesMain);
        Card_View03 = findViewById(R.id.Card_View03);
        LA_CardView01 = findViewById(R.id.LA_CardView01);
        RA_CardView01 = findViewById(R.id.AR_CardView01);
        AR_Image02 = findViewById(R.id.AR_Image02);

        // Preselects the picker by numeric phone code, so the picker and countryCode agree before
        // the user changes anything.
        spinnerCountriesMain.setCountryForPhoneCode(Integer.parseInt(resources.getString(R.string.countryCode)));

        spinnerCountriesMain.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // Stores the selected country's phone code, without a plus sign, as the new prefix
                // for searches.
                countryCode = spinnerCountriesMain.getSelectedCountryCode();
            }
        });

        Yes_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes on the exit prompt closes the activity, and onDestroy then releases the
                // adapter and the search listener.
                finish();
            }
        });

        No_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoneDashboardExit();
            }
        });

        LA_Button01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoneLoadingAdsDashboard();
            }
        });

        AR_Button01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoneRewardedAdsDashboard();
            }
        });

        Imp_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoneIILayout();
            }
        });

        PP_Webview = findViewById(R.id.PP_Webview);

        // The privacy policy is loaded once from the bundled assets and kept in the WebView, so
        // opening the panel only changes visibility.
        String privacy_policy_file = "file:///android_asset/privacy_policy.html";
        PP_Webview.loadUrl(privacy_policy_file);

        PP_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GonePrivacyPolicy();
            }
        });

        How_To_Use_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoneHowToUse();
            }
        });

        // Builds one menu piece per slot of the piece layout. Cases 0 to 4 set content, so any
        // slot past 4 would get a builder with only image rotation. Each listener passes the
        // clicked index on to HandleBoomMenuClick.
        for (int i = 0; i < Menu_Button.getPiecePlaceEnum().pieceNumber(); i++) {
            HamButton.Builder builder = new HamButton.Builder()
                    .rotateImage(true);

            switch (i) {
                case 0:
                    builder.normalImageRes(R.drawable.ic_share_24dp)
                            .normalTextRes(R.string.share_app)
                            .normalTextColorRes(R.color.white)
                            .normalColorRes(R.color.poy_01)
                            .pieceColorRes(R.color.menu_01)
                            .subNormalTextRes(R.string.share_app_sub)
                            .listener(new OnBMClickListener() {
                                @Override
                                public void onBoomButtonClick(int index) {
                                    HandleBoomMenuClick(index);
                                }
                            });
                    break;
                case 1:
                    builder.normalImageRes(R.drawable.ic_question)
                            .normalTextRes(R.string.how_to_use)
                            .normalTextColorRes(R.color.white)
                            .normalColorRes(R.color.poy_02)
                            .pieceColorRes(R.color.menu_02)
                            .subNormalTextRes(R.string.how_to_use_sub)
                            .listener(new OnBMClickListener() {
                                @Override
                                public void onBoomButtonClick(int index) {
                                    HandleBoomMenuClick(index);
                                }
                            });
                    break;
                case 2:
                    builder.normalImageRes(R.drawable.ic_privacy)
                            .normalTextRes(R.string.privacy_policy)
                            .normalTextColorRes(R.color.white)
                            .normalColorRes(R.color.poy_03)
                            .pieceColorRes(R.color.menu_03)
                            .subNormalTextRes(R.string.privacy_policy_sub)
                            .listener(new OnBMClickListener() {
                                @Override
                                public void onBoomButtonClick(int index) {
                                    HandleBoomMenuClick(index);
                                }
                            });
                    break;
                case 3:
                    builder.normalImageRes(R.drawable.ic_email_24dp)
                            .normalTextRes(R.string.contact_us)
                            .normalTextColorRes(R.color.white)
                            .normalColorRes(R.color.poy_04)
                            .pieceColorRes(R.color.menu_04)
                            .subNormalTextRes(R.string.contact_us_sub)
                            .listener(new OnBMClickListener() {
                                @Override
                                public void onBoomButtonClick(int index) {
                                    HandleBoomMenuClick(index);
                                }
                            });
                    break;
                case 4:
                    builder.normalImageRes(R.drawable.ic_rate)
                            .normalTextRes(R.string.rate_us)
                            .normalTextColorRes(R.color.white)
                            .normalColorRes(R.color.poy_05)
                            .pieceColorRes(R.color.menu_05)
                            .subNormalTextRes(R.string.rate_us_sub)
                            .listener(new OnBMClickListener() {
                                @Override
                                public void onBoomButtonClick(int index) {
                                    HandleBoomMenuClick(index);
                                }
                            });
                    break;
            }

            Menu_Button.addBuilder(builder);
        }

        Search_Edit_Text = findViewById(R.id.Search_Edit_Text);
        Search_Button = findViewById(R.id.Search_Button);

        Search_Contact_List = findViewById(R.id.Search_Contact_List);
        // The list's own size does not depend on how many items the adapter holds.
        Search_Contact_List.setHasFixedSize(true);

        etErrSTR = resources.getString(R.string.main_edit_text_error_message);

        // A one-column grid behaves as a vertical list; the same manager is handed to the endless
        // scroll listener so it can read the visible positions.
        gridLayoutManager = new GridLayoutManager(getBaseContext(), 1);
        Search_Contact_List.setLayoutManager(gridLayoutManager);

        Search_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keyboard is hidden first so that the list, the progress overlay and any
                // error are not covered by it.
                HideKeyboard();
                final String editTextString = Search_Edit_Text.getText().toString().trim();
                resultText = countryCode + editTextString;
                // Writes the trimmed text back so the field shows exactly the digits that were
                // searched.
                Search_Edit_Text.setText(editTextString);

                // Input under 8 characters after trimming, such as "1234567", only shows the
                // error. No query, adapter or ad counter is touched in that case.
                if (editTextString.trim().length() < 8) {

                    Search_Edit_Text.setError(etErrSTR);

                } else {

                    new InfiniteFirebaseArray().setSearch(resultText);

                    // Removes the last search's listener while firebaseSearchQuery still holds its query.
                    if (searchListener != null) {
                        firebaseSearchQuery.removeEventListener(searchListener);
                    }
                    // Matches only records whose phone child equals the full number exactly. The
                    // old listener must be removed before this line, because afterwards the old
                    // query can no longer be reached.
                    firebaseSearchQuery = FirebaseDatabase.getInstance().getReference().child("Contacts").orderByChild("phone").equalTo(resultText);

                    // The search starts before the ad counter is advanced, so only valid searches
                    // count toward an interstitial.
                    firebaseSearch();

                    ShowInterstitial();
                }

            }
        });

        // Ripple drawables need API 21 (Lollipop); older devices get flat background colors, and
        // Search_Button keeps its layout background there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Search_Button.setBackground(getDrawable(R.drawable.ripple_color_01));
            How_To_Use_Button.setBackground(getDrawable(R.drawable.ripple_color_03));
            PP_Button.setBackground(getDrawable(R.drawable.ripple_color_03));
            Yes_Button.setBackground(getDrawable(R.drawable.ripple_color_03));
            No_Button.setBackground(getDrawable(R.drawable.ripple_color_03));
            LA_Button01.setBackground(getDrawable(R.drawable.ripple_color_04));
            AR_Button01.setBackground(getDrawable(R.drawable.ripple_color_04));
            Imp_Button.setBackground(getDrawable(R.drawable.ripple_color_04));
        } else {
            How_To_Use_Button.setBackgroundColor(getResources().getColor(R.color.white));
            PP_Button.setBackgroundColor(getResources().getColor(R.color.main_background));
            Yes_Button.setBackgroundColor(getResources().getColor(R.color.white));
            No_Button.setBackgroundColor(getResources().getColor(R.color.white));
            LA_Button01.setBackgroundColor(getResources().getColor(R.color.poy_01));
            AR_Button01.setBackgroundColor(getResources().getColor(R.color.poy_01));
            Imp_Button.setBackgroundColor(getResources().getColor(R.color.poy_01));
        }

    }

    /**
     * Hides the keyboard and then runs the action for the clicked menu index; an index at or past
     * the piece count does nothing.
     */
    private void HandleBoomMenuClick(int index) {

        HideKeyboard();

        if (index < Menu_Button.getPiecePlaceEnum().pieceNumber()) {

            switch (index) {
                case 0:
                    ShareApp();
                    break;

                case 1:
                    HowToUse();
                    break;

                case 2:
                    PrivacyPolicy();
                    break;

                case 3:
                    ContactUs();
                    break;

                case 4:
                    RateApp();
                    break;
            }

        }

    }

    /**
     * Opens the store app's page for this package. If no app handles the market scheme, it opens
     * the same page on the Play Store website instead.
     */
    private void RateApp() {

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store screen from the back stack once the user leaves it, and
        // NEW_DOCUMENT together with MULTIPLE_TASK opens it in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }

    /**
     * Setting deStatus to 2 makes the back key close this panel instead of opening the exit
     * prompt.
     */
    private void PrivacyPolicy() {

        deStatus = 2;
        Main_View.setClickable(true);
        ViewGroup transitionsContainer = findViewById(R.id.PP_Layout);
        TransitionManager.beginDelayedTransition(transitionsContainer, new Slide(Gravity.TOP));
        transitionsContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Resetting deStatus to 0 means the next back press opens the exit prompt.
     */
    private void GonePrivacyPolicy() {

        deStatus = 0;
        Main_View.setClickable(false);
        ViewGroup transitionsContainer = findViewById(R.id.PP_Layout);
        TransitionManager.beginDelayedTransition(transitionsContainer, new Slide(Gravity.BOTTOM));
        transitionsContainer.setVisibility(View.GONE);
    }


    /**
     * Marks the guide as open for the back key, bounces its card, and slides the panel in from the
     * top.
     */
    private void HowToUse() {

        deStatus = 1;
        Main_View.setClickable(true);
        final Animation myAnimBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator myBounceInterpolator = new MyBounceInterpolator(0.2, 20);
        myAnimBounce.setInterpolator(myBounceInterpolator);
        Card_View03.startAnimation(myAnimBounce);

        ViewGroup transitionsContainer = findViewById(R.id.HTU_Layout);
        TransitionManager.beginDelayedTransition(transitionsContainer, new Slide(Gravity.TOP));
        transitionsContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Closes the guide and returns the back key to showing the exit prompt.
     */
    private void GoneHowToUse() {

        deStatus = 0;
        Main_View.setClickable(false);
        ViewGroup transitionsContainer = findViewById(R.id.HTU_Layout);
        TransitionManager.beginDelayedTransition(transitionsContainer, new Slide(Gravity.BOTTOM));
        transitionsContainer.setVisibility(View.GONE);

    }

    /**
     * Builds a mailto intent to the address in resources, with the app name in the subject and a
     * fixed body, and lets the user pick a mail client.
     */
    private void ContactUs() {

        Resources myresource = getResources();
        String appname = myresource.getString(R.string.app_name);
        String myemailaddress = myresource.getString(R.string.email_address);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", myemailaddress, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "About the " + appname);
        intent.putExtra(Intent.EXTRA_TEXT, "Hello, I want to talk to you about your app.");
        startActivity(Intent.createChooser(intent, "Choose An Email Client :"));

    }

    /**
     * Shares plain text whose subject is the package name and whose body ends with the store link
     * built from that same package name.
     */
    private void ShareApp() {

        final Resources resources = getResources();
        String APP_NAME = resources.getString(R.string.app_name);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String body = "With the " + APP_NAME + " you can find out who is calling you or find out how they saved you in the phone book. "
                + "https://play.google.com/store/apps/details?id=" + getPackageName();

        String sub = getPackageName();
        intent.putExtra(Intent.EXTRA_SUBJECT, sub);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        startActivity(Intent.createChooser(intent, "Share via"));

    }

    /**
     * Shows the waiting panel used while an ad loads. It leaves deStatus unchanged, so the back
     * key acts on whatever deStatus held before.
     */
    private void LoadingAdsDashboard() {

        Main_View.setClickable(true);
        LA_Layout.setVisibility(View.VISIBLE);
        final Animation myAnimBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator myBounceInterpolator = new MyBounceInterpolator(0.2, 20);
        myAnimBounce.setInterpolator(myBounceInterpolator);
        LA_CardView01.startAnimation(myAnimBounce);

    }

    /**
     * Closes the waiting panel. It is called when an ad is shown, when a reward is granted, or
     * when the user presses LA_Button01.
     */
    private void GoneLoadingAdsDashboard() {

        Main_View.setClickable(false);
        ViewGroup transitionsContainer = findViewById(R.id.LA_Layout);
        TransitionManager.beginDelayedTransition(transitionsContainer, new Slide(Gravity.BOTTOM));
        transitionsContainer.setVisibility(View.GONE);

    }

    /**
     * Starts the looping image animation on the rewarded panel along with the bounce; the matching
     * hide method clears that animation.
     */
    private void RewardedAdsDashboard() {

        startAnim();

        Main_View.setClickable(true);
        RA_Layout.setVisibility(View.VISIBLE);
        final Animation myAnimBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator myBounceInterpolator = new MyBounceInterpolator(0.2, 20);
        myAnimBounce.setInterpolator(myBounceInterpolator);
        RA_CardView01.startAnimation(myAnimBounce);

    }

    private void GoneRewardedAdsDashboard() {

        stopAnim();

        Main_View.setClickable(false);
        ViewGroup transitionsContainer = findViewById(R.id.RA_Layout);
        TransitionManager.beginDelayedTransition(transitionsContainer, new Slide(Gravity.BOTTOM));
        transitionsContainer.setVisibility(View.GONE);

    }

    /**
     * Builds a fresh adapter for every search, after releasing the last one, and puts its scroll
     * listener in place of the last one on the same RecyclerView. The adapter pages over
     * mUserDatabase in blocks of mPageLimit (100). The list is shown or hidden later, by the query
     * result in StartProgress.
     */
    public void firebaseSearch() {

        // The previous adapter is cleaned up before it is replaced, so only the current search's
        // adapter stays attached to mUserDatabase.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        mAdapter = new InfiniteFirebaseRecyclerAdapter<ContactList, NameViewHolder>(ContactList.class, R.layout.list_layout, NameViewHolder.class, mUserDatabase, mPageLimit) {
            @Override
            protected void populateViewHolder(NameViewHolder viewHolder, ContactList contacts, int position) {

                Logger.enter();
                // A null item leaves the holder's views exactly as they were bound last time.
                if (contacts != null) {
                    viewHolder.result_name.setText(contacts.getName());
                    viewHolder.Search_Owner_Name.setText(contacts.getOwner());
                    viewHolder.profile_text.setText(contacts.getOwner());

                    // Picasso shows the ic_user placeholder until the photo URL loads, and fit()
                    // waits until the image view has been measured before resizing.
                    Picasso.get().load(contacts.photo)
                            .centerInside()
                            .fit()
                            .placeholder(R.drawable.ic_user)
                            .into(viewHolder.profile_image);

                }
                Logger.exit();
            }

        };

        Search_Contact_List.setAdapter(mAdapter);

        // Without clearing, scroll listeners from earlier searches would stay attached, and each
        // would call more() on the current mAdapter, since they reach it through the field.
        Search_Contact_List.clearOnScrollListeners();
        Search_Contact_List.addOnScrollListener(new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                Logger.enter();

                String while_loading = getResources().getString(R.string.while_loading);

                Toast.makeText(getBaseContext(), while_loading, Toast.LENGTH_SHORT).show();
                // Asks the adapter for its next page of mPageLimit items when the scroll listener
                // reports the end of the list.
                mAdapter.more();

                Logger.exit();
            }
        });

        // Runs after the adapter is set, so the list already has data when the listener at step 95
        // makes it visible.
        StartProgress();

    }

    private void startAnim() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_more);
        AR_Image02.startAnimation(animation);
    }

    private void stopAnim() {
        AR_Image02.clearAnimation();
    }

    /**
     * Hides the no-match and MV_Layout views and slides in the progress overlay. A worker then
     * posts steps 0 to 100 at about 15 ms apart, so step 95 arrives after roughly 1.4 seconds.
     */
    private void StartProgress() {

        Rel_No_Match.setVisibility(View.INVISIBLE);
        MV_Layout.setVisibility(View.INVISIBLE);
        TransitionManager.beginDelayedTransition(findViewById(R.id.Rel_Main), new Slide(Gravity.TOP));
        CP_Layout.setVisibility(View.VISIBLE);
        Main_View.setClickable(true);

        // Captures this search's query so that posts from this run can tell whether a newer search
        // has replaced it.
        final Query query = firebaseSearchQuery;

        // Start lengthy operation in a background thread
        new Thread(new Runnable() {
            public void run() {
                // The worker counts on its own and posts each step. pStatus is written only in
                // the posted runnable on the main thread, through the Handler created with the
                // activity, and only while this search is still the current one.
                for (int step = 0; step <= 100; step++) {
                    // A copy is needed because the posted runnable may only capture effectively
                    // final values, and the loop counter changes.
                    final int progress = step;
                    // Update the progress bar and display the
                    //current value in the text view
                    handler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        public void run() {
                            // A newer search has replaced the query, so this run's posts return
                            // without touching the UI or attaching a listener, even though the old
                            // thread keeps counting to 100.
                            if (query != firebaseSearchQuery) {
                                return;
                            }
                            pStatus = progress;
                            progressBar.setProgress(pStatus);
                            String circular_progress_text = getResources().getString(R.string.circular_progress_text);
                            // The label is the resource text followed by the bare step number, for
                            // example the text plus "42".
                            CP_Result_Text.setText(circular_progress_text + pStatus);
                            // At 95, once a search, the overlay is removed and the listener is attached.
                            // addValueEventListener keeps firing on later changes to the matched
                            // records, so the list and "no match" views follow the data until the
                            // next search or the activity goes away.
                            if (pStatus == 95) {
                                TransitionManager.beginDelayedTransition(findViewById(R.id.Rel_Main), new Slide(Gravity.TOP));
                                CP_Layout.setVisibility(View.GONE);
                                Main_View.setClickable(false);
                                // The returned listener is kept so the next search or onDestroy
                                // can remove it from this query.
                                searchListener = firebaseSearchQuery.addValueEventListener(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        // exists() is true when at least one record has a phone
                                        // equal to the searched number.
                                        if (dataSnapshot.exists()) {

                                            Rel_No_Match.setVisibility(View.GONE);
                                            // Slides the list in from the left. The list itself
                                            // already holds the adapter set in firebaseSearch.
                                            TransitionManager.beginDelayedTransition(findViewById(R.id.Rel_Main), new Slide(Gravity.LEFT));
                                            Search_Contact_List.setVisibility(View.VISIBLE);

                                        } else {

                                            // The no-match panel bounces into view, and the list
                                            // is hidden so that rows from a previous search cannot
                                            // show.
                                            final Animation myAnimBounce = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
                                            MyBounceInterpolator myBounceInterpolator = new MyBounceInterpolator(0.2, 20);
                                            myAnimBounce.setInterpolator(myBounceInterpolator);
                                            Rel_No_Match.startAnimation(myAnimBounce);
                                            Rel_No_Match.setVisibility(View.VISIBLE);
                                            Search_Contact_List.setVisibility(View.GONE);

                                        }

                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                        // A cancelled read only shows the database's message; the
                                        // list and no-match views keep their current state.
                                        Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();

                                    }

                                });

                            }
                        }

                    });

                    // An interrupted sleep is printed and the loop goes on, so the count still
                    // reaches 100.
                    try {
                        // Sleep for 15 milliseconds to lengthen the progress
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Runs on the main thread before any posted step can run, because posted runnables wait
        // until this method returns, so the first step applied is 0.
        pStatus = 0;
    }

    /**
     * When the count is reached, counter resets whether or not an ad was loaded, so an unready ad
     * just skips that cycle; for example 3 becomes 0 with no ad shown.
     */
    public void ShowInterstitial() {

        if (counter == show_interstitial_ad) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            counter = 0;

        } else {

            counter = counter + 1;

        }

    }

    /**
     * The fallback used after a rewarded ad fails to load. It shows the waiting panel, and if an
     * interstitial is ready it shows that ad and grants a count of 1. Otherwise the waiting panel
     * stays open until the user closes it.
     */
    public void ShowInterstitialDirect() {

        LoadingAdsDashboard();

        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();
            GoneLoadingAdsDashboard();
            RewardedCounter_1();

        }

    }

    /**
     * Each check reads deStatus in turn. Closing a panel sets 0 only after the 0 check has already
     * been passed, so one press never both closes a panel and opens the exit prompt. With the
     * prompt open (4) no check matches, and back does nothing.
     */
    @Override
    public void onBackPressed() {

        if (deStatus == 0) {

            ShowDashboardExit();

        }
        if (deStatus == 1) {

            GoneHowToUse();

        }
        if (deStatus == 2) {

            GonePrivacyPolicy();

        }
        if (deStatus == 5) {

            GoneIILayout();

        }

    }

    /**
     * Setting deStatus to 4 makes back presses do nothing while the prompt is open; only Yes or No
     * leaves it.
     */
    private void ShowDashboardExit() {

        deStatus = 4;
        DE_Layout.setVisibility(View.VISIBLE);
        Main_View.setClickable(true);
        final Animation myAnimBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator myBounceInterpolator = new MyBounceInterpolator(0.2, 20);
        myAnimBounce.setInterpolator(myBounceInterpolator);
        Rel_Dashboard_Exit.startAnimation(myAnimBounce);

    }

    /**
     * No on the exit prompt closes it and sets deStatus to 0, so the next back press opens the
     * prompt again.
     */
    private void GoneDashboardExit() {

        Main_View.setClickable(false);
        deStatus = 0;
        ViewGroup transitionsContainer = findViewById(R.id.DE_Layout);
        TransitionManager.beginDelayedTransition(transitionsContainer, new Slide(Gravity.BOTTOM));
        transitionsContainer.setVisibility(View.GONE);

    }

    /**
     * The window token comes from the focused view; with no focused view there is nothing to hide
     * and the method does nothing.
     */
    private void HideKeyboard() {

        View view = this.getCurrentFocus();

        if (view != null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }

    }

    /**
     * With a count of 0 it shows the waiting panel and requests a rewarded video, which plays once
     * onRewardedVideoAdLoaded fires. A count above 0 goes to NameViewHolder.relStatus instead.
     */
    public void getimpCounter() {

        if (reward_imp_counter == 0) {

            LoadingAdsDashboard();
            loadRewardedVideoAd();

        } else {

            CheckRelStatus();
            
        }

    }

    private void CheckRelStatus() {

        NameViewHolder.relStatus();

    }

    /**
     * The load result arrives through the listener callbacks: loaded shows the ad, and failed
     * starts the interstitial fallback.
     */
    private void loadRewardedVideoAd() {

        mRewardedVideoAd.loadAd(RewardedID, new AdRequest.Builder().build());

    }

    /**
     * Shows the video only if it is loaded; otherwise nothing happens and no reward follows.
     */
    private void ShowRewardedVideoAd() {

        if (mRewardedVideoAd.isLoaded()) {

            mRewardedVideoAd.show();

        }

    }

    /**
     * Sets the count to 3 instead of adding to it, saves and displays it, then swaps the waiting
     * panel for the rewarded panel.
     */
    public void RewardedCounter_3() {

        reward_imp_counter = 3;
        UpdateCounterViewText();

        GoneLoadingAdsDashboard();
        RewardedAdsDashboard();

    }

    /**
     * Same as RewardedCounter_3 but with a count of 1, for the interstitial fallback path.
     */
    public void RewardedCounter_1() {

        reward_imp_counter = 1;
        UpdateCounterViewText();

        GoneLoadingAdsDashboard();
        RewardedAdsDashboard();

    }

    /**
     * Each decrement is saved and displayed at once; reaching 0 calls
     * NameViewHolder.relStatusFalse through UpdateCounterViewText.
     */
    public void RewardedCounterDecr() {

        reward_imp_counter -= 1;
        UpdateCounterViewText();

    }

    /**
     * apply() writes the preference in the background, and every caller goes through here, so the
     * saved value and all three views always hold the same number.
     */
    public void UpdateCounterViewText() {

        sharedPreferencesedit.putInt("imp_counter", reward_imp_counter);
        sharedPreferencesedit.apply();

        imp_counterView.setText(String.valueOf(reward_imp_counter));
        imp_Text02.setText(String.valueOf(reward_imp_counter));
        AR_Text02.setText(String.valueOf(reward_imp_counter));

        // At 0, NameViewHolder.relStatusFalse is called; a later refill does not call its
        // counterpart here.
        if (reward_imp_counter == 0) {

            NameViewHolder.relStatusFalse();

        }

    }

    /**
     * Sets deStatus to 5 so the back key closes this panel, then bounces the panel's dashboard.
     */
    public void ShowIILayout() {

        deStatus = 5;
        II_Layout.setVisibility(View.VISIBLE);
        Main_View.setClickable(true);
        final Animation myAnimBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator myBounceInterpolator = new MyBounceInterpolator(0.2, 20);
        myAnimBounce.setInterpolator(myBounceInterpolator);
        Rel_Dashboard_Imp.startAnimation(myAnimBounce);

    }

    /**
     * Resets deStatus to 0 and hides the impression panel, so the back key again leads to the exit
     * prompt.
     */
    public void GoneIILayout() {

        deStatus = 0;
        II_Layout.setVisibility(View.GONE);
        Main_View.setClickable(false);
        ViewGroup transitionsContainer = findViewById(R.id.II_Layout);
        TransitionManager.beginDelayedTransition(transitionsContainer, new Slide(Gravity.BOTTOM));
        transitionsContainer.setVisibility(View.GONE);

    }

    /**
     * The reward always sets the count to 3, whatever amount the RewardItem carries.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        RewardedCounter_3();

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    /**
     * The error code is ignored; after 3000 ms the interstitial fallback runs instead.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ShowInterstitialDirect();

            }
        }, 3000);

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A loaded rewarded video is shown at once, so the load request made in getimpCounter leads
     * straight to playback.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

        ShowRewardedVideoAd();

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Returns null before the first onCreate and after onDestroy has cleared it.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Releases the adapter and removes the result listener from the query it was attached to, so
     * neither reaches this activity's views after it is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        if (searchListener != null) {
            firebaseSearchQuery.removeEventListener(searchListener);
        }
        // The field is cleared only if it still points here, so a newer instance created before
        // this one is destroyed stays registered.
        if (instance == this) {
            instance = null;
        }
    }

}
