package com.hp.fod;

/**
 * One row of the release list. It is filled through setters named after the portal's fields and
 * read under the names the list screen uses: name is the application name, status the release
 * name, error the application id and message the release id; status1 to status3 are the static,
 * dynamic and mobile scan status ids.
 */
class ListEntry {
	String name = "";
	private String status = "";
	private String error = "";
	private String message = "";
	private String status1 = "";
	private String status2 = "";
	private String status3 = "";
	private String rating = "";

	String getName() {
		return name;
	}

	void setApplicationName(String applicationName) {
		name = applicationName;
	}

	String getStatus() {
		return status;
	}

	void setStatus(String releaseName) {
		status = releaseName;
	}

	void setReleaseName(String releaseName) {
		status = releaseName;
	}

	String getError() {
		return error;
	}

	void setApplicationId(String applicationId) {
		error = applicationId;
	}

	String getMessage() {
		return message;
	}

	void setReleaseId(String releaseId) {
		message = releaseId;
	}

	String getStatus1() {
		return status1;
	}

	void setStaticScanStatusId(String id) {
		status1 = id;
	}

	String getStatus2() {
		return status2;
	}

	void setDynamicScanStatusId(String id) {
		status2 = id;
	}

	String getStatus3() {
		return status3;
	}

	void setMobileScanStatusId(String id) {
		status3 = id;
	}

	String getRating() {
		return rating;
	}

	void setRating(String rating) {
		this.rating = rating;
	}
}
