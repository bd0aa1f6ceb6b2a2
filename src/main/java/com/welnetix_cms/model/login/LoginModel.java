/*
 * Login reply. When error_code is "0", results carries the session code, user id and email for a
 * caller to store through CMSManager's setters; otherwise error_msg explains the failure.
 */
package com.welnetix_cms.model.login;

/**
 * Member login reply: error_code "0" carries the member's session in results.
 */
public class LoginModel {

    private String error_code;
    private String error_msg;
    private Results results;

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public Results getResults() {
        return results;
    }

    /**
     * code is a public field, while user_id and email are read through getters.
     */
    public static class Results {
        /**
         * The member's session code.
         */
        public String code;
        private String user_id;
        private String email;

        public String getUser_id() {
            return user_id;
        }

        public String getEmail() {
            return email;
        }
    }
}
