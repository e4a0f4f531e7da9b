// Stand-in for the Facebook SDK's com.facebook.Session: a Facebook sign-in. No login screen and no
// service: opening grants the permissions asked for at once and tells the callback.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static Session activeSession;
    private SessionState state = SessionState.CREATED;
    private List<String> permissions = new ArrayList<String>();
    private StatusCallback callback;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        StatusCallback callback;
        List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = new ArrayList<String>(permissions);
            return this;
        }
    }

    public static class NewPermissionsRequest {
        List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Opens at once whatever allowLoginUI is, unlike the Facebook SDK, which shows its login when
     * allowed.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
            StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.open(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void closeAndClearTokenInformation() {
        permissions.clear();
        setState(SessionState.CLOSED);
    }

    public void openForPublish(OpenRequest openRequest) {
        open(openRequest);
    }

    private void open(OpenRequest openRequest) {
        callback = openRequest.callback;
        permissions.addAll(openRequest.permissions);
        setState(SessionState.OPENED);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        permissions.addAll(newPermissionsRequest.permissions);
        setState(SessionState.OPENED_TOKEN_UPDATED);
    }

    /**
     * Always false here; the Facebook SDK uses this call to finish a login or permission request.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void setState(SessionState newState) {
        state = newState;
        if (callback != null) {
            callback.call(this, state, null);
        }
    }
}
