package com.synemex.llama;

public final class R {
    private R() {
    }
}
