// Stand-in for the Mobile Ads initialization status (never handed out).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
