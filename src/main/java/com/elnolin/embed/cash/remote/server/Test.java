/*
 * Prints Gson's JSON form of a plain string, the quoted text, to standard error.
 */
package com.elnolin.embed.cash.remote.server;

import com.google.gson.Gson;

public class Test {
    public static void main(String[] args) {
        Gson g=new Gson();
        System.err.println(g.toJson("1234"));
    }
}
