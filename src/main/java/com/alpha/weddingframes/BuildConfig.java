package com.alpha.weddingframes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
