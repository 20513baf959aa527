package com.valrovio.vbroker.orb;

/**
 * Body of the locator profile (tag 1447645952) of a reference made by bind() before the object
 * was found: the name and host asked for; empty strings match any.
 */
public final class LocatorProfileBody {
    public String object_name;
    public String host;

    /**
     * Both fields stay null until set, as LocatorProfileBodyHelper.read does.
     */
    public LocatorProfileBody() {
    }

    public LocatorProfileBody(String object_name, String host) {
        this.object_name = object_name;
        this.host = host;
    }
}
