package com.netease.epay.sdk.controller;

/**
 * Receives the result of a launch or a route.
 */
public interface ControllerCallback {

    void dealResult(ControllerResult result);
}
