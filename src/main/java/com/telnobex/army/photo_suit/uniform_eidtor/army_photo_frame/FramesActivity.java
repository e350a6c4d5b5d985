/*
 * Shows a two-column grid of drawable thumbnails in frames mode (the default) or background mode,
 * chosen by an int extra on the launching intent. The grid is built only after storage permission
 * is granted, either at once in onCreate or later in the permission-result callback. A tapped
 * cell's tag is used as an index into imageList. In background mode the chosen id goes back to the
 * caller as the activity result. In frames mode the same index also picks the matching fill
 * drawable, and MainActivityC is started with both ids. Back first tries the inherited
 * interstitial and leaves only after it is dismissed, or at once when none is loaded.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.adapter.FramesAdapter;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.adapter.SpacesItemDecoration;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.permissions.DangerousPermissions;

import java.util.ArrayList;
import java.util.List;

public class FramesActivity extends FacebookAdManagerActivity implements View.OnClickListener {
    /**
     * Key for the int mode extra. displayList and onClick compare only against MODE_BACKGROUND, so
     * any other value acts as frames mode.
     */
    public static final String EXTRA_MODE = "extra_mode";
    public static final int MODE_FRAMES = 0;
    public static final int MODE_BACKGROUND = 1;
    /**
     * Set in onCreate before displayList can run; read by both displayList and onClick.
     */
    int mode;
    FramesAdapter adapter;
    /**
     * Must be the same list that was given to the adapter, because onClick looks up the tapped
     * position here.
     */
    List<Integer> imageList = new ArrayList<>();
    RelativeLayout rootLayout;
    List<Integer> fillList = new ArrayList<>();

    /**
     * Builds a new 26-entry list on each call: bg_gallery at position 0, then bg1 to bg25. Tapping
     * position 0 returns bg_gallery's id just like any other entry.
     */
    private List<Integer> createBglist() {
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.bg_gallery);
        imageList.add(R.drawable.bg1);
        imageList.add(R.drawable.bg2);
        imageList.add(R.drawable.bg3);
        imageList.add(R.drawable.bg4);
        imageList.add(R.drawable.bg5);
        imageList.add(R.drawable.bg6);
        imageList.add(R.drawable.bg7);
        imageList.add(R.drawable.bg8);
        imageList.add(R.drawable.bg9);
        imageList.add(R.drawable.bg10);
        imageList.add(R.drawable.bg11);
        imageList.add(R.drawable.bg12);
        imageList.add(R.drawable.bg13);
        imageList.add(R.drawable.bg14);
        imageList.add(R.drawable.bg15);
        imageList.add(R.drawable.bg16);
        imageList.add(R.drawable.bg17);
        imageList.add(R.drawable.bg18);
        imageList.add(R.drawable.bg19);


        imageList.add(R.drawable.bg20);
        imageList.add(R.drawable.bg21);
        imageList.add(R.drawable.bg22);
        imageList.add(R.drawable.bg23);
        imageList.add(R.drawable.bg24);
        imageList.add(R.drawable.bg25);


        return imageList;
    }

    /**
     * Parallel to createlist by position: entry i is the fill variant of createlist's entry i,
     * with 40 entries in each. Reordering one list without the other breaks the pairing in
     * onClick.
     */
    private List<Integer> createFilllist() {
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.male_soldier_1_fill);
        imageList.add(R.drawable.female_soldier_1_fill);
        imageList.add(R.drawable.female_soldier_2_fill);
        imageList.add(R.drawable.male_soldier_2_fill);
        imageList.add(R.drawable.male_soldier_3_fill);
        imageList.add(R.drawable.female_soldier_3_fill);
        imageList.add(R.drawable.female_soldier_4_fill);
        imageList.add(R.drawable.male_soldier_4_fill);
        imageList.add(R.drawable.male_soldier_5_fill);
        imageList.add(R.drawable.female_soldier_5_fill);
        imageList.add(R.drawable.female_soldier_6_fill);
        imageList.add(R.drawable.male_soldier_6_fill);
        imageList.add(R.drawable.male_soldier_7_fill);
        imageList.add(R.drawable.female_soldier_7_fill);
        imageList.add(R.drawable.female_soldier_8_fill);
        imageList.add(R.drawable.male_soldier_8_fill);
        imageList.add(R.drawable.male_soldier_9_fill);
        imageList.add(R.drawable.female_soldier_9_fill);
        imageList.add(R.drawable.female_soldier_10_fill);
        imageList.add(R.drawable.male_soldier_10_fill);
        imageList.add(R.drawable.male_soldier_11_fill);
        imageList.add(R.drawable.female_soldier_11_fill);
        imageList.add(R.drawable.female_soldier_12_fill);
        imageList.add(R.drawable.male_soldier_12_fill);
        imageList.add(R.drawable.male_soldier_13_fill);
        imageList.add(R.drawable.female_soldier_13_fill);
        imageList.add(R.drawable.female_soldier_14_fill);
        imageList.add(R.drawable.male_soldier_14_fill);
        imageList.add(R.drawable.male_soldier_15_fill);
        imageList.add(R.drawable.female_soldier_15_fill);
        imageList.add(R.drawable.male_soldier_16_fill);
        imageList.add(R.drawable.male_soldier_17_fill);
        imageList.add(R.drawable.male_soldier_18_fill);
        imageList.add(R.drawable.male_soldier_19_fill);
        imageList.add(R.drawable.male_soldier_20_fill);
        imageList.add(R.drawable.male_soldier_21_fill);
        imageList.add(R.drawable.male_soldier_22_fill);
        imageList.add(R.drawable.male_soldier_23_fill);
        imageList.add(R.drawable.male_soldier_24_fill);
        imageList.add(R.drawable.male_soldier_25_fill);
        return imageList;
    }


    /**
     * The 40 frame drawables shown in frames mode, in the same order as createFilllist.
     */
    private List<Integer> createlist() {
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.male_soldier_1);
        imageList.add(R.drawable.female_soldier_1);
        imageList.add(R.drawable.female_soldier_2);
        imageList.add(R.drawable.male_soldier_2);
        imageList.add(R.drawable.male_soldier_3);
        imageList.add(R.drawable.female_soldier_3);
        imageList.add(R.drawable.female_soldier_4);
        imageList.add(R.drawable.male_soldier_4);
        imageList.add(R.drawable.male_soldier_5);
        imageList.add(R.drawable.female_soldier_5);
        imageList.add(R.drawable.female_soldier_6);
        imageList.add(R.drawable.male_soldier_6);
        imageList.add(R.drawable.male_soldier_7);
        imageList.add(R.drawable.female_soldier_7);
        imageList.add(R.drawable.female_soldier_8);
        imageList.add(R.drawable.male_soldier_8);
        imageList.add(R.drawable.male_soldier_9);
        imageList.add(R.drawable.female_soldier_9);
        imageList.add(R.drawable.female_soldier_10);
        imageList.add(R.drawable.male_soldier_10);
        imageList.add(R.drawable.male_soldier_11);
        imageList.add(R.drawable.female_soldier_11);
        imageList.add(R.drawable.female_soldier_12);
        imageList.add(R.drawable.male_soldier_12);
        imageList.add(R.drawable.male_soldier_13);
        imageList.add(R.drawable.female_soldier_13);
        imageList.add(R.drawable.female_soldier_14);
        imageList.add(R.drawable.male_soldier_14);
        imageList.add(R.drawable.male_soldier_15);
        imageList.add(R.drawable.female_soldier_15);
        imageList.add(R.drawable.male_soldier_16);
        imageList.add(R.drawable.male_soldier_17);
        imageList.add(R.drawable.male_soldier_18);
        imageList.add(R.drawable.male_soldier_19);
        imageList.add(R.drawable.male_soldier_20);
        imageList.add(R.drawable.male_soldier_21);
        imageList.add(R.drawable.male_soldier_22);
        imageList.add(R.drawable.male_soldier_23);
        imageList.add(R.drawable.male_soldier_24);
        imageList.add(R.drawable.male_soldier_25);
        return imageList;
    }

    public void displayList() {
        // Chooses the list by mode and keeps it in the field so onClick indexes the same list.
        imageList = mode == MODE_BACKGROUND ? createBglist() : createlist();
        // Span count 2 gives two thumbnails per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(FramesActivity.this, 2);
        RecyclerView recyclerView = findViewById(R.id.rvFrames);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Converts the spacing dimension into pixels for SpacesItemDecoration.
        int itemOffset = getResources().getDimensionPixelSize(R.dimen.item_ofset_bg);
        recyclerView.addItemDecoration(new SpacesItemDecoration(itemOffset));
        // setType returns the adapter, so the chained result can be assigned; true is passed only
        // in background mode.
        adapter = new FramesAdapter(FramesActivity.this, imageList).setType(mode == MODE_BACKGROUND);

        // onClick reads each view's tag as an Integer position, so the adapter's item views must
        // be tagged that way.
        adapter.setOnClickListener(FramesActivity.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {

        // Shows the interstitial if one is loaded and delays the normal back action until the ad
        // is dismissed.
        if (!showInterstitialAd(new AdClosedListener() {
            @Override
            public void onAdClosed() {
                // Qualified super is needed because a plain super inside the anonymous class would
                // refer to AdClosedListener's superclass, not the activity's default back
                // handling.
                FramesActivity.super.onBackPressed();
            }
        })) {
            // No ad was ready, so leave at once.
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        // Unboxes the tag; a null or non-Integer tag throws here.
        final int position = (int) v.getTag();
        final int img_id = imageList.get(position);
        final Intent intent = new Intent();
        intent.putExtra(MainActivityC.EXTRA_IMAGE_ID, img_id);
        if (mode == MODE_BACKGROUND) {
            // The caller receives the chosen id under EXTRA_IMAGE_ID and this screen closes.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The fill list is rebuilt on each tap and indexed by the same position as imageList.
            int fill_id = createFilllist().get(position);
            intent.putExtra(MainActivityC.EXTRA_IMAGE_FILL_ID, fill_id);
            intent.setClass(FramesActivity.this, MainActivityC.class);
            // This screen stays on the back stack, so the user can come back and pick another
            // frame.
            startActivity(intent);
        }


    }
    //Handling Permissions

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate starts the SDK and the first interstitial load before the layout
        // is set.
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_frames);
        rootLayout = findViewById(R.id.rl_root);
        // Default used when the intent has no mode extra.
        mode = MODE_FRAMES;
        if (getIntent().hasExtra(EXTRA_MODE)) {
            mode = getIntent().getIntExtra(EXTRA_MODE, MODE_FRAMES);
        }
        final AdView adView;
        RelativeLayout adContainer;
        // This local banner is a Google AdView, separate from the inherited Facebook adView field,
        // so the parent's onDestroy does not free it.
        adView = findViewById(R.id.adView);
        adContainer = findViewById(R.id.rlAddContainer);
        // Add Google Ads banner
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("ECDFDBCFBAA8EC46748A938B7ABE76D5")
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner becomes visible only after a successful load.
                adView.setVisibility(View.VISIBLE);
            }
        });
        // Also true below Android M, where permissions are granted at install time.
        if (DangerousPermissions.isRWPermissionsGranted(FramesActivity.this)) {
            displayList();
        } else {
            // The answer comes later in onRequestPermissionsResult.
            DangerousPermissions.requestRWPermission(FramesActivity.this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case DangerousPermissions.CALLBACK_RW_PERMISSION: // storage permission request
                // An empty grantResults, as when the request is cancelled, goes to the denied
                // branch. Only the first result is checked, and it belongs to
                // READ_EXTERNAL_STORAGE, the first entry in the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    displayList();
                } else {
                    // The grid is not built, so the screen stays empty until the activity is
                    // created again.
                    Toast.makeText(FramesActivity.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }
}
