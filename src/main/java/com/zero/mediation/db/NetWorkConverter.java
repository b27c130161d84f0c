package com.zero.mediation.db;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zero.mediation.bean.NetWork;

import java.util.ArrayList;

/**
 * Stores a response's network list as JSON text in one column. Null stays null both ways.
 */
public class NetWorkConverter {
    private final Gson gson = new Gson();

    @TypeConverter
    public String fromNetWorkList(ArrayList<NetWork> networks) {
        return networks == null ? null : gson.toJson(networks);
    }

    @TypeConverter
    public ArrayList<NetWork> toNetWorkList(String json) {
        return json == null ? null
                : gson.<ArrayList<NetWork>>fromJson(json, new TypeToken<ArrayList<NetWork>>() {
                }.getType());
    }
}
