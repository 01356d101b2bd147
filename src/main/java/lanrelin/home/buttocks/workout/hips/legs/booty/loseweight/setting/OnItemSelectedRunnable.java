/*
 * Passes LoopView's selected item to its listener, reading the selection when run, not when
 * constructed.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

final class OnItemSelectedRunnable implements Runnable {
    final LoopView loopView;

    OnItemSelectedRunnable(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
