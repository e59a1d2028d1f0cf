package com.obsabex.ke.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
