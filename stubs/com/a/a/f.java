package com.a.a;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson under its shortened name: a thin adapter that hands on to com.google.code.gson.
 * a = fromJson, b = toJson.
 */
public class f {

    private final Gson gson = new Gson();

    public <T> T a(String json, Type type) throws v {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new v(e);
        }
    }

    public String b(Object src) {
        return gson.toJson(src);
    }
}
