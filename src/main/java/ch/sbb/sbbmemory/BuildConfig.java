package ch.sbb.sbbmemory;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
