package app.common;

/** An activity that reports when it is fully drawn (see androidx.activity.ActivitySetupFunction). */
public abstract class ReportingActivity extends androidx.activity.FullyDrawnComponentActivity {
}
