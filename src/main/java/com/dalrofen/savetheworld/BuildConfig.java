package com.dalrofen.savetheworld;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
