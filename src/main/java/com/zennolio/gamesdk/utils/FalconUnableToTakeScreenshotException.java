/*
 * A runtime exception for screenshot failures whose constructors avoid stacking one wrapper of
 * this type directly inside another.
 */
package com.zennolio.gamesdk.utils;

public class FalconUnableToTakeScreenshotException
        extends RuntimeException {

    private FalconUnableToTakeScreenshotException(final Exception e) {
        super(extractException(e));
    }

    private FalconUnableToTakeScreenshotException(final String s) {
        super(s);
    }

    private FalconUnableToTakeScreenshotException(final String s, final Exception e) {
        super(s, extractException(e));
    }

    /**
     * When wrapping this same type, its cause is kept instead, e.g. wrapping one whose cause is an
     * IOException gives an IOException cause.
     */
    private static Throwable extractException(final Exception e) {
        return e instanceof FalconUnableToTakeScreenshotException ?
                e.getCause() : e;
    }
}
