package com.dorranor.kenwood;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
