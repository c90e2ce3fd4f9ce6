/*
 * Holds profile names used by @Profile annotations in this package, including the negated forms
 * such as "!cloud". It also holds a Profiles predicate for cloud and cannot be instantiated.
 */
package br.com.ralronex.di.config;

import org.springframework.core.env.Profiles;

public final class ProfilesHelper {

    public final static String CLOUD = "cloud";
    public final static String NOT_CLOUD = "!" + CLOUD;
    public final static String NOT_TEST = "!test";
    public final static String TEST = "test";
    public final static String ONPREMISE_TEST = "onpremise-test";

    public static final Profiles PROFILE_CLOUD = Profiles.of(CLOUD);

    private ProfilesHelper() {}
}
