/*
 * Runs a three-page onboarding pager whose bottom bar shows skip and next on leading pages and a
 * done button on the last. onCreate derives start index, end index and step direction from the
 * layout direction. In right-to-left layouts the pager starts at the highest index and steps down.
 * A page-change listener swaps the buttons and moves the highlighted dot. Skip or done stores a
 * flag in default shared preferences, then passes the launch intent's extras and action to
 * MainActivity and finishes.
 */
package com.google.android.apps.cyclops;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.apps.cyclops.onboarding.WarmWelcomePagerAdapter;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.vr.cyclops.R;

public class WarmWelcomeActivity extends AppCompatActivity {
    /** Total number of pages in this activity. */
    private static final int NUM_PAGES = 3;
    public ViewPager viewPager;
    /** Index of the first page. */
    public int startPageIndex;
    /** Index of the last page. */
    public int endPageIndex;
    /** Whether to increase or decrease the view page indexes when navigating. */
    public int pageIncrement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warm_welcome_activity);

        // With NUM_PAGES of 3, a right-to-left layout gives start 2, end 0 and increment -1, so
        // next moves 2, 1, 0.
        if (isRtlLayout()) {
            startPageIndex = NUM_PAGES - 1;
            endPageIndex = 0;
            pageIncrement = -1;
        } else {
            startPageIndex = 0;
            endPageIndex = NUM_PAGES - 1;
            pageIncrement = 1;
        }

        // The dot index is the distance from startPageIndex, so dot 0 marks the first page shown
        // in either direction.
        updatePaginationFocus(0);

        viewPager = (ViewPager) findViewById(R.id.warm_welcome_pager);
        // The adapter also receives the layout direction, which the index choices above depend on.
        WarmWelcomePagerAdapter pagerAdapter =
                new WarmWelcomePagerAdapter(getSupportFragmentManager(), isRtlLayout());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPageIndex, true);

        final View.OnClickListener nextListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // This never steps past the end because the last page swaps this listener for
                // finishListener.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + pageIncrement, true);
            }
        };

        final View.OnClickListener finishListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // apply() writes asynchronously, so the activity can go on to finish without
                // waiting for the write.
                PreferenceManager.getDefaultSharedPreferences(new Settings(WarmWelcomeActivity.this).context)
                    .edit()
                    .putBoolean("warmWelcomeSeen", true)
                    .apply();
                Intent intent = new Intent(WarmWelcomeActivity.this, MainActivity.class);
                // Forwarding extras and action lets MainActivity handle whatever intent originally
                // launched onboarding.
                intent.putExtras(getIntent());
                intent.setAction(getIntent().getAction());
                startActivity(intent);
                finish();
            }
        };

        final Button skipButton = (Button) findViewById(R.id.warm_welcome_skip_button);
        final Button nextButton = (Button) findViewById(R.id.warm_welcome_next_button);
        configureLeadingPageButtons(skipButton, nextButton, finishListener, nextListener);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public final void onPageSelected(int position) {
                // On the final page skip is hidden and next becomes done, which finishes
                // onboarding instead of paging.
                if (position == endPageIndex) {
                    skipButton.setVisibility(Button.GONE);
                    nextButton.setText(R.string.action_done);
                    nextButton.setOnClickListener(finishListener);
                } else {
                    // Swiping back from the final page restores skip and the paging listener.
                    configureLeadingPageButtons(skipButton, nextButton, finishListener, nextListener);
                }
                // In a right-to-left layout, position 1 gives |2 - 1| = 1, highlighting the second
                // dot.
                updatePaginationFocus(Math.abs(startPageIndex - position));
            }

            @Override
            public final void onPageScrollStateChanged(int state) {}
        });

    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background rather than leaving onboarding or returning
        // to an earlier page.
        super.moveTaskToBack(true);
    }

    private final boolean isRtlLayout() {
        Configuration config = getResources().getConfiguration();
        return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Focuses the pagination dot at the corresponding index. */
    final void updatePaginationFocus(int focusedIndex) {
        // The array size follows NUM_PAGES, but the three view ids below are fixed, so changing
        // the page count needs matching dots.
        ImageView[] dots = new ImageView[NUM_PAGES];
        dots[0] = (ImageView) findViewById(R.id.warm_welcome_dot_01);
        dots[1] = (ImageView) findViewById(R.id.warm_welcome_dot_02);
        dots[2] = (ImageView) findViewById(R.id.warm_welcome_dot_03);

        for (int i = 0; i < dots.length; i++) {
            // The focused dot is fully opaque and the rest are dimmed to 0.3. An index outside 0
            // to 2 dims every dot.
            dots[i].setAlpha(i == focusedIndex ? 1.0f : 0.3f);
        }
    }

    /**
     * Configures a leading page within the bottom bar.
     * The skip button is made visible and the next button directs to the next page in the activity.
     * @param skipButton the skip button to configure.
     * @param nextButton the next button to configure.
     * @param finishListener {@link View.OnClickListener} for finishing this activity.
     * @param nextListener {@link View.OnClickListener} for navigating to the next page in this activity.
     */
    static void configureLeadingPageButtons(Button skipButton, Button nextButton,
            View.OnClickListener finishListener, View.OnClickListener nextListener) {
        // Skip shares finishListener with done, so skipping marks onboarding seen just as
        // finishing does.
        skipButton.setVisibility(Button.VISIBLE);
        nextButton.setText(R.string.action_next);
        skipButton.setOnClickListener(finishListener);
        nextButton.setOnClickListener(nextListener);
    }
}
