package com.zero.mediation.bean;

/**
 * One ad network of a slot's server response, read from JSON. The lowest priority number is
 * tried first, and delay is in seconds.
 */
public class NetWork {
    private int id;
    private String pmid;
    private int priority;
    private int delay;
    private int cap;

    public NetWork(int id, String pmid, int priority, int delay, int cap) {
        this.id = id;
        this.pmid = pmid;
        this.priority = priority;
        this.delay = delay;
        this.cap = cap;
    }

    public int getId() {
        return id;
    }

    public String getPmid() {
        return pmid;
    }

    public int getPriority() {
        return priority;
    }

    public int getDelay() {
        return delay;
    }

    public int getCap() {
        return cap;
    }
}
