package jp.co.velralio.advop.systemlegacy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
