/*
 * Refreshes the target's bounds, computes a position only when none is set yet, then runs the
 * target's cleanup, in that order.
 */
package co.bravedor.targetinstructions.targets;

final class TooltipUpdater implements Runnable {
    final Target target;

    TooltipUpdater(Target target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.updateBounds();
        if (this.target.getPosition() == null) {
            this.target.setPosition(this.target.computePosition());
        }
        this.target.onCleanup();
    }
}
