/*
 * Touch listener that hides the soft keyboard when the user presses on the view it is attached to,
 * using the window token of the activity's focused view.
 */
package com.mitaro.sett.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil implements View.OnTouchListener {
	    private Activity activity;
	    private InputMethodManager imm;

	    public KeyboardUtil(Activity activity) {
	        this.activity = activity;
	        imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    }
	    
	    @Override
	    public boolean onTouch(View v, MotionEvent ev) {
	        // Acts only on ACTION_DOWN while a focused view has a window token. Returning true
	        // then consumes that touch; otherwise false lets the event go on.
	        if (ev.getAction() == MotionEvent.ACTION_DOWN && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
	            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	            return true;
	        }

	        return false;
	    }

	}
