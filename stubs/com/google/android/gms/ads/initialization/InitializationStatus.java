// Stand-in for AdMob's InitializationStatus: carries nothing (no adapters to report on).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
