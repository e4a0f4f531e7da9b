// Stand-in for the Facebook SDK's com.facebook.FacebookRequestError: the error a Graph API request
// answers with. The stand-in service never fails, so nothing makes one.
package com.facebook;

public class FacebookRequestError {
}
