// Stand-in for the Facebook Audience Network SDK, which can't be had here: an ad that was asked for.
package com.facebook.ads;

public interface Ad {
}
