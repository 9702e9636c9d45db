/*
 * Declares nine string preference keys, for user and car details, for AndroidAnnotations
 * @SharedPref to store.
 */
package com.renbezo.czh.utils;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value=SharedPref.Scope.UNIQUE)
public interface Prefs {
	
	String UserId();
	String Mobile();
	String LeaguerId();
	String CarBrand();
	String CarBrandId();
	
	String CarSeries();
	String CarSeriesId();
	String CarModel();
	String CarModelId();
	
}
