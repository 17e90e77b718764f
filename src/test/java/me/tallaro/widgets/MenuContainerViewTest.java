package me.tallaro.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuContainerViewTest {

    private ExampleActivity activity;
    private MenuContainerView container;
    private View menuA;
    private View menuB;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        container = (MenuContainerView) activity.findViewById(R.id.container);
        menuA = activity.findViewById(R.id.menu_a);
        menuB = activity.findViewById(R.id.menu_b);
    }

    @Test
    public void inflateHidesMenusAndPutsThemLast() {
        assertEquals(View.GONE, menuA.getVisibility());
        assertEquals(View.GONE, menuB.getVisibility());
        assertEquals(3, container.getChildCount());
        assertSame(menuA, container.getChildAt(1));
        assertSame(menuB, container.getChildAt(2));
    }
}
