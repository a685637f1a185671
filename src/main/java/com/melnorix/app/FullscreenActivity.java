package com.melnorix.app;

import android.animation.Animator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

public class FullscreenActivity extends AppCompatActivity {

	/**
	 * IMMERSIVE_STICKY lets a swipe show the bars briefly without leaving fullscreen; the
	 * visibility listener below depends on that.
	 */
	protected static int FLAGS_FULLSCREEN =
			View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	static int FLAG_NOT_FULLSCREEN = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
	private View mControlsView, mContentView;
	private boolean mAutoFullscreen = false;

	static {
		// From API 19 both flag sets include LAYOUT_STABLE, so content insets stay the same when
		// the bars toggle.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
			FLAGS_FULLSCREEN |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
	}
	
	/**
	 * Recurses through groups; only ImageButton leaves change focusability, and groups and other
	 * leaves are left as they are.
	 */
	static void setChildButtonsFocusable(View v, boolean focusable)
	{
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			for(int i = 0; i < vg.getChildCount(); ++i)
				setChildButtonsFocusable(vg.getChildAt(i), focusable);
		}
		else if(v instanceof ImageButton)
			v.setFocusable(focusable);
	}
	
	private void setLayoutNoLimits(boolean enable)
	{
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if(enable)
			attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		else
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		// The changed flags take effect only once they are written back to the window.
		getWindow().setAttributes(attrs);
	}

	final void toggleFullscreen()
	{
		View decorView = getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // The state is read from the FULLSCREEN bit alone; other bits do not matter.
        if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
        	decorView.setSystemUiVisibility(FLAGS_FULLSCREEN);
        else
        	decorView.setSystemUiVisibility(FLAG_NOT_FULLSCREEN);
        	
	}
	
	//Amount of pixels to put in padding of controls (due to navbar covering part of the viewable area)
	private void updateControlsDisplacement(Configuration config)
	{
		// Without a nav bar nothing changes: no-limits stays off and the padding is left as it is.
		if(hasNavBar())
		{
			//If so, we need to allow the layout to draw behind the nav bar
			setLayoutNoLimits(true);

			//Calculate what the height of the navbar is
			int navBarHeight = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : getNavigationBarHeight();
			//Apply the padding to the controls so the bar won't cover anything of value
			mControlsView.setPadding(0, 0, 0, navBarHeight);
		}
	}
	
	protected int getNavigationBarHeight() {
		//Determines the height of the nav bar, if any exists
		if (hasNavBar()) {
			Resources resources = getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			// A zero id means the platform has no such dimen, so the height falls back to 0.
			if (resourceId > 0) {
				return resources.getDimensionPixelSize(resourceId);
			}
		}
		return 0;
	}

	protected int getStatusBarHeight() {
		//Only reported on API 19 and up
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return 0;
		
		//See if device defines a height, if so return it
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	protected boolean hasNavBar()
	{
		//Assume the emulator has one
		if(Build.FINGERPRINT.startsWith("generic"))
			return true;
		
		Resources resources = getResources();
		
		//If the system defines whether a navbar is shown, use that
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) { return resources.getBoolean(id); }
		
		//Check for permanent menu key (phones) and "back" key (tablets, etc..), and assume it has a navbar if neither are found
		boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		// With neither a permanent menu key nor a back key, a nav bar is assumed.
		return !hasMenuKey && !hasBackKey;
	}
	
	protected void hideSystemUI() {
		// Hide the system bars and let the content appear under them
		getWindow().getDecorView().setSystemUiVisibility(FLAGS_FULLSCREEN);
	}

	@Override
	public void onBackPressed() {
		//Leave fullscreen before backing out
		View decorView = getWindow().getDecorView();
        // Leaves fullscreen but still lets this same press go back.
        if((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0)
        	decorView.setSystemUiVisibility(FLAG_NOT_FULLSCREEN);
        
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)	{
		super.onConfigurationChanged(newConfig);
		// mControlsView is null until setupFullscreen runs, so that setup must happen before any
		// configuration change on a device with a nav bar.
		updateControlsDisplacement(newConfig);		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		//If auto fullscreen is on, enter fullscreen shortly after creation
		if(mAutoFullscreen)
		{
		View decorView = getWindow().getDecorView();
		decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	getWindow().getDecorView().setSystemUiVisibility(FLAGS_FULLSCREEN);
            }
        }, 100);}
	}
	
	protected void setAutoFullScreen(boolean autoFS)
	{
		mAutoFullscreen = autoFS;
	}
	
	protected void setupFullscreen(View content, View actionBarToggler, final View controls)
	{	
		final View action_bar = actionBarToggler;
		
		//Remember fields
		mControlsView = controls;
		mContentView = content;
		
		//Set up add padding to account for nav bar
		updateControlsDisplacement(getResources().getConfiguration());

		//Add click listener
		mContentView.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
				// Buttons stay unfocusable until the fade-in below ends.
				setChildButtonsFocusable(action_bar, false);
				setChildButtonsFocusable(controls, false);
				toggleFullscreen();
            }
		});
	
		//Set listener for when system ui becomes visible
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
		(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				View decorView = getWindow().getDecorView();
				//When leaving fullscreen mode...
				if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
				{	
					//Unhide navigation mode
					if(visibility != FLAG_NOT_FULLSCREEN)
						decorView.setSystemUiVisibility(FLAG_NOT_FULLSCREEN);
					//Show the ActionBar
					getSupportActionBar().show();
					//Show buttons
					action_bar.clearAnimation();
					action_bar.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationCancel(Animator arg0) {}
						@Override
						public void onAnimationEnd(Animator arg0) {
							//Re-enable clicking on buttons
							setChildButtonsFocusable(controls, true);
							setChildButtonsFocusable(action_bar, true);
							// Clears focus after re-enabling, so no button is left showing as
							// focused.
							if(getCurrentFocus() != null)
								getCurrentFocus().clearFocus();
						}
						@Override
						public void onAnimationRepeat(Animator arg0) { }
						@Override
						public void onAnimationStart(Animator arg0) { }
					});
					// Controls appear at once while the action bar is still fading in.
					controls.setVisibility(View.VISIBLE);

				} else {//When entering fullscreen mode...
					//Disable buttons
					setChildButtonsFocusable(controls, false);
					setChildButtonsFocusable(action_bar, false);
					//Continue on with hiding
					if(visibility != FLAGS_FULLSCREEN)
		                decorView.setSystemUiVisibility(FLAGS_FULLSCREEN);
					//Hide controls
					controls.setVisibility(View.GONE);
					//Hide buttons
					action_bar.clearAnimation();
					action_bar.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationCancel(Animator arg0) {}
						@Override
						public void onAnimationEnd(Animator arg0) {
							getSupportActionBar().hide();
						}
						@Override
						public void onAnimationRepeat(Animator arg0) { }
						@Override
						public void onAnimationStart(Animator arg0) { }
					});
				}
			}});
	}

}
