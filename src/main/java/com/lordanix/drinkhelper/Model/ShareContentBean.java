package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * A share text; the app reads none of its members.
 */
public class ShareContentBean implements Serializable {
}
