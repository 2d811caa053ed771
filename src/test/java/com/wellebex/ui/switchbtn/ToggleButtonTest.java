/*
 * Checks that ToggleButton tells its OnToggleChanged listener about each state change, whether the
 * change comes from toggleOn, from toggleOff or from a click that flips the switch.
 */
package com.wellebex.ui.switchbtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToggleButtonTest {

    @Test
    public void settingAndClickingTheSwitchTellTheListener() {
        final StringBuilder states = new StringBuilder();
        ToggleButton toggle = new ToggleButton(RuntimeEnvironment.getApplication(), null);
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                states.append(on).append(';');
            }
        });
        toggle.toggleOn();
        assertTrue(toggle.isToggleOn());
        toggle.performClick();
        assertFalse(toggle.isToggleOn());
        // The switch is already off after the click, yet the expected string ends with a third
        // "false;". So toggleOff calls the listener even when the state does not change.
        toggle.toggleOff();
        assertEquals("true;false;false;", states.toString());
    }
}
