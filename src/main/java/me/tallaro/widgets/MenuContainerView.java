/*
 * A FrameLayout that layers menus over its other children. On inflation it splits off the children
 * tagged "menu_view", hides them, and re-adds all children so the untagged ones come first and the
 * menus last. showMenu makes one menu visible and inserts a full-size mask view at maskViewIndex,
 * just below the menus. dismissMenu hides that menu and removes the mask. selectedMenuIndex, which
 * is -1 when no menu is shown, is shared by showMenu, dismissMenu and onTouchEvent, where a touch
 * outside the shown menu's bounds dismisses it and calls the listener.
 */
package me.tallaro.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * select menu layout
 *
 */
public class MenuContainerView extends FrameLayout {

    /**
     * Menus in the order they were found during inflation; selectedMenuIndex is an index into this
     * list.
     */
    private List<View> menuViewList = new ArrayList<>();
    /**
     * Equals the number of untagged children; e.g. with 2 static views and 3 menus the mask goes
     * in at position 2, pushing the menus to 3 through 5.
     */
    private int maskViewIndex = 0;
    private int selectedMenuIndex = -1;
    private View maskView;

    /**
     * Drawable resource used for the mask's background.
     */
    private int maskResId;

    private OnDismissListener onDismissListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss(View menu);
    }

    public MenuContainerView(Context context) {
        this(context, null);
    }

    public MenuContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuContainerView);
        // Falls back to a transparent colour when the mask_res_id attribute is not set.
        maskResId = typedArray.getResourceId(R.styleable.MenuContainerView_mask_res_id, android.R.color.transparent);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        List<View> staticViews = new ArrayList<>();
        // The loop also visits index count, where getChildAt returns null, so the null check skips
        // it.
        for (int i = 0; i <= count; i++) {
            View childAt = getChildAt(i);
            if(childAt != null) {
                // A tag that is not a String makes this cast throw ClassCastException.
                String tag = (String) childAt.getTag();
                if (tag != null && tag.equals("menu_view")) {
                    menuViewList.add(childAt);
                    if (childAt.getVisibility() == View.VISIBLE) {
                        // Menus start hidden and become visible only through showMenu.
                        childAt.setVisibility(View.GONE);
                    }
                } else {
                    staticViews.add(childAt);
                }
            }
        }
        if(menuViewList.size()<=0) {
            throw new IllegalArgumentException("Menu container view must contains one or more menu view,please add menu view with android:tag='menu_view'");
        }

        // All children are removed and re-added so the static views come before the menus,
        // whatever the XML order.
        removeAllViews();

        for (View staticView : staticViews) {
            addView(staticView);
        }

        // the mask view is inserted between the static views and the menu views
        maskViewIndex = getChildCount();

        for (View menuView : menuViewList) {
            addView(menuView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        // The check runs only while a menu is shown, and the event always goes on to super.
        if (selectedMenuIndex >= 0) {
            View selectedView = menuViewList.get(selectedMenuIndex);
            if (selectedView != null) {
                Rect contentRect = new Rect();
                // The bounds use this container's coordinates, the same space as the event's x and
                // y.
                contentRect.set(selectedView.getLeft(), selectedView.getTop(), selectedView.getRight(), selectedView.getBottom());
                // a touch outside the shown menu dismisses it
                if (!contentRect.contains((int) x, (int) y)) {
                    dismissMenu();
                    if(onDismissListener != null) {
                        onDismissListener.onDismiss(selectedView);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setMaskResId(int maskResId) {
        this.maskResId = maskResId;
    }

    public void showMenu(View target) {
        // A menu already shown is hidden first, with its mask, so one menu shows at a time.
        dismissMenu();
        ensureTarget(target);

        // dismissMenu has just reset the index to -1, so it stays -1 if target is not one of the
        // menus (compared by identity).
        if (selectedMenuIndex < 0) {
            throw new NullPointerException("targetMenu" + target.getClass().getName() + " does not exist in menu container view");
        }

        menuViewList.get(selectedMenuIndex).setVisibility(View.VISIBLE);

        addMaskView();
    }

    private void addMaskView() {
        maskView = new View(this.getContext());
        // Added below the menus, so it covers the static views but not the shown menu.
        addView(maskView, maskViewIndex, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maskView.setBackground(getResources().getDrawable(maskResId));
        } else {
            maskView.setBackgroundDrawable(getResources().getDrawable(maskResId));
        }
    }

    public void dismissMenu() {
        if (selectedMenuIndex < 0) {
            return;
        }
        menuViewList.get(selectedMenuIndex).setVisibility(View.GONE);
        // Removes the mask created by the last addMaskView call.
        removeView(maskView);

        selectedMenuIndex = -1;
    }

    private void ensureTarget(View target) {
        for (View menuView : menuViewList) {
            if (menuView == target) {
                selectedMenuIndex = menuViewList.indexOf(menuView);
            }
        }
    }

}
