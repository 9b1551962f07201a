package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the ad service's app wall icon: it shows the count it is given. */
public class AppWallIconView extends TextView {
	public AppWallIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAppNum(String num) {
		setText(num);
	}
}
