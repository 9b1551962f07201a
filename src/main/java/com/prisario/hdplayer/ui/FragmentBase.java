package com.prisario.hdplayer.ui;

import android.support.v4.app.Fragment;

/** A page of MainActivity; refrash reloads its data. */
public abstract class FragmentBase extends Fragment {
	public abstract void refrash();
}
