package com.welnetix_config.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Page categories the drawer treats apart.
 */
public class DrawerPages {

    /**
     * Pages whose drawer item shows a badge (reset when the page is opened).
     */
    public static final Set<String> BADGE_PAGE_TYPES = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList("notification_page", "inbox_page")));

    /**
     * Pages opened on top of the current stack instead of going back to its root first.
     */
    public static final Set<String> STACKED_PAGE_TYPES = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList("setting_page", "login_page", "signup_page")));
}
