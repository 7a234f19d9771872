// Stand-in for Google's ad SDK, which no registry here serves: only the members that the app calls.
package com.google.android.gms.ads;

/** A request for an ad. There is no ad network, so it carries nothing. */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		/**
		 * The device id is ignored in this stub, whereas the real builder registers that device to
		 * receive test ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
