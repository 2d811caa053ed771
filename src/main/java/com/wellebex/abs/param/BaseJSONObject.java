package com.wellebex.abs.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object whose put throws no checked exception; each value keeps its own type
 * (Integer, Long, Double, Boolean, String, or any object). A null value removes the key.
 */
public class BaseJSONObject extends JSONObject {

    public BaseJSONObject() {
    }

    public BaseJSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public BaseJSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public BaseJSONObject put(String name, boolean value) {
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(String name, double value) {
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(String name, long value) {
        return put(name, (Object) value);
    }
}
