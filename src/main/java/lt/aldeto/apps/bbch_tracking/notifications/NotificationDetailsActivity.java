/*
 * Shows the full content of a Firebase RemoteMessage passed in as a Parcelable intent extra.
 * onCreate prepares the window, inflates the layout, binds the views, sets the toolbar as the
 * action bar and starts with the app bar collapsed. onStart then reads the message and fills the
 * title, body, an optional URL action button and an optional header image. onStart relies on the
 * views that onCreate bound, and the activity closes itself with a toast when the extra or its
 * notification part is missing.
 */
package lt.aldeto.apps.bbch_tracking.notifications;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.messaging.RemoteMessage;

import lt.aldeto.apps.bbch_tracking.R;
import lt.aldeto.apps.bbch_tracking.mvpbase.BaseActivity;

public class NotificationDetailsActivity extends BaseActivity<NotificationsDetailsPresenter, NotificationsDetailsViewInterface> implements NotificationsDetailsViewInterface {

    public static final String EXTRA_REMOTE_MESSAGE = "remote_message";
    public static final String TAG = "NotificationDetailsActivity";
    private static final long COLLAPSE_DELAY = 1500L;

    private AppBarLayout mPrimaryAppBar;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private Toolbar mActionBarToolbar;
    private ImageView mHeaderImage;
    private TextView mContentTextView;
    private TextView mDetailedMessageTextView;
    private Button mPrimaryActionButton;
    private RemoteMessage mRemoteMessage;
    private Handler mMainLooperHandler;

    /**
     * An inner class, so startActivity runs on the enclosing activity. The intent is built once in
     * onStart and held here, so a click only launches it.
     */
    class UrlButtonClickListener implements View.OnClickListener {

        Intent intent;

        public UrlButtonClickListener(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onClick(View view) {
            startActivity(intent);
        }
    }

    //region MVP implementation

    @Override
    public NotificationsDetailsPresenter createPresenter() {
        // The presenter is given this activity as its view interface.
        return new NotificationsDetailsPresenter(this);
    }

    @Override
    public void prepareLayout() {
    }

    @Override
    public Toolbar getToolbar() {
        // This is null until onCreate has bound the toolbar view.
        return mActionBarToolbar;
    }
    //endregion

    //region Lifecycle methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop on, hence the version guard. These
            // window flags are applied before super.onCreate and before any layout is inflated.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Set to full screen layout
        setLayoutNoBounds(true);
        super.onCreate(savedInstanceState);

        mMainLooperHandler = new Handler(Looper.getMainLooper());

        super.setContentView(R.layout.activity_notification_details);

        // All views must be bound here, because onStart writes to every one of them.
        mPrimaryAppBar = findViewById(R.id.appbar_primary);
        mCollapsingToolbar = findViewById(R.id.container_collapsing_header);
        mActionBarToolbar = findViewById(R.id.toolbar_actionbar);
        mHeaderImage = findViewById(R.id.image_notification_header);
        mContentTextView = findViewById(R.id.text_notification_content);
        mDetailedMessageTextView = findViewById(R.id.text_notification_detailed_message);
        mPrimaryActionButton = findViewById(R.id.button_notification_action);


        // setSupportActionBar must run first, or the getSupportActionBar calls below would return
        // null.
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Collapses the app bar without animation, so the screen opens collapsed whether or not an
        // image arrives later.
        mPrimaryAppBar.setExpanded(false, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The message is read in onStart rather than onCreate, so it is read and the screen is
        // refilled each time the activity becomes visible again, for example after returning from
        // an opened URL.
        mRemoteMessage = getIntent().getParcelableExtra(EXTRA_REMOTE_MESSAGE);

        // Both the message and its notification part are required. The toast is shown before
        // finish, and the return stops the code below from dereferencing null.
        if (mRemoteMessage == null || mRemoteMessage.getNotification() == null) {
            Toast.makeText(this, R.string.notification_empty, Toast.LENGTH_LONG).show();

            finish();
            return;
        }

        RemoteMessage.Notification notification = mRemoteMessage.getNotification();
        final Uri imageUri = notification.getImageUrl();

        String notificationTitle = notification.getTitle();

        // TextUtils.isEmpty treats null and "" alike. In either case all three title holders get
        // the fallback string, so none is left showing an old or empty title.
        if (!TextUtils.isEmpty(notificationTitle)) {
            mActionBarToolbar.setTitle(notificationTitle);
            getSupportActionBar().setTitle(notificationTitle);
            mCollapsingToolbar.setTitle(notificationTitle);
        } else {
            mActionBarToolbar.setTitle(getBaseContext().getString(R.string.full_notification));
            getSupportActionBar().setTitle(getBaseContext().getString(R.string.full_notification));
            mCollapsingToolbar.setTitle(getBaseContext().getString(R.string.full_notification));
        }

        String notificationBody = notification.getBody();
        if (!TextUtils.isEmpty(notificationBody)) {
            mContentTextView.setText(notificationBody);
            mContentTextView.setVisibility(View.VISIBLE);
        } else {
            mContentTextView.setVisibility(View.GONE);
        }

        mDetailedMessageTextView.setVisibility(View.GONE);

        String html = "";
        if (!TextUtils.isEmpty(html)) {
            mDetailedMessageTextView.setText(Html.fromHtml(html));
            mDetailedMessageTextView.setVisibility(View.VISIBLE);

        } else {
            mDetailedMessageTextView.setVisibility(View.GONE);
        }

        // When content_url is absent the button is not touched at all, so its visibility is
        // whatever the layout declares.
        String urlKey = mRemoteMessage.getData().get("content_url");
        String buttonTermKey = mRemoteMessage.getData().get("button_term_key");


        if (urlKey != null) {
            // Any failure while building the label or the intent hides the button instead of
            // crashing the screen. The label may already have been set when the intent
            // construction fails.
            try {

                mPrimaryActionButton.setText(CloudMessagingUtils.INSTANCE.getButtonStringByTerm(this, buttonTermKey));

                Intent intent = CloudMessagingUtils.INSTANCE.constructUrlOpeningIntent(urlKey);

                mPrimaryActionButton.setOnClickListener(new UrlButtonClickListener(intent));
                mPrimaryActionButton.setVisibility(View.VISIBLE);

            } catch (Throwable err) {
                // Ignore this error
                err.printStackTrace();
                mPrimaryActionButton.setVisibility(View.GONE);

            }
        }


        // Glide.with(view) ties the load to the image view's lifecycle, so the request is dropped
        // if the view goes away.
        if (imageUri != null) {
            Glide
                    .with(mHeaderImage)
                    .load(imageUri)
                    .into(mHeaderImage);

        } else {
            // With no image the header stays collapsed, again without animation.
            mPrimaryAppBar.setExpanded(false, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //endregion

    //region Menu Creation
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the action bar carries only the up arrow enabled in onCreate.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This id comes from the up arrow enabled by setDisplayHomeAsUpEnabled, and finishing
            // returns to the previous screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }
    //endregion

    private void loadingFailedProcedure() {
        // This guard allows the call before onCreate has bound the app bar.
        if (mPrimaryAppBar == null) {
            return;
        }

        // Without the second argument, this collapse is animated, unlike the calls in onCreate and
        // onStart.
        mPrimaryAppBar.setExpanded(false);

    }


}
