/*
 * Runs a three-step OAuth sign-in against Twitter and keeps its result. The constructor builds one
 * twitter4j client and restores a saved access token. authorize clears that token and fetches a
 * request token off the UI thread. showLoginDialog then loads the authorization page in a WebView,
 * catches the redirect to CALLBACK_URL and passes its verifier to processVerifier, which trades
 * the request token for an access token, stores it and reports the screen name. mRequestToken is
 * the state shared between the first and last steps, and setListener must be called before
 * authorize, since each outcome goes straight to mListener.
 */
package com.bellador.home.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter through twitter4j by OAuth: a request token, the authorization page in a
 * WebView dialog, then the access token once the page redirects to CALLBACK_URL. The access token
 * is kept in the preferences "twitter_session" so a later TwitterApp posts without a new sign-in.
 */
public class TwitterApp {
    /**
     * One client for the object's whole life: the consumer keys are set once in the constructor,
     * and the access token is set there and cleared by resetAccessToken.
     */
    public Twitter mTwitter;
    private Activity activity;
    private TwDialogListener mListener;
    /**
     * Set in authorize and read in processVerifier; an OAuth verifier only matches the request
     * token it was issued for, so both steps must belong to the same sign-in.
     */
    private RequestToken mRequestToken;
    private AccessToken mAccessToken;
    private SharedPreferences session;
    /**
     * Handed out with the request token; showLoginDialog watches for URLs starting with it.
     */
    static final String CALLBACK_URL = "twitterapp://connect";

    public interface TwDialogListener {
        void onComplete(String value);

        void onError(String value);
    }

    public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
        this.activity = activity;
        mTwitter = new TwitterFactory().getInstance();
        mTwitter.setOAuthConsumer(consumerKey, consumerSecret);
        session = activity.getSharedPreferences("twitter_session", Activity.MODE_PRIVATE);
        // A token is restored only when both halves are stored; with either one missing, the
        // client stays without an access token until authorize succeeds.
        String token = session.getString("token", null);
        String tokenSecret = session.getString("tokenSecret", null);
        if (token != null && tokenSecret != null) {
            mAccessToken = new AccessToken(token, tokenSecret);
            mTwitter.setOAuthAccessToken(mAccessToken);
        }
    }

    public void setListener(TwDialogListener listener) {
        mListener = listener;
    }

    public AccessToken getAccessTokens() {
        return mAccessToken;
    }

    public void resetAccessToken() {
        mAccessToken = null;
        mTwitter.setOAuthAccessToken(null);
        // clear() removes every key in twitter_session, not only the two token keys, and commit
        // writes before it returns.
        session.edit().clear().commit();
    }

    /**
     * Gets a request token and shows the authorization page. onComplete follows once the access
     * token is in; onError when a step fails or the user declines.
     */
    public void authorize() {
        // Starts from no access token, so a failed or refused sign-in leaves the client signed out
        // rather than on the old token.
        resetAccessToken();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
                    return mRequestToken.getAuthorizationURL();
                } catch (TwitterException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String authUrl) {
                // null is the failure marker returned by doInBackground.
                if (authUrl == null) {
                    mListener.onError("Error getting request token");
                } else {
                    showLoginDialog(authUrl);
                }
            }
        }.execute();
    }

    private void showLoginDialog(String authUrl) {
        final Dialog dialog = new Dialog(activity);
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each page of the sign-in flow itself; only
                // the redirect is intercepted.
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }
                dialog.dismiss();
                String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                if (verifier == null) {
                    mListener.onError("Authorization denied");
                } else {
                    processVerifier(verifier);
                }
                // true stops the WebView from trying to load the custom-scheme URL.
                return true;
            }
        });
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(authUrl);
    }

    private void processVerifier(final String verifier) {
        new AsyncTask<Void, Void, AccessToken>() {
            @Override
            protected AccessToken doInBackground(Void... params) {
                try {
                    return mTwitter.getOAuthAccessToken(mRequestToken, verifier);
                } catch (TwitterException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(AccessToken accessToken) {
                if (accessToken == null) {
                    mListener.onError("Error getting access token");
                    return;
                }
                mAccessToken = accessToken;
                // Saved under the same keys the constructor reads, so the next TwitterApp starts
                // signed in.
                session.edit().putString("token", accessToken.getToken())
                        .putString("tokenSecret", accessToken.getTokenSecret()).commit();
                mListener.onComplete(accessToken.getScreenName());
            }
        }.execute();
    }
}
