// Stand-in for afinal (net.tsz.afinal): FinalHttp. The app only creates one and never uses it.
package net.tsz.afinal;

/**
 * Empty here, unlike afinal's FinalHttp, which has request methods.
 */
public class FinalHttp {
}
