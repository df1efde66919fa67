/*
 * Plain holder of strings for one release row, each field starting as "" so a getter returns null
 * only after null was set. The "Loading" placeholder row is a ListEntry whose release and
 * application names are both "Loading", which is how AppSearchTextWatcher recognises it. Values
 * are stored as given, with no parsing or checks.
 */
package com.hp.fod;

/**
 * One row of the release list, filled through setters named after the portal's fields; the scan
 * status ids are those of the static, dynamic and mobile scans.
 */
class ListEntry {
	/**
	 * The only field without private, so package code can read it directly as well as through the
	 * getter.
	 */
	String applicationName = "";
	private String releaseName = "";
	private String applicationId = "";
	private String releaseId = "";
	private String staticScanStatusId = "";
	private String dynamicScanStatusId = "";
	private String mobileScanStatusId = "";
	private String rating = "";

	String getApplicationName() {
		return applicationName;
	}

	void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	String getReleaseName() {
		return releaseName;
	}

	void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	String getApplicationId() {
		return applicationId;
	}

	void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	String getReleaseId() {
		return releaseId;
	}

	void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	String getStaticScanStatusId() {
		return staticScanStatusId;
	}

	void setStaticScanStatusId(String id) {
		staticScanStatusId = id;
	}

	String getDynamicScanStatusId() {
		return dynamicScanStatusId;
	}

	void setDynamicScanStatusId(String id) {
		dynamicScanStatusId = id;
	}

	String getMobileScanStatusId() {
		return mobileScanStatusId;
	}

	void setMobileScanStatusId(String id) {
		mobileScanStatusId = id;
	}

	String getRating() {
		return rating;
	}

	void setRating(String rating) {
		this.rating = rating;
	}
}
