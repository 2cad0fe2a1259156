/*
 * Four-argument callback; LoginResultHandler receives (logged in, guest, user name, age).
 */
package com.obtalor.certification.listener;

public interface Action4<A, B, C, D> {
    void onResult(A a, B b, C c, D d);
}
