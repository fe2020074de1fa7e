package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * A brand of the wholesale filter; the app reads none of its members.
 */
public class WholesaleWineBrandData implements Serializable {
}
