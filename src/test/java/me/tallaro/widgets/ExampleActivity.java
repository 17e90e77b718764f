package me.tallaro.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The library's example: two buttons, each opening a menu whose item closes it; a tap outside the
 * shown menu closes it too, and the status line tells which menu that was.
 */
public class ExampleActivity extends Activity {

    private MenuContainerView container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.example);
        container = findViewById(R.id.container);
        wire(R.id.open_a, R.id.menu_a, R.id.item_a);
        wire(R.id.open_b, R.id.menu_b, R.id.item_b);
        TextView status = findViewById(R.id.status);
        container.setOnDismissListener(menu ->
                status.setText("Dismissed " + getResources().getResourceEntryName(menu.getId())));
    }

    private void wire(int button, int menu, int item) {
        findViewById(button).setOnClickListener(v -> container.showMenu(findViewById(menu)));
        findViewById(item).setOnClickListener(v -> container.dismissMenu());
    }
}
