package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * A scene of the wholesale filter; the app reads none of its members.
 */
public class WholesaleScenesBean implements Serializable {
}
