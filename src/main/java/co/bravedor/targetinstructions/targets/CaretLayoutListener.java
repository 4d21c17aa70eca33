/*
 * Positions a caret image and its container once the listener's message view has been laid out,
 * when getWidth and getHeight return measured sizes, then reports the container's final Y to the
 * listener through onCaretPositioned.
 */
package co.bravedor.targetinstructions.targets;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class CaretLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageView bottomCaret;
    final LinearLayout container;
    final Listener listener;

    CaretLayoutListener(Listener listener, ImageView bottomCaret, LinearLayout container) {
        this.listener = listener;
        this.bottomCaret = bottomCaret;
        this.container = container;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // Unregistering first makes this run for a single layout pass; otherwise each later layout
        // would move the views again.
        this.listener.getMessageView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ImageView caretToPlace = this.bottomCaret;
        Intrinsics.checkExpressionValueIsNotNull(caretToPlace, "bottomCaret");
        // Subtracting half the width centers the caret on caretX, e.g. caretX 200 and width 40 put
        // its left edge at 180.
        caretToPlace.setX(this.listener.getCaretX() - (this.bottomCaret.getWidth() / 2));
        ImageView caretToShow = this.bottomCaret;
        Intrinsics.checkExpressionValueIsNotNull(caretToShow, "bottomCaret");
        caretToShow.setVisibility(View.VISIBLE);
        LinearLayout containerToPlace = this.container;
        Intrinsics.checkExpressionValueIsNotNull(containerToPlace, "container");
        // The container's bottom edge lands at caretY less the top padding.
        containerToPlace.setY((this.listener.getCaretY() - ((float) this.container.getHeight())) - ((float) this.listener.getPaddingTop()));
        Listener owner = this.listener;
        LinearLayout placedContainer = this.container;
        Intrinsics.checkExpressionValueIsNotNull(placedContainer, "container");
        owner.onCaretPositioned(placedContainer.getY());
    }
}
