/*
 * Finds the device position through the network provider and turns it into a province and city.
 * requestLocation runs on a worker pool: it first hands any cached network fix to the consumer on
 * the UI thread, then asks for one fresh network fix and waits up to ten seconds on a latch, so
 * the consumer can be called twice. A one-element Location array is the shared slot that the
 * cached fix, the update callback and the timeout path all read and overwrite, with
 * isBetterLocation deciding replacements. requestCityInfo checks permission and provider state,
 * then geocodes each location it receives on the pool and posts the result back.
 */
package dralenor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Location lookup helpers
 *
 */
public class LocationHelper {

    public static final String logTag = "LocationManger";
    /**
     * Upper bound passed to the geocoder; only the first returned address is used.
     */
    public static final int MAX_ADDRESS_RESULTS = 5;

    /**
     * Decides whether a new fix should replace the current best: a null new fix never does, a
     * missing current best is always replaced, and otherwise time and then accuracy are weighed.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (location == null) {
            Logger2.info(logTag, "loc is null");
            return false;
        }
        if (currentBestLocation == null) {
            Logger2.info(logTag, "curLoc is null");
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Two minutes in milliseconds; a fix more than that newer wins outright and one more than
        // that older loses outright, whatever its accuracy.
        boolean isSignificantlyNewer = timeDelta > 120000L;
        boolean isSignificantlyOlder = timeDelta < -120000L;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        if (isSignificantlyNewer) {
            Logger2.info(logTag, "is newer");
            return true;
        } else {
            if (isSignificantlyOlder) {
                Logger2.info(logTag, "is older");
                return false;
            }
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        // getAccuracy is a radius in meters, so a positive delta means the new fix is vaguer; the
        // int cast truncates, so a difference under one meter counts as equal.
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // More than 200 meters worse, a newer fix is refused even from the same provider.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check whether the provider of the new location is the same as the last location
        boolean isFromSameProvider = TextUtils.equals(location.getProvider(), currentBestLocation.getProvider());

        // Order matters: a more accurate fix wins even when it is up to two minutes older.
        // Example: a fix 30 s newer at 50 m against 40 m has delta 10, so it is less accurate; it
        // can only win through the last branch, and only if both fixes came from the same
        // provider.
        if (isMoreAccurate) {
            Logger2.info(logTag, "isMoreAccurate");
            return true;
        } else {
            if (isNewer && !isLessAccurate) {
                Logger2.info(logTag, "is not LessAccurate");
                return true;
            } else {
                if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    Logger2.info(logTag, "isFromSameProvider");
                    return true;
                }
            }
        }

        // Reached by an equal-or-older fix that is not more accurate, or by a newer, less accurate
        // one from another provider or more than 200 m worse.
        return false;
    }

    /**
     * Determine if the network location provider is currently enabled
     * @return true for enabled, false for disabled
     */
    public static boolean isNetworkEnabled() {
        Context appContext = BaseApplication.getAppContext();
        Object systemService = appContext.getSystemService(Context.LOCATION_SERVICE);

        boolean networkEnable = false;

        // If the service is missing or not a LocationManager the result stays false.
        if (systemService instanceof LocationManager) {
            final LocationManager locationManager = (LocationManager) systemService;
            networkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Logger2.info(logTag, "networkEnable:" + networkEnable);
        }
        return networkEnable;
    }

    /**
     * Determine whether or not a location service is enabled
     * @return true for service open, false for service shutdown
     */
    public static boolean isLocationServiceEnabled() {
        Context appContext = BaseApplication.getAppContext();
        int locationMode = 0;
        boolean locationServiceEnabled = false;

        // Three strategies by API level: LocationManager.isLocationEnabled from P, the
        // LOCATION_MODE secure setting from KitKat, and otherwise a non-empty allowed-providers
        // list.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Object systemService = appContext.getSystemService(Context.LOCATION_SERVICE);
            if (systemService instanceof LocationManager) {
                final LocationManager locationManager = (LocationManager) systemService;
                locationServiceEnabled = locationManager.isLocationEnabled();
            }
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = android.provider.Settings.Secure.getInt(appContext.getContentResolver(),
                        android.provider.Settings.Secure.LOCATION_MODE);
                locationServiceEnabled = locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                // A missing setting leaves the result false.
                Logger2.warn(logTag, "check location setting:" + e.getMessage());
            }
        } else {
            String locationProviders = android.provider.Settings.Secure.getString(appContext.getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            locationServiceEnabled = !TextUtils.isEmpty(locationProviders);
        }

        return locationServiceEnabled;
    }

    @SuppressLint("MissingPermission")
    public static void deliverLastKnownLocation(final Location[] locations,
                                                 final LocationManager locationManager, boolean netWorkEnable
        , final Consumer<Location> consumer
    ) {
        // The cached network fix is read only when the provider is enabled, and it replaces the
        // slot only if isBetterLocation prefers it.
        if (netWorkEnable) {
            final Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (isBetterLocation(lastKnownLocation, locations[0])) {
                Logger2.info(logTag, "last network loc is better");
                locations[0] = lastKnownLocation;
            }
        }
        // Nothing is delivered when no cached fix exists; otherwise the consumer sees it on the UI
        // thread before any fresh update arrives.
        if (locations[0] != null) {
            Logger2.info(logTag, "show the last known loc first");
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    consumer.accept(locations[0]);
                }
            });
        }
    }

    @SuppressLint("MissingPermission")
    public static void requestNetworkUpdate(
        final Location[] locations
        , final LocationManager locationManager
        , Consumer<Location> consumer
        , final LocationListener[] networkLocationListener,
        final CountDownLatch countDownLatch

    ) {
        // The provider is checked again here, so when it is off no listener is registered, the
        // latch is never counted down and slot 1 stays null.
        boolean isNetworkEnabled = locationManager
            .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isNetworkEnabled) {
            networkLocationListener[1] = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    Logger2.info(logTag, "on network location change");
                    // The fresh fix replaces the shared slot only if it is better, so the consumer
                    // may receive the earlier cached fix a second time.
                    if (isBetterThan(location, locations[0])) {
                        locations[0] = location;
                    }
                    // The listener removes itself and clears slot 1 before counting down; the
                    // worker thread treats a slot still set after the wait as a timeout.
                    locationManager.removeUpdates(this);
                    networkLocationListener[1] = null;
                    Logger2.info(logTag, "on network location change");
                    // Runs on the main looper given to requestSingleUpdate, so this delivery is
                    // already on the main thread.
                    consumer.accept(locations[0]);
                    countDownLatch.countDown();
                }
            };
            // A single-update request: the callback fires at most once for it.
            locationManager
                .requestSingleUpdate(LocationManager.NETWORK_PROVIDER, networkLocationListener[1], Looper.getMainLooper());
        }
    }

    /**
     * Thin wrapper over isBetterLocation with the same argument order: new fix first, current best
     * second.
     */
    public static boolean isBetterThan(Location location, Location location1) {
        return isBetterLocation(location, location1);
    }

    public static void listenNetworkLocation(Location[] locations,
                                              final LocationManager locationManager
        , final Consumer<Location> consumer, LocationListener[] networkLocationListener,
                                              final CountDownLatch countDownLatch
    ) {
        requestNetworkUpdate(locations, locationManager, consumer,
            networkLocationListener, countDownLatch);
    }

    /**
     * Request location on a background thread
     *
     * @param consumer can't be null
     */
    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    @SuppressLint("MissingPermission")
    public static void requestLocation(final Consumer<Location> consumer) {
        // All of this runs on the pool because the await below blocks for up to ten seconds.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                Context appContext = BaseApplication.getAppContext();
                Object systemService = appContext.getSystemService(Context.LOCATION_SERVICE);
                // One-element array used as a mutable holder shared with the anonymous classes;
                // slot 0 holds the best fix so far.
                final Location[] locations = new Location[1];
                if (systemService instanceof LocationManager) {
                    final LocationManager locationManager = (LocationManager) systemService;
                    boolean netWorkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    // Deliver the last known location first

                    deliverLocation(locations, locationManager, netWorkEnable
                        , consumer);

                    CountDownLatch countDownLatch = new CountDownLatch(1);

                    // Index 1 is the slot requestNetworkUpdate fills; both indexes are checked
                    // after the wait.
                    final LocationListener[] networkLocationListener = new LocationListener[2]; // index:1 for network

                    listenNetworkLocation(locations, locationManager, consumer,
                        networkLocationListener, countDownLatch);

                    if (netWorkEnable) {
                        try {
                            // Returns on the callback's countdown or after ten seconds; an
                            // interrupt is logged and then handled like a timeout.
                            countDownLatch.await(10L, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            Logger2.warn(logTag, "get location:" + e.getMessage());
                        }

                        // Request timeout
                        if (networkLocationListener[0] != null || networkLocationListener[1] != null) {
                            Logger2.info(logTag, "listen is not null send result");
                            if (networkLocationListener[0] != null) {
                                locationManager.removeUpdates(networkLocationListener[0]);
                            }
                            if (networkLocationListener[1] != null) {
                                locationManager.removeUpdates(networkLocationListener[1]);
                            }
                            UiUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    consumer.accept(locations[0]);
                                }
                            });
                        }
                    } else {
                        Logger2.info(logTag, "send result directly");
                        // With the provider off, the consumer is called here on the worker thread
                        // with the slot, which is still null because no cached fix was read.
                        consumer.accept(locations[0]);
                    }
                } else {
                    // No LocationManager: the consumer gets null on the worker thread.
                    consumer.accept(locations[0]);
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    public static void deliverLocation(final Location[] locations,
                                        LocationManager locationManager, boolean netWorkEnable
        , final Consumer<Location> consumer
    ) {
        deliverLastKnownLocation(locations, locationManager, netWorkEnable
            , consumer
        );
    }

    public static boolean hasLocationPermission() {
        Context appContext = BaseApplication.getAppContext();
        // Only coarse location is checked; fine location is not needed for a true result.
        int coarsePermState = ContextCompat.checkSelfPermission(appContext,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);

        return coarsePermState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Convert geocoordinates to provinces/municipalities, cities/districts
     */
    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    public static Optional<Pair<String, String>> reverseGeocode(Location location) {
        Context appContext = BaseApplication.getAppContext();
        String city = null;
        String prov = null;
        // A null location, an empty result list or an IOException all give Optional.empty().
        if (location != null) {
            Geocoder geocoder = new Geocoder(appContext);
            try {
                List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), MAX_ADDRESS_RESULTS);
                if (listAddresses != null && listAddresses.size() > 0) {
                    Address addresses = listAddresses.get(0);
                    // Admin area and locality come from the first address; either may be null
                    // inside a present pair.
                    prov = addresses.getAdminArea();
                    city = addresses.getLocality();
                    Logger2.debug(logTag, "getLocation address：province=" + prov + ",city=" + city);
                    return Optional.of(new Pair<>(prov, city));
                }
            } catch (IOException e) {
                Logger2.info(logTag, "updateLocation:" + e.getMessage());
            }
        }
        return Optional.empty();
    }

    /**
     * Request province and city asynchronously
     * @param pairConsumer consume result
     */
    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    public static void requestCityInfo(Consumer<Pair<String, String>> pairConsumer) {
        // Early exits report null synchronously on the calling thread, while later results arrive
        // on the UI thread.
        if (!LocationHelper.hasLocationPermission()) {
            Logger2.info(logTag, "location perm not grant");
            pairConsumer.accept(null);
            return;
        }
        if (!isNetworkEnabled()) {
            Logger2.info(logTag, "checkSettingOpen not enable");
            pairConsumer.accept(null);
            return;
        }
        // Each location delivered by requestLocation, including a null after a timeout, starts its
        // own geocode on the pool, so pairConsumer may run more than once.
        requestLocation(location -> ThreadPoolUtil.runAsync(() -> {
            Optional<Pair<String, String>> pairOptional = reverseGeocode(location);
            if (pairOptional.isPresent()) {
                Pair<String, String> pair = pairOptional.get();
                Logger2.info(logTag, "get location");
                UiUtils.runOnUiThread(() -> pairConsumer.accept(pair));
            } else {
                Logger2.info(logTag, "parse location is empty");
                UiUtils.runOnUiThread(() -> pairConsumer.accept(null));
            }
        }));
    }

}
