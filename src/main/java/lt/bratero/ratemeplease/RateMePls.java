/*
 * Collects rating-prompt settings: bundle key names, a default API URL, a lazily created shared
 * RateMePlsKotlin, and a builder that fills one Conf. Each builder setter writes a single field of
 * that Conf and returns the builder so calls chain, and build hands back that same Conf.
 */
package lt.bratero.ratemeplease;

import lt.bratero.ratemeplease.java_interfaces.RateMePlsTranslationInterface;

/**
 * Helper class for creating RateMePls.Conf
 */
public class RateMePls {

    public static String BUNDLE_RATING_STARS = "rating";
    public static String BUNDLE_RATING_EMAIL = "email";
    public static String BUNDLE_RATING_FEEDBACK = "feedback";
    public static String API_URL = "https://dev.support.rateapp.example";
    public static RateMePlsKotlin instance;

    /**
     * Creates the instance on the first call only; later calls return that same object unless code
     * assigns the public field directly.
     */
    public static RateMePlsKotlin getInstance(){
        if (instance == null){
            instance = new RateMePlsKotlin();
        }
        return instance;
    }


    public static class ConfBuilder {
        /**
         * Created together with the builder; build returns this object itself, so setters called
         * after build still change the Conf already returned.
         */
        private Conf conf = new Conf();

        public ConfBuilder setApiUrl(String apiUrl) {
            conf.setApiUrl(apiUrl);
            return this;
        }

        public ConfBuilder setEnabled(boolean isEnabled) {
            conf.setEnabled(isEnabled);
            return this;
        }


        public ConfBuilder setAccentColor(int color) {
            conf.setAccentColor(color);
            return this;
        }


        public ConfBuilder setTriggerEventCount(int i) {
            conf.setMinEventCount(i);
            return this;
        }

        public ConfBuilder setTriggerOpenCount(int i) {
            conf.setMinOpenCount(i);
            return this;
        }

        /**
         * Converts hours to milliseconds, so 1.5 hours gives 1.5 × 3,600,000 = 5,400,000 ms; the
         * long cast drops any fraction of a millisecond.
         */
        public ConfBuilder setTriggerTimeInHours(float hours) {
            long theMils = (long) (hours * 60 * 60 * 1000);
            conf.setMinTimeInMillsPassed(theMils);
            return this;
        }

        public ConfBuilder setRatingThreshold(float i) {
            conf.setRatingThreshold(i);
            return this;
        }
        public ConfBuilder setFacebookPageId(String id){
            conf.setFacebookPageId(id);
            return this;
        }
        public ConfBuilder setFacebookPageName(String name){
            conf.setFacebookPageName(name);
            return this;
        }
        public ConfBuilder setFacebookShareDescription(String description){
            conf.setFacebookShareDescription(description);
            return this;
        }

        public ConfBuilder setFacebookMessageText(String message){
            conf.setFacebookMessageText(message);
            return this;
        }

        public ConfBuilder setTwitterPageId(String id){
            conf.setTwitterPageId(id);
            return this;
        }

        /**
         * Stored in Conf's hashtag field; the word short appears only in this builder method's
         * name.
         */
        public ConfBuilder setTwitterShortHashTag(String hashTag){
            conf.setTwitterHashTag(hashTag);
            return this;
        }

        public ConfBuilder setTwitterTweetMessage(String message){
            conf.setTwitterTweetMessage(message);
            return this;
        }

        /**
         * The translations object is stored as Conf's string interface.
         */
        public ConfBuilder setTranslations(RateMePlsTranslationInterface translations){
            conf.setStringInterface(translations);
            return this;
        }

        public Conf build() {
            return conf;
        }
    }

}
