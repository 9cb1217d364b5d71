/*
 * Turns JSON text into app models with Gson and turns objects back into JSON. The data constructor
 * parses a filter at once, with FilterObjectValueDeserializer registered so each filter value
 * becomes its concrete type, and keeps the result for getFilterObject. The other methods use one
 * shared plain Gson or a builder made for that call. Parse errors become null, or an empty string
 * when writing.
 */
package com.team.teamDoMobileApp.gsonparser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.team.teamDoMobileApp.model.FilterObject;
import com.team.teamDoMobileApp.model.FilterObjectValue;
import com.team.teamDoMobileApp.model.RemotePushPayload;

import java.lang.reflect.Type;

public class CustomGsonParser {

    /**
     * Plain Gson with no custom adapters, shared by both parseFromJson overloads and toJson.
     */
    private Gson gson = new Gson();
    /**
     * Set only by the data constructor or setFilterObject; the no-argument constructor leaves it
     * null.
     */
    private FilterObject filterObject;

    public CustomGsonParser(){}

    public CustomGsonParser(String data){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(FilterObjectValue.class, new FilterObjectValueDeserializer());

        // This local shadows the field, so the parsed filter reaches the field only through the
        // setFilterObject call below.
        FilterObject filterObject = gsonBuilder.create().fromJson(data, FilterObject.class);
        setFilterObject(filterObject);
    }

    public RemotePushPayload getRemotePushPayloadFromJSON(String data) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The adapter takes over the top-level RemotePushPayload only; it hands the element
            // back to a fresh Gson, so it is not entered again.
            gsonBuilder.registerTypeAdapter(RemotePushPayload.class, new RemotePushPayloadDeserializer());
            return gsonBuilder.create().fromJson(data, RemotePushPayload.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public <T> T parseFromJson(final String data, final Class<T> clazzTarget) {
        // Returns null when Gson throws JsonParseException, so callers cannot tell bad JSON from a
        // null result.
        try {
            return gson.fromJson(data, clazzTarget);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Takes a Type rather than a Class so generic targets such as a List of models keep their
     * element type.
     */
    public <T> T parseFromJson(final String data, final Type typeOfT) {
        try {
            return gson.fromJson(data, typeOfT);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A failure caught here gives an empty string, not null.
     */
    public <T> String toJson(final T src) {
        try {
            return gson.toJson(src);
        } catch (JsonParseException e) {
            return "";
        }
    }

    public FilterObject getFilterObject() {
        return filterObject;
    }

    public void setFilterObject(FilterObject filterObject) {
        this.filterObject = filterObject;
    }
}
