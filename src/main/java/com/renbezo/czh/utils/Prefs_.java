/*
 * Wraps the private SharedPreferences file named Prefs, with one typed string accessor for each
 * key declared in Prefs. Reads go through the top-level methods; each returns a StringPrefField
 * with an empty-string default, so an unset key reads as an empty string rather than null. Writes
 * go through edit(), whose PrefsEditor_ exposes the same keys as chainable fields on one editor.
 * The reader and the editor name each key with the same literal string, so both must change
 * together or stored values will no longer be found.
 */
package com.renbezo.czh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class Prefs_ extends SharedPreferencesHelper {

	public Prefs_(Context context) {
		// MODE_PRIVATE limits the file to this app, and every Prefs_ created from the app reads
		// and writes this same file.
		super(context.getSharedPreferences("Prefs",
				Context.MODE_PRIVATE));
	}

	public PrefsEditor_ edit() {
		return new PrefsEditor_(getSharedPreferences());
	}

	public StringPrefField UserId() {
		return stringField("UserId", "");
	}

	public StringPrefField Mobile() {
		return stringField("Mobile", "");
	}

	public StringPrefField LeaguerId() {
		return stringField("LeaguerId", "");
	}

	public StringPrefField CarBrand() {
		return stringField("CarBrand", "");
	}

	public StringPrefField CarBrandId() {
		return stringField("CarBrandId", "");
	}
	
	public StringPrefField CarSeries() {
		return stringField("CarSeries", "");
	}

	public StringPrefField CarSeriesId() {
		return stringField("CarSeriesId", "");
	}

	public StringPrefField CarModel() {
		return stringField("CarModel", "");
	}

	public StringPrefField CarModelId() {
		return stringField("CarModelId", "");
	}


	public static final class PrefsEditor_ extends EditorHelper<PrefsEditor_> {

		/**
		 * The constructor is package-private, so code outside the package gets an editor through
		 * edit() on a Prefs_.
		 */
		PrefsEditor_(SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}

		public StringPrefEditorField<PrefsEditor_> UserId() {
			return stringField("UserId");
		}

		public StringPrefEditorField<PrefsEditor_> Mobile() {
			return stringField("Mobile");
		}

		public StringPrefEditorField<PrefsEditor_> LeaguerId() {
			return stringField("LeaguerId");
		}

		public StringPrefEditorField<PrefsEditor_> CarBrand() {
			return stringField("CarBrand");
		}

		public StringPrefEditorField<PrefsEditor_> CarBrandId() {
			return stringField("CarBrandId");
		}
		
		public StringPrefEditorField<PrefsEditor_> CarSeries() {
			return stringField("CarSeries");
		}

		public StringPrefEditorField<PrefsEditor_> CarSeriesId() {
			return stringField("CarSeriesId");
		}

		public StringPrefEditorField<PrefsEditor_> CarModel() {
			return stringField("CarModel");
		}

		public StringPrefEditorField<PrefsEditor_> CarModelId() {
			return stringField("CarModelId");
		}
	}
}
