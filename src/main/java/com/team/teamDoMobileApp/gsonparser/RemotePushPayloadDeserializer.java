/*
 * Gson adapter for RemotePushPayload that hands the element to a new plain Gson, so the payload is
 * read by its default field mapping.
 */
package com.team.teamDoMobileApp.gsonparser;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.team.teamDoMobileApp.model.RemotePushPayload;

import java.lang.reflect.Type;

public class RemotePushPayloadDeserializer implements JsonDeserializer<RemotePushPayload> {

    @Override
    public RemotePushPayload deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A new Gson is used here because the passed context would send the element back to this
        // same adapter.
        return new Gson().fromJson(json, RemotePushPayload.class);
    }
}
