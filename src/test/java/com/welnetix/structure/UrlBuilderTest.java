/*
 * Checks that UrlBuilder joins the CMS prefix saved through CMSManager with each endpoint path and
 * query string, percent-escaping the email and taking the key code from the saved session.
 */
package com.welnetix.structure;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welnetix.session.SessionManager;
import com.welnetix_cms.CMSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    @Test
    public void buildsUrlsFromPrefixAndSession() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The prefix and the session are stored through the Context before any builder call, since
        // every URL below reads them back; "+" and "@" in an email come out as %2B and %40.
        CMSManager.getInstance().setPrefixUrl(ctx, "http://host:1/cms");
        SessionManager.getInstance().saveSession(ctx, "code-9");

        // the password goes in the request's body, not in its url
        assertEquals("http://host:1/cms/login/business/?email=a%2Bb%40shop.test&reseller_id=7",
                UrlBuilder.getLoginUrl(ctx, "a+b@shop.test"));
        assertEquals("http://host:1/cms/forgetpass/business/?email=a%40shop.test&reseller_id=7",
                UrlBuilder.getForgotPasswordUrl(ctx, "a@shop.test"));
        assertEquals("http://host:1/cms/app/key/?code=code-9", UrlBuilder.getKeyUrl(ctx));
    }
}
