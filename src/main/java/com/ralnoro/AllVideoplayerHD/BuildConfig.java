package com.ralnoro.AllVideoplayerHD;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
