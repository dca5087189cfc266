// Stand-in for the host's Sequence: a new request number on every call.
package kd.ebg.aqap.common.core.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {

    private static final AtomicLong last = new AtomicLong(System.currentTimeMillis());

    public static String genSequence() {
        return String.valueOf(last.incrementAndGet());
    }
}
