package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * A wine of the home config hot list; the app reads none of its members.
 */
public class HotWineBean implements Serializable {
}
