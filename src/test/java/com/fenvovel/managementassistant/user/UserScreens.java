package com.fenvovel.managementassistant.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovel.managementassistant.TestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Helpers of the main screen's tests: log in, open a tab or a started screen, read rows, let time pass. */
final class UserScreens {
    private UserScreens() {
    }

    static UserMainActivity openMain(String username, String password) {
        return Robolectric.buildActivity(UserMainActivity.class, TestSupport.login(username, password))
                .setup().visible().get();
    }

    /** Taps a bottom-bar entry and returns the fragment shown for it. */
    static <T extends Fragment> T openTab(UserMainActivity main, int navId, Class<T> type) {
        main.findViewById(navId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** Builds the screen that the given one started last. */
    static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    /** The texts of each row of a list, laid out first so that its rows exist. */
    static List<List<String>> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return childRows(list);
    }

    /** The texts of each child of a layout. */
    static List<List<String>> childRows(ViewGroup layout) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            rows.add(TestSupport.visibleTexts(layout.getChildAt(i)));
        }
        return rows;
    }

    /** TestSupport.waitFor with the main looper's clock moving on, so delayed steps and animations run. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            idleFor(50);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
