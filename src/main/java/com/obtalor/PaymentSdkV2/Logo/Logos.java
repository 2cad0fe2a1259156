/*
 * Mutable bean filled through setters and read through getters by SplashLogo; the two reserve
 * strings can be set but have no getters here.
 */
package com.obtalor.PaymentSdkV2.Logo;

/**
 * One logo image to show: asset path, time in ms and background colour.
 */
public class Logos {

    /**
     * Passed straight to Handler.postDelayed as milliseconds, so zero or a negative value moves on
     * to the next image at once.
     */
    private int logo_time;
    private String logo_src;
    /**
     * Each part should be 0..255 for Color.rgb to build the intended colour.
     */
    private int logo_bgcolor_r;
    private int logo_bgcolor_g;
    private int logo_bgcolor_b;
    private String lg_reserve1;
    private String lg_reserve2;

    public int getLogo_time() {
        return logo_time;
    }

    public void setLogo_time(int logo_time) {
        this.logo_time = logo_time;
    }

    public String getLogo_src() {
        return logo_src;
    }

    public void setLogo_src(String logo_src) {
        this.logo_src = logo_src;
    }

    public int getLogo_bgcolor_r() {
        return logo_bgcolor_r;
    }

    public void setLogo_bgcolor_r(int logo_bgcolor_r) {
        this.logo_bgcolor_r = logo_bgcolor_r;
    }

    public int getLogo_bgcolor_g() {
        return logo_bgcolor_g;
    }

    public void setLogo_bgcolor_g(int logo_bgcolor_g) {
        this.logo_bgcolor_g = logo_bgcolor_g;
    }

    public int getLogo_bgcolor_b() {
        return logo_bgcolor_b;
    }

    public void setLogo_bgcolor_b(int logo_bgcolor_b) {
        this.logo_bgcolor_b = logo_bgcolor_b;
    }

    public void setLg_reserve1(String lg_reserve1) {
        this.lg_reserve1 = lg_reserve1;
    }

    public void setLg_reserve2(String lg_reserve2) {
        this.lg_reserve2 = lg_reserve2;
    }
}
