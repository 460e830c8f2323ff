/* Stand-in for the AMap search SDK's geocoding answer (com.amap.api:search): the listener's type only; no address search is sent here. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
