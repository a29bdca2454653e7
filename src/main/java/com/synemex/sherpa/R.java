package com.synemex.sherpa;

public final class R {
    private R() {}
}
