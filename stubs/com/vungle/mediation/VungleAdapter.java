// Stand-in for Vungle's AdMob adapter: only its class is named.
package com.vungle.mediation;

public class VungleAdapter {
}
