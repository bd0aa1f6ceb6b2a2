/*
 * Carries the outcome of one step of the member login flow as independent boolean flags that start
 * false. A poster creates an event, sets the flags that apply and posts it on the EventBus, and
 * each receiver tests the is-methods it acts on. Flags with no setter here keep their false value.
 */
package com.welnetix.features.login.events;

/**
 * Posted by the member login and sign-up pages; LoginActivity and the structures' event modules
 * act on the flags that are set.
 */
public class LoginEvent {

    /**
     * Nothing stops several flags being true on one event, so a receiver checks each flag it cares
     * about rather than assuming only one is set.
     */
    private boolean signUpRequested;
    private boolean loginCancelled;
    private boolean loggedIn;
    private boolean signedUp;
    private boolean loggedOut;
    private boolean forgotPassword;
    private boolean loginRequested;
    private boolean loginSubmitted;

    public boolean isSignUpRequested() {
        return signUpRequested;
    }

    public void setSignUpRequested(boolean signUpRequested) {
        this.signUpRequested = signUpRequested;
    }

    public boolean isLoginCancelled() {
        return loginCancelled;
    }

    public void setLoginCancelled(boolean loginCancelled) {
        this.loginCancelled = loginCancelled;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isSignedUp() {
        return signedUp;
    }

    public void setSignedUp(boolean signedUp) {
        this.signedUp = signedUp;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public boolean isForgotPassword() {
        return forgotPassword;
    }

    public boolean isLoginRequested() {
        return loginRequested;
    }

    public boolean isLoginSubmitted() {
        return loginSubmitted;
    }
}
