// Plain stand-in for the MoPub SDK native view binder (com.mopub.nativeads.ViewBinder).
package com.mopub.nativeads;

public class ViewBinder {
	public static class Builder {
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

		public ViewBinder build() {
			return new ViewBinder();
		}
	}
}
