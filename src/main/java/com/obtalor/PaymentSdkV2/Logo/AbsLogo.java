/*
 * Base for a logo type: holds the type's settings and its images as Logos in a TreeMap, and each
 * subclass decides in showLoge how they appear on an Activity.
 */
package com.obtalor.PaymentSdkV2.Logo;

import android.app.Activity;

import java.util.TreeMap;

/**
 * One logo type from joy_logo.chg; the concrete class named by its logo_type shows it.
 */
public abstract class AbsLogo {

    private int logo_num;
    private String logo_name;
    private int logo_orientation;
    private String bl_reserve1;
    private String bl_reserve2;
    // keyed 1..logo_num, shown in that order
    private TreeMap<Integer, Logos> logos = new TreeMap<Integer, Logos>();

    public void setLogo_num(int logo_num) {
        this.logo_num = logo_num;
    }

    public void setLogo_name(String logo_name) {
        this.logo_name = logo_name;
    }

    public void setLogo_orientation(int logo_orientation) {
        this.logo_orientation = logo_orientation;
    }

    public void setBl_reserve1(String bl_reserve1) {
        this.bl_reserve1 = bl_reserve1;
    }

    public void setBl_reserve2(String bl_reserve2) {
        this.bl_reserve2 = bl_reserve2;
    }

    /**
     * Returns the map itself, not a copy.
     */
    public TreeMap<Integer, Logos> getLogos() {
        return logos;
    }

    /**
     * The given map is stored as is, so later changes made through the caller's reference show
     * here too.
     */
    public void setLogos(TreeMap<Integer, Logos> logos) {
        this.logos = logos;
    }

    public abstract void showLoge(Activity activity);
}
