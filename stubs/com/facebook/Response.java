// Stand-in for the Facebook SDK's com.facebook.Response: the answer to a Graph API request.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
    private GraphObject graphObject;
    private FacebookRequestError error;

    Response(GraphObject graphObject, FacebookRequestError error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
