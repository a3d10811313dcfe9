/*
 * Builds content URIs under the Phenotype provider authority. At class load it creates a client
 * builder and key, wraps them in an Api named "Phenotype.API", and keeps only the builder in a
 * public static field.
 */
package com.google.android.gms.phenotype;

import android.net.Uri;

import apiclient.ClientBuilder;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.phenotype.zzd;

/**
 * Class for interacting with Phenotype flags
 */
@KeepForSdk
public final class Phenotype
{

    public static final ClientBuilder clientBuilder;
    static
    {
        Api.ClientKey clientkey = new Api.ClientKey();
        ClientBuilder clientbuilder = new ClientBuilder();
        clientBuilder = clientbuilder;
        new Api("Phenotype.API", clientbuilder, clientkey);
    }

    @KeepForSdk
    public static Uri getContentProviderUri(String s)
    {
        String s1 = String.valueOf(Uri.encode(s));
        String s2;
        if(s1.length() != 0)
        {
            s2 = "content://com.google.android.gms.phenotype/".concat(s1);
        } else
        {
            s2 = new String("content://com.google.android.gms.phenotype/");
        }
        return Uri.parse(s2);
    }

    static 
    {
        new zzd();
    }
}
