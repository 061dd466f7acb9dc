package com.talsabex.fingerprintlock;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
