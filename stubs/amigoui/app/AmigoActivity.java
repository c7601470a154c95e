package amigoui.app;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Stand-in for the vendor UI library's activity (amigoui): a plain Activity with an AmigoActionBar.
 */
public class AmigoActivity extends Activity {
    private AmigoActionBar amigoActionBar;

    public AmigoActionBar getAmigoActionBar() {
        if (amigoActionBar == null) {
            amigoActionBar = new AmigoActionBar(this);
        }
        return amigoActionBar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the Up arrow of the platform action bar is the vendor bar's back button
        if (item.getItemId() == android.R.id.home && amigoActionBar != null && amigoActionBar.getOnBackClickListener() != null) {
            amigoActionBar.getOnBackClickListener().onClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
