/*
 * Three-argument callback; the login flow passes (logged in, user name, age).
 */
package com.obtalor.certification.listener;

public interface Action3<A, B, C> {
    void onResult(A a, B b, C c);
}
