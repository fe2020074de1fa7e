package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * A section header of the home config; the app reads none of its members.
 */
public class HomeTitleBean implements Serializable {
}
