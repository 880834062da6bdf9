package smart.vs.jacket.suit;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
