// Stand-in for the lamudi phone field library: only the members this app calls, written from its callers.
package com.lamudi.phonefield;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A country of the phone field's spinner: ISO code, name in the device language and dial code.
 */
public class Country {

    /**
     * The countries offered, by ISO code, with their international dial codes.
     */
    private static final Map<String, Integer> DIAL_CODES = new LinkedHashMap<>();

    static {
        DIAL_CODES.put("il", 972);
        DIAL_CODES.put("us", 1);
        DIAL_CODES.put("ca", 1);
        DIAL_CODES.put("gb", 44);
        DIAL_CODES.put("de", 49);
        DIAL_CODES.put("fr", 33);
        DIAL_CODES.put("it", 39);
        DIAL_CODES.put("es", 34);
        DIAL_CODES.put("ru", 7);
        DIAL_CODES.put("ua", 380);
        DIAL_CODES.put("in", 91);
        DIAL_CODES.put("au", 61);
    }

    private final String iso;
    private final String name;
    private final int dialCode;

    private Country(String iso, String name, int dialCode) {
        this.iso = iso;
        this.name = name;
        this.dialCode = dialCode;
    }

    public int getDialCode() {
        return dialCode;
    }

    String getIso() {
        return iso;
    }

    /**
     * The spinner shows this text.
     */
    @Override
    public String toString() {
        return name + " +" + dialCode;
    }

    /**
     * All countries, sorted by their name in the device language.
     */
    static List<Country> getCountries() {
        List<Country> countries = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : DIAL_CODES.entrySet()) {
            String name = new Locale("", entry.getKey()).getDisplayCountry();
            countries.add(new Country(entry.getKey(), name, entry.getValue()));
        }
        Collections.sort(countries, (first, second) -> first.name.compareTo(second.name));
        return countries;
    }
}
