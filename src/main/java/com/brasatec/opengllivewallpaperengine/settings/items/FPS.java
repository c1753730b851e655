/*
 * A single-choice frame-rate list. The constructor builds one option per supportedFPS entry, using
 * the number as a string for title, value, key and id. It ticks the option equal to defaultFPS and
 * sets the key "fps". apply parses the first selected key and passes it to the context as the
 * frame rate.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import com.mivarix.oge.OGEContext;
import com.brasatec.opengllivewallpaperengine.settings.SettingsListOption;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("FPS")
public class FPS extends OptionsListItem {
	protected static final int[] supportedFPS = new int[] { 12, 16, 24, 30, 40, 50, 60, 75, 100 };

	/**
	 * Checked inside the constructor loop, where its initializer value 40 decides the starting
	 * tick; a value absent from supportedFPS leaves no option ticked.
	 */
	@XStreamAlias("default")
	protected int defaultFPS = 40;

    public FPS() {
        setTitle("@lwps_FPS");

        setType(EListType.SINGLE);
        List<SettingsListOption> opts = new ArrayList<SettingsListOption>();
        for (int fps : supportedFPS) {
            SettingsListOption opt = new SettingsListOption();
            opt.setTitle(String.valueOf(fps));
            opt.setValue(String.valueOf(fps));
            opt.setKey(String.valueOf(fps));
            opt.setId(String.valueOf(fps));
            opts.add(opt);
            if (fps == defaultFPS) {
                opt.setChecked(true);
            }
        }
        setOptions(opts);
        setKey("fps");
    }
	
	
	@Override
	public void apply(OGEContext context) {
		try {
			// Example: selected key "24" gives context.setFps(24). An empty selection or a
			// non-numeric key throws, which is caught and only printed.
			context.setFps(Integer.valueOf(getSelectedKeys().get(0)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
