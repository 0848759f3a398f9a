package com.gardabex.g1_lorvalio.resources;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int splash_screen=0x7f0701c2;
    }
}
