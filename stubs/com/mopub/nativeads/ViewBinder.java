// Plain stand-in for the MoPub SDK native view binder (com.mopub.nativeads.ViewBinder).
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

public class ViewBinder {
	/** Ids of the extra views the renderer fills, by the ad's asset name. */
	public final Map<String, Integer> extras;

	ViewBinder(Map<String, Integer> extras) {
		this.extras = extras;
	}

	public static class Builder {
		private final Map<String, Integer> extras = new HashMap<String, Integer>();

		public Builder(int layoutId) {
		}

		public Builder titleId(int id) {
			return this;
		}

		public Builder textId(int id) {
			return this;
		}

		public Builder mainImageId(int id) {
			return this;
		}

		public Builder iconImageId(int id) {
			return this;
		}

		public Builder callToActionId(int id) {
			return this;
		}

		public Builder addExtras(Map<String, Integer> extras) {
			this.extras.putAll(extras);
			return this;
		}

		public ViewBinder build() {
			return new ViewBinder(new HashMap<String, Integer>(extras));
		}
	}
}
