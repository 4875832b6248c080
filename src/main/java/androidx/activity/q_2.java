package androidx.activity;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

/** Fully-drawn reporter: {@link #b} reports on executor {@link #a}. */
public final class q_2 {
    public final Executor a;
    public final Function0<?> b;

    public q_2(Executor executor, Function0<?> reportFullyDrawn) {
        this.a = executor;
        this.b = reportFullyDrawn;
    }
}
