package com.dranoria.art1museum;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dranoria.art1museum.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuButtonOpensDrawerWithItsEntries() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        activity.findViewById(R.id.icon_menu).performClick();
        settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        ExpandableListView categories = (ExpandableListView) activity.findViewById(R.id.categories);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getExpandableListAdapter().getGroupCount(); i++) {
            names.add(textOf(categories.getExpandableListAdapter().getGroupView(i, false, null, categories)));
        }
        assertEquals("[Home, About, Exhibitions, Collection, Programs, Calendar, Tickets, Keypad for tours]",
                names.toString());
    }

    /** The drawer slides as the window draws: draw frames until its animation has ended. */
    private static void settle(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100; i++) {
            root.draw(canvas);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    private static String textOf(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (!(view instanceof android.view.ViewGroup)) {
            return null;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = textOf(group.getChildAt(i));
            if (text != null && text.length() > 0) {
                return text;
            }
        }
        return null;
    }
}
