package com.obtalor.certification.config;

/**
 * The current user as the last login result set it: name and age (0 when unknown).
 */
public class CertificationInfo {

    public static final CertificationInfo Instance = new CertificationInfo();

    /**
     * Null until a login result sets it.
     */
    public String username;
    public int userage;
}
