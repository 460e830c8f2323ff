/* Stand-in server: the places that the geocoder and the weather answer by (data/web/places.json, "places"): the one nearest a point, or one by name. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Places {
    private Places() {
    }

    /** The place nearest the point (plain distance in degrees, the longitude shrunk by the latitude). */
    static JsonObject nearest(Data data, double lat, double lng) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : data.object("web/places").getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            double dLng = (p.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            double d = Math.pow(p.get("lat").getAsDouble() - lat, 2) + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    /** The place a name stands for: its district, its city and district (成都市武侯区), or its city (the first of that city); null when none. */
    static JsonObject named(Data data, String name) {
        JsonObject ofCity = null;
        for (JsonElement e : data.object("web/places").getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            String city = p.get("city").getAsString();
            String district = p.get("district").getAsString();
            if (name.equals(district) || name.equals(city + district)) {
                return p;
            }
            if (ofCity == null && (name.equals(city) || name.equals(city.replaceAll("市$", "")))) {
                ofCity = p;
            }
        }
        return ofCity;
    }

    /** The reverse geocoder's answer for a place (status 0, its admin names and codes, street and written address). */
    static JsonObject geocoded(JsonObject p) {
        JsonObject ad = new JsonObject();
        for (String k : new String[]{"province", "city", "district", "adcode", "citycode"}) {
            ad.add(k, p.get(k));
        }
        JsonObject street = new JsonObject();
        street.add("street", p.get("street"));
        street.add("street_number", p.get("street_number"));
        JsonObject result = new JsonObject();
        result.add("ad_info", ad);
        result.add("address_component", street);
        String province = p.get("province").getAsString();
        String city = p.get("city").getAsString();
        result.addProperty("address", (province.equals(city) ? "" : province) + city + p.get("district").getAsString()
                + p.get("street").getAsString() + p.get("street_number").getAsString());
        JsonObject location = new JsonObject();
        location.add("lat", p.get("lat"));
        location.add("lng", p.get("lng"));
        result.add("location", location);
        JsonObject out = new JsonObject();
        out.addProperty("status", 0);
        out.add("result", result);
        return out;
    }
}
