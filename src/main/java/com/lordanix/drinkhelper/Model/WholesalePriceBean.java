package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * A price range of the wholesale filter; the app reads none of its members.
 */
public class WholesalePriceBean implements Serializable {
}
