/*
 * Serializable pair of a string id and a name for an area entry, so it can travel as a
 * Serializable extra in an Intent or Bundle.
 */
package com.lordanix.drinkhelper.Model;

import java.io.Serializable;

/**
 * A province, city or county entry.
 */
public class AreaBean implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
