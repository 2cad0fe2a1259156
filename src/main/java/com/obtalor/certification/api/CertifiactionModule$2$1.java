package com.obtalor.certification.api;

import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.CertificationCallback;

/**
 * Result of the certification UI that CertifiactionModule$2 opened for a user who is neither
 * logged in nor a guest: success reports the age of the newly stored ID, failure age 0.
 */
class CertifiactionModule$2$1 implements CertificationCallback {
    private final Action3 callback;
    private final String userName;

    CertifiactionModule$2$1(CertifiactionModule$2 owner, Action3 callback, String userName) {
        this.callback = callback;
        this.userName = userName;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void OnSuccess(Object obj) {
        int age = CertifiactionAPI.getStoredIdAge();
        CertificationInfo.Instance.userage = age;
        if (this.callback != null) {
            this.callback.onResult(true, this.userName, age);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFail(Object obj) {
        if (this.callback != null) {
            this.callback.onResult(false, this.userName, 0);
        }
    }
}
