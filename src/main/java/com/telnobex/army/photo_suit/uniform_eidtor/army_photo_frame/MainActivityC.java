/*
 * Builds an editable photo composite: a background bitmap with a fill shape cut out of it and a
 * frame drawn on top, placed by a size seek bar and a horizontal-offset seek bar. Two kinds of
 * sticker sit over that composite. Cropped gallery or camera pictures become paired ImageViews: a
 * visible view in iconsContainer and a touch view in iconsOverlay. Asset and text stickers become
 * StickerViews in iconsOverlay, with their order kept in mViews. Child screens report back through
 * onActivityResult, which routes by request code; galleryType decides whether a cropped picture
 * becomes the background or a sticker. Saving renders the content layout into Global.bitmap and
 * opens the filter screen.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.collageviews.MultiTouchListener;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.collageviews.SelectionListener;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.dialog.TextDialog;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.imagefilters.FilterMainActivity;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.listeners.TextDoneListener;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.permissions.DangerousPermissions;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.DialogUtils;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.FileUtils;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.Global;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.ImageFilePath;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.ListUtils;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.ViewState;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.ViewUtil;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.views.StickerView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivityC extends FacebookAdManagerActivity {

    /**
     * mainPic shows the full composite; picOverlay shows only the frame layer while a seek bar is
     * being dragged.
     */
    ImageView mainPic, picOverlay;
    ImageButton stickersButton, deleteButton, saveButton, flipButton, textButton , frontButton;
    LinearLayout optionsBar ,resizeLayout;
    RelativeLayout iconsContainer, iconsOverlay;
    File tempFile;
    /**
     * The decoded layers kept so the seek bars can recompose without picking again; bgBitmap is
     * replaced when a new background is chosen.
     */
    Bitmap bgBitmap, fillBitmap, frameBitmap;
    /**
     * Drawable resource ids for the three layers; frameId and fillId come from the launching
     * intent and default to 0.
     */
    int bgId, frameId, fillId;
    public static final String EXTRA_IMAGE_ID = "image_id";
    public static final String EXTRA_IMAGE_FILL_ID = "image_fill_id";
    public static final int REQUEST_ICON_ID = 1;
    public static final int REQUEST_BACKGROUND_ID = 2;
    /**
     * Request codes for the child activities whose results are routed in onActivityResult.
     */
    public static final int REQUEST_PICK_PIC_ID = 9;
    public static final int REQUEST_TAKE_PICTURE_ID = 10;
    public static final int REQUEST_CROP_PICTURE_ID = 11;
    /**
     * Flip modes accepted by flipImage; any other value makes it return null.
     */
    private static final int FLIP_VERTICAL = 1;
    private static final int FLIP_HORIZONTAL = 2;
    SeekBar xAxisSeekBar;
    SeekBar frameSizeSeekBar;
    TextView frameSizeText;
    TextView frameXAxisText;
    /**
     * Increased once for each finished drag of either seek bar.
     */
    private int adsCount = 0;


    /**
     * Values of galleryType that decide where a cropped picture goes: GALLERY_FRAME adds it as a
     * sticker, GALLERY_BG makes it the background.
     */
    public static final int GALLERY_FRAME = 0;
    public static final int GALLERY_BG = 1;

    private int galleryType;

    /**
     * Tells the permission callback which action to resume once storage access is granted: true
     * resumes the camera, false resumes the gallery.
     */
    private boolean mCamera;

    /**
     * StickerViews in stacking order, with the topmost last; onTop moves a sticker to the end and
     * onDeleteClick removes it.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Initial selection flag passed to ViewState tags when an image sticker pair is created.
     */
    public static final boolean SELECTION = true;
    public static final boolean UNSELECTION = false;

    /**
     * The StickerView currently in edit mode, or null before the first one is added.
     */
    private StickerView mCurrentView;

    /**
     * Starts a gallery pick for a sticker. The first tap also stops the blinking animation that
     * onCreate put on this button.
     */
    View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ibGallery) {

                findViewById(R.id.ibGallery).clearAnimation();

                // With permission already granted the picker opens at once; otherwise mCamera is
                // cleared so onRequestPermissionsResult resumes the gallery, not the camera.
                if (DangerousPermissions.isRWPermissionsGranted(MainActivityC.this)) {
                    galleryType = GALLERY_FRAME;
                    galleryClick();
                } else {
                    mCamera = false;
                    DangerousPermissions.requestRWPermission(MainActivityC.this);
                }
            }
        }
    };

    /**
     * Handles the tool bar. Its background and sticker buttons open chooser screens whose results
     * come back through onActivityResult.
     */
    View.OnClickListener toolClickListener = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ibBg:
                    Intent backgroundsIntent = new Intent(MainActivityC.this, FramesActivity.class);
                    backgroundsIntent.putExtra(FramesActivity.EXTRA_MODE, FramesActivity.MODE_BACKGROUND);
                    startActivityForResult(backgroundsIntent, REQUEST_BACKGROUND_ID);
                    // Passing 0 for both animations turns off the transition between the two
                    // screens.
                    overridePendingTransition(0, 0);
                    break;
                case R.id.ibFemaleStickers:
                    Intent stickersIntent = new Intent(MainActivityC.this, IconActivity.class);
                    stickersIntent.putExtra(IconActivity.EXTRA_MODE, 1);
                    startActivityForResult(stickersIntent, REQUEST_ICON_ID);
                    overridePendingTransition(0, 0);
                    break;
                // hideMoreOptions runs after the delete because deleting clears selectedView, so
                // isViewSelected is then false and the options bar can close.
                case R.id.ibDelete:
                    deleteSelectedView();
                    hideMoreOptions();
                    break;
                case R.id.ibSave:

                    bitmapTask = new CreateBitmapTask();
                    bitmapTask.execute();

                    break;
                // Toggles the frame resize panel and clears the sticker selection so the options
                // bar and the panel are not shown together.
                case R.id.ibResize:
                    resizeLayout.setVisibility(resizeLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    deselectCurrentView();
                    hideMoreOptions();
                    break;
            }
        }
    };

    /**
     * Handles the sticker edit buttons; flip and bring-to-front act on the currently selected
     * image sticker.
     */
    View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ibText:
                    // TextDialog renders the entered text into a bitmap and passes back the text
                    // and typeface, which the new sticker's tag keeps for later editing.
                    new TextDialog(MainActivityC.this).setLandscape(false, null, null).setTextDoneListener(new TextDoneListener() {
                        @Override
                        public void onTextDone(Bitmap bitmap, String value, Typeface typeface) {
                            if (bitmap != null) {
                                addTextStickerView(bitmap, value, typeface);
                            } else {
                                Toast.makeText(MainActivityC.this, "Bitmap is null", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).show();
                    break;
                case R.id.ibFlip:
                    flip();
                    break;
                case R.id.ibFront:
                    bringToFront();
                    break;
            }
        }
    };

    /**
     * Renders the composite with generateBitmap, then hands it to shareFile with the target app
     * package fixed for each button.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String imgPath = generateBitmap();
            switch (view.getId()) {
                case R.id.ibFacebook:
                    deselectCurrentView();
                    shareFile(MainActivityC.this, "com.facebook.katana", imgPath);
                    break;
                case R.id.ibInstagram:
                    deselectCurrentView();
                    shareFile(MainActivityC.this, "com.instagram.android", imgPath);
                    break;
                case R.id.ibTwitter:
                    deselectCurrentView();
                    shareFile(MainActivityC.this, "com.twitter.android", imgPath);
                    break;
            }
        }
    };
    /**
     * The touch view of the last selected image sticker pair; its ViewState tag holds the
     * selection flag and a reference to the visible view.
     */
    View selectedView;

    /**
     * Sets up views, ads, listeners and the first composite. processBg needs frameSizeSeekBar and
     * xAxisSeekBar, so they are looked up before the first mainPic.setImageBitmap call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main_c);

        picOverlay = findViewById(R.id.ivMainPicOverlay);

        // Picks a random starting background. nextInt(n) yields 0 to n-1, so adding 1 selects an
        // index from 1 to the last entry and never index 0; a list of 5 gives n = 4 and an index
        // from 1 to 4. The list needs at least two entries, because nextInt(0) throws.
        List<Integer> list = ListUtils.createBglist();
        int n = list.size() - 1;
        Random random = new Random();
        int i = random.nextInt(n) + 1;
        bgId = list.get(i);

        frameSizeSeekBar = findViewById(R.id.sbFrameSize);
        xAxisSeekBar = findViewById(R.id.sbFrameXAxis);
        resizeLayout = findViewById(R.id.ll_frame_resize);
        frameSizeText = findViewById(R.id.tvFrameSize);
        frameXAxisText = findViewById(R.id.tvFrameXAxis);

        final AdView mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("ECDFDBCFBAA8EC46748A938B7ABE76D5")
                .build();

        mAdView.loadAd(adRequest);

        // The banner view only becomes visible once an ad has actually loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        optionsBar = findViewById(R.id.llOptionsBar);

        iconsContainer = findViewById(R.id.rlIconsContainer);
        iconsOverlay = findViewById(R.id.rlIconsContainerOverLay);

        // Touching the empty container ends sticker editing, clears the selection and hides the
        // options bar. It returns false, so the touch is not consumed and still reaches the
        // container.
        iconsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                unEditSticker();
                deselectCurrentView();
                hideMoreOptions();
                return false;
            }
        });

        mainPic = findViewById(R.id.ivMainPic);
        frameId = getIntent().getIntExtra(EXTRA_IMAGE_ID, 0);
        fillId = getIntent().getIntExtra(EXTRA_IMAGE_FILL_ID, 0);
        // A fillId or frameId of 0 from a missing extra is not a valid resource, so decodeResource
        // would return null here.
        bgBitmap = BitmapFactory.decodeResource(getResources(), bgId);
        fillBitmap = BitmapFactory.decodeResource(getResources(), fillId);
        frameBitmap = BitmapFactory.decodeResource(getResources() , frameId);

        mainPic.setImageBitmap(processBg(bgBitmap, fillBitmap , frameBitmap));

        stickersButton = findViewById(R.id.ibFemaleStickers);
        deleteButton = findViewById(R.id.ibDelete);
        saveButton = findViewById(R.id.ibSave);

        stickersButton.setOnClickListener(toolClickListener);
        deleteButton.setOnClickListener(toolClickListener);
        saveButton.setOnClickListener(toolClickListener);

        flipButton = findViewById(R.id.ibFlip);
        textButton = findViewById(R.id.ibText);
        frontButton = findViewById(R.id.ibFront);

        findViewById(R.id.ibResize).setOnClickListener(toolClickListener);
        findViewById(R.id.ibBg).setOnClickListener(toolClickListener);

        flipButton.setOnClickListener(editClickListener);
        textButton.setOnClickListener(editClickListener);
        frontButton.setOnClickListener(editClickListener);
        findViewById(R.id.ibGallery).setOnClickListener(galleryClickListener);

        // Makes the gallery button blink between 40% and full opacity until the button is first
        // tapped.
        Animation anim = new AlphaAnimation(0.4f, 1.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.ibGallery).startAnimation(anim);

        // Shrinks the option buttons to zero scale, so the first showAnimation grows them from
        // nothing.
        initialScale();

        // Size slider: the label shows 50 + progress, so progress 0 means 50% and 50 means 100%.
        frameSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                frameSizeText.setText("H- " + (50 + progress) +"%");

                // Only the frame layer is rebuilt while dragging, as a cheap preview on
                // picOverlay. It is scaled to the fill's size, not the frame's own size, to match
                // processBg. Example: a 400x600 fill at progress 30 gives 0.8, so 320x480.
                float scaleSize = (frameSizeSeekBar.getProgress() + 50) / 100f;
                Bitmap bitmap = Bitmap.createScaledBitmap(frameBitmap, (int) (fillBitmap.getWidth() * scaleSize), (int) (fillBitmap.getHeight() * scaleSize), true);

                Bitmap bg = createResizeBitmap(bgBitmap, bitmap);
                picOverlay.setImageBitmap(bg);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                picOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // When the drag ends, fill and frame are decoded again and the full composite is
                // rebuilt with the final progress; after that the preview is hidden.
                Bitmap fill = BitmapFactory.decodeResource(getResources(), fillId);
                final Bitmap frame = BitmapFactory.decodeResource(getResources() , frameId);
                mainPic.setImageBitmap(processBg(bgBitmap, fill , frame));

                picOverlay.setVisibility(View.GONE);

                adsCount++;
            }
        });

        // Horizontal-offset slider: its progress is read inside createResizeBitmap, so the preview
        // and the final composite both pick up the new offset.
        xAxisSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                frameXAxisText.setText("X- " + progress+"%");
                float scaleSize = (frameSizeSeekBar.getProgress() + 50) / 100f;
                Bitmap bitmap = Bitmap.createScaledBitmap(frameBitmap, (int) (fillBitmap.getWidth() * scaleSize), (int) (fillBitmap.getHeight() * scaleSize), true);

                Bitmap bg = createResizeBitmap(bgBitmap, bitmap);
                picOverlay.setImageBitmap(bg);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                picOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Bitmap fill = BitmapFactory.decodeResource(getResources(), fillId);
                final Bitmap frame = BitmapFactory.decodeResource(getResources() , frameId);
                mainPic.setImageBitmap(processBg(bgBitmap, fill , frame));

                picOverlay.setVisibility(View.GONE);

                adsCount++;
            }
        });

    }


    /**
     * Closes the options bar only when it is showing and no image sticker is selected.
     */
    private void hideMoreOptions() {
        if (optionsBar.getVisibility() == View.VISIBLE && !isViewSelected()) {
            hideAnimation();
        }
    }

    /**
     * Opens the options bar only when it is hidden and an image sticker is selected, so repeated
     * selections do not restart the animation.
     */
    private void showMoreOptions() {
        if (optionsBar.getVisibility() != View.VISIBLE && isViewSelected()) {
            showAnimation();
        }
    }

    /**
     * Reads the selection flag from the ViewState tag of the last selected touch view; it is false
     * when no view has been selected yet.
     */
    public boolean isViewSelected() {
        if (selectedView != null)
            return ((ViewState) selectedView.getTag()).selectionState;
        else
            return false;
    }

    /**
     * Deselects the previous view first, so at most one touch view carries the red selection
     * border. The parameter shadows the field until it is assigned.
     */
    private void selectView(View selectedView) {
        deselectCurrentView();
        selectedView.setBackgroundResource(R.drawable.bg_rec_red);
        ((ViewState) selectedView.getTag()).selectionState = true;
        this.selectedView = selectedView;

        showMoreOptions();
    }

    public void deselectCurrentView() {
        deselectView(selectedView);
    }

    /**
     * Removes the red border and clears the tag flag; the view stays in the layout and stays
     * remembered in selectedView.
     */
    public void deselectView(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_rec_transparent);
            ((ViewState) view.getTag()).selectionState = false;
        }
    }

    /**
     * Removes both halves of the selected pair: the visible view from iconsContainer and the touch
     * view from iconsOverlay.
     */
    public void deleteSelectedView() {
        if (isViewSelected()) {
            ViewState selectedViewState = (ViewState) selectedView.getTag();
            iconsContainer.removeView(selectedViewState.underView);
            iconsOverlay.removeView(selectedView);
            selectedView = null;
        } else {
            ViewUtil.showSnackbar(this, "No view is selected!");
        }
    }

    boolean selectionFlag = false;



    /**
     * Creates an image sticker as two views with the same layout: underView shows the bitmap in
     * iconsContainer, and touchView, which has no image, sits in iconsOverlay to take touches and
     * show the selection border. touchView's tag keeps a reference to underView, which flip,
     * bring-to-front and delete rely on.
     */
    public void addIcon(Bitmap bmp) {
        MultiTouchListener touchListener;
        final ImageView touchView = new ImageView(this);
        final ImageView underView = new ImageView(this);
        underView.setImageBitmap(bmp);

        underView.setTag(new ViewState(bmp, SELECTION, false, null));
        touchView.setTag(new ViewState(bmp, SELECTION, false, underView));

        // makes current view selected when user adds or restores a sticker;
        selectView(touchView);

        touchListener = new MultiTouchListener();

        underView.setOnTouchListener(touchListener);

        // On touch-down the touch view is selected; every event is then forwarded to underView's
        // own MultiTouchListener, so gestures on the touch view move the visible image. Returning
        // false leaves the touch view's listener to handle the event as well.
        touchView.setOnTouchListener(new MultiTouchListener().setSelectionListener(new SelectionListener() {

            @Override
            public void onDown(View view) {
                selectView(view);
            }

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                touchListener.onTouch(underView, ev);
                return false;
            }
        }));

        selectedView = touchView;


        // Both views are 140dp square and centred, and underView gets 2dp of padding. On a density
        // of 2.0 that is 280x280 pixels with 4 pixels of padding.
        int offset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        int imgDim = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                imgDim, imgDim);

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        underView.setPadding(offset, offset, offset, offset);

        iconsContainer.addView(underView, lp);
        iconsOverlay.addView(touchView, lp);


    }

    /**
     * Sets the bar visible first, then grows the front, delete and flip buttons one after another,
     * 150ms each, by chaining withEndAction, which needs API 16. The resize panel is hidden so it
     * never shows together with the options bar.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showAnimation() {

        optionsBar.setVisibility(View.VISIBLE);
        frontButton.animate()
                .scaleX(1).scaleY(1).setDuration(150)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        deleteButton.animate()
                                .scaleX(1).scaleY(1).setDuration(150)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        flipButton.animate().scaleX(1).scaleY(1).setDuration(150).start();
                                    }
                                });
                    }
                });

        resizeLayout.setVisibility(View.GONE);
    }

    /**
     * All three buttons pulse to 110% together, then shrink to zero over 300ms. The bar becomes
     * GONE only when the front button's shrink ends, so the buttons stay visible while they
     * shrink.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void hideAnimation() {
        frontButton.animate()
                .scaleX(1.1f).scaleY(1.1f).setDuration(150)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        frontButton.animate().scaleX(0).scaleY(0).setDuration(300)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        optionsBar.setVisibility(View.GONE);
                                    }
                                });

                    }
                });

        deleteButton.animate()
                .scaleX(1.1f).scaleY(1.1f).setDuration(150)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        deleteButton.animate().scaleX(0).scaleY(0).setDuration(300).start();
                    }
                });

        flipButton.animate()
                .scaleX(1.1f).scaleY(1.1f).setDuration(150)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        flipButton.animate().scaleX(0).scaleY(0).setDuration(300).start();
                    }
                });
    }

    public void initialScale() {
        frontButton.animate().scaleX(0).scaleY(0).start();
        deleteButton.animate().scaleX(0).scaleY(0).start();
        flipButton.animate().scaleX(0).scaleY(0).start();
    }

    /**
     * Raises only the visible view inside iconsContainer; the touch view keeps its place in
     * iconsOverlay.
     */
    public void bringToFront() {
        if (isViewSelected()) {
            ViewState selectedViewState = (ViewState) selectedView.getTag();
            selectedViewState.underView.bringToFront();
        } else {
            ViewUtil.showSnackbar(this, "No view is selected!");
        }
    }

    /**
     * Toggles between a mirrored copy and the original bitmap kept in ViewState. Each flip starts
     * from the stored original, so flipping twice shows that exact bitmap again rather than a copy
     * of a copy.
     */
    public void flip() {
        if (isViewSelected()) {
            ViewState selectedViewState = (ViewState) selectedView.getTag();
            Bitmap bmp = selectedViewState.bitmap;

            if (!selectedViewState.flipState) {
                selectedViewState.underView.setImageBitmap(flipImage(bmp, FLIP_HORIZONTAL));
                selectedViewState.flipState = true;
            } else {
                selectedViewState.underView.setImageBitmap(bmp);
                selectedViewState.flipState = false;
            }
        } else {
            ViewUtil.showSnackbar(this, "No view is selected!");
        }
    }

    /**
     * Builds a mirrored copy of the whole source with filtering on; the source bitmap is left
     * unchanged.
     */
    public Bitmap flipImage(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();

        if (type == FLIP_VERTICAL) {
            // if vertical flip required
            matrix.preScale(1.0f, -1.0f);
        } else if (type == FLIP_HORIZONTAL) {
            // if horizontal flip required
            matrix.preScale(-1.0f, 1.0f);
        } else {
            // if failed to recognise the type of flip
            return null;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static InputStream open(String url, Context context) throws IOException {
        URI uri = URI.create(url);

        if (uri.getScheme().equals("file") && uri.getPath().startsWith("/android_asset/")) {
            String filename = uri.getPath().replace("/android_asset/", "");
            return context.getAssets().open(filename);
        } else {
            return uri.toURL().openStream();
        }
    }


    /**
     * Routes each child activity result by request code. The ImagePicker check comes last, so the
     * fixed request codes are matched before the library decides whether a result is its own.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", requestCode + ":" + resultCode);
        // The sticker chooser returns a URI string; the decoded image becomes a StickerView. A
        // read failure is only printed, and no sticker is added.
        if (requestCode == REQUEST_ICON_ID && resultCode == RESULT_OK) {
            String imgPath = data.getStringExtra(IconActivity.EXTRA_IMAGE_PATH);
            try {
                InputStream inputStream = open(imgPath, this);
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                addStickerView(bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_BACKGROUND_ID && resultCode == RESULT_OK) {
            // Falls back to bg1 when the extra is missing. The bg_gallery id asks for a picture
            // from the gallery instead, and the crop result later replaces the background.
            bgId = data.getIntExtra(MainActivityC.EXTRA_IMAGE_ID, R.drawable.bg1);
            if (bgId == R.drawable.bg_gallery) {
                galleryType = GALLERY_BG;
                galleryClick();
            } else {
                bgBitmap = BitmapFactory.decodeResource(getResources(), bgId);
                Bitmap fill = BitmapFactory.decodeResource(getResources() , fillId);
                Bitmap frame = BitmapFactory.decodeResource(getResources() , frameId);
                mainPic.setImageBitmap(processBg(bgBitmap, fill, frame));
            }

        } else if (requestCode == REQUEST_PICK_PIC_ID && resultCode == RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "No Picture Selected", Toast.LENGTH_SHORT).show();
                return;
            }

            // The content URI is resolved to a file path because startCropActivity builds a file
            // URI from it.
            Uri selectedImageUri = data.getData(); // get the selected image's uri
            String selectedImageFilePath = ImageFilePath.getPath(MainActivityC.this, selectedImageUri);
            startCropActivity(selectedImageFilePath);

        } else if (requestCode == REQUEST_TAKE_PICTURE_ID) {
            if (tempFile != null && tempFile.exists()) {
                String path = tempFile.getAbsolutePath();

                startCropActivity(path);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Which crop this result belongs to is decided by galleryType, which keeps whatever
            // value was set by the last gallery or background action.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Bitmap resultBitmap = BitmapFactory.decodeFile(ImageFilePath.getPath(MainActivityC.this, result.getUri()));
                if (galleryType != GALLERY_BG) {
                    addIcon(resultBitmap);
                } else {
                    // A background picture is scaled to exactly the fill's size, because processBg
                    // draws on a canvas of the fill's size without scaling the background. It is
                    // stored in bgBitmap so later slider changes reuse it.
                    Bitmap fill = BitmapFactory.decodeResource(getResources() , fillId);
                    resultBitmap = Bitmap.createScaledBitmap(resultBitmap, fill.getWidth(), fill.getHeight(), true);

                    Bitmap frame = BitmapFactory.decodeResource(getResources() , frameId);
                    mainPic.setImageBitmap(processBg(resultBitmap,fill, frame));
                    bgBitmap = resultBitmap;


                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "Cropping failed: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            String selectedImagePath = ImagePicker.getFirstImageOrNull(data).getPath();
            startCropActivity(selectedImagePath);

        }
    }

    /**
     * Adds an asset sticker that covers the whole overlay. It is tagged as non-text, appended as
     * the topmost entry of mViews and put in edit mode.
     */
    private void addStickerView(Bitmap bmp) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setTag(new StickerTag(false, "", null));
        stickerView.setBitmap(bmp);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onClick(StickerView stickerView) {

            }

            @Override
            public void onTop(StickerView stickerView) {
                // StickerView has already raised itself inside iconsOverlay; mViews follows.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }

            @Override
            public void onDeleteClick() {
                // Removes the sticker both from the order list and from the overlay, so mViews
                // matches the children that are shown.
                mViews.remove(stickerView);
                iconsOverlay.removeView(stickerView);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconsOverlay.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Ends editing on the current sticker but keeps it as mCurrentView.
     */
    private void unEditSticker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * Keeps at most one sticker in edit mode by switching the previous one off before marking the
     * new one.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Like addStickerView, but the tag keeps the text and typeface so that a click can reopen the
     * dialog pre-filled.
     */
    private void addTextStickerView(Bitmap bitmap, String text, Typeface typeface) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setTag(new StickerTag(true, text, typeface));
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onClick(final StickerView stickerView) {
                final StickerTag stickerTag = (StickerTag) stickerView.getTag();
                // Reopens TextDialog with the stored text and typeface. On success the bitmap and
                // the tag are both replaced, so the next edit starts from the new values.
                new TextDialog(MainActivityC.this).setLandscape(false, stickerTag.getText(), stickerTag.getTypeface()).setTextDoneListener(new TextDoneListener() {
                    @Override
                    public void onTextDone(Bitmap bitmap, String value, Typeface typeface) {
                        if (bitmap != null) {
                            stickerView.setBitmap(bitmap);
                            stickerView.setTag(new StickerTag(true, value, typeface));
                        } else {
                            Toast.makeText(MainActivityC.this, "Bitmap is null", Toast.LENGTH_LONG).show();
                        }

                    }
                }).show();
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }

            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                iconsOverlay.removeView(stickerView);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconsOverlay.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    CreateBitmapTask bitmapTask;

    /**
     * Cancelling a running task makes AsyncTask skip onPostExecute, so the snapshot and the new
     * screen are not started after this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmapTask != null) {
            if (bitmapTask.getStatus() == AsyncTask.Status.RUNNING) {
                bitmapTask.cancel(true);
            }
        }
    }

    /**
     * When showInterstitialAd returns true, the back action waits for the ad to close; when it
     * returns false, back proceeds at once.
     */
    @Override
    public void onBackPressed() {

        if (!showInterstitialAd(new AdClosedListener() {
            @Override
            public void onAdClosed() {
                MainActivityC.super.onBackPressed();
            }
        })) {
            super.onBackPressed();
        }

    }

    /**
     * Snapshots the composite and opens the filter screen while a progress dialog is shown. The
     * background step does no work; the drawing happens in onPostExecute.
     */
    private class CreateBitmapTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Selection borders and edit handles are cleared first so they are not drawn into the
            // snapshot.
            deselectCurrentView();
            unEditSticker();
            progressDialog = DialogUtils.getProgressDialog(MainActivityC.this);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Views may only be looked up and drawn on the main thread.
            generateBitmap();
            progressDialog.dismiss();
            // FilterMainActivity receives no extras; the image reaches it through Global.bitmap.
            startActivity(new Intent(MainActivityC.this, FilterMainActivity.class));

        }

    }

    public void shareFile(Context context, String appPackageName, String filePath) {
        File file = new File(filePath);
        try {
            Intent share = new Intent(Intent.ACTION_SEND);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                Intent imageIntent = ShareCompat.IntentBuilder.from((Activity) context)
                        .setStream(photoURI)
                        .getIntent();

                imageIntent.setData(photoURI);
                imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageIntent.setType("image/*");
                imageIntent.setPackage(appPackageName);
                context.startActivity(imageIntent);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                share.setType("image/*");
                share.setPackage(appPackageName);
                context.startActivity(share);
            }
        } catch (Exception anfe) {
            file.delete();
            String appName;
            if (appPackageName.equals("com.facebook.katana")) {
                appName = "Facebook";
                ViewUtil.showSnackbar(this, "Could Not Find " + appName + " APP!");
            } else if (appPackageName.equals("com.twitter.android")) {
                appName = "Twitter";
                ViewUtil.showSnackbar(this, "Could Not Find " + appName + " APP!");
            } else if (appPackageName.equals("com.instagram.android")) {
                appName = "Instagram";
                ViewUtil.showSnackbar(this, "Could Not Find " + appName + " APP!");
            }


        }

    }

    /**
     * Draws the content layout at its current size into a new bitmap and publishes it through
     * Global.bitmap. The layout must already be measured, since a width or height of 0 makes
     * createBitmap throw.
     */
    private String generateBitmap() {
        String imgPath = "";
        RelativeLayout rl = findViewById(R.id.rl_content);
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(rl.getWidth(), rl.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bmp = Bitmap.createBitmap(rl.getWidth(), rl.getHeight(), Bitmap.Config.RGB_565);
        }

        Canvas c = new Canvas(bmp);
        rl.draw(c);

        Global.bitmap = bmp;

        return imgPath;
    }

    /**
     * Resumes whichever action asked for storage access, using mCamera to choose; an empty result
     * array means the request was cancelled and counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case DangerousPermissions.CALLBACK_RW_PERMISSION: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (mCamera) {
                        cameraClick();
                    } else {
                        galleryType = GALLERY_FRAME;
                        galleryClick();
                    }
                } else {

                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Creates a temp file only to reserve a path, then deletes it, so that its existence after the
     * camera returns shows a photo was saved. From API 24 on the path is shared through
     * FileProvider with read and write grants.
     */
    private void cameraClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            tempFile = FileUtils.getInstance(this).createTempFile(DirType.CAMERA, "TEMP_", ".jpg");
            tempFile.delete();
        } catch (Exception e) {
            Toast.makeText(this, "Please check SD card!", Toast.LENGTH_LONG).show();
            return;
        }
        Uri imageCaptureUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imageCaptureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", tempFile);
        } else {
            imageCaptureUri = Uri.fromFile(tempFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
        startActivityForResult(intent, REQUEST_TAKE_PICTURE_ID);
    }

    /**
     * Opens the image picker for a single picture; its result is handled by the ImagePicker branch
     * of onActivityResult.
     */
    private void galleryClick() {
        ImagePicker.create(MainActivityC.this).returnMode(ReturnMode.ALL)
                .folderMode(true)
                .single()
                .start();
    }

    /**
     * Places a layer on a transparent canvas the size of the background: bottom-aligned, with x =
     * half the background width minus (layer width × (1 − progress/100)). Example: background
     * 480x800, layer 300x300, progress 50 gives x = 240 − 150 = 90 and y = 800 − 300 = 500.
     */
    public Bitmap createResizeBitmap(Bitmap bitmap, Bitmap fillingBitmap) {
        Bitmap bm;
        float scaleValue = (float) xAxisSeekBar.getProgress() / 100;

        bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bm);

        mCanvas.drawBitmap(fillingBitmap, bitmap.getWidth() / 2 - (fillingBitmap.getWidth() - (fillingBitmap.getWidth() * scaleValue)), bitmap.getHeight() - fillingBitmap.getHeight(), null);
        return bm;
    }

    /**
     * Scales fill and frame by (size progress + 50)/100, both to the fill's original dimensions,
     * and places each with createResizeBitmap. The result is the fill's original size: the
     * background is drawn first, the fill shape second and the frame last.
     */
    public Bitmap processBg(Bitmap bgBitmap, Bitmap fill,Bitmap frame) {
        Bitmap fillingBitmap,frameBitmap;

        float scaleSize = (frameSizeSeekBar.getProgress() + 50) / 100f;
        fillingBitmap = Bitmap.createScaledBitmap(fill, (int) (fill.getWidth() * scaleSize), (int) (fill.getHeight() * scaleSize), true);
        fillingBitmap = createResizeBitmap(bgBitmap, fillingBitmap);

        frameBitmap = Bitmap.createScaledBitmap(frame, (int) (fill.getWidth() * scaleSize), (int) (fill.getHeight() * scaleSize), true);
        frameBitmap = createResizeBitmap(bgBitmap, frameBitmap);

        Bitmap bmOverlay = Bitmap.createBitmap(fill.getWidth(), fill.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // PorterDuff XOR clears pixels where both source and destination are opaque, so the fill's
        // opaque shape is cut out of the background as transparent pixels before the frame is
        // drawn over it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.drawBitmap(fillingBitmap, 0, 0, paint);
        paint.setXfermode(null);

        canvas.drawBitmap(frameBitmap, 0, 0, null);

        return bmOverlay;
    }

    /**
     * Reads only the image bounds, with no pixel memory allocated, and reports whether width
     * exceeds height. Square images and any read error both give false.
     */
    private boolean isLandscape(String filePath) {
        File f = new File(filePath);
        boolean landscape = false;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream stream = new FileInputStream(f);
            BitmapFactory.decodeStream(stream, null, o);
            stream.close();

            if (o.outWidth > o.outHeight) {
                landscape = true;
            }
        } catch (Exception e) {

        }
        return landscape;
    }

    /**
     * Rotates about the origin; createBitmap sizes the result to the rotated bounds, so 90 degrees
     * turns a 200x100 source into 100x200.
     */
    static public Bitmap rotateBitmap(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Grows a view from zero to full size around its centre over 500ms after the given delay, and
     * keeps the final scale afterwards.
     */
    public ScaleAnimation scaleUpAnimation(int offset) {
        ScaleAnimation scaleUp = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleUp.setDuration(500); // animation duration
        scaleUp.setFillAfter(true); // keep the result after animation
        scaleUp.setStartOffset(offset); // animation start delay
        return scaleUp;
    }


    /**
     * Asks whether to open the gallery screen. Yes opens it and finishes this activity; No goes
     * through onBackPressed, so an interstitial may appear first.
     */
    public void saveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityC.this);
        builder.setTitle("Image Saved Successfully!");
        builder.setMessage("Do You Want To See Your Creations?");

        //Initializing Yes Button and its clickListener
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(MainActivityC.this, GalleryActivity.class));
                finish();
            }
        });

        //Initializing No Button and its clickListener
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Starts the cropper on a file URI built from the path. A background crop is locked to a
     * 480:800 aspect ratio and a sticker crop to a square; the result returns with the cropper's
     * own request code.
     */
    public void startCropActivity(String imageFilePath) {
        CropImage.ActivityBuilder ab;

        if (galleryType == GALLERY_BG) {
            ab = CropImage.activity(Uri.fromFile(new File(imageFilePath)))
                    .setAspectRatio(480, 800);
        } else {
            ab = CropImage.activity(Uri.fromFile(new File(imageFilePath)))
                    .setAspectRatio(1, 1);
        }

        ab.start(this);
    }


}
