/*
 * A ConstraintLayout whose children come from inflating container_layout into itself during
 * construction.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ContainerLayout extends ConstraintLayout {
    public ContainerLayout(Context context) {
        super(context, null, 0);
        ViewGroup.inflate(context, R.layout.container_layout, this);
    }
}
