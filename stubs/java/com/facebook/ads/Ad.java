/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): only the members
 * the app calls. No ad ever loads from it.
 */
package com.facebook.ads;

public interface Ad {
}
