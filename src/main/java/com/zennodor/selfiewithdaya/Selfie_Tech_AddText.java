/*
 * Lets the user build a single text sticker: enter text, then pick a font, a color and a black
 * drop shadow. It then draws the styled TextView into a bitmap and hands it back to the editing
 * screen. Each toolbar button opens one of three dialogs, built fresh on every open, and each
 * writes straight into the shared text view. The text prompt opens as soon as the screen is
 * created. Shadow offsets and radius live in fields that every seek bar listener reapplies
 * together, and control sizes come from scaling a 1080 by 1920 reference layout to the real
 * screen.
 */
package com.zennodor.selfiewithdaya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zennodor.selfiewithdaya.adapter.Selfie_Tech_TextAdapter;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

public class Selfie_Tech_AddText extends Activity {

	ImageView back;
	TextView text,title,txt_shadow,txt_x,txt_y;
	ImageView color, style, add,shadow_btn;
	ImageView done;
	String[] styles;
	private SVBar svBar;
	private ColorPicker picker;
	Selfie_Tech_TextAdapter adapter;
	private OpacityBar opacityBar;
	SeekBar shadow,x,y;
	/**
	 * Shadow x offset, y offset and blur radius. Every shadow listener passes all three to
	 * setShadowLayer, so changing one keeps the other two.
	 */
	int sx=0,sy=0,sp=0;
	Typeface font;
	/**
	 * Stays true until the first non-empty submit in the text prompt. While it is true, cancelling
	 * that prompt leaves the whole screen.
	 */
	boolean first=true;
	LinearLayout lay_shadow;
	/**
	 * Last color confirmed in the color dialog, fully opaque by its top byte. It seeds the picker
	 * each time, so the dialog reopens on the current text color.
	 */
	int pick_color=0xff80ff00;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfie_tech_addtext);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This asset-root font styles only the labels and the entry field. The sticker text's own
		// typeface comes from the fonts folder through the style dialog.
		font = Typeface.createFromAsset(getAssets(),"Montserrat-Light.otf");
		back=findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lay_shadow=findViewById(R.id.lay_shadow);
		done = findViewById(R.id.done);
		style = findViewById(R.id.style);
		color = findViewById(R.id.color);
		add = findViewById(R.id.add);
		shadow_btn=findViewById(R.id.shadow_btn);
		title=findViewById(R.id.title);
		text = findViewById(R.id.text);
		txt_shadow=findViewById(R.id.txt_shadow);
		txt_x=findViewById(R.id.txt_x);
		txt_y=findViewById(R.id.txt_y);
		title.setTypeface(font);
		txt_shadow.setTypeface(font);
		txt_x.setTypeface(font);
		txt_y.setTypeface(font);
		shadow=findViewById(R.id.shadow);
		x=findViewById(R.id.x);
		y=findViewById(R.id.y);
		text.setTextSize(50);
		shadow_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The icon is reset first and switched to the pressed image only when the panel is
				// being shown, so the icon tracks the panel's visibility.
				shadow_btn.setImageResource(R.drawable.adjustment_unpress);
				if(lay_shadow.getVisibility()==View.GONE){
					lay_shadow.setVisibility(View.VISIBLE);
					shadow_btn.setImageResource(R.drawable.adjustment_press);
				}else{
					lay_shadow.setVisibility(View.GONE);
				}
				
			}
		});
		// The text prompt opens at once on create, so the user starts by typing. Cancelling it at
		// this point closes the screen because first is still true.
		dialog();
		y.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				// progress is centred so the offset ranges around zero
				sy=progress-10;
				text.setShadowLayer(sp, sx, sy, Color.BLACK);
			}
		});
		x.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				// A progress of 10 gives zero offset and 0 gives -10 pixels. The shadow follows
				// the thumb live as it moves.
				sx=progress-10;
				text.setShadowLayer(sp, sx, sy, Color.BLACK);
			}
		});
		shadow.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The radius is read only when the finger lifts, unlike the offsets, which update
				// on every change. A radius of 0 draws no shadow, so moving the offsets alone
				// shows nothing until this bar has been moved.
				sp=seekBar.getProgress();
				text.setShadowLayer(sp, sx, sy, Color.BLACK);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				
				
			}
		});
		try {
			// File names under assets/fonts, in the order the grid adapter shows them. The grid
			// position picked in the style dialog indexes this same array.
			styles = getResources().getAssets().list("fonts");
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		adapter=new Selfie_Tech_TextAdapter(getApplicationContext(), styles);
		// Tapping the sticker text and tapping the add button both reopen the prompt prefilled
		// with the current text. Each also collapses the shadow panel.
		text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
				shadow_btn.setImageResource(R.drawable.adjustment_unpress);
				lay_shadow.setVisibility(View.GONE);
			}
		});
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
				shadow_btn.setImageResource(R.drawable.adjustment_unpress);
				lay_shadow.setVisibility(View.GONE);
			}
		});
		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bitmap takes the view's current on-screen size. Clearing the background
				// first leaves only the glyphs and their shadow on transparent pixels.
				int h = text.getHeight();
				int w = text.getWidth();
				text.setBackgroundColor(Color.TRANSPARENT);
				Bitmap textBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(textBitmap);
				// Laying the view out at the origin with the same size before drawing puts its
				// content at the bitmap's top-left corner.
				text.layout(0, 0, w, h);
				text.draw(c);
				// The bitmap is passed through a static field, not the intent.
				Selfie_Tech_Edit.stickBit=textBitmap;
				// The intent carries no extras, so the caller learns only RESULT_OK and reads the
				// static bitmap.
				Intent i=new Intent(getApplicationContext(),Selfie_Tech_Edit.class);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		style.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sel_text_dialog();
				shadow_btn.setImageResource(R.drawable.adjustment_unpress);
				lay_shadow.setVisibility(View.GONE);
			}
		});
		color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				color_dialog();
				shadow_btn.setImageResource(R.drawable.adjustment_unpress);
				lay_shadow.setVisibility(View.GONE);
			}
		});
		setLayout();
	}

	/**
	 * Scales controls from a 1080 by 1920 design to the screen, multiplying before dividing to
	 * keep integer precision. On a 720 by 1280 screen, back becomes 40 by 40 with a 26 pixel
	 * margin, because 28800/1080 truncates.
	 */
	void setLayout(){

		int w=this.getResources().getDisplayMetrics().widthPixels;
		int h=this.getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(60*w/1080,60*h/1920);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		int m=40*w/1080;
		params.setMargins(m, 0, 0, 0);
		back.setLayoutParams(params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(130*w/1080,130*h/1920);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		color.setLayoutParams(params1);
		// The same params object is shared by all four toolbar buttons, so a change to it affects
		// all of them.
		style.setLayoutParams(params1);
		add.setLayoutParams(params1);
		shadow_btn.setLayoutParams(params1);
		Bitmap thumb=BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
		// The thumb is scaled square by the width ratio only; for example, a 90 pixel wide thumb
		// becomes 60 by 60 on a 720 wide screen. Each bar gets its own drawable wrapping the same
		// bitmap.
		int bw=thumb.getWidth()*w/1080;
		thumb=Bitmap.createScaledBitmap(thumb, bw, bw, true);
		shadow.setThumb(new BitmapDrawable(getResources(),thumb));
		x.setThumb(new BitmapDrawable(getResources(),thumb));
		y.setThumb(new BitmapDrawable(getResources(),thumb));
	}

	/**
	 * Font picker built fresh on each call, showing the shared adapter in a grid. Choosing a cell
	 * loads that asset font onto the sticker text and closes the dialog.
	 */
	void sel_text_dialog() {
		final Dialog dialog = new Dialog(Selfie_Tech_AddText.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.selfie_tech_sel_text);
		LinearLayout mainlay = dialog.findViewById(R.id.mainlay);
		int w=this.getResources().getDisplayMetrics().widthPixels;
		int h=this.getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(827*w/1080,1127*h/1920);
		mainlay.setLayoutParams(params);
		int p=60*w/1080;
		mainlay.setPadding(p, p, p, p);
		GridView stylelist = dialog.findViewById(R.id.stylelist);
		stylelist.setAdapter(adapter);
		stylelist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+styles[position]));
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Text prompt, rebuilt on every call and prefilled with the current sticker text with the
	 * cursor at its end. The soft keyboard is forced visible.
	 */
	void dialog() {
		final Dialog dialog = new Dialog(Selfie_Tech_AddText.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.selfie_tech_custom_dialog);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		LinearLayout mainlay = dialog.findViewById(R.id.mainlay);
		int w=this.getResources().getDisplayMetrics().widthPixels;
		int h=this.getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(827*w/1080,497*h/1920);
		mainlay.setLayoutParams(params);
		int p=60*w/1080;
		mainlay.setPadding(p, p, p, p);
		ImageView cancel = dialog.findViewById(R.id.cancel);
		ImageView submit = dialog.findViewById(R.id.submit);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(264*w/1080,104*h/1920);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		cancel.setLayoutParams(params1);
		submit.setLayoutParams(params1);
		final EditText entertext = dialog.findViewById(R.id.entertext);
		entertext.setTypeface(font);
		entertext.setText(text.getText());

		entertext.setSelection(entertext.getText().length());
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// leaving the first prompt without text closes the screen
				if(first){
					onBackPressed();	
				}
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = entertext.getText().toString();
				// An empty entry keeps the dialog open with an error, so this prompt never sets
				// the sticker text to empty.
				if(str.equals("")) {
					entertext.setError("Enter Text");
				}
				else {
					first=false;
					text.setText(str);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Color picker whose wheel is linked to its saturation/value and opacity bars. It starts from
	 * pick_color, and its old center shows that same color for comparison.
	 */
	void color_dialog() {
		final Dialog dialog = new Dialog(Selfie_Tech_AddText.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.selfie_tech_pop_color);
		LinearLayout mainlay = dialog.findViewById(R.id.mainlay);
		int w=this.getResources().getDisplayMetrics().widthPixels;
		int h=this.getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(827*w/1080,1280*h/1920);
		mainlay.setLayoutParams(params);
		int p=60*w/1080;
		mainlay.setPadding(p, p, p, p);
		ImageView cancel = dialog.findViewById(R.id.cancel);
		ImageView submit = dialog.findViewById(R.id.ok);
		picker = dialog.findViewById(R.id.picker);
		svBar = dialog.findViewById(R.id.svbar);
		opacityBar = dialog.findViewById(R.id.opacitybar);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(264*w/1080,104*h/1920);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		cancel.setLayoutParams(params1);
		submit.setLayoutParams(params1);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(650*getResources().getDisplayMetrics().widthPixels/1080,650*getResources().getDisplayMetrics().heightPixels/1920);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		picker.setLayoutParams(params2);
		picker.addSVBar(svBar);
		picker.addOpacityBar(opacityBar);
		
		picker.setOldCenterColor(pick_color);
		picker.setColor(pick_color);
		svBar.setColor(pick_color);
		opacityBar.setColor(pick_color);
		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel discards the picker's choice, leaving pick_color and the text color as
				// they were.
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pick_color=picker.getColor();
				text.setTextColor(pick_color);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
