/*
 * No-op base for SeekBar.OnSeekBarChangeListener with all three callbacks empty, so a subclass
 * overrides only the ones it needs.
 */
package ink.qingli.qinglireader.pages.play.listener;

import android.widget.SeekBar;

public class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // nothing here
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // nothing here
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // nothing here

    }
}
