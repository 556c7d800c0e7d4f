// Stand-in for the AnyThink ad SDK (an ad service, not rebuilt here).
package com.anythink.core.api;

/**
 * Empty here, unlike the real class, which carries the ad's details.
 */
public class ATAdInfo {
}
