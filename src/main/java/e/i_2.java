package e;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class i_2 extends AppCompatActivity {
}
