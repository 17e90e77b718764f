/*
 * Robolectric tests that drive ExampleActivity's menu container through its buttons and raw
 * touches, then check child order, visibility, mask colour and the dismiss listener. Each test
 * starts from a fresh activity built in setUp, and click idles the main looper so that work posted
 * there runs before the assertions.
 */
package me.tallaro.widgets;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MenuContainerViewTest {

    private ExampleActivity activity;
    private MenuContainerView container;
    private View menuA;
    private View menuB;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        container = activity.findViewById(R.id.container);
        menuA = activity.findViewById(R.id.menu_a);
        menuB = activity.findViewById(R.id.menu_b);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Index 1 holds the mask only while a menu is shown, because showing inserts it ahead of the
     * menus.
     */
    private int maskColour() {
        return ((ColorDrawable) container.getChildAt(1).getBackground()).getColor();
    }

    @Test
    public void inflateHidesMenusAndPutsThemLast() {
        assertEquals(View.GONE, menuA.getVisibility());
        assertEquals(View.GONE, menuB.getVisibility());
        // Three children after inflation: one static view, then both menus, and no mask yet.
        assertEquals(3, container.getChildCount());
        assertSame(menuA, container.getChildAt(1));
        assertSame(menuB, container.getChildAt(2));

        // A container holding only one plain View is rejected by onFinishInflate.
        MenuContainerView bare = new MenuContainerView(activity);
        bare.addView(new View(activity));
        assertThrows(IllegalArgumentException.class, bare::onFinishInflate);
    }

    @Test
    public void showMenuPutsMaskBetweenStaticViewsAndMenus() {
        click(R.id.open_b);
        assertEquals(View.VISIBLE, menuB.getVisibility());
        assertEquals(View.GONE, menuA.getVisibility());
        // Showing B moves the menus from indices 1 and 2 to 2 and 3, so the count becomes four.
        assertSame(menuA, container.getChildAt(2));
        assertSame(menuB, container.getChildAt(3));
        assertEquals(0x80000000, maskColour());
        assertEquals(container.getHeight(), container.getChildAt(1).getHeight());

        click(R.id.open_a);
        assertEquals(View.GONE, menuB.getVisibility());
        // Switching from B to A keeps the count at four, so no second mask is added.
        assertEquals(4, container.getChildCount());

        container.dismissMenu();
        // The mask resource is changed while nothing is shown, and the next show uses black.
        container.setMaskResId(android.R.color.black);
        click(R.id.open_a);
        assertEquals(Color.BLACK, maskColour());

        // The status view is not a menu of this container, so showMenu throws.
        Exception e = assertThrows(NullPointerException.class,
                () -> container.showMenu(activity.findViewById(R.id.status)));
        assertTrue(e.getMessage().contains("does not exist"));
    }

    @Test
    public void menuItemDismissesMenuOnce() {
        click(R.id.open_a);
        click(R.id.item_a);
        assertEquals(View.GONE, menuA.getVisibility());
        assertEquals(3, container.getChildCount());
        container.dismissMenu();
        // A second dismissMenu with nothing shown leaves the count at three.
        assertEquals(3, container.getChildCount());
    }

    @Test
    public void touchOutsideShownMenuDismissesIt() {
        click(R.id.open_a);
        TextView status = activity.findViewById(R.id.status);
        // The midpoint of menu A's vertical span lies inside it, so the menu stays and the status
        // line stays empty.
        touch((menuA.getTop() + menuA.getBottom()) / 2);
        assertEquals(View.VISIBLE, menuA.getVisibility());
        assertEquals("", status.getText().toString());

        // One pixel above the menu's top is outside it, which dismisses the menu and reports its
        // resource entry name.
        touch(menuA.getTop() - 1);
        assertEquals(View.GONE, menuA.getVisibility());
        assertEquals(3, container.getChildCount());
        assertEquals("Dismissed menu_a", status.getText().toString());
    }

    /** A tap at the container's right edge, clear of every button. */
    private void touch(int y) {
        // Only ACTION_DOWN is sent, and that alone triggers the dismissal.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, container.getWidth() - 1, y, 0));
    }
}
