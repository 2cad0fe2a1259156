package com.obtalor.certification.listener;

/**
 * Result of a real-name certification.
 */
public interface CertificationCallback {
    /**
     * CertifiactionModule calls one of these two per dialog result and passes null.
     */
    void OnSuccess(Object obj);

    void onFail(Object obj);
}
