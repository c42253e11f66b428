/*
 * An ArrayAdapter of AgeAudio items that adds nothing to standard ArrayAdapter behaviour.
 */
package com.mitaro.sett.adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mitaro.sett.model.AgeAudio;

public class ChildAgeDapter extends ArrayAdapter<AgeAudio>{

	public ChildAgeDapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

}
