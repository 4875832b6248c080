package app.common;

/** An activity that reports when it is fully drawn (see androidx.activity.m_2). */
public abstract class ReportingActivity extends androidx.activity.o {
}
