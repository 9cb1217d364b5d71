/*
 * Picks the concrete FilterObjectValue subtype for one JSON object by looking for a marker key and
 * then maps the object onto that subtype with a plain Gson.
 */
package com.team.teamDoMobileApp.gsonparser;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.team.teamDoMobileApp.model.FilterObjectValue;
import com.team.teamDoMobileApp.model.Priority;
import com.team.teamDoMobileApp.model.Status;
import com.team.teamDoMobileApp.model.UserModel;

import java.lang.reflect.Type;

public class FilterObjectValueDeserializer implements JsonDeserializer<FilterObjectValue> {
    @Override
    public FilterObjectValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Stays null when none of the three marker keys is present, so such entries come back as
        // null values.
        FilterObjectValue model = null;
        // A fresh Gson without this adapter, so mapping onto a subtype does not come back into
        // this method.
        Gson gson = new Gson();

        // Throws IllegalStateException if the element is not a JSON object, such as an array or a
        // primitive.
        JsonObject jsonObject = json.getAsJsonObject();

        // The checks run in order and the first match wins: {"displayName":"A","statusTitle":"B"}
        // becomes a UserModel, and {"priorityTitle":"High"} becomes a Priority.
        if (jsonObject.get("displayName") != null) {
            model = gson.fromJson(json, UserModel.class);
        } else if(jsonObject.get("priorityTitle") != null) {
            model = gson.fromJson(json, Priority.class);

        } else if(jsonObject.get("statusTitle") != null) {
            model = gson.fromJson(json, Status.class);
        }

        return model;
    }
}
