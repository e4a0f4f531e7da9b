// Stand-in for the Facebook SDK's com.facebook.Request: a Graph API call. Facebook's service is
// not reached: a call from an open session answers with a new object id and no error.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private static int lastId = 0;
    private Session session;
    private String graphPath;
    private Bundle parameters;
    private HttpMethod httpMethod;
    private Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    Response executeAndWait() {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError());
        }
        try {
            JSONObject json = new JSONObject();
            json.put("id", "" + (++lastId));
            return new Response(new GraphObject(json), null);
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError());
        }
    }

    Callback getCallback() {
        return callback;
    }
}
