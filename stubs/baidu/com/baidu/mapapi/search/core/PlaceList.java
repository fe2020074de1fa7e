// Part of the Baidu search stand-in, not the real SDK: the place list (places.txt beside the search
// package, a classpath resource) that PoiSearch, GeoCoder and SuggestionSearch answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceList {

    public static final class Place {
        public final String uid, name, city, district, street, streetNumber, phone, tag;
        public final LatLng location;
        public final double rating;

        Place(String[] f) {
            uid = f[0];
            name = f[1];
            city = f[2];
            district = f[3];
            street = f[4];
            streetNumber = f[5];
            location = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
            phone = f[8];
            tag = f[9];
            rating = Double.parseDouble(f[10]);
        }

        public String address() {
            return street + streetNumber;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.uid = uid;
            info.address = address();
            info.phoneNum = phone;
            info.location = location;
            return info;
        }
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<Place>();
            InputStream in = PlaceList.class.getResourceAsStream("/com/baidu/mapapi/search/places.txt");
            if (in == null) {
                throw new IllegalStateException("places.txt of the Baidu stand-in is not on the classpath");
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().length() > 0 && !line.startsWith("#")) {
                        list.add(new Place(line.split("\\|", -1)));
                    }
                }
                reader.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Places within radius metres of the point (all when radius < 0), nearest first. */
    public static List<Place> around(final LatLng point, double radius) {
        List<Place> list = new ArrayList<Place>();
        for (Place place : all()) {
            if (radius < 0 || DistanceUtil.getDistance(point, place.location) <= radius) {
                list.add(place);
            }
        }
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        return list;
    }

    /** A city name as the user or the SDK writes it, with or without the trailing 市. */
    public static boolean sameCity(String a, String b) {
        return strip(a).equals(strip(b));
    }

    private static String strip(String city) {
        city = city == null ? "" : city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
