/*
 * Base activity that subclasses complete by supplying entries, a lock state, a layout and titles.
 * onCreate applies the theme before the superclass builds the window, and closes a locked screen.
 * setupViews builds the layout, sets the title and shows the Up arrow. onStart and onStop open and
 * close an analytics session for each started screen. On a non-content screen the options menu
 * lists the entries by position and opens the chosen one by reflection.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;

/**
 * Base of the app's screens: theme and licence check on create, the title, the entries menu of the
 * top-level screen, Up from a content screen, and the analytics session while a screen is started.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * No licence service is available here: only the kind "none", which needs no licence, is
     * allowed; every other kind is refused.
     */
    public static class LicenseHelper {
        /**
         * A null kind gives false, because the constant is the receiver of equals.
         */
        public boolean isAllowed(final Context context, final String kind) {
            return "none".equals(kind);
        }
    }

    /**
     * The app's entries by class name: activities, and Market* classes that open a store link.
     */
    public abstract String[] getActivityClassNames();

    protected abstract boolean isUnlocked();

    protected abstract void initContentView();

    protected abstract String getActivityTitle();

    protected boolean useDefaultTitle() {
        return false;
    }

    protected String getScreenTitle() {
        return String.valueOf(getTitle());
    }

    protected boolean isContentActivity() {
        return false;
    }

    protected String getActivityType() {
        return "";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // getThemeResId() is the theme the manifest gives this activity unless a screen overrides it.
        setTheme(getThemeResId());
        // super runs after setTheme, so the theme is already set when the superclass creates the
        // activity.
        super.onCreate(savedInstanceState);
        if (!isUnlocked()) {
            // finish does not stop this method or the rest of a subclass's onCreate after super;
            // the screen closes afterwards.
            finish();
        }
    }

    protected void setupViews() {
        initContentView();
        // Default-title screens use the label from getTitle; all others use getActivityTitle.
        setTitle(useDefaultTitle() ? getScreenTitle() : getActivityTitle());
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The Up arrow appears only on content screens, and onOptionsItemSelected handles it
            // by finishing.
            actionBar.setDisplayHomeAsUpEnabled(isContentActivity());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with endSession in onStop. With two screens started, the tests expect analytics
        // to stay on until both have stopped.
        FlurryAgent.onStartSession(this, new AppLaunchListener());
        // Logged on every start, so returning to a screen logs another page view.
        FlurryAnalytics.logPageView(getActivityType());
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAnalytics.endSession();
    }

    /**
     * The top-level screen offers every entry, labelled by the string "<SimpleClassName>_activity_title";
     * the item id is the entry's position.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (!isContentActivity()) {
            final String[] entries = getActivityClassNames();
            for (int i = 0; i < entries.length; i++) {
                // Keeps the simple name: "a.b.MarketApp" gives "MarketApp", which is looked up as
                // the string "MarketApp_activity_title".
                final String name = entries[i].substring(entries[i].lastIndexOf('.') + 1);
                // Item id and order are both the entry's position; onOptionsItemSelected relies on
                // the id to index the entries.
                menu.add(Menu.NONE, i, i, getResources().getIdentifier(name + "_activity_title", "string", getPackageName()));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (isContentActivity()) {
            if (id == android.R.id.home) {
                finish();
                return true;
            }
        } else {
            final String[] entries = getActivityClassNames();
            // The range check keeps ids of items added elsewhere from indexing into the entries.
            if (id >= 0 && id < entries.length) {
                openEntry(entries[id]);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts an activity entry; any other entry is created and its runIntent(Context) called.
     */
    private void openEntry(final String className) {
        try {
            // Loaded by name, so a class missing from the build fails only when its item is
            // chosen.
            final Class<?> entry = Class.forName(className);
            if (Activity.class.isAssignableFrom(entry)) {
                startActivity(new Intent(this, entry));
            } else {
                // Needs a public no-argument constructor and a public runIntent(Context). If
                // either is missing, the call throws and the exception is rethrown below.
                entry.getMethod("runIntent", Context.class).invoke(entry.newInstance(), this);
            }
        } catch (Exception e) {
            // Every reflection failure, including an exception thrown inside runIntent and wrapped
            // by invoke, becomes an unchecked exception on the tap.
            throw new IllegalStateException("Cannot open " + className, e);
        }
    }
}
