/*
 * A slot's server response kept as one Room row keyed by slotid. NetWorkConverter turns the
 * network list into one JSON column and back. Tests build it through the constructor, whose
 * arguments follow the field order, so a wrong position silently swaps values such as waitime and
 * cwaittime.
 */
package com.zero.mediation.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;

import com.zero.mediation.db.NetWorkConverter;

import java.util.ArrayList;

/**
 * A slot's server response: its list of networks and how long to wait for them. cwaittime is in
 * milliseconds.
 */
@Entity(tableName = "AdResponseBody")
@TypeConverters(NetWorkConverter.class)
public class ResponseBody {
    private int code;
    private int cid;
    private String rid;
    private String msg;
    /**
     * Room needs a non-null primary key, and getAdMsgById looks a response up by this slot id, as
     * Example does with "2001".
     */
    @PrimaryKey
    @NonNull
    private String slotid;
    private int adt;
    private int adnum;
    private int navt;
    private int offdur;
    private int waitime;
    /**
     * When the fill is not from the best network, the loader hands it over this many milliseconds
     * later. In CacheAdLoaderTest, with 500, network 2's result is absent at 499 ms and present at
     * 500.
     */
    private int cwaittime;
    private int model;
    /**
     * May be null. SlotLoader.requestNetworks then returns false, as the "empty" case in
     * CacheAdLoaderTest checks.
     */
    private ArrayList<NetWork> network;
    /**
     * Boxed so that it can be null; every response the tests build passes null.
     */
    private Long lastLoadTime;

    public ResponseBody(int code, int cid, String rid, String msg, @NonNull String slotid, int adt,
                        int adnum, int navt, int offdur, int waitime, int cwaittime, int model,
                        ArrayList<NetWork> network, Long lastLoadTime) {
        this.code = code;
        this.cid = cid;
        this.rid = rid;
        this.msg = msg;
        this.slotid = slotid;
        this.adt = adt;
        this.adnum = adnum;
        this.navt = navt;
        this.offdur = offdur;
        this.waitime = waitime;
        this.cwaittime = cwaittime;
        this.model = model;
        this.network = network;
        this.lastLoadTime = lastLoadTime;
    }

    public int getCode() {
        return code;
    }

    public int getCid() {
        return cid;
    }

    public String getRid() {
        return rid;
    }

    public String getMsg() {
        return msg;
    }

    @NonNull
    public String getSlotid() {
        return slotid;
    }

    public int getAdt() {
        return adt;
    }

    public int getAdnum() {
        return adnum;
    }

    public int getNavt() {
        return navt;
    }

    public int getOffdur() {
        return offdur;
    }

    public int getWaitime() {
        return waitime;
    }

    public int getCwaittime() {
        return cwaittime;
    }

    public int getModel() {
        return model;
    }

    public ArrayList<NetWork> getNetwork() {
        return network;
    }

    public Long getLastLoadTime() {
        return lastLoadTime;
    }
}
