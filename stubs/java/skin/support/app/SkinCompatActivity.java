// Stand-in for skin-support (skin.support.app.SkinCompatActivity): the base of the app's
// night-skin screens; skins are only recorded (SkinCompatManager), so it adds nothing to
// AppCompatActivity.
package skin.support.app;

import android.support.v7.app.AppCompatActivity;

public class SkinCompatActivity extends AppCompatActivity {
}
