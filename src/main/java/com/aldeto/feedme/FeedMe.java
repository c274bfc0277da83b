/*
 * Holds a lazily created shared FeedMeMain and a builder for Conf settings. getInstance creates
 * the FeedMeMain on its first call and then returns that same object. ConfBuilder wraps one Conf
 * created in its constructor, and each setter writes to it and returns the builder so calls can
 * chain.
 */
package com.aldeto.feedme;

import com.aldeto.feedme.java_interfaces.FeedBackTranslationInterface;

public class FeedMe {

    public static String API_URL = "https://rate-me.example";
    public static String BUNDLE_FEEDBACK = "feedback";

    public static FeedMeMain instance;

    public static FeedMeMain getInstance() {
        // The object is created only while the field is null, so reassigning the public field
        // changes what later calls return.
        if (instance == null) {
            instance = new FeedMeMain();
        }
        return instance;
    }

    public static class ConfBuilder {
        private Conf conf;

        public ConfBuilder() {
            conf = new Conf();
        }

        public ConfBuilder setApiUrl(String apiUrl) {
            conf.setApiUrl(apiUrl);
            return this;
        }

        public ConfBuilder setEnabled(boolean e) {
            conf.setEnabled(e);
            return this;
        }

        public ConfBuilder setAccentColor(int color) {
            conf.setAccentColor(color);
            return this;
        }

        public ConfBuilder setTriggerEventCount(int count) {
            conf.setMinEventCount(count);
            return this;
        }

        public ConfBuilder setTriggerOpenCount(int count) {
            conf.setMinOpenCount(count);
            return this;
        }

        public ConfBuilder setTriggerTimeInHours(float h) {
            // Hours become milliseconds, so 1.5 h gives 1.5 × 3,600,000 = 5,400,000; the cast
            // drops any fractional millisecond.
            conf.setMinTimeInMillsPassed((long) (h * 60 * 60 * 1000));
            return this;
        }

        public ConfBuilder setTranslations(FeedBackTranslationInterface f) {
            conf.setStringInterface(f);
            return this;
        }

        public ConfBuilder setQuestionTitle(String title) {
            conf.setQuestionTitle(title);
            return this;
        }

        public ConfBuilder setQuestion(String question) {
            conf.setQuestion(question);
            return this;
        }

        public ConfBuilder setQuestionNumber(int n) {
            conf.setQuestionNumber(n);
            return this;
        }

        /**
         * This returns the builder's own Conf, not a copy, so setters called after build still
         * change it.
         */
        public Conf build() {
            return conf;
        }
    }
}
