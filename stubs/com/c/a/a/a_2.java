/*
 * Stand-in for the obfuscated Weibo (Sina) SDK that the app was built against; that SDK is not
 * served and its sign-in service is not rebuilt. Only the members the app calls are here: nobody
 * signs in, and nothing is posted.
 */
package com.c.a.a;

/** An access token with its expiry time (ms since the epoch); valid while set and not expired. */
public class a_2 {
    String token = "";
    long expiresTime = 0;

    public a_2() {
    }

    /** expiresIn: seconds from now, as a sign-in reply gives it. */
    public a_2(String token, String expiresIn) {
        c(token);
        try {
            a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
        } catch (NumberFormatException ex) {
            a(0);
        }
    }

    public boolean a() {
        return !token.equals("") && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return token;
    }

    public void c(String token) {
        this.token = token == null ? "" : token;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public long d() {
        return expiresTime;
    }
}
