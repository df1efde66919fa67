/*
 * Holds two strings set from a parsed heatmap row; each stays null until its setter runs.
 */
package com.hp.fod;

/**
 * One parsed heatmap row: a star rating and a business criticality.
 */
class StarRatingRow {

	private String starRating;
	private String businessCriticality;

	void setStarRating(String starRating) {
		this.starRating = starRating;
	}

	void setBusinessCriticality(String businessCriticality) {
		this.businessCriticality = businessCriticality;
	}
}
