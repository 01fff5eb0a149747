/*
 * Runs a photo editing screen around a shared base bitmap, Selfie_Tech_Utils.bit. The bitmap is
 * fitted to mainlay and shown in img, and a hidden GPUImageView filters it and captures the result
 * back into the same field. Brightness and contrast sliders redraw img from that base through a
 * color matrix, the saturation slider through a saturation matrix, and the effect strip shows
 * 200-pixel previews of each entry in filters, built off the UI thread. Pick, crop, text and
 * sticker screens are started for a result; an OK sticker or text result turns stickBit into a
 * StickerView in frame, with mCurrentView tracking the one in edit. Saving copies savelay's
 * drawing cache into a JPEG in a folder named after the app, and consent is checked before any ads
 * are loaded.
 */
package com.zennodor.selfiewithdaya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zennodor.selfiewithdaya.adapter.Selfie_Tech_Effect_Adapter;
import com.zennodor.selfiewithdaya.filter.IF1977Filter;
import com.zennodor.selfiewithdaya.filter.IFAmaroFilter;
import com.zennodor.selfiewithdaya.filter.IFBrannanFilter;
import com.zennodor.selfiewithdaya.filter.IFEarlybirdFilter;
import com.zennodor.selfiewithdaya.filter.IFHefeFilter;
import com.zennodor.selfiewithdaya.filter.IFHudsonFilter;
import com.zennodor.selfiewithdaya.filter.IFInkwellFilter;
import com.zennodor.selfiewithdaya.filter.IFLomoFilter;
import com.zennodor.selfiewithdaya.filter.IFLordKelvinFilter;
import com.zennodor.selfiewithdaya.filter.IFNashvilleFilter;
import com.zennodor.selfiewithdaya.filter.IFRiseFilter;
import com.zennodor.selfiewithdaya.filter.IFSierraFilter;
import com.zennodor.selfiewithdaya.filter.IFSutroFilter;
import com.zennodor.selfiewithdaya.filter.IFToasterFilter;
import com.zennodor.selfiewithdaya.filter.IFValenciaFilter;
import com.zennodor.selfiewithdaya.filter.IFWaldenFilter;
import com.zennodor.selfiewithdaya.filter.IFXprollFilter;
import com.zennodor.selfiewithdaya.sticker.StickerView;
import com.zennodor.selfiewithdaya.touch.MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class Selfie_Tech_Edit extends Activity {


    /**
     * The sticker now in edit mode, or null before any is added; it is static, so every instance
     * of this screen sees the same one.
     */
    public static StickerView mCurrentView;
    /**
     * Bitmap that addStickerView places on a new StickerView each time a GET_STICKER result comes
     * back OK.
     */
    public static Bitmap stickBit;
    public static RelativeLayout savelay;
    public static RelativeLayout mainlay;
    /**
     * Set to 0 by the celebrity button and 1 by the sticker button just before
     * Selfie_Tech_Select_Sticker is started; both buttons open that same screen.
     */
    public static int pos=0;
    /**
     * Request codes matched in onActivityResult: picking from the gallery, the crop screen, and
     * the text and sticker screens, which share GET_STICKER.
     */
    int RESULT_LOAD_IMAGE = 111;
    int CROP_IMAGE=222;
    int GET_STICKER=333;

    /**
     * StickerViews in stacking order; onTop moves one to the end and onDeleteClick takes it out
     * together with its view in frame.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    FrameLayout frame;
    ImageView img;
    ImageView effect,back,done,lock,addimage,addceleb,addeffect,addtext,addsticker;
    Uri mImageUri;
    GPUImage mImage;
    GPUImageView mGPUImageView;
    File mGalleryFolder;
    TextView title;

    RecyclerView effect_list;

    Selfie_Tech_Effect_Adapter adapter;
    RecyclerView.LayoutManager lm;

    /**
     * Brightness offset and contrast factor kept between slider moves so each redraw applies both;
     * 0 and 1 leave pixels unchanged, matching the sliders' start positions.
     */
    float bri=0,con=1;
    LinearLayout effect_lay;

    ImageView bright,contrast,saturation;
    SeekBar bright_seek,contrast_seek,saturation_seek;
    RelativeLayout bright_lay,contrast_lay,saturation_lay;

    AdView adView;
    InterstitialAd interstitialAd,interstitialAd1,interstitialAd2;

    private ConsentSDK consentSDK;

    Typeface font;
    /**
     * Filters and their preview bitmaps share indexes: GetEffect fills bfilters in the order of
     * filters, and setEffect takes the same index.
     */
    ArrayList<GPUImageFilter> filters=new ArrayList<GPUImageFilter>();
    ArrayList<Bitmap> bfilters=new ArrayList<Bitmap>();
    /**
     * Path of the last JPEG written by saveImage, passed on to Selfie_Tech_Save_Show.
     */
    String savedPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_tech_edit);

        // setContentView has already run, which matters because goToMain's loadBanner looks up
        // adView. The consent form is requested only when no answer is stored, the device is
        // online and the user is placed in the EEA; otherwise ads load at once. In the first case
        // the interstitials stay null until the callback runs.
        initConsentSDK(this);
        if ((!isConsentDone()) && (isNetworkAvailable()) && ConsentSDK.isUserLocationWithinEea(this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Stores the answer so later launches skip the form, then closes the dialog
                    // held by the builder and loads the ads.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        font=Typeface.createFromAsset(getAssets(), "Montserrat-Light.otf");
        mGalleryFolder = createFolders();

        img=findViewById(R.id.img);
        effect = findViewById(R.id.effect);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        lock = findViewById(R.id.lock);
        addimage = findViewById(R.id.addimage);
        addceleb = findViewById(R.id.addceleb);
        addeffect = findViewById(R.id.addeffect);
        addtext = findViewById(R.id.addtext);
        addsticker = findViewById(R.id.addsticker);

        mainlay=findViewById(R.id.mainlay);
        savelay= findViewById(R.id.savelay);

        bright_lay=findViewById(R.id.bright_lay);
        contrast_lay=findViewById(R.id.contrast_lay);
        saturation_lay=findViewById(R.id.saturation_lay);

        effect_lay=findViewById(R.id.effect_lay);

        frame = findViewById(R.id.frame);
        effect_list=findViewById(R.id.effect_list);

        title=findViewById(R.id.title);
        title.setTypeface(font);

        bright=findViewById(R.id.bright);
        contrast=findViewById(R.id.contrast);
        saturation=findViewById(R.id.saturation);
        bright_seek=findViewById(R.id.bright_seek);
        contrast_seek=findViewById(R.id.contrast_seek);
        saturation_seek=findViewById(R.id.saturation_seek);

        // Slider scales: contrast 0..100 maps to 0.5..1.5, brightness 0..400 to -200..200 and
        // saturation 0..200 to 0..2. Each starts at its midpoint, which is the neutral value.
        contrast_seek.setMax(100);
        contrast_seek.setProgress(50);

        bright_seek.setMax(400);
        bright_seek.setProgress(200);

        saturation_seek.setMax(200);
        saturation_seek.setProgress(100);

        img.setEnabled(true);
        // A disabled view does not call its OnTouchListener, so the lock button below freezes
        // img's position by toggling enabled.
        img.setOnTouchListener(new MultiTouchListener());

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img.isEnabled())
                {
                    img.setEnabled(false);
                    lock.setImageResource(R.drawable.lock);
                } else {
                    img.setEnabled(true);
                    lock.setImageResource(R.drawable.unlock);
                }
            }
        });

        // A tap that reaches savelay takes the current sticker out of edit mode; mCurrentView
        // keeps pointing at it.
        savelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
            }
        });

        addtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnpress();
                goneAll();
                // The text screen shares GET_STICKER, so its OK result is also turned into a
                // sticker from stickBit.
                startActivityForResult(new Intent(getApplicationContext(), Selfie_Tech_AddText.class),GET_STICKER);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnpress();
                goneAll();
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
            }
        });

        addceleb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnpress();
                goneAll();
                // When an ad is loaded, the picker opens only after the ad closes; with no ad
                // ready it opens at once.
                pos=0;

                if (interstitialAd1.isLoaded()) {

                    interstitialAd1.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            startActivityForResult(new Intent(getApplicationContext(), Selfie_Tech_Select_Sticker.class),GET_STICKER);
                        }});

                    interstitialAd1.show();
                }
                else
                {
                    startActivityForResult(new Intent(getApplicationContext(), Selfie_Tech_Select_Sticker.class),GET_STICKER);
                }
            }
        });


        addsticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnpress();
                goneAll();
                pos=1;
                startActivityForResult(new Intent(getApplicationContext(), Selfie_Tech_Select_Sticker.class),GET_STICKER);
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is turned off on the current sticker before getFrameBitmap copies
                // savelay.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // When an ad is shown, saving waits until the ad closes, and shows its own error
                // toast. The return keeps the one below from also appearing.
                if (interstitialAd2.isLoaded()) {

                    interstitialAd2.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {

                            // Success opens the result screen with the saved path and finishes
                            // this one, so the editor does not stay on the back stack.
                            if(saveImage())
                            {
                                Toast.makeText(getApplicationContext(),"Image Saved in "+getResources().getString(R.string.app_name),Toast.LENGTH_SHORT).show();
                                Intent showIntent=new Intent(getApplicationContext(),Selfie_Tech_Save_Show.class);
                                showIntent.putExtra("path",savedPath);
                                startActivity(showIntent);
                                finish();
                            }
                            else {
                                Toast.makeText(getApplicationContext(),"Error in Image Saved ",Toast.LENGTH_SHORT).show();
                            }
            }});
                    interstitialAd2.show();
                    return;
                }
                else {
                    if(saveImage())
                    {
                        Toast.makeText(getApplicationContext(),"Image Saved in "+getResources().getString(R.string.app_name),Toast.LENGTH_SHORT).show();
                        Intent showIntent=new Intent(getApplicationContext(),Selfie_Tech_Save_Show.class);
                        showIntent.putExtra("path",savedPath);
                        startActivity(showIntent);
                        finish();
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(),"Error in Image Saved ",Toast.LENGTH_SHORT).show();
            }
        });

        // Each panel button hides the other panels, resets all icons with setUnpress and then
        // toggles its own panel; the pressed icon is shown only when the panel opens.
        addeffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnpress();
                bright_lay.setVisibility(View.GONE);
                contrast_lay.setVisibility(View.GONE);
                saturation_lay.setVisibility(View.GONE);
                if (effect_lay.getVisibility()==View.GONE)
                {
                    effect_lay.setVisibility(View.VISIBLE);
                    addeffect.setImageResource(R.drawable.effect_press);
                }
                else
                {
                    effect_lay.setVisibility(View.GONE);
                }
            }
        });

        bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnpress();
                effect_lay.setVisibility(View.GONE);
                contrast_lay.setVisibility(View.GONE);
                saturation_lay.setVisibility(View.GONE);
                if (bright_lay.getVisibility()==View.GONE)
                {
                    bright_lay.setVisibility(View.VISIBLE);
                    bright.setImageResource(R.drawable.bright_press);
                }
                else
                {
                    bright_lay.setVisibility(View.GONE);
                }
            }
        });

        contrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnpress();
                effect_lay.setVisibility(View.GONE);
                bright_lay.setVisibility(View.GONE);
                saturation_lay.setVisibility(View.GONE);
                if (contrast_lay.getVisibility()==View.GONE)
                {
                    contrast_lay.setVisibility(View.VISIBLE);
                    contrast.setImageResource(R.drawable.contrast_press);
                }
                else
                {
                    contrast_lay.setVisibility(View.GONE);
                }
            }
        });

        saturation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnpress();
                effect_lay.setVisibility(View.GONE);
                bright_lay.setVisibility(View.GONE);
                contrast_lay.setVisibility(View.GONE);
                if (saturation_lay.getVisibility()==View.GONE)
                {
                    saturation_lay.setVisibility(View.VISIBLE);
                    saturation.setImageResource(R.drawable.saturation_press);
                }
                else
                {
                    saturation_lay.setVisibility(View.GONE);
                }
            }
        });

        contrast_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 80 gives (80+50)/100 = 1.3. The redraw always starts from
                // Selfie_Tech_Utils.bit, so slider moves never compound and the base itself is not
                // modified.
                con= (progress+50)/100f;
                img.setImageBitmap(enhanceImage(Selfie_Tech_Utils.bit,con,bri));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bright_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 150 gives -50, lowering every color channel by 50 before
                // clamping.
                bri= progress-200;
                img.setImageBitmap(enhanceImage(Selfie_Tech_Utils.bit,con,bri));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        saturation_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 100 gives 1.0, the unchanged image, and 0 gives grayscale.
                // This redraw also starts from the base bitmap alone, without con and bri.
                float a= progress / 100f;
                img.setImageBitmap(updateSat(Selfie_Tech_Utils.bit,a));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The order fixes each filter's index: 0 is the plain GPUImageFilter, which leaves the
        // image as it is, and 18 is sepia. Preview generation starts right away from the base
        // bitmap as it is on entry, so Selfie_Tech_Utils.bit must already be set.
        try {
            filters.clear();
            filters.add(new GPUImageFilter());
            filters.add(new IF1977Filter(this));
            filters.add(new IFAmaroFilter(this));
            filters.add(new IFBrannanFilter(this));
            filters.add(new IFEarlybirdFilter(this));
            filters.add(new IFHefeFilter(this));
            filters.add(new IFHudsonFilter(this));
            filters.add(new IFInkwellFilter(this));
            filters.add(new IFLomoFilter(this));
            filters.add(new IFLordKelvinFilter(this));
            filters.add(new IFNashvilleFilter(this));
            filters.add(new IFRiseFilter(this));
            filters.add(new IFSierraFilter(this));
            filters.add(new IFSutroFilter(this));
            filters.add(new IFToasterFilter(this));
            filters.add(new IFValenciaFilter(this));
            filters.add(new IFWaldenFilter(this));
            filters.add(new IFXprollFilter(this));
            filters.add(new GPUImageSepiaFilter());

            new GetEffect().execute();
            lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            effect_list.setLayoutManager(lm);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The view is built now but gets the image only after the delay, by which point mainlay
        // has normally been measured; bitmapResize reads its width and height, and a zero size
        // would make createScaledBitmap throw.
        mGPUImageView = new GPUImageView(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Selfie_Tech_Utils.bit=bitmapResize(Selfie_Tech_Utils.bit,mainlay);
                img.setImageBitmap(Selfie_Tech_Utils.bit);

                mGPUImageView.setImage(Selfie_Tech_Utils.bit);
                mGPUImageView.setVisibility(View.INVISIBLE);
                // Kept invisible: it only renders filters for setEffect to capture.
                savelay.addView(mGPUImageView);
            }
        },500);

        setLayout();

    }

    /**
     * Adds stickBit as a new full-size StickerView on top of frame, appends it to mViews and makes
     * it the one in edit.
     */
    private void addStickerView() {
        final StickerView stickerView = new StickerView(this);
        stickerView.SetStickBitmap(stickBit);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                frame.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode to the touched sticker, so only that one stays in edit.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews; a sticker that is already last returns
                // early.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }


    /**
     * Turns off edit mode on the previous sticker, if any, before the new one takes it.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked image's Uri goes through the static Selfie_Tech_Utils.uri to the crop screen,
        // whose OK result comes back as CROP_IMAGE.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            Selfie_Tech_Utils.uri=data.getData();
            startActivityForResult(new Intent(getApplicationContext(),Selfie_Tech_Image_Crop1.class),CROP_IMAGE);

        }

        if (requestCode == GET_STICKER && resultCode == RESULT_OK ) {
            addStickerView();
        }

        if (requestCode == CROP_IMAGE && resultCode == RESULT_OK ) {

            // The cropped base is fitted to mainlay, and a fresh GPUImageView replaces the old one
            // so later filters act on it; the previews are then rebuilt from it.
            Selfie_Tech_Utils.bit=bitmapResize(Selfie_Tech_Utils.bit,mainlay);
            img.setImageBitmap(Selfie_Tech_Utils.bit);

            savelay.removeView(mGPUImageView);
            mGPUImageView=new GPUImageView(this);
            mGPUImageView.setImage(Selfie_Tech_Utils.bit);
            mGPUImageView.setVisibility(View.INVISIBLE);
            savelay.addView(mGPUImageView);
            new GetEffect().execute();
        }
    }

    /**
     * Scales bit to fit inside v while keeping its aspect ratio, and gives savelay the same size,
     * centred in its parent. Example with v at 1080x800: a 3000x2000 image first gets 1080 wide
     * and 720 high, which fits; a 1000x1000 image gets 1080x1080, which is too tall, so the width
     * becomes 800*1080/1080 = 800 and the height 800.
     */
    public Bitmap bitmapResize(Bitmap bit,View v)
    {
        int layoutwidth=v.getWidth();
        int layoutheight=v.getHeight();

        int imagewidth=bit.getWidth();
        int imageheight=bit.getHeight();

        int newwidth=1,newheight=1;

        if (imagewidth>=imageheight)
        {
            newwidth=layoutwidth;
            newheight=(newwidth*imageheight)/imagewidth;
            if (newheight>layoutheight)
            {
                newwidth=(layoutheight*newwidth)/newheight;
                newheight=layoutheight;
            }
        }
        else
        {
            // Portrait branch, mirrored: the height fills v, the width follows the ratio and both
            // shrink if the width overflows. Example: 2000x4000 into 1080x1500 gives 750x1500.
            newheight=layoutheight;
            newwidth=(newheight*imagewidth)/imageheight;
            if (newwidth>layoutwidth)
            {
                newheight=(newheight*layoutwidth)/newwidth;
                newwidth=layoutwidth;
            }
        }

        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(newwidth,newheight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        savelay.setLayoutParams(params);

        return Bitmap.createScaledBitmap(bit, newwidth, newheight, true);
    }

    /**
     * Sets filter p, an index into filters from 0 to 18, on the hidden view and captures the
     * render into the base bitmap. The view keeps the image it was given, so a new choice replaces
     * the last filter rather than stacking on it, and the sliders then start from the filtered
     * base. Any exception leaves the base as it was and shows a toast.
     */
    public void setEffect(int p)
    {
        mGPUImageView.setFilter(filters.get(p));
        try {
            Selfie_Tech_Utils.bit=mGPUImageView.capture();
            img.setImageBitmap(Selfie_Tech_Utils.bit);
        } catch (Exception e) {
            Toast.makeText(this,"Failed",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the captured frame to img_<current millis>.jpg in mGalleryFolder and asks the media
     * scanner to index it. Returns true only when every step completes; if the folder is null or
     * missing, file stays null, the exception thrown at its first use is caught and false is
     * returned.
     */
    private boolean saveImage() {
        boolean result = false;

        File file = null;
        if (mGalleryFolder != null) {
            if (mGalleryFolder.exists()) {
                file = new File(mGalleryFolder, "img_" + System.currentTimeMillis() + ".jpg");
            }
        }

        try {
            Bitmap selectedImage=getFrameBitmap();
            mImageUri = Uri.parse("file://" + file.getPath());
            savedPath=file.getPath();
            // JPEG quality is 100. savedPath keeps the path for the result screen.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();
            }

            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Copies savelay's drawing cache into a new bitmap before the cache is destroyed, so the
     * result outlives it.
     */
    public Bitmap getFrameBitmap() {
        savelay.postInvalidate();
        savelay.setDrawingCacheEnabled(true);
        savelay.buildDrawingCache();
        Bitmap bm = Bitmap.createBitmap(savelay.getDrawingCache());
        savelay.destroyDrawingCache();
        return bm;
    }

    /**
     * Returns a folder named after the app under external storage, creating it if needed; if it
     * cannot be made, the root of external storage is returned and saveImage then writes there.
     */
    private File createFolders() {
        File baseDir;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = Environment.getExternalStorageDirectory();
        }

        if (baseDir == null)
            return Environment.getExternalStorageDirectory();

        File aviaryFolder = new File(baseDir, getResources().getString(R.string.app_name));

        if (aviaryFolder.exists())
            return aviaryFolder;
        if (aviaryFolder.mkdirs())
            return aviaryFolder;

        return Environment.getExternalStorageDirectory();
    }


    /**
     * Computes out = contrast*in + brightness for each of R, G and B, leaves alpha unchanged and
     * clamps results to 0..255. Example: contrast 1.3 and brightness -50 turn a channel of 100
     * into 130-50 = 80. The source is left untouched; a new bitmap of the same size and config is
     * returned.
     */
    public static  Bitmap enhanceImage(Bitmap mBitmap,float contrast,float brightness){
        ColorMatrix cm = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0        });

        Bitmap mEnhancedBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
        Canvas canvas = new Canvas(mEnhancedBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        return  mEnhancedBitmap;
    }
    /**
     * Draws src through a saturation matrix into a new ARGB_8888 bitmap of the same size; 0 gives
     * grayscale, 1 leaves colors as they are and values above 1 strengthen them.
     */
    private Bitmap updateSat(Bitmap src, float settingSat) {
// image size
        int w = src.getWidth();
        int h = src.getHeight();
// create output bitmap
        Bitmap bitmapResult = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(settingSat);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvasResult.drawBitmap(src, 0, 0, paint);
// return final bitmap
        return bitmapResult;

    }
    /**
     * Same fit as the two-argument version, but into a fixed 200x200 box and without touching
     * savelay; GetEffect uses it for previews. Example: 3000x2000 becomes 200x133, since
     * 200*2000/3000 rounds down to 133.
     */
    public Bitmap bitmapResize(Bitmap bit)
    {
        int layoutwidth=200;
        int layoutheight=200;

        int imagewidth=bit.getWidth();
        int imageheight=bit.getHeight();

        int newwidth=1,newheight=1;

        if (imagewidth>=imageheight)
        {
            newwidth=layoutwidth;

            newheight=(newwidth*imageheight)/imagewidth;
            if (newheight>layoutheight)
            {
                newwidth=(layoutheight*newwidth)/newheight;
                newheight=layoutheight;
            }
        }
        else
        {
            newheight=layoutheight;
            newwidth=(newheight*imagewidth)/imageheight;
            if (newwidth>layoutwidth)
            {
                newheight=(newheight*layoutwidth)/newwidth;
                newwidth=layoutwidth;
            }
        }

        return Bitmap.createScaledBitmap(bit, newwidth, newheight, true);
    }

    /**
     * Reuses one GPUImage, created on the first call, for every preview, swapping in the filter
     * before each render. GetEffect calls this from its background thread, one filter at a time.
     */
    public Bitmap getBitmapWithFilterApplied(final Context context,final Bitmap bitmap,final GPUImageFilter filter) {
        if (mImage == null)
            mImage = new GPUImage(context.getApplicationContext());

        mImage.setFilter(filter);
        return mImage.getBitmapWithFilterApplied(bitmap);
    }

    /**
     * Resets the four panel icons to their unpressed images.
     */
    void setUnpress()
    {
        addeffect.setImageResource(R.drawable.effect_unpress);
        bright.setImageResource(R.drawable.bright_unpress);
        contrast.setImageResource(R.drawable.contrast_unpress);
        saturation.setImageResource(R.drawable.saturation_unpress);
    }

    /**
     * Hides all four panels.
     */
    void goneAll()
    {
        effect_lay.setVisibility(View.GONE);
        contrast_lay.setVisibility(View.GONE);
        saturation_lay.setVisibility(View.GONE);
        bright_lay.setVisibility(View.GONE);
    }

    /**
     * Sizes controls as fractions of a 1080x1920 reference screen. Example: on a 720x1280 display,
     * back becomes 60*720/1080 = 40 by 60*1280/1920 = 40 pixels, with a left margin of 40*720/1080
     * = 26 pixels.
     */
    void setLayout()
    {
        int w=getResources().getDisplayMetrics().widthPixels;
        int h=getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(w*60/1080,h*60/1920);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        int m=w*40/1080;
        params.setMargins(m,0,0,0);
        back.setLayoutParams(params);

        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(w*80/1080,h*80/1920);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.setMargins(0,0,m,0);
        done.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(w*90/1080,h*90/1920);
        m=w*20/1080;
        params2.setMargins(m,m,0,0);
        lock.setLayoutParams(params2);

        // One params object serves all eight toolbar buttons, giving each the same size and left
        // margin.
        LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(w*130/1080,h*130/1920);
        params3.setMargins(m,0,0,0);
        addimage.setLayoutParams(params3);
        addceleb.setLayoutParams(params3);
        addeffect.setLayoutParams(params3);
        addtext.setLayoutParams(params3);
        addsticker.setLayoutParams(params3);

        bright.setLayoutParams(params3);
        contrast.setLayoutParams(params3);
        saturation.setLayoutParams(params3);

        // The thumb is scaled to a square whose side is its own width times w/1080, and each
        // slider gets its own drawable over that same bitmap.
        Bitmap thumb= BitmapFactory.decodeResource(getResources(),R.drawable.thumb);

        int bw=thumb.getWidth()*w/1080;
        thumb=Bitmap.createScaledBitmap(thumb,bw,bw,true);

        bright_seek.setThumb(new BitmapDrawable(getResources(), thumb));
        contrast_seek.setThumb(new BitmapDrawable(getResources(), thumb));
        saturation_seek.setThumb(new BitmapDrawable(getResources(), thumb));
    }

    /**
     * Rebuilds all thumbnails from the current base bitmap into a new list, which replaces bfilters
     * on the UI thread, so a rerun after cropping leaves the shown set alone until it is done.
     */
    private class GetEffect extends AsyncTask <Void,String,String>
    {
        ArrayList<Bitmap> made=new ArrayList<Bitmap>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... voids) {
            // Reads the base bitmap when the task runs, shrinks it to fit 200x200 and renders one
            // preview per filter, in filter order.
            Bitmap b=bitmapResize(Selfie_Tech_Utils.bit);
            for (int i=0 ; i<filters.size();i++)
            {
                made.add(getBitmapWithFilterApplied(Selfie_Tech_Edit.this,b,filters.get(i)));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // A new adapter is made each run, for the new bfilters.
            bfilters=made;
            adapter=new Selfie_Tech_Effect_Adapter(Selfie_Tech_Edit.this,bfilters);
            effect_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * The three interstitials are built alike, with the same unit id and an ad request from
     * ConsentSDK; interstitialAd1 gates the celebrity picker and interstitialAd2 the save.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void loadInterstitial1() {

        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd1.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void loadInterstitial2() {

        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd2.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Builds the consent helper with the privacy-policy link and publisher id taken from
     * resources.
     */
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.publisher_id))
                .build();
    }

    /**
     * Creates and loads the interstitials and the banner; the click handlers read interstitialAd1
     * and interstitialAd2, so these must exist before those handlers run.
     */
    private void goToMain() {
        loadInterstitial();
        loadInterstitial2();
        loadInterstitial1();
        loadBanner();
    }

    /**
     * Marks consent as answered in the consentpreff preferences; apply writes it in the
     * background.
     */
    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * False until setPref has run at least once.
     */
    boolean isConsentDone() {
        return getSharedPreferences("consentpreff", MODE_PRIVATE).getBoolean("isDone", false);
    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Loads the layout's adView with a request built by ConsentSDK.
     */
    private void loadBanner() {
        adView = findViewById(R.id.adView);
        AdRequest request = ConsentSDK.getAdRequest(this);
        adView.loadAd(request);
    }
}
