package lt.aldeto.apps.bbch_tracking.mvpbase;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Creates the presenter in onCreate and drives its lifecycle hooks from the activity's own.
 */
public abstract class BaseActivity<P extends BaseActivityPresenter<V>, V extends BaseActivityViewInterface>
        extends AppCompatActivity implements BaseActivityViewInterface {

    protected P presenter;
    private boolean layoutNoBounds = false;

    public abstract P createPresenter();

    /**
     * Called once the content view is in place, before the presenter hears onLayoutReady.
     */
    public abstract void prepareLayout();

    public abstract Toolbar getToolbar();

    /**
     * Lays the content out under the status and navigation bars; must be set before onCreate.
     */
    public void setLayoutNoBounds(boolean layoutNoBounds) {
        this.layoutNoBounds = layoutNoBounds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutNoBounds) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        presenter = createPresenter();
        presenter.onCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        prepareLayout();
        presenter.onLayoutReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Opens this app's store page so the user can install the newest version.
     */
    @Override
    public void invokeUpgrade() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
