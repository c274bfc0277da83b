package lt.taltavo.magicpreferencesExample;

public final class R {
    private R() {}
}
