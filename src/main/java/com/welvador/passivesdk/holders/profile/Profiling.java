package com.welvador.passivesdk.holders.profile;

/** Root of the profile JSON stored under "key_profile_config" (Gson). */
public class Profiling {
    private Passive passive;

    public Passive getPassive() {
        return passive;
    }
}
