// Stand-in for the Facebook Audience Network SDK (not served here): a banner that only needs destroying.
package com.facebook.ads;

public class AdView {
    public void destroy() {
    }
}
