package androidx.activity;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

/** Fully-drawn reporter: {@link #reportFullyDrawn} reports on executor {@link #executor}. */
public final class FullyDrawnReport {
    public final Executor executor;
    public final Function0<?> reportFullyDrawn;

    public FullyDrawnReport(Executor executor, Function0<?> reportFullyDrawn) {
        this.executor = executor;
        this.reportFullyDrawn = reportFullyDrawn;
    }
}
