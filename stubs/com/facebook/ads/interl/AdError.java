// Stand-in for the ad SDK's AdError (not the real SDK): ad services are not rebuilt, and the
// stand-in's loads never fail, so this only names the type the listeners take.
package com.facebook.ads.interl;

public class AdError {
}
