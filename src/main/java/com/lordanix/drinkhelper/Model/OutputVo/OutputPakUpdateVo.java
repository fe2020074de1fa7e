/*
 * Carries the two booleans update and forceUpdate and the Strings pakUrl, appVersion and content,
 * along with OutputBaseVo's flag and msg.
 */
package com.lordanix.drinkhelper.Model.OutputVo;

public class OutputPakUpdateVo extends OutputBaseVo {
	/**
	 * Both booleans are primitives that read false when never set, and their getters use the is
	 * prefix.
	 */
	private boolean update;
	private boolean forceUpdate;
	private String pakUrl;
	private String appVersion;
	private String content;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getPakUrl() {
		return pakUrl;
	}

	public void setPakUrl(String pakUrl) {
		this.pakUrl = pakUrl;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
