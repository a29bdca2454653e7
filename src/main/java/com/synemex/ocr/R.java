package com.synemex.ocr;

public final class R {
    private R() {}
}
